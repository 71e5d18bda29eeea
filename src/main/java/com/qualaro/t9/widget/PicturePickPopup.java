/*
 * Shows a popup with take-photo, pick-photo and cancel buttons, all routed to the caller's one
 * click listener, which must tell them apart by view. A release above pop_layout dismisses it.
 * Construction also creates the AppSettings.imageDir directory when it does not exist.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import java.io.File;

public class PicturePickPopup extends PopupWindow {

	private Button takePhotoButton, pickPhotoButton, cancelButton;
	private View root;

	public PicturePickPopup(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		root = inflater.inflate(R.layout.upload_dialog_pic, null);
		takePhotoButton = (Button) root.findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) root.findViewById(R.id.btn_pick_photo);
		cancelButton = (Button) root.findViewById(R.id.btn_cancel);

		// 添加按钮监听
		cancelButton.setOnClickListener(itemsOnClick);
		pickPhotoButton.setOnClickListener(itemsOnClick);
		takePhotoButton.setOnClickListener(itemsOnClick);

		// 设置视图
		this.setContentView(root);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// For example, with pop_layout's top at 400, a release at y 250 dismisses the
				// popup and one at 500 does not.
				int height = root.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only ACTION_UP is acted on. Returning true for every event, including the down,
				// is what lets the matching up reach this listener.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// An existing directory is left as it is. imageDir must be non-null, because new
		// File(null) throws NullPointerException.
		File dir = new File(AppSettings.imageDir);
		if (!dir.exists() && !dir.isDirectory()) {
			// mkdirs如果没有父目录也会新建
			dir.mkdirs();
		}
	}
}
