/*
 * Text field that starts a PIN entry on the PIN pad when it is tapped, instead of taking keyboard
 * input. A touch release asks PinPadManager for a PIN using the field's GetPinCmd and a
 * PinPadEditTextListener, which shows asterisks as digits arrive and stores the result in
 * pinBlock. The busy flag, set here and cleared by the listener, blocks a second request while one
 * is running.
 */
package com.dralero.dev.pinpad;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class PinPadEditText extends EditText {
    /**
     * 当前pin键盘状态
     */
    boolean busy = false;

    /**
     * 最终的pin块
     */
    byte[] pinBlock = null;
    Context context;
    /**
     * 获取pin的参数
     */
    private GetPinCmd pinCmd = new GetPinCmd();

    public PinPadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public PinPadEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * 初始化各项参数
     */
    private void initialize() {
        // TYPE_NULL means no soft keyboard input method is used for this field.
        setInputType(InputType.TYPE_NULL);
        // 不可取消
        pinCmd.setCancelable(false);
        // 不自动结束
        pinCmd.setAutoFinish(false);
        // 静音键盘
        pinCmd.setMute(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!busy) {
                busy = true;
                // 清除显示正在输入pin的文本
                setText("");
                PinPadManager manager = PinPadManager.getInstance(context);
                if (manager != null) {
                    manager.getPin(pinCmd,new PinPadEditTextListener(this));
                } else {
                    // No manager could be created, so no listener exists to clear busy, and
                    // resetting it here lets the next tap try again.
                    busy = false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }

    public GetPinCmd getPinCmd() {
        return pinCmd;
    }

}
