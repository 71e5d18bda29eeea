/*
 * Asks for a numeric amount, shows a separate amount label with the input prefilled, and hands the
 * typed text to an InputConfirmListener when OK is tapped.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.qualaro.t9.R;

public class WriteOffDialog extends Dialog implements View.OnClickListener {
	private InputConfirmListener listener;

	private TextView labTitle;

	private TextView labOK;

	private TextView labCacel;

	private WGClearEditText tbInput;
	private TextView labHx;

	public WriteOffDialog(Context context) {
		this(context, R.style.DateDialog);
	}

	public WriteOffDialog(Context context, int theme) {
		super(context, theme);

		initViews();
	}

	private void initViews() {
		setContentView(R.layout.layout_update_money);

		labTitle = findViewById(R.id.labTitle);
		tbInput = findViewById(R.id.tbInput);
		labHx = findViewById(R.id.labhx);
		labOK = findViewById(R.id.labOK);
		labCacel = findViewById(R.id.labCacel);

		// TYPE_CLASS_NUMBER without the decimal flag gives a digits-only keyboard, so no decimal
		// point can be typed.
		tbInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		tbInput.setHint("请输入核销金额");
		labCacel.setOnClickListener(this);
		labOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == labOK) {
			if (listener != null) {
				// OK leaves the dialog open and only cancel closes it, so the listener must
				// dismiss the dialog when it should close.
				listener.OnClick(tbInput.getText().toString());
			}
		} else if (v == labCacel) {
			this.dismiss();
		}
	}

	public interface InputConfirmListener {
		public void OnClick(String input);
	}

    public void setTitleText(String msg) {
		labTitle.setText(msg);
	}

	/**
	 * 设置监听者
	 *
	 * @param listener
	 */
	public void setListener(InputConfirmListener listener) {
		this.listener = listener;
	}

	public void setAmounts(String hxAmount,String cash){
		// Only the label gets the "元" suffix; the cash value is put into the input as given.
		labHx.setText(hxAmount+"元");
		tbInput.setText(cash);
	}

}
