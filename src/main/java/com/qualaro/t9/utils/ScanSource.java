/*
 * Declares three enum constants in ordinal order: 手动选择, 机身摄像头 and PDA扫描.
 */
package com.qualaro.t9.utils;

public enum ScanSource {
    手动选择, 机身摄像头, PDA扫描

}
