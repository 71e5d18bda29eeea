/*
 * Looks up one freight bill by number, whether typed, passed in the "bn" extra or scanned on a
 * PDA, and shows it across five swipeable pages. searchBill clears the views and posts a query
 * through sendRequest, which routes each reply by its result flag. Flag 1 stores billData, checks
 * view permissions, fills the details page and chains requests for the peizai and sonhuo grids,
 * fee badges and payment records. View work from replies is posted to main-looper handlers or sent
 * as refreshData codes handled in OnRefreshData. Pages 1 to 4 load on selection while their need
 * flags are set, and secureData holds the sensitive values used to switch between masked and plain
 * text.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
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
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableTransitRecordTailAfterActivity;
import com.qualaro.t9.adapter.PictureAdapter;
import com.qualaro.t9.adapter.SnapshotAdapter;
import com.qualaro.t9.adapter.StateAdapter;
import com.qualaro.t9.adapter.TraceAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.KZAutoFieldClickListener;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.KZAutoField;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.ScanRecord;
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
import com.qualaro.t9.utils.ClipboardUtil;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PayApiRequests;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.FieldItemView;
import com.qualaro.t9.widget.FloatingRelativeLayout;
import com.qualaro.t9.widget.KuaiZhaoMenuPopup;
import com.qualaro.t9.widget.ListViewInScrollView;
import com.qualaro.t9.widget.MyTextView;
import com.qualaro.t9.widget.PrintChoiceDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UITable_New;
import com.qualaro.t9.widget.myGridView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class SearchBillActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener, ScanListener {
    /**
     * Shows the progress dialog, errors and toasts for every request here. The codes passed to its
     * refreshData come back to OnRefreshData, because InitUI registers this activity as its
     * refresh listener.
     */
    private MessageHelper progressHelper;
    ListView traceList;
    private ViewPager viewPager;
    /**
     * Holds the five page views in tab order: details, trace, modify records, pictures, and a
     * fifth page with hexiao and payment records. A page's index here is the tab index used by
     * TabClickListener and by the cases in PageChangeListener.onPageSelected.
     */
    private List<View> pageViews;
    private View mainPageView, tracePageView, modifyPageView, picPageView, appPageView;
    /**
     * Pixel width of the toolbar_bg drawable, read once in initCursor. The cursor image itself is
     * sized by tabWidth instead.
     */
    private int cursorWidth;
    /**
     * One fifth of the screen width, so each of the five tabs gets an equal slot. With a 1080 px
     * screen this is 216, and the cursor slides in steps of 216 px.
     */
    private int tabWidth;
    private ImageView cursorImage;
    private TextView tailAfterBtn;
    /**
     * Tab the cursor animation starts from. onPageSelected sets it to currentTab after starting
     * the animation, so the next slide begins where this one ended.
     */
    private int lastTab = 0;
    private int currentTab = 0;
    Button backBtn;
    private LinearLayout changeLayout;
    private TextView outMadeByText;
    private TextView signDateText;
    private TextView arrivedCondText;
    TextView accSumText;
    TextView accTypeText;

    /**
     * A single reused Toast for showToast, so a new message replaces the one on screen instead of
     * queuing behind it.
     */
    private Toast toast;
    /**
     * Table on the third page listing the bill's modification records. Its columns come from
     * loadModifyColumns and its rows from loadModifyRecords, both through modifyTableBuilder.
     */
    private UITable modifyTable;
    private TableDataBuilder modifyTableBuilder;
    private DuoPinMingAdapter goodsAdapter;
    /**
     * Goods lines of the current bill. fillBillUi clears and refills this same list object, and
     * showGoodsPopup hands it to DuoPinMingAdapter.
     */
    private List<DuoPinMing> goodsList = new ArrayList<DuoPinMing>();


    /**
     * Raw image bytes decoded from a flag 2 reply in sendRequest. OnRefreshData(2) turns them into
     * the bitmap shown in signImage.
     */
    byte[] kzImageBytes = null;
    /**
     * Pattern used only to parse TraceUnit billdate strings while sorting trace entries in
     * requestTraceMsg. When either string in a pair fails to parse, the comparator returns 0 for
     * that pair.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Trace entries for the trace page. checkWebTrace replaces the list with the server table,
     * requestTraceMsg appends outside entries and sorts them, and OnRefreshData(3) reverses the
     * list and binds it.
     */
    ArrayList<TraceUnit> traceUnits = new ArrayList<TraceUnit>();
    /**
     * Stub for the scan-record section. initScanTable inflates it on the first search that has the
     * XM option on, and scanView stays null until then.
     */
    private ViewStub scanStub;
    private UITable_New scanTable;
    private TableDataFiller scanTableHelper = null;
    private View scanView = null;
    /**
     * Kept so the quick-search button can call onPageSelected(0) itself when page 0 is already
     * showing. ViewPager.setCurrentItem with the current index does not fire the listener.
     */
    PageChangeListener pageListener;
    /**
     * Set once page 0 has been added to the pager container, so instantiateItem never adds that
     * view a second time.
     */
    private boolean pagerInited = false;

    /**
     * The quick-search button sets this so that page 0 runs searchBill when selected; only a flag
     * 9 reply clears it. It starts false because DataToUI and searchUnit search directly.
     */
    private boolean needSearchLoad = false;
    /**
     * Each of these starts true so the page loads on its first selection. The matching loader
     * clears its flag after a reply, and the quick-search button sets all of them back to true.
     */
    private boolean needTraceLoad = true;
    private boolean needModifyLoad = true;
    private boolean needPicLoad = true;
    private boolean needHexiaoLoad = true;

    myGridView peizaiGrid, sonhuoGrid, stateGrid;
    TableLayout goodsTable;
    /**
     * Separate copy of the bill, fetched by loadBillByUnit for printing. It is nulled at the start
     * of each load and handed to PrintChoiceDialog in OnRefreshData(4).
     */
    private KuaiZhao printBill;
    /**
     * The bill shown on the pages, set from the first item of a flag 1 reply. Most click handlers
     * and page loaders read the unit and other fields from it.
     */
    private KuaiZhao billData;
    private ListViewInScrollView hexiaoList;
    private GridView picGrid;
    ImageView signImage;
    private ImageView printerBtn, payBtn, calculatorBtn, shareBtn, operationIcon;
    TextView tab1Text, tab2Text, tab3Text, tab4Text, tab5Text,
            unitText, createByText, billNoText, billDateText, consigneeText, consigneeTelText,
            addressText, shipperText, shipperTelText, outBillNoText, outAccBackText, outDateText, outCygsText, outRemarkText,
            fetchManText, ydManText, accErrorText, accAddText, accErrorSiteText, accChangeReasonText, fetchMadeByText, fetchManCodeText, fetchDateText, fetchRemarkText,
            accReduceText,
            consigneeCompanyText, shiShouText, inRoadText, vehicleArrivedText, consigneeMbText, shipperMbText, accDaishouText,
            hkChangeNumText, hkModifyReasonText, hkInDateText, hkPostDateText, hkOutDateText, hkOutFactText, hkOutTypeText,
            siteLineText, remarkText, stateText, okProcessText, webText,
            appContentText, appDateText, backDateText, backRemarkOneText, backSignManText, backDateSiteText, backRemarkText,
            backSiteText, backDateSite3Text, backRemark3Text, backToCustomerByText;
    TextView outAccText;
    private TextView backQtyText, labAccChangeReasonText, otherText, otherRemarkText, dfyifanText, yewuyuanText, fetchAgentText;
    MyTextView addressView, idCardView;
    private TextView shipperCompanyText;
    EditText billNoInput;
    ImageButton billSearchBtn;

    LinearLayout yiDongLayout, peiZaiLayout, zzLayout, tiHuoLayout, songHuoLayout;
    private LinearLayout fieldContainer, operationLayout;
    TextView tabUnitText;
    TextView tabConsigneeText;
    TextView tabConsigneeTelText;

    private FloatingRelativeLayout floatingButton;
    /**
     * Cell descriptions for the goods and fee grid. buildGoodsRows builds them with createFieldRow
     * and createReflectFieldRow and pads the list so its size is a multiple of five.
     */
    private ArrayList<HashMap<String, Object>> fieldRows = new ArrayList<HashMap<String, Object>>();
    /**
     * True while the matching section is visible. onClick flips each flag together with its arrow,
     * and clearBillViews sets all of them back to true.
     */
    boolean goodsExpanded = true;
    boolean yiDongExpanded = true;
    boolean peiZaiExpanded = true;
    boolean zzExpanded = true;
    boolean tiHuoExpanded = true;
    boolean songHuoExpanded = true;

    ImageView goodsArrowBtn, yiDongArrowBtn, peiZaiArrowBtn, zzArrowBtn, tiHuoArrowBtn, songHuoArrowBtn,
            consigneeMbCallBtn, consigneeTelCallBtn,
            shipperMbCallBtn, shipperTelCallBtn,
            inRoadCallBtn, vehicleArrivedBtn;

    TextView idCardCopyBtn, shipperNumCopyBtn, consigneeNumCopyBtn,
            consigneeCopyBtn, addressCopyBtn, shipperCopyBtn, address2CopyBtn;

    /**
     * True while the print choice dialog is open. onScanResult ignores scans until the dialog's
     * dismiss listener clears it.
     */
    private boolean isDialogShowing = false;

    private int cursorOffset = 0;

    private TextView deliverTimeText;
    private TextView deliverChText;

    /**
     * Default labels for four fee cells. initPages may replace them from the replacetitle setting
     * before buildGoodsRows uses them.
     */
    private String baoguanFeeLabel = "报关费";
    private String taxFeeLabel = "税金";
    private String zxFeeLabel = "装卸费";
    private String ccFeeLabel = "叉车费";
    /**
     * True from onStart of a sendRequest call until its success or failure callback, so
     * onScanResult drops scans that arrive while a query is running.
     */
    private boolean isRequesting = false;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * UI thread. fillBillUi and sendRequest use it to leave callback threads.
     */
    private Handler mainHandler = new Handler();
    /**
     * Marks that the current search came from the PDA scanner. After flag 1, sendRequest uses it
     * to auto-print or fill the input, and OnRefreshData(4) clears it once the print dialog is
     * shown.
     */
    private boolean isFromScan = false;
    private ImageView safetyBtn;
    /**
     * Sensitive values keyed by mask type, each entry a map with "name", "text" and "type". When
     * encryption is on, AppHelper.encryptModelFields builds it for each flag 1 reply, and
     * getFieldText and toggleSecureView read it.
     */
    private HashMap<String, List<HashMap<String, String>>> secureData;
    /**
     * Passed to the menu popup and the snapshot adapters, and flipped by toggleSecureView.
     * initPages sets it to false when AppSettings.isEncrypted is 1 and to true otherwise.
     */
    private boolean isMasked = true;
    /**
     * The activity itself, used as Context and as a lock inside anonymous callbacks and adapters,
     * where this refers to the inner object.
     */
    BaseActivity baseActivity;

    /**
     * Holds the header and rows for paymentTable. loadPaymentInfo rebuilds both on each load.
     */
    private TableDataBuilder paymentTableBuilder;
    private UITable paymentTable;
    private Button quickSearchBtn;
    /**
     * Created only for one configured company id. Every lifecycle method repeats that company
     * check and a null check before using it.
     */
    private PdaDevice pdaScanner;

    public SearchBillActivity() {
        new KZAutoFieldClickListener() {
            @Override
            public void onFieldClick(KZAutoField field, View view) {
                if (field.getDBField().equals("product")) {
                    showGoodsPopup(view);
                }
            }
        };
    }

    /**
     * Starts a search when the launching intent carries a bill number under "bn". onCreate calls
     * this after InitUI, so billNoInput and the page views already exist.
     */
    @Override
    public void DataToUI() {
        String intentData = getIntent().getStringExtra("bn");
        if (intentData != null) {
            isFromScan = false;
            billNoInput.setText(intentData);
            searchBill(intentData);
        }
    }

    /**
     * progressHelper is created first because every loader reports through it. initCursor sets the
     * tab width that the page-change animation relies on.
     */
    public void InitUI() {
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        initCursor();
        initTabs();
        initPages();
    }

    /**
     * Runs the UI step for each code passed to progressHelper.refreshData. These codes are
     * separate from sendRequest's result flags: code 4 here opens the print dialog, while flag 4
     * there loads hexiao records.
     */
    @Override
    public void OnRefreshData(int what) {
        switch (what) {
            case 1:
                Toast.makeText(SearchBillActivity.this, "单号不存在", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // decodeByteArray returns null for bytes that are not an image, which leaves
                // signImage empty rather than throwing.
                if (kzImageBytes != null) {
                    try {
                        System.out.println("kz=" + this.kzImageBytes.length);
                        Bitmap bmp = BitmapFactory.decodeByteArray(this.kzImageBytes, 0, this.kzImageBytes.length);
                        signImage.setImageBitmap(bmp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 3:
                //运单跟踪信息获取完毕
                if (traceUnits != null) {
                    // Reverses the list in place before binding. After requestTraceMsg has sorted
                    // it ascending by billdate, this puts the latest entry first.
                    Collections.reverse(traceUnits);
                    TraceAdapter adapter = new TraceAdapter(SearchBillActivity.this, traceUnits);
                    traceList.setAdapter(adapter);
                }
                break;
            case 4:
                //打印用运单加载完毕，显示打印选择框
                PrintChoiceDialog printChoiceDialog = new PrintChoiceDialog(SearchBillActivity.this, printBill);
                // Only in this company's branch does the dialog get a dismiss listener that clears
                // isDialogShowing. Only a scanned bill whose isCangweiToUnit is "1" has its scan
                // check states restored.
                if (AppSettings.getInstance().companyId.equals("88740")) {
                    printChoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isDialogShowing = false;
                        }
                    });
                    if (isFromScan) {
                        if (billData.getIsCangweiToUnit().equals("1")) {
                            printChoiceDialog.restoreScanCheckStates();
                        }
                    }
                }
                printChoiceDialog.show();
                // The scan that triggered printing is finished once the dialog is up, so later
                // manual prints do not restore scan states.
                isFromScan = false;
                isDialogShowing = true;
                break;
            case 6:
                // Gives later handlers an empty bill rather than null when this code arrives
                // before any search.
                if (billData == null) {
                    billData = new KuaiZhao();
                }
                break;
            case 88:
                refreshModifyTable();
                break;
            case 99:

                // Sizes the payment table by hand: one header height per row, plus two extra rows,
                // then doubled. With Heigth 40, dividerSize 1 and 3 rows this is 41 × 5 = 205, so
                // 410 px. The step is skipped when loadPaymentInfo built no header.
                if (paymentTableBuilder.header.Count() > 0) {
                    int headerHeight = paymentTableBuilder.header.Heigth + AppSettings.dividerSize;
                    int allRowsHeight = (paymentTableBuilder.rows.size() + 2) * headerHeight;
                    int totalHeight = allRowsHeight * 2;
                    paymentTable.getLayoutParams().height = totalHeight;
                    paymentTable.reloadTable();
                    paymentTable.invalidate();
                }
                break;
            case 555:
                // Fills the scan table from the rows loadScanRecords loaded, then fits its height.
                // This runs here because the load callback is not tied to the UI thread.
                scanTableHelper.fillTableWithHeaders(scanTable, false);
                scanTable.adjustHeight(false, 1);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, and super is called only in that case. Request 0
        // returns a bill number under "unit", which replaces the search input.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Bundle bd = data.getExtras();
                    String unit = bd.getString("unit");
                    this.billNoInput.setText(unit);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Single click handler for the section arrows, call icons, copy buttons, track layout, trace
     * button and operation menu. Each block compares v with one field, so at most one block acts
     * per click.
     */
    @Override
    public void onClick(View v) {
        if (v == goodsArrowBtn) {
            // Collapsing hides both the goods table and the field grid. Expanding shows only the
            // field grid and keeps goodsTable hidden, matching clearBillViews.
            if (goodsExpanded) {
                goodsExpanded = false;
                goodsTable.setVisibility(View.GONE);
                fieldContainer.setVisibility(View.GONE);
                goodsArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
            } else {
                goodsExpanded = true;
                goodsArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
                goodsTable.setVisibility(View.GONE);
                fieldContainer.setVisibility(View.VISIBLE);
            }
        }
        if (v == yiDongArrowBtn) {
            if (yiDongExpanded) {
                yiDongExpanded = false;
                yiDongLayout.setVisibility(View.GONE);
                yiDongArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
            } else {
                yiDongExpanded = true;
                yiDongArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
                yiDongLayout.setVisibility(View.VISIBLE);
            }
        }
        if (v == peiZaiArrowBtn) {
            if (peiZaiExpanded) {
                peiZaiExpanded = false;
                peiZaiLayout.setVisibility(View.GONE);
                peiZaiArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
            } else {
                peiZaiExpanded = true;
                peiZaiArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
                peiZaiLayout.setVisibility(View.VISIBLE);
            }
        }
        if (v == zzArrowBtn) {
            if (zzExpanded) {
                zzExpanded = false;
                zzLayout.setVisibility(View.GONE);
                zzArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
            } else {
                zzExpanded = true;
                zzArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
                zzLayout.setVisibility(View.VISIBLE);
            }
        }
        if (v == tiHuoArrowBtn) {
            if (tiHuoExpanded) {
                tiHuoExpanded = false;
                tiHuoLayout.setVisibility(View.GONE);
                tiHuoArrowBtn.setBackgroundResource(R.mipmap.icon_down2_h2);
            } else {
                tiHuoExpanded = true;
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

        // getFieldText supplies the number to dial: the plain value held in secureData when
        // encryption is on, or the bill field otherwise. The icons are visible only when
        // refreshCopyButtons found text, which happens after a bill has been filled.
        if (v == consigneeMbCallBtn) {
            AppHelper.dialPhone(SearchBillActivity.this, this.getFieldText(MaskTypes.mobileNum, "consigneemb", billData.getConsigneemb()));
        }
        if (v == consigneeTelCallBtn) {
            AppHelper.dialPhone(SearchBillActivity.this, this.getFieldText(MaskTypes.telephoneNum, "consigneetel", billData.getConsigneetel()));
        }
        if (v == shipperMbCallBtn) {
            AppHelper.dialPhone(SearchBillActivity.this, this.getFieldText(MaskTypes.mobileNum, "shippermb", billData.getShippermb()));
        }
        if (v == shipperTelCallBtn) {
            AppHelper.dialPhone(SearchBillActivity.this, this.getFieldText(MaskTypes.telephoneNum, "shippertel", billData.getShippertel()));
        }
        if (v == inRoadCallBtn) {
            AppHelper.dialPhone(SearchBillActivity.this, this.getFieldText(MaskTypes.mobileNum, "inroadcondition", billData.getInroadcondition()));
        }
        if (v == vehicleArrivedBtn) {
            AppHelper.dialPhone(SearchBillActivity.this, this.getFieldText(MaskTypes.mobileNum, "vehiclearrived", billData.getVehiclearrived()));
        }

        // Opens the vehicle track page for the bill's vehicle. Without a vehicle number it shows
        // an error and stops; with no bill loaded it reports that the bill is empty.
        if (v == changeLayout) {
            if (billData != null) {
                String vehicleno = billData.getVehicleno();
                String unit = billData.getUnit();
                if (TextUtils.isEmpty(vehicleno)) {
                    progressHelper.showError("车辆信息为空,稍后再试！");
                    return;
                }
                try {
                    // Builds the track page address from the company id, the vehicle number and
                    // the bill number. VehicleLocationInformation receives it under "URL" along
                    // with a "Title" and is started with request code 1.
                    String urlStr = String.format("https://wx.freight-service.example/CarMap/WheelpPath?companyid=%s&vehicleno=%s&unit=%s", AppSettings.getInstance().companyId, vehicleno, unit);
                    Intent intent = new Intent();
                    intent.putExtra("Title", "车辆轨迹信息");
                    intent.putExtra("URL", urlStr);
                    intent.setClass(SearchBillActivity.this, VehicleLocationInformation.class);
                    startActivityForResult(intent, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                progressHelper.showError("运单为空！");
            }
        }
        // Copies the consignee name, the company, or both. When only one is non-empty it is copied
        // directly; when both are present, showCopyMenu lets the user pick, using the three labels
        // in order.
        if (v == consigneeCopyBtn) {
            String consignee = consigneeText.getText().toString();
            String consigneeCompany = consigneeCompanyText.getText().toString();

            if (TextUtils.isEmpty(consignee) && TextUtils.isEmpty(consigneeCompany)) {
                Toast.makeText(getApplicationContext(), "暂无可复制内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(consignee) && TextUtils.isEmpty(consigneeCompany)) {
                //只有收货人
                ClipboardUtil.copyToClipboard(consignee, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(consignee) && !TextUtils.isEmpty(consigneeCompany)) {
                //只有收货单位
                ClipboardUtil.copyToClipboard(consigneeCompany, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }

            showCopyMenu(consignee, consigneeCompany, new String[]{"收货人", "收货单位", "收货人跟收货单位"});
        }

        // An empty address returns silently, with no toast.
        if (v == addressCopyBtn) {
            String address = addressText.getText().toString();
            if (TextUtils.isEmpty(address)) {
                return;
            }
            ClipboardUtil.copyToClipboard(address, SearchBillActivity.this);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        }
        // Same choice rules as the consignee copy, applied to the shipper name and company.
        if (v == shipperCopyBtn) {
            String shipper = shipperText.getText().toString();
            String shipperCompany = shipperCompanyText.getText().toString();

            if (TextUtils.isEmpty(shipper) && TextUtils.isEmpty(shipperCompany)) {
                Toast.makeText(getApplicationContext(), "暂无可复制内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(shipper) && TextUtils.isEmpty(shipperCompany)) {
                //只有发货人
                ClipboardUtil.copyToClipboard(shipper, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(shipper) && !TextUtils.isEmpty(shipperCompany)) {
                //只有发货单位
                ClipboardUtil.copyToClipboard(shipperCompany, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }

            showCopyMenu(shipper, shipperCompany, new String[]{"发货人", "发货单位", "发货人跟发货单位"});
        }
        if (v == address2CopyBtn) {
            String address = addressView.getText().toString();
            if (TextUtils.isEmpty(address)) {
                return;
            }
            ClipboardUtil.copyToClipboard(address, SearchBillActivity.this);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        }

        // Phone version of the same rules: the telephone alone, the mobile alone, or a menu when
        // both are set.
        if (v == consigneeNumCopyBtn) {
            String consignTel = consigneeTelText.getText().toString();
            String consignMb = consigneeMbText.getText().toString();

            if (TextUtils.isEmpty(consignTel) && TextUtils.isEmpty(consignMb)) {
                Toast.makeText(getApplicationContext(), "暂无可复制内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(consignTel) && TextUtils.isEmpty(consignMb)) {
                //只有收货电话
                ClipboardUtil.copyToClipboard(consignTel, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(consignTel) && !TextUtils.isEmpty(consignMb)) {
                ClipboardUtil.copyToClipboard(consignMb, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }

            showCopyMenu(consignTel, consignMb, new String[]{"收货人电话", "收货人手机", "收货人电话跟手机"});
        }
        if (v == shipperNumCopyBtn) {
            String shipperTel = shipperTelText.getText().toString();
            String shipperMb = shipperMbText.getText().toString();

            if (TextUtils.isEmpty(shipperTel) && TextUtils.isEmpty(shipperMb)) {
                Toast.makeText(getApplicationContext(), "暂无可复制内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(shipperTel) && TextUtils.isEmpty(shipperMb)) {
                //只有发货电话
                ClipboardUtil.copyToClipboard(shipperTel, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(shipperTel) && !TextUtils.isEmpty(shipperMb)) {
                ClipboardUtil.copyToClipboard(shipperMb, SearchBillActivity.this);
                Toast.makeText(SearchBillActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                return;
            }

            showCopyMenu(shipperTel, shipperMb, new String[]{"发货人电话", "发货人手机", "发货人电话跟手机"});
        }
        // Copies the ID card view's text, which fillBillUi sets from the shipper ID.
        if (v == idCardCopyBtn) {
            String idCard = idCardView.getText().toString();
            if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(getApplicationContext(), "暂无可复制内容", Toast.LENGTH_SHORT).show();
                return;
            }
            ClipboardUtil.copyToClipboard(idCard, SearchBillActivity.this);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        }

        if (v == tailAfterBtn) {
            openTrace();
        }

        // Shows the operations menu under the layout. The icon switches to its folded form while
        // the popup is open, and the dismiss listener switches it back.
        if (v == operationLayout) {
            operationIcon.setImageResource(R.mipmap.icon_choose_more_folding_12);
            KuaiZhaoMenuPopup menuPopup = new KuaiZhaoMenuPopup(this, this.billData, isMasked);
            menuPopup.setMenuItemListener(new KuaiZhaoMenuPopup.MenuItemListener() {
                @Override
                public void onMenuItemSelected(String itemText) {
                    // Each item is matched by its exact text: online payment, quick print, share,
                    // trace, show or hide plain text, and bill modification. Any other text does
                    // nothing here.
                    if (itemText.equals("在线收款")) {
                        openPayment();
                    } else if (itemText.equals("快速打印")) {
                        onPrintClick();
                    } else if (itemText.equals("分享运单")) {
                        shareBill();
                    } else if (itemText.equals("运单跟踪")) {
                        openTrace();
                    } else if (itemText.equals("显示原文") || itemText.equals("隐藏原文")) {
                        toggleSecureView();
                    } else if (itemText.equals("运单修改")) {
                        openModify();
                    }
                }
            });
            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    operationIcon.setImageResource(R.mipmap.icon_choose_more_12);
                }
            });
            menuPopup.showAsDropDown(operationLayout);
        }
    }

    /**
     * The title is set before super.onCreate. The scanner is created and given this activity as
     * its listener before InitUI, and DataToUI runs last because it needs the views InitUI finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTitle("快找(运单详情)");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bill);
        if (AppSettings.getInstance().companyId.equals("88740")) {
            pdaScanner = new PdaScanHelper(SearchBillActivity.this).createPdaDevice();
            pdaScanner.setListener(this);
        }
        ActionBarHide();
        baseActivity = this;
        InitUI();
        DataToUI();
    }

    @Override
    protected void onDestroy() {
        if (AppSettings.getInstance().companyId.equals("88740")) {
            if (pdaScanner != null) {
                pdaScanner.stop();
            }
        }
        super.onDestroy();
    }

    /**
     * Passes each key event to the scanner before normal handling, and still returns the default
     * result so other key behaviour stays unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AppSettings.getInstance().companyId.equals("88740")) {
            if (pdaScanner != null) {
                pdaScanner.onKeyEvent(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pairs scanner unregister with pause and register with resume, so the scanner is tied to this
     * screen only while it is in the foreground.
     */
    @Override
    protected void onPause() {
        if (AppSettings.getInstance().companyId.equals("88740")) {
            if (pdaScanner != null) {
                pdaScanner.unregister();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (AppSettings.getInstance().companyId.equals("88740")) {
            if (pdaScanner != null) {
                pdaScanner.register();
            }
        }
        super.onResume();
    }


    /**
     * Opens the transit trace screen, but only for bills in state "10". billData is copied into a
     * Package_load by a JSON round trip, which carries over the properties whose names match.
     */
    private void openTrace() {
        String state = billData.getState();
        if (!state.equals("10")) {
            progressHelper.showToast("该运单没中转,无法跟踪!");
            return;
        }
        Intent intent = new Intent(this, TableTransitRecordTailAfterActivity.class);
        intent.putExtra("unit", billData.getUnit());
        intent.putExtra("TrackPosition", -1);
        Package_load packageLoad = JSON.parseObject(JSON.toJSONString(billData), Package_load.class);
        intent.putExtra("transit", packageLoad);
        startActivity(intent);
    }

    /**
     * Opens the bill editor only when the account has app_21, a bill is loaded and its state is
     * "0". Other states get a message pointing to finance modification. The editor receives the
     * bill and the flags Ismodify 1, IsOut 1 and IsLX 0.
     */
    private void openModify() {

        if (!AppSettings.getInstance().hasAppPermission("app_21", 1)) {
            Toast.makeText(SearchBillActivity.this, "账号没有修改运单权限...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (billData == null) {
            Toast.makeText(SearchBillActivity.this, "请先查询运单再进行修改...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!billData.getState().equals("0")) {
            Toast.makeText(SearchBillActivity.this, "发车后改单请使用财务改单...", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(SearchBillActivity.this, KaiDanActivityNew.class);
        intent.putExtra("KuaiZhao", billData);
        intent.putExtra("Ismodify", 1);
        intent.putExtra("IsOut", 1);
        intent.putExtra("IsLX", 0);
        SearchBillActivity.this.startActivity(intent);

    }

    /**
     * Shows each call icon only when its text view holds text, so it must run after those views
     * are set. clearBillViews and fillBillUi both call it last.
     */
    private void refreshCopyButtons() {
        if (TextUtils.isEmpty(consigneeTelText.getText().toString())) {
            consigneeTelCallBtn.setVisibility(View.GONE);
        } else {
            consigneeTelCallBtn.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(consigneeMbText.getText().toString())) {
            consigneeMbCallBtn.setVisibility(View.GONE);
        } else {
            consigneeMbCallBtn.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(shipperMbText.getText().toString())) {
            shipperMbCallBtn.setVisibility(View.GONE);
        } else {
            shipperMbCallBtn.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(shipperTelText.getText().toString())) {
            shipperTelCallBtn.setVisibility(View.GONE);
        } else {
            shipperTelCallBtn.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(inRoadText.getText().toString())) {
            inRoadCallBtn.setVisibility(View.GONE);
        } else {
            inRoadCallBtn.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(vehicleArrivedText.getText().toString())) {
            vehicleArrivedBtn.setVisibility(View.GONE);
        } else {
            vehicleArrivedBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets the main and fifth-page views before a new search, so values from the previous bill
     * never mix with the new one. A few amount fields get "-" as the empty marker, as
     * setDashIfEmpty would show, and every section is expanded again.
     */
    private void clearBillViews() {
        unitText.setText("");
        billNoText.setText("");
        createByText.setText("");
        billDateText.setText("");
        siteLineText.setText("");
        arrivedCondText.setText("");
        signDateText.setText("");
        outMadeByText.setText("");
        consigneeText.setText("");
        consigneeTelText.setText("");
        addressText.setText("");
        shipperText.setText("");
        shipperCompanyText.setText("");
        shipperTelText.setText("");
        accSumText.setText("-");
        accTypeText.setText("-");
        remarkText.setText("");
        outBillNoText.setText("");
        outDateText.setText("");
        outAccBackText.setText("");
        outCygsText.setText("");
        outRemarkText.setText("");
        fetchManCodeText.setText("");
        fetchDateText.setText("");
        fetchRemarkText.setText("");
        accReduceText.setText("");
        fetchMadeByText.setText("");
        fetchManText.setText("");
        ydManText.setText("");
        accErrorText.setText("");
        accAddText.setText("");
        accErrorSiteText.setText("");
        accChangeReasonText.setText("");
        consigneeCompanyText.setText("");
        shiShouText.setText("-");
        inRoadText.setText("");
        vehicleArrivedText.setText("");
        appContentText.setText("");
        appDateText.setText("");
        backDateText.setText("");
        backRemarkOneText.setText("");
        backSignManText.setText("");
        backDateSiteText.setText("");
        backRemarkText.setText("");
        backSiteText.setText("");
        backDateSite3Text.setText("");
        backRemark3Text.setText("");
        backToCustomerByText.setText("");
        accDaishouText.setText("-");
        hkChangeNumText.setText("-");
        hkModifyReasonText.setText("");
        hkInDateText.setText("");
        hkPostDateText.setText("");
        hkOutDateText.setText("");
        hkOutFactText.setText("-");
        hkOutTypeText.setText("");
        outAccText.setText("");
        consigneeMbText.setText("");
        shipperMbText.setText("");
        okProcessText.setText("");
        backQtyText.setText("");
        tabUnitText.setText("");
        tabConsigneeTelText.setText("");
        tabConsigneeText.setText("");
        webText.setText("");
        addressView.setText("");
        idCardView.setText("");
        yewuyuanText.setText("");
        goodsArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
        yiDongArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
        peiZaiArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
        zzArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
        tiHuoArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
        songHuoArrowBtn.setBackgroundResource(R.mipmap.icon_upward_h2);
        goodsTable.setVisibility(View.GONE);
        fieldContainer.setVisibility(View.VISIBLE);
        goodsExpanded = true;
        yiDongExpanded = true;
        peiZaiExpanded = true;
        zzExpanded = true;
        tiHuoExpanded = true;
        songHuoExpanded = true;
        yiDongLayout.setVisibility(View.VISIBLE);
        peiZaiLayout.setVisibility(View.VISIBLE);
        zzLayout.setVisibility(View.VISIBLE);
        tiHuoLayout.setVisibility(View.VISIBLE);
        songHuoLayout.setVisibility(View.VISIBLE);
        refreshCopyButtons();
    }

    /**
     * Stops if the template check fails or no bill with a unit is loaded. Otherwise loadBillByUnit
     * fetches a fresh copy, and that load ends with OnRefreshData(4) opening the print dialog.
     */
    private void printBill() {
        if (!PrinterUtils.checkTemplate(SearchBillActivity.this, AppSettings.tydTemplatePath)) {
            return;
        }

        if (billData == null || TextUtils.isEmpty(billData.getUnit())) {
            showToast("暂无运单信息，请查询后再操作");
            return;
        }

        loadBillByUnit(billData.getUnit());
    }


    /**
     * Runs only when the user lacks app_6108 or is in the admin group. The records are set with
     * modifyTableBuilder.header, so loadModifyRecords starts only after the columns have loaded.
     */
    private void loadModifyColumns() {
        if (!AppSettings.getInstance().hasPermission("app_6108") || AppSettings.getInstance().isAdminGroup()) {
            ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
            request.putParam("proc", "QSP_GET_MODIFIED_BY_UNIT_APP_V3");
            ApiClient client = new ApiClient();
            client.postRequest(request, new ApiClient.StringCallback() {
                @Override
                public void onStart() {
                    progressHelper.showDialog();
                }

                @Override
                public void onSuccess(String response, int resultFlag) {
                    progressHelper.dismissDialog();
                    try {
                        modifyTableBuilder.loadColumns(response, modifyTable.getProcName());
                        loadModifyRecords();
                    } catch (Exception ex) {
                        progressHelper.showError(ex.getMessage());
                    }
                }

                @Override
                public void onFailure(String message) {
                    progressHelper.dismissDialog();
                    progressHelper.showError(message);
                }
            });
        }
    }


    /**
     * Inflates the scan stub and creates its filler on the first call only; later calls rebuild
     * the title row, so each search starts from a fresh header. One company id gets seven columns
     * with scan time, and all others get nine columns with batch and remark.
     */
    private void initScanTable() {
        if (scanView == null) {
            scanView = scanStub.inflate();
            scanTableHelper = new TableDataFiller(this);
        }
        scanTable = (UITable_New) scanView.findViewById(R.id.scanRecordTable);

        scanTableHelper.setDefaultLineColor(scanTable);
        scanTableHelper.titleRow = new TableRow();
        if (AppSettings.getInstance().companyId.equals("78995")) {
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("运单号", "unit"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("条码", "barcode"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("扫描时间", "operdate"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("扫描件数", "scanqty"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("操作人", "operman"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("操作站点", "operwebid"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("操作类型", "opertype"));
        } else {
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("运单号", "unit"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("条码", "barcode"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("批次", "inonevehicleflag"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("扫描件数", "scanqty"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("操作时间", "operdate"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("操作人", "operman"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("操作站点", "operwebid"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("操作类型", "opertype"));
            scanTableHelper.titleRow.AddColum(scanTableHelper.makeCell("备注", "remark"));
        }
        // Applies the medium text size to every header cell once the row is built.
        for (TableCell cell : scanTableHelper.titleRow.Colums) {
            cell.TextSize = AppSettings.mediumTextSize;
        }
    }


    /**
     * Opens the QR payment cashier for this bill. With no loaded unit it returns silently, and
     * with no MEMBERID it shows the unpaid dialog instead. The unit is passed with "@" appended.
     */
    private void openPayment() {
        if (billData == null || TextUtils.isEmpty(billData.getUnit())) {
            return;
        }
        if (TextUtils.isEmpty(AppSettings.getInstance().argConfig.getMEMBERID())) {
            AppHelper.showBluetoothUnpaidDialog(SearchBillActivity.this);
            return;
        }

        Intent intent = new Intent(SearchBillActivity.this, ReceivablesNewActivity.class);
        intent.putExtra("UnitStr", billData.getUnit() + "@");
        intent.putExtra("PayType", 3);
        intent.putExtra("AccType", billData.getAcctype());
        intent.putExtra("Title", "扫码支付收银台");

        startActivity(intent);
    }

    /**
     * Quick print needs app_6103; without it the user is told to ask an administrator.
     */
    private void onPrintClick() {

        if (AppSettings.getInstance().hasPermission("app_6103")) {
            printBill();
        } else {
            showToast("请联系管理员获取补打印运单权限");
        }

    }


    /**
     * Shares a QR image of the bill number, which needs a loaded bill and a non-empty unit view.
     * MediaStore.Images.Media.insertImage saves the bitmap to the gallery and returns its content
     * URI as a string, and the chooser intent sends that URI as EXTRA_STREAM.
     */
    private void shareBill() {
        if (billData == null) {
            return;
        }
        if (TextUtils.isEmpty(unitText.getText().toString())) {
            return;
        }
        Bitmap bitmap = AppHelper.createBillQrBitmap(SearchBillActivity.this, billData.getUnit());
        if (bitmap == null) {
            Toast.makeText(SearchBillActivity.this, "生成分享图片失败...", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));

    }

    private void refreshModifyTable() {
        modifyTable.reloadTable();
    }

    /**
     * Loads online payment records for the fifth page, and is skipped entirely without a MEMBERID.
     * The ten header columns are rebuilt from scratch and the old rows cleared before each query,
     * so repeated searches do not stack columns.
     */
    private void loadPaymentInfo(String unit) {
        if (TextUtils.isEmpty(AppSettings.getInstance().argConfig.getMEMBERID())) {
            return;
        }
        paymentTable.clearData();
        paymentTableBuilder.header.Colums.clear();
        paymentTableBuilder.header.AddColum(new TableCell("序号", ""));
        paymentTableBuilder.header.AddColum(new TableCell("交易金额", "Amount", "0", Color.BLACK, Color.WHITE));
        paymentTableBuilder.header.AddColum(new TableCell("交易内容", "Commodity"));
        paymentTableBuilder.header.AddColum(new TableCell("备注", "Remark"));
        paymentTableBuilder.header.AddColum(new TableCell("收款站点", "Bsite"));
        paymentTableBuilder.header.AddColum(new TableCell("收款网点", "WebID"));
        paymentTableBuilder.header.AddColum(new TableCell("收款人", "CreateBy"));
        paymentTableBuilder.header.AddColum(new TableCell("支付渠道", "Paytype"));
        paymentTableBuilder.header.AddColum(new TableCell("支付时间", "PayDate"));
        paymentTableBuilder.header.AddColum(new TableCell("费用类型", "FeeType"));
        paymentTableBuilder.rows.clear();
        // The query is sent as form text: "datastr=" followed by the request PayApiRequests builds
        // for this unit.
        String param = PayApiRequests.buildQueryOrdersRequest("", "", unit, "2", "3", "", "", "");
        String param1 = "datastr=" + param;
        ApiClient client = new ApiClient();
        client.postRawBody(param1, AppSettings.outsideUrl("https://pay.freight-service.example/PayInfo.ashx"), new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response, int resultFlag) {
                try {
                    JSONObject jObj = JSON.parseObject(response);
                    // State 1 means the Result field holds a Base64-encoded array of payment rows.
                    // Any other state means it holds a Base64-encoded object whose "Msg" is shown
                    // as the error.
                    int state = jObj.getInteger("State");
                    if (state == 1) {
                        JSONArray strResult = PayApiRequests.parseBase64Array(jObj.getString("Result"));
                        paymentTableBuilder.fillRows(strResult, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell titleCell, TableCell cell) {

                            }
                        }, null);
                        paymentTable.setData(paymentTableBuilder.rows, paymentTableBuilder.header, paymentTableBuilder.sums);
                    } else {
                        JSONObject res = PayApiRequests.parseBase64Object(jObj.getString("Result"));
                        progressHelper.showError(res.getString("Msg"));
                    }
                } catch (Exception ex) {
                    progressHelper.showError(ex.getMessage());
                }
                // Code 99 resizes and reloads the table on the UI thread. It is sent in every
                // case: success, error state or parse failure.
                progressHelper.refreshData(99);
                progressHelper.dismissDialog();
            }

            @Override
            public void onFailure(String message) {
                progressHelper.showError(message);
            }
        });
    }


    /**
     * Fetches a fresh copy of the bill for printing, from one of two backends chosen by
     * AppSettings.useNewKaiDan. Both paths leave the result in printBill and finish with
     * refreshData(4); on errors printBill stays null and a message is shown.
     */
    private void loadBillByUnit(String unit) {
        printBill = null;
        if (!AppSettings.useNewKaiDan) {
            ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
            request.putParam("unit", unit);
            new ApiClient().postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {
                @Override
                public void onStart() {
                    progressHelper.showDialog();
                }

                @Override
                public void onSuccess(String response, int resultFlag) {
                    progressHelper.dismissDialog();
                    try {
                        List<KuaiZhao> items = JSON.parseArray(response, KuaiZhao.class);
                        if (items == null || items.size() == 0) {
                            // An empty array shows a not-found error, and no dialog follows.
                            progressHelper.showError("查无运单...");
                            return;
                        }
                        printBill = items.get(0);
                        printBill.adapterKztoUI();
                        org.json.JSONArray mspackages = new org.json.JSONArray(response);

                        ArrayList<DuoPinMing> list = null;
                        // Each element's "package" value is set on printBill in turn, so when
                        // there are several elements the last one's value remains.
                        for (int i = 0; i < mspackages.length(); i++) {
                            org.json.JSONObject jsonObject = (org.json.JSONObject) mspackages.opt(i);
                            printBill.setPackages(jsonObject.getString("package"));
                        }

                        // The goods list is derived from billData, the bill on screen, not from
                        // printBill. It is then added to printBill for printing.
                        list = billData.AdapterDPMUi(billData);

                        printBill.PrintDPM(list);
                        printBill.adapterKzAdd(list);
                    } catch (Exception ex) {
                        // Any parse or conversion failure shows the raw response text as the error
                        // and skips the print dialog.
                        progressHelper.showError(response);
                        return;
                    }

                    progressHelper.refreshData(4);
                }

                @Override
                public void onFailure(String message) {
                    progressHelper.dismissDialog();
                    progressHelper.showError(message);
                }
            });
        } else {
            progressHelper.showDialog();
            // The new backend returns either a KuaiZhao or an error object, whose text is shown.
            AppHelper.queryKuaiZhaoBill(unit, "1", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    progressHelper.dismissDialog();
                    if (result instanceof KuaiZhao) {
                        printBill = (KuaiZhao) result;
                        progressHelper.refreshData(4);
                    } else {
                        progressHelper.showError(result.toString());
                    }
                }
            });
        }
    }

    /**
     * Result flag 7 routes the reply to the picture grid branch in sendRequest.
     */
    private void loadPicInfo(String unit) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_PIC_INFO_APP_V3");
        request.putParam("unit", unit);
        this.sendRequest(request, 7);
    }

    /**
     * Result flag 4 routes the reply to the hexiao list branch in sendRequest.
     */
    private void loadHexiaoState(String unit) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_HEXIAO_STATE_APP_V3");
        request.putParam("unit", unit);
        this.sendRequest(request, 4);
    }

    /**
     * Main search entry. The views are cleared first, then the bill query goes out with flag 1,
     * which drives the rest of the page. When the XM option is on, the scan-record table is
     * prepared and loaded alongside.
     */
    void searchBill(String unit) {
        clearBillViews();
        ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_APP_V3");
        request.putParam("unit", unit);
        this.sendRequest(request, 1);

        if (AppSettings.getInstance().hasEnabledXmOption()) {
            initScanTable();
            loadScanRecords(unit);
        }
    }

    /**
     * Loads the bill's scan records into the scan table, then posts code 555 to render them.
     * Failures and parse errors are dropped without a message.
     */
    private void loadScanRecords(String unit) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SCAN_RECORD_APP_V3");
        request.putParam("unit", unit);
        AppLog.debug("SearchBillActivity", "obtainScanRecordData xml = " + request.buildJson());
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response, int resultFlag) {
                try {
                    // For this company the barcode field can pack several scans: entries separated
                    // by commas, each in square brackets with space-separated parts. Each entry
                    // becomes its own row. Records with an empty barcode, or with neither commas
                    // nor brackets, add no row.
                    if (AppSettings.getInstance().companyId.equals("78995")) {
                        List<ScanRecord> items = JSON.parseArray(response, ScanRecord.class);
                        List<ScanRecord> items1 = new ArrayList<ScanRecord>();
                        for (ScanRecord record : items) {
                            if (!TextUtils.isEmpty(record.getBarcode())) {
                                if (record.getBarcode().contains(",")) {
                                    String[] barcodes = record.getBarcode().split(",");
                                    if (barcodes != null && barcodes.length > 0) {
                                        for (int j = 0; j < barcodes.length; j++) {
                                            // The brackets are removed and the entry is split on
                                            // spaces. For unit "U1" and entry "[3 12 08:15]" the
                                            // row barcode is "U1-3", and its time is operdate
                                            // formatted as "yyyy-MM " followed by "-12 08:15". Two
                                            // parts use the full formatted date plus the second
                                            // part; one part keeps operdate as it is.
                                            String[] records = barcodes[j].replace("[", "").replace("]", "").split(" ");
                                            ScanRecord scanRecord = new ScanRecord();
                                            if (records.length >= 3) {
                                                scanRecord.setBarcode(record.getUnit() + "-" + records[0]);
                                                String date = DateUtils2.formatSlashDate(record.getOperdate(), "yyyy-MM ");
                                                scanRecord.setOperdate(date + "-" + records[1] + " " + records[2]);
                                            } else if (records.length == 2) {
                                                scanRecord.setBarcode(record.getUnit() + "-" + records[0]);
                                                String date = DateUtils2.formatSlashDate(record.getOperdate(), "yyyy-MM-dd");
                                                scanRecord.setOperdate(date + " " + records[1]);
                                            } else {
                                                scanRecord.setBarcode(record.getUnit() + "-" + records[0]);
                                                scanRecord.setOperdate(record.getOperdate());
                                            }
                                            // The unit, quantity, operator, site and type are
                                            // copied from the source record onto every split row.
                                            scanRecord.setUnit(record.getUnit());
                                            scanRecord.setScanqty(record.getScanqty());
                                            scanRecord.setOperman(record.getOperman());
                                            scanRecord.setOperwebid(record.getOperwebid());
                                            scanRecord.setOpertype(record.getOpertype());
                                            items1.add(scanRecord);
                                        }
                                    }
                                } else {
                                    if (record.getBarcode().contains("[")) {
                                        String[] records = record.getBarcode().replace("[", "").replace("]", "").split(" ");
                                        ScanRecord scanRecord = new ScanRecord();
                                        if (records.length >= 3) {
                                            scanRecord.setBarcode(record.getUnit() + "-" + records[0]);
                                            String date = DateUtils2.formatSlashDate(record.getOperdate(), "yyyy-MM ");
                                            scanRecord.setOperdate(date + "-" + records[1] + " " + records[2]);
                                        } else if (records.length == 2) {
                                            scanRecord.setBarcode(record.getUnit() + "-" + records[0]);
                                            String date = DateUtils2.formatSlashDate(record.getOperdate(), "yyyy-MM-dd");
                                            scanRecord.setOperdate(date + " " + records[1]);
                                        } else {
                                            scanRecord.setBarcode(record.getUnit() + "-" + records[0]);
                                            scanRecord.setOperdate(record.getOperdate());
                                        }
                                        scanRecord.setUnit(record.getUnit());
                                        scanRecord.setScanqty(record.getScanqty());
                                        scanRecord.setOperman(record.getOperman());
                                        scanRecord.setOperwebid(record.getOperwebid());
                                        scanRecord.setOpertype(record.getOpertype());
                                        items1.add(scanRecord);
                                    }
                                }
                            }

                        }
                        // The rebuilt rows are serialized back to JSON, so the same
                        // loadFromJsonString path fills the table.
                        scanTableHelper.loadFromJsonString(JSON.toJSONString(items1), new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell titleCell, TableCell cell) {

                            }
                        });
                    } else {
                        scanTableHelper.loadFromJsonString(response, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, final TableCell titleCell, TableCell cell) {
                                // For other companies, an empty remark cell is filled from the
                                // row's "contents" value, read from the JSON object stored in
                                // row.Tag.
                                if (titleCell.Value.equals("备注") && TextUtils.isEmpty(cell.Value)) {
                                    JSONObject record = (JSONObject) row.Tag;
                                    cell.Value = record.getString("contents");
                                }
                            }
                        });
                    }
                    progressHelper.refreshData(555);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * A flag 9 reply fills peizaiGrid and clears needSearchLoad.
     */
    private void loadDupVehicle(String unit) {
        ServiceRequest2 request = new ServiceRequest2("QSP_DZY_GET_DUP_VEHICLE_APP_V3");
        request.putParam("unit", unit);
        this.sendRequest(request, 9);
    }

    /**
     * A flag 10 reply fills sonhuoGrid.
     */
    private void loadQuickSendInfo(String unit) {
        ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_SEND_APP_V3");
        request.putParam("unit", unit);
        this.sendRequest(request, 10);
    }

    /**
     * Loads trace data for the trace page. The reply's "table" becomes traceUnits. When "table1"
     * has a row, requestTraceMsg fetches outside trace entries for that row's unit and posts code
     * 3 itself; otherwise code 3 is posted here.
     */
    private void checkWebTrace(String billno) {
        ServiceRequest2 request = new ServiceRequest2("QSP_WEB_CHECK_APP_V3");
        request.putParam("billno", billno);
        new HttpPostTask(request, true) {
            @Override
            public void onResponse(String jsonStr, boolean isSuccess) {

                if (isSuccess) {
                    try {
                        JSONObject JR = JSON.parseObject(jsonStr);
                        traceUnits = (ArrayList<TraceUnit>) JSON.parseArray(JR.getString("table"), TraceUnit.class);
                        boolean noWebTrack = true;
                        if (JR.containsKey("table1")) {
                            JSONArray dt = JR.getJSONArray("table1");
                            if (dt != null && dt.size() > 0) {
                                JSONObject info = dt.getJSONObject(0);
                                requestTraceMsg(AppSettings.getInstance().companyId, info.getString("unit"));
                                noWebTrack = false;
                            }
                        }
                        if (noWebTrack) {
                            progressHelper.refreshData(3);
                        }
                        // Cleared after any successful reply, so returning to the trace tab does
                        // not reload it until the next quick search.
                        needTraceLoad = false;
                    } catch (Exception e) {
                    }
                } else {
                    progressHelper.showError(jsonStr);
                }
            }
        };
        this.sendRequest(request, 3);
    }

    /**
     * Sizes the cursor image to one tab slot, so the slide animation in onPageSelected lines it up
     * under each tab.
     */
    private void initCursor() {
        cursorImage = (ImageView) findViewById(R.id.cursor);
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg).getWidth();
        tabWidth = AppSettings.screenWidth / 5;
        ViewGroup.LayoutParams para = cursorImage.getLayoutParams();
        para.width = tabWidth;
        cursorImage.setLayoutParams(para);
    }

    /**
     * Wires the five tab labels to pages 0 to 4 and the back button to finishing the activity.
     */
    private void initTabs() {
        tab1Text = (TextView) findViewById(R.id.text1);
        tab2Text = (TextView) findViewById(R.id.text2);
        tab3Text = (TextView) findViewById(R.id.text3);
        tab4Text = (TextView) findViewById(R.id.text4);
        tab5Text = (TextView) findViewById(R.id.text5);
        tab1Text.setOnClickListener(new TabClickListener(0));
        tab2Text.setOnClickListener(new TabClickListener(1));
        tab3Text.setOnClickListener(new TabClickListener(2));
        tab4Text.setOnClickListener(new TabClickListener(3));
        tab5Text.setOnClickListener(new TabClickListener(4));
        backBtn = (Button) findViewById(R.id.back);
        billNoInput = (EditText) findViewById(R.id.billno);
        billSearchBtn = (ImageButton) findViewById(R.id.search);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        billSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Builds the five pages and finds every view the activity uses. The pages are inflated without
     * a parent and attached by ViewListPagerAdapter. It ends with the label overrides, the
     * encryption toggle and clearBillViews, all inside one try that only prints a failure.
     */
    private void initPages() {
        try {
            viewPager = (ViewPager) findViewById(R.id.vPager);
            pageViews = new ArrayList<View>();
            LayoutInflater layoutInflater = getLayoutInflater();
            mainPageView = layoutInflater.inflate(R.layout.searchview1_new, null);
            tracePageView = layoutInflater.inflate(R.layout.searchview2, null);
            modifyPageView = layoutInflater.inflate(R.layout.searchview3, null);
            picPageView = layoutInflater.inflate(R.layout.searchview4, null);
            appPageView = layoutInflater.inflate(R.layout.searchview5, null);


            pageViews.add(mainPageView);
            pageViews.add(tracePageView);
            pageViews.add(modifyPageView);
            pageViews.add(picPageView);
            pageViews.add(appPageView);
            // The page change listener is added after the adapter and the first page are set, so
            // showing the initial page triggers no load.
            viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
            viewPager.setCurrentItem(0);
            pageListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(pageListener);

            //开始建构各页的控件
            traceList = (ListView) tracePageView.findViewById(R.id.ListView05);
            peizaiGrid = (myGridView) mainPageView.findViewById(R.id.gvPeizai);
            calculatorBtn = (ImageView) mainPageView.findViewById(R.id.ivCalculator);
            calculatorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoodsPopup(v);
                }
            });

            //各种字段行容器
            fieldContainer = (LinearLayout) mainPageView.findViewById(R.id.gvField);

            sonhuoGrid = (myGridView) mainPageView.findViewById(R.id.gvSonhuo);
            stateGrid = (myGridView) mainPageView.findViewById(R.id.gvState);
            unitText = (TextView) mainPageView.findViewById(R.id.unit);
            createByText = (TextView) mainPageView.findViewById(R.id.createbyTv);
            billNoText = (TextView) mainPageView.findViewById(R.id.billno_txt);
            billDateText = (TextView) mainPageView.findViewById(R.id.billdate);
            siteLineText = (TextView) mainPageView.findViewById(R.id.tvSiteLine);

            operationLayout = (LinearLayout) mainPageView.findViewById(R.id.llOperation);
            operationIcon = (ImageView) mainPageView.findViewById(R.id.ivOperation);
            operationLayout.setOnClickListener(SearchBillActivity.this);

            consigneeCopyBtn = (TextView) mainPageView
                    .findViewById(R.id.consigneeCopyText);
            addressCopyBtn = (TextView) mainPageView
                    .findViewById(R.id.addressCopyText);
            shipperCopyBtn = (TextView) mainPageView
                    .findViewById(R.id.shipperCopyText);
            address2CopyBtn = (TextView) mainPageView
                    .findViewById(R.id.address2CopyText);
            consigneeNumCopyBtn = (TextView) mainPageView
                    .findViewById(R.id.consigneeNumCopyText);
            shipperNumCopyBtn = (TextView) mainPageView
                    .findViewById(R.id.shipperNumCopyText);
            idCardCopyBtn = (TextView) mainPageView.findViewById(R.id.tvIdCardCopyText);

            consigneeCopyBtn.setOnClickListener(SearchBillActivity.this);
            addressCopyBtn.setOnClickListener(SearchBillActivity.this);
            shipperCopyBtn.setOnClickListener(SearchBillActivity.this);
            address2CopyBtn.setOnClickListener(SearchBillActivity.this);
            consigneeNumCopyBtn.setOnClickListener(SearchBillActivity.this);
            shipperNumCopyBtn.setOnClickListener(SearchBillActivity.this);
            idCardCopyBtn.setOnClickListener(SearchBillActivity.this);

            consigneeText = (TextView) mainPageView.findViewById(R.id.consignee);
            consigneeTelText = (TextView) mainPageView.findViewById(R.id.consigneetel);
            addressText = (TextView) mainPageView.findViewById(R.id.address);
            shipperText = (TextView) mainPageView.findViewById(R.id.shipper);

            shipperCompanyText = (TextView) mainPageView.findViewById(R.id.shipperCompany);

            shipperTelText = (TextView) mainPageView.findViewById(R.id.shippertel);
            outMadeByText = (TextView) mainPageView.findViewById(R.id.outmadeby);
            signDateText = (TextView) mainPageView.findViewById(R.id.signdate);

            arrivedCondText = (TextView) mainPageView.findViewById(R.id.arrivedconditon);
            accSumText = (TextView) mainPageView.findViewById(R.id.accsum);
            accTypeText = (TextView) mainPageView.findViewById(R.id.acctype);
            remarkText = (TextView) mainPageView.findViewById(R.id.remark);
            stateText = (TextView) mainPageView.findViewById(R.id.state);
            deliverTimeText = (TextView) mainPageView.findViewById(R.id.tbbdJHSJ);

            deliverChText = (TextView) mainPageView.findViewById(R.id.tbbdJHCH);

            outBillNoText = (TextView) mainPageView.findViewById(R.id.outbillno);
            outAccBackText = (TextView) mainPageView.findViewById(R.id.outaccback);
            outDateText = (TextView) mainPageView.findViewById(R.id.outdate);
            outCygsText = (TextView) mainPageView.findViewById(R.id.outcygs);
            outRemarkText = (TextView) mainPageView.findViewById(R.id.outremark);
            fetchManCodeText = (TextView) mainPageView.findViewById(R.id.fetchmancode);
            fetchDateText = (TextView) mainPageView.findViewById(R.id.fetchdate);
            fetchRemarkText = (TextView) mainPageView.findViewById(R.id.fetchremark);
            accReduceText = (TextView) mainPageView.findViewById(R.id.accreduce);

            fetchMadeByText = (TextView) mainPageView.findViewById(R.id.fetchmadeby);
            fetchManText = (TextView) mainPageView.findViewById(R.id.fetchman);
            ydManText = (TextView) mainPageView.findViewById(R.id.ydman);
            accErrorText = (TextView) mainPageView.findViewById(R.id.accerror);
            accAddText = (TextView) mainPageView.findViewById(R.id.accadd);
            accErrorSiteText = (TextView) mainPageView.findViewById(R.id.accerrorsite);
            accChangeReasonText = (TextView) mainPageView.findViewById(R.id.accchangereason);
            consigneeCompanyText = (TextView) mainPageView.findViewById(R.id.consigneeCompany);
            shiShouText = (TextView) mainPageView.findViewById(R.id.shishou);
            inRoadText = (TextView) mainPageView.findViewById(R.id.inroadcondition);
            vehicleArrivedText = (TextView) mainPageView.findViewById(R.id.vehiclearrived);
            consigneeMbText = (TextView) mainPageView.findViewById(R.id.consigneemb);
            shipperMbText = (TextView) mainPageView.findViewById(R.id.shippermb);
            okProcessText = (TextView) mainPageView.findViewById(R.id.okprocess);
            webText = (TextView) mainPageView.findViewById(R.id.tvWeb);

            addressView = (MyTextView) mainPageView.findViewById(R.id.tvAddress);
            idCardView = (MyTextView) mainPageView.findViewById(R.id.tvIdCard);

            outAccText = (TextView) mainPageView.findViewById(R.id.outacc);
            backQtyText = (TextView) mainPageView.findViewById(R.id.backqty);
            labAccChangeReasonText = (TextView) mainPageView.findViewById(R.id.labaccchangereason);

            otherText = (TextView) mainPageView.findViewById(R.id.tbbdqita);
            otherRemarkText = (TextView) mainPageView.findViewById(R.id.tbbdqitaremark);
            dfyifanText = (TextView) mainPageView.findViewById(R.id.labdfyifan);
            yewuyuanText = (TextView) mainPageView.findViewById(R.id.labyewuyuan);
            fetchAgentText = (TextView) mainPageView.findViewById(R.id.labfetchagent);

            payBtn = (ImageView) mainPageView.findViewById(R.id.ivPay);
            floatingButton = (FloatingRelativeLayout) mainPageView.findViewById(R.id.floatingButton);
            quickSearchBtn = (Button) findViewById(R.id.Kuaisearch);
            printerBtn = (ImageView) mainPageView.findViewById(R.id.ivPrinter);
            printerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrintClick();
                }
            });
            // Every touch on this icon is passed to floatingButton.onTouchEvent. When that returns
            // true the touch is consumed, and the icon's own click handling, including the
            // listener above, does not run for it.
            printerBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return floatingButton.onTouchEvent(motionEvent);
                }
            });
            payBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return floatingButton.onTouchEvent(motionEvent);
                }
            });
            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openPayment();
                }
            });
            goodsArrowBtn = (ImageView) mainPageView.findViewById(R.id.ivGoods);

            yiDongArrowBtn = (ImageView) mainPageView.findViewById(R.id.ivYiDong);
            peiZaiArrowBtn = (ImageView) mainPageView.findViewById(R.id.ivPeiZai);
            zzArrowBtn = (ImageView) mainPageView.findViewById(R.id.ivZZ);
            tiHuoArrowBtn = (ImageView) mainPageView.findViewById(R.id.ivTiHuo);
            songHuoArrowBtn = (ImageView) mainPageView.findViewById(R.id.ivSongHuoDetail);
            consigneeMbCallBtn = (ImageView) mainPageView.findViewById(R.id.ivConsigneemb);
            consigneeTelCallBtn = (ImageView) mainPageView.findViewById(R.id.ivConsigneetel);
            shipperMbCallBtn = (ImageView) mainPageView.findViewById(R.id.ivShippermb);
            shipperTelCallBtn = (ImageView) mainPageView.findViewById(R.id.ivShippertel);
            inRoadCallBtn = (ImageView) mainPageView.findViewById(R.id.ivInroadcondition);
            vehicleArrivedBtn = (ImageView) mainPageView.findViewById(R.id.ivVehiclearrived);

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

            goodsTable = (TableLayout) mainPageView.findViewById(R.id.tlGoods);
            yiDongLayout = (LinearLayout) mainPageView.findViewById(R.id.llayYiDong);
            peiZaiLayout = (LinearLayout) mainPageView.findViewById(R.id.llayPeiZai);
            zzLayout = (LinearLayout) mainPageView.findViewById(R.id.llayZZ);
            tiHuoLayout = (LinearLayout) mainPageView.findViewById(R.id.llayTiHuo);
            songHuoLayout = (LinearLayout) mainPageView.findViewById(R.id.llaySongHuoDetail);
            scanStub = (ViewStub) mainPageView.findViewById(R.id.scanVs);
            shareBtn = (ImageView) mainPageView.findViewById(R.id.ivShare);
            safetyBtn = (ImageView) mainPageView.findViewById(R.id.ivSafety);

            tabUnitText = (TextView) tracePageView.findViewById(R.id.two);
            tabConsigneeText = (TextView) tracePageView.findViewById(R.id.five);
            tabConsigneeTelText = (TextView) tracePageView.findViewById(R.id.view2tel);
            changeLayout = (LinearLayout) tracePageView.findViewById(R.id.changLl);
            tailAfterBtn = (TextView) tracePageView.findViewById(R.id.tvTailAfter);
            changeLayout.setOnClickListener(this);
            tailAfterBtn.setOnClickListener(this);
            // Tapping the consignee phone on the trace page dials the mobile number through
            // getFieldText, just like the consignee mobile icon.
            tabConsigneeTelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.dialPhone(SearchBillActivity.this, getFieldText(MaskTypes.mobileNum, "consigneemb", billData.getConsigneemb()));
                }
            });
            // Quick search re-arms all five page loads and then triggers page 0. It calls
            // pageListener directly when page 0 is current, or uses setCurrentItem(0), whose page
            // change runs the same search. Pages 1 to 4 reload only when visited again.
            quickSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input = billNoInput.getText().toString();
                    if (input != "" && !(input.equals(""))) {
                        needSearchLoad = true;
                        needTraceLoad = true;
                        needModifyLoad = true;
                        needPicLoad = true;
                        needHexiaoLoad = true;
                        if (viewPager.getCurrentItem() == 0) {
                            if (pageListener != null) {
                                pageListener.onPageSelected(0);
                            }
                        } else {
                            viewPager.setCurrentItem(0);
                        }

                    }
                }
            });
            // The modify table uses the same procedure name as loadModifyRecords.
            // loadModifyColumns passes that name to loadColumns to pick the column set.
            modifyTable = (UITable) modifyPageView.findViewById(R.id.tableWidget);
            modifyTable.setExcelName("改单记录");
            modifyTable.setProcName("QSP_GET_MODIFIED_BY_UNIT_APP_V3");
            modifyTable.setShowList(false);
            modifyTable.setShowSearch(false);
            modifyTableBuilder = new TableDataBuilder();

            picGrid = (GridView) picPageView.findViewById(R.id.lvPic);
            signImage = (ImageView) picPageView.findViewById(R.id.qianshouimg);
            hexiaoList = (ListViewInScrollView) appPageView.findViewById(R.id.lvTable);

            TextView appByText = (TextView) appPageView.findViewById(R.id.tvAppby);
            appContentText = (TextView) appPageView.findViewById(R.id.tvAppcontent);
            appDateText = (TextView) appPageView.findViewById(R.id.tvAppdate);
            backDateText = (TextView) appPageView.findViewById(R.id.tvBackdate);
            backRemarkOneText = (TextView) appPageView.findViewById(R.id.tvBackRemarkone);
            backSignManText = (TextView) appPageView.findViewById(R.id.tvBackesitesignman);
            backDateSiteText = (TextView) appPageView.findViewById(R.id.tvBackdatebsite);
            backRemarkText = (TextView) appPageView.findViewById(R.id.tvBackremake);
            backSiteText = (TextView) appPageView.findViewById(R.id.tvBackbsite);
            backDateSite3Text = (TextView) appPageView.findViewById(R.id.backdatebsite3);
            backRemark3Text = (TextView) appPageView.findViewById(R.id.backremark3);
            backToCustomerByText = (TextView) appPageView.findViewById(R.id.tvBacktocustomercreateby);
            accDaishouText = (TextView) appPageView.findViewById(R.id.accdaishou);
            hkChangeNumText = (TextView) appPageView.findViewById(R.id.acchkchangenum);
            hkModifyReasonText = (TextView) appPageView.findViewById(R.id.hkmodifyreason);
            hkInDateText = (TextView) appPageView.findViewById(R.id.hkindate);
            hkPostDateText = (TextView) appPageView.findViewById(R.id.hkpostdate);
            hkOutDateText = (TextView) appPageView.findViewById(R.id.hkoutdate);
            hkOutFactText = (TextView) appPageView.findViewById(R.id.acchkoutfact);
            hkOutTypeText = (TextView) appPageView.findViewById(R.id.hkouttype);
            paymentTable = (UITable) appPageView.findViewById(R.id.lltable1);
            paymentTable.setShowSearch(false);
            paymentTableBuilder = new TableDataBuilder();

            AppSettings.getInstance();
            Arg arg = AppSettings.argConfig;
            String keys = arg.getReplacetitle();
            // replacetitle holds "key:label" pairs separated by "|". For example,
            // "acctax:VAT|acczx:Handling" sets taxFeeLabel to "VAT" and zxFeeLabel to "Handling".
            // Pairs without a colon and unknown keys are ignored, and only the text between the
            // first and second colon is used as the label.
            if (!TextUtils.isEmpty(keys)) {
                String[] temp = keys.split("\\|");
                if (keys.length() > 0) {

                    for (String pair : temp) {
                        String[] p = pair.split(":");
                        if (p.length >= 2) {
                            String k = p[0];
                            switch (k) {
                                case "acctax":
                                    taxFeeLabel = p[1];
                                    break;
                                case "accbaoguan":
                                    baoguanFeeLabel = p[1];
                                    break;
                                case "acccc":
                                    ccFeeLabel = p[1];
                                    break;
                                case "acczx":
                                    zxFeeLabel = p[1];
                                    break;
                            }
                        }
                    }
                }
            }
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareBill();
                }
            });

            // The safety button appears only when encryption is on, and it switches between the
            // two text forms through toggleSecureView.
            if (AppSettings.isEncrypted == 1) {
                isMasked = false;
                safetyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSecureView();

                    }
                });
                safetyBtn.setVisibility(View.VISIBLE);
            } else {
                isMasked = true;
                safetyBtn.setVisibility(View.GONE);
            }

            // The pages start with empty views and placeholder dashes before any search.
            clearBillViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the sensitive fields between two forms. When isMasked is true,
     * AppHelper.decryptModelFields writes from secureData into billData and the page refills at
     * once. Otherwise the values from every secureData entry are sent to
     * EncryptedValueHelper.encryptValues and written back into billData in its success callback.
     */
    private void toggleSecureView() {
        if (isMasked) {
            // The flag flips before the refill, so fillBillUi and the snapshot adapters read the
            // new state.
            isMasked = false;
            AppHelper.decryptModelFields(billData, secureData);
            safetyBtn.setImageResource(R.mipmap.icon_w_mgxx_y);
            fillBillUi(billData);
            SnapshotAdapter peizaiAdapter = (SnapshotAdapter) peizaiGrid.getAdapter();
            SnapshotAdapter sonhuoAdapter = (SnapshotAdapter) sonhuoGrid.getAdapter();
            if (peizaiAdapter != null) {
                peizaiAdapter.setMaskPhone(isMasked);
                peizaiAdapter.notifyDataSetChanged();
            }
            if (sonhuoAdapter != null) {
                sonhuoAdapter.setMaskPhone(isMasked);
                sonhuoAdapter.notifyDataSetChanged();
            }
        } else {
            isMasked = true;
            safetyBtn.setImageResource(R.mipmap.icon_w_mgxx_n);
            // Declared final so the success callback can write these values back into billData
            // once the server replies.
            final List<EncryptionValue> values = new ArrayList<>();
            for (String key : secureData.keySet()) {
                List<HashMap<String, String>> tempData = secureData.get(key);
                for (int i = 0; i < tempData.size(); i++) {
                    HashMap<String, String> cs = tempData.get(i);
                    EncryptionValue cv = new EncryptionValue(cs.get("name"), cs.get("text"), cs.get("type"));
                    values.add(cv);
                }
            }
            EncryptedValueHelper.encryptValues(values, new EncryptedValueHelper.RequestCallback() {
                @Override
                public void onStart() {
                    progressHelper.showDialog();
                }

                @Override
                public void onSuccess(String response) {
                    progressHelper.dismissDialog();
                    // The model update and the refresh are posted with runOnUiThread, so they
                    // touch views on the UI thread whichever thread the callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppHelper.setModelFields(billData, values);
                            SnapshotAdapter peizaiAdapter = (SnapshotAdapter) peizaiGrid.getAdapter();
                            SnapshotAdapter sonhuoAdapter = (SnapshotAdapter) sonhuoGrid.getAdapter();
                            if (peizaiAdapter != null) {
                                peizaiAdapter.setMaskPhone(isMasked);
                                peizaiAdapter.notifyDataSetChanged();
                            }
                            if (sonhuoAdapter != null) {
                                sonhuoAdapter.setMaskPhone(isMasked);
                                sonhuoAdapter.notifyDataSetChanged();
                            }
                            fillBillUi(billData);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    progressHelper.dismissDialog();
                    progressHelper.showError(message);
                    // A failure is also reported through submitOpinion with a fixed category and
                    // message, and isMasked stays flipped.
                    new ApiClient().submitOpinion("安全改造", "快找-脱敏解密失败", null);
                }
            });
        }
    }

    public void showToast(String text) {

        if (toast == null) {
            toast = Toast.makeText(SearchBillActivity.this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Loads the modification records for the current bill, and returns silently when no bill is
     * loaded. After parsing, the table data is set and code 88 reloads it on the UI thread.
     * needModifyLoad is cleared even when parsing fails, so a bad reply is not retried until the
     * next quick search.
     */
    public void loadModifyRecords() {
        if (billData == null) {
            return;
        }
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_MODIFIED_BY_UNIT_APP_V3");
        request.putParam("unit", billData.getUnit());
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int resultFlag) {
                try {
                    modifyTable.clearData();
                    modifyTableBuilder.parseRows(response, new TableDataFiller.RowCellListener() {
                        @Override
                        public void onCellLoaded(TableRow row, TableCell titleCell, TableCell cell) {

                        }
                    });
                    modifyTable.setData(modifyTableBuilder.rows, modifyTableBuilder.header, modifyTableBuilder.sums);
                } catch (Exception ex) {
                    progressHelper.showError(ex.getMessage());
                }
                progressHelper.dismissDialog();
                progressHelper.refreshData(88);
                needModifyLoad = false;
            }

            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                progressHelper.showError(message);
            }
        });
    }

    /**
     * Selects its page when its tab label is tapped. The page change listener then moves the
     * cursor and loads that page, unless the page is already current.
     */
    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }


    /**
     * Serves the fixed list of page views. Page 0 is added to the container once and never
     * removed; the other pages are added in instantiateItem and removed in destroyItem. Because
     * the same views are reused, they keep their content between visits.
     */
    public class ViewListPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewListPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            if (position != 0) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page 0 is added only the first time; later calls return the view that is already
            // attached, since adding a view that already has a parent throws.
            if (position == 0) {
                if (!pagerInited) {
                    pagerInited = true;
                    container.addView(views.get(position));
                } else {
                    return views.get(position);
                }
            } else {
                container.addView(views.get(position));
            }
            return views.get(position);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores its argument.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    public class PageChangeListener implements
            ViewPager.OnPageChangeListener {
        int baseOffset = cursorOffset * 2 + cursorWidth;


        @Override
        public void onPageScrollStateChanged(int arg0) {
            AppLog.debug("SearchBillActivity", "MyOnPageChangeListener onPageScrollStateChanged state = " + arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            AppLog.debug("SearchBillActivity", "MyOnPageChangeListener onPageScrolled position = " + arg0 + ",positionOffset = " + arg1 + ",positionOffsetPixels = " + arg2);
        }

        /**
         * Slides the cursor from the last tab to the new one and starts the lazy load for that
         * page. With tabWidth 216, moving from tab 0 to tab 2 animates the cursor from x 0 to x
         * 432.
         */
        @Override
        public void onPageSelected(int arg0) {
            AppLog.debug("SearchBillActivity", "MyOnPageChangeListener onPageSelected position = " + arg0);
            currentTab = arg0;
            try {
                Animation animation = new TranslateAnimation(
                        tabWidth * lastTab,
                        tabWidth * currentTab, 0, 0);
                animation.setFillAfter(true);// 图片停在动画结束位置
                animation.setDuration(300);
                cursorImage.startAnimation(animation);
                lastTab = currentTab;
                switch (arg0) {
                    case 0:
                        if (needSearchLoad) {
                            // A search started by selecting page 0 is never treated as a scan.
                            isFromScan = false;
                            searchBill(billNoInput.getText().toString());
                        }
                        break;
                    // Pages 1 and 4 read billData.getUnit(). Before any bill is loaded that call
                    // throws, and the outer catch only prints the stack trace.
                    case 1:
                        if (needTraceLoad) {
                            checkWebTrace(billData.getUnit());
                        }
                        break;
                    case 2:
                        if (needModifyLoad) {
                            // On page 2, loading the columns chains into loading the records.
                            loadModifyColumns();
                        }
                        break;
                    case 3:
                        try {
                            // The picture page uses the unit shown on screen rather than billData,
                            // and loads only when that unit is non-empty.
                            if (!unitText.getText().toString().equals("") && needPicLoad) {
                                loadPicInfo(unitText.getText().toString());
                            }
                        } catch (Exception e) {

                        }
                        break;
                    case 4:
                        if (needHexiaoLoad) {
                            loadHexiaoState(billData.getUnit());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // lastTab is set again after the switch, so it is current even when the animation code
            // threw before its first update.
            lastTab = currentTab;

        }

    }

    /**
     * Public entry for searching a given number. The search uses the trimmed text, while the input
     * shows the text as passed. isFromScan is cleared because this is not a scan.
     */
    public void searchUnit(String unit) {
        isFromScan = false;
        searchBill(unit.trim());
        billNoInput.setText(unit);
    }

    /**
     * When encryption is on, looks through the secureData entries of the given mask type for one
     * whose "name" equals fieldName and returns its "text". With no match, or with encryption off,
     * the passed text is returned.
     */
    private String getFieldText(String type, String fieldName, String text) {
        if (AppSettings.isEncrypted == 1) {
            List<HashMap<String, String>> tempData = secureData.get(type);
            for (int i = 0; i < tempData.size(); i++) {
                HashMap<String, String> cs = tempData.get(i);
                if (cs.get("name").equals(fieldName)) {
                    return cs.get("text");
                }
            }
            return text;
        } else {
            return text;
        }
    }

    /**
     * Scanner callback, acted on only for one configured company id. Scans are dropped while a
     * query runs, while the print dialog is open, or when empty. Otherwise the scanned text is
     * searched with isFromScan set, which sendRequest later uses to auto-print.
     */
    @Override
    public void onScanResult(String result) {
        if (AppSettings.getInstance().companyId.equals("88740")) {
            String pdaString = "pda扫描：" + result;
            if (isRequesting || isDialogShowing) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            isFromScan = true;
            searchBill(result);
        }
    }

    /**
     * Builds the fee status badges for stateGrid. Each entry has a "name" label and a "val" of "1"
     * for unsettled, cancelled or lost states and "0" for settled ones. Entries come in the order
     * freight, goods payment, rebate, advance transfer, and empty amount or state strings count as
     * zero.
     */
    private ArrayList<HashMap<String, Object>> buildFeeStatus(KuaiZhao kz) {

        ArrayList<HashMap<String, Object>> result = new ArrayList<>();
        String hxState = kz.getHxstate();
        String acctype = kz.getAcctype();
        // An hxstate of "-1" leaves out the freight entry entirely.
        if (!hxState.equals("-1")) {
            if (acctype.equals("两笔付")) {
                double accnow = Double.parseDouble(billData.getAccnow().equals("") ? "0" : billData.getAccnow());
                double accback = Double.parseDouble(billData.getAccback().equals("") ? "0" : billData.getAccback());
                double accmonth = Double.parseDouble(billData.getAccmonth().equals("") ? "0" : billData.getAccmonth());
                double acchuokuankou = Double.parseDouble(billData.getAcchuokuankou().equals("") ? "0" : billData.getAcchuokuankou());
                double accarrived = Double.parseDouble(billData.getAccarrived().equals("") ? "0" : billData.getAccarrived());
                // Counts non-zero payment parts, with accback and accmonth counted as one. For
                // example, accnow 100, accmonth 50 and the rest 0 gives paymentPartCount = 2. hxstate "1" is
                // then partly settled and "2" is settled.
                int paymentPartCount = 0;
                if (accnow != 0) {
                    paymentPartCount++;
                }
                if (accback + accmonth != 0) {
                    paymentPartCount++;
                }
                if (acchuokuankou != 0) {
                    paymentPartCount++;
                }
                if (accarrived != 0) {
                    paymentPartCount++;
                }
                // An empty hxstate reads as 0, so with any non-zero part it counts as partly
                // settled. When every part is zero, paymentPartCount is 0 and any hxstate other
                // than "0" counts as settled.
                if (hxState.equals("0")) {

                    HashMap<String, Object> children = new HashMap<String, Object>();
                    children.put("name", "运费未结");
                    children.put("val", "1");
                    result.add(children);
                } else if (Integer.parseInt(hxState.equals("") ? "0" : hxState) < paymentPartCount) {
                    HashMap<String, Object> children = new HashMap<String, Object>();
                    children.put("name", "运费部分已结");
                    children.put("val", "1");
                    result.add(children);
                } else {
                    HashMap<String, Object> children = new HashMap<String, Object>();
                    children.put("name", "运费已结");
                    children.put("val", "0");
                    result.add(children);
                }
            } else {
                // For any other payment type, hxstate "0" is unsettled and every other value is
                // settled.
                if (hxState.equals("0")) {

                    HashMap<String, Object> children = new HashMap<String, Object>();
                    children.put("name", "运费未结");
                    children.put("val", "1");
                    result.add(children);
                } else {
                    HashMap<String, Object> children = new HashMap<String, Object>();
                    children.put("name", "运费已结");
                    children.put("val", "0");
                    result.add(children);
                }
            }
        }
        double accdaishou = Double.parseDouble(billData.getAccdaishou().equals("") ? "0" : billData.getAccdaishou());
        double accdaidian = Double.parseDouble(billData.getAccdaidian().equals("") ? "0" : billData.getAccdaidian());
        double acchkchangenumber = Double.parseDouble(billData.getAcchkchangenumber().equals("") ? "0" : billData.getAcchkchangenumber());
        double hkstate = Double.parseDouble(billData.getHkstate().equals("") ? "0" : billData.getHkstate());
        // The goods payment badge appears only when the collected, advanced and changed amounts
        // sum above zero. hkstate values 0 to 4 map to not collected, collected, sent, cancelled
        // and lost, and any other value adds no badge.
        if (accdaishou + accdaidian + acchkchangenumber > 0) {
            if (hkstate == 0) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "货款未收");
                children.put("val", "1");
                result.add(children);
            } else if (hkstate == 1) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "货款已收");
                children.put("val", "0");
                result.add(children);
            } else if (hkstate == 2) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "货款已发");
                children.put("val", "0");
                result.add(children);
            } else if (hkstate == 3) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "货款取消");
                children.put("val", "1");
                result.add(children);
            } else if (hkstate == 4) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "货款挂失");
                children.put("val", "1");
                result.add(children);
            }

        }
        double acchuikou = Double.parseDouble(billData.getAcchuikou().equals("") ? "0" : billData.getAcchuikou());
        double acchuikoustate = Double.parseDouble(billData.getAcchuikoustate().equals("") ? "0" : billData.getAcchuikoustate());
        // The rebate and advance-transfer badges appear only for positive amounts, and only when
        // their state is 0 or 1.
        if (acchuikou > 0) {
            if (acchuikoustate == 0) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "回扣未结");
                children.put("val", "1");
                result.add(children);
            } else if (acchuikoustate == 1) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "回扣已结");
                children.put("val", "0");
                result.add(children);
            }

        }
        double acczz = Double.parseDouble(billData.getAcczz().equals("") ? "0" : billData.getAcczz());
        double accdianfuzzstate = Double.parseDouble(billData.getAccdianfuzzstate().equals("") ? "0" : billData.getAccdianfuzzstate());
        if (acczz > 0) {
            if (accdianfuzzstate == 0) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "垫付中转未结");
                children.put("val", "1");
                result.add(children);
            } else if (accdianfuzzstate == 1) {
                HashMap<String, Object> children = new HashMap<String, Object>();
                children.put("name", "垫付中转已结");
                children.put("val", "0");
                result.add(children);
            }

        }
        return result;
    }

    /**
     * Builds the goods and fee grid in fieldContainer. Values come from each goods line, or from
     * billData alone when there are none. Which fee rows appear depends on the edition, argConfig
     * flags and company id, and each row carries a show flag derived from permissions.
     */
    private void buildGoodsRows(ArrayList<DuoPinMing> data) {
        fieldRows = new ArrayList<HashMap<String, Object>>();
        Class<?> initClass = billData.getClass();
        boolean hasModifyPermission = AppSettings.getInstance().hasPermission("app_6104");
        boolean hasFinancePermission = AppSettings.getInstance().hasPermission("app_57");
        boolean hasReturnPermission = AppSettings.getInstance().hasPermission("app_518");

        // hasPermission is true for admins or for users without app_519, and hasPermission1
        // likewise for app_520. For users lacking app_57, all three extra flags are forced to
        // false below.
        boolean hasPermission = AppSettings.getInstance().isAdminGroup()
                || (!AppSettings.getInstance().hasPermission("app_519"));
        boolean hasPermission1 = AppSettings.getInstance().isAdminGroup()
                || (!AppSettings.getInstance().hasPermission("app_520"));
        if (!hasFinancePermission) {
            hasReturnPermission = hasFinancePermission;
            hasPermission1 = hasFinancePermission;
            hasPermission = hasPermission1;
        }
        AppSettings.getInstance();
        Arg info = AppSettings.argConfig;
        AppSettings.getInstance();
        // The spec row is included when argConfig.getIsckg() is 1 or the edition is BS.
        boolean show_spec = (AppSettings.argConfig.getIsckg() == 1) || (MenuManager.edition == InputMode.BS); // 显示规格
        ArrayList<String> product = new ArrayList<String>();
        ArrayList<String> qty = new ArrayList<String>();
        ArrayList<String> packages = new ArrayList<String>();
        ArrayList<String> weight = new ArrayList<String>();
        ArrayList<String> volumn = new ArrayList<String>();
        ArrayList<String> acctrans = new ArrayList<String>();
        ArrayList<String> accsafe = new ArrayList<String>();
        ArrayList<String> accdeclare = new ArrayList<String>();
        ArrayList<String> wprice = new ArrayList<String>();
        ArrayList<String> vprice = new ArrayList<String>();
        ArrayList<String> qtyprice = new ArrayList<String>();
        ArrayList<String> guige = new ArrayList<String>();
        ArrayList<String> cangwei = new ArrayList<String>();
        // Each list holds one value per goods line, in line order, so each field row carries one
        // value per line.
        if (data != null && data.size() > 0) {
            for (DuoPinMing pdm : data) {
                product.add(pdm.getProduct());
                qty.add(pdm.getQty());
                packages.add(pdm.getPackages());
                weight.add(pdm.getWeight());
                volumn.add(pdm.getVolumn());
                acctrans.add(pdm.getAcctrans());
                accsafe.add(pdm.getAccsafe());
                accdeclare.add(pdm.getAccdeclare());
                wprice.add(pdm.getWprice());
                vprice.add(pdm.getVprice());
                qtyprice.add(pdm.getQtyprice());
                guige.add(pdm.getGuige());
                cangwei.add(pdm.getCangwei());
            }
        } else {
            product.add(billData.getProduct());
            qty.add(billData.getQty());
            packages.add(billData.getPackages());
            weight.add(billData.getWeight());
            volumn.add(billData.getVolumn());
            acctrans.add(billData.getAcctrans());
            accsafe.add(billData.getAccsafe());
            accdeclare.add(billData.getAccdeclare());
            wprice.add(billData.getWprice());
            vprice.add(billData.getVprice());
            qtyprice.add(billData.getQtyprice());
            guige.add(billData.getGuige());
            cangwei.add(billData.getCangwei());
        }
        // These rows carry per-line values; the createReflectFieldRow rows further down read a
        // single whole-bill value by reflection.
        fieldRows.add(createFieldRow("品名", "product", 0, true, product));
        fieldRows.add(createFieldRow("件数", "qty", 1, true, qty));
        fieldRows.add(createFieldRow("包装", "packages", 0, true, packages));
        fieldRows.add(createFieldRow("重量", "weight", 2, true, weight));
        fieldRows.add(createFieldRow("体积", "volumn", 2, true, volumn));
        fieldRows.add(createFieldRow("运费", "acctrans", 2, hasFinancePermission, acctrans));
        fieldRows.add(createFieldRow("保费", "accsafe", 2, hasFinancePermission, accsafe));
        fieldRows.add(createFieldRow("声价", "accdeclare", 2, hasFinancePermission, accdeclare));
        fieldRows.add(createFieldRow("重量单价", "wprice", 2, hasFinancePermission, wprice));
        fieldRows.add(createFieldRow("体积单价", "vprice", 2, hasFinancePermission, vprice));
        fieldRows.add(createFieldRow("件数单价", "qtyprice", 2, hasFinancePermission, qtyprice));
        if (show_spec) {
            fieldRows.add(createFieldRow("规格(单位:cm)", "guige", 0, true, guige));
        }
        if (MenuManager.edition == InputMode.BS) {
            fieldRows.add(createFieldRow("仓位", "cangwei", 0, true, cangwei));
        }
        fieldRows.add(createReflectFieldRow(initClass, "回扣", "acchuikou", 2, hasReturnPermission));
        if (MenuManager.edition == InputMode.BS || info.getIsEnableAcczzAndAcchuikou() == 1) {
            fieldRows.add(createReflectFieldRow(initClass, "回扣现付", "acchuikou_xf", 2, hasReturnPermission));
            fieldRows.add(createReflectFieldRow(initClass, "回扣欠付", "acchuikou_qf", 2, hasReturnPermission));
        }
        fieldRows.add(createReflectFieldRow(initClass, "剩余件数", "remainqty", 2, true));
        fieldRows.add(createReflectFieldRow(initClass, "送货费", "accsend", 2, hasPermission1));
        fieldRows.add(createReflectFieldRow(initClass, "代收货款", "accdaishou", 2, hasFinancePermission));
        if (MenuManager.edition == InputMode.BS || info.getIsEnableAcczzAndAcchuikou() == 1) {
            fieldRows.add(createReflectFieldRow(initClass, "垫付现返", "acczz_xf", 2, hasFinancePermission));
            fieldRows.add(createReflectFieldRow(initClass, "垫付欠付", "acczz_qf", 2, hasFinancePermission));

        } else
            fieldRows.add(createReflectFieldRow(initClass, "垫付中转", "acczz", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "接货费", "accfetch", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "实际接货费", "accfactduantu", 2, hasPermission));
        fieldRows.add(createReflectFieldRow(initClass, ccFeeLabel, "acccc", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, zxFeeLabel, "acczx", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "手续费", "sxf", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "计费重量", "weight_c", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "计费体积", "volumn_c", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "代垫货款", "accdaidian", 2, hasFinancePermission));
        // The tax and customs rows are added here when getIsopendx() is 0, or after the payment
        // rows together with three box rows when it is 1. Any other value adds neither.
        if (info.getIsopendx() == 0) {
            fieldRows.add(createReflectFieldRow(initClass, taxFeeLabel, "acctax", 2, hasFinancePermission));
            fieldRows.add(createReflectFieldRow(initClass, baoguanFeeLabel, "accbaoguan", 2, hasFinancePermission));
        }
        fieldRows.add(createReflectFieldRow(initClass, "进仓费", "accjincang", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "其他费", "accpackage", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "结算送货费", "accsend_c", 2, hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "结算中转费", "outacc_c", 2, hasFinancePermission));
        if (MenuManager.edition == InputMode.BS) {
            fieldRows.add(createReflectFieldRow(initClass, "运费折扣", "acctransbili", 2, hasFinancePermission));
            fieldRows.add(createReflectFieldRow(initClass, "折扣金额", "acctransdiscount", 2, hasFinancePermission));
        }
        fieldRows.add(createReflectFieldRow(initClass, "现付", "accnow", 2, hasModifyPermission && hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "提付", "accarrived", 2, true));
        fieldRows.add(createReflectFieldRow(initClass, "回单付", "accback", 2, hasModifyPermission && hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "月结", "accmonth", 2, hasModifyPermission && hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "货款扣", "acchuokuankou", 2, hasModifyPermission && hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "异地叉车费", "accecc", 2, hasModifyPermission && hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "异地装卸费", "accezx", 2, hasModifyPermission && hasFinancePermission));
        fieldRows.add(createReflectFieldRow(initClass, "进仓费收入", "accsrjincang", 2, hasModifyPermission && hasFinancePermission));
        if (info.getIsopendx() == 1) {
            fieldRows.add(createReflectFieldRow(initClass, taxFeeLabel, "acctax", 2, hasFinancePermission));
            fieldRows.add(createReflectFieldRow(initClass, baoguanFeeLabel, "accbaoguan", 2, hasFinancePermission));
            fieldRows.add(createReflectFieldRow(initClass, "是否钉箱", "isdx", 0, true));
            fieldRows.add(createReflectFieldRow(initClass, "钉箱件数", "dxcnt", 0, true));
            fieldRows.add(createReflectFieldRow(initClass, "钉箱费付款方式", "dxacctype", 0, true));
        }
        String companyId = AppSettings.getInstance().companyId;
        if (TextUtils.equals("1", info.getIs_sb())) {
            fieldRows.add(createReflectFieldRow(initClass, "上楼方式", "sltype", 0, true));
            fieldRows.add(createReflectFieldRow(initClass, "楼层", "floor", 0, true));
            fieldRows.add(createReflectFieldRow(initClass, "配送费", "accps", 2, true));
            fieldRows.add(createReflectFieldRow(initClass, "上楼费", "accsl", 2, true));
            fieldRows.add(createReflectFieldRow(initClass, "安装费", "accaz", 2, true));
            fieldRows.add(createReflectFieldRow(initClass, "套数", "suit", 2, true));
            fieldRows.add(createReflectFieldRow(initClass, "类型", "genre", 2, true));
        }
        fieldRows.add(createReflectFieldRow(initClass, "内件数", "innerqty", 1, true));
        // The manufacturer number row is included in BS, or when the user's version is above 0 and
        // the edition is not F9.
        if (MenuManager.edition == InputMode.BS || (AppSettings.getInstance().getCurrentUser().getVersion() > 0
                && MenuManager.edition != InputMode.F9)) {
            fieldRows.add(createReflectFieldRow(initClass, "厂家单号", "shipperno", 0, true));
        }
        if (MenuManager.edition == InputMode.BS) {
            fieldRows.add(createReflectFieldRow(initClass, "快递单号", "kdunit", 0, true));
        }
        if (companyId.equals("75657")) {
            fieldRows.add(createReflectFieldRow(initClass, "三包费", "accsanbao", 2, true));
        }
        // 补齐空单元格，使每行正好 5 个
        int size = fieldRows.size();
        // For example, 37 cells leave a remainder of 2, so 3 blank type 3 cells are added, giving
        // 40 cells in 8 rows.
        int rest = size % 5;
        if (rest > 0) {
            int addCount = 5 - rest;
            for (int i = 0; i < addCount; i++) {
                fieldRows.add(createReflectFieldRow(initClass, "", "", 3, false));
            }
        }
        // The old rows are removed first, so refilling for another bill or after a mask toggle
        // does not stack grids.
        fieldContainer.removeAllViews();
        // Each horizontal row holds five cells of equal weight. The first four get a right margin
        // of dividerSize, leaving that gap between neighbouring cells.
        for (int i = 0; i < fieldRows.size(); i += 5) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 5; j++) {
                HashMap<String, Object> row = fieldRows.get(i + j);
                FieldItemView view = new FieldItemView(this, row);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                if (j < 4) {
                    params.rightMargin = AppSettings.dividerSize;
                }
                layout.addView(view, params);
            }
            fieldContainer.addView(layout);
        }


    }

    /**
     * Describes one grid cell as a map: "name" is the label, "dbname" the field key, and "isshsow"
     * the show flag. In this file "type" is 0 for text, 1 for counts, 2 for amounts and measures,
     * and 3 for blank padding, and "value" holds the per-line values.
     */
    private HashMap<String, Object> createFieldRow(String fieldName, String dbField, final int isMoney, boolean isShow, ArrayList<String> values) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("name", fieldName);
        item.put("dbname", dbField);
        item.put("type", isMoney);
        item.put("isshowtop", true);
        item.put("isshsow", isShow);
        item.put("value", values);
        return item;
    }

    /**
     * Same cell map, but the value is read by reflection from billData's field named dbField, and
     * fieldName is stored under both "name" and "dbname". Only fields declared on billData's own
     * class are found. A missing field or a null value falls into the empty catch and leaves "" as
     * the value. Type 3 cells get an empty value list.
     */
    private HashMap<String, Object> createReflectFieldRow(Class<?> classType, String fieldName, final String dbField, final int isMoney, boolean isShow) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("name", fieldName);
        item.put("dbname", fieldName);
        item.put("type", isMoney);
        item.put("isshowtop", true);
        item.put("isshsow", isShow);
        ArrayList<String> values = new ArrayList<String>();
        if (isMoney != 3) {
            String value = "";
            try {
                //获取指定名称的属性字段
                Field field = classType.getDeclaredField(dbField);
                if (field != null) {
                    //允许修改反射属性
                    field.setAccessible(true);
                    value = field.get(billData).toString();
                }
            } catch (Exception e) {

            }
            values.add(value);
        }
        item.put("value", values);
        return item;
    }

    /**
     * Fetches trace entries from an outside service by posting a form with the company id as login
     * name and tms code, plus the unit. OkHttp runs these callbacks on a background thread, so
     * results reach the views through progressHelper.
     */
    private void requestTraceMsg(String logname, String unitStr) {
        FormBody.Builder form = new FormBody.Builder();
        form.add("loginname", logname);
        form.add("token", "");
        form.add("appid", "tms");
        form.add("tmscode", logname);
        form.add("unit", unitStr);
        Request request = new Request.Builder()
                .url(AppSettings.outsideUrl("https://trace.freight-service.example/order/GetFollowMsg"))
                .addHeader("Connection", "close")
                .post(form.build())
                .build();
        AppSettings.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = e.getMessage();
                // Connection failures, timeouts, unknown hosts and empty messages are all replaced
                // by one generic network message.
                if (TextUtils.isEmpty(msg) || msg.contains("failed to connect to") || msg.contains("Connection timed out") || msg.contains("Unable to resolve host")) {
                    msg = "连接网络服务器超时，请检查网络是否畅通...";
                }
                progressHelper.showError(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    JSONObject JR;
                    try {
                        JR = JSON.parseObject(response.body().string());
                        boolean success = JR.getBoolean("_success");
                        if (success) {
                            List<TraceUnit> items = JSON.parseArray(JR.getString("_data"), TraceUnit.class);
                            if (items != null && items.size() > 0) {
                                // The "_data" entries are appended to the list checkWebTrace
                                // filled, and the whole list is sorted by billdate ascending. A
                                // pair where either date fails to parse compares as equal.
                                traceUnits.addAll(items);
                                Collections.sort(traceUnits, new Comparator<TraceUnit>() {
                                    @Override
                                    public int compare(TraceUnit o1, TraceUnit o2) {
                                        int result = 0;
                                        try {
                                            Date date1 = dateFormat.parse(o1.getBilldate());
                                            Date date2 = dateFormat.parse(o2.getBilldate());
                                            result = date1.compareTo(date2);
                                        } catch (Exception ex) {
                                            AppLog.debug("示例平台运单轨迹", ex.getMessage());
                                        }
                                        return result;
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        progressHelper.showError("示例平台:" + e.getMessage());
                    }
                    // Code 3 is posted for any successful HTTP status, even when parsing failed,
                    // so the trace list still shows what checkWebTrace loaded.
                    progressHelper.refreshData(3);
                } else {
                    progressHelper.showError(String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                    // Closes the unsuccessful response; the success path consumes the body through
                    // string().
                    response.close();
                }
            }
        });
    }

    /**
     * Writes a bill into the views on the details, trace and fifth pages. The work is posted to
     * mainHandler so this can be called from callback threads. A null bill shows a not-found
     * toast, and any exception is printed and shown as a toast.
     */
    private void fillBillUi(final KuaiZhao bill) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bill != null) {
                    // Without app_511 the shipper fields, and without app_513 the consignee
                    // fields, are overwritten with "***" on the bill object itself, so later reads
                    // of those fields also see the masked text.
                    if (!AppSettings.getInstance().hasPermission("app_511")) {
                        bill.setShipper("***");
                        bill.setShippercompany("***");
                        bill.setShippermb("***");
                        bill.setShippertel("***");
                    }
                    if (!AppSettings.getInstance().hasPermission("app_513")) {
                        bill.setConsignee("***");
                        bill.setConsigneecompany("***");
                        bill.setConsigneemb("***");
                        bill.setConsigneetel("***");
                    }
                    ArrayList<DuoPinMing> data = null;
                    try {
                        // Goods conversion failures are swallowed. data then stays null, goodsList
                        // ends up empty, and buildGoodsRows falls back to the whole-bill values.
                        bill.adapterKztoUI();
                        data = bill.AdapterDPMUi(bill);
                    } catch (Exception e) {
                    }
                    goodsList.clear();
                    if (data != null) {
                        goodsList.addAll(data);
                    }
                    buildGoodsRows(data);
                    try {
                        String orderBillDate = bill.getBilldate();
                        String format = "MM-dd HH:mm";
                        // The bill date is rewritten as "MM-dd HH:mm", and '/' is handed to the
                        // helper as the character to replace.
                        orderBillDate = DateUtils2.reformatDateReplacingChar(orderBillDate, '/', format);
                        billDateText.setText(orderBillDate);
                        stateText.setText(DateUtils2.getShipmentStatus(bill.getState()));
                        unitText.setText(bill.getUnit());
                        billNoText.setText(bill.getBillno());
                        createByText.setText(bill.getCreateby());
                        String start = "";
                        // The route starts at dailibsite when that is set and at bsite otherwise.
                        // The middle site is shown only when there is one, e.g. "A → B" or "A → M
                        // → B".
                        if (TextUtils.isEmpty(bill.getDailibsite())) {
                            start = bill.getBsite();

                        } else {
                            start = bill.getDailibsite();
                        }
                        if (TextUtils.isEmpty(bill.getMiddlesite())) {
                            siteLineText.setText(String.format("%s → %s", start, bill.getEsite()));
                        } else {
                            siteLineText.setText(String.format("%s → %s → %s", start, bill.getMiddlesite(), bill.getEsite()));
                        }

                        consigneeText.setText(bill.getConsignee());
                        consigneeTelText.setText(bill.getConsigneetel());
                        addressText.setText(bill.getAddress());
                        shipperText.setText(bill.getShipper());
                        shipperCompanyText.setText(bill.getShippercompany());
                        shipperTelText.setText(bill.getShippertel());

                        arrivedCondText.setText(bill.getArrivedconditon());
                        signDateText.setText(bill.getBackcustomer());
                        outMadeByText.setText(bill.getOutmadeby());

                        // The total is the sum of the five payment parts, with empty parts
                        // counting as 0. For example, accnow "100", accarrived "50.5" and the rest
                        // empty give 150.5.
                        float accSum = (Float.parseFloat(bill.getAccnow().equals("") ? "0" : bill.getAccnow())) +
                                (Float.parseFloat(bill.getAccarrived().equals("") ? "0" : bill.getAccarrived())) +
                                (Float.parseFloat(bill.getAccback().equals("") ? "0" : bill.getAccback())) +
                                (Float.parseFloat(bill.getAccmonth().equals("") ? "0" : bill.getAccmonth())) +
                                (Float.parseFloat(bill.getAcchuokuankou().equals("") ? "0" : bill.getAcchuokuankou()));
                        accSumText.setText(accSum + "");
                        accTypeText.setText(bill.getAcctype());
                        remarkText.setText(bill.getRemark());
                        outBillNoText.setText(bill.getOutbillno());
                        outAccBackText.setText(bill.getOutaccback());

                        outDateText.setText(bill.getOutdate());
                        outCygsText.setText(bill.getOutcygs());
                        outRemarkText.setText(bill.getOutremark());
                        // Shows the raw fetchmancode when isMasked is true, and the
                        // MaskTypes.idNum masked form when it is false.
                        String fecthmancode = isMasked ? bill.getFetchmancode() : EncryptedValueHelper.maskValue(MaskTypes.idNum, bill.getFetchmancode());
                        fetchManCodeText.setText(fecthmancode);
                        fetchDateText.setText(bill.getFetchdate());
                        fetchRemarkText.setText(bill.getFetchremark());
                        accReduceText.setText(bill.getAccreduce());

                        fetchMadeByText.setText(bill.getFetchmadeby());
                        fetchManText.setText(bill.getFetchman());
                        ydManText.setText(bill.getYdman());
                        accErrorText.setText(bill.getAccerror());
                        accAddText.setText(bill.getAccadd());
                        accErrorSiteText.setText(bill.getAccerrorsite());
                        accChangeReasonText.setText(bill.getAccchangereason());
                        labAccChangeReasonText.setText(bill.getAccchangereason());

                        consigneeCompanyText.setText(bill.getConsigneecompany());
                        shiShouText.setText(bill.getShishou());
                        inRoadText.setText(bill.getInroadcondition());
                        vehicleArrivedText.setText(bill.getVehiclearrived());

                        appContentText.setText(bill.getAppcontent());
                        appDateText.setText(bill.getAppdate());
                        backDateText.setText(bill.getBackdate());
                        backRemarkOneText.setText(bill.getBackremarkone());
                        backSignManText.setText(bill.getBackesitesignman());
                        backDateSiteText.setText(bill.getBackdatebsite());
                        backRemarkText.setText(bill.getBackremark());
                        backSiteText.setText(bill.getBackbsiteacceptman());
                        backDateSite3Text.setText(bill.getBackdatebsite3());
                        backRemark3Text.setText(bill.getBackremark3());
                        backToCustomerByText.setText(bill.getBacktocustomercreateby());
                        accDaishouText.setText(bill.getAccdaishou());
                        hkChangeNumText.setText(bill.getAcchkchangenumber());
                        hkModifyReasonText.setText(bill.getHkmodifyreason());
                        hkInDateText.setText(bill.getHkindate());

                        hkPostDateText.setText(bill.getHkpostdate());
                        hkOutDateText.setText(bill.getHkoutdate());
                        hkOutFactText.setText(bill.getAcchkoutfact());
                        hkOutTypeText.setText(bill.getHkouttype());

                        outAccText.setText(bill.getOutaccnow());
                        shipperMbText.setText(bill.getShippermb());
                        consigneeMbText.setText(bill.getConsigneemb());
                        webText.setText(bill.getWebid());

                        addressView.setText(bill.getSaddr());
                        idCardView.setText(bill.getShipperId());

                        okProcessText.setText(bill.getOkprocess());
                        backQtyText.setText(bill.getBackqty());

                        otherText.setText(bill.getBdqita());
                        otherRemarkText.setText(bill.getBdqitaremark());

                        // These three views show "-" instead of empty text or a numeric zero; for
                        // example, an empty shishou shows "-".
                        setDashIfEmpty(shiShouText);
                        setDashIfEmpty(accSumText);
                        setDashIfEmpty(outAccBackText);

                        tabUnitText.setText(bill.getUnit());
                        tabConsigneeTelText.setText(bill.getConsigneemb());
                        tabConsigneeText.setText(bill.getConsignee());
                        yewuyuanText.setText(bill.getYewuyuan());
                        fetchAgentText.setText(bill.getFetchagent());
                        // Without app_6104, the total, received and transfer amounts show "-".
                        // Without app_57, the transfer amounts and the collected goods payment are
                        // hidden as well, and the total and received amounts stay visible only for
                        // arrival-paid ("提付") bills.
                        boolean hasFinancePermission = AppSettings.getInstance().hasPermission("app_6104");
                        if (!hasFinancePermission) {
                            accSumText.setText("-");
                            shiShouText.setText("-");
                            outAccText.setText("-");
                            outAccBackText.setText("-");
                        }
                        boolean hasReceiptPermission = AppSettings.getInstance().hasPermission("app_57");
                        if (!hasReceiptPermission) {
                            String accType = bill.getAcctype();
                            if (!accType.equals("提付")) {
                                accSumText.setText("-");
                                shiShouText.setText("-");
                            }
                            outAccText.setText("-");
                            outAccBackText.setText("-");
                            accDaishouText.setText("-");
                        }

                        // dfyifan "1" marks goods on hold. "0" with a release person set marks
                        // them released and strips the hold note from the remark. Any other value
                        // hides the badge.
                        if (bill.getDfyifan().equals("1")) {
                            dfyifanText.setVisibility(View.VISIBLE);
                            dfyifanText.setText("控货中");
                        } else if (bill.getDfyifan().equals("0") && !TextUtils.isEmpty(bill.getFhman())) {
                            dfyifanText.setVisibility(View.VISIBLE);
                            dfyifanText.setText("已放货");
                            remarkText.setText(bill.getRemark().replace("等通知放货", ""));
                        } else {
                            dfyifanText.setVisibility(View.GONE);
                        }
                        refreshCopyButtons();
                        deliverTimeText.setText(bill.getFetchchauffer() + "");
                        deliverChText.setText(bill.getFetchvehicleno() + "");
                        // The trace button is shown only for state "10", the same state openTrace
                        // requires.
                        if (bill.getState().equals("10")) {
                            tailAfterBtn.setVisibility(View.VISIBLE);
                        } else {
                            tailAfterBtn.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SearchBillActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SearchBillActivity.this, "单号不存在", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends a query and routes its reply by resultFlag: 1 is the bill, 2 the sign image, 4 hexiao
     * rows, 7 pictures, 9 peizai records and 10 sonhuo records. isRequesting brackets the call for
     * onScanResult, and each branch moves its view work to the UI thread.
     */
    private void sendRequest(ServiceRequest2 request, int resultFlag) {
        new ApiClient().postParsWithCode(request.buildJson(), resultFlag, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                isRequesting = true;
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int res) {
                isRequesting = false;
                progressHelper.dismissDialog();
                AppLog.debug("strResult", res + "strResult=" + result);
                if (res == 1) {
                    // The server may answer with the plain text "单号不存在" (bill number does not
                    // exist) instead of JSON. That reply, and any exception in this block, ends in
                    // code 1's not-found toast.
                    if (!result.equals("单号不存在")) {
                        try {
                            List<KuaiZhao> items = JSON.parseArray(result, KuaiZhao.class);
                            if (items == null || items.size() == 0) {
                                progressHelper.showToast("查无数据,请检查输入的单号是否正确?");
                                isFromScan = false;
                                return;
                            }
                            billData = items.get(0);
                            // When encryption is on, secureData is rebuilt for every loaded bill,
                            // so getFieldText and toggleSecureView work on this bill's values.
                            if (AppSettings.isEncrypted == 1) {
                                secureData = AppHelper.encryptModelFields(billData, true);
                            }
                            // Without app_6102, the bill must belong to the user's web id or have
                            // the user's site as its start, middle or end site. Without app_6107,
                            // the user must also be its creator. Failing either check stops here
                            // with the views still cleared.
                            if (!AppSettings.getInstance().hasPermission("app_6102")) {
                                if (!billData.getWebid().equals(AppSettings.getInstance().getCurrentUser().getWebid())
                                        && !billData.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())
                                        && !billData.getMiddlesite().equals(AppSettings.getInstance().getCurrentUser().getBSite())
                                        && !billData.getEsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                                    progressHelper.showError("没有查看本运单的权限,请联系管理人员获取权限");
                                    isFromScan = false;
                                    return;
                                }
                            }
                            if (!AppSettings.getInstance().hasPermission("app_6107")) {
                                if (!billData.getCreateby().equals(AppSettings.getInstance().getCurrentUser().getUsername())) {
                                    progressHelper.showToast("没有查看本运单的权限,请联系管理人员获取权限");
                                    isFromScan = false;
                                    return;
                                }
                            }

                            // With decrypt-on-load, the safety button is clicked to run
                            // toggleSecureView, which fills the views itself; otherwise the views
                            // are filled directly.
                            if (AppSettings.isEncrypted == 1 && AppSettings.decryptOnLoad == 1) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        safetyBtn.performClick();
                                    }
                                });
                            } else {
                                fillBillUi(billData);
                            }
                            // For scanned bills in this company: when isCangweiToUnit is "1", the
                            // input gets the unit and the printer button is clicked, which leads
                            // through onPrintClick to the print dialog. Otherwise the input gets
                            // the unit and the scan mark is cleared.
                            if (AppSettings.getInstance().companyId.equals("88740")) {
                                if (billData.getIsCangweiToUnit().equals("1") && isFromScan) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            billNoInput.setText(billData.getUnit());
                                            printerBtn.performClick();
                                        }
                                    });
                                } else if (!billData.getIsCangweiToUnit().equals("1") && isFromScan) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            billNoInput.setText(billData.getUnit());
                                            isFromScan = false;
                                        }
                                    });
                                } else {
                                    isFromScan = false;
                                }
                            }
                            if (!TextUtils.isEmpty(billData.getUnit())) {
                                // The state decides which snapshot grids load: above 0 requests
                                // peizai records and above 4 requests sonhuo records, and
                                // otherwise empty grids are set. State "3" loads peizaiGrid and
                                // empties sonhuoGrid; a non-numeric state throws into the catch
                                // below.
                                int state = Integer.parseInt(billData.getState());
                                if (state > 0) {
                                    loadDupVehicle(billData.getUnit());
                                } else {
                                    progressHelper.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SnapshotAdapter peizaiAdapter = new SnapshotAdapter(baseActivity, new ArrayList<GlobalBean>(), 0, isMasked);
                                            peizaiGrid.setAdapter(peizaiAdapter);
                                        }
                                    });
                                }
                                if (state > 4) {
                                    loadQuickSendInfo(billData.getUnit());
                                } else {
                                    progressHelper.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SnapshotAdapter sonhuoAdapter = new SnapshotAdapter(baseActivity, new ArrayList<GlobalBean>(), 1, isMasked);
                                            sonhuoGrid.setAdapter(sonhuoAdapter);
                                        }
                                    });
                                }
                                try {
                                    // The fee badges are built off the UI thread and only the
                                    // adapter is set on it. A failure leaves the previous grid in
                                    // place.
                                    final ArrayList<HashMap<String, Object>> feeStatusList = buildFeeStatus(billData);
                                    progressHelper.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            final StateAdapter stateAdapter = new StateAdapter(baseActivity, feeStatusList);
                                            stateGrid.setAdapter(stateAdapter);
                                        }
                                    });
                                } catch (Exception ex) {
                                }
                                // Payment records for the fifth page load last, once the unit is
                                // known.
                                loadPaymentInfo(billData.getUnit());
                            }
                        } catch (Exception e) {
                            progressHelper.refreshData(1);
                        }
                    } else {
                        progressHelper.refreshData(1);
                    }
                }

                if (res == 2) {
                    AppLog.debug("--------------->", result);
                    try {
                        // Flag 2 carries the sign image as Base64 text. A decode failure only
                        // prints the error and leaves the previous bytes in kzImageBytes.
                        kzImageBytes = Base64.decode(result, Base64.DEFAULT);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    try {
                        progressHelper.refreshData(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (res == 4) {
                    // Flags 4, 7, 9 and 10 each parse the reply, post the adapter to a Handler on
                    // the main looper, and clear their page's need flag where one applies.
                    final List<hexiao> hexiaos = JSON.parseArray(result, hexiao.class);
                    Handler mainHandler = new Handler(baseActivity.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            HexiaoAdapter adapter = new HexiaoAdapter(baseActivity, R.layout.item_search_hexiao, hexiaos);
                            hexiaoList.setAdapter(adapter);
                        }
                    };
                    mainHandler.post(myRunnable);
                    needHexiaoLoad = false;
                }
                if (res == 7) {
                    final ArrayList<picture> pictures = (ArrayList<picture>) JSON.parseArray(result, picture.class);
                    Handler mainHandler = new Handler(baseActivity.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PictureAdapter adapter = new PictureAdapter(baseActivity, pictures);
                            picGrid.setAdapter(adapter);
                        }
                    };
                    mainHandler.post(myRunnable);
                    needPicLoad = false;
                }

                if (res == 9) {
                    final List<GlobalBean> uns = JSON.parseArray(result, GlobalBean.class);
                    Handler mainHandler = new Handler(baseActivity.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            SnapshotAdapter peizaiAdapter = new SnapshotAdapter(baseActivity, uns, 0, isMasked);
                            peizaiGrid.setAdapter(peizaiAdapter);
                        }
                    };
                    mainHandler.post(myRunnable);
                    // needSearchLoad is cleared only here, so for a bill whose state is 0 it keeps
                    // whatever value it had.
                    needSearchLoad = false;
                }
                if (res == 10) {
                    final List<GlobalBean> uns = JSON.parseArray(result, GlobalBean.class);
                    Handler mainHandler = new Handler(baseActivity.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            SnapshotAdapter sonhuoAdapter = new SnapshotAdapter(baseActivity, uns, 1, isMasked);
                            sonhuoGrid.setAdapter(sonhuoAdapter);
                        }
                    };
                    mainHandler.post(myRunnable);
                }

            }

            @Override
            public void onFailure(String message) {
                // Both flags are cleared on failure, so scans are accepted again and a later print
                // is not treated as a scan.
                isRequesting = false;
                isFromScan = false;
                progressHelper.dismissDialog();
                progressHelper.showError(message);
            }
        });
    }

    /**
     * Shows "-" for empty text and for text that NumberUtils treats as a number equal to zero;
     * non-zero numbers and other text are kept. Exceptions are printed and the text is left as it
     * was.
     */
    public static void setDashIfEmpty(TextView textView) {
        try {
            String text = textView.getText().toString();
            if (TextUtils.isEmpty(text)) {
                textView.setText("-");
            } else {
                if (NumberUtils.isValidNumber(text)) {
                    if (NumberUtils.parseFloatOrZero(text) == 0) {
                        textView.setText("-");
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the current bill's goods lines in a drop-down under the tapped view. The popup is
     * focusable and outside-touchable with a background drawable set, so touching outside closes
     * it. measure(0, 0) measures the content without constraints.
     */
    private void showGoodsPopup(View v) {
        View view = View.inflate(this, R.layout.doupingmin, null);
        ListView listView = (ListView) view.findViewById(R.id.lvTable);
        goodsAdapter = new DuoPinMingAdapter(this, R.layout.item_dpm2, goodsList);
        listView.setAdapter(goodsAdapter);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        // 设置popWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        view.measure(0, 0);
        view.getMeasuredWidth();
        view.getMeasuredHeight();
        AppLog.debug("rewidth", "" + view.getWidth());
        popupWindow.showAsDropDown(v);
    }

    /**
     * Binds goods lines to rows of item_dpm2, with alternating white and light grey backgrounds.
     * It reads the same list object it was given, which fillBillUi refills as goodsList, and
     * getItem returns the position rather than the line.
     */
    public class DuoPinMingAdapter extends BaseAdapter {
        LayoutInflater inflater;
        int layoutId;

        private List<DuoPinMing> goods;
        public List<ViewHolder2> holders = new ArrayList<ViewHolder2>();

        public DuoPinMingAdapter(Context context, int layoutId, List<DuoPinMing> goods) {
            this.layoutId = layoutId;
            inflater = LayoutInflater.from(context);
            this.goods = goods;
        }

        @Override
        public int getCount() {
            return goods != null ? goods.size() : 0;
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

            // Rows are inflated only when no recycled view is offered. Recycled views carry their
            // holder in the tag, and every new holder is also added to holders.
            ViewHolder2 holder = null;
            DuoPinMing item = goods.get(position);
            if (convertView == null) {
                synchronized (SearchBillActivity.this) {
                    convertView = inflater.inflate(layoutId, null);

                    holder = new ViewHolder2();
                    holder.productText = (TextView) convertView.findViewById(R.id.textView1);
                    holder.packagesText = (TextView) convertView.findViewById(R.id.textView2);
                    holder.qtyText = (TextView) convertView.findViewById(R.id.textView3);
                    holder.acctransText = (TextView) convertView.findViewById(R.id.textView4);
                    holder.weightText = (TextView) convertView.findViewById(R.id.textView5);
                    holder.volumnText = (TextView) convertView.findViewById(R.id.textView6);
                    holder.accsafeText = (TextView) convertView.findViewById(R.id.textView7);
                    holder.accdeclareText = (TextView) convertView.findViewById(R.id.textView8);
                    holder.wpriceText = (TextView) convertView.findViewById(R.id.textView9);
                    holder.vpriceText = (TextView) convertView.findViewById(R.id.textView10);
                    holder.qtypriceText = (TextView) convertView.findViewById(R.id.textView11);
                    holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rlayMain);

                    convertView.setTag(holder);

                    holders.add(holder);

                }

            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            if (position % 2 == 0) {
                holder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.rowLayout.setBackgroundColor(Color.rgb(236, 236, 236));
            }
            holder.productText.setText(item.getProduct());
            holder.packagesText.setText(item.getPackages());
            holder.qtyText.setText(item.getQty());
            holder.acctransText.setText(item.getAcctrans());
            holder.weightText.setText(item.getWeight());
            holder.volumnText.setText(item.getVolumn());
            holder.accsafeText.setText(item.getAccsafe());
            holder.accdeclareText.setText(item.getAccdeclare());
            holder.wpriceText.setText(item.getWprice());
            holder.vpriceText.setText(item.getVprice());
            holder.qtypriceText.setText(item.getQtyprice());

            return convertView;
        }

        class ViewHolder2 {
            TextView productText;
            TextView packagesText;
            TextView qtyText;
            TextView acctransText;
            TextView weightText;
            TextView volumnText;
            TextView accsafeText;
            TextView accdeclareText;
            TextView wpriceText;
            TextView vpriceText;
            TextView qtypriceText;
            RelativeLayout rowLayout;
        }
    }

    /**
     * Binds hexiao records to rows of item_search_hexiao with thirteen text columns, using the
     * same holder and alternating-colour scheme as DuoPinMingAdapter.
     */
    public class HexiaoAdapter extends BaseAdapter {
        LayoutInflater inflater;
        int layoutId;

        private List<hexiao> items;
        public List<ViewHolder2> holders = new ArrayList<ViewHolder2>();

        public HexiaoAdapter(Context context, int layoutId, List<hexiao> items) {
            this.layoutId = layoutId;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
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

            ViewHolder2 holder = null;
            hexiao item = items.get(position);
            if (convertView == null) {
                synchronized (baseActivity) {
                    convertView = inflater.inflate(layoutId, null);

                    holder = new ViewHolder2();
                    holder.xmtypeText = (TextView) convertView.findViewById(R.id.textView1);
                    holder.billdateText = (TextView) convertView.findViewById(R.id.textView2);
                    holder.accountText = (TextView) convertView.findViewById(R.id.textView3);
                    holder.createByText = (TextView) convertView.findViewById(R.id.textView4);
                    holder.accsiteText = (TextView) convertView.findViewById(R.id.textView5);
                    holder.billNoText = (TextView) convertView.findViewById(R.id.textView6);
                    holder.appbyText = (TextView) convertView.findViewById(R.id.textView7);
                    holder.cancelmanText = (TextView) convertView.findViewById(R.id.textView8);
                    holder.canceldateText = (TextView) convertView.findViewById(R.id.textView9);
                    holder.cancelaccountText = (TextView) convertView.findViewById(R.id.textView10);
                    holder.sjnoText = (TextView) convertView.findViewById(R.id.textView11);
                    holder.fpnoText = (TextView) convertView.findViewById(R.id.textView12);
                    holder.zpnoText = (TextView) convertView.findViewById(R.id.textView13);
                    holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rlayMain);

                    convertView.setTag(holder);

                    holders.add(holder);

                }

            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            if (position % 2 == 0) {
                holder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.rowLayout.setBackgroundColor(Color.rgb(236, 236, 236));
            }
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.xmtypeText.setText(item.getXmtype());
            holder.billdateText.setText(item.getBilldate());
            holder.accountText.setText(item.getAccount());
            holder.createByText.setText(item.getCreateby());
            holder.accsiteText.setText(item.getAccsite());
            holder.billNoText.setText(item.getBillno());
            holder.appbyText.setText(item.getAppby());
            holder.cancelmanText.setText(item.getCancelman());
            holder.canceldateText.setText(item.getCanceldate());
            holder.cancelaccountText.setText(item.getCancelaccount());
            holder.sjnoText.setText(item.getSjno());
            holder.fpnoText.setText(item.getFpno());
            holder.zpnoText.setText(item.getZpno());

            return convertView;
        }

        class ViewHolder2 {
            TextView xmtypeText;
            TextView billdateText;
            TextView accountText;
            TextView createByText;
            TextView accsiteText;
            TextView billNoText;
            TextView appbyText;
            TextView cancelmanText;
            TextView canceldateText;
            TextView cancelaccountText;
            TextView sjnoText;
            TextView fpnoText;
            TextView zpnoText;

            RelativeLayout rowLayout;
        }
    }

    /**
     * Offers the three labels and copies the choice. The first label copies firstText, the second
     * copies secondText, and anything else copies both joined by a space, so "A" and "B Co." give
     * "A B Co.".
     */
    private void showCopyMenu(final String firstText, final String secondText, final String[] typeArr) {

        SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(this);
        dialog.setItemsArray(typeArr);
        dialog.setSearchVisibility(View.GONE);
        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

            @Override
            public void OnClick(Object selectedValue) {
                String copyStr = "";
                if (TextUtils.equals(selectedValue.toString(), typeArr[0])) {
                    copyStr = firstText;
                } else if (TextUtils.equals(selectedValue.toString(), typeArr[1])) {
                    copyStr = secondText;
                } else {
                    copyStr = firstText + " " + secondText;
                }
                ClipboardUtil.copyToClipboard(copyStr, SearchBillActivity.this);
                Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }


}
