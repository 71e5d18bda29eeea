/*
 * Lets the user reorder the snapshot fields in a drag-sort list and saves that order as JSON under
 * the "FieldList" setting. DataToUI uses the saved JSON when present and AppHelper's defaults
 * otherwise. It fills the fields list that the adapter was built on in place and then notifies the
 * adapter. InitUI must therefore run first. Save writes the adapter's items back, sets RESULT_OK
 * and closes; cancel and back close without writing.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.KuaizhaoFieldAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KuaizhaoFieldModel;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.sortListView.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快照字段排序设置
 */
public class KuaiZhaoFieldActivity extends BaseActivity implements
        View.OnClickListener {

	private ImageView backButton;
	private DragSortListView dragListView;
	private KuaizhaoFieldAdapter fieldAdapter;
	private TextView cancelText;
	private TextView saveText;

	/**
	 * Same list instance handed to the adapter, so it is cleared and refilled rather than
	 * reassigned.
	 */
	private List<KuaizhaoFieldModel> fields = new ArrayList<>();

	@Override
	public void DataToUI() {
		fields.clear();
		String strFields = AppSettings.getSetting(this, "FieldList");
		// A null or empty setting means nothing was saved yet, so the default field list is used;
		// after the first save the stored JSON is parsed instead.
		if (TextUtils.isEmpty(strFields)) {
			List<KuaizhaoFieldModel> list = AppHelper.getKuaizhaoFields();
			fields.addAll(list);
		} else {
			List<KuaizhaoFieldModel> list = JSON.parseArray(strFields,
					KuaizhaoFieldModel.class);
			fields.addAll(list);
		}
		fieldAdapter.notifyDataSetChanged();
	}

	public void InitUI() {
		dragListView = (DragSortListView) findViewById(R.id.dragListView);
		backButton = (ImageView) findViewById(R.id.ivBack);
		fieldAdapter = new KuaizhaoFieldAdapter(this, fields);
		dragListView.setAdapter(fieldAdapter);

		cancelText = (TextView) findViewById(R.id.tvCancel);
		saveText = (TextView) findViewById(R.id.tvSave);

		saveText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelText || v == backButton) {
			finish();
		} else if (v == saveText) {
			// Stores whatever getItems returns at the moment of tapping, as a JSON array that
			// DataToUI parses back into KuaizhaoFieldModel.
			AppSettings.saveValue(this, "FieldList",
					JSON.toJSONString(fieldAdapter.getItems()));
			Toast.makeText(KuaiZhaoFieldActivity.this, "保存成功", Toast.LENGTH_LONG)
					.show();
			// RESULT_OK tells the calling screen the field order was saved; cancel and back finish
			// without setting a result.
			setResult(Activity.RESULT_OK);
			finish();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden before the layout is set, and InitUI then binds views from that
		// layout.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_kuaizhao_freeze_setting_sort);
		InitUI();
		DataToUI();

	}

}
