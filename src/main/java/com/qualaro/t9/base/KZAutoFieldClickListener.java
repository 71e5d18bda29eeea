/*
 * Callback for a click on a KZAutoField, together with the clicked view.
 */
package com.qualaro.t9.base;

import android.view.View;

import com.qualaro.t9.model.KZAutoField;

public interface KZAutoFieldClickListener {
    void onFieldClick(KZAutoField field, View view);
}
