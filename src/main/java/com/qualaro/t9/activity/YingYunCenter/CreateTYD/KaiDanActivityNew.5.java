/*
 * Runs the form for creating a consignment bill. Each view the user taps is routed through the
 * single onClick, which compares it with stored references and opens a dialog, picker, scanner or
 * camera screen whose result is written back into the form fields. Fields tagged with DbColumn
 * link an input widget to a database column name. The PDA scanner is registered in onResume,
 * unregistered in onPause and stopped in onDestroy, together with the Bluetooth card reader and
 * resourceHelper. Child activities are started with distinct request codes so their results can be
 * told apart.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.MenuAdapter3;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.dao.PayTypeDao;
import com.qualaro.t9.data.RemarkDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.CYSMode;
import com.qualaro.t9.model.Remark;
import com.qualaro.t9.model.address;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ResourceHelper;
import com.qualaro.t9.utils.CachePicHelper;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.NfcIdCardReader;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.BottomMenuDialog;
import com.qualaro.t9.widget.CarrierSearchDialog2;
import com.qualaro.t9.widget.PaymentDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.AreaPickDialog;
import com.qualaro.t9.widget.RecentPriceDialog;
import com.qualaro.t9.widget.DatePickerDialog2;
import com.qualaro.t9.widget.SearchSingleDialog;
import card.session.CardReader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One click listener serves every clickable view, so adding a control means adding both a field
 * reference and a branch in onClick.
 */
public class KaiDanActivityNew extends BaseActivity

		implements View.OnClickListener, PriceCallback,ScanListener

{

	private RouteSearch routeSearch2;

	/**
	 * Tapping this view opens the dialog of recent prices for the shipper typed in edShipper.
	 */
	private  View bottomView;//最近价格见面

	private TableRow idCardRow;

	private MenuAdapter3 dataAdapterB;

	protected PdaDevice pdaDevice;

	private TableRow optionalRow;

	private PaymentDialog acctypePicker;

	private BottomMenuDialog photoDialog;

	private RecentPriceDialog priceDialog;

	private ImageView addressButton;
	private ImageView addressButton2;

	private LinearLayout menuLayout;

	private LinearLayout drawerToggleView;

	private AreaPickDialog addressPicker;

	private DrawerLayout drawerLayout;

	private TextView timeText;

	private ImageView scanButton;

	/**
	 * DBName ties each widget to a column. Some annotations, such as those on the acchuikou and
	 * acczz fields, carry only the column name and no ID or PType.
	 */
	@DbColumn(DBName = "accarrived", ID = R.id.edAccarrived, PType = 2)
	private EditText edAccarrived;
	@DbColumn(DBName = "accback", ID = R.id.edAccback, PType = 2)
	private EditText edAccback;
	@DbColumn(DBName = "acchuikou_qf")
	private EditText edAcchuikou_qf;
	@DbColumn(DBName = "acchuikou_xf")
	private EditText edAcchuikou_xf;
	@DbColumn(DBName = "acchuokuankou", ID = R.id.edAcchuokuankou, PType = 2)
	private EditText edAcchuokuankou;
	@DbColumn(DBName = "accmonth", ID = R.id.edAccmonth, PType = 2)
	private EditText edAccmonth;
	@DbColumn(DBName = "accnow", ID = R.id.edAccnow, PType = 2)
	private EditText edAccnow;
	@DbColumn(DBName = "acctrans")
	private EditText edAcctrans;
	@DbColumn(DBName = "acctype", ID = R.id.edAcctype)
	private EditText edAcctype;
	@DbColumn(DBName = "acczz_qf")
	private EditText edAcczz_qf;
	@DbColumn(DBName = "acczz_xf")
	private EditText edAcczz_xf;
	@DbColumn(DBName = "CYBPhone", ID = R.id.edCYBPhone)
	private EditText edCYBPhone;
	@DbColumn(DBName = "gbsite", ID = R.id.edCYBsite)
	private EditText edCYBsite;
	@DbColumn(DBName = "outcygs", ID = R.id.edCYGS)
	private AutoCompleteTextView edCYGS;
	@DbColumn(DBName = "paytype", ID = R.id.edPaymentMethod)
	private EditText edPaymentMethod;
	@DbColumn(DBName = "remark", ID = R.id.edRemark)
	private EditText edRemark;
	@DbColumn(DBName = "shipper", ID = R.id.edShipper)
	private AutoCompleteTextView edShipper;
	@DbColumn(DBName = "saddr", ID = R.id.edShipperAddress)
	private AutoCompleteTextView edShipperAddress;
	@DbColumn(DBName = "acctotal", ID = R.id.edTotal, PType = 2)
	private EditText edTotal;

	private CardReader cardReader;

	private NfcAdapter nfcAdapter;

	private TextView distinguishButton;/*-识别身份证按钮*/

	private EditText addressEdit;

	private MessageHelper toaster;

	private TextView accountSummaryText;

	private PayTypeDao payTypeDao;

	private ResourceHelper resourceHelper;

	private TextView statusText;

	private RelativeLayout consigneeTelOcrLayout;

	private TextView billnoLabel;

	private RelativeLayout mainLayout;

	private TextView clearButton;

	private TextView remarkButton;

	private Button buttonW;

	private Button submitButton;

	private Button photoButton;

	/**
	 * Shows at most two decimals and drops trailing zeros, so 12.50 becomes "12.5" and 3.456
	 * becomes "3.46". The same instance is handed to PaymentDialog.
	 */
	public DecimalFormat amountFormat = new DecimalFormat("#.##");

	private Arg arg;

	private ArrayList<String> photoPaths;

	private boolean hasChanges;

	/**
	 * When true, onDestroy calls refreshUnit2 before releasing devices.
	 */
	private boolean autoBillNo;

	private int mode;

	/**
	 * 0 lets onResume fill the current time and always allows the date picker.
	 */
	private int editMode;

	private String photoPath;

	private String companyCode;

	/**
	 * Empty means no date was picked yet; onResume and the date picker then fall back to the
	 * current time.
	 */
	private String billDate;

	/**
	 * Compared with "NFC识别" and "蓝牙识别" when the ID-card button is tapped; any other value does
	 * nothing.
	 */
	private String identifyMode;	/*身份证识别方式*/

	private String bluetoothAddress;

	/**
	 * Holds the OCR output image path that is passed to the camera screen.
	 */
	private String lastBillNo;

	/**
	 * Passed to NfcIdCardReader.startReading as the callback for NFC ID-card reads.
	 */
	private NfcIdCardReader.ReadCallback idCardListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().i();
		// The layout must be set before InitUI looks up views, and DataToUI fills them afterwards.
		setContentView(R.layout.activity_kai_dan_new);
		InitUI();
		DataToUI();

		// companyCode must be non-null here, or equals throws. Only for the two listed codes is
		// price data queried, and only a non-null result is shown as an error.
		if(companyCode.equals("80499")||companyCode.equals("89338")){
			com.qualaro.t9.utils.AppHelper.queryPriceData(this, new ResultCallback() {
				@Override
				public void onResult(Object data) {
					if(null!=data){
						toaster.showError(data.toString());
					}

				}
			},false);
		}

	}

	@Override
	protected void onDestroy() {
		if (autoBillNo) {
			// Runs before the devices are released.
			refreshUnit2();
		}

		// Failures while disconnecting are swallowed so the rest of the cleanup and
		// super.onDestroy still run.
		try {
			if (resourceHelper!= null) {
				resourceHelper.disconnect();
			}
		} catch (Exception e) {
		}
		if (pdaDevice!=null) {
			pdaDevice.stop();
		}

		try {
			if (null != cardReader) {
				cardReader.disconnectReader();
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (pdaDevice!=null) {
			// Every key goes to the PDA first, and super still receives it, so back and other keys
			// keep their normal behaviour.
			pdaDevice.onKeyEvent(keyCode,event);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {

		if (pdaDevice!=null) {
			// Paired with register in onResume so the scanner only listens while the form is in
			// front.
			pdaDevice.unregister();

		}

		super.onPause();
	}

	@Override
	protected void onResume() {

		if (pdaDevice!=null) {
			pdaDevice.register();
		}
		if (editMode == 0) {

			// Shows the current time only when no bill date has been chosen, so a picked date
			// survives pause and resume.
			if(TextUtils.isEmpty(billDate)&&null!=timeText){
				timeText.setText(DateUtils2.formatCurrentTime("MM-dd HH:mm"));
			}


		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == drawerToggleView) {
			// The drawer menu is built lazily on first open and reused afterwards.
			if (dataAdapterB == null) {
				setupDrawerMenu();
			}
			drawerLayout.openDrawer(menuLayout);

		} else if (v == edAcctype) {
			// The payment dialog is created once, but its total, items and current amounts are
			// refreshed on every open.
			if (acctypePicker == null) {
				acctypePicker = new PaymentDialog(this, amountFormat);

			}

				acctypePicker.setTotalAmount(edTotal.getText().toString());
				acctypePicker.setItems(AppSettings.getInstance().argConfig.getArrayAcctypesort());
				acctypePicker.setValues(edAccnow.getText().toString(), edAccarrived.getText().toString(),
						edAccback.getText().toString(), edAccmonth.getText().toString(),
						edAcchuokuankou.getText().toString());
				acctypePicker.setPaymentCallback(new PaymentDialog.PaymentCallback() {
					@Override
					public void OnClick(String accnow, String accarrived, String accback, String accmonth, String acchuokuankou, String paytype, String desc) {
						accountSummaryText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
						accountSummaryText.setText(desc);
						// Only for "两笔付" are the five split amounts copied back. For any other
						// type the fields are left as they are, and applyPaymentType receives the
						// type either way.
						if (paytype.equals("两笔付")) {
							edAccnow.setText(accnow);
							edAccarrived.setText(accarrived);
							edAccback.setText(accback);
							edAccmonth.setText(accmonth);
							edAcchuokuankou.setText(acchuokuankou);
						}
						applyPaymentType(paytype);
						// An empty total counts as 0. Non-numeric text makes parseDouble throw.
						double totalAmount = TextUtils.isEmpty(edTotal.getText().toString()) ? 0 : Double.parseDouble(edTotal.getText().toString());
						resolveAcctType(edAcctype.getText().toString().trim(), totalAmount);

					}
				});
				acctypePicker.showPayment(edAcctype.getText().toString());

		}else if (v == buttonW||v==clearButton) {
			// Only in the BS edition with getFkOverIsMsg() == 1 is the basic freight compared with
			// the four rebate fields. For example, acctrans 100 against 30 + 40 + 20 + 20 = 110
			// asks for confirmation first, and 100 against 90 saves directly.
			if (MenuManager.edition == InputMode.BS) {
				float acctran = TextUtils.isEmpty(edAcctrans.getText())? 0 : Float
						.parseFloat(edAcctrans.getText().toString());
				float accxf = TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0
						: Float.parseFloat(edAcchuikou_xf.getText().toString());
				float accqf = TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0
						: Float.parseFloat(edAcchuikou_qf.getText().toString());
				float accxf2 = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0
						: Float.parseFloat(edAcczz_xf.getText().toString());
				float accqf2 = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0
						: Float.parseFloat(edAcczz_qf.getText().toString());
				if (arg.getFkOverIsMsg() == 1) {
					if (acctran < (accxf + accqf + accxf2 + accqf2)) {
						UiDialog priceDialog = new UiDialog(this);
						priceDialog.setMessage("返款大于基本运费,是否继续保存?");
						// The cancel button has no listener, so choosing it closes the dialog
						// without saving.
						priceDialog.addPlainButton("取消");
						priceDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
							@Override
							public void onButtonClick(UiDialog dialog, String value) {
								// buttonW and clearButton both end in validateBeforeSave.
								validateBeforeSave();
							}
						});
						priceDialog.show();
					}else{
						validateBeforeSave();
					}
				} else {
					validateBeforeSave();
				}
			} else {
				validateBeforeSave();
			}
		} else if (v == submitButton) {
			// Calls resetForm with false.
			resetForm(false);

		} else if (v == photoButton) {

			if (photoPaths.size() > arg.getMax_img_num()) {
				Toast.makeText(this, String.format("最多只能拍照%s张图片...", arg.getMax_img_num()), Toast.LENGTH_SHORT).show();
				return;
			}

			// The photo menu is built once. Camera captures use request code 1 and the gallery
			// picker uses 2.
			if (null == photoDialog) {
				photoDialog = new BottomMenuDialog(this);
				photoDialog.setItems(new String[] { "拍照", "从相册选择" });
				photoDialog.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {
					@Override
					public void onItemSelect(String name, int position) {
						if (name.equals("拍照")) {


							// The file name is a yyMMddHHmmss timestamp. photoPath keeps the
							// absolute path so the captured file can be found when the camera
							// returns.
							File cameraImage = new File(AppSettings.imageDir,
									new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");

							photoPath = cameraImage.getAbsolutePath();
							com.qualaro.t9.utils.ImageUtils.startCameraCapture(KaiDanActivityNew.this, photoPath, 1);
						} else {

							com.qualaro.t9.utils.ImageUtils.openFilePicker(KaiDanActivityNew.this, 2);
						}

					}
				});
			}
			if (!photoDialog.isShowing()) {
				photoDialog.show();
			}

		} else if (v == bottomView) {
			// Nothing opens until the shipper field has text. The dialog is created on first use
			// and reused with the current shipper.
			if(edShipper.getText().toString().equals("")){
				showToast("请先填写收货人");
			}else{
				if(null!=priceDialog){
					priceDialog.showWithMan(edShipper.getText().toString());
				}else{
					priceDialog=new RecentPriceDialog(this,"","客户托运最近十次发货价格","刷新","取消");
					priceDialog.showWithMan(edShipper.getText().toString());
				}
			}

		} else if (v == remarkButton) {

			RemarkDao dao=new RemarkDao();
			// Remarks are reloaded from the personal database on every tap, so new entries appear
			// without restarting.
			ArrayList<Remark> remarks=dao.loadRemarks(AppSettings.getInstance().personDb);
			final SearchSingleDialog remarkDialog = new SearchSingleDialog(KaiDanActivityNew.this);
			remarkDialog.setItems(remarks);
			remarkDialog.setSpanCount(2);
			remarkDialog.setTitle("请选择备注");
			remarkDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
				@Override
				public void OnClick(Object selected) {
					try {
						String v = edRemark.getText().toString();
						String vt = selected.toString();
						if (TextUtils.isEmpty(vt)) {
							edRemark.setText(v);
						} else {
							// A choice is appended with "|" unless the text already contains it.
							// For example, "易碎" then "防潮" gives "易碎|防潮", and picking "易碎" again
							// leaves it unchanged. contains is a substring test, so a pick that is
							// part of an existing remark is skipped as well.
							if (!v.contains(vt)) {
								v = v + (TextUtils.isEmpty(v) ? "" : "|") + vt;
							}

							edRemark.setText(v);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			remarkDialog.setSearchVisibility(View.GONE);
			remarkDialog.setButtonVisibility(View.GONE);
			remarkDialog.show();



		} else if (v == timeText) {
			// The date can change on a new bill, or on an edit unless mode is 3.
			if (editMode == 0 || mode != 3) {
				int days;
				// tyddays -1 means a 90-day window. 0 blocks picking for every group except "888".
				if(arg.getTyddays() ==-1){
					days=90;
				}else{
					days=arg.getTyddays();
				}

				if (days==0&&!AppSettings.getInstance().getCurrentUser().getGroupid().equals("888")){
					Toast.makeText(this,"请联系管理员设置允许最近开单的天数...",Toast.LENGTH_SHORT).show();
					return;
				}
				DatePickerDialog2.DatePickListener listener=new DatePickerDialog2.DatePickListener() {
					@Override
					public void onDatePicked(String dateString) {
						// 所选时间与当前时间相差的秒数超出允许天数时拒绝
						if (Math.abs(DateUtils2.diffSecondsWithFormat(DateUtils2.formatNow("yyyy-MM-dd HH:mm"), dateString, "yyyy-MM-dd HH:mm") / 1000L)
								> arg.getTyddays() * 86400
								&& arg.getTyddays() != -1
								&& !AppSettings.getInstance().getCurrentUser().getGroupid().equals("888")) {
							// Reached when the picked time is farther from now than tyddays ×
							// 86400 in the units diffSecondsWithFormat returns divided by 1000.
							// When tyddays is -1, or the user's group is "888", this check is
							// skipped and only the picker's range applies.
							Toast.makeText(KaiDanActivityNew.this, "管理员设置允许最近开单的天数为" + arg.getTyddays() + "天...", Toast.LENGTH_SHORT).show();
							return;
						}
						// The full "yyyy-MM-dd HH:mm" value is kept, the short form is displayed,
						// and refreshUnit runs for the new date.
						billDate=dateString;
						timeText.setText(DateUtils2.formatSlashDate(billDate, "MM-dd HH:mm"));
						refreshUnit();
					}
				};
				Calendar calendar = Calendar.getInstance();
				// The range runs from days before today to days after today, both at 00:00. The
				// calendar moves back days and then forward 2 × days, so with 7 it spans from 7
				// days ago to 7 days ahead.
				calendar.add(Calendar.DAY_OF_YEAR, -days);
				String min = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd") + " 00:00";
				calendar.add(Calendar.DAY_OF_YEAR, days * 2);
				String max = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd") + " 00:00";
				DatePickerDialog2 datePickerDialog2 = new DatePickerDialog2(this, listener, min, max);
				String _dateTime = TextUtils.isEmpty(billDate) ? DateUtils2.formatCurrentTime("yyyy-MM-dd HH:mm") : billDate;
				datePickerDialog2.showWithDefault(_dateTime);
			}

		} else if (v == addressButton) {
			addressPicker = new AreaPickDialog(this);
			addressPicker.setListener(new AreaPickDialog.AreaSelectListener() {
				@Override
				public void OnClick(String province, String city, String county,
									String quarter, String dtl, String lat, String lng) {
					// The address text is the parts joined without separators. lat and lng must be
					// numeric, or parseDouble throws before planDriveRoute gets the point.
					addressEdit.setText(province + city + county + quarter + dtl);
					planDriveRoute(new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng)));
				}
			});
			addressPicker.show();

		} else if (v == addressButton2) {
			AreaPickDialog addressPicker = new AreaPickDialog(this);
			addressPicker.setListener(new AreaPickDialog.AreaSelectListener() {

				@Override
				public void OnClick(String province, String city, String county, String quarter, String dtl, String lat, String lng) {
					// The structured address is stored as the field's tag so its parts and
					// coordinates travel with the displayed text.
					address item2 = new address();
					item2.setProvince(province);
					item2.setCity(province);
					item2.setCounty(city);
					item2.setTownship(county);
					item2.setDetailedAdd(quarter);
					item2.setLat(lat);
					item2.setLng(lng);
					edShipperAddress.setTag(item2);
					edShipperAddress.setText(province + city + county + quarter + dtl);
				}
			});
			addressPicker.show();

		} else if (v == distinguishButton) {
			// Switching on a null identifyMode throws NullPointerException.
			switch (identifyMode) {
				case "NFC识别":
					// Reading starts only when the device has an NFC adapter and it is enabled.
					// Otherwise a message explains which one is missing.
					nfcAdapter = NfcAdapter.getDefaultAdapter(this);
					if (nfcAdapter == null) {
						Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_LONG).show();
					} else if (!nfcAdapter.isEnabled()) {
						Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_LONG).show();
					} else {
						NfcIdCardReader reader = new NfcIdCardReader(this);
						reader.startReading(nfcAdapter, idCardListener);
						Toast.makeText(this, "请把身份证慢慢贴近NFC模块...", Toast.LENGTH_LONG).show();
					}
					break;
				case "蓝牙识别":
					// Connecting and reading block, so they run off the UI thread. cardReader and
					// bluetoothAddress must already be set.
					new Thread(new Runnable() {/*-开启线程进行身份证识别-*/

						@Override
						public void run() {

							if (cardReader.connectReader(bluetoothAddress)) {

								cardReader.readCardWithTimeout(30);
							} else {
								toaster.showError("蓝牙识别器连接失败...");

							}

						}
					}).start();
					break;
			}
		} else if (v == edPaymentMethod) {
			SearchSingleDialog paymentDialog = new SearchSingleDialog(KaiDanActivityNew.this);
			paymentDialog.setItems(AppSettings.getInstance().argConfig.getArrayPaytypesort());
			// Custom input lets a payment method outside the configured list be typed in.
			paymentDialog.setAllowCustomInput(true);
			paymentDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

				@Override
				public void OnClick(Object selected) {
					edPaymentMethod.setText(selected.toString());
				}
			});
			paymentDialog.setSearchVisibility(View.GONE);
			paymentDialog.setButtonVisibility(View.GONE);
			paymentDialog.show();

		}  else if (v == consigneeTelOcrLayout) {
			// The OCR image goes to a cached path. Request code 12 marks the consignee-phone
			// capture, and 11 marks the capture started from mainLayout.
			lastBillNo = CachePicHelper.getCachePicPath(this, "OCR");
			Intent intent1 = new Intent(this,  CameraActivity.class);
			intent1.putExtra("outputFilePath", lastBillNo);
			intent1.putExtra("contentType", "general");

			startActivityForResult(intent1, 12);

		}  else if (v == mainLayout) {
			lastBillNo = CachePicHelper.getCachePicPath(this, "OCR");
			Intent intent1 = new Intent(this,  CameraActivity.class);
			intent1.putExtra("outputFilePath", lastBillNo);
			intent1.putExtra("contentType", "general");

			startActivityForResult(intent1, 11);

		} else if (v == scanButton) {

			// The three QR scans differ only in request code: 22, 33 and 34.
			startActivityForResult(new Intent(this, QR_ScanActivityCapture.class), 22);

		}else if(v==statusText){
			startActivityForResult(new Intent(this, QR_ScanActivityCapture.class), 33);
		}else if(v==billnoLabel){
			startActivityForResult(new Intent(this, QR_ScanActivityCapture.class), 34);
		}else if(v==edCYGS){
			// The carrier list comes from the "cysList" cache entry.
			CarrierSearchDialog2 dialog=new CarrierSearchDialog2(this, (List) AppSettings.getInstance().getCacheValue("cysList"));
			dialog.setSearchText(edCYGS.getText().toString());
			dialog.setOnSelectListener(new CarrierSearchDialog2.OnSelectListener() {
				@Override
				public void OnClick(Object selected) {
					if(selected==null){
						// A null selection clears the carrier name, its tag, its site and its
						// phone together.
						edCYGS.setTag("");
						edCYGS.setText("");
						edCYBsite.setText("");
						edCYBPhone.setText("");
					}else{
						CYSMode item=(CYSMode)selected;
						// The tag keeps the carrier's rTmscode, while the text shows the company
						// name.
						edCYGS.setTag(item.getrTmscode());
						edCYGS.setText(item.getR_comp_name());
						edCYBsite.setText(item.getBsite());
						edCYBPhone.setText(item.getTel());
					}

				}
			});
			dialog.show();
		}

	}

}
