/*
 * Looks up one waybill by its number and shows it on five pager pages: basic details, trace,
 * modification records, pictures, and write-off and payment data. A search starts in searchBill.
 * The request goes out through requestAndHandle with code 1, and the bill it returns becomes
 * currentBill, fills the basic page and starts the follow-up requests. Each other request is sent
 * with its own integer code and handled in the same callback. Its results are either posted to the
 * main looper or passed to progressHelper.refreshData, whose codes OnRefreshData switches on. The
 * traceLoaded, procLoaded and hexiaoLoaded flags are set again by each search and cleared by each
 * response. InitUI must run before DataToUI because it binds every view the search fills.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PictureAdapter;
import com.qualaro.t9.adapter.SnapshotAdapter;
import com.qualaro.t9.adapter.StateAdapter;
import com.qualaro.t9.adapter.TraceAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.model.TraceUnit;
import com.qualaro.t9.model.hexiao;
import com.qualaro.t9.model.picture;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PayApiRequests;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.FloatingRelativeLayout;
import com.qualaro.t9.widget.ListViewInScrollView;
import com.qualaro.t9.widget.MyTextView;
import com.qualaro.t9.widget.PrintChoiceDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UITable_New;
import com.qualaro.t9.widget.myGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the refresh listener of its own MessageHelper, so OnRefreshData receives the codes its
 * callbacks pass to refreshData. It is also the click listener for the section fold arrows, the
 * phone-call icons and the vehicle-trace row.
 */
public class SearchBillNewActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {

	/**
	 * Most of these views are found on the basic page in initViews; the five tab labels and the
	 * search box are found on the activity root in initTabButtons. clearBillFields resets them,
	 * and fillBillDetails writes one bill into them.
	 */
	TextView unitTv;
	TextView createByTv;
	EditText billNoEdit;
	ImageButton searchBtn;
	TextView twoTv;
	TextView fiveTv;
	private ImageView calculatorBtn;
	TextView view2TelTv;
	TextView shiShouTv;
	TextView inRoadTv;
	TextView vehicleArrivedTv;
	TextView consigneeTv;
	TextView addressTv;
	TextView remarkTv;
	TextView remainQtyTv;
	TextView billDateTv;
	TextView stateTv;
	TextView consigneeTelTv;
	TextView billNoTv;
	private TextView signDateTv;
	TextView qtyTv;
	TextView shipperTv;
	TextView shipperTelTv;
	TextView volumnTv;
	TextView packagesTv;
	TextView accDaidianTv;
	TextView weightTv;
	TextView accDeclareTv;
	TextView accSafeTv;
	TextView accZzTv;
	TextView accTransTv;
	TextView accSendTv;
	TextView accHuiKouTv;
	TextView accChangeReasonTv;
	TextView accErrorSiteTv;
	TextView accErrorTv;
	TextView accReduceTv;
	TextView accCcTv;
	TextView accZxTv;
	TextView sxfTv;
	TextView accSumTv;
	TextView accTypeTv;
	TextView okProcessTv;
	TextView accNowTv;
	TextView accArrivedTv;
	TextView accBackTv;
	TextView accMonthTv;
	TextView accHuoKouTv;
	TextView accFactDuantuTv;
	TextView accPackageTv;
	TextView accBaoguanTv;
	TextView accJincangTv;
	TextView productTv;
	TextView shipperMbTv;
	TextView accAddTv;
	private TextView outMadeByTv;
	TextView outAccTv;
	/**
	 * These two fields hold the sender address and the shipper id of the loaded bill, shown in
	 * MyTextView widgets rather than plain TextViews.
	 */
	MyTextView addressView;
	MyTextView idCardView;

	TextView accSendCTv;
	TextView outAccCTv;
	TextView wPriceTv;
	TextView vPriceTv;
	TextView qtyPriceTv;
	TextView accDaishouTv;
	private TextView arrivedCondTv;

	/**
	 * Opens the cash-desk screen for the loaded bill. Touches first pass to the floating layout
	 * set up in initViews.
	 */
	private ImageView payBtn;

	TextView volumnCTv;
	TextView weightCTv;
	TextView consigneeMbTv;
	TextView consigneeCompanyTv;
	TextView ydManTv;
	TextView outBillNoTv;
	TextView outAccBackTv;
	TextView outDateTv;
	TextView outCygsTv;
	TextView outRemarkTv;
	TextView fetchManCodeTv;
	TextView fetchManTv;
	TextView fetchMadeByTv;
	TextView fetchRemarkTv;
	TextView bdQitaRemarkTv;
	TextView webTv;
	TextView fetchDateTv;

	TextView accFetchTv;
	TextView accTaxTv;

	/**
	 * Each call icon dials the number shown in the text view beside it. updateContactButtons hides
	 * an icon whenever that text is empty.
	 */
	ImageView consigneeMbCallBtn;
	ImageView consigneeTelCallBtn;
	ImageView shipperMbCallBtn;
	ImageView shipperTelCallBtn;
	ImageView inRoadCallBtn;
	ImageView vehicleArrivedBtn;

	/**
	 * These views live on the fifth page (appPage). clearBillFields resets them; amounts get "-"
	 * and the rest get "".
	 */
	TextView appContentV;
	TextView appDateV;
	TextView backDateV;
	TextView backRemarkOneV;
	TextView backEsitesignmanV;
	TextView backDateBsiteV;
	TextView backRemaskV;
	TextView backBsiteV;
	TextView backDatebSite3V;
	TextView backRemark3V;
	TextView backTocustomerCreatebyV;
	TextView accdaishouV;
	TextView acchkchangenumberV;
	TextView hkmodifyReasonV;
	TextView hkIndateV;
	TextView hkPostdateV;
	TextView hkOutdateV;
	TextView acchkoutfactV;
	TextView hkOuttypeV;

	/**
	 * Each arrow folds or unfolds the layout declared in the same order below. onClick swaps the
	 * icon between down (folded) and upward (open).
	 */
	TextView siteLineTv;
	ImageView goodsArrowBtn;
	ImageView yiDongArrowBtn;
	ImageView peiZaiArrowBtn;
	ImageView zzArrowBtn;
	ImageView tiHuoArrowBtn;
	ImageView songHuoArrowBtn;

	TableLayout goodsLayout;
	LinearLayout yiDongLayout;
	LinearLayout peiZaiLayout;
	LinearLayout zzLayout;
	LinearLayout tiHuoLayout;
	LinearLayout songHuoLayout;

	private TextView otherLabelTv;
	private TextView otherTv;

	private ImageView printerBtn;

	/**
	 * Set to this in onCreate. Response callbacks use it as their Context and take the main Looper
	 * from it when posting adapter changes.
	 */
	BaseActivity unitBillInfo;
	/**
	 * Holds the Base64-decoded bytes from a code 2 response. OnRefreshData case 2 turns them into
	 * the signature bitmap.
	 */
	byte[] pdfBytes = null;
	/**
	 * Replaced as a whole by each code 3 response. OnRefreshData case 3 then reverses it in place
	 * before it is shown.
	 */
	ArrayList<TraceUnit> traceUnits = new ArrayList<TraceUnit>();
	ListView traceList;
	myGridView peiZaiGrid;
	private ListViewInScrollView hexiaoList;
	Button backBtn;

	/**
	 * Fold state of each section, paired with the arrows in order: basicInfoExpanded with
	 * goodsLayout, feeInfoExpanded with yiDongLayout, otherInfoExpanded with peiZaiLayout,
	 * hkInfoExpanded with zzLayout, appInfoExpanded with tiHuoLayout and songHuoExpanded with
	 * songHuoLayout. All start true, and clearBillFields sets them true again.
	 */
	boolean basicInfoExpanded = true;
	boolean feeInfoExpanded = true;
	boolean otherInfoExpanded = true;
	boolean hkInfoExpanded = true;
	boolean appInfoExpanded = true;
	boolean songHuoExpanded = true;
	/**
	 * cursorWidth is the pixel width of the toolbar_bg drawable, read in initCursor. The cursor
	 * view is sized by cursorStep instead.
	 */
	private ImageView cursorImage;
	private int cursorWidth;

	private int pageWidthBase = 0;

	/**
	 * The scan-record section stays an uninflated stub until a search runs with the scan option
	 * enabled.
	 */
	private ViewStub scanViewStub;
	private UITable_New scanRecordTable;

	/**
	 * The pages are added to pageViews in this order, so pager positions 0 to 4 match tab indices
	 * 0 to 4.
	 */
	private View basicPage;
	private View tracePage;
	private View modifyPage;
	private View picPage;
	private View appPage;

	private ViewPager viewPager;
	private List<View> pageViews;

	private MessageHelper progressHelper;

	/**
	 * Created when the activity is constructed, so its runnables run on the main thread.
	 * fillBillDetails updates views through it.
	 */
	private Handler mainHandler = new Handler();

	/**
	 * The bill being shown. It is null until a code 1 response or queryModifyTyd sets it. The tab
	 * clicks, the pay button and the trace row check it first.
	 */
	private KuaiZhao currentBill;

	/**
	 * cursorStep is one fifth of the screen width. The tab cursor moves from lastPage * cursorStep
	 * to currentPage * cursorStep.
	 */
	private int cursorStep = 0;
	private int currentPage = 0;
	private int lastPage = 0;

	/**
	 * Stays null until the stub is first inflated. It is kept so later searches reuse the inflated
	 * view, because a ViewStub can be inflated only once.
	 */
	private View scanRecordView = null;
	/**
	 * The multi-product lines of the current bill, replaced after each code 1 response.
	 * showDuoPinMingPopup builds a new adapter over whatever list is here when it is opened.
	 */
	private List<DuoPinMing> dpmList = new ArrayList<DuoPinMing>();
	private DuoPinMingAdapter dpmAdapter;

	private TableDataFiller scanRecordHelper = null;

	/**
	 * procTableData holds the columns and rows of the modification table; payTableData holds those
	 * of the payment table. Both are created in initViews.
	 */
	private TableDataBuilder procTableData;
	private TableDataBuilder payTableData;

	/* 运单轨迹 */
	private LinearLayout changeLayout;

	private Button quickSearchBtn;

	private UITable modifyTable;
	private GridView picGrid;
	ImageView signImage;
	private UITable paymentTable;

	private Toast toast;

	/**
	 * Inflates the stub and creates the filler only the first time. Every later call finds the
	 * table again and rebuilds the eight-column title row. In each cell the header text is paired
	 * with the JSON key whose value fills that column.
	 */
	private void setupScanRecordTable() {
		if (scanRecordView == null) {
			scanRecordView = scanViewStub.inflate();
			scanRecordHelper = new TableDataFiller(this);
		}
		scanRecordTable = (UITable_New) scanRecordView.findViewById(R.id.scanRecordTable);
		scanRecordHelper.setDefaultLineColor(scanRecordTable);
		scanRecordHelper.titleRow = new TableRow();
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("运单号", "unit"));
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("批次", "inonevehicleflag"));
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("扫描件数", "scanqty"));
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("操作时间", "operdate"));
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("操作人", "operman"));
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("操作站点", "operwebid"));
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("操作类型", "opertype"));
		scanRecordHelper.titleRow.AddColum(scanRecordHelper.makeCell("备注", "remark"));
	}

	private void refreshModifyTable() {
		modifyTable.reloadTable();
	}

	@Override
	public void DataToUI() {
		String value = getIntent().getStringExtra("bn");
		if (value != null) {
			billNoEdit.setText(value);
			this.searchBill(value);
		}
	}

	/**
	 * progressHelper is created first because every request callback uses it. initTabButtons binds
	 * billNoEdit before initViews wires the quick-search button that reads it.
	 */
	public void InitUI() {
		progressHelper = new MessageHelper(this);
		progressHelper.setRefreshListener(this);
		initCursor();
		initTabButtons();
		initViews();
	}

	@Override
	public void OnRefreshData(int what) {
		switch (what) {
		case 1:
			Toast.makeText(this, "单号不存在", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			// With no bytes yet the case leaves the signature image as it was.
			if (pdfBytes == null)
				return;
			try {
				System.out.println("kz=" + pdfBytes.length);
				// decodeByteArray returns null when the bytes are not an image, and
				// setImageBitmap(null) then clears the view.
				Bitmap bm = BitmapFactory.decodeByteArray(pdfBytes, 0, pdfBytes.length);
				signImage.setImageBitmap(bm);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:

			if (traceUnits != null) {

				// Reversal is in place, so the order shown is the opposite of the order the server
				// sent. Each code 3 response replaces the list before this runs, so repeated
				// refreshes do not flip it back.
				Collections.reverse(traceUnits);
				TraceAdapter traceAdapter = new TraceAdapter(this, traceUnits);
				traceList.setAdapter(traceAdapter);
			}
			break;
		case 4:
			// Reached after queryModifyTyd has replaced currentBill with the bill it fetched, so
			// the dialog prints that bill.
			new PrintChoiceDialog(SearchBillNewActivity.this, currentBill).show();
			break;
		case 6:
			if (currentBill == null) {
				currentBill = new KuaiZhao();
			}
			break;
		case 88:
			refreshModifyTable();
			break;
		case 99:
			paymentTable.reloadTable();
			break;
		case 555:
			scanRecordHelper.fillTableWithHeaders(scanRecordTable, false);
			scanRecordTable.adjustHeight(false, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
			Bundle bundle = data.getExtras();
			String bn = bundle.getString("unit");
			billNoEdit.setText(bn);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Folding hides the section with GONE, so it takes no space, and shows the down icon.
		// Unfolding restores VISIBLE and the upward icon.
		if (v == goodsArrowBtn) {
			if (basicInfoExpanded) {
				basicInfoExpanded = false;
				goodsLayout.setVisibility(View.GONE);
				goodsArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
			} else {
				basicInfoExpanded = true;
				goodsArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
				goodsLayout.setVisibility(View.VISIBLE);
			}
		}

		if (v == yiDongArrowBtn) {
			if (feeInfoExpanded) {
				feeInfoExpanded = false;
				yiDongLayout.setVisibility(View.GONE);
				yiDongArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
			} else {
				feeInfoExpanded = true;
				yiDongArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
				yiDongLayout.setVisibility(View.VISIBLE);
			}
		}

		if (v == peiZaiArrowBtn) {
			if (otherInfoExpanded) {
				otherInfoExpanded = false;
				peiZaiLayout.setVisibility(View.GONE);
				peiZaiArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
			} else {
				otherInfoExpanded = true;
				peiZaiArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
				peiZaiLayout.setVisibility(View.VISIBLE);
			}
		}

		if (v == zzArrowBtn) {
			if (hkInfoExpanded) {
				hkInfoExpanded = false;
				zzLayout.setVisibility(View.GONE);
				zzArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
			} else {
				hkInfoExpanded = true;
				zzArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
				zzLayout.setVisibility(View.VISIBLE);
			}
		}

		if (v == tiHuoArrowBtn) {
			if (appInfoExpanded) {
				appInfoExpanded = false;
				tiHuoLayout.setVisibility(View.GONE);
				tiHuoArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
			} else {
				appInfoExpanded = true;
				tiHuoArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
				tiHuoLayout.setVisibility(View.VISIBLE);
			}
		}

		if (v == songHuoArrowBtn) {
			if (songHuoExpanded) {
				songHuoExpanded = false;
				songHuoLayout.setVisibility(View.GONE);
				songHuoArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
			} else {
				songHuoExpanded = true;
				songHuoArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
				songHuoLayout.setVisibility(View.VISIBLE);
			}
		}

		// The number dialed is whatever text the view shows. For consigneeTelTv and shipperTelTv
		// that may be the mobile number, because fillBillDetails uses it when the landline is
		// empty.
		if (v == consigneeMbCallBtn) {
			AppHelper.dialPhone(this, this.consigneeMbTv.getText().toString());
		}

		if (v == consigneeTelCallBtn) {
			AppHelper.dialPhone(this, this.consigneeTelTv.getText().toString());
		}

		if (v == shipperMbCallBtn) {
			AppHelper.dialPhone(this, this.shipperMbTv.getText().toString());
		}

		if (v == shipperTelCallBtn) {
			AppHelper.dialPhone(this, this.shipperTelTv.getText().toString());
		}

		if (v == inRoadCallBtn) {
			AppHelper.dialPhone(this, this.inRoadTv.getText().toString());
		}

		if (v == vehicleArrivedBtn) {
			AppHelper.dialPhone(this, this.vehicleArrivedTv.getText().toString());
		}

		// Needs a loaded bill. It builds the map address from the company id, the bill's vehicle
		// number and its unit, and opens VehicleLocationInformation with request code 1. Any
		// exception while building or starting the intent is only printed.
		if (v == changeLayout) {

			if (currentBill != null) {
				String vehicleno = currentBill.getVehicleno();
				String unit = currentBill.getUnit();
				try {
					AppSettings.getInstance();
					String url = String.format("https://wx.logistics.example/CarMap/WheelpPath?companyid=%s&vehicleno=%s&unit=%s",
							AppSettings.companyId, vehicleno, unit);
					Intent intent = new Intent();
					intent.putExtra("Title", "车辆轨迹信息");
					intent.putExtra("URL", url);
					intent.setClass(SearchBillNewActivity.this, VehicleLocationInformation.class);
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				progressHelper.showError("运单为空！");
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bill);
		ActionBarHide();
		unitBillInfo = this;

		InitUI();
		DataToUI();
	}

	/**
	 * Text fields return to "" and amount or count fields to "-", the same placeholder
	 * formatZeroAsDash uses for zero. All six sections are unfolded and their flags set true.
	 * updateContactButtons then hides every call icon, because all the phone texts are now empty.
	 */
	private void clearBillFields() {
		unitTv.setText("");
		billNoTv.setText("");
		createByTv.setText("");
		billDateTv.setText("");
		siteLineTv.setText("");
		arrivedCondTv.setText("");
		signDateTv.setText("");
		outMadeByTv.setText("");
		consigneeTv.setText("");
		consigneeTelTv.setText("");
		addressTv.setText("");
		shipperTv.setText("");
		shipperTelTv.setText("");

		/* 货物信息 */
		productTv.setText("-");
		qtyTv.setText("-");
		packagesTv.setText("-");
		accTransTv.setText("-");
		accDeclareTv.setText("-");
		accSafeTv.setText("-");
		accSendTv.setText("-");
		accZzTv.setText("-");
		accHuiKouTv.setText("-");
		accSumTv.setText("-");
		accTypeTv.setText("-");
		remarkTv.setText("");
		weightTv.setText("-");
		volumnTv.setText("-");

		outBillNoTv.setText("");
		outDateTv.setText("");
		outAccBackTv.setText("");
		outCygsTv.setText("");
		outRemarkTv.setText("");
		fetchManCodeTv.setText("");
		fetchDateTv.setText("");
		fetchRemarkTv.setText("");
		bdQitaRemarkTv.setText("");
		accReduceTv.setText("");
		fetchMadeByTv.setText("");
		fetchManTv.setText("");
		ydManTv.setText("");
		accErrorTv.setText("");
		accAddTv.setText("");
		accErrorSiteTv.setText("");
		accChangeReasonTv.setText("");
		consigneeCompanyTv.setText("");
		shiShouTv.setText("-");
		inRoadTv.setText("");
		vehicleArrivedTv.setText("");

		appContentV.setText("");
		appDateV.setText("");
		backDateV.setText("");
		backRemarkOneV.setText("");
		backEsitesignmanV.setText("");
		backDateBsiteV.setText("");
		backRemaskV.setText("");
		backBsiteV.setText("");
		backDatebSite3V.setText("");
		backRemark3V.setText("");
		backTocustomerCreatebyV.setText("");
		accdaishouV.setText("-");
		acchkchangenumberV.setText("-");
		hkmodifyReasonV.setText("");
		hkIndateV.setText("");
		hkPostdateV.setText("");
		hkOutdateV.setText("");
		acchkoutfactV.setText("-");
		hkOuttypeV.setText("");

		outAccTv.setText("");
		consigneeMbTv.setText("");
		shipperMbTv.setText("");
		okProcessTv.setText("");
		accDaishouTv.setText("-");
		accDaidianTv.setText("-");
		accFetchTv.setText("-");
		accPackageTv.setText("-");
		accZxTv.setText("-");
		accCcTv.setText("-");
		twoTv.setText("");
		view2TelTv.setText("");
		fiveTv.setText("");
		remainQtyTv.setText("-");
		accFactDuantuTv.setText("-");
		sxfTv.setText("-");
		weightCTv.setText("-");
		volumnCTv.setText("-");
		accTaxTv.setText("-");
		accBaoguanTv.setText("-");
		accJincangTv.setText("-");
		accPackageTv.setText("-");
		accSendCTv.setText("-");
		outAccCTv.setText("-");
		wPriceTv.setText("-");
		vPriceTv.setText("-");
		qtyPriceTv.setText("-");
		accNowTv.setText("-");
		accArrivedTv.setText("-");
		accBackTv.setText("-");
		accMonthTv.setText("-");
		accHuoKouTv.setText("-");
		webTv.setText("");
		addressView.setText("");
		idCardView.setText("");
		otherTv.setText("");

		goodsArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
		yiDongArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
		peiZaiArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
		zzArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
		tiHuoArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
		songHuoArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
		goodsLayout.setVisibility(View.VISIBLE);
		yiDongLayout.setVisibility(View.VISIBLE);
		peiZaiLayout.setVisibility(View.VISIBLE);
		zzLayout.setVisibility(View.VISIBLE);
		tiHuoLayout.setVisibility(View.VISIBLE);
		songHuoLayout.setVisibility(View.VISIBLE);
		basicInfoExpanded = feeInfoExpanded = otherInfoExpanded = hkInfoExpanded = appInfoExpanded = songHuoExpanded = true;

		updateContactButtons();

	}

	/**
	 * Returns without doing anything when PrinterUtils.enableBluetooth reports false for the
	 * template path. Otherwise it fetches the number typed in the search box, not currentBill's
	 * unit, and the print dialog opens when that fetch succeeds.
	 */
	private void modifyUnitIfPermitted() {
		if (!PrinterUtils.enableBluetooth(this, AppSettings.tydTemplatePath))
			return;

		String unit = billNoEdit.getText().toString();
		queryModifyTyd(unit);
	}

	/**
	 * Loads the column layout for the modification procedure. The rows are requested only after
	 * the columns have loaded, so loadModifyRecords always parses against a header. A failure
	 * while loading columns shows the error and skips the rows.
	 */
	private void loadProcColumns() {
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
		request.putParam("proc", "QSP_GET_MODIFIED_BY_UNIT_APP_V3");

		ApiClient apiClient = new ApiClient();
		apiClient.postRequest(request, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String text, int code) {
				progressHelper.dismissDialog();
				try {
					procTableData.loadColumns(text, modifyTable.getProcName());
					loadModifyRecords();
				} catch (Exception e) {
					progressHelper.showError(e.getMessage());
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
	 * 付款记录
	 */
	private void loadPayInfo(String unit) {
		AppSettings.getInstance();
		if (TextUtils.isEmpty(AppSettings.argConfig.getMEMBERID()))
			return;

		// The header is rebuilt on every call so earlier columns and rows do not pile up. The
		// first column has an empty key, and its header text labels it as a sequence number.
		paymentTable.clearData();
		payTableData.header.Colums.clear();
		payTableData.header.AddColum(new TableCell("序号", ""));
		payTableData.header.AddColum(new TableCell("交易状态", "TradeState"));
		payTableData.header.AddColum(new TableCell("交易金额", "Amount", "0", Color.BLACK, Color.WHITE));
		payTableData.header.AddColum(new TableCell("交易内容", "Commodity"));
		payTableData.header.AddColum(new TableCell("备注", "Remark"));
		payTableData.header.AddColum(new TableCell("收款站点", "Bsite"));
		payTableData.header.AddColum(new TableCell("收款网点", "WebID"));
		payTableData.header.AddColum(new TableCell("收款人", "CreateBy"));
		payTableData.header.AddColum(new TableCell("支付渠道", "Paytype"));
		payTableData.header.AddColum(new TableCell("支付时间", "PayDate"));
		payTableData.header.AddColum(new TableCell("费用类型", "FeeType"));
		payTableData.rows.clear();

		ApiClient apiClient = new ApiClient();
		String body = "datastr=" + PayApiRequests.buildQueryOrdersRequest("", "", unit, "2", "3", "", "", "");
		String url = AppSettings.outsideUrl("https://pay.logistics.example/PayInfo.ashx");

		// onStart shows no dialog here. The dismissDialog in onSuccess only closes a dialog some
		// other request left open.
		apiClient.postRawBody(body, url, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String text, int code) {
				try {
					JSONObject json = JSON.parseObject(text);
					// A State of 1 means the Result field holds a Base64-encoded array of records.
					// Any other State means Result holds an object whose Msg is shown. A missing
					// State unboxes null, throws, and is reported by the catch.
					if (json.getInteger("State") == 1) {
						JSONArray jsonArray = PayApiRequests.parseBase64Array(json.getString("Result"));

						payTableData.fillRows(jsonArray, new TableDataFiller.RowCellListener() {
							@Override
							public void onCellLoaded(TableRow row, TableCell definition, TableCell cell) {

							}
						}, null);
						paymentTable.setData(payTableData.rows, payTableData.header, payTableData.sums);

					} else {
						JSONObject obj = PayApiRequests.parseBase64Object(json.getString("Result"));
						progressHelper.showError(obj.getString("Msg"));
					}

				} catch (Exception e) {
					progressHelper.showError(e.getMessage());
				}
				// Refresh 99 reloads the table after both success and failure, so a failed query
				// shows the cleared table, not the previous bill's payments.
				progressHelper.refreshData(99);
				progressHelper.dismissDialog();
			}

			@Override
			public void onFailure(String error) {
				progressHelper.showError(error);
			}

		});
	}

	/**
	 * Fetches the printable form of a bill and makes it currentBill. The callback parses the
	 * response as a KuaiZhao list and takes the first element. Any parse failure shows the raw
	 * response and skips the print dialog.
	 */
	private void queryModifyTyd(String unit) {
		ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
		request.putParam("unit", unit);
		ApiClient apiClient = new ApiClient();
		apiClient.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String text, int code) {
				progressHelper.dismissDialog();
				try {
					List<KuaiZhao> kzs = JSON.parseArray(text, KuaiZhao.class);
					if (kzs == null || kzs.size() == 0) {
						progressHelper.showError("查无运单...");
						return;
					}
					currentBill = kzs.get(0);
					currentBill.adapterKztoUI();
					// Parses the same text a second time with org.json to read each element's
					// "package" value. Every element overwrites the bill's packages, so with three
					// rows the third row's value is kept. A missing key throws into the catch.
					org.json.JSONArray array = new org.json.JSONArray(text);
					for (int i = 0; i < array.length(); i++) {
						org.json.JSONObject jsb = (org.json.JSONObject) array.opt(i);
						String p = jsb.getString("package");
						currentBill.setPackages(p);
					}
					// The multi-product lines are built from the bill, passed to PrintDPM, and
					// merged back with adapterKzAdd before the dialog is opened by refresh 4.
					ArrayList<DuoPinMing> dpms = currentBill.AdapterDPMUi(currentBill);
					currentBill.PrintDPM(dpms);
					currentBill.adapterKzAdd(dpms);
				} catch (Exception e) {
					progressHelper.showError(text);
					return;
				}

				progressHelper.refreshData(4);
			}

			@Override
			public void onFailure(String error) {
				progressHelper.dismissDialog();
				progressHelper.showError(error);
			}
		});
	}

	/**
	 * Request code 7: the response fills picGrid and clears picLoaded.
	 */
	private void loadPicInfo(String unit) {
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_PIC_INFO_APP_V3");
		request.putParam("unit", unit);
		requestAndHandle(request, 7);
	}

	/**
	 * Request code 4: the response fills the write-off list on the last page and clears
	 * hexiaoLoaded.
	 */
	private void loadHexiaoState(String unit) {
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_HEXIAO_STATE_APP_V3");
		request.putParam("unit", unit);
		requestAndHandle(request, 4);
	}

	/**
	 * The fields are cleared before the request, so a bill that is not found leaves an empty
	 * screen instead of the previous bill. The three flags are set so that tabs 1, 2 and 4 fetch
	 * again for the new bill.
	 */
	private void searchBill(String unit) {
		clearBillFields();
		traceLoaded = procLoaded = hexiaoLoaded = true;
		ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_APP_V3");
		request.putParam("unit", unit);
		requestAndHandle(request, 1);
		// When the scan option is enabled, the scan records are requested alongside the bill. They
		// do not wait for the bill's permission check.
		if (AppSettings.getInstance().hasEnabledXmOption()) {
			setupScanRecordTable();
			loadScanRecord(unit);
		}
	}

	/**
	 * Fills the scan-record table. Failures are only logged and do not touch the dialog.
	 */
	private void loadScanRecord(String unit) {
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_SCAN_RECORD_APP_V3");
		request.putParam("unit", unit);
		AppLog.debug("SearchBillActivity", "obtainScanRecordData xml = " + request.buildJson());

		ApiClient apiClient = new ApiClient();
		apiClient.postRequest(request, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String text, int code) {

				AppLog.debug("SearchBillActivity", "onSuccess: " + text);
				if (text == null)
					return;
				try {
					scanRecordHelper.loadFromJsonString(text, new TableDataFiller.RowCellListener() {
						@Override
						public void onCellLoaded(TableRow row, TableCell definition, TableCell cell) {
							// The remark column is found by the header text set in
							// setupScanRecordTable. When its cell is empty, the text is taken from
							// the "contents" key of the row's source JSON object, held in row.Tag.
							if (definition.Value.equals("备注") && TextUtils.isEmpty(cell.Value)) {
								JSONObject tag = (JSONObject) row.Tag;
								cell.Value = tag.getString("contents");
							}
						}
					});
					// Refresh 555 fills the table from the loaded rows and then adjusts its
					// height.
					progressHelper.refreshData(555);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error) {
				AppLog.debug("SearchBillActivity", "onFailure: " + error);
			}
		});
	}

	/**
	 * 获取点对点重复车辆的信息
	 */
	private void loadDupVehicle(String unit) {
		ServiceRequest2 request = new ServiceRequest2("QSP_DZY_GET_DUP_VEHICLE_APP_V3");
		request.putParam("unit", unit);
		requestAndHandle(request, 9);
	}

	/**
	 * Request code 10: the result fills the delivery grid with SnapshotAdapter in mode 1. It is
	 * requested only for bills whose state is above 5.
	 */
	private void loadQuickSearchSend(String unit) {
		ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_SEND_APP_V3");
		request.putParam("unit", unit);
		requestAndHandle(request, 10);
	}

	/**
	 * Request code 3: the response replaces traceUnits, triggers refresh 3 and clears traceLoaded.
	 */
	private void checkWebBill(String billNo) {
		ServiceRequest2 request = new ServiceRequest2("QSP_WEB_CHECK_APP_V3");
		request.putParam("billno", billNo);
		requestAndHandle(request, 3);
	}

	/**
	 * The bitmap is decoded only to read its width. The cursor itself is as wide as one tab: on a
	 * 1080 px screen cursorStep is 216, and the cursor is 216 px wide.
	 */
	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg);

		cursorWidth = bitmap.getWidth();

		cursorStep = AppSettings.screenWidth / 5;
		ViewGroup.LayoutParams params = cursorImage.getLayoutParams();
		params.width = cursorStep;
		cursorImage.setLayoutParams(params);
	}

	TextView tabText1;
	TextView tabText2;
	TextView tabText3;
	TextView tabText4;
	TextView tabText5;

	/**
	 * Binds the five tab labels to indices 0 to 4, and binds the search box, the search icon and
	 * the back button, which finishes the activity.
	 */
	private void initTabButtons() {
		tabText1 = (TextView) this.findViewById(R.id.text1);
		tabText2 = (TextView) this.findViewById(R.id.text2);
		tabText3 = (TextView) this.findViewById(R.id.text3);
		tabText4 = (TextView) this.findViewById(R.id.text4);
		tabText5 = (TextView) this.findViewById(R.id.text5);

		tabText1.setOnClickListener(new TabClickListener(0));
		tabText2.setOnClickListener(new TabClickListener(1));
		tabText3.setOnClickListener(new TabClickListener(2));
		tabText4.setOnClickListener(new TabClickListener(3));
		tabText5.setOnClickListener(new TabClickListener(4));

		backBtn = (Button) this.findViewById(R.id.back);
		billNoEdit = (EditText) this.findViewById(R.id.billno);
		searchBtn = (ImageButton) this.findViewById(R.id.search);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Selects the tab's pager page and starts any data load the tab still needs.
	 */
	private class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			this.tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem also fires onPageSelected when the page changes, so the cursor
			// animation and the picture load for page 3 come from there, not from this listener.
			viewPager.setCurrentItem(tabIndex);

			// traceLoaded, procLoaded and hexiaoLoaded start true, and each is cleared by its
			// response; searchBill sets them again. So tabs 1, 2 and 4 fetch on the first click
			// for each bill. Pictures load from
			// onPageSelected on every visit to page 3. Tab 0 needs nothing because searchBill
			// fills the basic page.
			switch (tabIndex) {
			case 0:
				break;
			case 1:
				// Uses currentBill's unit, not the search box text, so the trace follows the bill
				// on screen even after the box is edited.
				if (traceLoaded && currentBill != null) {
					String unit = currentBill.getUnit();
					checkWebBill(unit);
				}
				break;
			case 2:
				// There is no null check on currentBill here. loadProcColumns runs anyway, and
				// loadModifyRecords returns without requesting rows when no bill is loaded.
				if (procLoaded) {
					loadProcColumns();
				}
				break;
			case 3:
				if (picLoaded) {
				}
				break;
			case 4:
				if (hexiaoLoaded && currentBill != null) {
					loadHexiaoState(currentBill.getUnit());
				}
				break;
			}
		}
	}

	/**
	 * All five pages are inflated once and kept in the list, so their views and the data loaded
	 * into them survive being paged out and back.
	 */
	public class BillPagerAdapter extends PagerAdapter {

		private List<View> pages;

		public BillPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Page 0 is never removed from the container. All other pages are removed when the
			// pager releases them and added again on instantiate.
			if (position != 0) {
				((ViewPager) container).removeView(pages.get(position));
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// pageOneAdded makes sure page 0 is added to the ViewPager only once. Adding a view
			// that already has a parent throws IllegalStateException.
			if (position == 0) {
				if (!pageOneAdded) {
					pageOneAdded = true;
					((ViewPager) container).addView(pages.get(position));
					return pages.get(position);
				} else {
					return pages.get(position);
				}
			} else {
				((ViewPager) container).addView(pages.get(position));
				return pages.get(position);
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, and restoreState does nothing with what it is
			// given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Inflates the five page layouts, finds every field view and wires all listeners. The whole
	 * body runs inside one try, so an exception at any step skips the rest of the setup and is
	 * only printed.
	 */
	private void initViews() {

		try {

			viewPager = (ViewPager) findViewById(R.id.vPager);
			pageViews = new ArrayList<View>();
			LayoutInflater inflater = getLayoutInflater();
			basicPage = inflater.inflate(R.layout.searchview1_new, null);
			tracePage = inflater.inflate(R.layout.searchview2, null);
			modifyPage = inflater.inflate(R.layout.searchview3, null);
			picPage = inflater.inflate(R.layout.searchview4, null);
			appPage = inflater.inflate(R.layout.searchview5, null);

			pageViews.add(basicPage);
			pageViews.add(tracePage);
			pageViews.add(modifyPage);
			pageViews.add(picPage);
			pageViews.add(appPage);

			viewPager.setAdapter(new BillPagerAdapter(pageViews));

			viewPager.setCurrentItem(0);

			// The listener is built here, after initCursor has set cursorWidth, which its offset
			// field reads at construction.
			viewPager.setOnPageChangeListener(new PagePageChangeListener());

			/* 时效追踪 */
			traceList = (ListView) tracePage.findViewById(R.id.ListView05);

			peiZaiGrid = (myGridView) basicPage.findViewById(R.id.gvPeizai);
			calculatorBtn = (ImageView) basicPage.findViewById(R.id.ivCalculator);
			calculatorBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDuoPinMingPopup(v);
				}
			});

			songHuoGrid = (myGridView) basicPage.findViewById(R.id.gvSonhuo);
			stateGrid = (myGridView) basicPage.findViewById(R.id.gvState);

			unitTv = (TextView) basicPage.findViewById(R.id.unit);
			createByTv = (TextView) basicPage.findViewById(R.id.createbyTv);
			billNoTv = (TextView) basicPage.findViewById(R.id.billno_txt);

			billDateTv = (TextView) basicPage.findViewById(R.id.billdate);
			siteLineTv = (TextView) basicPage.findViewById(R.id.tvSiteLine);
			consigneeTv = (TextView) basicPage.findViewById(R.id.consignee);
			consigneeTelTv = (TextView) basicPage.findViewById(R.id.consigneetel);
			addressTv = (TextView) basicPage.findViewById(R.id.address);
			shipperTv = (TextView) basicPage.findViewById(R.id.shipper);
			shipperTelTv = (TextView) basicPage.findViewById(R.id.shippertel);

			productTv = (TextView) basicPage.findViewById(R.id.product);
			qtyTv = (TextView) basicPage.findViewById(R.id.qty);
			packagesTv = (TextView) basicPage.findViewById(R.id.packages);
			accTransTv = (TextView) basicPage.findViewById(R.id.acctrans);
			accDeclareTv = (TextView) basicPage.findViewById(R.id.accdeclare);
			accSafeTv = (TextView) basicPage.findViewById(R.id.accsafe);
			accSendTv = (TextView) basicPage.findViewById(R.id.accsend);
			accZzTv = (TextView) basicPage.findViewById(R.id.acczz);
			accHuiKouTv = (TextView) basicPage.findViewById(R.id.acchuikou);

			outMadeByTv = (TextView) basicPage.findViewById(R.id.outmadeby);
			signDateTv = (TextView) basicPage.findViewById(R.id.signdate);
			arrivedCondTv = (TextView) basicPage.findViewById(R.id.arrivedconditon);
			accSumTv = (TextView) basicPage.findViewById(R.id.accsum);
			accTypeTv = (TextView) basicPage.findViewById(R.id.acctype);
			remarkTv = (TextView) basicPage.findViewById(R.id.remark);
			weightTv = (TextView) basicPage.findViewById(R.id.weight);
			volumnTv = (TextView) basicPage.findViewById(R.id.volumn);
			stateTv = (TextView) basicPage.findViewById(R.id.state);

			outBillNoTv = (TextView) basicPage.findViewById(R.id.outbillno);
			outAccBackTv = (TextView) basicPage.findViewById(R.id.outaccback);
			outDateTv = (TextView) basicPage.findViewById(R.id.outdate);
			outCygsTv = (TextView) basicPage.findViewById(R.id.outcygs);
			outRemarkTv = (TextView) basicPage.findViewById(R.id.outremark);
			fetchManCodeTv = (TextView) basicPage.findViewById(R.id.fetchmancode);
			fetchDateTv = (TextView) basicPage.findViewById(R.id.fetchdate);
			fetchRemarkTv = (TextView) basicPage.findViewById(R.id.fetchremark);
			bdQitaRemarkTv = (TextView) basicPage.findViewById(R.id.bdqitaremark);
			accReduceTv = (TextView) basicPage.findViewById(R.id.accreduce);

			fetchMadeByTv = (TextView) basicPage.findViewById(R.id.fetchmadeby);
			fetchManTv = (TextView) basicPage.findViewById(R.id.fetchman);
			ydManTv = (TextView) basicPage.findViewById(R.id.ydman);
			accErrorTv = (TextView) basicPage.findViewById(R.id.accerror);
			accAddTv = (TextView) basicPage.findViewById(R.id.accadd);
			accErrorSiteTv = (TextView) basicPage.findViewById(R.id.accerrorsite);
			accChangeReasonTv = (TextView) basicPage.findViewById(R.id.accchangereason);
			consigneeCompanyTv = (TextView) basicPage.findViewById(R.id.consigneeCompany);
			shiShouTv = (TextView) basicPage.findViewById(R.id.shishou);
			inRoadTv = (TextView) basicPage.findViewById(R.id.inroadcondition);
			vehicleArrivedTv = (TextView) basicPage.findViewById(R.id.vehiclearrived);

			consigneeMbTv = (TextView) basicPage.findViewById(R.id.consigneemb);

			shipperMbTv = (TextView) basicPage.findViewById(R.id.shippermb);
			accDaishouTv = (TextView) basicPage.findViewById(R.id.accdaishou);

			accDaidianTv = (TextView) basicPage.findViewById(R.id.accdaidian);
			accFetchTv = (TextView) basicPage.findViewById(R.id.accfetch);

			accPackageTv = (TextView) basicPage.findViewById(R.id.accpackage);

			remainQtyTv = (TextView) basicPage.findViewById(R.id.remainqty);

			accFactDuantuTv = (TextView) basicPage.findViewById(R.id.accfactduantu);
			sxfTv = (TextView) basicPage.findViewById(R.id.sxf);
			weightCTv = (TextView) basicPage.findViewById(R.id.weight_c);
			volumnCTv = (TextView) basicPage.findViewById(R.id.volumn_c);
			accTaxTv = (TextView) basicPage.findViewById(R.id.acctax);
			accBaoguanTv = (TextView) basicPage.findViewById(R.id.accbaoguan);
			accJincangTv = (TextView) basicPage.findViewById(R.id.accjincang);
			accPackageTv = (TextView) basicPage.findViewById(R.id.accpackage);

			accSendCTv = (TextView) basicPage.findViewById(R.id.accsend_c);
			outAccCTv = (TextView) basicPage.findViewById(R.id.outacc_c);

			wPriceTv = (TextView) basicPage.findViewById(R.id.wprice);
			vPriceTv = (TextView) basicPage.findViewById(R.id.vprice);
			qtyPriceTv = (TextView) basicPage.findViewById(R.id.qtyprice);
			accNowTv = (TextView) basicPage.findViewById(R.id.accnow);
			accArrivedTv = (TextView) basicPage.findViewById(R.id.accarrived);
			accBackTv = (TextView) basicPage.findViewById(R.id.accback);
			accMonthTv = (TextView) basicPage.findViewById(R.id.accmonth);
			accHuoKouTv = (TextView) basicPage.findViewById(R.id.acchuokuankou);

			okProcessTv = (TextView) basicPage.findViewById(R.id.okprocess);

			webTv = (TextView) basicPage.findViewById(R.id.tvWeb);
			addressView = (MyTextView) basicPage.findViewById(R.id.tvAddress);
			idCardView = (MyTextView) basicPage.findViewById(R.id.tvIdCard);

			accZxTv = (TextView) basicPage.findViewById(R.id.acczx);
			accCcTv = (TextView) basicPage.findViewById(R.id.acccc);

			outAccTv = (TextView) basicPage.findViewById(R.id.outacc);

			otherTv = (TextView) basicPage.findViewById(R.id.tbOtherText);

			otherLabelTv = (TextView) basicPage.findViewById(R.id.labOtherText);

			payBtn = (ImageView) basicPage.findViewById(R.id.ivPay);
			// The quick-search button is found on the activity root, not on the basic page.
			quickSearchBtn = (Button) findViewById(R.id.Kuaisearch);

			printerBtn = (ImageView) basicPage.findViewById(R.id.ivPrinter);
			// frl is the floating layout that holds the printer and pay buttons. The touch
			// listeners below forward events to it.
			FloatingRelativeLayout frl = (FloatingRelativeLayout) basicPage.findViewById(R.id.floatingButton);
			printerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Modifying a bill needs this permission. Without it a toast asks the user to
					// get permission from an administrator.
					if (AppSettings.getInstance().hasPermission("app_6103")) {
						modifyUnitIfPermitted();
					} else {
						showToast("请联系管理员获取修改当日运单的权限");
						return;
					}
				}
			});

			/* 悬浮层 */
			printerBtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// When frl.onTouchEvent returns true the touch is consumed. The button's own
					// onTouchEvent is then skipped, and its click listener does not fire for that
					// gesture.
					return frl.onTouchEvent(event);
				}
			});
			// 支付二维码添加悬浮层
			payBtn.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return frl.onTouchEvent(event);
				}
			});
			payBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Needs a loaded bill with a non-empty unit. Without a member id a dialog is
					// shown instead. The cash desk gets the unit with "@" appended, pay type 2 and
					// the bill's payment type.
					if (currentBill == null || TextUtils.isEmpty(currentBill.getUnit())) {
						return;
					}
					AppSettings.getInstance();
					if (TextUtils.isEmpty(AppSettings.argConfig.getMEMBERID())) {
						AppHelper.showBluetoothUnpaidDialog(SearchBillNewActivity.this);
						return;
					}
					Intent intent = new Intent(SearchBillNewActivity.this, ReceivablesNewActivity.class);
					intent.putExtra("UnitStr", currentBill.getUnit() + "@");
					intent.putExtra("PayType", 2);
					intent.putExtra("AccType", currentBill.getAcctype()); /* 支付方式 */
					intent.putExtra("Title", "扫码支付收银台");
					startActivity(intent);
				}
			});
			goodsArrowBtn = (ImageView) basicPage.findViewById(R.id.ivGoods);
			yiDongArrowBtn = (ImageView) basicPage.findViewById(R.id.ivYiDong);
			peiZaiArrowBtn = (ImageView) basicPage.findViewById(R.id.ivPeiZai);
			zzArrowBtn = (ImageView) basicPage.findViewById(R.id.ivZZ);
			tiHuoArrowBtn = (ImageView) basicPage.findViewById(R.id.ivTiHuo);
			songHuoArrowBtn = (ImageView) basicPage.findViewById(R.id.ivSongHuoDetail);

			consigneeMbCallBtn = (ImageView) basicPage.findViewById(R.id.ivConsigneemb);
			consigneeTelCallBtn = (ImageView) basicPage.findViewById(R.id.ivConsigneetel);
			shipperMbCallBtn = (ImageView) basicPage.findViewById(R.id.ivShippermb);
			shipperTelCallBtn = (ImageView) basicPage.findViewById(R.id.ivShippertel);
			inRoadCallBtn = (ImageView) basicPage.findViewById(R.id.ivInroadcondition);
			vehicleArrivedBtn = (ImageView) basicPage.findViewById(R.id.ivVehiclearrived);

			// These twelve views share this activity's onClick, which tells them apart by
			// identity.
			consigneeMbCallBtn.setOnClickListener(this);
			consigneeTelCallBtn.setOnClickListener(this);
			shipperMbCallBtn.setOnClickListener(this);
			shipperTelCallBtn.setOnClickListener(this);
			inRoadCallBtn.setOnClickListener(this);
			vehicleArrivedBtn.setOnClickListener(this);
			goodsArrowBtn.setOnClickListener(this);
			yiDongArrowBtn.setOnClickListener(this);
			peiZaiArrowBtn.setOnClickListener(this);
			zzArrowBtn.setOnClickListener(this);
			tiHuoArrowBtn.setOnClickListener(this);
			songHuoArrowBtn.setOnClickListener(this);

			goodsLayout = (TableLayout) basicPage.findViewById(R.id.tlGoods);
			yiDongLayout = (LinearLayout) basicPage.findViewById(R.id.llayYiDong);
			peiZaiLayout = (LinearLayout) basicPage.findViewById(R.id.llayPeiZai);
			zzLayout = (LinearLayout) basicPage.findViewById(R.id.llayZZ);
			tiHuoLayout = (LinearLayout) basicPage.findViewById(R.id.llayTiHuo);
			songHuoLayout = (LinearLayout) basicPage.findViewById(R.id.llaySongHuoDetail);

			// Inflated later by setupScanRecordTable, only when a search runs with the scan option
			// enabled.
			scanViewStub = (ViewStub) basicPage.findViewById(R.id.scanVs);

			twoTv = (TextView) tracePage.findViewById(R.id.two);
			fiveTv = (TextView) tracePage.findViewById(R.id.five);
			view2TelTv = (TextView) tracePage.findViewById(R.id.view2tel);
			changeLayout = (LinearLayout) tracePage.findViewById(R.id.changLl);
			changeLayout.setOnClickListener(this);
			view2TelTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppHelper.dialPhone(SearchBillNewActivity.this, view2TelTv.getText().toString());
				}
			});

			quickSearchBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String bn = billNoEdit.getText().toString();

					if (bn != "" && !bn.equals("")) {
						searchBill(bn);
					}
				}
			});

			// The procedure name set here is what loadProcColumns passes to loadColumns, so it has
			// to match the procedure loadModifyRecords queries.
			modifyTable = (UITable) modifyPage.findViewById(R.id.tableWidget);
			modifyTable.setExcelName("改单记录");
			modifyTable.setProcName("QSP_GET_MODIFIED_BY_UNIT_APP_V3");
			modifyTable.setShowList(false);
			modifyTable.setShowSearch(false);

			procTableData = new TableDataBuilder();

			picGrid = (GridView) picPage.findViewById(R.id.lvPic);
			signImage = (ImageView) picPage.findViewById(R.id.qianshouimg);

			hexiaoList = (ListViewInScrollView) appPage.findViewById(R.id.lvTable);

			TextView appByTv = (TextView) appPage.findViewById(R.id.tvAppby);
			appContentV = (TextView) appPage.findViewById(R.id.tvAppcontent);
			appDateV = (TextView) appPage.findViewById(R.id.tvAppdate);
			backDateV = (TextView) appPage.findViewById(R.id.tvBackdate);
			backRemarkOneV = (TextView) appPage.findViewById(R.id.tvBackRemarkone);
			backEsitesignmanV = (TextView) appPage.findViewById(R.id.tvBackesitesignman);
			backDateBsiteV = (TextView) appPage.findViewById(R.id.tvBackdatebsite);
			backRemaskV = (TextView) appPage.findViewById(R.id.tvBackremake);
			backBsiteV = (TextView) appPage.findViewById(R.id.tvBackbsite);
			backDatebSite3V = (TextView) appPage.findViewById(R.id.backdatebsite3);
			backRemark3V = (TextView) appPage.findViewById(R.id.backremark3);
			backTocustomerCreatebyV = (TextView) appPage
					.findViewById(R.id.tvBacktocustomercreateby);

			accdaishouV = (TextView) appPage.findViewById(R.id.accdaishou);
			acchkchangenumberV = (TextView) appPage.findViewById(R.id.acchkchangenum);
			hkmodifyReasonV = (TextView) appPage.findViewById(R.id.hkmodifyreason);
			hkIndateV = (TextView) appPage.findViewById(R.id.hkindate);
			hkPostdateV = (TextView) appPage.findViewById(R.id.hkpostdate);
			hkOutdateV = (TextView) appPage.findViewById(R.id.hkoutdate);
			acchkoutfactV = (TextView) appPage.findViewById(R.id.acchkoutfact);
			hkOuttypeV = (TextView) appPage.findViewById(R.id.hkouttype);

			paymentTable = (UITable) appPage.findViewById(R.id.lltable1);
			paymentTable.setShowSearch(false);
			payTableData = new TableDataBuilder();

			AppSettings.getInstance();
			// The configured value is a list of "key:label" pairs separated by "|"; for example
			// "acczx:Handling|acctax:Tax" renames two labels. Pairs with no colon and unknown keys
			// are skipped. With extra colons only the second part is used, so "acccc:A:B" sets
			// "A".
			String replacetitle = AppSettings.argConfig.getReplacetitle();
			if (!TextUtils.isEmpty(replacetitle)) {
				String[] names = replacetitle.split("\\|");
				if (replacetitle.length() > 0) {
					for (String text : names) {
						String[] name = text.split(":");
						if (name.length >= 2) {
							switch (name[0]) {
							case "acczx":
								((TextView) basicPage.findViewById(R.id.labacczx)).setText(name[1]);
								break;
							case "accbaoguan":
								((TextView) basicPage.findViewById(R.id.labaccbaoguan)).setText(name[1]);
								break;
							case "acctax":
								((TextView) basicPage.findViewById(R.id.labcaatx)).setText(name[1]);
								break;
							case "acccc":
								((TextView) basicPage.findViewById(R.id.labaccc)).setText(name[1]);
								break;
							}
						}
					}
				}
			}

			// Sets the starting placeholders ("" and "-") and hides every call icon before any
			// bill is loaded.
			clearBillFields();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call icon is shown only while its text view holds a non-empty number. It must run after
	 * the texts change, which is why clearBillFields and fillBillDetails both end with it.
	 */
	private void updateContactButtons() {
		if (TextUtils.isEmpty(consigneeTelTv.getText().toString()))
			consigneeTelCallBtn.setVisibility(View.GONE);
		else
			consigneeTelCallBtn.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(consigneeMbTv.getText().toString()))
			consigneeMbCallBtn.setVisibility(View.GONE);
		else
			consigneeMbCallBtn.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(shipperMbTv.getText().toString()))
			shipperMbCallBtn.setVisibility(View.GONE);
		else
			shipperMbCallBtn.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(shipperTelTv.getText().toString()))
			shipperTelCallBtn.setVisibility(View.GONE);
		else
			shipperTelCallBtn.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(inRoadTv.getText().toString()))
			inRoadCallBtn.setVisibility(View.GONE);
		else
			inRoadCallBtn.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(vehicleArrivedTv.getText().toString()))
			vehicleArrivedBtn.setVisibility(View.GONE);
		else
			vehicleArrivedBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Reuses one Toast, so rapid messages replace the text on screen instead of queueing one toast
	 * after another.
	 */
	public void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/* 查询改单记录 */
	public void loadModifyRecords() {
		if (currentBill == null)
			return;
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_MODIFIED_BY_UNIT_APP_V3");
		request.putParam("unit", currentBill.getUnit());

		ApiClient apiClient = new ApiClient();
		apiClient.postRequest(request, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String text, int code) {
				try {
					// The table is cleared before parsing, so a parse failure leaves it empty, not
					// showing the previous bill's rows.
					modifyTable.clearData();
					procTableData.parseRows(text, new TableDataFiller.RowCellListener() {
						@Override
						public void onCellLoaded(TableRow row, TableCell definition, TableCell cell) {
						}
					});
					modifyTable.setData(procTableData.rows, procTableData.header, procTableData.sums);
				} catch (Exception e) {
					progressHelper.showError(e.getMessage());
				}
				progressHelper.dismissDialog();
				// Refresh 88 reloads the table. procLoaded is cleared even if parsing failed, so
				// the tab does not fetch again until the next search. A network failure leaves the
				// flag set, so the next tab click tries again.
				progressHelper.refreshData(88);
				procLoaded = false;
			}

			@Override
			public void onFailure(String error) {
				progressHelper.dismissDialog();
				progressHelper.showError(error);

			}
		});
	}

	/**
	 * Builds the status chips shown in stateGrid. Each is a map with a "name" label and a "val" of
	 * "1" for unsettled, cancelled or lost states and "0" for settled ones. The amounts are read
	 * from currentBill; the only caller passes currentBill, so bill and currentBill are the same
	 * object. Empty strings count as 0, and a non-numeric value throws to the caller, which then
	 * leaves the grid unchanged.
	 */
	private ArrayList<HashMap<String, Object>> buildPayStates(KuaiZhao bill) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		String hxstate = bill.getHxstate();

		// For the two-payment type, count is the number of nonzero payment parts: accnow, accback
		// and accmonth counted as one, acchuokuankou, and accarrived. For example, accnow 100 and
		// accarrived 50 give count 2.
		if (bill.getAcctype().equals("两笔付")) {
			double accnowValue = Double.parseDouble(currentBill.getAccnow().equals("") ? "0" : currentBill.getAccnow());
			double accbackValue = Double.parseDouble(currentBill.getAccback().equals("") ? "0" : currentBill.getAccback());
			double accmonthValue = Double.parseDouble(currentBill.getAccmonth().equals("") ? "0" : currentBill.getAccmonth());
			double acchuokuankouValue = Double
					.parseDouble(currentBill.getAcchuokuankou().equals("") ? "0" : currentBill.getAcchuokuankou());
			double accarrivedValue = Double
					.parseDouble(currentBill.getAccarrived().equals("") ? "0" : currentBill.getAccarrived());

			// 统计有金额的付款项数，与已核销数比较
			int count;
			if (accnowValue != 0) {
				count = 1;
			} else {
				count = 0;
			}
			if (accbackValue + accmonthValue != 0) {
				count++;
			}
			if (acchuokuankouValue != 0) {
				count++;
			}
			if (accarrivedValue != 0) {
				count++;
			}

			// With count 2: hxstate "0" gives unsettled, "1" gives partly settled (1 < 2), and "2"
			// gives settled. An empty hxstate parses as 0, which gives partly settled when count
			// is above 0 and settled when count is 0.
			if (hxstate.equals("0")) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "运费未结");
				item.put("val", "1");
				data.add(item);
			} else if (Integer.parseInt(hxstate.equals("") ? "0" : hxstate) < count) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "运费部分已结");
				item.put("val", "1");
				data.add(item);
			} else {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "运费已结");
				item.put("val", "0");
				data.add(item);
			}
		} else if (hxstate.equals("0")) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", "运费未结");
			item.put("val", "1");
			data.add(item);
		} else {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", "运费已结");
			item.put("val", "0");
			data.add(item);
		}

		double accdaishouValue = Double.parseDouble(currentBill.getAccdaishou().equals("") ? "0" : currentBill.getAccdaishou());
		double accdaidianValue = Double.parseDouble(currentBill.getAccdaidian().equals("") ? "0" : currentBill.getAccdaidian());
		double acchkchangenumberValue = Double
				.parseDouble(currentBill.getAcchkchangenumber().equals("") ? "0" : currentBill.getAcchkchangenumber());
		double hkstateValue = Double.parseDouble(currentBill.getHkstate().equals("") ? "0" : currentBill.getHkstate());
		// The goods-payment chip appears only when daishou + daidian + hkchangenumber is above 0.
		// For example, daishou 200 with hkstate 2 gives the "paid out" chip. hkstate values
		// outside 0 to 4 add no chip.
		if (accdaishouValue + accdaidianValue + acchkchangenumberValue > 0) {
			if (hkstateValue == 0) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "货款未收");
				item.put("val", "1");
				data.add(item);
			} else if (hkstateValue == 1) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "货款已收");
				item.put("val", "0");
				data.add(item);
			} else if (hkstateValue == 2) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "货款已发");
				item.put("val", "0");
				data.add(item);
			} else if (hkstateValue == 3) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "货款取消");
				item.put("val", "1");
				data.add(item);
			} else if (hkstateValue == 4) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "货款挂失");
				item.put("val", "1");
				data.add(item);
			}
		}

		double acchuikouV = Double.parseDouble(currentBill.getAcchuikou().equals("") ? "0" : currentBill.getAcchuikou());
		double acchuikoustateV = Double.parseDouble(currentBill.getAcchuikoustate().equals("") ? "0" : currentBill.getAcchuikoustate());
		// The rebate chip appears only for a positive rebate whose state is exactly 0 or 1. Any
		// other state adds nothing.
		if (acchuikouV > 0) {
			if (acchuikoustateV == 0) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "回扣未结");
				item.put("val", "1");
				data.add(item);
			} else if (acchuikoustateV == 1) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "回扣已结");
				item.put("val", "0");
				data.add(item);
			}
		}

		double acczz = Double.parseDouble(currentBill.getAcczz().equals("") ? "0" : currentBill.getAcczz());
		double accdianfuzzstate = Double
				.parseDouble(currentBill.getAccdianfuzzstate().equals("") ? "0" : currentBill.getAccdianfuzzstate());
		// The transfer chip works the same way: a positive acczz with accdianfuzzstate 0 or 1
		// gives a chip, and any other state gives none.
		if (acczz > 0) {
			if (accdianfuzzstate == 0) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "垫付中转未结");
				item.put("val", "1");
				data.add(item);
			} else if (accdianfuzzstate == 1) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", "垫付中转已结");
				item.put("val", "0");
				data.add(item);
			}
		}
		return data;
	}

	/**
	 * 将值为0的运费或比例改变为-
	 */
	public static void formatZeroAsDash(TextView tv) {
		float dataVal = 0;
		try {
			dataVal = Float.parseFloat(tv.getText().toString().equals("")?"0":tv.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (dataVal == 0) {
			tv.setText("-");
		}
	}

	myGridView songHuoGrid;
	myGridView stateGrid;

	/**
	 * The work is posted to mainHandler so the view updates run on the main thread, whichever
	 * thread calls this. A null bill shows a "bill number does not exist" toast instead.
	 */
	private void fillBillDetails(final KuaiZhao bill) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (bill != null) {
					try {
						billDateTv.setText(DateUtils2.reformatDateReplacingChar(bill.getBilldate(), '/', "MM-dd HH:mm"));
						stateTv.setText(DateUtils2.getShipmentStatus(bill.getState()));
						unitTv.setText(bill.getUnit());
						billNoTv.setText(bill.getBillno());
						createByTv.setText(bill.getCreateby());

						// Without a middle site the route reads "A → B"; with one it reads "A → M
						// → B".
						if (TextUtils.isEmpty(bill.getMiddlesite())) {
							siteLineTv.setText(String.format("%s → %s", bill.getBsite(),bill.getEsite()));
						} else {
							siteLineTv.setText(
									String.format("%s → %s → %s", bill.getBsite(),bill.getMiddlesite(), bill.getEsite()));
						}

						consigneeTv.setText(bill.getConsignee());
						// When the landline is empty the mobile number is shown instead, so the
						// call icon dials the mobile.
						consigneeTelTv.setText(
								bill.getConsigneetel().toString().equals("") ? bill.getConsigneemb() : bill.getConsigneetel().toString());
						addressTv.setText(bill.getAddress());

						shipperTv.setText(bill.getShipper());
						shipperTelTv.setText(bill.getShippertel().toString().equals("") ? bill.getShippermb() : bill.getShippertel().toString());

						/* 货物信息 */
						productTv.setText(bill.getProduct());
						qtyTv.setText(bill.getQty());
						packagesTv.setText(bill.getPackages());
						weightTv.setText(bill.getWeight());

						volumnTv.setText(bill.getVolumn());

						accTransTv.setText(bill.getAcctrans());
						accDeclareTv.setText(bill.getAccdeclare());
						accSafeTv.setText(bill.getAccsafe());
						accSendTv.setText(bill.getAccsend());
						accZzTv.setText(bill.getAcczz());
						accHuiKouTv.setText(bill.getAcchuikou());

						arrivedCondTv.setText(bill.getFetchman());

						signDateTv.setText(bill.getFetchdate());
						outMadeByTv.setText(bill.getCreateby());

						// The total adds accnow, accarrived, accback, accmonth and acchuokuankou
						// as floats, with empty strings counted as 0. For example, 100, 50, "", ""
						// and 20 give "170.0". A total of 0 becomes "0.0", and the zero formatting
						// below then turns it into "-".
						float sum = (Float.parseFloat(
								(bill.getAccnow().toString().equals("")) ? "0" : bill.getAccnow().toString()) + Float.parseFloat(
								(bill.getAccarrived().toString().equals("")) ? "0" : bill.getAccarrived().toString())) + Float.parseFloat(
								(bill.getAccback().toString().equals("")) ? "0" : bill.getAccback().toString()) + Float.parseFloat(
								(bill.getAccmonth().toString().equals("")) ? "0" : bill.getAccmonth().toString()) + Float.parseFloat(
								(bill.getAcchuokuankou().toString().equals("")) ? "0" : bill.getAcchuokuankou().toString());
						accSumTv.setText(sum + "");
						accTypeTv.setText(bill.getAcctype());
						remarkTv.setText(bill.getRemark());

						outBillNoTv.setText(bill.getOutbillno());
						outAccBackTv.setText(bill.getOutaccback());
						outDateTv.setText(bill.getOutdate());
						outCygsTv.setText(bill.getOutcygs());
						outRemarkTv.setText(bill.getOutremark());
						fetchManCodeTv.setText(bill.getFetchmancode());
						fetchDateTv.setText(bill.getFetchdate());
						fetchRemarkTv.setText(bill.getFetchremark());
						bdQitaRemarkTv.setText(bill.getBdqitaremark());
						accReduceTv.setText(bill.getAccreduce());
						fetchMadeByTv.setText(bill.getFetchmadeby());
						fetchManTv.setText(bill.getFetchman());

						ydManTv.setText(bill.getYdman());
						accErrorTv.setText(bill.getAccerror());
						accAddTv.setText(bill.getAccadd());
						accErrorSiteTv.setText(bill.getAccerrorsite());
						accChangeReasonTv.setText(bill.getAccchangereason());
						consigneeCompanyTv.setText(bill.getConsigneecompany());

						shiShouTv.setText(bill.getShishou());
						inRoadTv.setText(bill.getInroadcondition());
						vehicleArrivedTv.setText(bill.getVehiclearrived());

						appContentV.setText(bill.getAppcontent());
						appDateV.setText(bill.getAppdate());
						backDateV.setText(bill.getBackdate());
						backRemarkOneV.setText(bill.getBackremarkone());
						backEsitesignmanV.setText(bill.getBackesitesignman());
						backDateBsiteV.setText(bill.getBackdatebsite());
						backRemaskV.setText(bill.getBackremark());
						backBsiteV.setText(bill.getBackbsiteacceptman());
						backDatebSite3V.setText(bill.getBackdatebsite3());
						backRemark3V.setText(bill.getBackremark3());
						backTocustomerCreatebyV.setText(bill.getBacktocustomercreateby());

						accdaishouV.setText(bill.getAccdaishou());
						acchkchangenumberV.setText(bill.getAcchkchangenumber());
						hkmodifyReasonV.setText(bill.getHkmodifyreason());
						hkIndateV.setText(bill.getHkindate());
						hkPostdateV.setText(bill.getHkpostdate());
						hkOutdateV.setText(bill.getHkoutdate());
						acchkoutfactV.setText(bill.getAcchkoutfact());
						hkOuttypeV.setText(bill.getHkouttype());

						outAccTv.setText(bill.getOutaccnow());
						shipperMbTv.setText(bill.getShippermb());
						consigneeMbTv.setText(bill.getConsigneemb());
						accDaishouTv.setText(bill.getAccdaishou());
						accDaidianTv.setText(bill.getAccdaidian());
						accFetchTv.setText(bill.getAccfetch());
						accPackageTv.setText(bill.getAccpackage());
						remainQtyTv.setText(bill.getRemainqty());
						accFactDuantuTv.setText(bill.getAccfactduantu());
						sxfTv.setText(bill.getSxf());
						weightCTv.setText(bill.getWeight_c());
						volumnCTv.setText(bill.getVolumn_c());
						accTaxTv.setText(bill.getAcctax());
						accBaoguanTv.setText(bill.getAccbaoguan());
						accJincangTv.setText(bill.getAccjincang());
						accPackageTv.setText(bill.getAccpackage());
						accSendCTv.setText(bill.getAccsend_c());
						outAccCTv.setText(bill.getOutacc_c());

						wPriceTv.setText(bill.getWprice());
						vPriceTv.setText(bill.getVprice());
						qtyPriceTv.setText(bill.getQtyprice());
						accNowTv.setText(bill.getAccnow());
						accArrivedTv.setText(bill.getAccarrived());
						accBackTv.setText(bill.getAccback());
						accMonthTv.setText(bill.getAccmonth());
						accHuoKouTv.setText(bill.getAcchuokuankou());
						webTv.setText(bill.getWebid());

						addressView.setText(bill.getSaddr());
						idCardView.setText(bill.getShipperId());
						accZxTv.setText(bill.getAcczx());
						accCcTv.setText(bill.getAcccc());

						okProcessTv.setText(bill.getOkprocess());

						AppSettings.getInstance();
						// The company id picks what the spare field shows. One id gets a
						// storage-location label and the bill's location number; every other id
						// gets an intake-fee-income label in smaller text and the bill's
						// accsrjincang.
						if (AppSettings.companyId.equals("69991")) {
							otherLabelTv.setText("仓储位");
							otherTv.setText(bill.getLocation_number());

						} else {
							otherLabelTv.setText("进仓费收入");
							otherLabelTv.setTextSize(10);
							otherTv.setText(bill.getAccsrjincang());

						}

						// Zero formatting runs only after every field has been filled from the
						// bill, because it reads each view's current text.
						formatZeroAsDash(shiShouTv);
						formatZeroAsDash(qtyTv);
						formatZeroAsDash(remainQtyTv);
						formatZeroAsDash(weightTv);
						formatZeroAsDash(volumnTv);
						formatZeroAsDash(accTransTv);
						formatZeroAsDash(accHuiKouTv);
						formatZeroAsDash(accSendTv);
						formatZeroAsDash(accdaishouV);
						formatZeroAsDash(accZzTv);
						formatZeroAsDash(accSafeTv);
						formatZeroAsDash(accDeclareTv);
						formatZeroAsDash(accFetchTv);
						formatZeroAsDash(accFactDuantuTv);
						formatZeroAsDash(accCcTv);
						formatZeroAsDash(accZxTv);
						formatZeroAsDash(sxfTv);
						formatZeroAsDash(weightCTv);
						formatZeroAsDash(volumnCTv);
						formatZeroAsDash(accTaxTv);
						formatZeroAsDash(accDaidianTv);
						formatZeroAsDash(accBaoguanTv);
						formatZeroAsDash(accJincangTv);
						formatZeroAsDash(otherTv);
						formatZeroAsDash(accPackageTv);
						formatZeroAsDash(accSendCTv);
						formatZeroAsDash(outAccCTv);
						formatZeroAsDash(wPriceTv);
						formatZeroAsDash(vPriceTv);
						formatZeroAsDash(qtyPriceTv);
						formatZeroAsDash(accNowTv);
						formatZeroAsDash(accArrivedTv);
						formatZeroAsDash(accBackTv);
						formatZeroAsDash(accMonthTv);
						formatZeroAsDash(accHuoKouTv);
						formatZeroAsDash(accSumTv);
						formatZeroAsDash(outAccBackTv);
						formatZeroAsDash(packagesTv);

						twoTv.setText(bill.getUnit());
						view2TelTv.setText(bill.getConsigneemb());
						fiveTv.setText(bill.getConsignee());

						// Without this permission the freight amounts, the total and the paid-in
						// amount are masked with "-" after formatting, whatever their values.
						if (!AppSettings.getInstance().hasPermission("app_6104")) {
							accNowTv.setText("-");
							accArrivedTv.setText("-");
							accBackTv.setText("-");
							accMonthTv.setText("-");
							accHuoKouTv.setText("-");
							accTransTv.setText("-");
							accSumTv.setText("-");
							shiShouTv.setText("-");
							outAccTv.setText("-");
							outAccBackTv.setText("-");
						}

						updateContactButtons();
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(SearchBillNewActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(SearchBillNewActivity.this, "单号不存在", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Sends one stored-procedure request and handles the response by code. The callback's own code
	 * parameter shadows this method's and picks the branch. Every response closes the dialog
	 * first, and a network failure shows the error without changing any load flag.
	 */
	private void requestAndHandle(ServiceRequest2 request, final int code) {
		ApiClient apiClient = new ApiClient();
		apiClient.postParsWithCode(request.buildJson(), code, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String text, int code) {
				progressHelper.dismissDialog();
				String strResult = text;

				AppLog.debug("strResult", code + "strResult=" + strResult);
				if (code == 1) {
					// The server sends this literal "bill number does not exist" text in place of
					// JSON for an unknown number, and it is answered with refresh 1. An empty list
					// returns without any message.
					if (!strResult.equals("单号不存在")) {
						try {
							List<KuaiZhao> list = JSON.parseArray(strResult, KuaiZhao.class);
							if (list == null || list.size() == 0)
								return;
							currentBill = list.get(0);

							// 无全局查看权限时，只能查看与本网点或本站点相关的运单
							if (!AppSettings.getInstance().hasPermission("app_6102")) {
								if (!(currentBill.getWebid().
										equals(AppSettings.getInstance().getCurrentUser().getWebid()) ||
										currentBill.getBsite().
												equals(AppSettings.getInstance().
														getCurrentUser().getBSite()) ||
										currentBill.getMiddlesite().
												equals(AppSettings.getInstance().getCurrentUser
														().getBSite()) ||
										currentBill.getEsite().
												equals(AppSettings.getInstance().
														getCurrentUser().getBSite()))) {
									Toast.makeText(SearchBillNewActivity.this, "没有查看本运单的权限,请联系管理人员获取权限", Toast.LENGTH_LONG).show();
									return;
								}
							}

							fillBillDetails(currentBill);

							// If building the multi-product lines fails, dpmList keeps its
							// previous contents.
							try {
								currentBill.adapterKztoUI();
								dpmList = currentBill.AdapterDPMUi(currentBill);
							} catch (Exception ex) {

							}

							if (!TextUtils.isEmpty(currentBill.getUnit())) {

								// The numeric state decides which follow-up lists load. State 3
								// loads only the duplicate-vehicle grid; state 7 loads that grid
								// and the delivery grid. A non-numeric state throws to the outer
								// catch, which reports refresh 1 after the details have already
								// been filled.
								int state = Integer.parseInt(currentBill.getState());

								if (state > 0) {
									loadDupVehicle(currentBill.getUnit());
								}
								if (state > 5) {
									loadQuickSearchSend(currentBill.getUnit());
								}
								try {
									// The chip list is built on the callback's thread, and only
									// the adapter change is posted to the main looper. If building
									// the list throws, the grid is not updated.
									ArrayList<HashMap<String, Object>> data = buildPayStates(currentBill);
									Handler handler = new Handler(unitBillInfo.getMainLooper());
									handler.post(new Runnable() {
										@Override
										public void run() {
											StateAdapter payStatesAdapter = new StateAdapter(unitBillInfo, data);
											stateGrid.setAdapter(payStatesAdapter);
										}
									});
								} catch (Exception e) {

								}

								loadPayInfo(currentBill.getUnit());
							}
						} catch (Exception e) {
							progressHelper.refreshData(1);
						}
					} else {
						progressHelper.refreshData(1);
					}
				}

				// If decoding fails, pdfBytes keeps its previous value, and refresh 2 still runs
				// with it.
				if (code == 2) {
					AppLog.debug("--------------->", strResult);
					try {
						pdfBytes = Base64.decode(strResult, Base64.DEFAULT);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						progressHelper.refreshData(2);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// Clearing traceLoaded stops tab 1 from fetching again until the next search.
				if (code == 3) {
					traceUnits = (ArrayList<TraceUnit>) JSON.parseArray(strResult, TraceUnit.class);
					progressHelper.refreshData(3);
					traceLoaded = false;
				}

				if (code == 4) {
					final List<hexiao> hexiaos = JSON.parseArray(strResult, hexiao.class);
					Handler handler = new Handler(unitBillInfo.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							HexiaoAdapter hexiaoAdapter = new HexiaoAdapter(unitBillInfo, R.layout.item_search_hexiao, hexiaos);
							hexiaoList.setAdapter(hexiaoAdapter);
						}
					});
					hexiaoLoaded = false;
				}
				// picLoaded is cleared here, but page 3 loads pictures from onPageSelected on
				// every visit whatever the flag says.
				if (code == 7) {
					final ArrayList<picture> pictures = (ArrayList<picture>) JSON.parseArray(strResult, picture.class);
					Handler handler = new Handler(unitBillInfo.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							PictureAdapter pictureAdapter = new PictureAdapter(unitBillInfo, pictures);
							picGrid.setAdapter(pictureAdapter);
						}
					});
					picLoaded = false;
				}

				// Code 9 and code 10 parse the same GlobalBean list. They differ only in the
				// target grid and the adapter mode, 0 for peiZaiGrid and 1 for songHuoGrid.
				if (code == 9) {
					final List<GlobalBean> kzs = JSON.parseArray(strResult, GlobalBean.class);
					Handler handler = new Handler(unitBillInfo.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							SnapshotAdapter dianDianAdapter = new SnapshotAdapter(unitBillInfo, kzs, 0);
							peiZaiGrid.setAdapter(dianDianAdapter);
						}
					});
				}

				if (code == 10) {
					final List<GlobalBean> kzs = JSON.parseArray(strResult, GlobalBean.class);
					Handler handler = new Handler(unitBillInfo.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							SnapshotAdapter dianDianAdapter = new SnapshotAdapter(unitBillInfo, kzs, 1);
							songHuoGrid.setAdapter(dianDianAdapter);
						}
					});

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
	 * Moves the tab cursor when the page changes and loads pictures whenever page 3 is selected.
	 */
	public class PagePageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Fixed when the listener is built. With pageWidthBase at 0 it equals cursorWidth.
		 */
		int offset = pageWidthBase * 2 + cursorWidth;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			try {
				// On a 1080 px screen cursorStep is 216, so going from page 1 to page 3 slides the
				// cursor from x=216 to x=648 over 300 ms. setFillAfter keeps it at the end
				// position.
				Animation animation = new TranslateAnimation(lastPage * cursorStep, currentPage * cursorStep, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursorImage.startAnimation(animation);
				lastPage = currentPage;

				switch (position) {
				case 3:
					try {
						// 图片
						if (!unitTv.getText().toString().equals("")) {
							loadPicInfo(unitTv.getText().toString());
						}
					} catch (Exception e) {
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			lastPage = currentPage;
		}
	}

	/**
	 * A flag set to true means the matching tab still has to fetch for the current bill.
	 * searchBill sets the three tab flags, and each successful response clears its own flag.
	 */
	private boolean traceLoaded = true;
	private boolean procLoaded = true;
	private boolean picLoaded = true;
	private boolean hexiaoLoaded = true;

	/**
	 * Guards against adding page 0 to the pager more than once.
	 */
	private boolean pageOneAdded = false;

	/**
	 * Shows the current dpmList in a drop-down below the anchor. A new adapter is built on every
	 * open, so the popup always reflects the latest list. Focus, outside touch and a background
	 * drawable together let a tap outside close it.
	 */
	private void showDuoPinMingPopup(View anchor) {
		View contentView = View.inflate(SearchBillNewActivity.this, R.layout.doupingmin, null);

		ListView lvTable = (ListView) contentView.findViewById(R.id.lvTable);
		dpmAdapter = new DuoPinMingAdapter(SearchBillNewActivity.this, R.layout.item_dpm2, dpmList);
		lvTable.setAdapter(dpmAdapter);

		PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		contentView.measure(0, 0);
		contentView.getMeasuredWidth();
		contentView.getMeasuredHeight();
		AppLog.debug("rewidth", "" + contentView.getWidth());
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Shows one row per product line. Rows alternate between white and light grey by position, and
	 * items keeps every view holder ever created.
	 */
	public class DuoPinMingAdapter extends BaseAdapter {

		public List<DuoPinMingViewHolder> items = new ArrayList<DuoPinMingViewHolder>();
		int layoutRes;
		LayoutInflater inflater;
		private List<DuoPinMing> dpms;

		public DuoPinMingAdapter(Context context, int resource, List<DuoPinMing> objects) {
			layoutRes = resource;
			inflater = LayoutInflater.from(context);
			dpms = objects;
		}

		@Override
		public int getCount() {
			return dpms.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the DuoPinMing, so getItem cannot be used to get the data
			// object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DuoPinMing duoPinMing = dpms.get(position);
			DuoPinMingViewHolder holder = null;

			// A new row view is inflated only when there is no recycled view. A recycled view
			// keeps its holder in its tag, and only the texts and background are set again.
			if (convertView == null) {
				synchronized (SearchBillNewActivity.this) {
					convertView = inflater.inflate(layoutRes, null);
					holder = new DuoPinMingViewHolder();

					holder.productTv = (TextView) convertView
							.findViewById(R.id.textView1);
					holder.packagesTv = (TextView) convertView
							.findViewById(R.id.textView2);
					holder.qtyTv = (TextView) convertView
							.findViewById(R.id.textView3);
					holder.accTransTv = (TextView) convertView
							.findViewById(R.id.textView4);
					holder.weightTv = (TextView) convertView
							.findViewById(R.id.textView5);
					holder.volumnTv = (TextView) convertView
							.findViewById(R.id.textView6);
					holder.accSafeTv = (TextView) convertView
							.findViewById(R.id.textView7);
					holder.accDeclareTv = (TextView) convertView
							.findViewById(R.id.textView8);
					holder.wPriceTv = (TextView) convertView
							.findViewById(R.id.textView9);
					holder.vPriceTv = (TextView) convertView
							.findViewById(R.id.textView10);
					holder.qtyPriceTv = (TextView) convertView
							.findViewById(R.id.textView11);

					holder.rowLayout = (RelativeLayout) convertView
							.findViewById(R.id.rlayMain);

					convertView.setTag(holder);

					items.add(holder);
				}
			} else {
				holder = (DuoPinMingViewHolder) convertView.getTag();
			}

			if (position % 2 == 0) {
				holder.rowLayout.setBackgroundColor(Color
						.rgb(255, 255, 255));
			} else {
				holder.rowLayout.setBackgroundColor(Color
						.rgb(236, 236, 236));
			}

			holder.productTv.setText(duoPinMing.getProduct());
			holder.packagesTv.setText(duoPinMing.getPackages());
			holder.qtyTv.setText(duoPinMing.getQty());
			holder.accTransTv.setText(duoPinMing.getAcctrans());
			holder.weightTv.setText(duoPinMing.getWeight());
			holder.volumnTv.setText(duoPinMing.getVolumn());
			holder.accSafeTv.setText(duoPinMing.getAccsafe());
			holder.accDeclareTv.setText(duoPinMing.getAccdeclare());
			holder.wPriceTv.setText(duoPinMing.getWprice());
			holder.vPriceTv.setText(duoPinMing.getVprice());
			holder.qtyPriceTv.setText(duoPinMing.getQtyprice());
			return convertView;
		}

		class DuoPinMingViewHolder {
			TextView productTv, packagesTv, qtyTv, accTransTv, weightTv, volumnTv,
					accSafeTv, accDeclareTv, wPriceTv, vPriceTv, qtyPriceTv;
			RelativeLayout rowLayout;
		}
	}

	/**
	 * Shows one row per write-off record, in thirteen columns, with the same alternating white and
	 * light-grey rows and the same holder reuse as the product adapter.
	 */
	public class HexiaoAdapter extends BaseAdapter {

		public List<HexiaoViewHolder> items = new ArrayList<HexiaoViewHolder>();
		int layoutRes;
		LayoutInflater inflater;
		private List<hexiao> hexiaos;

		public HexiaoAdapter(Context context, int resource, List<hexiao> objects) {
			layoutRes = resource;
			inflater = LayoutInflater.from(context);
			hexiaos = objects;
		}

		@Override
		public int getCount() {
			return hexiaos.size();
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
			final hexiao h = hexiaos.get(position);
			HexiaoViewHolder holder = null;

			if (convertView == null) {
				synchronized (unitBillInfo) {
					convertView = inflater.inflate(layoutRes, null);
					holder = new HexiaoViewHolder();
					holder.xmTypeTv = (TextView) convertView
							.findViewById(R.id.textView1);
					holder.billDateTv = (TextView) convertView
							.findViewById(R.id.textView2);
					holder.accountTv = (TextView) convertView
							.findViewById(R.id.textView3);
					holder.createByTv = (TextView) convertView
							.findViewById(R.id.textView4);
					holder.accSiteTv = (TextView) convertView
							.findViewById(R.id.textView5);
					holder.billNoTv = (TextView) convertView
							.findViewById(R.id.textView6);
					holder.appByTv = (TextView) convertView
							.findViewById(R.id.textView7);
					holder.cancelManTv = (TextView) convertView
							.findViewById(R.id.textView8);
					holder.cancelDateTv = (TextView) convertView
							.findViewById(R.id.textView9);
					holder.cancelAccountTv = (TextView) convertView
							.findViewById(R.id.textView10);
					holder.sjNoTv = (TextView) convertView
							.findViewById(R.id.textView11);
					holder.fpNoTv = (TextView) convertView
							.findViewById(R.id.textView12);
					holder.zpNoTv = (TextView) convertView
							.findViewById(R.id.textView13);

					holder.rowLayout = (RelativeLayout) convertView
							.findViewById(R.id.rlayMain);

					convertView.setTag(holder);

					items.add(holder);
				}
			} else {
				holder = (HexiaoViewHolder) convertView.getTag();
			}

			if (position % 2 == 0) {
				holder.rowLayout.setBackgroundColor(Color
						.rgb(255, 255, 255));
			} else {
				holder.rowLayout.setBackgroundColor(Color
						.rgb(236, 236, 236));
			}

			// A fresh click listener with an empty body is set on every bind. It makes the row
			// clickable but does nothing.
			holder.rowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			holder.xmTypeTv.setText(h.getXmtype());
			holder.billDateTv.setText(h.getBilldate());
			holder.accountTv.setText(h.getAccount());
			holder.createByTv.setText(h.getCreateby());
			holder.accSiteTv.setText(h.getAccsite());
			holder.billNoTv.setText(h.getBillno());
			holder.appByTv.setText(h.getAppby());
			holder.cancelManTv.setText(h.getCancelman());
			holder.cancelDateTv.setText(h.getCanceldate());
			holder.cancelAccountTv.setText(h.getCancelaccount());
			holder.sjNoTv.setText(h.getSjno());
			holder.fpNoTv.setText(h.getFpno());
			holder.zpNoTv.setText(h.getZpno());

			return convertView;
		}

		class HexiaoViewHolder {
			TextView xmTypeTv, billDateTv, accountTv, createByTv, accSiteTv, billNoTv,
					appByTv, cancelManTv, cancelDateTv, cancelAccountTv, sjNoTv,
					fpNoTv, zpNoTv;

			RelativeLayout rowLayout;
		}
	}
}
