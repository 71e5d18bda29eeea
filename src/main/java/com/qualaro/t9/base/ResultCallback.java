/*
 * Single-method callback that delivers an untyped result object.
 */
package com.qualaro.t9.base;

public interface ResultCallback {
    void onResult(Object o);
}
