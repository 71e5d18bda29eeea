/*
 * Builds a wrap-content dropdown of actions, starting from four fixed labels. When
 * AppSettings.isEncrypted is 1 it adds a show-original or hide-original entry, and the records
 * flag picks which one. It adds an edit entry when companyId is "89802". Selecting a row passes
 * the row's label text to the MenuItemListener and closes the popup.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.StringListAdapter;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class KuaiZhaoMenuPopup extends PopupWindow {
	private MenuItemListener listener;
	/**
	 * This array is copied into a new list before extras are appended, so the array itself never
	 * changes.
	 */
	private String[] menuItems = new String[] { "在线收款", "快速打印", "分享运单", "运单跟踪" };
	private final View contentView;

	public KuaiZhaoMenuPopup(Context context, KuaiZhao item, boolean records) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.view_kuaizhao_menu, null);
		// 设置视图
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的透明背景
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// Returning true consumes touches on the menu background that no row handles.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		final ArrayList<String> items = new ArrayList<String>(
				Arrays.asList(menuItems));
		if (AppSettings.isEncrypted == 1) {
			// records true adds "隐藏原文", and false adds "显示原文". Neither is added unless isEncrypted
			// equals 1.
			if (records) {
				items.add("隐藏原文");
			} else {
				items.add("显示原文");
			}
		}
		AppSettings.getInstance();
		// If companyId is null, equals throws NullPointerException. With encryption on, records
		// false and this company, the list has 6 rows.
		if (AppSettings.companyId.equals("89802")) {
			items.add("运单修改");
		}
		lv.setAdapter(new StringListAdapter(context, items));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// The listener receives the label rather than the position, so callers must
					// match these exact strings.
					listener.onMenuItemSelected(items.get(position));
				}
				KuaiZhaoMenuPopup.this.dismiss();
			}
		});
	}

	public void setMenuItemListener(MenuItemListener listener) {
		this.listener = listener;
	}

	public interface MenuItemListener {
		void onMenuItemSelected(String menuItemText);
	}
}
