/*
 * Callback that reports confirmed text together with its position.
 */
package com.qualaro.t9.base;

public interface ValueCallback {
    void onTextConfirmed(String text, int position);
}
