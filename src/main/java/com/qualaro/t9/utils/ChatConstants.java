package com.qualaro.t9.utils;

/**
 * The kind of an instant message; sent and stored by its name.
 */
public enum ChatConstants {
    聊天
}
