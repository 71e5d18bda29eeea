/*
 * Signs for a waybill on pickup or on delivery. It shows the record passed in the "kz" extra and
 * collects the fetcher, dates, amount adjustments, photos, a handwritten signature and ID-card
 * data, then submits them with saveFetchRecord. onCreate runs InitUI, DataToUI and initCardReaders
 * in that order, and DataToUI also reloads the waybill from the server into kuaiZhao. A successful
 * save queues the photos for upload, sends notifications and SMS, can open payment, then prints
 * through startPrintTasks (after decrypting masked fields when encryption is on) and finishes.
 * ID-card readers report to the static handler, whose ActivityHandler dispatches to the reading
 * and retry methods, while photoPaths holds every image the screen will upload.
 */
package com.qualaro.t9.activity.YingYunCenter.PickUpGoods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PersonAdapter;
import com.qualaro.t9.adapter.PhotoAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.base.SignatureActivity;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Fetcher;
import com.qualaro.t9.model.IdCard;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.GlideImageEngine;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NfcIdCardReader;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.CornerBar;
import com.qualaro.t9.widget.DateSelectDialog;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.SignPrintDialog;
import com.qualaro.t9.widget.UiDialog;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.ReaderManagerService;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nfc.NfcCardReader;
import pos.PosCardReader;
import card.session.CardReader;

/**
 * 提货签收、送货签收
 */
@SuppressLint("UseValueOf")
public class GoodsDetailNew_Activity extends BaseActivity
		implements View.OnClickListener,
		MessageHelper.RefreshListener,
		NfcIdCardReader.NfcCallback {
	/**
	 * This is static so reader threads and the NFC callback can post to it. initCardReaders
	 * replaces it for each new activity instance.
	 */
	public static Handler handler;
	/**
	 * Holds the fetcher's ID number. It is filled by card reads or by picking a saved fetcher,
	 * sent as "fetchmancode", and encrypted in the request's validate step when encryption is on.
	 */
	private EditText fetchManCodeEdit;
	private CardReader idCardReader;
	private EditText fetchDateEdit;
	private PosCardReader nfcCardReader;
	private EditText hkysDateEdit;
	private EditText remarkEdit;
	private EditText accArrivedEdit;// 运单到付码洋
	/**
	 * Built in initCardReaders; the handler cancels it when an NFC tag message (52) arrives.
	 */
	private AlertDialog nfcHintDialog;
	private EditText actualReceiptEdit;// 实收码洋
	private Context context;
	private EditText accErrorEdit; // 少收
	private EditText accAddEdit; // 增款
	private EditText hkinDateEdit;
	private EditText accReduceEdit;// 实退回扣码洋
	/**
	 * Request code of the last activity result that came back with RESULT_OK. Handler message 20
	 * reads the card ICCID only when this is 3.
	 */
	private int lastRequestCode;
	private EditText accSrJincangEdit;// 已收进仓反款
	private EditText hkModifyReasonEdit;// 货款变更原因
	private EditText ydhkEdit;// 运单货款
	private EditText accHkChangeNumberEdit;// 货款变动码洋
	private ProgressDialog progressDialog;
	private EditText shhkEdit;// 实际货款
	private EditText sjHkinDateEdit;
	private Vibrator vibrator;
	private EditText hkChangeReasonEdit;// 货款变动原因
	private ImageView idCardImage;
	private PartyDao fetcherSource;
	private ImageView fetchDateSelectedImage;
	private ImageView hkysDateSelectedImage;
	private ImageView hkinDateSelectedImage;
	private ImageView sjHkinDateSelectedImage;
	/**
	 * Read from the "ScanIDCard" setting in onCreate and compared with the NFC and Bluetooth
	 * labels when the ID-card image is tapped. Any other value only shows a hint to pick a mode in
	 * settings.
	 */
	private String idCardScanMode;// 身份证扫描方式
	private ImageView autographImage;
	private NfcAdapter nfcAdapter;
	private ImageButton backQtyButton;
	private CheckBox payCheck;
	private CheckBox accArrivedCheck;
	private LinearLayout accJincangLayout;
	private CheckBox accHuokuanCheck;
	private EditText accJincangEdit;
	private CheckBox bluetoothPrinterCheck;
	private CheckBox computerPrinterCheck;
	private CheckBox sendMessageShipperCheck;
	private CheckBox sendMessageConsigneeCheck;
	private CornerBar takePhotoBar;
	private Button saveButton;
	private GridView photoGrid;
	private TextView photoNumberText;
	private TextView printFetchUnitText;
	private ImageView consigneeCallImage;
	private MessageHelper loadingDialog;
	NfcAdapter.ReaderCallback readerCallback;
	private MessageHelper readCardDialog;
	PicturePickPopup photoPopup;
	private KuaiZhao kuaiZhao;
	private TextView bsiteText;
	private PhotoAdapter photoAdapter;
	private TextView esiteText;
	private TextView unitText;
	private TextView goodsProductQtyText;
	private TextView consigneeText;
	private TextView consigneeTelText;
	private TextView billNoText;
	private DateSelectDialog datePicker;
	private TextView addressText;
	private TextView errorInfoText;
	private LinearLayout accArrivedContent;
	private LinearLayout accHuokuanContent;
	private AutoCompleteTextView fetchManEdit;
	private NfcCardReader idCardReaderZ;
	/**
	 * Result of the latest connectReader call. Handler message 50 starts a card read only when
	 * this is true.
	 */
	boolean cardReady = false;
	/**
	 * Handler on which updateThread reposts itself.
	 */
	Handler pollHandler = new Handler();
	/**
	 * Comes from the "type" extra. Value 5 selects the pickup branches (sign template 3, computer
	 * print type 7, pickup SMS), and any other value selects the delivery branches (template 4).
	 * Only 6 sends delivery SMS and can trigger the location check.
	 */
	private int fetchType = 0;
	/**
	 * Set by confirmExit just before it finishes, after the user agreed to discard the photos.
	 */
	private boolean pendingFinish = false;
	/**
	 * Path of the latest camera, picked or generated image. It is saved in onSaveInstanceState so
	 * that a camera result can still find its file after the activity is recreated.
	 */
	private String photoPath = "";
	/**
	 * Every image to upload, in display order, with the signature inserted at index 0. It is given
	 * to PhotoAdapter and cleared once the images are queued after a successful save.
	 */
	private ArrayList<String> photoPaths = new ArrayList<>();
	/**
	 * Set once an ID-card image is added. The photo limits in onClick then allow one extra image.
	 */
	private boolean idCardPhotoAdded = false;
	private boolean allowMultiplePhotos = true;//默认可拍多张
	/**
	 * Number of copies or print choice passed to every print call. It starts from the app setting
	 * and is replaced by the choice made in SignPrintDialog.
	 */
	private int printMode = AppSettings.fetchPrinterCount;
	private String printTitle = "";//用于放在标题位置
	/**
	 * Address and port of a decode server. They come from the result for request code 2, and
	 * connectServer uses them only when both are set.
	 */
	private String serverAddress = "";
	private int serverPort = 0;
	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Bluetooth MAC of the ID reader. It is loaded from the "SRAdress" setting in initCardReaders
	 * and replaced by device-picker results that pass the MAC pattern check.
	 */
	private String deviceAddress = null;
	/**
	 * Attempt counter for Bluetooth card reads, capped by maxReadAttempts in retryIdCardRead.
	 * startCardRead counts its own attempt, so with a limit of 1 a read started from the ID-card
	 * button that fails leaves readAttempts at 1, and retryIdCardRead does not connect again.
	 */
	private int readAttempts = 0;
	private int maxReadAttempts = 1;
	/**
	 * Set by the NFC reader callback and cleared by startCardRead. While it is true,
	 * retryIdCardRead does not reconnect the Bluetooth reader.
	 */
	private boolean tagDiscovered = false;
	/**
	 * Upper bound on photos, taken from the server-side argument config when the activity is
	 * created.
	 */
	private int maxPhotoCount = AppSettings.getInstance().argConfig.getMax_img_num();
	/**
	 * Path of the handwritten signature image, or empty. It is also an entry in photoPaths but is
	 * uploaded with its own type.
	 */
	private String signaturePath = "";
	/**
	 * Counts successful ID reads handled by onIdentityCard. Reset to 0 before each Bluetooth read.
	 */
	private int idCardReadCount = 0;  //身份证读取次数
	/**
	 * Reset to false by checkAndSave. When it is true, the save response skips queuing images for
	 * upload.
	 */
	private boolean skipPhotoUpload = false;
	/**
	 * Return-receipt flag, toggled by backQtyButton and sent as "backqtystate" 1 or 0.
	 */
	private boolean backQtyChecked = false;

	// 未被调度
	Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (deviceAddress.length()>0||deviceAddress != null){
						readAttempts=0;
						idCardReadCount=0;
						startCardRead();
					}
				}
			});
			// The runnable reposts itself every 5000 ms, so once it is posted it keeps running
			// until it is removed from pollHandler.
			pollHandler.postDelayed(this, 5000);
		}
	};

	/**
	 * Copies the waybill from the intent into the views and derives the amount fields. Text
	 * watchers are already bound by InitUI, so setting shhkEdit here fires accHkWatcher, and
	 * prefilling the shortfall or surcharge fires accErrorWatcher. Ends by requesting a fresh copy
	 * of the waybill from the server.
	 */
	@Override
	public void DataToUI() {
		kuaiZhao=(KuaiZhao) getIntent().getSerializableExtra("kz");
		fetchType=getIntent().getIntExtra("type",0);
		AppLog.debug("NewGoodsDetailActivity", "DataToUI KuaiZhao "+(kuaiZhao == null ? null : kuaiZhao.getPaytype()));
		// Without a waybill there is nothing to sign. The method returns right after finish()
		// because every later line dereferences kuaiZhao.
		if (kuaiZhao == null) {
			Toast.makeText(this, "数据有误!", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// Pickup uses the configured pickup template name as the print title; every other type
		// uses the fixed delivery title.
		printTitle=fetchType==5? AppSettings.tihuoTemplate :"送货签收";
		bsiteText.setText(kuaiZhao.getBsite());
		esiteText.setText(kuaiZhao.getEsite());
		if (!TextUtils.isEmpty(kuaiZhao.getInnerqty())) {
			goodsProductQtyText.setText(kuaiZhao.getProduct() + kuaiZhao.getQty() + "件"+" 内"+kuaiZhao.getInnerqty()+"件");
		} else {
			goodsProductQtyText.setText(kuaiZhao.getProduct() + kuaiZhao.getQty() + "件 ");
		}
		consigneeText.setText(kuaiZhao.getConsignee());
		unitText.setText(kuaiZhao.getUnit());
		billNoText.setText(kuaiZhao.getBillno());
		accArrivedEdit.setText(kuaiZhao.getAccarrived());
		actualReceiptEdit.setText(kuaiZhao.getAccarrived());  //实收码洋
		addressText.setText(kuaiZhao.getAddress());
		// An empty return quantity turns the return-receipt toggle off and disables it, so the
		// user cannot send backqtystate 1 for it.
		if (TextUtils.isEmpty(kuaiZhao.getBackqty())) {
			backQtyButton.setBackgroundResource(R.mipmap.icon_clgl_nt_o);
			backQtyChecked=false;
			backQtyButton.setEnabled(false);
		} else {
			backQtyButton.setBackgroundResource(R.mipmap.icon_clgl_n_o);
			backQtyChecked=true;
		}
		// 运单货款 = 代收货款 + 代垫款
		ydhkEdit.setText((Double.parseDouble(kuaiZhao.getAccdaishou().equals("") ? "0" : kuaiZhao.getAccdaishou())//代收货款
				+ Double.parseDouble(kuaiZhao.getAccdaidian().equals("") ? "0" : kuaiZhao.getAccdaidian())) + "");//代垫款

		accHkChangeNumberEdit.setText(kuaiZhao.getAcchkchangenumber()); //货款变动码洋
		// Actual payment = waybill payment + change amount. With "100.0" and "-20", this sets
		// "80.0", and accHkWatcher then writes back 80 - 100 = "-20.0".
		shhkEdit.setText((Double.parseDouble(ydhkEdit.getText().toString().equals("") ? "0" : ydhkEdit.getText().toString())+
				Double.parseDouble(accHkChangeNumberEdit.getText().toString().equals("")? "0" : accHkChangeNumberEdit.getText().toString())) + "");  //实际货款等于运单货款+货款变动码洋
		if (allowMultiplePhotos)
			photoNumberText.setText("0" + "/" + maxPhotoCount);
		else
			photoNumberText.setText("0" + "/" + 1);
		// When the consignee has both numbers, the landline is written second and therefore
		// replaces the mobile number. Both are masked for display.
		if (!kuaiZhao.getConsigneemb().equals("")) {
			consigneeTelText.setText(String.format("%s ",
					EncryptedValueHelper.maskValue(MaskTypes.mobileNum, kuaiZhao.getConsigneemb())));
		}
		if (!kuaiZhao.getConsigneetel().equals("")) {
			consigneeTelText.setText(String.format("%s ",
					EncryptedValueHelper.maskValue(MaskTypes.telephoneNum, kuaiZhao.getConsigneetel())));
		}
		float accdaishou = Float.parseFloat(TextUtils.isEmpty(kuaiZhao.getAccdaishou()) ? "0" : kuaiZhao.getAccdaishou());//代收货款
		float accarrived = Float
				.parseFloat(!TextUtils.isEmpty(kuaiZhao.getAccarrived()) ? kuaiZhao.getAccarrived() : "0");//运单应收码洋

		AppSettings.getInstance().argConfig.getA8();
		// A positive freight due checks the freight box and shows its section. Otherwise the box
		// is disabled and the section is hidden, unless the config allows shortfall/surcharge
		// entry on fetch ("1"), in which case the section stays visible.
		if (accarrived > 0) {
			accArrivedCheck.setChecked(true);
			accArrivedContent.setVisibility(View.VISIBLE);

		} else {
			accArrivedCheck.setEnabled(false);
			accArrivedContent.setVisibility(View.GONE);
			if (TextUtils.equals("1",AppSettings.getInstance().argConfig.getIsCanAddOrErrorOnFetch())){
				accArrivedContent.setVisibility(View.VISIBLE);
			}
		}
		// The collected-payment section is shown and checked only when the collected amount is
		// positive; otherwise its checkbox is disabled.
		if (accdaishou > 0) {
			accHuokuanCheck.setChecked(true);
			accHuokuanContent.setVisibility(View.VISIBLE);
		} else {
			accHuokuanContent.setVisibility(View.GONE);
			accHuokuanCheck.setEnabled(false);
		}

		// For this company id both settlement checkboxes keep the state set above but cannot be
		// changed by the user.
		if (AppSettings.getInstance().companyId.equals("63575")) {
			accArrivedCheck.setEnabled(false);
			accHuokuanCheck.setEnabled(false);
		}

		float accerror = 0;
		float accadd=0;
		if (!TextUtils.isEmpty(kuaiZhao.getAccerror())){
			accerror=Float.parseFloat(kuaiZhao.getAccerror());
		}
		if (!TextUtils.isEmpty(kuaiZhao.getAccadd())){
			accadd=Float.parseFloat(kuaiZhao.getAccadd());
		}
		// Shows the stored shortfall and surcharge totals. They are prefilled into the edit fields
		// only for the T9 edition with a negative user version, or for the BS edition. Prefilling
		// fires accErrorWatcher, which recomputes the actual receipt.
		if (accadd  >0 ||    accerror>0 ) {
			errorInfoText.setVisibility(View.VISIBLE);
			errorInfoText.setText(
					String.format("少收汇总：%s  增款汇总：%s", accerror,accadd));
			if (MenuManager.edition == InputMode.T9&& AppSettings.getInstance().getCurrentUser().getVersion()<0) {
				if (accerror>0) {
					accErrorEdit.setText(kuaiZhao.getAccerror());
				}
				if (accadd>0) {
					accAddEdit.setText(kuaiZhao.getAccadd());
				}
			}
			if (MenuManager.edition == InputMode.BS) {
				if (accerror > 0) {
					accErrorEdit.setText(kuaiZhao.getAccerror());
				}
				if (accadd > 0) {
					accAddEdit.setText(kuaiZhao.getAccadd());
				}
			}
		}else {
			errorInfoText.setVisibility(View.GONE);
		}

		// The fetcher defaults to the consignee, and all three date fields default to now in
		// "yyyy-MM-dd HH:mm", the same form showDatePicker produces.
		fetchManEdit.setText(kuaiZhao.getConsignee());
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		fetchDateEdit.setText(sdf.format(new Date()));
		sjHkinDateEdit.setText(sdf.format(new Date()));
		hkinDateEdit.setText(sdf.format(new Date()));
		// The warehouse-fee row is shown and filled only for this company id. saveFetchRecord
		// sends "accjincang" under the same condition.
		if (AppSettings.getInstance().companyId.equals("77703")){
			accJincangLayout.setVisibility(View.VISIBLE);
			accJincangEdit.setText(kuaiZhao.getAccjincang());
		}else{
			accJincangLayout.setVisibility(View.GONE);
		}
		accReduceEdit.setText(kuaiZhao.getAccreduce());
		// 重新获取最新的运单数据
		queryWaybillForUpdate();
	}

	/**
	 * Finds every view and binds the listeners. It must run before DataToUI, which writes to these
	 * views and relies on the watchers and dialogs created here.
	 */
	public void InitUI() {
		datePicker = new DateSelectDialog(this);
		new DateSelectDialog(this);
		bsiteText = (TextView) findViewById(R.id.tvBsite);
		esiteText = (TextView) findViewById(R.id.tvEsite);
		consigneeText = (TextView) findViewById(R.id.tvConsignee);
		consigneeTelText = (TextView) findViewById(R.id.tvConsigneetel);
		unitText = (TextView) findViewById(R.id.tvUnit);
		goodsProductQtyText = (TextView) findViewById(R.id.tvGoodsProductQty);
		billNoText = (TextView) findViewById(R.id.tvBillno);
		accArrivedContent = (LinearLayout) findViewById(R.id.rlAccarrivedContent);
		accHuokuanContent = (LinearLayout) findViewById(R.id.rlAcchuokuanContent);
		accJincangLayout=(LinearLayout)findViewById(R.id.llaccjincang);
		accJincangEdit=(EditText)findViewById(R.id.etAccjincang);
		fetchManEdit = (AutoCompleteTextView) findViewById(R.id.etFetchman);
		// Needs fetchManEdit to be assigned already, because bindFetcherAdapter attaches the
		// adapter only when it is passed that exact view.
		bindFetcherAdapter(fetchManEdit);
		fetchManCodeEdit = (EditText) findViewById(R.id.etFetchmancode);
		fetchDateEdit = (EditText) findViewById(R.id.etFetchdate);
		hkysDateEdit = (EditText) findViewById(R.id.etHkysdate);
		remarkEdit = (EditText) findViewById(R.id.etRemark);
		accArrivedEdit = (EditText) findViewById(R.id.etAccarrived);
		actualReceiptEdit = (EditText) findViewById(R.id.etShiShou);
		accErrorEdit = (EditText) findViewById(R.id.etAccerror);  //少收
		accAddEdit = (EditText) findViewById(R.id.etAccadd);
		hkinDateEdit = (EditText) findViewById(R.id.etHkindate);
		accReduceEdit = (EditText) findViewById(R.id.etAccreduce);
		accSrJincangEdit = (EditText) findViewById(R.id.etAccsrjincang);
		hkModifyReasonEdit = (EditText) findViewById(R.id.etHkmodifyreason);
		ydhkEdit = (EditText) findViewById(R.id.etYDHK);
		accHkChangeNumberEdit = (EditText) findViewById(R.id.etAcchkchangenumber);  //货款变动码洋
		shhkEdit = (EditText) findViewById(R.id.etSHHK);
		sjHkinDateEdit = (EditText) findViewById(R.id.etSJHkindate);
		hkChangeReasonEdit = (EditText) findViewById(R.id.etHkchangereason);  //货款变动原因
		addressText = (TextView) findViewById(R.id.tvaddress);
		autographImage = (ImageView) findViewById(R.id.ivAutograph);
		idCardImage = (ImageView) findViewById(R.id.ivIDCard);

		fetchDateSelectedImage = (ImageView) findViewById(R.id.ivFetchdateSelected);
		hkysDateSelectedImage = (ImageView) findViewById(R.id.ivHkysdateSelected);
		hkinDateSelectedImage = (ImageView) findViewById(R.id.ivHkindateSelected);
		sjHkinDateSelectedImage = (ImageView) findViewById(R.id.ivSJHkindateSelected);
		backQtyButton = (ImageButton) findViewById(R.id.ibBackqty);
		accArrivedCheck = (CheckBox) findViewById(R.id.chbAccarrived);
		accHuokuanCheck = (CheckBox) findViewById(R.id.chbAcchuokuan);
		bluetoothPrinterCheck = (CheckBox) findViewById(R.id.cbBluetoothPrinter);
		computerPrinterCheck = (CheckBox) findViewById(R.id.cbComputerPrinter);
		sendMessageShipperCheck = (CheckBox) findViewById(R.id.sendMessageShipper);
		sendMessageShipperCheck.setVisibility(View.VISIBLE);
		sendMessageConsigneeCheck = (CheckBox) findViewById(R.id.sendMessageConsignee);
		sendMessageConsigneeCheck.setVisibility(View.VISIBLE);
		photoNumberText = (TextView) findViewById(R.id.tvPhotoNumber);
		photoGrid = (GridView) findViewById(R.id.gvPhotoGridView);
		takePhotoBar = (CornerBar) findViewById(R.id.btnTakePhoto);
		saveButton = (Button) findViewById(R.id.btnSave);
		ScrollView svGoodsScroll= (ScrollView) findViewById(R.id.svGoodsScroll);
		LinearLayout llGoodsBottom= (LinearLayout) findViewById(R.id.llGoodsBottom);
		errorInfoText= (TextView) findViewById(R.id.labErrorInfo);

		payCheck = (CheckBox) findViewById(R.id.chbpay);
		printFetchUnitText = (TextView) findViewById(R.id.tvPrintFetchUnit);
		if (AppSettings.companyId.equals("95663"))
			printFetchUnitText.setVisibility(View.GONE);

		consigneeCallImage = (ImageView) findViewById(R.id.ivConsigneeCallPhone);
		// Runs only after every view it touches has been found. Calling it earlier would register
		// listeners on null fields.
		bindClickListeners();
		takePhotoBar.setCount(0);
		// The Bluetooth sign-slip checkbox starts checked when the "OpenPrintSign" setting is 1.
		bluetoothPrinterCheck.setChecked(AppSettings.getInt(this,"OpenPrintSign",0) == 1);
		if (AppSettings.getInstance().companyId.equals("57187")) {
			TextView tvAccsrjincang = (TextView) findViewById(R.id.tvAccsrjincangText);
			tvAccsrjincang.setText("垫付进仓费");
		}
		payCheck.setVisibility(AppSettings.paymentEnabled ? View.VISIBLE : View.GONE);//是否显示收款功能
		if (payCheck != null) {
			payCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Payment needs a member id in the argument config. Without one, the box is
					// unchecked again and a dialog explains why.
					if (TextUtils.isEmpty(AppSettings.getInstance().argConfig.getMEMBERID())) {
						AppHelper.showBluetoothUnpaidDialog(GoodsDetailNew_Activity.this);
						payCheck.setChecked(false);
					}
				}
			});
		}
		// Date fields cannot take focus, so they change only through showDatePicker. The
		// freight-due and waybill-payment fields are display-only.
		hkysDateEdit.setFocusable(false);
		fetchDateEdit.setFocusable(false);
		hkinDateEdit.setFocusable(false);
		sjHkinDateEdit.setFocusable(false);
		accArrivedEdit.setFocusable(false);
		ydhkEdit.setFocusable(false);
		// Both dialogs report button choices to OnRefreshData through this activity.
		readCardDialog = new MessageHelper(this);
		readCardDialog.setRefreshListener(this);
		readCardDialog.setMessage("读卡期间请勿把卡抽离感应部位");
		readCardDialog.setTitle("温馨提示");
		loadingDialog = new MessageHelper(this);
		loadingDialog.setRefreshListener(this);
		// Editing the actual receipt, editing the actual payment and showing the shortfall row
		// each depend on a separate permission code derived from tag.
		actualReceiptEdit.setEnabled(AppSettings.getInstance().hasPermission(tag+"_01"));
		shhkEdit.setEnabled(AppSettings.getInstance().hasPermission(tag+"_02"));
		if (!AppSettings.getInstance().hasPermission(tag+"_03")){
			findViewById(R.id.llAccError).setVisibility(View.GONE);
		}
	}

	/**
	 * 对话框回调
	 */
	@Override
	public void OnRefreshData(int posotion) {
		switch (posotion) {
			case 0:
				break;
			case 2:
				saveFetchRecord();
				break;
			case 66:
				setResult(Activity.RESULT_OK);
				finish();
				break;

		}

	}

	/**
	 * Any result other than RESULT_OK is ignored before anything is stored, including
	 * lastRequestCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		// Code 6 is the file picker: the URI is turned into a path first so savePhotoFromCamera
		// can scale it. Code 7 is the camera, whose target path was stored in photoPath before
		// launch.
		if (requestCode == 6) {
			try {
				photoPath = UriUtils.getFilePath(this,data.getData());
				savePhotoFromCamera();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 7) {
			try {
				savePhotoFromCamera();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 8) {
			// Code 8 returns the Matisse album selection. Each URI is resolved to a path and
			// copied in by addPhotos.
			List<Uri> mSelected = Matisse.obtainResult(data);
			List<String> picPathList = new ArrayList<>();
			for (int i = 0; i < mSelected.size(); i++) {
				picPathList.add(UriUtils.getFilePath(this,mSelected.get(i)));
			}
			String log = "Matisse.obtainResult picPathList = "+picPathList;
			addPhotos(picPathList);
		} else if (requestCode == 23) {
			// Code 23 returns the signature path, which is placed at the front of the photo list.
			signaturePath = data.getStringExtra("signpath");
			photoPaths.add(0, signaturePath);
			refreshPhotoGrid();
		}
		this.lastRequestCode = requestCode;
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					deviceAddress = data.getExtras().getString(AppSettings.getInstance().deviceAddressKey);
					data.getExtras().getString(AppSettings.getInstance().deviceNameKey);
					// Device-picker results must match a colon-separated six-byte MAC such as
					// 00:11:22:AA:BB:CC. Anything else returns before super.onActivityResult.
					if (!deviceAddress.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) {
						return;
					}
				}
				break;
			case 3:
				if (resultCode == Activity.RESULT_OK) {
					deviceAddress = data.getExtras().getString(AppSettings.getInstance().deviceAddressKey);
					if (!deviceAddress.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) {
						return;
					}
					// Code 3 reads the card ICCID with the chosen device; code 4 below starts an
					// ID-card read with it.
					readCardNumber();
				}
				break;
			// 识别选择蓝牙设备
			case 4:
				if (resultCode == Activity.RESULT_OK) {
					deviceAddress = data.getExtras().getString(AppSettings.getInstance().deviceAddressKey);
					data.getExtras().getString(AppSettings.getInstance().deviceNameKey);
					if (!deviceAddress.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) {
						return;
					}
					startCardRead();
				}
				break;
			case 2:
				if (resultCode == 100) {
					serverAddress = data.getExtras().getString("address");
					serverPort = data.getExtras().getInt("port");
					AppLog.debug("MAIN", "onActivityResult: " + serverAddress);
					AppLog.debug("MAIN", "onActivityResult: " + serverPort);
					connectServer();
				}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// The return-receipt toggle is handled apart from the chain below, and its icon mirrors
		// backQtyChecked.
		if (view == backQtyButton) {
			if (backQtyChecked) {
				backQtyButton.setBackgroundResource(R.mipmap.icon_clgl_nt_o);
				backQtyChecked = false;
			} else {
				backQtyButton.setBackgroundResource(R.mipmap.icon_clgl_n_o);
				backQtyChecked = true;
			}
		}

		// Each date icon opens the picker with its own type: 1 fetch date, 2 payment-received
		// date, 3 freight-in date, 4 actual payment-in date.
		if (view == hkinDateSelectedImage) {
			showDatePicker(3);
		}

		else if (view == hkysDateSelectedImage) {
			showDatePicker(2);
		}
		if (view == sjHkinDateSelectedImage) {
			showDatePicker(4);
		} else

		if (view == fetchDateSelectedImage) {  //提货日期
			showDatePicker(1);
		}

		else if (view == saveButton) {
			checkAndSave();

		} else if (view == takePhotoBar) {
			//照片张数控制  没有拍身份证且可拍多张
			if (!idCardPhotoAdded && allowMultiplePhotos) {
				if (photoPaths.size() > maxPhotoCount-1) {
					Toast.makeText(context, String.format("最多只能拍照%s张图片...", maxPhotoCount), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			//照片张数控制  拍了身份证且可拍多张
			if (idCardPhotoAdded && allowMultiplePhotos) {
				if (photoPaths.size() >maxPhotoCount ) {
					Toast.makeText(context, String.format("最多只能拍照%s张图片...", maxPhotoCount), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			//没有拍身份证且不可拍多张
			if (!idCardPhotoAdded && !allowMultiplePhotos) {
				if (photoPaths.size() > 0) {
					Toast.makeText(context, "最多只能拍照1张图片...", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			//拍了身份证且不可拍多张
			if (idCardPhotoAdded && !allowMultiplePhotos) {
				if (photoPaths.size() > 1) {
					Toast.makeText(context, "最多只能拍照1张图片...", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The "UsePicMoreChoice" setting, "1" by default, selects the multi-select album; any
			// other value shows the single pick/take popup.
			if (TextUtils.equals("1", AppSettings.getString(this,"UsePicMoreChoice", "1"))) {
				int count=0;
				if (idCardPhotoAdded) {
					// This is the number the album picker may select. With a maximum of 9 and 4
					// images, 6 may be chosen when an ID-card image is present and 5 otherwise.
					// Zero or less stops here.
					count=maxPhotoCount-photoPaths.size()+1;//已拍身份证多拍一张
				} else {
					count=maxPhotoCount-photoPaths.size();//没拍身份证
				}
				if (count<=0){
					Toast.makeText(getApplicationContext(),"可选图片已满"+maxPhotoCount+"张",Toast.LENGTH_SHORT).show();
					return;
				}
				openMatisse(count);
			} else {
				photoPopup = new PicturePickPopup(this, photoChoiceListener);
				photoPopup.showAtLocation((View) findViewById(R.id.gvPhotoGridView),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}else if (view==idCardImage){
			// NFC reading needs readerCallback, which initNfcCallback leaves null below KitKat, so
			// on those devices this branch is skipped.
			if (idCardScanMode.equals("NFC识别") && readerCallback != null) {//nfc 识别
				AppLog.debug("NFCTest","开始NFC功能");
				initNfc();
				NfcIdCardReader nfc=new NfcIdCardReader(GoodsDetailNew_Activity.this);
				nfc.startReading(nfcAdapter, GoodsDetailNew_Activity.this);

			} else if (idCardScanMode.equals("蓝牙识别")) {//蓝牙识别
				// A Bluetooth read needs a stored reader address. The counters are reset so the
				// new read starts a fresh attempt cycle.
				if (deviceAddress == null || deviceAddress.length() <= 0) {
					Toast.makeText(this, "请配对身份识别设备或选择身份识别设备", Toast.LENGTH_LONG).show();
					return;
				}
				readAttempts=0;
				idCardReadCount=0;
				startCardRead();
			} else {
				Toast.makeText(this, "请前往设置选择身份识别方式", Toast.LENGTH_LONG).show();
			}
		}else if (view == consigneeTelText||view==consigneeCallImage) {  //拨打电话
			// Dials the landline when present and otherwise the mobile number; with neither,
			// nothing happens.
			String phoneNo="";
			if (!TextUtils.isEmpty(kuaiZhao.getConsigneetel())||!TextUtils.isEmpty(kuaiZhao.getConsigneemb())){
				if (TextUtils.isEmpty(kuaiZhao.getConsigneetel())){
					phoneNo=kuaiZhao.getConsigneemb();
				}else {
					phoneNo=kuaiZhao.getConsigneetel();
				}
			}
			if(!TextUtils.isEmpty(phoneNo))
				AppHelper.dialPhone(this,phoneNo);
		} else if (view == autographImage){//签名
			// When a signature exists and the user confirms, the old path is removed from the list
			// (its file stays on disk) before the signature screen is opened again.
			if (!TextUtils.isEmpty(signaturePath)){
				UiDialog dialog=new UiDialog(context);
				dialog.setMessage("已经有手写签名了,是否重新签名?");
				dialog.addPlainButton("否");
				dialog.addBlueButton("是", new UiDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(UiDialog dialog, String button) {
						photoPaths.remove(signaturePath);
						signaturePath="";
						Intent intent = new Intent(context, SignatureActivity.class);
						startActivityForResult(intent, 23);
					}
				});
				dialog.show();
			}else{
				Intent intent = new Intent(GoodsDetailNew_Activity.this, SignatureActivity.class);
				startActivityForResult(intent, 23);
			}
		}
		else if (view==printFetchUnitText){
			showBluetoothAdapterCheck();
		}
		else if (view==bluetoothPrinterCheck){
			computerPrinterCheck.setChecked(false);
			bluetoothPrinterCheck.setChecked(false);
			showPrintDialog("");
		}
		else if (view==computerPrinterCheck){
			bluetoothPrinterCheck.setChecked(false);
			computerPrinterCheck.setChecked(false);
			showPrintDialog("");
		}
	}

	/**
	 * Restores the pending camera path before the layout is set, so a camera result that arrives
	 * after recreation finds its file.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath", "");
		}
		setContentView(R.layout.activity_goods_information);
		idCardScanMode = AppSettings.getString(this,"ScanIDCard", "");
		// InitUI must run before DataToUI, which writes to the views and whose refresh request
		// uses loadingDialog. context and handler are set only later, in initCardReaders.
		InitUI();
		DataToUI();
		initCardReaders();
		// Storage and phone-state permissions are requested only in NFC mode.
		if (idCardScanMode.equals("NFC识别")) {	//nfc识别
			requestPermissions();
		}
	}

	/**
	 * Keeps photoPath across recreation; the other photo state is not saved here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * Back is consumed when photos exist, so the user must confirm discarding them first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppLog.info("NewGoodsDetailActivity", "KeyEvent.KEYCODE_BACK");
			if (photoPaths != null && photoPaths.size() > 0) {
				confirmExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (photoPaths != null && photoPaths.size() > 0) {
				confirmExit();
				return pendingFinish;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		AppLog.debug("NewGoodsDetailActivity", "onPause");
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.debug("blue", "activity onStart");
	}

	/**
	 * Stops the reader service's server each time the activity leaves the foreground.
	 */
	@Override
	protected void onStop() {
		ReaderManagerService.stopServer();
		super.onStop();
	}

	/**
	 * progressDialog is created in initCardReaders, so this must not run before that.
	 */
	private void dismissProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Runs on the worker thread started by encryptInBackground and decrypts the masked phone, ID
	 * and bank fields of kuaiZhao for printing. After a failure, tryTimes goes 0, 1, 2, so there
	 * are three attempts before the failure is reported to the server. The values are then written
	 * back to the model whatever the outcome, and printing is posted to the UI thread.
	 */
	private void encryptAndSubmit() {
		List<EncryptionValue> list = new ArrayList<>();
		list.add(new EncryptionValue("shippermb", kuaiZhao.getShippermb(), MaskTypes.mobileNum));
		list.add(new EncryptionValue("consigneemb", kuaiZhao.getConsigneemb(), MaskTypes.mobileNum));
		list.add(new EncryptionValue("chauffermb", kuaiZhao.getChauffermb(), MaskTypes.mobileNum));
		list.add(new EncryptionValue("shippertel", kuaiZhao.getShippertel(), MaskTypes.telephoneNum));
		list.add(new EncryptionValue("consigneetel", kuaiZhao.getConsigneetel(), MaskTypes.telephoneNum));
		list.add(new EncryptionValue("sendmantel", kuaiZhao.getSendmantel(), MaskTypes.telephoneNum));
		list.add(new EncryptionValue("userphone", kuaiZhao.getUserphone(), MaskTypes.mobileNum));

		list.add(new EncryptionValue("shipperId",kuaiZhao.getShipperid(), MaskTypes.idNum));
		list.add(new EncryptionValue("consigneeidno",kuaiZhao.getConsigneeidno(), MaskTypes.idNum));
		list.add(new EncryptionValue("fetchmancode",kuaiZhao.getFetchmancode(), MaskTypes.idNum));
		list.add(new EncryptionValue("fetchagentcode",kuaiZhao.getFetchagentcode(), MaskTypes.idNum));

		list.add(new EncryptionValue("bankcode", kuaiZhao.getBankcode(), MaskTypes.cardNo));
		int tryTimes = 0;
		while (true) {
			if (EncryptedValueHelper.decryptValues(list)) {
				break;
			}
			if (tryTimes == 2) {
				ApiClient client = new ApiClient();
				client.postParsToAppUrl("安全改造", "签收打印脱敏解密失败", null);
				break;
			}
			tryTimes++;
		}

		AppHelper.setModelFields(kuaiZhao, list);
		loadingDialog.dismissDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startPrintTasks();
			}
		});
	}

	/**
	 * Shows the loading dialog and moves the decryption off the UI thread; encryptAndSubmit
	 * dismisses the dialog when it finishes.
	 */
	private void encryptInBackground() {
		loadingDialog.showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				encryptAndSubmit();
			}
		}).start();
	}

	/**
	 * Loads the waybill by unit only to show a basic print preview. The server copy keeps the
	 * local send quantity and is not stored in kuaiZhao. A failed request only dismisses the
	 * loading dialog.
	 */
	private void queryWaybillForPrint() {
		ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
		request.putParam("unit", kuaiZhao.getUnit());
		new HttpPostTask(request) {
			@Override
			public void beforeRequest() {
				super.beforeRequest();
				loadingDialog.showDialog();
				loadingDialog.setMessage("正在获取运单信息...");
			}

			@Override
			public void onResponse(String message, boolean success) {
				loadingDialog.dismissDialog();
				if (success) {
					try {
						// An empty array shows "not found"; a response that cannot be parsed shows
						// the raw server text as the error.
						List<KuaiZhao> list = JSON.parseArray(message, KuaiZhao.class);
						if (list == null || list.size() == 0) {
							loadingDialog.showError("查无运单...");
							return;
						}
						KuaiZhao kz = list.get(0);
						if (kuaiZhao != null) {
							kz.setSendqty(kuaiZhao.getSendqty());
						}
						kz.adapterKztoUI();
						kz.PrintDPM(kz.AdapterDPMUi(kz));
						if (AppSettings.getInstance().companyId.equals("70998")){
							kz.setFetchmadeby(AppSettings.getInstance().getCurrentUser().getUsername());
						}
						SignPrintDialog dialog = new SignPrintDialog(GoodsDetailNew_Activity.this, kz);
						dialog.setPrintMode(true);
						dialog.setTip("本次只打印运单基本信息，如需打印签收信息，请勾选下方 蓝牙签收单 或 电脑签收单 ,并完成签收!");
						dialog.setTemplateType(fetchType==5?3:4);
						dialog.show();
					} catch (Exception e) {
						loadingDialog.showError(message);
					}
				}
			}
		};
	}

	/**
	 * Same query as the print preview, but the result keeps the local quantity and send quantity
	 * and then replaces kuaiZhao, so a save made before it returns uses the intent's copy.
	 */
	private void queryWaybillForUpdate() {
		ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
		request.putParam("unit", kuaiZhao.getUnit());
		new HttpPostTask(request) {
			@Override
			public void beforeRequest() {
				super.beforeRequest();
				loadingDialog.showDialog();
				loadingDialog.setMessage("正在获取运单信息...");
			}

			@Override
			public void onResponse(String message, boolean success) {
				loadingDialog.dismissDialog();
				if (success) {
					try {
						List<KuaiZhao> list = JSON.parseArray(message, KuaiZhao.class);
						if (list == null || list.size() == 0) {
							loadingDialog.showError("查无运单...");
							return;
						}
						KuaiZhao kz = list.get(0);
						if (kuaiZhao != null) {
							kz.setQty(kuaiZhao.getQty());
							kz.setSendqty(kuaiZhao.getSendqty());
						}
						kz.adapterKztoUI();
						kz.PrintDPM(kz.AdapterDPMUi(kz));
						if (AppSettings.getInstance().companyId.equals("70998")){
							kz.setFetchmadeby(AppSettings.getInstance().getCurrentUser().getUsername());
						}
						kuaiZhao = kz;
					} catch (Exception e) {
						loadingDialog.showError(message);
					}
				}
			}
		};
	}

	/**
	 * Routes taps to onClick and recomputes amounts through two watchers. accErrorWatcher serves
	 * both the shortfall and surcharge fields, and accHkWatcher watches only the actual-payment
	 * field.
	 */
	private void bindClickListeners() {
		backQtyButton.setOnClickListener(this);
		hkysDateSelectedImage.setOnClickListener(this);
		fetchDateSelectedImage.setOnClickListener(this);
		hkinDateSelectedImage.setOnClickListener(this);
		consigneeTelText.setOnClickListener(this);
		autographImage.setOnClickListener(this);
		idCardImage.setOnClickListener(this);
		sjHkinDateSelectedImage.setOnClickListener(this);
		takePhotoBar.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		printFetchUnitText.setOnClickListener(this);
		accErrorEdit.addTextChangedListener(accErrorWatcher);
		accAddEdit.addTextChangedListener(accErrorWatcher);
		shhkEdit.addTextChangedListener(accHkWatcher);
		consigneeCallImage.setOnClickListener(this);

		// These listeners are registered before DataToUI calls setChecked(true), so that call also
		// fires them and shows the sections.
		accArrivedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					accArrivedContent.setVisibility(View.VISIBLE);
				}else{
					accArrivedContent.setVisibility(View.GONE);
				}
			}
		});
		accHuokuanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					accHuokuanContent.setVisibility(View.VISIBLE);
				}else{
					accHuokuanContent.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Dispatches reader messages: 0 carries card data, 50 follows a reader connect, 52 carries an
	 * NFC tag, 20 triggers an ICCID read, and 6 and -1 to -12 go to the failure path. Every other
	 * code falls through without action.
	 */
	class ActivityHandler extends Handler {

		@SuppressLint("HandlerLeak")
		ActivityHandler(GoodsDetailNew_Activity context) {

		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 6 is reported as an unauthorized device by wrapping that text in a new
				// message for onReaderFailure.
				case 6:
					Message m = new Message();
					m.obj = "设备未授权";
					onReaderFailure(m);
					break;
				case 20:
					if (lastRequestCode == 3) {
						readCardNumber();
					}
					break;
				case 0:
					onCardDataMessage(msg);
					break;
				// Sent by startCardRead and retryIdCardRead after connecting. The read with
				// argument 30 runs on its own thread and reports back through this handler.
				case 50:
					if (cardReady) {
						showProgressDialog();
						new Thread() {
							@Override
							public void run() {
								idCardReader.readCardWithTimeout(30);
							}
						}.start();
					}
					break;
				case 52:
					if (nfcHintDialog.isShowing()) {
						nfcHintDialog.cancel();
					}
					AppLog.debug("GoodsDetailActivity", "NFC 返回调用");
					showProgressDialog();
					// With the POS reader initialized, it is stopped; otherwise the tag is
					// connected to the NFC reader, and when that fails the progress dialog is
					// closed.
					if (nfcCardReader.initialized) {
						nfcCardReader.stop();
					} else {
						if (idCardReaderZ.connectTag((Tag) msg.obj)) {
							idCardReaderZ.stop();
						} else {
							dismissProgressDialog();
							AppLog.debug("MainActivity", "返回的Tag不可用");
						}
					}
					break;
				case 20000002:
					AppLog.debug("MainActivity", msg.obj.toString());
					break;
				case -12:
				case -11:
				case -10:
				case -9:
				case -8:
				case -7:
				case -6:
				case -5:
				case -4:
				case -3:
				case -2:
				case -1:
					onReaderFailure(msg);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Takes one high-accuracy location fix and passes it to searchGeocode. The loading dialog
	 * stays open through the geocode step, and the location client is destroyed after the first
	 * callback whether or not the fix succeeded.
	 */
	private void checkLocationRange() {
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		final AMapLocationClient locationClient = new AMapLocationClient(this);
		loadingDialog.showDialog();
		loadingDialog.setMessage("校验可签收范围中...");
		//定位回调监听器
		AMapLocationListener locationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation != null) {
					if (aMapLocation.getErrorCode() == 0) {
						double locationType = aMapLocation.getLocationType();//定位结果来源
						double latitude = aMapLocation.getLatitude();//纬度
						double longitude = aMapLocation.getLongitude();//经度
						double accuracy = aMapLocation.getAccuracy();//精度
						locationClient.stopLocation();
						searchGeocode(aMapLocation.getLatitude(), aMapLocation.getLongitude());
					} else {
						//定位失败
						loadingDialog.dismissDialog();
						loadingDialog.showError("定位失败，请检查是否打开手机定位!");
					}
				} else {
					//定位失败
					loadingDialog.dismissDialog();
					loadingDialog.showError("定位失败，请检查是否打开手机定位!");
				}
				locationClient.onDestroy();
			}
		};
		locationClient.setLocationListener(locationListener);
		//高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//只定位一次
		locationOption.setOnceLocation(true);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Returns false only for a missing fetcher or missing photos. It returns true even when saving
	 * waits on a dialog or on the location check.
	 */
	private boolean checkAndSave() {
		if (TextUtils.isEmpty(fetchManEdit.getText())) {
			Toast.makeText(context, "请输入提货人...", Toast.LENGTH_SHORT).show();
			return false;
		}
		skipPhotoUpload = false;
		// For delivery, with this company id and the send-check config set to "1", the distance
		// check runs first and saves by itself. It takes the place of the photo and tip checks
		// below.
		if (fetchType==6&&AppSettings.getInstance().companyId.equals("69980") && TextUtils.equals("1",AppSettings.getInstance().argConfig.getOpenSendCheck())) {
			// 送货签收需先校验当前位置与收货地址的距离
			checkLocationRange();
			return true;
		}
		// Without the save-without-photo permission at least one image is required. Otherwise,
		// when the fetch tip is enabled, the save waits for confirmation in a dialog that uses the
		// configured tip text or a default.
		boolean hasPermission = AppSettings.getInstance().hasPermission(tag + "_05");//是否允许不拍照保存
		String tip = "请确认是否已经拍照再保存";
		if (!hasPermission&&photoPaths.size()==0) {
			loadingDialog.showError("请确认是否已经拍照再保存");
			return false;
		} else if(TextUtils.equals("1", AppSettings.getInstance().argConfig.getIsShowFetchTip())) {
			if (!TextUtils.isEmpty(AppSettings.getInstance().argConfig.getFetchTipText())) {
				tip = AppSettings.getInstance().argConfig.getFetchTipText();
			}
			UiDialog dialog = new UiDialog(this);
			dialog.setMessage(tip);
			dialog.addButton("保存", new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String button) {
					saveFetchRecord();
				}
			});
			dialog.addPlainButton("取消");
			dialog.show();
		} else {
			saveFetchRecord();
		}

		return true;
	}

	/**
	 * Called from onReaderFailure. It reconnects and posts message 50 again only while no NFC tag
	 * has arrived and the attempt count is below maxReadAttempts.
	 */
	private void retryIdCardRead() {
		if (!tagDiscovered) {
			if (readAttempts < maxReadAttempts) {
				readAttempts++;
				cardReady = idCardReader.connectReader(deviceAddress);
				handler.sendEmptyMessage(50);
			}
		}
	}
	/**
	 * Sets nfcAdapter and reports when the device has no NFC or NFC is switched off.
	 */
	private void initNfc() {
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_LONG).show();
			return;
		}

		// 检查NFC是否启用
		if (!nfcAdapter.isEnabled()) {
			Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_LONG).show();
			return;
		}
		AppLog.debug("NFCTest", "初始化nfc成功");
	}
	/**
	 * Each discovered tag sets tagDiscovered and is posted to the handler as message 52. The catch
	 * covers platforms where the callback type cannot be loaded.
	 */
	private void initNfcCallback() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				readerCallback = new NfcAdapter.ReaderCallback() {
					@Override
					public void onTagDiscovered(Tag tag) {
						tagDiscovered = true;
						Message message = new Message();
						message.what = 52;
						message.obj = tag;
						handler.sendMessage(message);
					}
				};
			} else {
				readerCallback = null;
			}
		}catch (NoClassDefFoundError e){
			AppLog.debug("NewGoodsDetailActivity","android version too low, can not use nfc");
		}
	}

	/**
	 * Connects the Bluetooth reader on a worker thread. Message 50 then starts the read only if
	 * cardReady came back true.
	 */
	protected void startCardRead() {
		tagDiscovered = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				readAttempts++;
				cardReady = idCardReader.connectReader(deviceAddress);
				handler.sendEmptyMessage(50);
			}
		}).start();
	}

	/**
	 * Does nothing until both the address and the port are set, then gives the server to both card
	 * readers.
	 */
	private void connectServer() {
		if (serverAddress.equals("") || serverPort == 0) {
			return;
		}
		idCardReader.clearManagerHost(false);
		idCardReaderZ.setServer(serverAddress, serverPort);
		idCardReader.setServerAddress(serverAddress, serverPort);
	}

	/**
	 * The dialog cannot be cancelled by the user; only dismissProgressDialog closes it.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("加载中..");
	}

	/**
	 * The printing path needs an enabled Bluetooth adapter. When it is off, the enable request is
	 * started and the user must tap again once it is on.
	 */
	private void showBluetoothAdapterCheck() {
		BluetoothAdapter bluetoothAdapter = null;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null == bluetoothAdapter) { // Device does not support Bluetooth
			Toast.makeText(getApplicationContext(), "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
			return;
		}
		// Check whether bluetooth was opened
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 2);
			return;
		}
		if (kuaiZhao == null) {
			Toast.makeText(getApplicationContext(), "运单信息异常，请退出签收页面再进!", Toast.LENGTH_SHORT).show();
			return;
		}
		queryWaybillForPrint();
	}

	/**
	 * Creates the adapter once over photoPaths and afterwards only refreshes the counter and the
	 * grid. Call it after every change to the list.
	 */
	private void refreshPhotoGrid() {
		if (photoAdapter == null) {
			photoAdapter = new PhotoAdapter(this, photoPaths);
			photoGrid.setAdapter(photoAdapter);
			photoAdapter.setOnPhotoDeleteListener(new PhotoAdapter.OnPhotoDeleteListener() {
				@Override
				public void onDelete(final String photoPath, final int postiton) {
					UiDialog dialog = new UiDialog(GoodsDetailNew_Activity.this);
					dialog.setMessage("是否删除该图片?");
					dialog.addPlainButton("取消");
					dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
						@Override
						public void onButtonClick(UiDialog dialog, String button) {
							try {
								//清理掉临时的本地图片
								FileUtils.deleteFile(photoPaths.get(postiton));
								String photoPath=photoPaths.remove(postiton);
								if (photoPath.equals(signaturePath)){
									signaturePath="";
								}
								photoAdapter.notifyDataSetChanged();
								takePhotoBar.setCount(photoPaths.size());
								photoNumberText.setText(photoPaths.size() + "/" + maxPhotoCount);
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
		if (allowMultiplePhotos)
			photoNumberText.setText(photoPaths.size() + "/" + maxPhotoCount);
		else
			photoNumberText.setText(photoPaths.size() + "/" + 1);
		takePhotoBar.setCount(photoPaths.size());
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Nothing is requested before Android 6 or when both permissions are already granted;
	 * otherwise both are requested with code 81.
	 */
	private void requestPermissions() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		boolean permissionsGranted = ContextCompat
				.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat
				.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED;
		if (permissionsGranted) {
			return;
		}
		ActivityCompat.requestPermissions(this,
				new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE},
				81);
	}

	private void showProgressDialog() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * On confirm, deletes every image file in the list (the signature included), empties it, and
	 * finishes with pendingFinish set.
	 */
	private void confirmExit() {
		UiDialog dialog = new UiDialog(this);
		dialog.setMessage("若退出将不保存图片，是否退出？");
		dialog.addPlainButton("取消");
		dialog.addBlueButton("确定",new UiDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(UiDialog dialog, String button) {
				try {
					for (int i=0;i<photoPaths.size();i++){
						FileUtils.deleteFile(photoPaths.get(i));
					}
					photoPaths.clear();
					pendingFinish=true;
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Queues the chosen sign slips and always finishes with RESULT_OK, even when no printer is
	 * checked. printerMode 0 sends jobs to PrintThread, and any other value to PrintManager.
	 */
	private void startPrintTasks() {
		String log = "toBuildPrinterTask ConstValues.isencrypt = " + AppSettings.isEncrypted;
		if (bluetoothPrinterCheck.isChecked()) {
			// 打印签收单
			if (!TextUtils.isEmpty(signaturePath) && LabelDatabaseReader.hasSignPicture(AppSettings.tydDeviceName,AppSettings.tihuoTemplate)){
				FileInputStream fileInputStream = null;
				try {
					File file=new File(signaturePath);
					fileInputStream = new FileInputStream(file);
					byte[] content=new byte[(int) file.length()];
					fileInputStream.read(content);
					kuaiZhao.setSignpic(content);
				} catch (Exception e) {
					AppLog.debug("NewGoodsDetailActivity", "read sign picture failed " + e);
					Toast.makeText(getApplicationContext(), "手写签名读取失败", Toast.LENGTH_SHORT).show();
				} finally {
					if (fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}

			if (AppSettings.printerMode==0) {
				PrintThread.getInstance().addTemplatePrintTask(fetchType == 5 ? 3 : 4, kuaiZhao, 1, printMode, printTitle);
			}else {
				PrintManager.getInstance().addCommandWithTemplate(fetchType == 5 ? 3 : 4, kuaiZhao, 1, printMode, printTitle);
			}
			Toast.makeText(getApplicationContext(), "打印任务已经提交到后台打印任务...", Toast.LENGTH_LONG).show();
		}
		if (computerPrinterCheck.isChecked()) {
			// 电脑签收单
			if (AppSettings.netPrintMode == 0) {
				if (AppSettings.printerMode==0) {
					PrintThread.getInstance().addPrintTask(7, kuaiZhao, 1, printMode);
				}else {
					PrintManager.getInstance().addCommand(7, kuaiZhao, 1, printMode);
				}
			} else {
				if (AppSettings.printerMode==0) {
					PrintThread.getInstance().addPrintTask((fetchType == 5 ? 7 : 22), kuaiZhao, 1, printMode);
				}else
				PrintManager.getInstance().addCommand((fetchType == 5 ? 7 : 22), kuaiZhao, 1, printMode);
			}

		}
		AppLog.debug("NewGoodsDetailActivity", "OnRefreshData " + " Type 0 " + " FectchType : " + fetchType);

		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Opens the album with capture enabled through the app's file provider and a selection cap
	 * computed in onClick. The result returns with code 8.
	 */
	private void openMatisse(int maxSelectable) {
		// 开启相册界面
		try {
			SelectionCreator creator = Matisse.from(this).choose(MimeType.ofImage());
			creator.countable(true);
			creator.capture(true);
			creator.captureStrategy(new CaptureStrategy(true, "com.qualaro.t9.fileprovider"));
			creator.maxSelectable(maxSelectable);//最多可选数量
			creator.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
			creator.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			creator.thumbnailScale(0.85f);
			creator.imageEngine(new GlideImageEngine());
			creator.forResult(8);
		} catch (Exception e) {
			e.printStackTrace();
			String log = "morePhotoChoiceUI Exception " + e.getMessage();
		}
	}

	/**
	 * Re-registers the listener on each call, so the most recent dateType decides which field is
	 * set. The chosen day is joined with the current time, which has a leading space, giving
	 * "yyyy-MM-dd HH:mm".
	 */
	private void showDatePicker(final int dateType) {
		if (datePicker == null)
			datePicker = new DateSelectDialog(this);
		datePicker.show();
		datePicker.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
			@Override
			public void OnSelectDate(Date date) {
				SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");
				String time = sdf.format(new Date(System.currentTimeMillis()));//系统当前时间
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				switch (dateType) {
					case 1:  //提货日期
						fetchDateEdit.setText(format.format(date) + time);
						break;
					case 2:
						hkysDateEdit.setText(format.format(date)+time);
						break;
					case 3:
						hkinDateEdit.setText(format.format(date)+time);
						break;
					case 4:
						sjHkinDateEdit.setText(format.format(date)+time);
						break;
				}
				AppLog.debug("NewGoodsDetailActivity","OnSelectDate date = "+format.format(date)+time);
			}

		});
	}

	/**
	 * Opens payment for this one waybill; the unit is sent with a trailing "@" and pay type 1.
	 */
	private void openReceivables(String unit) {
		Intent intent = new Intent(this, ReceivablesNewActivity.class);
		intent.putExtra("UnitStr", unit + "@");
		intent.putExtra("PayType", 1);
		startActivity(intent);
	}

	/**
	 * The confirm callback is the only place that stores the print choice and title and sets the
	 * two printer checkboxes.
	 */
	private void showPrintDialog(String declareStatus) {
		SignPrintDialog dialog = new SignPrintDialog(this, kuaiZhao);
		dialog.setPrintMode(false);
		if (!TextUtils.isEmpty(declareStatus)){
			dialog.setTip(declareStatus);
		}
		dialog.setTemplateType(fetchType==5?3:4);
		dialog.setListener(new SignPrintDialog.OnConfirmListener() {
			@Override
			public void onConfirm(int choice, String title, boolean bluetoothPrinter, boolean computerPrinter) {
				printMode = choice;
				printTitle = title;
				bluetoothPrinterCheck.setChecked(bluetoothPrinter);
				computerPrinterCheck.setChecked(computerPrinter);
			}
		});
		dialog.show();
	}
	/**
	 * Builds the sign request from the form and sends it. Empty amount fields are sent as "0", and
	 * each settlement date is sent only when its checkbox is ticked. The response goes on to photo
	 * upload, notifications, SMS, payment and printing.
	 */
	private void saveFetchRecord() {
		ServiceRequest2 serviceRequest2 = new ServiceRequest2("USP_ADD_FETCH_Ex_APP_V3_1");
		String accarrivedstate = "0";
		String accarriveddate = "";
		if (accArrivedCheck.isChecked()) {
			accarriveddate = hkinDateEdit.getText().toString();
			accarrivedstate = "1";
		}
		String accdaishoustate = "0";
		String accoperhkindate = "";
		if (accHuokuanCheck.isChecked()) {
			accoperhkindate = sjHkinDateEdit.getText().toString();
			accdaishoustate = "1";
		}
		final String fetchmancode=fetchManCodeEdit.getText().toString();
		serviceRequest2.putParam("unit", kuaiZhao.getUnit());
		serviceRequest2.putParam("fetchman", fetchManEdit.getText().toString());
		serviceRequest2.putParam("fetchmancode", fetchmancode);
		serviceRequest2.putParam("fetchmadeby", AppSettings.getInstance().getCurrentUser().getUsername());
		serviceRequest2.putParam("fetchagent","");
		serviceRequest2.putParam("fetchagentcode", "");
		serviceRequest2.putParam("fetchremark", remarkEdit.getText().toString());
		serviceRequest2.putParam("fetchwebid", AppSettings.getInstance().getCurrentUser().getWebid());
		serviceRequest2.putParam("accoperarrivedstate", accarrivedstate);
		serviceRequest2.putParam("accoperhkstate", accdaishoustate);
		if (backQtyChecked) {
			serviceRequest2.putParam("backqtystate", "1");
		} else {
			serviceRequest2.putParam("backqtystate", "0");
		}
		serviceRequest2.putParam("type",""+fetchType);
		serviceRequest2.putParam("fetchdate",fetchDateEdit.getText().toString()); //提货日期
		serviceRequest2.putParam("accoperaccarrivederror",accErrorEdit.getText().toString().equals("") ? "0" : accErrorEdit.getText().toString()); //少收
		serviceRequest2.putParam("accchangereason",hkModifyReasonEdit.getText().toString()); //货款变更原因
		serviceRequest2.putParam("accoperhkchangenumber",accHkChangeNumberEdit.getText().toString().equals("") ? "0" : accHkChangeNumberEdit.getText().toString()); //货款变动码洋
		serviceRequest2.putParam("accoperhkchangereason",hkChangeReasonEdit.getText().toString()); //货款变动原因
		serviceRequest2.putParam("backdate","");  //退货日期
		serviceRequest2.putParam("backremarkone",""); //退货备注
		serviceRequest2.putParam("accerror",accErrorEdit.getText().toString().equals("") ? "0" : accErrorEdit.getText().toString());  //少收
		serviceRequest2.putParam("accreduce", accReduceEdit.getText().toString().equals("") ? "0" : accReduceEdit.getText().toString());  //实退回扣码洋
		serviceRequest2.putParam("backesitesignman",""); //退货发件站签收人
		serviceRequest2.putParam("site",AppSettings.getInstance().getCurrentUser().getBSite());
		serviceRequest2.putParam("accadd", accAddEdit.getText().toString().equals("") ? "0" : accAddEdit.getText().toString());  //增款
		serviceRequest2.putParam("accsrjincang",accSrJincangEdit.getText().toString().equals("") ? "0" : accSrJincangEdit.getText().toString());  //已收进仓反款
		serviceRequest2.putParam("oldaccsrjincang","");
		serviceRequest2.putParam("accoperarriveddate",accarriveddate);
		serviceRequest2.putParam("accoperhkindate",accoperhkindate);
		if (AppSettings.getInstance().companyId.equals("77703")){
			serviceRequest2.putParam("accjincang",accJincangEdit.getText().toString().equals("")?"0":accJincangEdit.getText().toString());
		}
		// Automatic write-off is requested only when the config's check-in setting is "1" and the
		// user has the permission. It is "1" when freight due is positive and its box is ticked,
		// or when freight is 0 and a positive collection is ticked. Freight 50 with only the
		// collection box ticked sends "0".
		if (AppSettings.getInstance().argConfig.getCheckInBusiness().equals("1")) {
			if (AppSettings.getInstance().hasPermission("app_5802")){
				float fetchTypeAccdaishou = Float.parseFloat(TextUtils.isEmpty(kuaiZhao.getAccdaishou()) ? "0" : kuaiZhao.getAccdaishou());//代收货款
				float fetchTypeAccarrived = Float
						.parseFloat(TextUtils.isEmpty(kuaiZhao.getAccarrived()) ? "0" : kuaiZhao.getAccarrived());
				serviceRequest2.putParam("autohx", ((fetchTypeAccarrived > 0 && accArrivedCheck.isChecked()) ||
						(fetchTypeAccarrived==0&&fetchTypeAccdaishou>0&&accHuokuanCheck.isChecked()))? "1" : "0");
			}
		}

		new HttpPostTask(serviceRequest2) {
			@Override
			public void beforeRequest() {
				super.beforeRequest();
				loadingDialog.showDialog();
				loadingDialog.setMessage("正在保存中...");
			}

			@Override
			public void onResponse(String message, boolean success) {
				loadingDialog.dismissDialog();
				String tagWeixin;
				boolean bsEdition;
				try {
					JSONArray array = JSON.parseArray(message);
					JSONObject result = (JSONObject) array.get(0);
					// A first result whose "num" is not positive ends the flow silently, with no
					// upload, SMS or print.
					if (result.getInteger("num") <= 0) {
						return;
					}

					// The saved values are copied into kuaiZhao so the SMS and print steps show
					// what was submitted.
					kuaiZhao.setFetchdate(fetchDateEdit.getText().toString());
					kuaiZhao.setFetchman(fetchManEdit.getText().toString());
					kuaiZhao.setFetchmancode(fetchManCodeEdit.getText().toString());
					kuaiZhao.setFetchmadeby(AppSettings.getInstance().getCurrentUser().getUsername());
					kuaiZhao.setAccerror(accErrorEdit.getText().toString().equals("") ? "0" : accErrorEdit.getText().toString());
					kuaiZhao.setAccadd(accAddEdit.getText().toString().equals("") ? "0" : accAddEdit.getText().toString());
					kuaiZhao.setAccreduce(accReduceEdit.getText().toString().equals("") ? "0" : accReduceEdit.getText().toString());
					kuaiZhao.setAccjincang(accSrJincangEdit.getText().toString().equals("")?"0":accSrJincangEdit.getText().toString());  //已收进仓反款
					if (MenuManager.edition == InputMode.BS) {
						kuaiZhao.setAccsrjincang(accSrJincangEdit.getText().toString().equals("") ? "0" : accSrJincangEdit.getText().toString()); //已收进仓反款
					}

					if (!skipPhotoUpload) {
						int photoUploadCount = 0;
						// The signature is recorded with type "15" and removed from the list
						// first, so the loop records only the other images (type "2"). The upload
						// service then receives the unit.
						if (!TextUtils.isEmpty(signaturePath)) {
							PicPath path = new PicPath();
							path.setPath(signaturePath);
							path.setType("15");
							path.setUnit(unitText.getText().toString());
							path.Create(AppSettings.getInstance().personDb);
							photoUploadCount++;
							photoPaths.remove(signaturePath);
						}

						if (photoPaths != null && photoPaths.size() > 0) {
							for (int i = 0; i < photoPaths.size(); i++) {
								PicPath path = new PicPath();
								path.setPath(photoPaths.get(i));
								path.setType(2 + "");
								path.setUnit(unitText.getText().toString());
								path.Create(AppSettings.getInstance().personDb);
								photoUploadCount++;
							}
							photoPaths.clear();
						}
						if (photoUploadCount != 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(GoodsDetailNew_Activity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
									Intent intent = new Intent(GoodsDetailNew_Activity.this, UpdateImageService.class);
									intent.putExtra("LQ_INTENT_UPDATE_UNIT", unitText.getText().toString());
									startService(intent);
								}
							});
						}
					}

					if (fetchType == 5) {
						tagWeixin = "提货签收";
					} else {
						tagWeixin = "送货签收";
					}
					//微信公众号推送
					bsEdition = MenuManager.edition == InputMode.BS;
					// BS edition pushes through WeixinPusher inside this try block; other editions
					// use WeixinNotifier below, whose failure shows an error without stopping the
					// flow.
					if (bsEdition) {
						new WeixinPusher(GoodsDetailNew_Activity.this, "已" + tagWeixin, tagWeixin, kuaiZhao);
					}
				} catch (Exception e) {
					// When the request failed with no message, a fixed encryption-failure text is
					// shown instead of an empty one.
					loadingDialog.showError(!success && TextUtils.isEmpty(message) ? "数据加密失败,请重新操作!" : message);
					return;
				}
				if (!bsEdition) {
					try {
						new WeixinNotifier(GoodsDetailNew_Activity.this, kuaiZhao.getUnit(), "已" + tagWeixin,
								AppSettings.getInstance().argConfig.getWxsendtype(), loadingDialog);
					} catch (Exception e) {
						try {
							loadingDialog.showError(e.getMessage());
						} catch (Exception e1) {
							loadingDialog.showError(message);
							return;
						}
					}
				}
				try {
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// SMS go to the shipper and/or the consignee according to the
								// checkboxes, with the pickup form for type 5 and the delivery
								// form for type 6. Other types send nothing.
								if (sendMessageShipperCheck.isChecked()) {//发货人
									if (fetchType==5){
										try {
											new SmsSender(GoodsDetailNew_Activity.this)
													.sendPickupSigned(kuaiZhao, SmsSender.SmsParty.发货人);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
									if (fetchType==6){
										try {
											new SmsSender(GoodsDetailNew_Activity.this)
													.sendDeliverySignedSms(kuaiZhao, SmsSender.SmsParty.发货人);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
								if (sendMessageConsigneeCheck.isChecked()) {//收货人
									kuaiZhao.setFetchdate(fetchDateEdit.getText().toString());
									kuaiZhao.setFetchman(fetchManEdit.getText().toString());
									if (fetchType==5){
										try {
											new SmsSender(GoodsDetailNew_Activity.this)
													.sendPickupSigned(kuaiZhao, SmsSender.SmsParty.收货人);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
									if (fetchType==6){
										try {
											new SmsSender(GoodsDetailNew_Activity.this)
													.sendDeliverySignedSms(kuaiZhao, SmsSender.SmsParty.收货人);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							}
						});
					} catch (Exception e) {
					}

					if (payCheck.isChecked()) {
						openReceivables(kuaiZhao.getUnit().toString());
					}
					// Both branches end in startPrintTasks, which finishes the activity. With
					// encryption on, masked fields are decrypted in the background first.
					if (AppSettings.isEncrypted == 1) {
						encryptInBackground();
					} else {
						startPrintTasks();
					}
				} catch (Exception e) {
					loadingDialog.showError(message);
				}
			}

			// Runs before sending. With encryption on and a non-empty ID code, it replaces
			// "fetchmancode" with its encrypted value. Returning false stops the request.
			@Override public boolean validate(ServiceRequest2 request) {
				//加密fetchmancode
				if (AppSettings.isEncrypted!=1)
					return true;
				if (TextUtils.isEmpty(fetchmancode)) {
					return true;
				}
				if (AppSettings.isEncrypted!=1)
					return true;
				List<EncryptionValue> fields = new ArrayList<>();
				fields.add(new EncryptionValue("fetchmancode", request.getParam( "fetchmancode"),
						MaskTypes.idNum));

				// Because of short-circuit order, encryptValues runs before the counter is tested.
				// A value that never encrypts is therefore tried four times (tryTimes 0 to 3), and
				// then the request is not sent.
				boolean encrypted = false;
				for (int tryTimes = 0; !(encrypted = EncryptedValueHelper.encryptValues(fields)) && tryTimes != 3; tryTimes++) {
				}
				if (!encrypted) return false;
				for (EncryptionValue field : fields) {
					request.putParam(field.name, field.value);
				}
				return true;
			}
		};
	}

 	/**
 	 * Sets context and the static handler before the readers are created, because the readers post
 	 * to that handler and the Toasts in onClick use context. It also keeps the screen on and loads
 	 * the saved reader address.
 	 */
 	public void initCardReaders(){

		context=this;
		handler=new ActivityHandler(this);
		bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		if (null == bluetoothAdapter) { //Device does not support Bluetooth
			Toast.makeText(this, "Bluetooth is not avaitvle", Toast.LENGTH_LONG).show();
		}
		nfcHintDialog=new AlertDialog.Builder(this).setTitle("提示").
				setMessage("请把身份证慢慢贴近NFC模块...").create();
		try {
			idCardReaderZ=new NfcCardReader(handler,this,"YOUR_READER_ACCOUNT","YOUR_READER_PASSWORD","YOUR_READER_APP_KEY");
			idCardReader=new CardReader(handler,this,"YOUR_READER_ACCOUNT","YOUR_READER_PASSWORD","YOUR_READER_APP_KEY");
			nfcCardReader=new PosCardReader(handler,this,"YOUR_READER_ACCOUNT","YOUR_READER_PASSWORD","YOUR_READER_APP_KEY");
		}catch (Exception e){
			AppLog.debug("------------>",e.toString());
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initProgressDialog();
		// Cleared here, then replaced by the saved "SRAdress" value at the end of this method.
		deviceAddress=null;
		initNfcCallback();
		idCardReader.setListener(new IDecodeIDServerListener() {
			@Override
			public void getThisServer(String address, int port) {
				// Both readers report a decode server as "address-port" in a message with code
				// 5555.
				handler.obtainMessage(5555, address + "-" + port).sendToTarget();
			}
		});
		idCardReaderZ.setDecodeListener(new IDecodeIDServerListener() {
			@Override
			public void getThisServer(String address, int port) {
				handler.obtainMessage(5555, address + "-" + port).sendToTarget();
			}
		});
		deviceAddress = AppSettings.getString(this,"SRAdress", "");
		AppSettings.getString(this,"SRName", "");
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Connects and reads the ICCID into a 20-byte buffer on a background task. Results 0 and 1
	 * show the buffer under two card-state titles, and any other result, including a failed
	 * connect (-1), shows an error.
	 */
	protected void readCardNumber() {
		final ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setMessage("正在读取卡号...");
		pDialog.show();

		final byte[] iccid = new byte[20];
		new AsyncTask<Object, Object, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				if (idCardReader.connectReader(deviceAddress)) {
					return idCardReader.readIccid(iccid);
				}
				return -1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				pDialog.dismiss();
				AppLog.debug("", result + "");
				if (result == 0) {
					new AlertDialog.Builder(GoodsDetailNew_Activity.this).setTitle("此卡是白卡").setMessage(new String(iccid))
							.setPositiveButton("关闭", null).create().show();
				} else if (result == 1) {
					new AlertDialog.Builder(GoodsDetailNew_Activity.this).setTitle("此卡是成卡").setMessage(new String(iccid))
							.setPositiveButton("关闭", null).create().show();
				} else {
					new AlertDialog.Builder(GoodsDetailNew_Activity.this).setTitle("错误").setMessage("读卡错误").setPositiveButton("关闭", null).create()
							.show();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Scales the file at photoPath into storageRoot under a timestamp name and moves photoPath to
	 * the copy. One company id uses the sampled 1440x2560 decode. It returns 0 only when the
	 * source is missing; a failed scale shows an error but still returns 1.
	 */
	public int savePhotoFromCamera() throws IOException {
		File photo = new File(photoPath);
		if (!photo.exists()){
			loadingDialog.showError("拍照图片失败!");
			return 0;
		}
		String filePath = AppSettings.storageRoot+"/"+new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
		Bitmap bitmap = null;
		if (AppSettings.getInstance().companyId.equals("71633")) {
			bitmap = ImageUtils.decodeSampledBitmapDefault(photoPath, filePath, 1440, 2560);
		}else {
			bitmap = ImageUtils.loadScaledBitmap(photoPath, filePath);
		}
		photoPath = filePath;
		if (bitmap != null) {
			photoPaths.add(filePath);
			refreshPhotoGrid();
		} else {
			loadingDialog.showError("缩放图片失败!");
		}
		return 1;
	}

	/**
	 * NFC result: "-1" means nothing was read. Otherwise the name and ID number fill the form, and
	 * a generated card image must save before it is added as the ID photo.
	 */
	@Override
	public void onCardRead(String jsonStringIdcard) {
		if (jsonStringIdcard.equals("-1"))
			return;
		IdCard card=JSON.parseObject(jsonStringIdcard, IdCard.class);
		fetchManCodeEdit.setText(card.getIdCardInfot().getIdnum());
		fetchManEdit.setText(card.getIdCardInfot().getName());
		Bitmap bitmap = ImageUtils.createIdCardBitmapFromCard(this, card);
		String filePath = AppSettings.storageRoot+"/"+new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
		if (!ImageUtils.saveBitmap(filePath, bitmap)) {
			Toast.makeText(this, "生成图片失败...", Toast.LENGTH_SHORT).show();
			return;
		}
		photoPath = filePath;
		if (bitmap != null) {

			photoPaths.add(filePath);
			idCardPhotoAdded = true;
			// After more than three images, the grid height is set to the screen width so the
			// extra rows fit.
			if (photoPaths.size() > 3) {
				ViewGroup.LayoutParams layoutParams = photoGrid.getLayoutParams();
				layoutParams.height = AppSettings.screenWidth;
				photoGrid.setLayoutParams(layoutParams);
			}
			refreshPhotoGrid();
		} else {
			loadingDialog.showError("缩放图片失败!");
		}
		if (allowMultiplePhotos) {
			photoNumberText.setText(photoPaths.size() + "/" + maxPhotoCount);
		} else {
			photoNumberText.setText(photoPaths.size() + "/" + 1);
		}
		takePhotoBar.setCount(photoPaths.size());
		Toast.makeText(this, "读卡成功", Toast.LENGTH_LONG).show();
	}
	/**
	 * Closes the progress dialog and passes the card on; a payload of the wrong type is dropped
	 * silently.
	 */
	private void onCardDataMessage(Message msg) {
		dismissProgressDialog();
		try {
			onIdentityCard((IdentityCardZ) msg.obj);
		} catch (Exception e) {

		}

	}

	private void onIdentityCard(final IdentityCardZ idc) {
		if (idc == null) {
			AppLog.debug("DEBUG", "数据为空,无法显示");
			return;
		}
		// The form, vibration and card image change only when the card number differs from the one
		// in the field, so reading the same card again adds no duplicate image.
		if (!fetchManCodeEdit.getText().equals("") && !fetchManCodeEdit.getText().toString().equals(idc.cardNo)) {
			vibrator.vibrate(150);
			fetchManCodeEdit.setText(idc.cardNo);
			fetchManEdit.setText(idc.name);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = ImageUtils.createIdCardBitmap(GoodsDetailNew_Activity.this, idc);
					String filePath = AppSettings.storageRoot +"/"+ new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
					ImageUtils.saveBitmap(filePath, bitmap);
					photoPath = filePath;
					if (bitmap != null) {
						photoPaths.add(filePath);
						idCardPhotoAdded = true;
						if (photoPaths.size() > 3) {
							ViewGroup.LayoutParams layoutParams = photoGrid.getLayoutParams();
							layoutParams.height = AppSettings.screenWidth;
							photoGrid.setLayoutParams(layoutParams);
						}
						refreshPhotoGrid();
					} else {
						loadingDialog.showError("缩放图片失败!");
					}
					Toast.makeText(GoodsDetailNew_Activity.this, "读卡成功", Toast.LENGTH_LONG).show();
				}
			});
		}

		// A non-empty UUID is shown together with the card's time tag and signature. The read
		// count goes up for every non-null card, including repeats.
		String UUID = idc.UUID;
		if (UUID != null && !UUID.equals("")) {
			Toast.makeText(context, "UUID: " + idc.UUID + " timeTag: " + idc.timeTag + " sign: " + idc.nfcSignature,
					Toast.LENGTH_LONG).show();
		}
		AppLog.debug("NewGoodsDetailActivity","读卡成功!");
		idCardReadCount++;
	}
	/**
	 * Closes the progress dialog and tries one more Bluetooth connect through retryIdCardRead.
	 */
	private void onReaderFailure(Message msg) {
		dismissProgressDialog();
		Object result = msg.obj;
		retryIdCardRead();
	}

	/**
	 * Creates the party source lazily and attaches autocomplete only to the fetcher field. Picking
	 * an entry fills both the name and the ID number.
	 */
	private void bindFetcherAdapter(AutoCompleteTextView autoCompleteTextView) {
		if (fetcherSource == null) {
			fetcherSource = new PartyDao();
		}

		if (autoCompleteTextView == fetchManEdit) {
			final PersonAdapter adapter = new PersonAdapter<>(this, fetcherSource, "Fetcher");
			fetchManEdit.setAdapter(adapter);

			fetchManEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Fetcher fetcher = (Fetcher) adapter.getItem(position);
					fetchManEdit.setText(fetcher.getFetcher());
					fetchManCodeEdit.setText(fetcher.getFetchmancode());
				}
			});
		}

	}

	/**
	 * Geocodes the receiver address and compares the straight-line distance from the fix with the
	 * configured range in kilometres. An unset or zero range counts as 1 km, so 1500 m gives 1.5
	 * and is refused. Only code 1000 is treated as success.
	 */
	private void searchGeocode(final double latitude, final double longitude) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
				if (i == 1000) {
					loadingDialog.dismissDialog();
					if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
							geocodeResult.getGeocodeAddressList().size() > 0) {
						GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
						LatLonPoint latitudeAndLongitude = address.getLatLonPoint();
						double addressLat = latitudeAndLongitude.getLatitude();
						double addressLon = latitudeAndLongitude.getLongitude();
						LatLng latLng = new LatLng(latitude, longitude);
						LatLng toAddressLatLng = new LatLng(addressLat, addressLon);
						double sendSignRange= NumberUtils.parseDoubleOrZero(AppSettings.getInstance().argConfig.getSendSignRange());
						if (sendSignRange==0){
							sendSignRange=1;
						}
						if (AMapUtils.calculateLineDistance(latLng, toAddressLatLng) / 1000 > sendSignRange) {
							loadingDialog.showError("当前位置与送货目的地距离超过"+sendSignRange+"公里,不能签收!");
						} else {
							saveFetchRecord();
						}

					} else {
						loadingDialog.dismissDialog();
						loadingDialog.showError("请检查收货地址是否正确!");
					}
				} else {
					loadingDialog.dismissDialog();
					loadingDialog.showError("请检查收货地址是否正确!");
				}
			}
		});
		String place = kuaiZhao.getCity();
		if (TextUtils.isEmpty(place)) {
			// Without a city, the city is cut from the address up to and including "市". With "省"
			// at index 2 and "市" at index 5, substring(2, 6) is used. With no "市", the end index
			// is 0 and the city is empty.
			int addrInt = kuaiZhao.getAddr().contains("省") ?kuaiZhao.getAddr().indexOf("省") :0;
			int addrIntM = kuaiZhao.getAddr().indexOf("市")+1;
			place=addrIntM > addrInt ? kuaiZhao.getAddr().substring(addrInt, addrIntM) : "";
		}
		geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(kuaiZhao.getAddr(), place));
	}
	/**
	 * Asks the media scanner to index the file; completion is ignored.
	 */
	public static void refreshGalleryFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg", "image/png"},
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});
	}

	/**
	 * Copies each picked image into storageRoot under a timestamp plus "_index" name and rescans
	 * the source. The new path is added whether or not scaling produced a file.
	 */
	private void addPhotos(List<String> assetFileList) {
		if (assetFileList == null || assetFileList.size() == 0) {
			loadingDialog.showError("拍照或选择图片失败!");
			return;
		}
		if (photoPaths == null) {
			photoPaths = new ArrayList<>();
		}
		for (int i = 0; i < assetFileList.size(); i++) {
			String path = AppSettings.storageRoot +"/"+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())
					+"_"+(i + 1)+ ".jpg";
			if (AppSettings.getInstance().companyId.equals("71633")) {
				ImageUtils.decodeSampledBitmapDefault(assetFileList.get(i), path, 1440, 2560);
			}else {
				ImageUtils.loadScaledBitmap(assetFileList.get(i), path);
			}
			refreshGalleryFile(this, assetFileList.get(i));
			photoPaths.add(path);
		}
		refreshPhotoGrid();
	}

	private TextWatcher accErrorWatcher = new TextWatcher() {

		// Actual receipt = waybill freight due - shortfall + surcharge, with empty fields as 0.
		// Due 100, shortfall 10 and surcharge 5 give "95.0". The due comes from kuaiZhao, not the
		// edit field, and partial input that does not parse leaves the value unchanged.
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			try {
				float arrived=Float.parseFloat(kuaiZhao.getAccarrived().toString().equals("")?"0":kuaiZhao.getAccarrived().toString());
				float error=Float.parseFloat(accErrorEdit.getText().toString().equals("")?"0":accErrorEdit.getText().toString());
				float add=Float.parseFloat(accAddEdit.getText().toString().equals("")?"0":accAddEdit.getText().toString());
				actualReceiptEdit.setText((arrived-error+add)+"");
			}catch (Exception e){

			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	private TextWatcher accHkWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			try {
				float ydhk = TextUtils.isEmpty(ydhkEdit.getText().toString())?0:
						Float.valueOf(ydhkEdit.getText().toString());
				float shhk  = !TextUtils.isEmpty(shhkEdit.getText().toString())?
						Float.valueOf(shhkEdit.getText().toString()):0;
				accHkChangeNumberEdit.setText((shhk-ydhk)+"");  //货款变动码洋 = 实际货款 - 运单货款
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){

		}
	};

	private View.OnClickListener photoChoiceListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			photoPopup.dismiss();
			int id = v.getId();
			if (id == R.id.btn_pick_photo) {
				ImageUtils.openFilePicker(GoodsDetailNew_Activity.this, 6);
			}
			else if (id == R.id.btn_take_photo) {//启动相机拍照
				File f = new File(AppSettings.imageDir, new SimpleDateFormat("yyMMddHHmmss",
						Locale.getDefault()).format( new Date()) + ".jpg");
				photoPath = f.getAbsolutePath();
				ImageUtils.startCameraCapture(GoodsDetailNew_Activity.this, photoPath, 7);
			}
		}
	};
}
