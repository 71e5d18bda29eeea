/*
 * Shows a dialog anchored to the bottom of the screen that lists strings and has a cancel button.
 * setItems must be called before rows appear and before row taps are wired. A tap passes the row's
 * text and index to the optional OnItemSelectListener and then dismisses the dialog. The String[]
 * overload copies the array into an ArrayList and delegates to the list version.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class BottomMenuDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private Button cancelButton;
	private TextView titleView;
	private Context context;
	private OnItemSelectListener listener;
	private ArrayList<String> items;

	public BottomMenuDialog(Context context) {
		super(context, R.style.Bottom_Menu_style);
		this.context = context;
		initView();
	}

	private void initView() {
		Window dialogWindow = this.getWindow();
		// Converts 10 dp to pixels, so a density of 3.0 gives 30 px on the left, right and bottom,
		// with no top padding.
		int padding10 = (int) (10 * AppSettings.screenDensity);
		dialogWindow.getDecorView().setPadding(padding10, 0, padding10, padding10); // 设置边距
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Full width with bottom gravity places the dialog across the bottom edge. These window
		// attributes are applied before the content is set.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		dialogWindow.setAttributes(lp);
		setContentView(R.layout.layout_bottom_menu);
		titleView = (TextView) findViewById(R.id.labTitle);
		listView = (ListView) findViewById(R.id.lv_Menu);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		// Outside taps do not close the dialog. Only the cancel button, a row tap or back does.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The position indexes the same list the adapter was built from, so the text matches
			// the tapped row. Dismiss runs even without a listener.
			listener.onItemSelected(items.get(position), position);
		}
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null or empty title leaves the title view untouched. Otherwise its height becomes
		// WRAP_CONTENT so it sizes to the text. super.setTitle is not called.
		if (TextUtils.isEmpty(title))
			return;
		titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		titleView.setText(title);
	}

	public void setItems(ArrayList<String> itemList) {
		this.items = itemList;
		// A null list is stored, but no adapter is set, so whatever adapter the list had stays in
		// place.
		if (items == null)
			return;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.layout_bottom_menu_item,
				R.id.labName, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	public void setItems(String[] items) {
		// Arrays.asList throws NullPointerException on a null array, so this overload needs a
		// non-null argument.
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(items));
		setItems(list);
	}

	public interface OnItemSelectListener {
		void onItemSelected(String text, int index);
	}

}
