/*
 * Callback for a click on a KDAutoField, together with the clicked view.
 */
package com.qualaro.t9.base;

import android.view.View;

import com.qualaro.t9.model.Autokaidan.KDAutoField;

public interface KDAutoFieldClickListener {
    void onFieldClick(KDAutoField field, View view);
}
