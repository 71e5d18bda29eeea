/*
 * Loads the waybill items for a unit string passed in the intent and sums each item's amounts over
 * the account types the user selected. It then posts a create-order request for that total and
 * shows the returned QR code. A background thread keeps posting confirm requests for the returned
 * order number until one reports success. The calls run in order: onCreate, InitUI, DataToUI
 * (which seeds selectedTypes from the intent), loadItems (which fills payItems), then
 * createPayment and startPolling. payItems, selectedTypes, qrCache, orderNo, stopPolling and
 * pollThread are shared across the UI callbacks, the network callbacks and the poll thread.
 */
package com.qualaro.t9.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.qualaro.t9.R;
import com.qualaro.t9.print.utils.LabelRenderer;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.PayApiRequests;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchMultipleDialog2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ReceivablesNew85969Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both the create-order request and every confirm request are posted to this one endpoint.
	 */
	private String payUrl = AppSettings.outsideUrl("http://payapi.example/Tripartite/YouZheng/Yz_PayApi.ashx");
	private ScrollView scrollView;
	private RelativeLayout wepayLayout;
	private RelativeLayout alipayLayout;
	private ImageView wepayCheck;
	private ImageView alipayCheck;
	private TextView countText;
	private TextView totalText;
	private TextView resultText;
	private TextView createButton;
	private TextView scanButton;
	private ImageView qrImage;
	private ListView itemList;
	private LinearLayout typeLayout;
	private TextView typeText;
	private TextView typeButton;
	private PayItemAdapter adapter;
	private JSONArray payItems;
	/**
	 * Amounts sent to the server and shown as the total always have two decimals, so 12.5 becomes
	 * "12.50".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("0.00");
	/**
	 * Used for the per-row amounts and the fee, and drops trailing zeros, so 12.50 shows as "12.5"
	 * and 12.00 as "12".
	 */
	private DecimalFormat feeFormat = new DecimalFormat("#.##");
	/** Payment type from the intent; decides which account types are summed. */
	private int payType = 0;
	/**
	 * Account type labels whose amounts are added up for every item; getTotalAmount, createPayment
	 * and the row views all iterate it.
	 */
	private ArrayList<String> selectedTypes = new ArrayList<String>();
	/**
	 * Maps a pay-method prefix plus the comma-joined units to the QR text the server returned. An
	 * empty value marks a key whose request has been sent but not yet answered.
	 */
	private HashMap<String, String> qrCache = new HashMap<String, String>();
	private String qrCodeText = "";
	/**
	 * Set when a QR code arrives and read by the poll thread to log how many seconds payment took.
	 */
	private long startTime2 = 0;
	private long pollInterval = 2000;
	private String orderNo = "";
	private int qrSize = 0;
	/**
	 * The poll loop checks this before each request. Setting it true ends the loop after the
	 * current iteration's sleep.
	 */
	private boolean stopPolling = true;
	/**
	 * Volatile so the poll thread sees a replacement. A thread keeps looping only while it is
	 * still the one stored here.
	 */
	private volatile Thread pollThread = null;
	private double fee = 0;
	/**
	 * Read once, when the activity is constructed. Cash-now amounts count only for items whose
	 * webid is empty or matches this value.
	 */
	private String webId = AppSettings.getInstance().getCurrentUser().getWebid();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivables_new);
		ActionBarHide();
		InitUI();
		DataToUI();
	}

	@Override
	protected void onDestroy() {
		if(pollThread != null) {
			stopPolling = true;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed result, from the scanner or elsewhere, returns here without
		// doing anything.
		if(resultCode != RESULT_OK){
			return;
		}
		// Request code 22 is the scanner started from onClick. Its "result" extra is passed on as
		// the auth code, so the create request uses the variant that carries it.
		if(requestCode == 22){
			Bundle b = data.getExtras();
			createPayment(b.getString("result", ""));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View v) {
		if(v == createButton) {
			createPayment("");
		}
		else if(v == scanButton) {
			// Guards against scanning when nothing is payable, with the same check createPayment
			// makes.
			double accountTotal = getTotalAmount();
			if(accountTotal == 0) {
				showMessage("金额数据为0，无法生成二维码...");
				return;
			}
			startActivityForResult(new Intent(ReceivablesNew85969Activity.this, QR_ScanActivityCapture.class), 22);
		}
		else if(v == wepayLayout) {
			// The visibility of the check marks is the only record of the chosen pay method;
			// createPayment reads wepayCheck's visibility to decide.
			wepayCheck.setVisibility(View.VISIBLE);
			alipayCheck.setVisibility(View.GONE);
		}
		else if(v == alipayCheck || v == alipayLayout) {
			alipayCheck.setVisibility(View.VISIBLE);
			wepayCheck.setVisibility(View.GONE);
		}
		else if(v == typeButton) {
			String[] typeArray;
			// PayType 1 offers only two of the types. Every other payType offers five.
			if(payType == 1) {
				typeArray = new String[] { "提付", "代收货款" };
			}
			else {
				typeArray = new String[] { "现付", "提付", "代收货款","回单付", "月结" };
			}
			final SearchMultipleDialog2 dialog = new SearchMultipleDialog2(this);
			dialog.setSearchVisibility(View.GONE);
			dialog.setMultiChoice(true);
			dialog.setItems(typeArray);
			dialog.setOnMultiSelectListener(new SearchMultipleDialog2.OnMultiSelectListener() {
				@Override
				public void OnClick(ArrayList<Object> selectedList) {
					// The selection replaces the old type list entirely, and the label becomes the
					// picks joined with commas, for example two picks A and B give "A,B". Rows and
					// totals are redrawn because every amount depends on selectedTypes.
					selectedTypes.clear();
					String stringSelected = "";
					for(Object obj : selectedList) {
						selectedTypes.add(obj.toString());
						stringSelected += obj.toString() + ",";
					}
					if(stringSelected.length() > 0) {
						stringSelected = stringSelected.substring(0, stringSelected.length() - 1);
					}
					typeText.setText(stringSelected);
					adapter.notifyDataSetChanged();
					refreshTotals();
				}
			});
			dialog.show();
		}
	}
	@Override
	public void DataToUI() {
		String unitStr = getIntent().getStringExtra("UnitStr");
		// A missing PayType counts as 2.
		payType = getIntent().getIntExtra("PayType", 2);
		String accountType = getIntent().getStringExtra("AccType");
		// Without a unit string nothing is seeded or loaded, so the list stays empty and every
		// total is 0.
		if(TextUtils.isEmpty(unitStr)) {
			return;
		}
		// PayType 0 uses a single account type from the intent, "现付" by default, and hides the
		// type picker.
		if(payType == 0) {
			typeLayout.setVisibility(View.GONE);
			if(TextUtils.isEmpty(accountType)) {
				accountType = "现付";
			}
			selectedTypes.add(accountType);
			typeText.setText(accountType);
		}
		else if(payType == 1) {
			selectedTypes.add("提付");
			selectedTypes.add("代收货款");
			typeText.setText("提付,代收货款");
		}
		else if(payType == 2) {
			// PayType 2 shows the type picker only when the intent's account type is "两笔付".
			// Otherwise it behaves like payType 0.
			if(!TextUtils.isEmpty(accountType) && accountType.equals("两笔付")) {
				typeLayout.setVisibility(View.VISIBLE);
			}
			else {
				typeLayout.setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(accountType)) {
				accountType = "现付";
			}
			selectedTypes.add(accountType);
			typeText.setText(accountType);
		}
		else {
			// Any payType other than 0, 1 or 2 selects all six labels.
			selectedTypes.add("现付");
			selectedTypes.add("提付");
			selectedTypes.add("回单付");
			selectedTypes.add("月结");
			selectedTypes.add("货款扣");
			selectedTypes.add("代收货款");
			typeText.setText("现付,提付,回单付,月结,货款扣,代收货款");
		}
		loadItems(unitStr);
	}

	public void InitUI() {
		scrollView = findViewById(R.id.src_main);
		wepayLayout = findViewById(R.id.rlyweapy);
		alipayLayout = findViewById(R.id.rlyalipay);
		wepayCheck = findViewById(R.id.chbWepay);
		alipayCheck = findViewById(R.id.chbAlipay);
		countText = findViewById(R.id.labNum);
		totalText = findViewById(R.id.labAcctotal);
		resultText = findViewById(R.id.labResult);
		createButton = findViewById(R.id.btnCreate);
		scanButton = findViewById(R.id.btnScan);
		typeLayout = findViewById(R.id.llType);
		typeText = findViewById(R.id.labType);
		typeButton = findViewById(R.id.btnType);
		qrImage = findViewById(R.id.iv_QR);
		itemList = findViewById(R.id.gv);
		View btnBack = findViewById(R.id.labBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		createButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		wepayCheck.setOnClickListener(this);
		alipayCheck.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		wepayLayout.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		payItems = new JSONArray();
		adapter = new PayItemAdapter();
		itemList.setAdapter(adapter);
		// The scan button starts hidden. Payment codes are created by the create button, and the
		// auth-code path runs only through onActivityResult.
		scanButton.setVisibility(View.GONE);
		// The QR bitmap is square, with a side of 60% of the screen width.
		qrSize = (int)(AppSettings.screenWidth * 0.6);
	}

	private void showQrCode(String text)
	{
		Bitmap bitmap = LabelRenderer.createQrBitmap(text, qrSize, qrSize);
		qrImage.setImageBitmap(bitmap);
	}

	/**
	 * An empty authCode creates an order whose QR code the payer scans. A non-empty one, from the
	 * scanner, is sent along with the order.
	 */
	private void createPayment(String authCode) {
		double accountTotal = getTotalAmount();
		if(accountTotal == 0) {
			showMessage("金额数据为0，无法生成二维码...");
			return;
		}
		JSONArray ordnos = new JSONArray();
		String bsites = "";
		String unitStr = "付运费(";
		// Only items whose selected-type amounts add up to more than 0 go into the order. Their
		// units are joined twice: once bare for the cache key, and once after the "付运费(" prefix
		// for the order description. For example, units U1 and U2 give "U1,U2" and "付运费(U1,U2)".
		for(int i = 0; i < payItems.size(); i++) {
			JSONObject obj = payItems.getJSONObject(i);
			double amt = 0;
			for(String type : selectedTypes) {
				amt = amt + getAmountByType(obj, type);
			}
			if(amt <= 0) {
				continue;
			}
			ordnos.add(obj);
			bsites += obj.getString("unit") + ",";
			unitStr += obj.getString("unit") + ",";
		}
		if(bsites.length() > 0) {
			bsites = bsites.substring(0, bsites.length() - 1);
			unitStr = unitStr.substring(0, unitStr.length() - 1) + ")";
		}
		// Pay method "1" is sent when the wepay check is showing, and "2" otherwise.
		String payway = "1";
		if(wepayCheck.getVisibility() != View.VISIBLE) {
			payway = "2";
		}
		// The cache key combines the pay method with the included units, so a different method or
		// set of items requests a new code.
		final String cacheKey = (wepayCheck.getVisibility() == View.VISIBLE ? "wepay:" : "alipay") + bsites;
		qrCodeText = qrCache.get(cacheKey);
		// On a miss, an empty placeholder is stored and the request goes out. On a hit, the cached
		// code is shown and polling restarts with the current orderNo.
		if(TextUtils.isEmpty(qrCodeText)) {
			qrCache.put(cacheKey, "");
		}
		else {
			showQrCode(qrCodeText);
			startPolling();
			// A cached code is reused unless a scanned auth code has to be submitted
			if(TextUtils.isEmpty(authCode)) {
				return;
			}
		}

		// The create button stays disabled until the request callback re-enables it.
		createButton.setEnabled(false);
		stopPolling = false;
		String requestJson;
		if(TextUtils.isEmpty(authCode)) {
			requestJson = PayApiRequests.buildCreatePayOrderRequest(moneyFormat.format(accountTotal), "",
					unitStr, ordnos, payway, selectedTypes, payType);
		}
		else {
			requestJson = PayApiRequests.buildCreatePayOrderRequestEx(moneyFormat.format(accountTotal), authCode,
					"", unitStr, ordnos, payway, selectedTypes, payType);
		}

		ApiClient apiClient = new ApiClient();
		// The JSON is sent form-style as a "content" field. The callbacks update views, so they go
		// through runOnUiThread.
		apiClient.postRawBody("content=" + requestJson, payUrl, new ApiClient.StringCallback() {
			@Override
			public void onStart() {}
			@Override
			public void onFailure(String error) {
				showMessage(error);
				stopPolling = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createButton.setEnabled(true);
					}
				});
			}
			@Override
			public void onSuccess(final String response, int statusCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject resultObj = JSON.parseObject(response);
							// A result of 0 means the order was created. orderNo must be set
							// before startPolling, because the poll thread builds each confirm
							// request from it.
							if(resultObj.getInteger("result") == 0) {
								orderNo = resultObj.getString("orderno");
								qrCodeText = resultObj.getString("qrcode");
								qrCache.put(cacheKey, qrCodeText);
								showQrCode(qrCodeText);
								refreshTotals();
								startTime2 = SystemClock.elapsedRealtime();
								resultText.setText("正在等待支付结果，请勿进行其它操作...");
								startPolling();
							}
							else {
								// For any other result, the raw response text is shown to the
								// user.
								showMessage(response);
								stopPolling = true;
							}
						}
						catch(Exception e) {
							showMessage(e.getMessage());
							stopPolling = true;
						}
						createButton.setEnabled(true);
					}
				});
			}
		});
	}

	private void loadItems(String unitStr) {
		// Asks the named server procedure for the items of the given unit string. The response is
		// expected to be a JSON array of item objects.
		ServiceRequest2 task = new ServiceRequest2("QSP_PAY_TYD_HX_APP_V3");
		task.putParam("unit", unitStr);
		new HttpPostTask(task) {
			@Override
			public void onResponse(String response, boolean success) {
				if(success) {
					try {
						JSONArray array = JSON.parseArray(response);
						// An empty array leaves the current items untouched and only shows a
						// message.
						if(array.size() > 0) {
							payItems.clear();
							payItems.addAll(array);
							double accountTotal = getTotalAmount();
							// A zero total closes the screen, except for payType 2, which stays
							// open with a zero total.
							if(accountTotal == 0 && payType != 2) {
								Toast.makeText(ReceivablesNew85969Activity.this, "付款金额不对，无法收款", Toast.LENGTH_LONG).show();
								finish();
							}
							refreshTotals();
							// The list is sized to show every row at 81 dp each inside the scroll
							// view. For example, 3 rows at density 2 give 486 px.
							int height = (int)(81 * AppSettings.screenDensity * array.size());
							ViewGroup.LayoutParams layoutParams = itemList.getLayoutParams();
							layoutParams.height = height;
							adapter.notifyDataSetChanged();
						}
						else {
							showMessage("请检查运单号是否正确...");
						}
					}
					catch(JSONException e) {
						showMessage("" + e.getMessage());
					}
					// After the short pause the view scrolls back to the top, past the resized
					// list.
					SystemClock.sleep(200);
					scrollView.scrollTo(0, 0);
				}
				else {
					showMessage(response);
				}
			}
		};
	}

	private void startPolling() {
		// An existing poll thread is interrupted and dropped before the new one starts, and
		// stopPolling is cleared again so the new loop can run.
		if (pollThread != null) {
			try {
				stopPolling = true;
				pollThread.interrupt();
				pollThread = null;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			stopPolling = false;
		}

		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The first confirm request is sent 5 seconds after polling starts. After that one
				// is sent every pollInterval ms, 2000 by default.
				SystemClock.sleep(5000);
				while(!stopPolling && Thread.currentThread() == pollThread) {
					String requestJson = PayApiRequests.buildPayConfirmRequest(orderNo);
					ApiClient apiClient = new ApiClient();
					String response = apiClient.postRawSync("content=" + requestJson, payUrl);
					try {
						JSONObject resultObj = JSON.parseObject(response);
						// The identity check stops a replaced thread from showing success for an
						// order it no longer owns.
						if(resultObj.getInteger("result") == 0 && Thread.currentThread() == pollThread) {
							AppLog.debug("支付成功", (SystemClock.elapsedRealtime() - startTime2) / 1000 + "秒");
							startTime2 = 0;
							// Success clears orderNo and the QR cache, so the next create requests
							// a fresh code. It also sets stopPolling to end the loop, then swaps
							// the QR for a success image one third of the screen wide.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									orderNo = "";
									createButton.setEnabled(false);
									stopPolling = true;
									qrCache.clear();
									ViewGroup.LayoutParams layoutParams = qrImage.getLayoutParams();
									layoutParams.width = AppSettings.screenWidth / 3;
									layoutParams.height = layoutParams.width;
									qrImage.setImageResource(R.mipmap.ic_payment_success);
									resultText.setTextSize(AppSettings.mediumTextSize);
									resultText.setText("支付成功！");
									qrImage.invalidate();
								}
							});
						}
						else {
							// Any non-zero result is only logged, and polling continues.
							AppLog.debug("收钱啦", resultObj.toString());
						}
					}
					catch(JSONException e) {
						e.printStackTrace();
					}
					SystemClock.sleep(pollInterval);
				}
			}
		});
		pollThread.start();
	}
	/**
	 * Adds getAmountByType for every item and every selected type. For example, two items with
	 * selected-type amounts 30 and 20 give 50. Amounts added before a JSONException in an item are
	 * kept in the sum.
	 */
	private double getTotalAmount() {
		double accountTotal = 0;
		for(int i = 0; i < payItems.size(); i++) {
			JSONObject obj = payItems.getJSONObject(i);
			try {
				for(String type : selectedTypes) {
					double amt = getAmountByType(obj, type);
					accountTotal = accountTotal + amt;
				}
			}
			catch(JSONException e) {
				Snackbar.make(qrImage, e.getMessage(), Snackbar.LENGTH_SHORT).show();
			}
		}
		return accountTotal;
	}

	/**
	 * Maps an account type label to the item field holding its amount. Labels without a case, such
	 * as "货款扣", contribute 0.
	 */
	private double getAmountByType(JSONObject obj, String type) {
		double amt = 0;
		switch (type) {
			case "现付": {
				if(TextUtils.isEmpty(obj.getString("webid")) || obj.getString("webid").equals(webId)) {
					// When companyId equals the hard-coded value and payType is 0, "现付" adds
					// accsrjincang to accnow. For example, accnow 100 and accsrjincang 20 give
					// 120. In that same case, "提付", "回单付" and "月结" each return accsrjincang, here
					// 20.
					if(AppSettings.getInstance().companyId.equals("56942")) {
						if(payType == 0) {
							amt = obj.getDouble("accnow") + obj.getDouble("accsrjincang");
						}else{
							amt = obj.getDouble("accnow");
						}
					}else{
						amt = obj.getDouble("accnow");
					}
				}
				break;
			}
			case "代收货款": {
				amt = obj.getDouble("accdaishou");
				break;
			}
			case "提付":{
				if(AppSettings.getInstance().companyId.equals("56942")) {
					if(payType == 0) {
						amt = obj.getDouble("accsrjincang");
					}else{
						amt = obj.getDouble("accarrived");
					}
				}else
					amt = obj.getDouble("accarrived");
				break;
			}
			case "回单付": {
				if(AppSettings.getInstance().companyId.equals("56942")) {
					if(payType == 0) {
						amt = obj.getDouble("accsrjincang");
					}else{
						amt = obj.getDouble("accback");
					}
				}else {
					amt = obj.getDouble("accback");
				}
				break;
			}
			case "月结": {
				if(AppSettings.getInstance().companyId.equals("56942")) {
					if(payType == 0) {
						amt = obj.getDouble("accsrjincang");
					}else{
						amt = obj.getDouble("accmonth");
					}
				}else {
					amt = obj.getDouble("accmonth");
				}
				break;
			}
			case "中转回扣": {
				amt = obj.getDouble("outaccback");
				break;
			}
			case "回扣": {
				amt = obj.getDouble("acchuikou");
				break;
			}
		}
		return amt;
	}

	private void refreshTotals() {
		double accountTotal = 0;
		// Shows the item count in red before the total.
		countText.setText(Html.fromHtml(String.format("共<font color='#FF0000'>%s</font>票，合计",
				payItems.size())));
		accountTotal = getTotalAmount();
		String quota = "" + moneyFormat.format(accountTotal);
		// The fee is appended after the two-decimal total only when it is above 0.
		if(fee > 0) {
			quota = String.format("%s <font color='#666666'><small>手续费</small></font>¥:%s",
					moneyFormat.format(accountTotal), feeFormat.format(fee));
		}
		totalText.setText(Html.fromHtml("¥:" + quota));
	}

	private void showMessage(String message) {
		Snackbar snackbar = Snackbar.make(wepayCheck, message, Snackbar.LENGTH_SHORT);
		// The cast requires the snackbar's view to sit in FrameLayout params. The message is then
		// centred vertically instead of appearing at the bottom.
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)snackbar.getView().getLayoutParams();
		layout.gravity = Gravity.CENTER_VERTICAL;
		snackbar.show();
	}
	private class PayItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return payItems.size();
		}

		@Override
		public Object getItem(int position) {
			return payItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids carry no meaning for this list.
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			PayItemHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if(view == null) {
				holder = new PayItemHolder();
				view = LayoutInflater.from(ReceivablesNew85969Activity.this).inflate(
						R.layout.layout_pay_item_new, parent, false);
				holder.infoText = view.findViewById(R.id.labInfo);
				holder.accountText = view.findViewById(R.id.labAccount);
				holder.deleteButton = view.findViewById(R.id.iv_delete);
				view.setTag(holder);
			}
			else {
				holder = (PayItemHolder)view.getTag();
			}
			JSONObject obj = payItems.getJSONObject(position);
			// The route is bsite→middlesite→esite, and the middle hop is dropped when it is empty.
			// For example, "A→C" or "A→B→C".
			String unitStr = obj.getString("bsite") + (TextUtils.isEmpty(obj.getString("middlesite")) ? "" : "→" + obj.getString("middlesite")) + "→" + obj.getString("esite");
			String labelStr = String.format("%s %s ", unitStr, obj.getString("unit"));
			holder.infoText.setText(labelStr);
			holder.infoText.setSelected(true);
			double amt = 0 ;
			String typeStr = "";
			// Only types with a non-zero amount are named, joined with "+". For example, amounts
			// 30 and 0 show just the first type and ¥30.
			for(String type : selectedTypes) {
				double a = getAmountByType(obj, type);
				if(a!=0) {
					amt+=a;
					typeStr+=type+"+";
				}
			}
			if(typeStr.length()>0)
				typeStr =typeStr.substring(0, typeStr.length()-1);
			holder.accountText.setText(Html.fromHtml(String.format("%s <font color='#1A6EEA'>¥%s</font>",typeStr,
					feeFormat.format(amt))));
			// Deleting a row removes its item from payItems, so later totals and create requests
			// leave it out.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					payItems.remove(position);
					notifyDataSetChanged();
					refreshTotals();
				}
			});
			return view;
		}

		class PayItemHolder {

			TextView infoText;
			TextView accountText;
			ImageView deleteButton;
		}
	}
}
