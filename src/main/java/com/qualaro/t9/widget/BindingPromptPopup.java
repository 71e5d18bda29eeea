/*
 * Shows a full-screen, dimmed popup that asks the user to bind an account and offers two choices.
 * Both buttons add one to a "showNum" counter saved in AppSettings before the popup closes. The
 * cancel button's label is chosen at construction from that counter, and the label then decides
 * whether "isShowBinding" is saved as false or true. The bind button also starts
 * ManYunBaoBindingUserActivity.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zckp.activity.CarAndInvoicing.ManYunBaoBindingUserActivity;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

/**
 * 绑定提示视图
 */
public class BindingPromptPopup extends PopupWindow {
	private TextView bindingView, cancelView;// 去绑定、暂不绑定
	private View view = null;
	/**
	 * Read once from "showNum" at construction, then raised and saved on each tap, so the stored
	 * count grows by one per tap.
	 */
	private int showCount = 0;

	public BindingPromptPopup(final Context context,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.upload_dialog_binding, null);
		cancelView = (TextView) view.findViewById(R.id.tvCancel);
		bindingView = (TextView) view.findViewById(R.id.tvBinding);

		this.setContentView(view);
		// 设置宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 让其获取touch,获去焦点
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);

		// Returning true consumes touches that no child handles, so tapping the dimmed area does
		// not close the popup.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		showCount = AppSettings.getInt(context, "showNum", 0);
		// For example, a stored count of 3 gives "下次再提醒我", and 4 or more gives "近期不再提醒".
		if(showCount>3){
			cancelView.setText("近期不再提醒");
		}else{
			cancelView.setText("下次再提醒我");
		}
		cancelView.setOnClickListener(new View.OnClickListener() {// 不绑定
					@Override
					public void onClick(View v) {
						showCount++;
						AppSettings.saveValue(context, "showNum", showCount);
						// The label decides the flag. With a count read as 4, the label is
						// "近期不再提醒", so a tap saves showNum 5 and isShowBinding false.
						if(cancelView.getText().toString().equals("近期不再提醒")){
							AppSettings.saveValue(context, "isShowBinding", false);
						}else{
							AppSettings.saveValue(context, "isShowBinding", true);
						}
						dismiss();
					}
				});

		bindingView.setOnClickListener(new View.OnClickListener() {// 立即绑定
					@Override
					public void onClick(View v) {
						showCount++;
						AppSettings.saveValue(context, "showNum", showCount);
						Intent intent = new Intent(context,
								ManYunBaoBindingUserActivity.class);
						context. startActivity(intent);
						dismiss();
					}
				});
	}
}
