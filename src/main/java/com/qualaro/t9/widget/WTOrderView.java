/*
 * Abstract order picker. The OK button fetches orders covering the last three days from a server,
 * and the panel lists them and lets the user narrow them by typing or by scanning a code. Rows
 * arrive as JSON in allData and are copied into filteredData in OnRefreshData, and OrderAdapter
 * draws filteredData. Typing filters filteredData in place, and a row click converts the chosen
 * row to a KuaiZhao and passes it to onOrderSelected. Subclasses decide how the panel closes and
 * what a selected order does.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public abstract class WTOrderView extends LinearLayout implements
		MessageHelper.RefreshListener, View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * Request code under which the scan activity is started for a result.
	 */
	public static int REQUEST_CODE_SCAN = 78;
	private EditText searchBox;
	private ImageView scanButton;
	private Button cancelButton;
	private Button okButton;
	private ListView listView;
	private Context context;
	/**
	 * allData holds the last successful load; filteredData is the subset the list shows and the
	 * list that row positions index into.
	 */
	private JSONArray allData, filteredData;
	/**
	 * True while a request is in flight; it blocks a second load and suspends filtering.
	 */
	private boolean loading = false;
	private MessageHelper loadingDialog;
	private OrderAdapter adapter;

	@Override
	public void OnRefreshData(int dropDownItemIndex) {
		// The new load is copied into filteredData here, on the main thread, and a fresh adapter
		// reads it directly.
		filteredData = new JSONArray();
		filteredData.addAll(allData);
		adapter = new OrderAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Filtering waits until a load has filled allData and no request is running.
		if (loading || allData == null)
			return;
		String filter = s.toString();
		filteredData.clear();
		if (TextUtils.isEmpty(filter)) {
			filteredData.addAll(allData);
		} else {
			// An item matches when the filter occurs anywhere in its serialized JSON text, keys
			// and values alike. Example: filter "A12" keeps an item whose order number contains
			// A12.
			for (int i = 0, len = allData.size(); i < len; i++) {
				JSONObject item = allData.getJSONObject(i);
				String content = item.toJSONString();
				if (content.contains(filter)) {
					filteredData.add(item);
				}
			}
		}
		// filteredData is changed in place, so notifying the current adapter is enough to redraw.
		if (listView.getAdapter() != null)
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public abstract void dismiss();

	@Override
	public void onClick(View v) {
		if (v == this.cancelButton) {
			this.dismiss();
		} else if (v == this.okButton) {
			this.loadOrders();
		} else if (v == this.scanButton) {
			// The scan can only start when the context is a BaseActivity; any other context makes
			// this cast throw.
			Intent openCameraIntent = new Intent(context,
					QR_ScanActivityCapture.class);
			((BaseActivity) context).startActivityForResult(openCameraIntent,
					REQUEST_CODE_SCAN);
		}
	}

	public abstract void onOrderSelected(Object order);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KuaiZhao kuaizhao;
		try {
			// position indexes filteredData, the same list the adapter draws, so it matches the
			// tapped row even after filtering.
			JSONObject temp = filteredData.getJSONObject(position);
			kuaizhao = JSON.parseObject(temp.toJSONString(), KuaiZhao.class);
			// State is set to 0, and an empty bsite or acctype falls back to the current user's
			// site or the row's PayMode.
			kuaizhao.setState("0");
			if (TextUtils.isEmpty(kuaizhao.getBsite())) {
				kuaizhao.setBsite(AppSettings.getInstance().getCurrentUser()
						.getBSite());
			}
			if (TextUtils.isEmpty(kuaizhao.getAcctype())) {
				kuaizhao.setAcctype(temp.getString("PayMode"));
			}
		} catch (Exception e) {
			// Any parse or lookup failure leaves the panel open with nothing selected.
			return;
		}

		if (kuaizhao != null) {
			onOrderSelected(kuaizhao);
		}
		this.dismiss();
	}

	public void setOtherVisibility(boolean isShow) {
		findViewById(R.id.labTitle).setVisibility(isShow?View.VISIBLE:View.GONE);
		findViewById(R.id.linearLayout).setVisibility(isShow?View.VISIBLE:View.GONE);
		
	}
	class ViewHolder2 {
		TextView titleText;
		TextView detailText;
		TextView siteText;
		RelativeLayout rootLayout;
	}

	public class OrderAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public OrderAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		private String nullToEmpty(String value) {
			return TextUtils.isEmpty(value) ? "" : value;
		}

		@Override
		public int getCount() {
			return filteredData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			// Rows reuse convertView through the ViewHolder2 tag, so the findViewById lookups run
			// only for newly inflated rows.
			if (convertView == null) {
				synchronized (context) {
					convertView = inflater.inflate(R.layout.item_goods, null);
					holder = new ViewHolder2();
					holder.titleText = (TextView) convertView
							.findViewById(R.id.textView1);
					holder.detailText = (TextView) convertView
							.findViewById(R.id.textView2);
					holder.siteText = (TextView) convertView
							.findViewById(R.id.textView3);
					TextView textView4 = (TextView) convertView
							.findViewById(R.id.textView4);
					TextView textView5 = (TextView) convertView
							.findViewById(R.id.textView5);
					TextView textView6 = (TextView) convertView
							.findViewById(R.id.textView6);
					TextView textView7 = (TextView) convertView
							.findViewById(R.id.textView7);
					TextView textView8 = (TextView) convertView
							.findViewById(R.id.textView8);
					TextView textView9 = (TextView) convertView
							.findViewById(R.id.textView9);
					TextView textView10 = (TextView) convertView
							.findViewById(R.id.textView10);
					TextView textView11 = (TextView) convertView
							.findViewById(R.id.textView11);
					holder.rootLayout = (RelativeLayout) convertView
							.findViewById(R.id.rlayMain);
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			// Rows alternate backgrounds: even positions are white, odd ones light grey; for
			// example position 3 gets rgb 236.
			if (position % 2 == 0) {
				holder.rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				holder.rootLayout.setBackgroundColor(Color.rgb(236, 236, 236));
			}
			// nullToEmpty prints missing fields as empty text rather than as null.
			JSONObject item = filteredData.getJSONObject(position);
			String detail = String.format(
					"收货人:%s   电话:%s \r\n品名：%s   件数:%s  订单时间:%s",
					nullToEmpty(item.getString("consignee")),
					nullToEmpty(item.getString("consigneetel")),
					nullToEmpty(item.getString("product")),
					nullToEmpty(item.getString("qty")),
					nullToEmpty(item.getString("createdate")));
			holder.titleText
					.setText("订单号:"+nullToEmpty(item.getString("i_orderno")) +
							"   发货公司:"+nullToEmpty(item.getString("down_name")));
			holder.detailText.setText(detail);
			holder.siteText.setText("发站:"+nullToEmpty(item.getString("bsite")) +
						"    到站:"+nullToEmpty(item.getString("esite")));
			return convertView;
		}

	}

	/**
	 * Wires the buttons and the search box to this view and registers it as the loading dialog's
	 * refresh listener, which OnRefreshData implements.
	 */
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.my_view_alertdialog_goods,
				this);
		TextView title = (TextView) this.findViewById(R.id.labTitle);
		searchBox = (EditText) this.findViewById(R.id.tbSearch);
		scanButton = (ImageView) this.findViewById(R.id.iv_scan);
		cancelButton = (Button) this.findViewById(R.id.btnCancel);
		okButton = (Button) this.findViewById(R.id.btnOK);
		listView = (ListView) this.findViewById(R.id.lvTable);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		searchBox.addTextChangedListener(this);
		loadingDialog = new MessageHelper(context);
		loadingDialog.setRefreshListener(this);
	}

	/**
	 * Does nothing while a request is pending. The query window runs from a date-only value three
	 * days back to the current date and time.
	 */
	public void loadOrders() {
		if (loading)
			return;
		Calendar calendar = Calendar.getInstance();// 此时获取的是系统当前时间
		calendar.add(Calendar.DAY_OF_YEAR, -3); // 得到三天前
		Date date = calendar.getTime();//分别获取到三天前与当前时间
		String begindate = DateUtils2.formatDate(date, "yyyy-MM-dd");//调整为已知格式
		String enddate = DateUtils2.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
		String url = AppSettings.allOutsourceUrl +
						"&loginname="+ AppSettings.getInstance().companyId+
						"&token=&appid=tms"+
						"&tmscode="+ AppSettings.getInstance().companyId+
						"&type=外包未接收"+
						"&begindate="+begindate+
						"&enddate="+enddate+
						"&site=全部";
		// The parameters travel in the URL; the POST carries an empty form body.
		FormBody.Builder formBuilder = new FormBody.Builder();
		Request request = new Request.Builder().url(url)
				.addHeader("Connection", "close").post(formBuilder.build())
				.build();

		Call call = AppSettings.getInstance().getHttpClient()
				.newCall(request);
		// loading is set before the call is queued and cleared in both callbacks, so the guard
		// covers the whole request.
		loading = true;
		loadingDialog.showDialog();
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				loading = false;
				loadingDialog.dismissDialog();
				loadingDialog.showError(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (response.isSuccessful()) {
					// The rows shown are replaced on the main thread once new rows have arrived. On
					// failure both lists keep the previous result, which the adapter on screen shows.
					try {
						JSONObject json = JSON.parseObject(response.body()
								.string());
						// A response whose _success is false changes nothing and shows no error;
						// the dialog is still dismissed below.
						boolean success = json.getBoolean("_success");
						if (success) {
							// allData is replaced before the refresh is requested, because
							// OnRefreshData copies its rows from allData.
							allData = json.getJSONArray("_data");
							loadingDialog.refreshData(1);
						}
					} catch (Exception e) {
						loadingDialog.showError(e.getMessage());
					}
				} else {
					// A failed status closes the response here; the success path reads the body
					// with string(), which also closes it.
					response.close();
					loadingDialog.showError("获取数据失败...");
				}
				loadingDialog.dismissDialog();
				loading = false;
			}
		});
	}

	/**
	 * Only the part before the first dash is used, and setting it runs the filter. Example:
	 * "A123-2" searches for A123, while a value without a dash is used whole.
	 */
	public void setSearchText(String id) {
		String[] arrStr=id.split("-");
		this.searchBox.setText(arrStr[0]);
	}

	public WTOrderView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public WTOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}




}
