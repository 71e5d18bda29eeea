/*
 * Shows one shipment record passed in by intent and lets the user complete its transit hand-off by
 * choosing a carrier, entering the transit fee or rebate, the date and notes, and attaching
 * photos. onCreate runs InitUI to bind views, then DataToUI to fill them from the record, then
 * loadCarriers to fetch the carrier list for the picker. The OK button confirms and calls
 * validateAndSubmit, which calls submitTransfer. When the server reports success, submitTransfer
 * queues the photos for upload, posts write-off entries, sends SMS notices and calls
 * refreshData(0); OnRefreshData then returns a result intent and closes the screen. Two text
 * watchers keep the fee and rebate fields linked, and picPaths is the photo list shared by the
 * pickers, the grid and the submit step.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoAdapter;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.model.kemu;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.CarrierSearchDialog;
import com.qualaro.t9.widget.DateChooseDialog;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.myGridView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registered in InitUI as progressHelper's refresh listener, so the workType codes passed to
 * progressHelper.refreshData are handled in OnRefreshData.
 */
public class AgentRecordDetailActivity extends BaseActivity implements View.OnClickListener,MessageHelper.RefreshListener{
	private MessageHelper progressHelper;
	/**
	 * recordInfo comes from the "kz" extra and is updated in place with decrypted phone numbers
	 * and the entered carrier fields. unitInfo is filled only by loadAccTotal, to show the total
	 * amount.
	 */
	private KuaiZhao recordInfo,unitInfo;
	private Button okBtn;
	private ImageView dialImage;
	private EditText outDateEt;//出库时间
	private TextView siteFromLabel;//始发地
	private TextView siteToLabel;//目的地
	private TextView qtyLabel;//件数重量
	private TextView  consigneeLabel  ;//收货人
	private TextView  consigneeTelLabel  ;//收货人电话
	private TextView  unitLabel  ;//单号
	private TextView  billNoLabel ;//提单
	private TextView arrivedLabel  ;//已到款
	private TextView  daishouLabel ;//待收款
	private TextView  totalLabel ;//应到款
	private EditText outCygsEt;//承运公司
	private TextView wPriceLabel;
	private TextView vPriceLabel;
	private TextView qtyPriceLabel;
	private TextView canKaoPriceLabel;
	private EditText outCompanyIdEt,outBillNoEt;//出库承运公司代码
	private EditText outCygsTel1Et;//出库车辆信息
	private EditText outCygsTel2Et;//货车到达时间
	private EditText outAccEt;//中转费
	private EditText accBackEt;//中转费返款
	private myGridView photoGrid;
	private CheckBox accOperOutStateCb;//中转费状态
	private CheckBox accOperOutBackStateCb;//中转费返款状态
	private CheckBox sendShipperCb;//短信发货人
	private CheckBox sendConsigneeCb;//短信收货人
	private LinearLayout photoBtnLayout;//拍照布局
	/**
	 * Paths of the resized photo copies. The adapter shares this same list, its size is checked
	 * against maxImgNum, and it is cleared once each path has been stored as a PicPath after a
	 * successful submit.
	 */
	private ArrayList<String> picPaths =new ArrayList<>();
	/**
	 * Taken from the "type" extra and sent to the server as gettype.
	 */
	private int recordType = 0;
	/**
	 * Taken from the "isModify" extra. 0 shows the lloutId row and allows notifyDncoStatus after
	 * submit. In the BS edition the value is also sent as ismodify, and 1 selects WeixinNotifier
	 * instead of WeixinPusher.
	 */
	private int isModify=0;
	private PhotoAdapter photoAdapter;
	private CheckBox payCheckBox;//支付
	/**
	 * Target file of the last camera capture, or the latest resized copy. It is saved in
	 * onSaveInstanceState and restored in onCreate, so request code 7 can still find the file if
	 * the activity is recreated while the camera is open.
	 */
	private String picPath = "";
	/**
	 * Taken from the "TrackPosition" extra (-1 when absent) and returned unchanged in the result
	 * intent.
	 */
	private int trackPosition;
	private EditText outAccPackageEt,outAccZxEt,outAccCcEt,accReduceEt,accReduceReasonEt,outRemarkEt;
	private TextView outAccPackageLabel,outAccZxLabel,outAccCcLabel;
	/**
	 * May arrive as null from the "load" extra. OnRefreshData creates it before copying the
	 * entered values into it.
	 */
	private Package_load packageLoad;
	/**
	 * cygsList holds the last parsed carrier response. cygsOptions feeds CarrierSearchDialog, and
	 * each successful loadCarriers call appends to it.
	 */
	private List<cygs> cygsList=new ArrayList<cygs>();
	private List<cygs> cygsOptions=new ArrayList<>();
	PicturePickPopup photoMenu;
	/**
	 * Used by the single-choice photo popup. The camera path writes to a timestamped file in
	 * AppSettings.imageDir and returns with request code 7. The gallery path returns with request
	 * code 6.
	 */
	private View.OnClickListener photoPickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			photoMenu.dismiss();
			switch (v.getId()) {
				case R.id.btn_take_photo:
					// Second-precision name, so two captures within the same second would target
					// the same file.
					@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss",
							Locale.getDefault());
					String date = format.format(new Date());
					File file = new File(AppSettings.imageDir, date + ".jpg");// 将图片保存到SD卡上
					// Stored before the camera starts, because onActivityResult for code 7 reads
					// the image from this path.
					picPath = file.getAbsolutePath();
					ImageUtils.startCameraCapture(AgentRecordDetailActivity.this, picPath, 7);
					break;
				case R.id.btn_pick_photo:
					ImageUtils.openFilePicker(AgentRecordDetailActivity.this, 6);
					break;
			}
		}
	};
	/**
	 * Read once, when the activity is constructed. Later config changes do not affect this screen.
	 */
	private int maxImgNum=  AppSettings.getInstance().argConfig.getMax_img_num();
	/**
	 * Reads the extras and fills every label and field from recordInfo. Views must already be
	 * bound by InitUI. Phone fields are shown either plain, masked, or decrypted on a background
	 * thread, depending on AppSettings.isEncrypted and fetchCounter.
	 */
	@Override
	public void DataToUI() {
		recordInfo =(KuaiZhao) getIntent().getSerializableExtra("kz");
		packageLoad=(Package_load) getIntent().getSerializableExtra("load");
		recordType = getIntent().getIntExtra("type", 0);
		trackPosition=getIntent().getIntExtra("TrackPosition",-1);
		try {
			isModify=getIntent().getIntExtra("isModify", 0);
			// Only 0 shows the lloutId row; any other isModify value hides it.
			if(isModify==0){
				findViewById(R.id.lloutId).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.lloutId).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing record cannot be shown. The screen toasts and finishes, and the return skips
		// all of the field filling below, which reads recordInfo.
		if (recordInfo == null) {
			Toast.makeText(this, "数据有误!", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		siteFromLabel.setText(recordInfo.getBsite());
		siteToLabel.setText(recordInfo.getEsite());
		// For example, product "Box", qty "3" and empty packages give "Box3件 ".
		qtyLabel.setText(recordInfo.getProduct()+recordInfo.getQty()+"件 "+(TextUtils.isEmpty(recordInfo.getPackages())?"":recordInfo.getPackages()));
		consigneeLabel.setText( recordInfo.getConsignee());
		unitLabel.setText( recordInfo.getUnit());
		billNoLabel.setText( recordInfo.getBillno());
		arrivedLabel.setText(recordInfo.getAccarrived()+"元");
		daishouLabel.setText(recordInfo.getAccdaishou()+"元");
		String outcygsCaption="承运单位==============="+recordInfo.getOutcygs();
		outCygsEt.setText(recordInfo.getOutcygs());
		outBillNoEt.setText(recordInfo.getOutbillno());
		// A record with no out date is prefilled with the current time from DateUtils2.now.
		if(TextUtils.isEmpty(recordInfo.getOutdate())){
			outDateEt.setText(DateUtils2.now());
		}else {
			outDateEt.setText(recordInfo.getOutdate());
		}
		// With encryption on, the two vehicle phone fields are resolved through
		// EncryptedValueHelper.processValues on a worker thread. The callback writes them to the
		// fields on the UI thread; on failure it shows the error and leaves the fields empty.
		if(AppSettings.isEncrypted ==1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final List<EncryptionValue> values =new ArrayList<>();
					values.add(new EncryptionValue("inroadcondition",recordInfo.getInroadcondition(),MaskTypes.telephoneNum));
					values.add(new EncryptionValue("vehiclearrived",recordInfo.getVehiclearrived(),MaskTypes.telephoneNum));
					EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
						@Override
						public void onSuccess(String response) {
							progressHelper.dismissDialog();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Index 0 and 1 follow the order in which the values were
									// added above: inroadcondition first, then vehiclearrived.
									recordInfo.setInroadcondition(values.get(0).value);
									recordInfo.setVehiclearrived(values.get(1).value);
									outCygsTel1Et.setText(recordInfo.getInroadcondition());
									outCygsTel2Et.setText(recordInfo.getVehiclearrived());

								}
							});

						}


						@Override
						public void onFailure(String error) {
							progressHelper.dismissDialog();
							progressHelper.showError(error);
						}

						@Override
						public void onStart() {
							progressHelper.showDialog();
						}
					});

				}
			}).start();
		}else {
			outCygsTel1Et.setText(recordInfo.getInroadcondition());
			outCygsTel2Et.setText(recordInfo.getVehiclearrived());
		}
		outAccEt.setText(recordInfo.getOutacc());
		// Only the exact string "1" checks the box; any other value leaves it unchecked. The same
		// rule applies to the rebate state below.
		if(recordInfo.getAccoperoutstate().equals("1")){
			accOperOutStateCb.setChecked(true);
		}else{
			accOperOutStateCb.setChecked(false);
		}
		if(recordInfo.getAccoperoutbackstate().equals("1")){
			accOperOutBackStateCb.setChecked(true);
		}else{
			accOperOutBackStateCb.setChecked(false);
		}
		// With encryption on and fetchCounter at 1, syncConsigneeTel fetches the plain numbers.
		// Otherwise the stored numbers are masked here: both present gives "tel [mobile]", and one
		// alone is shown by itself. When both are empty the label keeps its layout text.
		if(AppSettings.isEncrypted ==1&& AppSettings.fetchCounter==1){
			syncConsigneeTel();
		}
		else if(!recordInfo.getConsigneetel().equals("")&&!recordInfo.getConsigneemb().equals("")) {
			consigneeTelLabel.setText(String.format("%s [%s]", EncryptedValueHelper.maskValue(MaskTypes.telephoneNum, recordInfo.getConsigneetel()),
					EncryptedValueHelper.maskValue(MaskTypes.mobileNum, recordInfo.getConsigneemb())));
		}else if(!recordInfo.getConsigneetel().equals("")){
			consigneeTelLabel.setText(String.format("%s ",  EncryptedValueHelper.maskValue(MaskTypes.telephoneNum, recordInfo.getConsigneetel())));
		}else if(!recordInfo.getConsigneemb().equals("")){
			consigneeTelLabel.setText( String.format("%s ",  EncryptedValueHelper.maskValue(MaskTypes.mobileNum, recordInfo.getConsigneemb())));
		}
		outAccPackageEt.setText(recordInfo.getOutaccpackage());
		outAccCcEt.setText(recordInfo.getOutacccc());
		outAccZxEt.setText(recordInfo.getOutacczx());
		outRemarkEt.setText(recordInfo.getOutremark());
		accReduceEt.setText(recordInfo.getAccreduce());
		accReduceReasonEt.setText(recordInfo.getAccredurereson());
		// The total amount is loaded only for users holding the app_57 permission; otherwise
		// totalLabel is never set.
		if (AppSettings.getInstance().hasPermission("app_57"))
		{
			loadAccTotal(recordInfo.getUnit());

		}
	}

	/**
	 * Binds every view and wires the listeners and watchers. onCreate must call it before
	 * DataToUI, which writes into these views. It also applies label overrides from the BS edition
	 * flag and the replacetitleout config.
	 */
	public void InitUI() {
		siteFromLabel=(TextView)findViewById(R.id.labSite);
		outCompanyIdEt=(EditText) findViewById(R.id.tboutId);
		siteToLabel=(TextView)findViewById(R.id.laeSite);
		qtyLabel=(TextView)findViewById(R.id.labQty);
		consigneeLabel=(TextView)findViewById(R.id.labConsignee);
		consigneeTelLabel=(TextView)findViewById(R.id.labConsigneeTel);
		unitLabel=(TextView)findViewById(R.id.labUnit);
		billNoLabel=(TextView)findViewById(R.id.labBillNo);
		arrivedLabel=(TextView)findViewById(R.id.labAccarrvail);
		daishouLabel=(TextView)findViewById(R.id.labacchuokuan);
		totalLabel=(TextView)findViewById(R.id.labTotal);
		outCygsEt=(EditText) findViewById(R.id.tboutcygs);
		dialImage = (ImageView) findViewById(R.id.iv_dial);
		outBillNoEt=(EditText) findViewById(R.id.tboutbillno);
		outCygsTel1Et=(EditText) findViewById(R.id.tboutcygstel1);
		outCygsTel2Et=(EditText) findViewById(R.id.tboutcygstel2);
		outAccEt=(EditText) findViewById(R.id.tboutacc);
		accBackEt=(EditText) findViewById(R.id.tboutaccback);
		accOperOutStateCb=(CheckBox)findViewById(R.id.chbaccoperoutstate);
		accOperOutBackStateCb=(CheckBox)findViewById(R.id.chbaccoperoutbackstate);
		sendShipperCb=(CheckBox)findViewById(R.id.sendMessageShipper);
		// Both SMS checkboxes are forced visible whatever the layout default is. Their state is
		// read after a successful submit.
		sendShipperCb.setVisibility(View.VISIBLE);
		sendConsigneeCb=(CheckBox)findViewById(R.id.sendMessageConsignee);
		sendConsigneeCb.setVisibility(View.VISIBLE);
		photoBtnLayout=(LinearLayout) findViewById(R.id.btnPhoto);
		okBtn = (Button) findViewById(R.id.btnOk);
		outDateEt=(EditText)findViewById(R.id.tboutdate);
		outAccPackageEt=(EditText) findViewById(R.id.outaccpackageEt);
		outAccZxEt=(EditText) findViewById(R.id.outacczxEt);
		outAccCcEt=(EditText) findViewById(R.id.outaccccEt);
		accReduceEt=(EditText) findViewById(R.id.accreduceEt);
		accReduceReasonEt=(EditText) findViewById(R.id.accredureresonEt);
		outRemarkEt=(EditText) findViewById(R.id.outremarkEt);
		payCheckBox =  findViewById(R.id.chbpay);
		outAccPackageLabel =  findViewById(R.id.laboutaccpackage);
		outAccZxLabel=   findViewById(R.id.laboutacczx);
		outAccCcLabel=   findViewById(R.id.laboutacccc);
		wPriceLabel=   findViewById(R.id.tbWprice);
		vPriceLabel=   findViewById(R.id.tbVprice);
		qtyPriceLabel=   findViewById(R.id.tbQtyprice);
		canKaoPriceLabel=   findViewById(R.id.tbCanKaoJG);
		photoGrid = (myGridView) findViewById(R.id.photoGridView);
		progressHelper=new MessageHelper(this);
		progressHelper.setRefreshListener(this);
		okBtn.setOnClickListener(this);
		photoBtnLayout.setOnClickListener(this);
		outCygsEt.setOnClickListener(this);
		dialImage.setOnClickListener(this);
		outDateEt.setOnClickListener(this);
		outAccEt.addTextChangedListener(outAccWatcher);
		accBackEt.addTextChangedListener(accBackWatcher);
		// The pay checkbox is optional in the layout, so it is wired only if present.
		// OnRefreshData still reads it, however.
		if (payCheckBox != null) {
			payCheckBox.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					// Without a MEMBERID the box is unchecked again right after the dialog opens,
					// so the receivables screen can never be reached from OnRefreshData.
					if (TextUtils.isEmpty(AppSettings.getInstance().argConfig.getMEMBERID())) {
						AppHelper.showBluetoothUnpaidDialog(AgentRecordDetailActivity.this);
						payCheckBox.setChecked(false);
					}
				}


			});
		}
		if(MenuManager.edition== InputMode.BS){
			outAccPackageLabel.setText("送货费");
		}
		// Config format is "key:label" pairs joined by "|". For example,
		// "outacczx:Loading|outacccc:Storage" relabels two fields. Pairs without a colon are
		// skipped, unknown keys are ignored, and any text after a second colon is dropped.
		String ReplaceTitle =AppSettings.getInstance().argConfig.getReplacetitleout();
		if(!TextUtils.isEmpty(ReplaceTitle)) {
			String[] titleGroup = ReplaceTitle.split("\\|");
				for(String title:titleGroup) {
					String[] map =title.split(":");
					if(map.length==1)
						continue;
					switch (map[0]) {
						case "outaccpackage":
							outAccPackageLabel.setText(map[1]);
							break;
						case "outacczx":
							outAccZxLabel.setText(map[1]);
							break;
						case "outacccc":
							outAccCcLabel.setText(map[1]);
							break;
					}
				}
		}

	}
	/**
	 * Links the transit fee to the rebate. In the BS edition the rebate is derived as arrived
	 * amount minus fee; in other editions the two fields are mutually exclusive. The other watcher
	 * is detached while the rebate text is set, so the two watchers do not trigger each other in a
	 * loop.
	 */
	private TextWatcher outAccWatcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if(MenuManager.edition==InputMode.BS){
					accBackEt.removeTextChangedListener(accBackWatcher);
					String editInput=s.toString();
					// An empty or non-numeric arrived amount counts as 0.
					double accArrived=NumberUtils.parseDoubleOrZero(recordInfo.getAccarrived());
					if(TextUtils.isEmpty(editInput)){
						// Clearing the fee clears the rebate, which stays editable only when the
						// arrived amount is nonzero.
						accBackEt.setEnabled(accArrived!=0);
						accBackEt.setText("");
					}else{
						double rowInput=NumberUtils.parseDoubleOrZero(editInput);
						String accBack="";
						// A rebate is derived only for a positive arrived amount. For example,
						// arrived 500 and fee 120 give "380.0", and a fee of 600 gives "-100.0".
						// With no arrived amount the rebate stays "" and is disabled.
						if(accArrived>0){
							accBack=""+(accArrived-rowInput);
						}
						accBackEt.setEnabled(!TextUtils.isEmpty(accBack));
						accBackEt.setText(""+accBack);
					}
					accBackEt.addTextChangedListener(accBackWatcher);
				}else{
					// Non-BS editions: any fee text disables the rebate field, and an empty fee
					// enables it again.
					if(s.toString().length()>0){
						accBackEt.setEnabled(false);
					}else{
						accBackEt.setEnabled(true);
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	};
	/**
	 * The reverse link. In the BS edition, fee = arrived minus rebate, so arrived 500 and rebate
	 * 80 set the fee to "420.0" and lock it. A rebate above the arrived amount clears both fields
	 * and unlocks them. In other editions, any rebate text disables the fee field.
	 */
	private TextWatcher accBackWatcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if(MenuManager.edition==InputMode.BS){
					outAccEt.removeTextChangedListener(outAccWatcher);
					String editInput=s.toString();
					// Clearing the rebate clears the fee and makes it editable again.
					if(TextUtils.isEmpty(editInput)){
						outAccEt.setEnabled(true);
						outAccEt.setText("");
					}else{
						double accReturn = NumberUtils.parseDoubleOrZero(editInput);
						double accArrive =NumberUtils.parseDoubleOrZero(recordInfo.getAccarrived());
						if(accReturn>accArrive){
							// This watcher is removed around its own setText(""), because clearing
							// its own field would otherwise re-enter afterTextChanged.
							accBackEt.removeTextChangedListener(accBackWatcher);
							outAccEt.setEnabled(true);
							outAccEt.setText("");
							accBackEt.setEnabled(true);
							accBackEt.setText("");
							accBackEt.addTextChangedListener(accBackWatcher);
						}else{
							outAccEt.setEnabled(false);
							outAccEt.setText(""+(accArrive-accReturn));
						}
					}
					outAccEt.addTextChangedListener(outAccWatcher);
				}else{
					if(s.toString().length()>0){
						outAccEt.setEnabled(false);
					}else{
						outAccEt.setEnabled(true);
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	};
	/**
	 * Code 0 comes after a successful submit and ends the screen with a result. Code 1 comes after
	 * carriers have loaded and does nothing. Code 2 calls submitTransfer again and then continues
	 * into default.
	 */
	@Override
	public void OnRefreshData(int workType) {
		switch (workType) {
			case 0:
				if (packageLoad == null) {
					packageLoad = new Package_load();
				}
				// The BS edition on a first transit (isModify not 1) pushes through WeixinPusher
				// with the unit plus "@". Every other case uses WeixinNotifier with the configured
				// send type.
				if(MenuManager.edition==InputMode.BS&&isModify!=1){
					String unit= recordInfo.getUnit()+"@";
					new WeixinPusher(AgentRecordDetailActivity.this, "已中转", "中转完成",unit,"");

				}else{
				new WeixinNotifier(AgentRecordDetailActivity.this, recordInfo.getUnit(), "已分流出库",AppSettings.getInstance().argConfig.getWxsendtype(),progressHelper);
				}
				// An empty rebate counts as 0; non-numeric text makes Double.parseDouble throw
				// here. The receivables screen opens only when the pay box is checked and the
				// rebate is positive.
				double accBackFee=TextUtils.isEmpty(accBackEt.getText().toString())?0:Double.parseDouble(accBackEt.getText().toString());
				if(payCheckBox.isChecked()&&accBackFee>0) {
					Intent intent = new Intent(AgentRecordDetailActivity.this, ReceivablesNewActivity.class);
					intent.putExtra("UnitStr", recordInfo.getUnit() + "@");
					intent.putExtra("PayType", 2);
					intent.putExtra("AccType","中转回扣");
					startActivity(intent);
				}
				// Empty fee and rebate fields are stored as "0"; empty text fields are stored as
				// "".
				packageLoad.setOutacc(   TextUtils.isEmpty(outAccEt.getText().toString()) ? "0"
						: outAccEt.getText().toString());
				packageLoad.setOutaccback(	!TextUtils.isEmpty(accBackEt.getText().toString()) ?accBackEt.getText().toString()
						: "0");
				packageLoad.setOutdate(TextUtils.isEmpty(outDateEt.getText().toString()) ? "" : outDateEt.getText().toString());
				packageLoad.setOutcygs(TextUtils.isEmpty(outCygsEt.getText().toString()) ? "" : outCygsEt.getText().toString());
				packageLoad.setOutbillno(TextUtils.isEmpty(outBillNoEt.getText().toString()) ? "" : outBillNoEt.getText().toString());
				packageLoad.setInroadcondition(TextUtils.isEmpty(outCygsTel1Et.getText().toString()) ? "" : outCygsTel1Et.getText().toString());
				packageLoad.setVehiclearrived(TextUtils.isEmpty(outCygsTel2Et.getText().toString()) ? "" : outCygsTel2Et.getText().toString());


				// The caller receives the filled packageLoad under "transit" and the untouched
				// TrackPosition. RESULT_OK is set before finish so that the caller sees it.
				Intent intent=new Intent();
				intent.putExtra("transit",packageLoad);
				intent.putExtra("TrackPosition",trackPosition);
				Toast.makeText(getApplicationContext(), "已中转完成", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK,intent);
				this.finish();
		      break;

			case 1:


				break;
			case 2:
				submitTransfer();
			default:
				break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or picker returns without touching picPath or the photo list.
		if (resultCode != RESULT_OK)
			return;
		// Code 6 is a single gallery pick: the Uri is turned into a file path, then resized like a
		// camera shot. Code 7 is a camera capture written to picPath. Code 8 is the multi-select
		// picker.
		if (requestCode == 6) {
			try {
				picPath = UriUtils.getFilePath(this, data.getData());
				saveCapturedPhoto();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (requestCode == 7) {
			try {
				saveCapturedPhoto();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(requestCode == 8) {
				List<Uri> Uris = Matisse.obtainResult(data);
				// This local list shadows the field; addPickedPhotos appends the resized copies to
				// the field itself.
				List<String> picPaths = new ArrayList<>();
				for (int i = 0; i < Uris.size(); i++){
					Uri uri = Uris.get(i);
					picPaths.add(UriUtils.getFilePath(this,uri));
				}
				addPickedPhotos(picPaths);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		// Empty fee or rebate text is shown as 0 in the confirmation. Only the confirm button goes
		// on to validateAndSubmit.
		if (v == okBtn) {
			@SuppressLint("StringFormatInvalid") String accAmount = outAccEt.getText().toString().equals("")?"0":outAccEt.getText().toString();
			@SuppressLint("StringFormatInvalid") String accBackAmount = accBackEt.getText().toString().equals("")?"0":accBackEt.getText().toString();

			UiDialog itemDialog= new UiDialog(this);
			itemDialog.setMessage(String.format("中转费为：%s元\n中转回扣为：%s元。是否完成中转？", accAmount, accBackAmount));
			itemDialog.setTitle("温馨提示");
			itemDialog.addPlainButton("取消");
			itemDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String label) {
					validateAndSubmit();
				}
			});
			itemDialog.show();

		} else if (v == photoBtnLayout) {
			int count =picPaths.size();
			// When the list already holds maxImgNum photos, more cannot be added by either route.
			if (count >= maxImgNum) {
				Toast.makeText(this,String.format("最多只能拍照%s张图片...",maxImgNum), Toast.LENGTH_SHORT).show();
				return;
			}

			// The UsePicMoreChoice setting defaults to "1", which opens the multi-select picker
			// limited to the free slots. For example, a maximum of 9 with 4 photos allows 5 more.
			// Any other value shows the camera or single-pick popup.
			if(!TextUtils.equals(AppSettings.getString(AgentRecordDetailActivity.this, "UsePicMoreChoice", "1"),"1")){
				photoMenu = new PicturePickPopup(this, photoPickListener);
				photoMenu.showAtLocation(photoGrid, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				int choiceNum =  maxImgNum - picPaths.size();
				if(choiceNum>0) {
					ImageUtils.openImagePicker(choiceNum, AgentRecordDetailActivity.this, 8);
				}else{
					Toast.makeText(getApplicationContext(), "可选图片已满"+maxImgNum+"张", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}else if(v == outCygsEt) {
				showCygsPicker();
		}else if(v == dialImage){
			String phoneNum = "";
			// The mobile number is preferred and the landline is the fallback. When both are
			// empty, nothing is dialled. If syncConsigneeTel has run, these are the decrypted
			// values.
			if (TextUtils.isEmpty(recordInfo.getConsigneemb())) {//如收货人移动电话为空 则取固话
				phoneNum = recordInfo.getConsigneetel();
			} else {
				phoneNum = recordInfo.getConsigneemb();
			}

			if (!TextUtils.isEmpty(phoneNum)) {
				AppHelper.dialPhone(AgentRecordDetailActivity.this, phoneNum);
			}
		}else if(v==outDateEt){
			DateChooseDialog dateChooseDialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
				@Override
				public void onDateConfirmed(String date, boolean hasTime) {
					// ":00" is appended as the seconds part to whatever value the dialog returns.
					outDateEt.setText(date + ":00");
				}
			});
			dateChooseDialog.setTitleText("中转时间");
			dateChooseDialog.showDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			picPath = savedInstanceState.getString("picPath", "");
		}
		setContentView(R.layout.activity_agent_record_detail);
		InitUI();
		DataToUI();
		loadCarriers();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picPath", picPath);
	}

	/**
	 * Shows the progress dialog, then decrypts both consignee numbers on a worker thread.
	 * decryptValues is tried four times in total (count 0 to 3); after the fourth failure a report
	 * is sent through submitOpinion and the label is left unchanged. On success the plain numbers
	 * replace those in recordInfo, and the label shows the landline first, otherwise the mobile,
	 * otherwise empty text, all without masking.
	 */
	private void syncConsigneeTel() {
			progressHelper.showDialog();
			new Thread(new Runnable() {
				public void run() {
					final List<EncryptionValue> values = new ArrayList<EncryptionValue>();
					values.add(new EncryptionValue("consigneetel",recordInfo.getConsigneetel(),MaskTypes.mobileNum));
					values.add(new EncryptionValue("consigneemb",recordInfo.getConsigneemb(),MaskTypes.mobileNum));
					int count = 0;
					boolean failed = false;

					while (!EncryptedValueHelper.decryptValues(values)) {

						if (count == 3) {
							ApiClient apiClient=	new ApiClient();
							apiClient.submitOpinion("安全改造","在途车辆列表-脱敏解密失败",null);
							failed = true;
							break;
						}
						count++;
					}

					if (failed) {
						progressHelper.dismissDialog();
						return;
					}

					// The values are read back by index, in the order they were added:
					// consigneetel, then consigneemb.
					recordInfo.setConsigneetel(values.get(0).value);
					recordInfo.setConsigneemb(values.get(1).value);
					AgentRecordDetailActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!recordInfo.getConsigneetel().equals("")) {
								consigneeTelLabel.setText(recordInfo .getConsigneetel());
							} else if (!recordInfo.getConsigneemb().equals("")) {
								consigneeTelLabel.setText(recordInfo.getConsigneemb());
							} else {
								consigneeTelLabel.setText("");
							}
						}
					});
					progressHelper.dismissDialog();

				}
			}).start();
	}

	/**
	 * The reference price is the lowest of weight × wprice, volume × vprice and qty × qtyprice.
	 * For example, 2 × 100 = 200, 50 × 3 = 150 and 10 × 20 = 200 show "150.0". A price that cannot
	 * be parsed counts as 0, which makes the minimum 0. Weight and volume are read with
	 * parseDoubleOrZero.
	 */
	private void calcMinPrice() {
		double WPrice =NumberUtils.parseDoubleOrZero(wPriceLabel.getText().toString());
		double VPrice =NumberUtils.parseDoubleOrZero(vPriceLabel.getText().toString());
		double QtyPrice =NumberUtils.parseDoubleOrZero(qtyPriceLabel.getText().toString());
		double weight =  NumberUtils.parseDoubleOrZero(recordInfo.getWeight());
		double volumn = NumberUtils.parseDoubleOrZero(recordInfo.getVolumn());
		// Quantity is parsed as an integer, while weight and volume are parsed as decimals.
		int qty =NumberUtils.parseIntOrZero(recordInfo.getQty());
		double canKaoW = WPrice*weight;
		double canKaoV =VPrice*volumn ;
		double canKaoAccFee =QtyPrice*qty ;
		canKaoPriceLabel.setText(( canKaoW<canKaoV?( canKaoW<canKaoAccFee?canKaoW:canKaoAccFee):(canKaoV<canKaoAccFee?canKaoV:canKaoAccFee))+"");
	}
	/**
	 * The first call builds the adapter over the shared picPaths list, so later additions show up
	 * through refresh. Deleting asks for confirmation, then deletes the file on disk and removes
	 * that position from the list.
	 */
	private void refreshPhotos() {
			if (photoAdapter == null) {
				photoAdapter = new PhotoAdapter(this, picPaths);
				photoGrid.setAdapter(photoAdapter);

				photoAdapter.setOnPhotoDeleteListener(new PhotoAdapter.OnPhotoDeleteListener() {
					@Override
					public void onDelete(String path, final int position) {

						UiDialog dialog = new UiDialog(AgentRecordDetailActivity.this);
						dialog.setMessage("是否删除该图片?");
						dialog.addPlainButton("取消");
						dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
							@Override
							public void onButtonClick(UiDialog dialog, String label) {
								try {
									//删除文件
									FileUtils.deleteFile(picPaths.get(position));
									picPaths.remove(position);
									photoAdapter.notifyDataSetChanged();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
						dialog.show();
					}
				});

			} else {
				photoAdapter.refresh();
			}
	}

	/**
	 * Asks the server for the unit's full record with request code 1. calculateAccountTotal fills
	 * acctotal on the first row, and the label shows that value in red with HTML markup. Empty
	 * results, parse errors and failures are all ignored, so the label stays blank.
	 */
	private void loadAccTotal(String Unit) {
		ServiceRequest2 request2=new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
		request2.putParam("unit",Unit);
		
		new ApiClient().postParsWithCode(request2.buildJson(), 1, new ApiClient.StringCallback() {
			
			@Override
			public void onStart() {
			
				
			}
			
			@Override
			public void onSuccess(String response, int state) {
			
				try {
					List<KuaiZhao> unitList = JSON.parseArray(response, KuaiZhao.class);
					if(unitList!=null&&unitList.size()!=0){
						unitInfo=unitList.get(0);
						PrintUtils.calculateAccountTotal(unitInfo);
						AgentRecordDetailActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								totalLabel.setText(Html.fromHtml(String.format("<font color=red>%s</font>元", unitInfo.getAcctotal())));
							}
						});
					
					}
				} catch (Exception e) {
				
				}
			}
			
			@Override
			public void onFailure(String error) {
			
				
			}
		});
		
	}

	/**
	 * Form-posts the carrier company id and unit to dncoStatusUrl, with the company id sent as
	 * both loginname and tmscode and an empty token. A success only logs the "_success" field; a
	 * failure is shown through progressHelper.
	 */
	private void notifyDncoStatus(String id)
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("loginname", AppSettings.getInstance().companyId);
		paras.put("token", "");
		paras.put("appid", "tms");
		paras.put("tmscode", AppSettings.getInstance().companyId);
		paras.put("dncoid", id);
		paras.put("unit", recordInfo.getUnit());
		paras.put("site", AppSettings.getInstance().getCurrentUser().getBSite());
		ApiClient apiClient=new ApiClient();
		apiClient.postForm(AppSettings.dncoStatusUrl, paras, 0, new ApiClient.StringCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String response, int state) {
				try {
					JSONObject resultValue = JSON.parseObject(response);
					AppLog.debug("info", "status="+resultValue.getString("_success"));

				} catch (Exception ex) {
				}
			}

			@Override
			public void onFailure(String error) {
				progressHelper.showError(error);

			}
		});

	}
	
	/**
	 * Opens the carrier search over cygsOptions, prefilled with the current text. Typed text that
	 * matches no carrier comes back as a String and sets only the name. A chosen cygs fills the
	 * company id, both phone fields and the three unit prices, which replaces the values from the
	 * record, and then recomputes the reference price.
	 */
	private void showCygsPicker() {
		CarrierSearchDialog cygsDialog = new CarrierSearchDialog(this,cygsOptions);
		cygsDialog.setSearchText(outCygsEt.getText().toString());
		cygsDialog.setTextInputEnabled(true);
		cygsDialog.setCallback(new CarrierSearchDialog.SelectCallback() {
			@Override
			public void OnClick(Object selCom) {
				if (selCom instanceof  String){
					outCygsEt.setText(selCom.toString());
				}else if(selCom instanceof cygs) {
					cygs rowcygs = (cygs) selCom;
					outCygsEt.setText(rowcygs.getGsname());
					outCompanyIdEt.setText(rowcygs.getCompanyid() + "");
					outCygsTel1Et.setText(rowcygs.getBtel());
					outCygsTel2Et.setText(rowcygs.getEtel());
					wPriceLabel.setText(rowcygs.getWprice());
					vPriceLabel.setText(rowcygs.getVprice());
					qtyPriceLabel.setText(rowcygs.getQtyprice());
					calcMinPrice();
				}
			}
		});
		cygsDialog.show();
	}
	/**
	 * Builds and posts the transit record. When a rebate is entered, the posted outacc is arrived
	 * minus rebate: 500 - 80 posts 420.0 with the rebate-state flag, and the fee-state flag stays
	 * 0. Otherwise outacc is the typed fee with the fee-state flag. outaccnow is always the typed
	 * fee. Non-numeric amount text makes Float.parseFloat throw.
	 */
	private void submitTransfer() {
		int flag = 0;
		int backFlag = 0;
		float accoutDisplay=0;
		float accBackFee =Float.parseFloat(accBackEt.getText().toString().equals("")?"0":accBackEt.getText().toString());
		float outAccNow =Float.parseFloat(outAccEt.getText().toString().equals("")?"0":outAccEt.getText().toString());//本次中转费
		float accArrived=Float.parseFloat(recordInfo.getAccarrived().equals("")?"0":recordInfo.getAccarrived());//应到款
		// A rebate is refused when nothing is collected on arrival, and the request is never sent.
		if(accArrived==0&&accBackFee>0) {
			progressHelper.showError("只有提付才能填写中转回扣");
			return;
		}
		if(accBackFee>0) {

			accoutDisplay = accArrived - accBackFee;
			backFlag = accOperOutBackStateCb.isChecked() ? 1 : 0;
		}else {
			accoutDisplay = outAccNow;
			flag =accOperOutStateCb.isChecked()?1:0;
		}

		final float outAcc = accoutDisplay;
		ServiceRequest2 request = new ServiceRequest2("USP_ADD_TYD_OUT_APP_V3");
		request.putParam("unit", recordInfo.getUnit());
		
		// An empty date is sent as null instead of an empty string.
		if( TextUtils.isEmpty(outDateEt.getText().toString())){
			request.putParam("outdate",null);
		}else{
			request.putParam("outdate", outDateEt.getText().toString());
		}
		request.putParam("outcygs", outCygsEt.getText().toString());
		request.putParam("outcygstel1", outCygsTel1Et.getText().toString());
		request.putParam("outcygstel2", outCygsTel2Et.getText().toString());
		request.putParam("outacctype", "");
		request.putParam("outbillno", outBillNoEt.getText().toString());
		request.putParam("accsite", AppSettings.getInstance().getCurrentUser().getBSite());
		request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
		request.putParam("gettype",recordType+"");
		request.putParam("outacc", outAcc+"");
		request.putParam("accoperoutstate",flag+ "");
		request.putParam("outaccback",accBackFee+ "");
		request.putParam("accoperoutbackstate", backFlag + "");
		request.putParam("dtaddress","");
		request.putParam("outmadeby", AppSettings.getInstance().getCurrentUser().getUsername());
		request.putParam("outremark", outRemarkEt.getText().toString());
		request.putParam("outaccnow", outAccNow+ "");
		request.putParam("outaccpackage",TextUtils.isEmpty(outAccPackageEt.getText().toString()) ? "0" : outAccPackageEt.getText().toString());
		request.putParam("outacczx",TextUtils.isEmpty(outAccZxEt.getText().toString()) ? "0" : outAccZxEt.getText().toString());
		request.putParam("outacccc",TextUtils.isEmpty(outAccCcEt.getText().toString()) ? "0" : outAccCcEt.getText().toString());
		request.putParam("accreduce",TextUtils.isEmpty(accReduceEt.getText().toString()) ? "0" : accReduceEt.getText().toString());
		request.putParam("accchangereason", accReduceReasonEt.getText().toString());
		request.putParam("outhtprice","0");
		// ismodify is sent only in the BS edition.
		if(MenuManager.edition == InputMode.BS){
			request.putParam("ismodify",isModify+"");
		}



	
			new HttpPostTask(request) {
				@Override
				public boolean validate(ServiceRequest2 request) {
					if(AppSettings.isEncrypted ==1) {
						List<EncryptionValue> values=new ArrayList<>();
						values.add(new EncryptionValue("outcygstel1",request.getParam("outcygstel1"),MaskTypes.mobileNum));
						values.add(new EncryptionValue("outcygstel2",request.getParam("outcygstel2"),MaskTypes.mobileNum));
						int count=0;
						boolean failed=false;
						while (!EncryptedValueHelper.encryptValues(values)){
							if(count==3){
								failed=true;
								break;
							}
							count++;
						}
						if(failed){
							progressHelper.showError("加密失败!");
							return false;
						}
						for(EncryptionValue value:values){
							request.putParam(value.name,value.value);
						}
					}
					return true;
				}

				@Override
				public void beforeRequest() {

				}

				@Override
				public void onResponse(String result, boolean succ) {

					// The dialog is closed before any branch, so error paths do not leave it
					// spinning.
					progressHelper.dismissDialog();
					// validate refused the request and has shown why, so no empty error follows.
					if (!succ && TextUtils.isEmpty(result)) {
						return;
					}
					try {
						JSONArray jresult = JSON.parseArray(result);
						// The first row's num field decides the outcome: only a value above 0 runs
						// the success steps. A zero num does nothing further, and parse errors
						// show the raw result.
						int num = ((JSONObject) jresult.get(0)).getInteger("num");
						if (num > 0) {

								try{
									final String vechicleIdString = outCompanyIdEt.getText().toString();
									// The status callback goes out only when a carrier with a
									// company id was picked from the list, and only on a first
									// transit (isModify 0).
									if (!TextUtils.isEmpty(vechicleIdString)&&isModify==0) {

										AgentRecordDetailActivity.this.notifyDncoStatus(vechicleIdString);
									}

									// Each photo is recorded in personDb as a type "1" PicPath for
									// this unit, and the in-memory list is cleared.
									// UpdateImageService is then started with the unit, on the UI
									// thread.
									if(picPaths!=null&&picPaths.size()>0) {
										for (int i = 0; i < picPaths.size(); i++) {
											PicPath path =new PicPath();
											path.setPath( picPaths.get(i));
											path.setType("1");
											path.setUnit(recordInfo.getUnit());
											path.Create(AppSettings.getInstance().personDb);
										}
										picPaths.clear();
										AgentRecordDetailActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(AgentRecordDetailActivity.this, "图片进入后台上传...", Toast.LENGTH_LONG).show();
												Intent service = new Intent(AgentRecordDetailActivity.this, UpdateImageService.class);
												service.putExtra("LQ_INTENT_UPDATE_UNIT", recordInfo.getUnit());
												AgentRecordDetailActivity.this.startService(service);
											}
										});
									}
								}catch (Exception ex){

								}


							// Write-off entries are posted only when CheckInBusiness is "1" and
							// accsigntype is "单式". The fee entry uses the typed fee outAccNow, not
							// the derived outAcc, and each entry also needs its checkbox checked
							// and a positive amount.
							if (AppSettings.getInstance().argConfig.getCheckInBusiness().equals("1"))
							{
								if (AppSettings.getInstance().argConfig.getAccsigntype().equals("单式"))
								{
									if (accOperOutStateCb.isChecked()&&outAccNow>0)
									{
										checkHexiaoSubject("中转费核销",""+outAccNow);
									}
									if(accOperOutBackStateCb.isChecked()&&accBackFee>0){
										checkHexiaoSubject("中转回扣核销",""+accBackFee);
									}
								}
							}
							try {
								// The entered carrier fields are copied into recordInfo before the
								// SMS step, so the record matches what was just submitted.
								recordInfo.setOutbillno(outBillNoEt.getText().toString());
								recordInfo.setOutcygs(outCygsEt.getText().toString());
								recordInfo.setOutcygstel(outCygsTel1Et.getText().toString());
								recordInfo.setOutremotetel(outCygsTel2Et.getText().toString());
								boolean sendshipper = sendShipperCb.isChecked();
								boolean sendconsignee = sendConsigneeCb.isChecked();
								if (sendshipper ) {// 是否向发货人发送短信
									sendSmsNotice(recordInfo.getUnit()+"@", "Shipper");
								}
								if (sendconsignee ) {// 是否向收货人发送短信
									sendSmsNotice(recordInfo.getUnit()+"@", "Consignee");
								}
							} catch (Exception ex) {
							}
							try {
								// refreshData(0) leads to OnRefreshData, which builds the result
								// and finishes the screen. Any exception shows the raw server
								// result instead.
								progressHelper.refreshData(0);
							} catch (Exception ex) {
								progressHelper.showError(result);
							}
						}
					} catch (Exception ex) {
						progressHelper.showError(result);
					}
			     }
			};

	}

	/**
	 * The carrier name is the only required field. Without it the user sees a toast and nothing is
	 * submitted.
	 */
	private boolean validateAndSubmit(){
		if(TextUtils.isEmpty(outCygsEt.getText())) {
			Toast.makeText(this, "请输入承运公司...", Toast.LENGTH_LONG).show();
			return false;
		}
		submitTransfer();
		return true;
	}
	/**
	 * Loads the carriers for the user's site, respecting the sharecygs config, with the progress
	 * dialog shown. A non-null list is appended to cygsOptions, followed by refreshData(1).
	 * Unparsable responses are shown as errors.
	 */
	public void loadCarriers() {
		progressHelper.showDialog();
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_CYGS_INFO_APP_V3");
		request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
		request.putParam("sharecygs", AppSettings.getInstance().argConfig.getSharecygs()+"");


		new ApiClient().postRequest(request, new ApiClient.StringCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(final String response, int state) {

				progressHelper.dismissDialog();
				try {
					cygsList = JSON.parseArray(response,cygs.class);
					if(cygsList!=null) {
						cygsOptions.addAll(cygsList);
						progressHelper.refreshData(1);
					}
                } catch (Exception ex) {
                    progressHelper.showError(response);
                }
			}

			@Override
			public void onFailure(String error) {
				progressHelper.dismissDialog();
				progressHelper.showError(error);

			}
		});
	}



	

	
	/**
	 * Resizes the file at picPath into a new file at storageRoot/yyMMddHHmmss.jpg and points
	 * picPath at the copy. It returns 0 only when the source file is missing and 1 otherwise, even
	 * when scaling fails and no photo is added.
	 */
	public int saveCapturedPhoto() throws IOException {
		File imgFile = new File(picPath);
		if (!imgFile.exists()) {
			progressHelper.showError("拍照图片失败!");
			return 0;
		}
		String date = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date());


		String newPath = AppSettings.storageRoot +"/"+ date + ".jpg";


		Bitmap bitmap = ImageUtils.loadScaledBitmap(picPath, newPath);
		picPath = newPath;
		if (bitmap != null) {
			picPaths.add(picPath);

			// 显示图片
			refreshPhotos();
		} else {
			progressHelper.showError("缩放图片失败!");
		}
		return 1;

	}

	/**
	 * Fetches the SMS data for unit "unitNo" plus "@", overwrites its bill number, carrier and
	 * phone fields with the current inputs, then sends the transit-done message. party "shipper"
	 * (any case) targets the shipper; any other value targets the consignee. The parsing runs on
	 * the UI thread.
	 */
	private void sendSmsNotice(final String unitNo,final String party) {

		ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_SMS_UNIT_APP_V3");
		request2.putParam("unit_1", unitNo);
		
		new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
					@Override
					public void onStart() {
						progressHelper.showDialog();
					}

					@Override
					public void onSuccess(final String response, int state) {

						progressHelper.dismissDialog();
						try {
							AgentRecordDetailActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									List<KuaiZhao> kuaiZhaoList=JSON.parseArray(response, KuaiZhao.class);
									if(kuaiZhaoList!=null&&kuaiZhaoList.size()>0) {

										kuaiZhaoList.get(0).setOutbillno(outBillNoEt.getText().toString());
										kuaiZhaoList.get(0).setOutcygs(outCygsEt.getText().toString());
										kuaiZhaoList.get(0).setOutcygstel(outCygsTel1Et.getText().toString());
										kuaiZhaoList.get(0).setOutremotetel(outCygsTel2Et.getText().toString());
										if (party.equalsIgnoreCase("shipper")) {
											try {
												new SmsSender(AgentRecordDetailActivity.this).sendTransitDone(SmsSender.SmsParty.发货人, kuaiZhaoList.get(0));
											} catch (ParseException e) {
												e.printStackTrace();
											}
										} else {
											try {
												new SmsSender(AgentRecordDetailActivity.this).sendTransitDone(SmsSender.SmsParty.收货人, kuaiZhaoList.get(0));
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
									}
								}
							});

						} catch (Exception ex) {

						}
					}

					

					@Override
					public void onFailure(String error) {
						progressHelper.dismissDialog();
						progressHelper.showError(error);

					}
				});

		

	}
	/**
	 * Looks up the accounting subjects mapped to this write-off item for the user's site. An empty
	 * list or an empty km1 shows a toast telling the user the mapping is missing. Otherwise the
	 * fee is posted as 支出 and the rebate as 收入. Failures and parse errors are ignored.
	 */
	private void checkHexiaoSubject(final String subject,final String account){
		ServiceRequest2 request2=new ServiceRequest2("QSP_GET_KM_FOR_HEXIAO_BY_XM_APP_V3");
		request2.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
		request2.putParam("xm",subject);
		new ApiClient().postRequest(request2,new ApiClient.StringCallback() {
			
			@Override
			public void onStart() {
				
				
			}
			
			@Override
			public void onSuccess(String response, int state) {
				
			
				try {

					List<kemu> kemuList = JSON.parseArray(response, kemu.class);
					if(kemuList.size()>0) {
						if (subject.equals("中转费核销")) {
							if (kemuList.get(0).getKm1().equals("")) {
								AgentRecordDetailActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(AgentRecordDetailActivity.this, "没有定义中转费核销科目对应关系，请联系相关财务人员进行对应操作!", Toast.LENGTH_LONG).show();

									}
								});
							} else {
								addHexiaoAccount(subject, kemuList.get(0), account, "支出", "中转费", account + "@");

							}
						}
						if (subject.equals("中转回扣核销")) {
							if (kemuList.get(0).getKm1().equals("")) {
								AgentRecordDetailActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(AgentRecordDetailActivity.this, "没有定义中转回扣核销科目对应关系，请联系相关财务人员进行对应操作!", Toast.LENGTH_LONG).show();

									}
								});
							} else {
								addHexiaoAccount(subject, kemuList.get(0), account, "收入", "收中转回扣", account + "@");

							}
						}
					}else{
						AgentRecordDetailActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (subject.equals("中转费核销")){
									Toast.makeText(AgentRecordDetailActivity.this, "没有定义中转费核销科目对应关系，请联系相关财务人员进行对应操作!", Toast.LENGTH_LONG).show();

								}else if(subject.equals("中转回扣核销")){
									Toast.makeText(AgentRecordDetailActivity.this, "没有定义中转回扣核销科目对应关系，请联系相关财务人员进行对应操作!", Toast.LENGTH_LONG).show();

								}
							}
						});
					}
				} catch (Exception e) {
					
				}
			
			}
			
			@Override
			public void onFailure(String error) {
				
				
			}
		});
		
	}
	/**
	 * Posts a cash entry dated now, using the subject's km1, km2 and km3 as parent, child and
	 * child2, plus the site, line code and web code of the current user. The unit and the amount
	 * get an "@" suffix, so an account of "120.0" is sent as acchx "120.0@". The response is
	 * parsed, but nothing further is done with it.
	 */
	private void addHexiaoAccount(String subject,kemu kemu,String account,String type,String xmType,String accHexiao){
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String billDate = simple.format(new Date());//业务发生日期
		String webCode = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getLoginwebid());
		String bcode = AppSettings.getInstance().getLineCodeOf(AppSettings.getInstance().getCurrentUser().getBSite());
		ServiceRequest2 request2 = new ServiceRequest2("USP_ADD_ACCOUNT_FOR_KM_LAN_APP_V3");
		request2.putParam("parent", kemu.getKm1());
		request2.putParam("child", kemu.getKm2());
		request2.putParam("content", "手机端"+subject);
		request2.putParam("billdate", billDate);
		request2.putParam("account", account+"");
		request2.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
		request2.putParam("accsite", AppSettings.getInstance().getCurrentUser().getBSite());
		request2.putParam("accwebid", AppSettings.getInstance().getCurrentUser().getLoginwebid());
		request2.putParam("inouttype",type);
		request2.putParam("billtype", "现金");
		request2.putParam("child2", kemu.getKm3());
		request2.putParam("bcode", bcode);
		request2.putParam("webcode", webCode);
		request2.putParam("unit", recordInfo.getUnit()+"@");
		request2.putParam("xmtype", xmType);
		request2.putParam("sjno", "");
		request2.putParam("fpno", "");
		request2.putParam("zpno", "");
		request2.putParam("zhipiaono", "");
		request2.putParam("hkoutyinhang", "");
		request2.putParam("numbers", "1");
		request2.putParam("acchx", accHexiao);
		request2.putParam("accleft", "0@");
		request2.putParam("sendinoneflag", "无@");
		new ApiClient().postRequest(request2,new ApiClient.StringCallback() {
			
			@Override
			public void onStart() {
				
				
			}
			
			@Override
			public void onSuccess(String response, int state) {
				
				try {
					List<kemu> kemuList = JSON.parseArray(response, kemu.class);
					if(kemuList.size()>0) {
						
					}
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void onFailure(String error) {
				
				
			}
		});
		
	}

	/**
	 * Resizes each picked file into storageRoot/yyyyMMddHHmmss_n.jpg, where n is the 1-based
	 * index, so that files from one second still differ; the third pick ends in "_3". When
	 * companyId equals "71633" the copy is decoded at 1440 by 2560 instead. Files that fail to
	 * decode are skipped without a message, and the grid is refreshed once after the loop.
	 */
	private void addPickedPhotos(List<String> photoPaths) {
		// An empty or null selection shows an error and leaves the list unchanged.
		if (photoPaths == null || photoPaths.size() == 0) {
			progressHelper.showError("拍照或选择图片失败!");
			return;
		}
		if (picPaths == null) {
			picPaths = new ArrayList<String>();
		}

		for (int i = 0; i < photoPaths.size(); i++) {

			String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
			String newPath = AppSettings.storageRoot + "/" + date+"_"+(i + 1) + ".jpg";

			Bitmap bitmap;
			if (AppSettings.getInstance().companyId.equals("71633")){
				bitmap = ImageUtils.decodeSampledBitmapDefault(photoPaths.get(i), newPath, 1440, 2560);
			}else {
				bitmap = ImageUtils.loadScaledBitmap(photoPaths.get(i), newPath);
			}
			if (bitmap != null) {
				picPath = newPath;
				picPaths.add(picPath);
			}
		}

		refreshPhotos();
	}
}
