/*
 * Shows one transit record passed in through the intent and lets the user add trace entries,
 * record arrival and sign-off details, attach sign-off photos and end tracing. InitUI reads the
 * record and its list position from the intent and starts loading the trace history, and DataToUI
 * then copies the record into the views. Each save posts to a named server procedure and, on
 * success, calls loadingHelper.refreshData with a code that OnRefreshData handles: 0 after a trace
 * entry, 1 after the history loads, 2 after sign-off details. Photos collect in photoPaths and are
 * written to the local database and passed to an upload service only after a successful sign-off
 * save with sign-off checked.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoAdapter;
import com.qualaro.t9.adapter.TraceUnitAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.TraceUnit;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.CornerBar;
import com.qualaro.t9.widget.DateChooseDialog;
import com.qualaro.t9.widget.ListViewInScrollView;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TableTransitRecordTailAfterActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {

	private TextView bsiteView;
	private TextView esiteView;
	private TextView unitView;
	private TextView dateView;
	private TextView billnoView;
	private TextView accArrivedView;
	private TextView carriageView;
	private TextView transhipmentView;
	private TextView rebatesView;
	private TextView transitDateView;
	private TextView dateInputView;
	private EditText contentEdit;
	private TextView payTypeView;

	private LinearLayout photoLayout;
	private LinearLayout signTypeLayout;
	private LinearLayout signSaveLayout;

	private CheckBox arriveCheckBox;
	private CheckBox signCheckBox;
	private TextView arriveTimeView;

	private EditText signCardEdit;

	private EditText signNameEdit;

	private TextView signTimeView;

	private TextView endButton;
	private TextView signSaveButton;

	/**
	 * Path of the photo being added. Before addCapturedPhoto it is the camera target or the picked
	 * gallery file; after it, the scaled copy. onSaveInstanceState keeps it across recreation.
	 */
	private String photoPath = "";
	PicturePickPopup photoPopup;
	private CornerBar cornerBar;
	private GridView photoGrid;
	private PhotoAdapter photoAdapter;
	private TextView photoCountView;
	private Button saveButton;
	private TextView showTypeView;
	private ImageView showTypeIcon;
	private ListViewInScrollView recordList;
	private MessageHelper loadingHelper;
	/**
	 * Record being tracked, read from the intent in InitUI. saveSign writes the saved arrival and
	 * sign-off values back into it, and case 2 of OnRefreshData returns it in the result intent.
	 */
	private Package_load transit;
	
	/**
	 * History shown in recordList. loadTraceDetail refills it and OnRefreshData case 1 reverses it
	 * in place; because each load clears it first, the reversal does not build up over repeated
	 * loads.
	 */
	List<com.qualaro.t9.model.TraceUnit> traceUnits = new ArrayList<TraceUnit>();
	
	/**
	 * List position received as the TrackPosition extra, -1 when absent, and sent back unchanged
	 * with the result.
	 */
	private int trackPosition=-1;

	private ArrayList<String> photoPaths = new ArrayList<String>();
	/**
	 * Read once when the activity is constructed; it caps photoPaths in onClick and is the
	 * denominator of the "n/max" counter.
	 */
	int maxPhotoNum = AppSettings.getInstance().argConfig.getMax_img_num();
	/**
	 * 保存跟踪信息
	 */
	private void saveTransit() {
		final ServiceRequest2 request;
		// The request is built before validation, but nothing is sent when the date or the content
		// is empty.
		request = new ServiceRequest2("USP_ADD_OUT_TRACE_APP_V3");
		request.putParam("unit", transit.getUnit());
		String content = contentEdit.getText().toString();
		String billdate = dateInputView.getText().toString();

		if (TextUtils.isEmpty(billdate)) {
			Toast.makeText(TableTransitRecordTailAfterActivity.this, "请选择日期", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(content)) {
			Toast.makeText(TableTransitRecordTailAfterActivity.this, "请输入信息", Toast.LENGTH_LONG).show();
			return;
		}

		request.putParam("content", content);
		request.putParam("billdate", billdate);
		request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
		ApiClient client = new ApiClient();
		// A successful post does not parse the result; it only leads to refreshData(0), which
		// clears the inputs and reloads the history.
		client.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
				loadingHelper.showDialog();
			}

			@Override
			public void onFailure(String err) {
				loadingHelper.dismissDialog();
				loadingHelper.showError(err);
			}

			@Override
			public void onSuccess(String result, int act_type) {
				AppLog.debug("strResult", "strResult=" + result);
				loadingHelper.dismissDialog();
				loadingHelper.refreshData(0);
			}
		});

	}

	/**
	 * Sends arrival and sign-off details for the unit. Each group is added only when its checkbox
	 * is ticked, so with neither ticked the request carries only the unit.
	 */
	private void saveSign() {

		String outarriveddate = arriveTimeView.getText().toString();
		
		final ServiceRequest2 request;
		request = new ServiceRequest2("USP_ADD_TYD_OUT_TRACE_SERVICE_NOT_HAVE_DATE_APP_V3");
		request.putParam("unit", transit.getUnit());
		String signName;
		String signTime;
		String signCard;
		if (arriveCheckBox.isChecked()) {
			// The arrival date is required only when the arrival box is ticked; the empty check
			// returns before any request is sent.
			if (TextUtils.isEmpty(outarriveddate)) {
				Toast.makeText(this, "请选择到货日期", Toast.LENGTH_LONG).show();
				return;
			}
			request.putParam("outarriveddate", outarriveddate);
		}

		if (signCheckBox.isChecked()) {
			signName = signNameEdit.getText().toString();
			signTime = signTimeView.getText().toString();
			signCard = signCardEdit.getText().toString();

			if (TextUtils.isEmpty(signTime)) {
				Toast.makeText(this, "请选择签收时间", Toast.LENGTH_LONG).show();
				return;
			}

			if (TextUtils.isEmpty(signName)) {
				Toast.makeText(this, "请输入签收人", Toast.LENGTH_LONG).show();
				return;
			}

			// The server fields are reused: backcustomer carries the sign-off time,
			// arrivedconditon the signer's name and outcardno the card number. DataToUI reads them
			// back with the same mapping.
			request.putParam("backcustomer", signTime);
			request.putParam("arrivedconditon", signName);
			request.putParam("outcardno", signCard);
		}

		new HttpPostTask(request) {

			@Override
			public boolean validate(ServiceRequest2 req) {
				if (AppSettings.isEncrypted != 1) {
					return true;
				}

				List<EncryptionValue> values = new ArrayList<EncryptionValue>();
				values.add(new EncryptionValue("outcardno", req.getParam("outcardno"), MaskTypes.idNum));

				// repeat the encryption while it fails, at most four calls in all; if every call
				// fails nothing is sent
				boolean encrypted = false;
				for (int i = 0; !(encrypted = EncryptedValueHelper.encryptValues(values)) && i != 3; i++) {
				}
				if (!encrypted) {
					loadingHelper.showError("加密失败!");
					return false;
				}

				for (EncryptionValue v : values) {
					req.putParam(v.name, v.value);
				}

				return true;
			}

			@Override
			public void beforeRequest() {
				loadingHelper.showDialog();
			}

			@Override
			public void onResponse(String result, boolean success) {
				loadingHelper.dismissDialog();
				// validate refused the request and has shown why
				if (!success && TextUtils.isEmpty(result)) {
					return;
				}
				// The response is read as a JSON array whose first object holds num; any value
				// above zero counts as saved. A parse failure shows the raw result as the error.
				try {
					JSONArray jsonArray = JSON.parseArray(result);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					int num = jsonObject.getIntValue("num");
					if (num > 0) {
						// The record is updated from the views only after the server reports
						// success, so a failed save leaves transit as it was.
						transit.setOutarriveddate(arriveTimeView.getText().toString());
						transit.setBackcustomer(signTimeView.getText().toString());
						transit.setArrivedconditon(signNameEdit.getText().toString());
						transit.setOutcardno(signCardEdit.getText().toString());
						loadingHelper.refreshData(2);
					}else{
						loadingHelper.showError("保存失败...");
					}
				} catch (Exception e) {
					loadingHelper.showError(result);
				}
			}

		};
	}

	/**
	 * 结束跟踪
	 */
	private void endTrace() {

		final ServiceRequest2 request = new ServiceRequest2("USP_ADD_OUT_TRACE_OVER_APP_V3");
		// The unit gets an "@" suffix here, the same form that OnRefreshData case 0 uses as the
		// push target for the BS edition.
		request.putParam("unit", transit.getUnit() + "@");
		request.putParam("outtraceisover", "1");

		loadingHelper.showDialog();
		new HttpPostTask(request) {

			@Override
			public void onResponse(String result, boolean success) {
				loadingHelper.dismissDialog();
				if (success) {
					try {
						JSONArray jsonArray = JSONArray.parseArray(result);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						// The activity closes only when num is exactly 1; any other num just
						// dismisses the dialog and leaves the screen open.
						if (1 == jsonObject.getIntValue("num")) {
							loadingHelper.showToast("跟踪结束完成");
							finish();
						}
					} catch (Exception e) {
						loadingHelper.showError(result);
					}
				} else {
					loadingHelper.showError(result);
				}
			}

		};
	}

	/**
	 * Creates the adapter and its delete handler on the first call only, then on every call syncs
	 * the corner badge and the "n/max" counter with photoPaths and redraws the grid.
	 */
	private void refreshPhotos() {
		if (photoAdapter == null) {
			photoAdapter = new PhotoAdapter(this, photoPaths);
			photoGrid.setAdapter(photoAdapter);
			photoAdapter.setOnPhotoDeleteListener(new PhotoAdapter.OnPhotoDeleteListener() {
				@Override
				public void onDelete(String photoPath, final int position) {
					UiDialog dialog = new UiDialog(TableTransitRecordTailAfterActivity.this);
					dialog.setMessage("是否删除该图片?");
					dialog.addPlainButton("取消");
					dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {

						@Override
						public void onButtonClick(UiDialog dialog, String button) {
							// The file, the list entry and both counters change together, so the
							// badge and "n/max" text keep matching photoPaths after a delete.
							try {
								FileUtils.deleteFile(photoPaths.get(position));
								photoPaths.remove(position);
								photoAdapter.notifyDataSetChanged();
								cornerBar.setCount(photoPaths.size());
								photoCountView.setText(photoPaths.size() + "/" + maxPhotoNum);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					dialog.show();
				}
			});
		}
		photoGrid.setFocusable(true);
		cornerBar.setCount(photoPaths.size());
		photoCountView.setText(photoPaths.size() + "/" + maxPhotoNum);
		cornerBar.setVisibility(View.VISIBLE);
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void DataToUI() {
		bsiteView.setText(transit.getBsite());
		esiteView.setText(transit.getEsite());
		unitView.setText(transit.getUnit());
		dateView.setText(transit.getOutdate());
		billnoView.setText(transit.getBillno());
		carriageView.setText(transit.getOutcygs());
		transhipmentView.setText(transit.getOutacc());
		rebatesView.setText(transit.getOutaccback());
		transitDateView.setText(transit.getOutdate());
		String acctype = transit.getAcctype();
		payTypeView.setText(acctype);
		accArrivedView.setText(
				NumberUtils.sumDecimals(transit.getAccnow(), transit.getAccarrived(), transit.getAccback(), transit.getAccmonth(),transit.getAcchuokuankou()));

		if (!TextUtils.isEmpty(transit.getOutarriveddate())) {
			arriveCheckBox.setChecked(true);
			arriveTimeView.setText(transit.getOutarriveddate());
		} else {
			arriveCheckBox.setChecked(false);
		}

		// setChecked fires the listener from InitUI only when the state changes. The explicit
		// photoLayout update at the end also covers the case where the box was already in the
		// target state.
		signCheckBox.setChecked(!TextUtils.isEmpty(transit.getBackcustomer()));
		if (TextUtils.isEmpty(transit.getBackcustomer())) {
			signCheckBox.setChecked(false);
		} else {
			signTimeView.setText(transit.getBackcustomer());
			signNameEdit.setText(transit.getArrivedconditon());

			// When encryption is on, the stored card number is filled into the field through
			// EncryptedValueHelper instead of being shown as received.
			if (AppSettings.isEncrypted == 1) {
				EncryptedValueHelper.fillViewFromServerSync(transit.getOutcardno(), signCardEdit, this);
			} else {
				signCardEdit.setText(transit.getOutcardno());
			}
			signCheckBox.setChecked(true);
		}

		// Sign-off fields start read-only whatever was loaded; they become editable only when the
		// sign-off toggle in onClick ticks the box.
		signTimeView.setEnabled(false);
		signNameEdit.setEnabled(false);
		signCardEdit.setEnabled(false);

		photoLayout.setVisibility((signCheckBox.isChecked() ?  View.VISIBLE : View.GONE));

	}

	/**
	 * Must run before DataToUI, because transit is read from the intent here and DataToUI
	 * dereferences it.
	 */
	public void InitUI() {
		setTitle("跟踪");
		loadingHelper = new MessageHelper(this);
		loadingHelper.setRefreshListener(this);
		bsiteView = (TextView) findViewById(R.id.labBSite);
		esiteView = (TextView) findViewById(R.id.labESite);
		unitView = (TextView) findViewById(R.id.tvUnit);
		dateView = (TextView) findViewById(R.id.tvDate);
		billnoView = (TextView) findViewById(R.id.tvBillno);
		accArrivedView = (TextView) findViewById(R.id.tvAccarrived);
		carriageView = (TextView) findViewById(R.id.tvCarriage);
		transhipmentView = (TextView) findViewById(R.id.labTranshipment_num);
		rebatesView = (TextView) findViewById(R.id.labTransit_rebates_num);
		transitDateView = (TextView) findViewById(R.id.labTransit_date);
		LinearLayout showButton = (LinearLayout) findViewById(R.id.llShowTransit);
		recordList = (ListViewInScrollView) findViewById(R.id.lvRecord);
		dateInputView = (TextView) findViewById(R.id.tbDate);
		contentEdit = (EditText) findViewById(R.id.tbContent);
		payTypeView = (TextView) findViewById(R.id.tvPayType);
		saveButton = (Button) findViewById(R.id.btnSave);
		signTypeLayout = (LinearLayout) findViewById(R.id.llType_sign);
		photoLayout = (LinearLayout) findViewById(R.id.myphoto);
		signCheckBox = (CheckBox) findViewById(R.id.ivType_sign);
		arriveCheckBox = (CheckBox) findViewById(R.id.ivTypeArrive);
		showTypeIcon = (ImageView) findViewById(R.id.ivShowType);
		signTimeView = (TextView) findViewById(R.id.edtSignTime);
		signNameEdit = (EditText) findViewById(R.id.edtSignName);
		signCardEdit = (EditText) findViewById(R.id.edtSignCard);
		signSaveButton = (TextView) findViewById(R.id.btnSignSave);
		showTypeView = (TextView) findViewById(R.id.tvShowType);
		arriveTimeView = (TextView) findViewById(R.id.tvArriveTime);
		endButton = (TextView) findViewById(R.id.btnEnd);
		signSaveLayout = (LinearLayout) findViewById(R.id.ll_sign_save);
		// The BS edition hides the sign-off save row, so saveSign cannot be reached from the
		// screen in that edition.
		if (MenuManager.edition == InputMode.BS) {
			signSaveLayout.setVisibility(View.GONE);
		}

		saveButton.setOnClickListener(this);
		signSaveButton.setOnClickListener(this);
		dateInputView.setOnClickListener(this);
		signTimeView.setOnClickListener(this);
		signTypeLayout.setOnClickListener(this);
		endButton.setOnClickListener(this);

		findViewById(R.id.llArriveTime).setOnClickListener(this);
		findViewById(R.id.llEndDate).setOnClickListener(this);
		findViewById(R.id.llShowTransit).setOnClickListener(this);
		findViewById(R.id.llTypeArrive).setOnClickListener(this);

		cornerBar = (CornerBar) findViewById(R.id.btnTakePhoto);
		cornerBar.setOnClickListener(this);
		cornerBar.setCount(0);

		photoGrid = (GridView) findViewById(R.id.gvPhotoGridView);
		photoCountView = (TextView) findViewById(R.id.tvPhotoNumber);
		photoCountView.setText("0/" + maxPhotoNum);

		arriveCheckBox.setOnClickListener(this);
		signCheckBox.setOnClickListener(this);
		// The photo area follows the sign-off box, since photos are stored and uploaded only for a
		// sign-off save.
		signCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					photoLayout.setVisibility(View.VISIBLE);
				}else {
					photoLayout.setVisibility(View.GONE);
				}

			}
		});

		// The first history load uses the "unit" extra; later reloads after a save use
		// transit.getUnit().
		String unit = getIntent().getStringExtra("unit");
		transit = (Package_load) getIntent().getSerializableExtra("transit");
		trackPosition = getIntent().getIntExtra("TrackPosition", -1);
		
		loadTraceDetail(unit);

	}

	@Override
	public void OnRefreshData(int type) {
		switch (type) {
		case 0:
			Toast.makeText(this, "保存跟踪信息成功", Toast.LENGTH_LONG).show();

			if (MenuManager.edition == InputMode.BS) {
				// The message is read from contentEdit before the fields are cleared below;
				// reversing that order would push an empty message.
				String msg = contentEdit.getText().toString();
				String wxsendtype = transit.getUnit() + "@";
				new WeixinPusher(this, msg, "在途跟踪", wxsendtype, "");
			} else {
				new WeixinNotifier(this, transit.getUnit(), contentEdit.getText().toString(), AppSettings.getInstance().argConfig.getWxsendtype(), loadingHelper);
			}

			dateInputView.setText("");
			contentEdit.setText("");

			loadTraceDetail(transit.getUnit());
			break;
		case 1:
			// Reverses the server order before display: records returned as A, B, C are listed as
			// C, B, A.
			Collections.reverse(traceUnits);
			TraceUnitAdapter adapter=new TraceUnitAdapter(this, traceUnits);
			recordList.setAdapter(adapter);
			break;
		case 2:
			Toast.makeText(TableTransitRecordTailAfterActivity.this, "中转保存成功", Toast.LENGTH_LONG).show();

			if (!transit.getBackcustomer().equals("")) {
				signCardEdit.setEnabled(false);
				signNameEdit.setEnabled(false);
			}

			// photoAdapter cannot be null here. Paths only enter photoPaths through
			// addCapturedPhoto, which calls refreshPhotos, and that creates the adapter.
			if (photoPaths != null && photoPaths.size() > 0) {
				// Photos are written to personDb with type "2" and the unit only when sign-off is
				// ticked. Otherwise they are dropped from the list without being stored.
				boolean hasSign = false;
				if (signCheckBox.isChecked()) {
					hasSign = true;
					for (int i = 0; i < photoPaths.size(); i++) {
						PicPath picPath = new PicPath();
						picPath.setPath(photoPaths.get(i));
						picPath.setType(2 + "");
						picPath.setUnit(unitView.getText().toString());
						picPath.Create(AppSettings.getInstance().personDb);
					}
				}
				// The list is emptied in both cases, so the same photos are never stored twice by
				// a later save.
				photoPaths.clear();
				photoAdapter.notifyDataSetChanged();

				if (hasSign) {
					// The upload service receives the unit under LQ_INTENT_UPDATE_UNIT, matching
					// the unit stored with each PicPath above.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(TableTransitRecordTailAfterActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
							Intent serviceIntent = new Intent(TableTransitRecordTailAfterActivity.this, UpdateImageService.class);
							serviceIntent.putExtra("LQ_INTENT_UPDATE_UNIT", unitView.getText().toString());
							startService(serviceIntent);
						}
					});
				}
			}

			// The result is set but the activity stays open; the caller gets the updated record
			// and TrackPosition only when this screen finishes.
			Intent intent = new Intent();
			intent.putExtra("transit", transit);
			intent.putExtra("TrackPosition", trackPosition);
			setResult(RESULT_OK, intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or picker returns early, so photoPath keeps its old value and no
		// photo is added.
		if (resultCode != RESULT_OK)
			return;

		// 6: picked from gallery
		if (requestCode == 6) {
			try {
				Uri uri = data.getData();
				photoPath = UriUtils.getFilePath(this, uri);
				addCapturedPhoto();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 7: taken with the camera
		if (requestCode == 7) {
			try {
				addCapturedPhoto();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles the popup buttons. The camera writes to a timestamped file in imageDir and returns
	 * with request code 7; the gallery returns with request code 6 and its path is resolved in
	 * onActivityResult.
	 */
	private View.OnClickListener photoPickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photoPopup.dismiss();

			switch (v.getId()) {
			case R.id.btn_take_photo:
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
				File tmpFile = new File(AppSettings.imageDir, sdf.format(new Date()) + ".jpg");
				// photoPath is set before the camera starts, because the camera result carries no
				// path and addCapturedPhoto reads this field.
				photoPath = tmpFile.getAbsolutePath();
				ImageUtils.startCameraCapture(TableTransitRecordTailAfterActivity.this, photoPath, 7);
				break;
			case R.id.btn_pick_photo:
				ImageUtils.openFilePicker(TableTransitRecordTailAfterActivity.this, 6);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSave:
			saveTransit();
			break;
		case R.id.btnSignSave:
			saveSign();
			break;
		case R.id.btnTakePhoto:
			// The limit is checked before the popup opens; for example, with maxPhotoNum 3 and
			// three photos listed, only the toast appears.
			int photoNum = photoPaths.size();
			if (photoNum >= maxPhotoNum) {
				Toast.makeText(this, String.format("最多只能拍照%s张图片...", maxPhotoNum), Toast.LENGTH_SHORT).show();
				return;
			}
			photoPopup = new PicturePickPopup(this, photoPickListener);
			photoPopup.showAtLocation((View) findViewById(R.id.gvPhotoGridView), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			break;
		case R.id.edtSignTime:
		case R.id.llSignTime:
			if (signCheckBox.isChecked()) {
				DateChooseDialog dialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
					@Override
					public void onDateConfirmed(String date, boolean isChecked) {
						signTimeView.setText(date);
					}
				});
				dialog.setTitleText("签收时间");
				dialog.showDialog();
			}
			break;
		case R.id.llTypeArrive:
			// This case has no break and falls into the next one, so a row tap toggles the box and
			// then applies the same handling as a tap on the box itself.
			arriveCheckBox.setChecked(!arriveCheckBox.isChecked());
		case R.id.ivTypeArrive:
			// A direct tap on the CheckBox has already toggled it, so this branch sees the new
			// state; unticking clears the chosen arrival time.
			if (arriveCheckBox.isChecked()) {
				arriveTimeView.setEnabled(true);
			} else {
				arriveTimeView.setText("");
			}
			break;
		case R.id.llType_sign:
			// Falls through like the arrival row. Unticking clears and disables all three sign-off
			// inputs, so saveSign never sends values left from an earlier tick.
			signCheckBox.setChecked(!signCheckBox.isChecked());
		case R.id.ivType_sign:
			if (signCheckBox.isChecked()) {
				signNameEdit.setEnabled(true);
				signCardEdit.setEnabled(true);
				signTimeView.setEnabled(true);

			} else {
				signNameEdit.setEnabled(false);
				signCardEdit.setEnabled(false);
				signTimeView.setEnabled(false);
				signNameEdit.setText("");
				signCardEdit.setText("");
				signTimeView.setText("");
			}
			break;
		case R.id.llArriveTime:
			if (arriveCheckBox.isChecked()) {
				DateChooseDialog dialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
					@Override
					public void onDateConfirmed(String date, boolean isChecked) {
						arriveTimeView.setText(date);
					}
				});
				dialog.setTitleText("到达时间");
				dialog.showDialog();
			}
			break;
		case R.id.llEndDate:
		case R.id.tbDate:
			DateChooseDialog dialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
				@Override
				public void onDateConfirmed(String date, boolean isChecked) {
					dateInputView.setText(date);
				}
			});
			dialog.setTitleText("时间");
			dialog.showDialog();
			break;
		case R.id.llShowTransit:
			// The current label text holds the expanded state: "收起" means the history is shown,
			// and a tap hides it and switches the label and icon.
			if (showTypeView.getText().toString().equals("收起")) {
				showTypeView.setText("查看详情");
				recordList.setVisibility(View.GONE);
				showTypeIcon.setImageResource(R.mipmap.icon_choose_more_o_16);
			} else {
				showTypeView.setText("收起");
				recordList.setVisibility(View.VISIBLE);
				showTypeIcon.setImageResource(R.mipmap.icon_choose_folding_o_16);
			}
			break;
		case R.id.btnEnd:
			endTrace();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// photoPath is restored before InitUI, so a camera result that arrives after the activity
		// was recreated still finds the target file.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath", "");
		}
		setContentView(R.layout.activity_table_transit_record_tail_after);
		InitUI();
		DataToUI();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending photo path, since the activity may be recreated while the camera or
		// gallery app is in front.
		outState.putString("photoPath", photoPath);
	}

	/**
	 * Scales the photo at photoPath into a new timestamped file under storageRoot and points
	 * photoPath at that copy. It returns 0 only when the source file is missing; a failed scale
	 * still returns 1, but the path is not added to the list.
	 */
	public int addCapturedPhoto() throws IOException {
		File photo = new File(photoPath);
		if (!photo.exists()) {
			loadingHelper.showError("拍照图片失败!");
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
		String photoRawPath = AppSettings.storageRoot + "/" + sdf.format(new Date()) + ".jpg";
		Bitmap photoRawImage;
		// For one specific companyId the image is decoded with sampling bounded by 1440 by 2560;
		// every other company uses loadScaledBitmap.
		if (AppSettings.getInstance().companyId.equals("71633")) {
			photoRawImage = ImageUtils.decodeSampledBitmapDefault(photoPath, photoRawPath, 1440, 2560);
		} else {
			photoRawImage = ImageUtils.loadScaledBitmap(photoPath, photoRawPath);
		}
		// photoPath is moved to the scaled copy even when scaling returns null.
		photoPath = photoRawPath;
		if (photoRawImage != null) {
			photoPaths.add(photoRawPath);
			refreshPhotos();
		} else {
			loadingHelper.showError("缩放图片失败!");
		}
		return 1;

	}
	
	/**
	 * Fetches the trace history for the unit and parses each array element into a TraceUnit
	 * holding its date, content and creator, then signals refreshData(1) for display.
	 */
	private void loadTraceDetail(String unit) {
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_TYD_OUT_TRACE_DETAIL_APP_V3");
		request.putParam("unit", unit);
		ApiClient client = new ApiClient();
		client.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {
			@Override
			public void onStart() {
				loadingHelper.showDialog();
			}

			@Override
			public void onFailure(String err) {
				loadingHelper.dismissDialog();
				loadingHelper.showError(err);
			}

			@Override
			public void onSuccess(String result, int act_type) {
				AppLog.debug("strResult", "strResult=" + result);
				loadingHelper.dismissDialog();
				List<TraceUnit> traceUnits = new ArrayList<TraceUnit>();

				try {
					System.out.println(result);
					JSONArray jsonArray = JSON.parseArray(result);
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						TraceUnit traceUnit = new TraceUnit();
						traceUnit.setBilldate(jsonObject.getString("billdate"));
						traceUnit.setContent(jsonObject.getString("content"));
						traceUnit.setCreateby(jsonObject.getString("createby"));
						traceUnits.add(traceUnit);
					}
					// The field list is replaced only after the whole array parses. On a parse
					// error the old records stay and refreshData(1) does not run.
					TableTransitRecordTailAfterActivity.this.traceUnits.clear();
					TableTransitRecordTailAfterActivity.this.traceUnits.addAll(traceUnits);

				} catch (Exception e) {
					e.printStackTrace();
					loadingHelper.showError(result);
					return;
				}

				loadingHelper.refreshData(1);
			}
		});
	}
}
