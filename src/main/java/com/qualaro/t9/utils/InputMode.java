/*
 * Declares six enum constants: T9, C9, F9, BS, C9BS and F9BS.
 */
package com.qualaro.t9.utils;

public enum  InputMode {
    T9, C9, F9, BS, C9BS, F9BS
}
