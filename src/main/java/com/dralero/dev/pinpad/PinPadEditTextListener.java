/*
 * Reflects the PIN pad's progress in a PinPadEditText: on cancel or failure it clears the text and
 * resets busy, and on success it stores the PIN block.
 */
package com.dralero.dev.pinpad;

import android.widget.Toast;

class PinPadEditTextListener implements PinPadCallback {

    final PinPadEditText editText;

    PinPadEditTextListener(PinPadEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onCancel() {
        // 清除显示正在输入pin的文本
        editText.setText("");
        editText.busy = false;
    }

    @Override
    public void onFailed(int errorCode, String errorDescribe) {
        // Only a fixed message is shown, and the error code and description are not displayed.
        Toast.makeText(editText.context, "pin输入失败", Toast.LENGTH_SHORT).show();
        // 清除显示正在输入pin的文本
        editText.setText("");
        editText.busy = false;
    }

    @Override
    public void onInputChanged(int len) {
        StringBuilder pin = new StringBuilder();
        // Appends one asterisk for each entered digit: for example, len 4 gives "****".
        while (len-- > 0) {
            pin.append("*");
        }
        editText.setText(pin.toString());
    }

    @Override
    public void onSuccess(byte[] pin) {
        editText.pinBlock = pin;
        editText.busy = false;
    }
}
