package com.qualaro.t9.base;

/**
 * A row action confirmed with its text and position: the ValueCallback of the row adapters.
 */
public interface ItemActionListener extends ValueCallback {
}
