/*
 * Drives a waybill entry form: each @DbColumn field ties a view id to a database column name, and
 * the rest of the class fills, clears and checks those views. loadBillNo asks the server for a
 * bill number and writes it into edBillno; if isLoaded is set when the reply arrives, saveWaybill
 * runs straight away. resetForm clears the form after a bill, keeping shipper details when
 * cbNoClearS is checked, then either prepares the next bill or finishes, depending on editMode and
 * mode. hasChanged compares the on-screen amounts with a KuaiZhao snapshot. Other helpers handle
 * piece-count surplus, label printing, ID-card reads and customer picks.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.graphics.Bitmap;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoGridAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.User;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppConfig;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.Edition;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.WGClearEditText;
import com.renletro.icardreader.model.IdentityCardZ;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {

	//基本数据字段


	@DbColumn(DBName = "billno", ID = R.id.billno)
	private WGClearEditText edBillno;// 运单号

	
	/**
	 * Each annotated view pairs a column name (DBName) with its layout id (ID); the fee fields
	 * further down also carry PType = 2.
	 */
	@DbColumn(DBName = "shipper", ID = R.id.edShipper)
	private AutoCompleteTextView edShipper;

	
	@DbColumn(DBName = "shippermb", ID = R.id.edShipperMb)
	private AutoCompleteTextView edShipperMb;

	
	@DbColumn(DBName = "shippercompany", ID = R.id.edShipperCompany)
	private AutoCompleteTextView edShipperCompany;
	
	@DbColumn(DBName = "shipperId", ID = R.id.edIdCard)
	private EditText edIdCard;

	
	@DbColumn(DBName = "saddr", ID = R.id.edShipperAddress)
	private AutoCompleteTextView edShipperAddress;

	
	@DbColumn(DBName = "consignee", ID = R.id.edConsignee)
	private AutoCompleteTextView edConsignee;


	@DbColumn(DBName = "consigneemb", ID = R.id.edConsigneeMb)
	private AutoCompleteTextView edConsigneeMb;

	
	@DbColumn(DBName = "consigneecompany", ID = R.id.edConsigneeCompany)
	private AutoCompleteTextView edConsigneeCompany;

	@DbColumn(DBName = "address", ID = R.id.edAddress)
	private AutoCompleteTextView edAddress;// 收货地址

	
	@DbColumn(DBName = "esite", ID = R.id.edEsite)
	private EditText edEsite;

	
	@DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
	private EditText edMiddlesite;//中转

	
	@DbColumn(DBName = "bsite", ID = R.id.edBsite)
	private EditText edBsite;

	
	@DbColumn(DBName = "outcygs", ID = R.id.edCYGS)
	private AutoCompleteTextView edCYGS;//承运公司

	
	@DbColumn(DBName = "gbsite", ID = R.id.edCYBsite)
	private EditText edCYBsite;//承运网点

	
	@DbColumn(DBName = "CYBPhone", ID = R.id.edCYBPhone)
	private EditText edCYBPhone;//承运电话
	
	@DbColumn(DBName = "bankcode", ID = R.id.edBankcode)
	private EditText edBankcode;//银行卡号
	
	@DbColumn(DBName = "bankman", ID = R.id.edBankman)
	private EditText edBankman;//持卡人
	
	@DbColumn(DBName = "bankname", ID = R.id.edBankname)
	private EditText edBankname;//银行名称


	//费用字段

	@DbColumn(DBName = "accnow", ID = R.id.edAccnow, PType = 2)
	private EditText edAccnow;

	
	/**
	 * Fee inputs; hasChanged reads them as numbers, with empty text taken as zero.
	 */
	@DbColumn(DBName = "accarrived", ID = R.id.edAccarrived, PType = 2)
	private EditText edAccarrived;

	
	@DbColumn(DBName = "accmonth", ID = R.id.edAccmonth, PType = 2)
	private EditText edAccmonth;

	
	@DbColumn(DBName = "accback", ID = R.id.edAccback, PType = 2)
	private EditText edAccback;

	
	@DbColumn(DBName = "acchuokuankou", ID = R.id.edAcchuokuankou, PType = 2)
	private EditText edAcchuokuankou;

	
	@DbColumn(DBName = "acctype", ID = R.id.edAcctype)
	private EditText edAcctype;

	
	@DbColumn(DBName = "acctotal", ID = R.id.edTotal, PType = 2)
	private EditText edTotal;

	/**
	 * resetForm sets this to the current time in "MM-dd HH:mm" form.
	 */
	private TextView timeText;

	/**
	 * 单位
	 */
	@DbColumn(DBName = "unit", ID = R.id.unit)
	private EditText edUnit;


	/**
	 * 是否保留发货信息
	 */
	@DbColumn(DBName = "保留发货信息")
	private CheckBox cbNoClearS;

	//变量

	private int editMode;

	/**
	 * Steers resetForm: mode 2 moves focus to the unit field, mode 5 returns RESULT_OK and
	 * finishes, mode 4 just finishes, and modes 1 and 6 end an edit instead of starting a new
	 * bill.
	 */
	private int mode;

	private boolean autoBillNo;

	private String lastNote;

	private TextView statusText;

	private String cityName;

	/**
	 * Set to null on every reset.
	 */
	private JSONArray vehicleList;

	/**
	 * 隐藏的控件
	 */
	private EditText edCount;//件数
	
	/**
	 * Shows how far the label index has passed the piece count; updateSurplus writes it.
	 */
	private EditText differenceEdit;//中差

	private View bottomView;

	private EditText addressEdit;

	private View consigneePhoneLayout;

	private Button submitButton;

	private String photoPath;

	/**
	 * 开单日期
	 */
	private String billDate;

	/**
	 * Set when a bill-number request is sent and cleared only once a successful reply has been
	 * handled on the UI thread.
	 */
	private boolean isFetchingBillNo;

	/**
	 * When true at the moment a bill-number reply is applied, saveWaybill runs and the flag is
	 * cleared, so one pending save fires once.
	 */
	private boolean isLoaded;
	private PhotoGridAdapter2 imageAdapter;// 照片显示适配器
	private ArrayList<String> photoPaths;//图片路径列表
	/**
	 * When non-empty, hasChanged also compares the multi-item amount fields; resetForm empties it.
	 */
	public ArrayList<DuoPinMing> duoPinMingList;

	//页面组件
	private OrderFieldHelper fieldManager;
	private GridView photoGrid;//照片
	private KDGridView gridView;
	private ScrollView scrollView;

	private User currentUser;

	private String companyCode;

	/**
	 * resetForm sets this to null after each clear.
	 */
	private KuaiZhao snapshot;

	private double amount2;

	private String lastBillNo;

	private LinePrice linePrice;

	private boolean billNoBusy;
	/**
	 * Raised once per bill-number request; a reply whose seq is lower than the current value is
	 * dropped, so only the newest request fills edBillno.
	 */
	private int billRequestSeq;

	/**
	 * Held true for the whole body of resetForm and set back to false after its try block.
	 */
	private boolean calcLocked;

	/**
	 * Gives a 150 ms buzz when a new ID card is read.
	 */
	private Vibrator vibrator;

	private MessageHelper loadingDialog;


	/**
	 * 从网络获取运单编号
	 */
	private void loadBillNo(String bSite, String eSite, String bCode, String eCode,
							String webCode, String unit, int qty, boolean isCustomizing) {

		ServiceRequest2 req;

		// Two server procedures: the standard one sends the passed-in codes and webcode, while the
		// customizing one works out the to-station and transfer codes from the site names in the
		// form.
		if (!isCustomizing) {
			req = new ServiceRequest2("QSP_GET_BILLNO_APP_V3");
			req.putParam("bsite", bSite);
			req.putParam("esite", eSite);
			req.putParam("bcode", bCode);
			req.putParam("ecode", eCode);
			req.putParam("webcode", webCode);


			// Uses today's date when no bill date is set (resetForm blanks it); otherwise the
			// stored slash date is turned into yyyy-MM-dd.
			req.putParam("billdate", TextUtils.isEmpty(billDate) ? DateUtils2.formatCurrentTime
					("yyyy-MM-dd") : DateUtils2.formatSlashDate(billDate, "yyyy-MM-dd"));
			req.putParam("unit", unit);
			req.putParam("qty", "" + qty);
			req.putParam("username", currentUser.getUsername());
			// For these two company codes, esite is sent again as the raw to-station text and
			// middlesite is added; the later putParam overwrites the earlier esite.
			if (companyCode.equals("87929") || companyCode.equals("87930")) {
				req.putParam("esite", edEsite.getText().toString());
				req.putParam("middlesite", edMiddlesite.getText().toString());
			}
		} else {
			//定制单号规则：按到站、中转站编码生成
			String eCodeAuto = AppSettings.getInstance().getSiteCode(edEsite.getText().toString());
			String mCode = AppSettings.getInstance().getSiteCode(edMiddlesite.getText().toString());
			req = new ServiceRequest2("QSP_GET_BILLNO_AUTO_CUSTOMIZING_APP_V3");
			req.putParam("bsite", bSite);
			req.putParam("esite", edEsite.getText().toString());
			req.putParam("bcode", bCode);
			req.putParam("mcode", mCode);
			req.putParam("ecode", eCodeAuto);
			req.putParam("billdate", TextUtils.isEmpty(billDate) ? DateUtils2.formatCurrentTime
					("yyyy-MM-dd") : DateUtils2.formatSlashDate(billDate, "yyyy-MM-dd"));
			req.putParam("unit", unit);
			req.putParam("qty", "" + qty);
			req.putParam("userid", currentUser.getUserid());
			// Sends the current editMode as the ismodify flag.
			req.putParam("ismodify", "" + editMode);
		}

		billRequestSeq++;
		// Example: three requests go out with ids 1, 2 and 3; if the reply for 2 comes after 3 was
		// sent, 2 < 3 and it is ignored.
		final int requestId = billRequestSeq;
		isFetchingBillNo = true;
		new ApiClient().postParsWithCode(req.buildJson(), requestId, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String msg) {
				loadingDialog.showError(msg);
			}

			@Override
			public void onSuccess(final String string, int seq) {

				// 只处理最后一次请求的结果
				if (seq < billRequestSeq) return;

				// The check on seq runs on the callback thread; the view updates are posted to the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						billNoBusy = false;

						try {
							// Expects a JSON array whose first object holds the number under
							// Column1; any parse failure shows the raw reply in an error.
							JSONObject jobj = JSON.parseArray(string).getJSONObject(0);

							edBillno.setText(jobj.getString("Column1"));
						} catch (Exception ex) {

							loadingDialog.showError("返回货号异常" + string);
						}

						isFetchingBillNo = false;

						// Saving has to wait until the number is in edBillno, which is why
						// saveWaybill runs here and not when the save was first asked for.
						if (isLoaded) {
							saveWaybill();
						}
						isLoaded = false;
					}
				});
			}

			@Override
			public void onStart() {
			}
		});
	}


	/**
	 * 重置方法
	 * @param clrWayBill
	 */
	private void resetForm(boolean clrWayBill) {

		// The captured unit, bill number and start site are put back later when the waybill itself
		// is not being cleared.
		calcLocked = true;

		String cunit = edUnit.getText().toString();
		String cbillno = edBillno.getText().toString();
		String cbsite = edBsite.getText().toString();

		try {
			//--------保留发货信息
			boolean needReserve = clrWayBill && cbNoClearS != null && cbNoClearS.isChecked();
			// Slot order must match the restore block below: name, mobile, company, ID, address,
			// then bank code, holder and bank name.
			String[] scopy = new String[8];
			if (needReserve) {
				scopy[0] = edShipper.getText().toString();
				scopy[1] = edShipperMb.getText().toString();
				scopy[2] = edShipperCompany.getText().toString();
				scopy[3] = edIdCard.getText().toString();
				scopy[4] = edShipperAddress.getText().toString();
				scopy[5] = edBankcode.getText().toString();
				scopy[6] = edBankman.getText().toString();
				scopy[7] = edBankname.getText().toString();
			}
			
			// Each clearable field is read by reflection from this activity and cast to TextView,
			// so it must hold a TextView or a subclass; null views are skipped.
			for (Field field : fieldManager.clearableFields) {
				field.setAccessible(true);
				
				TextView view = (TextView) field.get(KaiDanActivityNew.this);
				if (view == null) continue;

				view.setText("");


			}
			
			// The piece count goes back to 1, which updateSurplus also uses when the field is
			// empty.
			if (edCount != null) {
				edCount.setText("1");
			}
				
			if (differenceEdit != null) {
				differenceEdit.setText("");
			}

			if (timeText != null) {
				timeText.setText(DateUtils2.formatCurrentTime("MM-dd HH:mm"));
			}

			if (billDate != null) {
				billDate = "";
			}

			amount2 = 0;

			// Configured input fields go back to their default values, and check fields are ticked
			// only when their default is "1".
			for (KDAutoField dlm : fieldManager.mainInputFields) {
				dlm.tbInput.setText(dlm.getDValue());
			}

			for (KDAutoField zkm : fieldManager.extraInputFields) {
				zkm.tbInput.setText(zkm.getDValue());
			}

			for (KDAutoField ckm : fieldManager.checkFields) {
				ckm.chb.setChecked(ckm.getDValue().equals("1"));
			}

			findViewById(R.id.sclkandan).scrollTo(0,0);
			
			// New bills put focus on the consignee for one company code and on the to-station for
			// all others; mode 2 then moves focus to the unit field.
			if (editMode == 0) {

				if (companyCode.equals("80893")) {
					focusAndSelectEnd(edConsignee);

				} else {
					focusAndSelectEnd(edEsite);
				}
			}

			if (mode == 2) {
				focusAndSelectEnd( edUnit);
			}

			// The submit button shows only for a new bill in mode 0 or 2.
			if (editMode == 0 && (mode == 0 || mode == 2)) {
				submitButton.setVisibility(View.VISIBLE);
			} else {
				submitButton.setVisibility(View.GONE);
			}

			// 发货信息：
			if (needReserve) {

				edShipper.setText(scopy[0]);
				edShipperMb.setText(scopy[1]);
				edShipperCompany.setText(scopy[2]);
				edIdCard.setText(scopy[3]);
				edShipperAddress.setText(scopy[4]);
				edBankcode.setText(scopy[5]);
				edBankman.setText(scopy[6]);
				edBankname.setText(scopy[7]);

				if (cbNoClearS != null ) {
					cbNoClearS.setChecked(needReserve);
				}

			} else {
				
				// Without reservation, the stored tags on the two address fields are cleared as
				// well.
				edShipperAddress.setTag(null);
				edAddress.setTag(null);
			}
			
			duoPinMingList.clear();

			cityName = "";
			addressEdit.setText("");



		} catch (Exception e) {
			// Any failure in the clearing steps is logged, and the method carries on with the
			// steps below.
			AppLog.debug("新版开单界面", e.getMessage() + "");
		}

		snapshot = null;
		calcLocked = false;

		// After a full clear, a new bill prepares the next number; an edit in modes other than 1
		// and 6 switches to new-bill mode, while modes 1 and 6 return RESULT_OK and close.
		if (clrWayBill) {
			edBsite.setText(currentUser.getBSite());

			if (editMode == 0) {
				prepareNextBill();

				if (mode == 5) {
					setResult(RESULT_OK);
					finish();
				} else if (mode == 4) {
					finish();
				}

			} else if( editMode == 1) {

				if (mode != 1 && mode != 6) {
					editMode = 0;
					prepareNextBill();
				} else {
					setResult(RESULT_OK);
					finish();
				}

			}
		} else {

			edUnit.setText(cunit);
			edBillno.setText(cbillno);
			edBsite.setText(cbsite);
		}

		vehicleList = null;

		lastNote = "";

		//清除承运公司对接

		edCYGS.setTag("");
		edCYGS.setText("");
		edCYBsite.setText("");
		edCYBPhone.setText("");
		
		scrollView.scrollTo(0,0);
		// The title, grid adapter and default values are refreshed last, after all fields are set.
		updateTitle();
		bindGridAdapter();
		applyDefaultValues();

	}


	/**
	 * 判断当前金额与运单快照是否不同
	 * @param zhao
	 * @return
	 */

	private boolean hasChanged(KuaiZhao zhao) {
		
		// Empty total counts as 0; any non-numeric text throws NumberFormatException.
		float tq = TextUtils.isEmpty(edTotal.getText().toString())
				? 0f : Float.parseFloat(edTotal.getText().toString()); 
		
		// Example: snapshot accnow "10", accarrived "", accback "5", accmonth "", acchuokuankou ""
		// gives 15; a total of 15 passes on to the next checks, 16 returns true.
		float qc = Float.parseFloat(zhao.getAccnow().equals("") ?
					"0" : zhao.getAccnow()) +
				Float.parseFloat(zhao.getAccarrived().equals("") ?
					"0" : zhao.getAccarrived()) +
				Float.parseFloat(zhao.getAccback().equals("") ?
					"0" : zhao.getAccback()) +
				Float.parseFloat(zhao.getAccmonth().equals("") ?
					"0" : zhao.getAccmonth()) +
				Float.parseFloat(zhao.getAcchuokuankou().equals("") ?
					"0" : zhao.getAcchuokuankou());
					
		if(tq != qc) {
			return true;
		}

		// A different payment type counts as a change on its own.
		if (!zhao.getAcctype().equals(edAcctype.getText().toString())) {
			return true;
		}
		
		Class<?> Te = zhao.getClass();

		if (duoPinMingList.size() > 0) {
			for (int i = 0; i < fieldManager.duoPinMingFields.size(); i++) {

				KDAutoField am = fieldManager.duoPinMingFields.get(i);
				if (am.getPType() == 0) continue;

				// acchuikou 字段仅在 BS 版本中比较
				if (am.getDBField().startsWith("acchuikou") && AppConfig.edition != Edition.BS) continue;

				String qr = "";

				// Only fields whose column starts with acc, or equals sxf, are compared; the
				// snapshot value comes from fieldManager.getFieldValue.
				if (am.getDBField().startsWith("acc") || am.getDBField()
						.equals("sxf")) {

					qr = fieldManager.getFieldValue(Te, zhao, am.getDBField());

				} else {
					continue;
				}

				if (isValueDiff(am.tbInput.getText().toString(), qr)) return true;
			}
		}
		
		for (int i = 0; i < fieldManager.mainInputFields.size(); i++) {
			
			KDAutoField dlm = fieldManager.mainInputFields.get(i);
			if (dlm.getPType() == 0) continue;

			String qr = "";
			
			// The dupproduct alias is skipped in the main field loop.
			if (dlm.getAlias().equals("dupproduct")) continue;

			if (dlm.getDBField().startsWith("acc") || dlm.getDBField()
					.equals("sxf")) {

				qr = fieldManager.getFieldValue(Te, zhao, dlm.getDBField());
			} else {
				continue;
			}
			if (isValueDiff(dlm.tbInput.getText().toString(), qr)) return true;
		}

		// Each fee field is then checked one by one, so equal totals with amounts moved between
		// fields still count as a change.
		if (isValueDiff(edAccnow.getText().toString(), zhao.getAccnow())) return true;
		if (isValueDiff(edAccarrived.getText().toString(), zhao.getAccarrived())) return true;
		if (isValueDiff(edAccmonth.getText().toString(), zhao.getAccmonth())) return true;
		if (isValueDiff(edAccback.getText().toString(), zhao.getAccback())) return true;
		if (isValueDiff(edAcchuokuankou.getText().toString(), zhao.getAcchuokuankou())) return true;
		
		return !TextUtils.equals(edAcctype.getText().toString(), zhao.getAcctype());

	}

	/**
	 * 判断金额是否不同
	 * @param current
	 * @param old
	 * @return
	 */
	private boolean isValueDiff(String current, String old) {

		// Empty text counts as 0, so "" vs "0" and "5" vs "5.00" are both equal; non-numeric text
		// throws.
		double a = TextUtils.isEmpty(current) ? 0 : Double.parseDouble(current);
		double b = TextUtils.isEmpty(old) ? 0 : Double.parseDouble(old);
		return a != b;
	}

	//------------------------------------print----------------------------------

	/**
	 * 执行更新差异
	 * @param i
	 * @param duoYunDan
	 */
	private void updateSurplus(int i, boolean duoYunDan) {
		// Skipped entirely for multi-waybill printing.
		if (duoYunDan) return;

		int cx = 1;
		// 序号从0开始
		i += 1;
		if (!TextUtils.isEmpty(edCount.getText().toString())) {
			cx = Integer.parseInt(edCount.getText().toString());
		}
		if (i > cx) {
			differenceEdit.setText("" + (i - cx));
		} else {
			differenceEdit.setText("");
		}
	}
	/**
	 * 打印货签
	 * @param type
	 * @param zhao
	 * @param idx
	 * @param number
	 */

	private void printLabel(int type, KuaiZhao zhao, int idx, int number) {

		String brr =  number + "=num";

		PrintCommand command = new PrintCommand();
		// FirstNum is the starting label index and Count the total pieces carried by the command.
		command.Type = type;
		command.kz = zhao;
		command.FirstNum = idx;
		command.Count = number;//总件数

		// Printer mode 0 sets up PrintThread and PrinterUtils with this context and hands the
		// command straight to the thread; any other mode puts it on the PrintManager queue.
		if (AppSettings.printerMode == 0) {

			// 交给打印机线程执行
			PrintThread.getInstance();
			PrintThread.setContext(this);
			PrinterUtils.getInstance(this);
			PrintThread.getInstance().addCommand(command);

		} else {
			// 使用队列
			PrintManager.getInstance().enqueueCommand(command);
		}
	}

	/**
	 * 身份证信息
	 * @param itemCard
	 */
	private void handleIdCard(IdentityCardZ itemCard) {

        if (itemCard != null) {

			// The fill-in block needs the card number to differ from the text already in the ID
			// field, so rereading the same card causes no vibration, field rewrite or new photo.
			if ((!edIdCard.getText().equals("") && !edIdCard.getText().toString().equals(itemCard.cardNo))) {

				vibrator.vibrate(150);

				edIdCard.setText(itemCard.cardNo);
				edShipper.setText(itemCard.name);

				Bitmap head = ImageUtils.createIdCardBitmap(this, itemCard);

				photoGrid.setVisibility(View.VISIBLE);
				// The photo is saved under the storage root, named by timestamp down to the
				// second.
				String str = AppSettings.storageRoot + "/" + new SimpleDateFormat("yyMMddHHmmss", Locale
						.getDefault())
						.format(new Date()) + ".jpg";

				ImageUtils.saveBitmap(str, head);
				photoPath = str;

				if (imageAdapter == null) {

					// Created on first use over the shared photoPaths list, so adding to that list
					// and notifying is enough to show new photos.
					imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
					photoGrid.setAdapter(imageAdapter);
				}

				if (head != null) {

					photoPaths.add(str);

					// Once there are more than three photos, the grid height is set to the screen
					// width.
					if (photoPaths.size() > 3) {
						ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
						params.height = AppSettings.screenWidth;
						photoGrid.setLayoutParams(params);
					}
					imageAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showError("缩放图片失败!");
				}
				Toast.makeText(this, "读卡成功", Toast.LENGTH_LONG).show();

			}

			// Extra card data is shown only when the card carries a UUID.
			if (itemCard.UUID != null && !itemCard.UUID.equals("")) {
				Toast.makeText(this, "UUID: " + itemCard.UUID + " timeTag: " + itemCard
						.timeTag + " sign: " + itemCard.nfcSignature, Toast.LENGTH_LONG).show();
			}
			AppLog.debug("新版开单界面", "读卡成功!");
		} else {
			AppLog.debug("DEBUG", "数据为空,无法显示");
		}
	}


	/** 填充发货/收货信息 */

	private void fillFromSelection(int flag, String[] arr) {

		// Expects at least four entries: [0] company, [1] address, [2] name, [3] phone; shorter or
		// null input fills nothing, and the dialog is dismissed either way.
		if (arr != null && arr.length >= 4) {

			for (KDAutoField am : fieldManager.autoFillFields) {

				switch (am.getName()) {
					case "发货单位":
						// Flag 11 fills shipper fields and flag 12 consignee fields, each only
						// when that config entry has getSelected() == 1.
						if (am.getSelected() == 1 && flag == 11 && edShipperCompany != null) {
							edShipperCompany.setText(arr[0]);
						}
						break;
					case "发货人地址":
						if (am.getSelected() == 1 && flag == 11 && edShipperAddress != null) {
							edShipperAddress.setText(arr[1]);
						}
						break;
					case "发货人":
						if (am.getSelected() == 1 && flag == 11 && edShipper != null) {
							edShipper.setText(arr[2]);

						}
						break;
					case "发货人电话":
						if (am.getSelected() == 1 && flag == 11 && edShipperMb != null) {
							edShipperMb.setText(arr[3]);
						}
						break;
					case "收货单位":
						if (am.getSelected() == 1 && flag == 12 && edConsigneeCompany != null) {
							edConsigneeCompany.setText(arr[0]);
						}
						break;
					case "收货地址":
						if (am.getSelected() == 1 && flag == 12 && edAddress != null) {
							edAddress.setText(arr[1]);
						}
						break;
					case "收货人电话":
						// The consignee phone entry fills both the phone and the consignee name.
						if (am.getSelected() == 1 && flag == 12) {

							if (edConsigneeMb != null) {
								edConsigneeMb.setText(arr[3]);
							}

							if (edConsignee != null) {

								edConsignee.setText(arr[2]);

							}
						}
						break;
				}
			}

			loadingDialog.dismissDialog();
		} else {
			loadingDialog.dismissDialog();
		}
	}

	/**
	 * Characters above 128 are replaced by the first character of g.f.a.a.a_2.c's result, and all
	 * others are copied; for example "A1" comes back as "A1", or "A1" again when uppercased. Empty
	 * input returns an empty string.
	 */
	public  String transliterate(String pinyin, boolean toUpper) {

		StringBuilder sb = new StringBuilder();

		char[] rtc = pinyin.toCharArray();

		for (int i = 0; i < rtc.length; i++) {

			// 非 ASCII 字符取拼音首字母
			if (rtc[i] > 128) {
				sb.append(g.f.a.a.a_2.c(rtc[i]).charAt(0));
			} else {
				sb.append(rtc[i]);
			}
		}

		String str = sb.toString();

		if (toUpper) {
			return str.toUpperCase();
		}
		return str;
	}

	private void reserved() {
	}


	@Override
	public void onPricesReady(double... arr) {
	}

}
