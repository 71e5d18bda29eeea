/*
 * Declares three enum constants in ordinal order: 按票扫描, 按件扫描 and 按托扫描.
 */
package com.qualaro.t9.utils;

public enum ScanGranularity {
    按票扫描,按件扫描,按托扫描;
}
