/*
 * Collects payment for one or more waybills. The waybill string, pay type and account type come
 * from the launching Intent, and loadPayItems fetches the waybill rows into payItems. Every total
 * sums getAmountByType over the fee types in selectedTypes. createPayQr posts either a QR-code
 * request or, after the scanner returns a customer code, a barcode request. On success it shows
 * the code, caches its URL per method and waybill list, and startPolling queries the order on a
 * background thread until PayDate is set. The UI, the request and the poller share orderNo,
 * pollStopped/pollThread and payUrlCache; InitUI must run before DataToUI.
 */
package com.qualaro.t9.base;

import android.app.Activity;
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
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.print.utils.LabelRenderer;
import com.qualaro.t9.tts.PayResultDialog;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.PayApiRequests;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchMultipleDialog2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ReceivablesNewActivity extends 	BaseActivity implements View.OnClickListener {
    private ScrollView scrollMain;
    private RelativeLayout layoutWepay, layoutAlipay;
    private ImageView checkWepay, checkAlipay;
    private TextView labelNum, labelAccountTotal, buttonCreate, buttonScan, labelResult;
    private ImageView imageQr;
    private ListView listItems;
    private ReceivablesItemAdapter itemAdapter;
    /**
     * Waybill rows from the service, one JSONObject per waybill. Created empty in InitUI, refilled
     * by loadPayItems and shrunk by the row delete button; totals, the adapter and the request
     * body all read it.
     */
    private JSONArray payItems;
    /**
     * 格式化数值
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * Drops trailing zeros, so 12.50 becomes "12.5" and 12.00 becomes "12", whereas moneyFormat
     * gives "12.50". It is used for the spoken amount, the fee and the row totals.
     */
    private DecimalFormat numberFormat = new DecimalFormat("#.##");

    private LinearLayout layoutType;
    private TextView labelType, buttonType;

    // 用户选择的支付类型
    private int payType = 0;
    /**
     * 收款支付类型：现付、提付、回单付
     */
    private ArrayList<String> selectedTypes = new ArrayList<>();
    /***
     * 保存支付二维码的缓存
     */
    private HashMap<String, String> payUrlCache = new HashMap<>();
    /**
     * 获取到的二维码链接
     */
    private String payUrl = "";
    /***
     * 开始支付的时间毫秒数，用于计算付款耗时
     */
    private long payStartTime = 0;
    // 轮询时间
    private long pollInterval = 2000;

    /**
     * 支付订单号
     */
    private String orderNo = "";

    // 获取屏幕信息设置二维码大小
    private int qrSize = 0;
    /**
     * 用于停止监听支付结果线程运行
     */
    private boolean pollStopped = true;
    /**
     * 支付结果查询线程
     */
    private volatile Thread pollThread = null;
    /***
     * 手续费
     */
    private double serviceFee = 0;

    /***
     * 当前用户的 webid，现付只统计属于该 webid 的运单
     */
    private String webId =  AppSettings.getInstance().getCurrentUser().getWebid();

    /***
     * 通用累加方法
     * 
     * @return 返回所有项目的累加金额和
     */
    private double getTotalAmount() {
	// Each row adds the sum of getAmountByType over every selected type. For example, types 提付 and
	// 代收货款 with accarrived 30 and accdaishou 100 add 130.
	double totalAmount = 0;
	for (int g = 0; g < payItems.size(); g++) {
	    // 获取对象
	    JSONObject o = payItems.getJSONObject(g);
	    // The catch wraps only the type loop of one row, so a bad field skips that row's remaining
	    // types while amounts already added are kept.
	    try {
		for (String type : selectedTypes) {
		    totalAmount += getAmountByType(o, type);
		}
	    } catch (JSONException e) {
		Snackbar.make(imageQr, e.getMessage(),
			Snackbar.LENGTH_SHORT).show();
	    }
	}
	return totalAmount;
    }

    // 定时查询支付结果的业务
    private void startPolling() {
	// 如果轮询启动了需要一检查是否启动，防止重复执行
	if (pollThread != null) {
	    // An existing poller is flagged, interrupted and dropped from the field, so its loop
	    // identity check fails and only the new thread keeps querying.
	    try {
		pollStopped = true;
		// 中断旧的查询线程
		pollThread.interrupt();
		pollThread = null;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    // With no previous thread the flag is not touched here, so the new loop runs only if the
	    // caller has already cleared it.
	    pollStopped = false;// 继续执行
	}
	pollThread = new Thread(new Runnable() {
	    @Override
	    public void run() {
		// The first query waits five seconds after the thread starts.
		SystemClock.sleep(5000);
		// The loop continues only while the stop flag is clear and this thread is still the one
		// held in pollThread; replacing or nulling the field ends it at the next check.
		while (!pollStopped && Thread.currentThread() == pollThread) {
		    String requestString = PayApiRequests.buildOrderNoRequest(orderNo);
		    // This is a blocking post, which is why it runs here on the background thread rather
		    // than on the UI thread.
		    String response = new ApiClient().post("datastr=" + requestString, AppSettings.payInfoUrl);
		    // 解析
		    try {
			JSONObject payOrder = JSON.parseObject(response);
			JSONObject payResult = PayApiRequests.parseBase64Object(payOrder.getString("Result"));

			if (payOrder.getInteger("State") == 1 && payResult != null) {
			    // State 1 with an empty PayDate means the order exists but is unpaid. The loop
			    // waits five more seconds, and continue skips the pollInterval sleep.
			    if (TextUtils.isEmpty(payResult.getString("PayDate"))) {
				SystemClock.sleep(5000);
				continue;
			    }

			    // Elapsed seconds are counted from payStartTime, which the success branch of
			    // createPayQr sets.
			    AppLog.debug("支付成功", (SystemClock.elapsedRealtime() - payStartTime) / 1000 + "秒");
			    payStartTime = 0;
			    // The paid TotalAmount is spoken through numberFormat, e.g. 128.5 rather than
			    // 128.50.
			    PayResultDialog.getInstance(ReceivablesNewActivity.this)
				    .speak(numberFormat.format(payResult.getDouble("TotalAmount")), true);

			    // 成功后处理
			    runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    // 禁用生成二维码按钮并显示支付成功
				    orderNo = "";
				    // Runs on the UI thread because it changes views. Setting pollStopped ends the
				    // loop at its next check.
				    buttonCreate.setEnabled(false);
				    pollStopped = true;
				    // Clearing the cache makes a later createPayQr for the same waybills request a
				    // new code instead of redisplaying the paid one.
				    payUrlCache.clear();
				    ViewGroup.LayoutParams pps = imageQr.getLayoutParams();
				    // The success icon is shown as a square one third of the screen width.
				    pps.width = (AppSettings.screenWidth / 3);
				    pps.height = pps.width;
				    imageQr.setImageResource(R.mipmap.ic_payment_success);
				    labelResult.setTextSize(AppSettings.mediumTextSize);
				    labelResult.setText("支付成功！");
				    imageQr.invalidate();
				}
			    });
			} else {
			    AppLog.debug("收钱啦", "" + payResult);
			}
		    } catch (JSONException e1) {
			e1.printStackTrace();
		    }
		    // Between ordinary queries the thread sleeps pollInterval, 2000 ms.
		    SystemClock.sleep(pollInterval);
		}
	    }
	});
	pollThread.start();
    }

    /**
     * 计算单号数量和金额
     */
    private void refreshTotals() {
	// The count is payItems.size() shown in red through HTML.
	String countHtml = String.format("共<font color='#FF0000'>%s</font>票，合计", payItems.size());
	labelNum.setText(Html.fromHtml(countHtml));
	// 如果手续费不为零则显示手续费
	String fee = serviceFee > 0
		? String.format("%s <font color='#666666'><small>手续费</small></font>¥:%s",
			moneyFormat.format(getTotalAmount()), numberFormat.format(serviceFee))
		: moneyFormat.format(getTotalAmount());
	// For example, a total of 128.5 with fee 0.6 shows "¥:128.50 手续费¥:0.6"; with no fee only
	// "¥:128.50" appears.
	labelAccountTotal.setText(Html.fromHtml("¥:" + fee));
    }

    @Override
    public void DataToUI() {
	// 如果没有获取到会员编号
	if (TextUtils.isEmpty(AppSettings.getInstance().argConfig.getMEMBERID())) {
	    // A missing member id only shows the dialog; loading continues.
	    AppHelper.showBluetoothUnpaidDialog(this);
	}

	// 需要收款的运单号
	String unit = this.getIntent().getStringExtra("UnitStr");
	// 用户选择的支付类型
	payType = this.getIntent().getIntExtra("PayType", 2);
	// 用户选择的收款类型
	String lastAccType = this.getIntent().getStringExtra("AccType");
	// Without UnitStr nothing is loaded, so the list stays empty and every total stays zero.
	if (TextUtils.isEmpty(unit)) {
	    return;
	}

	// 只收取单一费用项，默认现付
	if (payType == 0) {
	    // 没有子项需要选择
	    layoutType.setVisibility(View.GONE);
	    if (TextUtils.isEmpty(lastAccType)) {
		lastAccType = "现付";
	    }
	    // Pay type 0 collects a single fee type taken from AccType, defaulting to 现付, and hides
	    // the type selector.
	    selectedTypes.add(lastAccType);
	    labelType.setText(lastAccType);
	} else if (payType == 1) {
	    // 收取提付和代收货款
	    selectedTypes.add("提付");
	    // Pay type 1 always collects both 提付 and 代收货款.
	    selectedTypes.add("代收货款");
	    labelType.setText("提付,代收货款");
	} else if (payType == 2) {
	    // Pay type 2 is also the default when the Intent has no PayType. Here the selector is
	    // shown only for 两笔付, and that name itself becomes the selected type. It has no case in
	    // getAmountByType, so it counts zero until the user picks types.
	    if (!TextUtils.isEmpty(lastAccType) && lastAccType.equals("两笔付")) {
		layoutType.setVisibility(View.VISIBLE);
	    } else {
		layoutType.setVisibility(View.GONE);
	    }

	    if (TextUtils.isEmpty(lastAccType)) {
		lastAccType = "现付";
	    }
	    selectedTypes.add(lastAccType);
	    labelType.setText(lastAccType);
	} else {
	    // 设置全部项
	    selectedTypes.add("现付");
	    selectedTypes.add("提付");
	    selectedTypes.add("回单付");
	    selectedTypes.add("月结");
	    selectedTypes.add("货款扣");
	    selectedTypes.add("代收货款");
	    labelType.setText("现付,提付,回单付,月结,货款扣,代收货款");
	}

	// The request is asynchronous, and the list and totals fill in when it answers.
	loadPayItems(unit);
    }

    @Override
    public void InitUI() {
	scrollMain = (ScrollView) findViewById(R.id.src_main);
	layoutWepay = (RelativeLayout) findViewById(R.id.rlyweapy);
	layoutAlipay = (RelativeLayout) findViewById(R.id.rlyalipay);
	checkWepay = (ImageView) findViewById(R.id.chbWepay);
	checkAlipay = (ImageView) findViewById(R.id.chbAlipay);
	labelNum = (TextView) findViewById(R.id.labNum);
	labelAccountTotal = (TextView) findViewById(R.id.labAcctotal);
	labelResult = (TextView) findViewById(R.id.labResult);
	buttonCreate = (TextView) findViewById(R.id.btnCreate);
	buttonScan = (TextView) findViewById(R.id.btnScan);
	layoutType = (LinearLayout) findViewById(R.id.llType);
	labelType = (TextView) findViewById(R.id.labType);
	buttonType = (TextView) findViewById(R.id.btnType);
	imageQr = (ImageView) findViewById(R.id.iv_QR);
	listItems = (ListView) findViewById(R.id.gv);

	findViewById(R.id.labBack).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		ReceivablesNewActivity.this.finish();
	    }
	});

	// Every click routes to onClick, which tells the views apart by identity.
	buttonCreate.setOnClickListener(this);
	buttonScan.setOnClickListener(this);
	checkWepay.setOnClickListener(this);
	checkAlipay.setOnClickListener(this);
	layoutAlipay.setOnClickListener(this);
	layoutWepay.setOnClickListener(this);
	buttonType.setOnClickListener(this);

	// 初始支付项
	payItems = new JSONArray();
	// 初始List适配器
	itemAdapter = new ReceivablesItemAdapter();
	listItems.setAdapter(itemAdapter);
	// 设置二维码默认值
	qrSize = (int) (AppSettings.screenWidth * 0.6);
    }

    @Override
    /***
     * 后扫
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (resultCode != Activity.RESULT_OK) {
	    return;
	}
	switch (requestCode) {
	// Code 22 matches the scanner started in onClick. The scanned customer code is passed as
	// authCode, so createPayQr builds a barcode request instead of a QR one.
	case 22:// 后扫
	    Bundle bundle = data.getExtras();
	    // 获取支付条码
	    String scanResult = bundle.getString("result", "");
	    createPayQr(scanResult);
	    break;
	default:
	    break;
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
	// 点击生成二维码
	if (view == buttonCreate) {
	    // An empty auth code selects the QR-code request.
	    createPayQr("");
	} else if (view == buttonScan) {
	    // 如果付款金额为0
	    if (getTotalAmount() == 0) {
		// A zero total stops the scanner from opening at all.
		showMessage("金额数据为0，无法生成二维码...");
		return;
	    }
	    // 调起扫码
	    Intent intent = new Intent(this, QR_ScanActivityCapture.class);
	    startActivityForResult(intent, 22);

	} else if (view == layoutWepay) {//
	    // The chosen method is held only as the visibility of checkWepay, which createPayQr reads.
	    checkWepay.setVisibility(View.VISIBLE);
	    checkAlipay.setVisibility(View.GONE);

	} else if (view == checkAlipay || view == layoutAlipay) {
	    checkAlipay.setVisibility(View.VISIBLE);
	    checkWepay.setVisibility(View.GONE);

	} else if (view == buttonType) {
	    // 系统支持的收款类型
	    String[] types;
	    // Pay type 1 offers only its two types; every other pay type offers five.
	    if (payType == 1) {
		types = new String[] { "提付", "代收货款" };
	    } else {
		types = new String[] { "现付", "提付", "代收货款", "回单付", "月结" };
	    }
	    SearchMultipleDialog2 dlg = new SearchMultipleDialog2(this);
	    dlg.setSearchVisibility(View.GONE);
	    dlg.setMultiSelect(true);
	    dlg.setItems(types);
	    dlg.setOnMultiSelectListener(new SearchMultipleDialog2.OnMultiSelectListener() {
		@Override
		public void OnClick(ArrayList<Object> items) {
		    // The selection replaces the type list, and the label joins the names with commas. An
		    // empty selection gives an empty label and zero totals.
		    selectedTypes.clear();
		    String typeName = "";
		    for (Object item : items) {
			selectedTypes.add(item.toString());
			typeName += item.toString() + ",";
		    }

		    if (typeName.length() > 0) {
			// 去除最后一个符号
			typeName = typeName.substring(0, typeName.length() - 1);
		    }
		    labelType.setText(typeName);
		    itemAdapter.notifyDataSetChanged();
		    refreshTotals();
		}
	    });
	    dlg.show();
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_receivables_new);
	ActionBarHide();

	// DataToUI uses the views and the payItems array that InitUI creates, so this order is
	// required.
	InitUI();
	DataToUI();
    }

    @Override
    protected void onDestroy() {
	if (pollThread != null) {
	    // Only the flag is set, with no interrupt, so the poller stops after its current sleep or
	    // request.
	    pollStopped = true;
	}
	super.onDestroy();
    }

    private void showQrCode(String url) {
	// 显示二维码
	Bitmap myBitmap = LabelRenderer.createQrBitmap(url, qrSize, qrSize);
	imageQr.setImageBitmap(myBitmap);
    }

    /**
     * 生成二维码设置轮询
     */
    private void createPayQr(final String authCode) {
	// 通用累加金额
	double totalAmount = getTotalAmount();
	// A zero total sends no request and leaves the button state unchanged.
	if (totalAmount == 0) {
	    showMessage("金额数据为0，无法生成二维码...");
	    return;
	}
	// 创建一个空的数组对象
	JSONArray payObjects = new JSONArray();
	// 显示的运单号
	String allNumbers = "";
	// 项目提示
	String itemInfo = "付运费(";
	// 把列表中的运单号转换到一个字符串
	for (int g = 0; g < payItems.size(); g++) {
	    // 获取对象
	    JSONObject o = payItems.getJSONObject(g);
	    // Each item's amount is the sum over every selected type, the same rule as
	    // getTotalAmount.
	    double itemAmount = 0;
	    for (String type : selectedTypes) {
		itemAmount += getAmountByType(o, type);
	    }
	    // 剔除0金额以免上传出错
	    if (itemAmount <= 0) {
		// Rows summing to zero or less are left out of payObjects and of both number strings.
		continue;
	    }// 因为一个金额可能是多个项目的总和如果剔除了则不把运单号加进去

	    payObjects.add(o);
	    allNumbers += o.getString("unit") + ",";
	    itemInfo += o.getString("unit") + ",";
	}

	// Trailing commas are trimmed; units A1 and B2 give "A1,B2" and "付运费(A1,B2)".
	if (allNumbers.length() > 0) {
	    // 去除最后一个符号
	    allNumbers = allNumbers.substring(0, allNumbers.length() - 1);
	    itemInfo = itemInfo.substring(0, itemInfo.length() - 1);
	    itemInfo += ")";
	}

	// 支付方式：1 微信，2 支付宝
	String typePay = checkWepay.getVisibility() == View.VISIBLE ? "1" : "2";
	// The cache key is the method prefix plus the waybill list, so the same set with the same
	// method reuses its URL.
	String payKey = (checkWepay.getVisibility() == View.VISIBLE ? "wepay:" : "alipay") + allNumbers;
	// 根据key查询缓存的地址
	payUrl = payUrlCache.get(payKey);

	// On a miss an empty placeholder is stored. On a hit the cached code is shown and polling
	// restarts; a QR request stops there, but a barcode request still posts.
	if (TextUtils.isEmpty(payUrl)) {
	    // 设置缓存占位
	    payUrlCache.put(payKey, "");
	} else {
	    showQrCode(payUrl);
	    // 开启查询订单状态的线程
	    startPolling();
	    // 条码支付没有二维码直接请求
	    if (TextUtils.isEmpty(authCode)) {
		return;
	    }
	}

	// 禁用生成二维码按钮
	buttonCreate.setEnabled(false);
	// 记录支付状态相关的数据
	pollStopped = false;

	// 判断是条码支付还是二维码支付用的不同的方法
	// 二维码支付
	String postData = "";
	if (TextUtils.isEmpty(authCode)) {
	    // The amount is sent through moneyFormat, so 128.5 becomes "128.50".
	    postData = PayApiRequests.buildPaymentRequest(
		    moneyFormat.format(totalAmount),
		    "",
		    itemInfo,
		    payObjects,
		    typePay,
		    selectedTypes,
		    payType);
	    // 条码支付
	} else {
	    postData = PayApiRequests.buildAuthCodePayRequest(
		    moneyFormat.format(totalAmount),
		    authCode,
		    "",
		    itemInfo,
		    payObjects,
		    typePay,
		    selectedTypes,
		    payType);
	}

	ApiClient apiClient = new ApiClient();
	// 请求支付
	apiClient.postAsync("datastr=" + postData,
		AppSettings.payInfoUrl, new ApiClient.StringCallback() {
		    @Override
		    public void onFailure(String msg) {
			// After a failure the button is re-enabled on the UI thread.
			showMessage(msg);
			pollStopped = false;
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				buttonCreate.setEnabled(true);
			    }
			});
		    }

		    @Override
		    public void onStart() {
		    }

		    @Override
		    public void onSuccess(final String resultString, int statusCode) {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				try {
				    JSONObject result = JSON.parseObject(resultString);
				    JSONObject payResult = PayApiRequests.parseBase64Object(result.getString("Result"));
				    // If the Result field cannot be decoded, an error is shown and the button is
				    // re-enabled.
				    if (payResult == null) {
					showMessage("生成收款二维码出错...");
					pollStopped = true;
					buttonCreate.setEnabled(true);
					return;
				    }
				    payResult.toJSONString();
					// On State 1 the order number is kept for the poller, the URL is cached under
					// payKey and Sxf becomes the service fee. Totals are then redrawn, the timer
					// starts and polling begins.
					if (result.getInteger("State") == 1){
										orderNo = payResult.getString("OrderNo");
										payUrl = payResult.getString("Url");
										payUrlCache.put(payKey, payUrl);
										serviceFee = payResult.getDouble("Sxf");
										showQrCode(payUrl);
										// 刷新合计手续费
										refreshTotals();
										payStartTime = SystemClock.elapsedRealtime();

										labelResult.setText("正在等待支付结果，请勿进行其它操作...");

										// 支付开始启动一个线程检查这个支付信息的状态
										startPolling();
					} else {
					payResult.getString("Msg");
					// Any other state shows the server's Msg.
					showMessage(payResult.getString("Msg"));
					pollStopped = true;
				    }

				} catch (Exception e) {
				    showMessage(e.getMessage());
				    pollStopped = true;
				}
				// The button is re-enabled after every parsed response, successful or not.
				buttonCreate.setEnabled(true);
			    }
			});
		    }
		});
    }

    /***
     * 加载收货款
     * 
     * @param unit
     *            收款运单号
     */
    private void loadPayItems(String unit) {
	ServiceRequest2 sr = new ServiceRequest2("QSP_PAY_TYD_HX_APP_V3");
	// 收款运单号
	sr.putParam("unit", unit);

	new HttpPostTask(sr) {
	    @Override
	    public void onResponse(String message, boolean successd) {
		if (successd) {
		    try {
			JSONArray items = JSON.parseArray(message);
			// An empty array shows a hint and leaves the current rows untouched.
			if (items.size() > 0) {
			    payItems.clear();
			    payItems.addAll(items);

			    // 如果非到达页面且金额为0提示不能收款
			    if (getTotalAmount() == 0 && payType != 2) {
				Toast.makeText(ReceivablesNewActivity.this, "付款金额不对，无法收款", Toast.LENGTH_LONG).show();
				finish();
			    }

			    refreshTotals();

			    // 设置高度
			    int hy = (int) (81 * AppSettings.screenDensity * items.size());
			    ViewGroup.LayoutParams pp = listItems.getLayoutParams();
			    pp.height = hy;
			    itemAdapter.notifyDataSetChanged();
			} else {
			    showMessage("请检查运单号是否正确...");
			}
		    } catch (JSONException e) {
			showMessage("" + e.getMessage());
		    }
		    // Waits 200 ms, then scrolls back to the top.
		    SystemClock.sleep(200);
		    scrollMain.scrollTo(0, 0);
		} else {
		    showMessage(message);
		}
	    }
	};
    }

    /***
     * 操作提示
     * 
     * @param message
     *            提示内容
     */
    private void showMessage(String message) {
	// The bar is anchored on checkWepay, and the cast expects FrameLayout parameters on its view.
	Snackbar snackbar = Snackbar.make(checkWepay, message, Snackbar.LENGTH_SHORT);
	// 将 Snackbar 显示在垂直居中位置
	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
	params.gravity = Gravity.CENTER_VERTICAL;
	snackbar.show();
    }

    private double getAmountByType(JSONObject o, String type) {
	switch (type) {
	case "现付":
		// 现付 counts only rows whose webid is empty or equals the current user's; other rows break
		// out to the final return of 0.
		if(!TextUtils.isEmpty(o.getString("webid")) && !o.getString("webid").equals(webId)) {
			break;
		}
	    // Only for company id 56942 with pay type 0 does 现付 add accsrjincang to accnow. In the
	    // same case 提付, 回单付 and 月结 return accsrjincang instead of their own fields.
	    if (AppSettings.getInstance().companyId.equals("56942")) {
		if (payType == 0) {
		    Double v = o.getDouble("accnow") + o.getDouble("accsrjincang");
		    return v;
		} else {
		    return o.getDouble("accnow");
		}
	    } else {
		return o.getDouble("accnow");
	    }
	case "提付":
	    if (AppSettings.getInstance().companyId.equals("56942")) {
		if (payType == 0) {
		    return o.getDouble("accsrjincang");
		} else {
		    return o.getDouble("accarrived");
		}
	    } else {
		return o.getDouble("accarrived");
	    }
	case "回单付":
	    if (AppSettings.getInstance().companyId.equals("56942")) {
		if (payType == 0) {
		    return o.getDouble("accsrjincang");
		} else {
		    return o.getDouble("accback");
		}
	    } else {
		return o.getDouble("accback");
	    }
	case "中转回扣":
	    return o.getDouble("outaccback");
	case "月结":
	    if (AppSettings.getInstance().companyId.equals("56942")) {
		if (payType == 0) {
		    return o.getDouble("accsrjincang");
		} else {
		    return o.getDouble("accmonth");
		}
	    } else {
		return o.getDouble("accmonth");
	    }
	case "回扣":
	    return o.getDouble("acchuikou");
	case "代收货款":
	    return o.getDouble("accdaishou");
	// Unlisted names such as 两笔付 count as zero.
	default:
	    // 如果不在类型里则直接返回零
	    return 0;
	}
	return 0;
    }

    /**
     * The adapter reads payItems and selectedTypes directly, so callers must call
     * notifyDataSetChanged after changing either.
     */
    private class ReceivablesItemAdapter extends BaseAdapter {
	/**
	 * 单据ITEM.
	 */
	class ItemViewHolder {
	    TextView labelInfo, labelAccount;// 运单信息和金额合计
	    ImageView deleteButton;
	}

	@Override
	public int getCount() {
	    return payItems.size();
	}

	@Override
	public Object getItem(int i) {
	    return payItems.get(i);
	}

	@Override
	public long getItemId(int postion) {
	    // Every row reports id 0.
	    return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    View view;
	    ItemViewHolder holder;
	    // 判断是否是第一次加入
	    if (convertView == null) {
		holder = new ItemViewHolder();
		view = LayoutInflater.from(ReceivablesNewActivity.this)
			.inflate(R.layout.layout_pay_item_new, parent, false);

		// 获取界面对象
		holder.labelInfo = (TextView) view.findViewById(R.id.labInfo);
		holder.labelAccount = (TextView) view.findViewById(R.id.labAccount);
		holder.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
		view.setTag(holder);
	    } else {
		view = convertView;
		holder = (ItemViewHolder) view.getTag();
	    }

	    // 获取对应的数据项
	    JSONObject o = payItems.getJSONObject(position);

	    // 设置运单显示
	    String unitInfo = String.format("%s %s ",
		    o.getString("bsite")
			    + (TextUtils.isEmpty(o.getString("middlesite")) ? ""
				    : ("→" + o.getString("middlesite")))
			    + "→" + o.getString("esite"),
		    o.getString("unit"),
		    o.getString("bsite") + (TextUtils.isEmpty(o.getString("middlesite")) ? ""
			    : ("→" + o.getString("middlesite"))) + "→"
			    + o.getString("esite"));
	    holder.labelInfo.setText(unitInfo);

	    // 计算当前项需要支付的金额
	    double needAmount = 0;
	    String type = "";

	    // 遍历所有的选择项累加选择的金额显示在界面上
	    for (String item : selectedTypes) {
		// 获取这一项相加后的结果
		double getAmount = getAmountByType(o, item);
		// Zero-amount types are skipped, so the label lists only contributing types. 提付 30 with
		// 代收货款 0 shows "提付 ¥30".
		if (getAmount == 0) {
		    continue;
		}
		needAmount += getAmount;
		type += item + "+";
	    }

	    if (type.length() > 0) {
		// 去除最后一个符号
		type = type.substring(0, type.length() - 1);
	    }

	    // 设置合计数据
	    holder.labelAccount.setText(
		    Html.fromHtml(String.format("%s <font color='#1A6EEA'>¥%s</font>", type,
			    numberFormat.format(needAmount))));

	    // 选中以便过长内容滚动显示
	    holder.labelInfo.setSelected(true);

	    // The listener is rebound on each getView, so position matches the current data. Removing
	    // a row also changes the waybill list and thus the next cache key.
	    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    payItems.remove(position);
		    notifyDataSetChanged();
		    refreshTotals();
		}
	    });
	    return view;
	}
    }
}
