/*
 * A dialog that lets the user choose an insurer, enter an insured amount and pick a payment
 * method, then either preview a premium or buy insurance for the order passed in through setOrder.
 * The constructor builds the views and starts an asynchronous fetch of the insurer list. The fetch
 * results go through messenger.refreshData with code 0 for the parsed insurers and code 1 for the
 * insurer's info text, and OnRefreshData is registered as the listener that handles them. Both the
 * preview and the purchase call validateInput on the UI thread to build a request XML, then POST
 * it on a worker thread. A purchase first checks the insurer, then places the order, then records
 * the premium through a stored-procedure call chosen by insureType. The spinner and checkbox
 * listeners write coid, companyName, judgeAddr and wttxFlag, and validateInput and submitInsure
 * read them.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.BaoXian.SafeNewActivity;
import com.qualaro.t9.model.DOCUMENT;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.SafeCompany;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * One instance handles every button click and every asynchronous refresh, so the dialog's fields
 * are the only channel between those callbacks.
 */
public class InsuranceDialog extends Dialog implements View.OnClickListener,
		MessageHelper.RefreshListener {

	private Context context;
	private Button negButton;
	private Button posButton;
	private Button lookButton;
	private Spinner companySpinner;
	private EditText moneyEdit, startSiteEdit, endSiteEdit;
	private CheckBox dqCheck;
	private CheckBox zxCheck;
	private CheckBox yfCheck;
	private TextView explainView,coidView;
	private MessageHelper messenger;
	private List<SafeCompany> companies = null;
	/**
	 * The spinner listener replaces judgeAddr with the selected company's isjudgeaddr value. Any
	 * value other than "0" makes validateInput look up province and city names in the site list.
	 */
	String insureType = "单票", judgeAddr="0";//judgeAddr==0表示不需要判断
	double rate = 0;

	private LinearLayout startSiteLayout,endSiteLayout;
	/**
	 * Both stay empty until the company list arrives, and validateInput refuses to build a request
	 * while either is empty.
	 */
	private String coid = "", companyName = "";
	/**
	 * Starts as an empty order so that validateInput and initViews can read its fields before
	 * setOrder supplies the real one.
	 */
	private KuaiZhao order = new KuaiZhao();
	/**
	 * The two checkbox listeners keep this in step with the boxes. It is sent as BUYINSTYPE in the
	 * request XML and as iswttxfk in the update call.
	 */
	private int wttxFlag = 0;// 0:直接扣款,1:运费扣款
	/**
	 * Written by the loadInsureInfo callback and then shown when refresh code 1 arrives.
	 */
	private String insureInfo = "";

	/**
	 * initViews must run before loadCompanies, because the load callback uses messenger and the
	 * spinner, which initViews creates.
	 */
	public InsuranceDialog(Context context, String insuretype) {
		super(context, R.style.AlertDialogStyleBX);
		this.context = context;
		insureType = insuretype;
		initViews();
		loadCompanies();
	}

	@Override
	public void OnRefreshData(int what) {
		// Code 0 is raised after loadCompanies has parsed the insurer list into companies.
		if (what == 0) {
			// With a null or empty list the spinner gets no adapter and coid stays empty, so every
			// later preview or submit stops at the insurer check.
			if (companies != null && companies.size() > 0) {
				String[] items = new String[companies.size()];
				for (int i = 0; i < companies.size(); i++) {
					items[i] = companies.get(i).getNAME();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, R.layout.myspinner, items);
				
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				companySpinner.setAdapter(adapter);
				// The first company is preselected so that a request can be built without touching
				// the spinner.
				SafeCompany company = companies.get(0);
				coid = company.getCOID();
				companyName = company.getNAME();
				// A DefaultPayMethod of "1" ticks the direct-payment box, which sets wttxFlag to
				// 0. A value of "2" ticks the freight box, which sets it to 1. Any other value
				// leaves the boxes as they were.
				if(company.getDefaultPayMethod().equals("1")){
					zxCheck.setChecked(true);
					yfCheck.setChecked(false);
				}
				else if(company.getDefaultPayMethod().equals("2")){
					zxCheck.setChecked(false);
					yfCheck.setChecked(true);
				}
				companySpinner
						.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
							public void onItemSelected(
									android.widget.AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								SafeCompany pi = companies.get(arg2);
								coid = pi.getCOID();
								companyName = pi.getNAME();
								judgeAddr=pi.getIsjudgeaddr();
								coidView.setText(pi.getCOID());
								// Each box is clickable only when the company's flag is "1". This
								// blocks only user taps; the setChecked calls below still work.
								dqCheck.setClickable(pi.getISFJDQX().equals("1"));
								zxCheck.setClickable(pi.getISZXZF().equals("1"));
								yfCheck.setClickable(pi.getISYFK().equals("1"));
								// Clearing has side effects. Unchecking zxCheck runs its listener,
								// which ticks yfCheck and sets wttxFlag to 1, and the next line
								// then unticks yfCheck again. The result is that both boxes end up
								// empty unless the default below ticks one of them.
								dqCheck.setChecked(false);
								zxCheck.setChecked(false);
								yfCheck.setChecked(false);
								if(pi.getDefaultPayMethod().equals("1")){
									zxCheck.setChecked(true);
									yfCheck.setChecked(false);
								}
								else if(pi.getDefaultPayMethod().equals("2")){
									zxCheck.setChecked(false);
									yfCheck.setChecked(true);
								}
								// Each selection reloads the explanation text for the chosen
								// insurer.
								loadInsureInfo(coid);
							}

							public void onNothingSelected(
									android.widget.AdapterView<?> arg0) {
							}
						});
				// Fetches the explanation text for the preselected first company.
				loadInsureInfo(companies.get(0).getCOID());
			}
		} else if (what == 1) {
			explainView.setText(insureInfo);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the neg button submits. posButton, and any other view routed here, falls through to
		// the final branch and closes the dialog.
		if (v == negButton) {
			submitInsure();
		} else if (v == lookButton) {
			lookPremium();
		} else if (v == startSiteEdit) {
			pickSite(startSiteEdit, "选择出发地");
		} else if (v == endSiteEdit) {
			pickSite(endSiteEdit, "选择目的地");
		} else {
			dismiss();
		}
	}

	// 地址原样返回
	private String checkUrl(String url) {
		url.contains("http://wtquery.example:6282");
		return url;
	}

	/**
	 * Streams the reply with a pull parser. Each COMPANYINFOINSURERSIGN start tag begins a new
	 * SafeCompany. For each known child tag the parser steps once to read the text, and each
	 * closing COMPANYINFOINSURERSIGN appends the company to the list. Unknown tags are ignored.
	 */
	private List<SafeCompany> parseCompanies(String xmlString) {
		List<SafeCompany> companys = new ArrayList<SafeCompany>();
		// Giving this a starting object means child tags that appear before any wrapper tag still
		// have a target.
		SafeCompany company = new SafeCompany();
		try {
			XmlPullParser xmlPullParser = Xml
					.newPullParser();
			xmlPullParser.setInput(new StringReader(xmlString));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					companys = new ArrayList<SafeCompany>();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("COMPANYINFOINSURERSIGN")) {
						company = new SafeCompany();
					} else if (xmlPullParser.getName().equals("COID")) {
						// next() moves onto the text inside the element. The loop's own next()
						// then lands on that element's end tag, which is ignored because it is not
						// the wrapper.
						eventType = xmlPullParser.next();
						company.setCOID(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("NAME")) {
						eventType = xmlPullParser.next();
						company.setNAME(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("ISUSEDEFAULT")) {
						eventType = xmlPullParser.next();
						company.setISUSEDEFAULT(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("ISFJDQX")) {
						eventType = xmlPullParser.next();
						company.setISFJDQX(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("ISZXZF")) {
						eventType = xmlPullParser.next();
						company.setISZXZF(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("ISYFK")) {
						eventType = xmlPullParser.next();
						company.setISYFK(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("ISUSESIGN")) {
						eventType = xmlPullParser.next();
						company.setISUSESIGN(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("INSUREERAGREEMENTURL")) {
						eventType = xmlPullParser.next();
						company.setINSUREERAGREEMENTURL(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("DefaultAmountForUnit")) {
						eventType = xmlPullParser.next();
						company.setDefaultAmountForUnit(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("DefaultAmountForCar")) {
						eventType = xmlPullParser.next();
						company.setDefaultAmountForCar(xmlPullParser.getText());
					}
					else if (xmlPullParser.getName().equals("DefaultDQX")) {
						eventType = xmlPullParser.next();
						company.setDefaultDQX((xmlPullParser.getText()));
					}
					else if (xmlPullParser.getName().equals("DefaultPayMethod")) {
						eventType = xmlPullParser.next();
						company.setDefaultPayMethod((xmlPullParser.getText()));
					}
					else if (xmlPullParser.getName().equals("IsStepForUnit")) {
						eventType = xmlPullParser.next();
						company.setIsStepForUnit((xmlPullParser.getText()));
					}
					else if (xmlPullParser.getName().equals("StepForUnit")) {
						eventType = xmlPullParser.next();
						company.setStepForUnit((xmlPullParser.getText()));
					}
					else if (xmlPullParser.getName().equals("IsStepForCar")) {
						eventType = xmlPullParser.next();
						company.setIsStepForCar((xmlPullParser.getText()));
					}
					else if (xmlPullParser.getName().equals("StepForCar")) {
						eventType = xmlPullParser.next();
						company.setStepForCar((xmlPullParser.getText()));
					}
					else if (xmlPullParser.getName().equals("isjudgeaddr")) {
						eventType = xmlPullParser.next();
						company.setIsjudgeaddr((xmlPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName()
							.equals("COMPANYINFOINSURERSIGN")) {
						companys.add(company);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return companys;
	}

	/**
	 * Reads RESULTCODE and RESULTMSG directly under the root. Unparseable input, including the
	 * empty string postXml returns on failure, is caught and gives an empty DOCUMENT. A missing
	 * element throws past this method to the caller.
	 */
	private static DOCUMENT parseInsureResult(String xmlString) {
		AppLog.warn("投保", xmlString);
		DOCUMENT document = new DOCUMENT();
		try {
			Element response = DocumentHelper.parseText(xmlString).getRootElement();
			document.setRESULTCODE(response.element("RESULTCODE").getText());
			document.setRESULTMSG(response.element("RESULTMSG").getText());
		} catch (DocumentException err) {
			err.printStackTrace();
		}
		return document;
	}

	/**
	 * Handles the nested RESPONSE layout. MAIN supplies RESULTCODE and ERR_INFO, and BASE supplies
	 * PREMIUMCOUNT. Each block is read only when it is present.
	 */
	private DOCUMENT parseOrderResult(String retsult) {
		DOCUMENT document = new DOCUMENT();
		try {
			Element reMarkupElement = DocumentHelper.parseText(retsult).getRootElement().element("RESPONSE");
			if (reMarkupElement.element("MAIN") != null)
				document.setRESULTCODE(reMarkupElement.element("MAIN")
						.element("RESULTCODE").getText());
			if (reMarkupElement.element("BASE") != null)
				document.setPREMIUMCOUNT(reMarkupElement.element("BASE")
						.element("PREMIUMCOUNT").getText());
			if (reMarkupElement.element("MAIN") != null)
				document.setERR_INFO(reMarkupElement.element("MAIN").element("ERR_INFO")
						.getText());
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}

	/**
	 * Blocking network call, so it must run off the UI thread. On success it returns all the text
	 * of the reply document joined together. Any failure, including an empty reply, returns the
	 * fixed no-data message.
	 */
	public String queryPremium(String params) {
		AppSettings instance = AppSettings.getInstance();
		String insureUrl = instance.argConfig
				.getWttx_getIfeeinfourl();
		String xml = postXml(params, insureUrl);
		try {
			return DocumentHelper.parseText(xml).getStringValue();
		} catch (Exception err) {
			AppLog.debug("保费查看", err.getMessage());
			return "查无数据，请联系服务顾问...";
		}
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		setContentView(R.layout.my_view_alertdialog_safe);
		TextView msgTextView = (TextView) this.findViewById(R.id.txt_msg);
		negButton = (Button) this.findViewById(R.id.btn_neg);
		posButton = (Button) this.findViewById(R.id.btn_pos);
		lookButton = (Button) this.findViewById(R.id.btn_look);
		startSiteEdit = (EditText) findViewById(R.id.bsiteEt);
		endSiteEdit = (EditText) findViewById(R.id.esiteEt);
		companySpinner = (Spinner) findViewById(R.id.edCompany);
		moneyEdit = (EditText) findViewById(R.id.edMoney);
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		dqCheck = (CheckBox) findViewById(R.id.cbDQ);
		zxCheck = (CheckBox) findViewById(R.id.cbZX);
		yfCheck = (CheckBox) findViewById(R.id.cbYF);
		startSiteLayout = (LinearLayout) findViewById(R.id.bsiteLl);
		endSiteLayout = (LinearLayout) findViewById(R.id.esiteLl);
		// The start and end site rows are shown and made clickable only when the configured
		// company id equals this fixed value.
		if (AppSettings.getInstance().companyId.equals("76209")) {
			startSiteLayout.setVisibility(View.VISIBLE);
			endSiteLayout.setVisibility(View.VISIBLE);
			// This runs before setOrder, so these fields come from the empty default order.
			// setOrder fills them in again later.
			if (order != null) {
				startSiteEdit.setText(order.getBsite());
				endSiteEdit.setText(order.getEsite());
			}
			startSiteEdit.setOnClickListener(this);
			endSiteEdit.setOnClickListener(this);
		}
		// Ticking direct payment clears the freight box and sets the flag to 0. Unticking it
		// forces the freight box on with flag 1, so this box alone can never leave both boxes
		// empty.
		zxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					yfCheck.setChecked(false);
					wttxFlag = 0;
				} else {
					wttxFlag = 1;
					yfCheck.setChecked(true);
				}
			}
		});
		// This listener reacts only to ticking. Unticking freight leaves both boxes empty, and
		// validateInput rejects that state.
		yfCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					zxCheck.setChecked(false);
					wttxFlag = 1;
				}
			}
		});
		explainView = (TextView) findViewById(R.id.tvExplain);
		coidView = (TextView) findViewById(R.id.edCoid);
		// Sizes the window to the screen with margins of 60 px across and 150 px down.
		getWindow().setLayout(AppSettings.screenWidth - 60,
				AppSettings.screenHeight - 150);
		// messenger must exist before the constructor calls loadCompanies, whose callbacks report
		// through it.
		messenger = new MessageHelper(context);
		messenger.setRefreshListener(this);
		// 设定按钮点击事件
		negButton.setOnClickListener(this);
		posButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
	}

	/**
	 * Tries the root-level result layout first. If that throws a runtime exception, for example
	 * because RESULTCODE is missing at the root, it parses the reply as the nested RESPONSE layout
	 * instead.
	 */
	public DOCUMENT submitOrder(String params) {
		AppSettings instance = AppSettings.getInstance();
		String insureUrl = instance.argConfig
				.getWttx_setorderurl();
		insureUrl = checkUrl(insureUrl);
		String xml = postXml(params, insureUrl);
		DOCUMENT document = new DOCUMENT();
		try {
			document = parseInsureResult(xml);
		} catch (Exception ex) {
			document = parseOrderResult(xml);
		}
		return document;
	}

	/**
	 * Succeeds when the reply is a JSON array whose first item has an integer "num"; the value
	 * itself is not examined. On failure the exception text is shown as a toast on the UI thread,
	 * which requires the context to be a SafeNewActivity.
	 */
	public boolean checkResult(String jsonString) {
		boolean ok = false;
		try {
			JSONArray array = new JSONArray(jsonString);
			JSONObject row = (JSONObject) array.opt(0);
			int num = row.getInt("num");
			return true;
		} catch (final Exception ex) {
			((SafeNewActivity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "" + ex.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
			ex.printStackTrace();
		}
		return ok;
	}

	/**
	 * 向WTTX发送XML数据并取回结果
	 */
	private String postXml(String xmlString, String url) {
		url=checkUrl(url);
		RequestBody body = RequestBody.create(MediaType.parse("application/xml"),
				xmlString);
		Request request = new Request.Builder()
				.addHeader(
						"User-Agent",
						"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:21.0) Gecko/20100101 Firefox/21.0")
				.url(url).post(body).build();

		Call call = AppSettings.getInstance().getHttpClient().newCall(request);
		try {
			Response response = call.execute();
			if (response.isSuccessful()) {
				return response.body().string();
			} else {
				// Closing the unsuccessful response releases its connection back to the client.
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 查看保费
	 */
	private void lookPremium() {
		// Validation runs before the thread starts, because it shows toasts and reads views.
		// Whatever comes back, premium text or the no-data message, is shown through showError.
		final String request = validateInput(true);
		if (TextUtils.isEmpty(request)) return;
		messenger.showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = queryPremium(request);
				messenger.showError(result);
				messenger.dismissDialog();
			}
		}).start();
	}

	/**
	 * 投保
	 */
	private void submitInsure() {
		// A purchase takes three steps in a fixed order: the insurer check must return "0", the
		// order must return "0000", and only then is the premium written back to the order record.
		final String request = validateInput(true);
		if (TextUtils.isEmpty(request)) return;
		messenger.showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				DOCUMENT checkr = checkInsurer(request);
				String msg = "投保失败...";
				if (checkr != null && "0".equals(checkr.getRESULTCODE())) {
					DOCUMENT result = submitOrder(request);
					if (result != null && "0000".equals(result.getRESULTCODE())) {
						ServiceRequest2 updateRequest = null;
						// The insure type picks the stored procedure. For a single waybill the
						// unit number is the key; for a whole truck the vehicle flag is the key
						// and the insured amount is also sent.
						if (insureType.equals("单票")) {
							updateRequest = new ServiceRequest2(
									"USP_UPDATE_UNIT_BX_APP_V3");
							updateRequest.putParam("unit", order.getUnit());
							updateRequest.putParam("PREMIUMCOUNT",
									"" + result.getPREMIUMCOUNT());
							updateRequest.putParam("iswttxfk", "" + wttxFlag);
						} else if (insureType.equals("整车")) {
							updateRequest = new ServiceRequest2(
									"USP_UPDATE_FCD_SAFE_EX_WT_APP_V3");
							updateRequest
									.putParam("inonevehicleflag",
											order.getInonevehicleflag());
							updateRequest.putParam("PREMIUMCOUNT",
									"" + result.getPREMIUMCOUNT());
							// Appending "0000" scales the amount the same way validateInput does.
							// For example, an entry of "5" is sent as "50000".
							updateRequest.putParam("accsafe", moneyEdit
									.getText().toString() + "0000");
							updateRequest.putParam("iswttxfk", "" + wttxFlag);
						}
						if (updateRequest != null) {
							ApiClient client = new ApiClient();
							// Blocking request, which is allowed here because this runs on the
							// worker thread.
							final String UpdateR = client
									.requestSync(updateRequest);
							messenger.dismissDialog();
							if (checkResult(UpdateR)) {
								messenger.showToast("投保成功，保费："
										+ result.getPREMIUMCOUNT() + "元！");
								dismiss();
							} else {
								messenger.showError("投保失败,请检查");
							}
						}
					} else {
						messenger.dismissDialog();
						// Prefers the server's RESULTMSG and falls back to ERR_INFO from the
						// nested layout.
						String tip = "";
						if (!TextUtils.isEmpty(result.getRESULTMSG()))
							tip = result.getRESULTMSG();
						else
							tip = result.getERR_INFO();
						messenger.showToast(result != null ? tip : msg);
					}
				} else {
					messenger.dismissDialog();
					String tip = "";
					// Same message preference as above, applied to the insurer check's reply.
					if (!TextUtils.isEmpty(checkr.getRESULTMSG()))
						tip = checkr.getRESULTMSG();
					else
						tip = checkr.getERR_INFO();
					messenger.showToast(checkr != null ? tip : msg);
				}
			}
		}).start();
	}

	/**
	 * Opens a searchable picker over the app's site list and writes the chosen item's toString
	 * into the given field.
	 */
	private void pickSite(final EditText editText, String header) {
		OptionPickerDialog<Site> picker = new OptionPickerDialog<Site>(context);
		picker.setSearchable(true);
		picker.setTitle(header);
		picker.setItems(AppSettings.getInstance().getSites());
		picker.setOnSelectListener(new OptionPickerDialog.OnClickListener() {

			@Override
			public void OnClick(Object result) {
				editText.setText(result.toString());
			}
		});
		picker.show();
	}

	/**
	 * Replaces the order that validateInput reads. For the fixed company id it also copies the
	 * order's start and end sites into the visible fields.
	 */
	public void setOrder(KuaiZhao maxOrder) {
		this.order = maxOrder;
		if (AppSettings.getInstance().companyId.equals("76209"))
			try {
				if ( order != null) {
					if (startSiteEdit != null)
						startSiteEdit.setText(order.getBsite());
					if (endSiteEdit != null)
						endSiteEdit.setText(order.getEsite());
				}

			} catch (Exception err) {
				err.printStackTrace();
			}
	}

	// 初始化投保公司
	private void loadCompanies() {
		// Requests the insurer list for the current company, with Issign=1 in the query. A
		// successful reply is parsed and then announced with refresh code 0.
		AppSettings instance = AppSettings.getInstance();
		String url = instance.argConfig
				.getWttx_getnameurl();
		url += "?tmscode=" + instance.companyId + "&Issign=1";
		ApiClient client = new ApiClient();
		url = checkUrl(url);
		client.getWithCallback(url, 0,
				new ApiClient.StringCallback() {

					@Override
					public void onSuccess(String t, int code) {
						try {
							companies = parseCompanies(t);
							messenger.refreshData(0);
						} catch (Exception err) {
							messenger.showError("投保公司:" + err.getMessage());
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String strMsg) {
						messenger.showError("获取投保公司出错:" + strMsg);
					}
				});
	}

	/**
	 * Posts an empty form with the insurer id in the query string. Every "$" in the reply becomes
	 * a line break before refresh code 1 displays it.
	 */
	public void loadInsureInfo(String cid) {// 请求投保公司信息
		AppSettings instance = AppSettings.getInstance();
		String url = instance.argConfig
				.getWttx_daishoubfxxurl();
		url += "?coidinsurer=" + cid;
		ApiClient client = new ApiClient();
		url = checkUrl(url);
		HashMap<String, String> params = new HashMap<String, String>();
		client.postForm(url, params, 0, new ApiClient.StringCallback() {

			@Override
			public void onSuccess(String t, int code) {
				insureInfo = "";
				try {
					insureInfo = t.replace("$", "\n");
				} catch (Exception err) {
				}
				messenger.refreshData(1);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String strMsg) {
				messenger.showError("获取投保公司出错1:" + strMsg);
			}
		});
	}

	/**
	 * Builds the REQUEST XML used by the check, order and premium endpoints. The transport start
	 * time is the current time to the hour, conveyance, ship code and cargo sort are sent as fixed
	 * values, and the quantity gets the piece suffix appended. This requires a current user.
	 */
	private String buildInsureRequest(String unit, String accsafe,
			String insureType, String cid, String startCity,
			String startCounty, String endCity, String endCounty,
			String viaCity, String viaCounty, String product, String qty,
			String remark, String packages, double rate, int robValue,
			String billDate, int buyInsType, String carNumber, int isShortRange) {
		AppSettings instance = AppSettings.getInstance();
		User u = instance.getCurrentUser();
		Document doc = DocumentHelper.createDocument();
		Element request = doc.addElement("REQUEST");
		request.addElement("ISSHORTRANGE").setText(String.valueOf(isShortRange));
		request.addElement("CARNUMBER").setText(carNumber);
		request.addElement("BUYINSTYPE").setText(String.valueOf(buyInsType));
		request.addElement("INSURANCEROB").setText(String.valueOf(robValue));
		request.addElement("ORDERNO").setText(String.valueOf(unit));
		request.addElement("INSUREDAMOUNT").setText(String.valueOf(accsafe));
		request.addElement("ORDERTYPE").setText(String.valueOf(insureType));
		request.addElement("COID").setText(String.valueOf(cid));
		Element tmsCode = request.addElement("TMSCODE");
		instance = AppSettings.getInstance();
		tmsCode.setText(instance.companyId);
		request.addElement("NETNAME").setText(u.getLoginwebid());
		request.addElement("SITENAME").setText(u.getBSite());
		Element transport = request.addElement("TRANSPORT");
		transport.addElement("INVOICE").setText(unit);
		transport.addElement("STARTSITEPROVINCE").setText(startCity);
		transport.addElement("STARTSITE").setText(startCounty);
		transport.addElement("STARTSITEDETAIL").setText("");
		transport.addElement("VIASITEPROVINCE").setText(viaCity);
		transport.addElement("VIASITE").setText(viaCounty);
		transport.addElement("VIASITEDETAIL").setText("");
		transport.addElement("ENDSITEPROVINCE").setText(endCity);
		transport.addElement("ENDSITE").setText(endCounty);
		transport.addElement("ENDSITEDETAIL").setText("");
		transport.addElement("STARTTRANSPORTDATE").setText(
				DateUtils2.formatCurrentTime("yyyy-MM-dd HH"));
		transport.addElement("VOYAGENO").setText("大车");
		transport.addElement("CONVEYANCE").setText("02");
		transport.addElement("SHIPAGECODE").setText("1");
		transport.addElement("CARGOSORT").setText("24");
		Element items = request.addElement("GOODSLIST").addElement("GOODS");
		items.addElement("DETAILNAME").setText(product);
		items.addElement("QUANTITY").setText(qty + "件");
		items.addElement("AMOUNT").setText(String.valueOf(accsafe));
		items.addElement("PREMIUM").setText("0");
		items.addElement("MARKS").setText(remark);
		items.addElement("WRAP").setText(packages);
		return doc.asXML();
	}

	/**
	 * Posts the same request XML to the insurer-check endpoint and reads the root-level result
	 * code and message.
	 */
	public DOCUMENT checkInsurer(String params) {
		AppSettings instance = AppSettings.getInstance();
		String insureUrl = instance.argConfig
				.getWttx_CheckInsurerInfourl();
		insureUrl = checkUrl(insureUrl);
		String xml = postXml(params, insureUrl);
		DOCUMENT document = parseInsureResult(xml);
		return document;
	}
	
	/**
	 * 校验输入并生成投保请求XML，校验不通过返回空串
	 */
	private String validateInput(boolean forInsurer) {
		int insuredMoney = 0;
		try {
			// Only whole numbers parse. An entry such as "1.5" throws, leaves the amount at 0 and
			// is then rejected by the "must be above zero" branch, so the accepted range is 1 to
			// 1000.
			if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim()))
				insuredMoney = Integer.parseInt(moneyEdit.getText().toString());
		} catch (Exception err) {

		}
		if (insuredMoney > 1000) {
			Toast.makeText(context, "投保金额只能填3位整数", Toast.LENGTH_SHORT).show();
			return "";
		} else if (insuredMoney <= 0) {
			Toast.makeText(context, "保险金额必须大于0", Toast.LENGTH_SHORT).show();
			return "";
		} else {
			if (forInsurer) {
				if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(coid)) {
					Toast.makeText(context, "请选择保险公司", Toast.LENGTH_SHORT)
							.show();
					return "";
				}

				// For this insurer the amount is scaled by 10000 and capped at 2,000,000. For
				// example, 250 gives 2,500,000 and is rejected, while 200 passes.
				if (coid.equals("WTTX_ZTBX")) {
					if (Double.parseDouble(moneyEdit.getText().toString()
							.equals("") ? "0" : moneyEdit.getText().toString()) * 10000 > 2000000) {
						Toast.makeText(context, "投保金额不能超过200万元", Toast.LENGTH_SHORT)
								.show();
						return "";
					}
				}

				if(!zxCheck.isChecked() && !yfCheck.isChecked()) {
					Toast.makeText(context, "请选择付款方式", Toast.LENGTH_SHORT)
					.show();
					return "";
				}

				if (AppSettings.getInstance().companyId.equals("76209")) {
					if (TextUtils.isEmpty(startSiteEdit.getText().toString())) {
						Toast.makeText(context, "请选择出发地", Toast.LENGTH_SHORT)
								.show();
						return "";
					}
					if (TextUtils.isEmpty(endSiteEdit.getText().toString())) {
						Toast.makeText(context, "请选择目的地", Toast.LENGTH_SHORT)
								.show();
						return "";
					}

				}
			}
			// An empty site field falls back to the order's own start or end site.
			String oStartSite=order.getBsite();
			String startCity,startCounty, endCity, endCounty,endSiteStr=order.getEsite();
			if (TextUtils.isEmpty(startSiteEdit.getText().toString()))
				startCounty = oStartSite;
			else
				startCounty = startSiteEdit.getText().toString();
			if (TextUtils.isEmpty(endSiteEdit.getText().toString()))
				endCounty = order.getEsite();
			else {
				endSiteStr = endSiteEdit.getText().toString();
				endCounty = endSiteEdit.getText().toString();
			}
			// With "0", the site names go into both the province and the county slots. Otherwise
			// each name is matched against the site list, the last match wins, and a start site
			// with no match leaves an empty province and county.
			if (judgeAddr.equals("0")) {
				startCity = startCounty;
				endCity = endCounty;
			} else {
				ArrayList<Site> sites = AppSettings.getInstance().getSites();
				String startSiteCity="", endSiteCity=order.getEsite();
				startCity="";
				endCity="";
				for (int i = 0; i < sites.size(); i++) {
					if (sites.get(i).getBsite().equals(startCounty)) {
						startCity = sites.get(i).getSheng();
						startSiteCity = sites.get(i).getCity();
					}
					if (sites.get(i).getBsite().equals(endSiteStr)) {
						endCity = sites.get(i).getSheng();
						endSiteCity = sites.get(i).getCity();
					}
				}
				startCounty=startSiteCity;
				endCounty=endSiteCity;
			}
			// A request is marked short range (0) only when the start and end county values are
			// identical.
			int isShort = 1;
			if (TextUtils.equals(startCounty, endCounty))
				isShort = 0;
			else
				isShort = 1;

			// The extra-coverage box sends 2 when ticked and 1 otherwise.
			int robValue = (dqCheck.isChecked() ? 2 : 1);
			// Converts to the unit the service expects. For example, 12 becomes 120000, which
			// moneyFormat writes as "120000" with no grouping or trailing decimals.
			float insuredAmount = insuredMoney * 10000;
			String xml = buildInsureRequest(order.getUnit(),
					moneyFormat.format(insuredAmount), insureType, coid,
					startCity, startCounty, endCity, endCounty, "", "",
					order.getProduct(), order.getQty(), order.getRemark(),
					order.getPackages(), rate, robValue, order.getBilldate(),
					wttxFlag, order.getVehicleno(), isShort);
			return xml;
		}
	}

	/**
	 * This field initializer runs before the constructor body, so the format is ready for any
	 * validateInput call.
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("#.##");
}
