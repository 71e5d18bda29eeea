/*
 * Moves in-stock waybills out to a carrier in one batch, in local or terminal mode as set by the
 * "LocalMode" intent extra. DataToUI loads the carrier companies and the stock records. The user
 * then moves rows from the stock lists (allList and displayList) into selectedList by tapping, by
 * select-all or by camera scan, and every move refreshes the summary. The fees typed on the third
 * tab are spread over selectedList by the chosen share type, or edited row by row when type 5 is
 * picked. Submitting checks the rows, joins the per-row values into "@"-separated strings for one
 * server call, and on success sends notifications and optional SMS, then closes the screen.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.CarrierSearchDialog;
import com.qualaro.t9.widget.DateChooseDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The activity is its own text watcher, click listener, row-action callback, surface callback and
 * decode callback, so the fields below are shared by all of these entry points.
 */
public class AgentLotRecordActivity extends PDABaseActivity implements MessageHelper.RefreshListener, TextWatcher, View.OnClickListener, PackageLoadCallback, SurfaceHolder.Callback, CaptureCallback {

    // region 控件相关声明
    private UIViewPager viewPager;
    ListView lvPostData;
    private TextView labTotal;
    private EditText tbSearch;
    private ListView lvData;
    private EditText tbCygs, tbCygsTel, tbCygsMb, tbFetchAddress, tbAccZz, tbAccPackage, tbAccZx, tbAccCc, tbAccQita, tbRemark, tbOutYdDate, tbAccChangeReason;
    private TextView labInfo;
    private Button btnRest, btnSave;
    private CheckBox chbConsignee, chbShipper;
    private RadioButton rbShare1, rbShare2, rbShare3, rbShare4, rbShare5;
    private LinearLayout llAll;
    private CheckBox cbCheckAll;
    private BillListAdapter menuAdapter;
    private PackageLoadAdapter3 deleteAdapter;
    private EditText edContent;
    private Button btnOk;
    private TextView tvSort;

    /**
     * "#.####" keeps at most four decimals and drops trailing zeros, so 50.0 prints as "50" and
     * 33.3333 stays "33.3333". Every fee string written to a row or sent to the server goes
     * through this format.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.####");
    /**
     * True sends gettype "0" in both the stock load and the submit, and picks the local title.
     * False sends "1".
     */
    private boolean localMode = true;
    /**
     * Holds -1 until a share radio button is picked. Values 1 to 4 choose an automatic split in
     * allocateFees, and 5 leaves the fees to per-row editing. submitBatchOut refuses to run while
     * the value is negative.
     */
    private int shareType = -1;
    // endregion

    //region 扫码相关声明
    private LinearLayout scanBox;
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView; // surfaceview上面的扫描框截圖
    /**
     * Set by the surface callbacks. It lets initScanView open the camera at once when a preview
     * surface already exists, and it stops surfaceCreated and surfaceChanged from opening the
     * camera twice.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean shouldVibrate;
    private View scanView;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    private ImageView btnCancelScan;
    /**
     * Last decoded text that was handled. The same code scanned again in a row is ignored until a
     * different code comes in.
     */
    private String lastScanResult = "";
    //endregion

    // 承运公司列表
    private ArrayList<cygs> cygsList = new ArrayList<>();

    /**
     * Maps each share radio id to a shareType from 1 to 5. For types 1 to 4 the split is applied
     * at once. If allocateFees refuses (no selected rows, or no transfer fee entered), the group's
     * check is cleared so no radio button shows as chosen.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RadioButton v = (RadioButton) view;
            // Ignores a click that leaves the button unchecked.
            if (!v.isChecked()) {
                return;
            }
            switch (v.getId()) {
                case R.id.chbShare1:
                    shareType = 1;
                    break;
                case R.id.chbShare2:
                    shareType = 2;
                    break;
                case R.id.chbShare3:
                    shareType = 3;
                    break;
                case R.id.chbShare4:
                    shareType = 4;
                    break;
                case R.id.chbShare5:
                    shareType = 5;
                    break;
            }
            // Type 5 skips the automatic split, because those rows get their fees through the
            // per-row dialog.
            if (shareType > 0 && shareType < 5 && !allocateFees()) {
                ((RadioGroup) v.getParent()).clearCheck();
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_agent_lot_record);
        localMode = getIntent().getBooleanExtra("LocalMode", true);

        this.moduleCode = 11;
        messageHelper.setRefreshListener(this);
        this.scanSource = ScanSource.手动选择;
        setTitle(localMode ? "本地代理" : "终端代理");
        viewPager = (UIViewPager) findViewById(R.id.view_Content);
        labTotal = (TextView) findViewById(R.id.labTotal);
        llAll = (LinearLayout) findViewById(R.id.llAll);
        cbCheckAll = (CheckBox) findViewById(R.id.cbCheckAll);
        // The refresh listener is registered again because messageHelper was just replaced. The
        // registration a few lines above went to the earlier instance.
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        llAll.setOnClickListener(this);
        // Three pages are inflated with no parent and handed to the view pager below. Their
        // widgets are looked up in these inflated views, not in the activity layout.
        View view0 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item1, null);
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_agent, null);
        TextView tbESite = (TextView) findViewById(R.id.tbESite);
        // 库存记录初始化
        tbSearch = (EditText) view0.findViewById(R.id.tbSearch);
        lvData = (ListView) view0.findViewById(R.id.lvData);
        tvSort = (TextView) view0.findViewById(R.id.tvSort);
        // 中转清单初始化
        lvPostData = (ListView) view1.findViewById(R.id.lvPostData);
        edContent = (EditText) view1.findViewById(R.id.edContent);
        btnOk = (Button) view1.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        // 费用信息初始化
        labInfo = (TextView) view2.findViewById(R.id.labInfo);
        tbCygs = (EditText) view2.findViewById(R.id.tbCygs);
        tbCygsTel = (EditText) view2.findViewById(R.id.tbCygstel);
        tbCygsMb = (EditText) view2.findViewById(R.id.tbCygsmb);
        tbFetchAddress = (EditText) view2.findViewById(R.id.tbFetchaddress);
        tbAccZz = (EditText) view2.findViewById(R.id.tbAcczz);
        tbAccPackage = (EditText) view2.findViewById(R.id.tbAccpackage);
        tbAccZx = (EditText) view2.findViewById(R.id.tbAcczx);
        tbAccCc = (EditText) view2.findViewById(R.id.tbAcccc);
        tbAccQita = (EditText) view2.findViewById(R.id.tbAccqita);
        tbRemark = (EditText) view2.findViewById(R.id.tbRemark);
        tbOutYdDate = (EditText) view2.findViewById(R.id.tboutyddate);
        tbAccChangeReason = (EditText) view2.findViewById(R.id.tbaccchangereason);
        chbConsignee = (CheckBox) view2.findViewById(R.id.chbConsignee);
        chbShipper = (CheckBox) view2.findViewById(R.id.chbShipper);
        CheckBox chbPrinter = (CheckBox) view2.findViewById(R.id.chk_printer);
        rbShare1 = (RadioButton) view2.findViewById(R.id.chbShare1);
        rbShare2 = (RadioButton) view2.findViewById(R.id.chbShare2);
        rbShare3 = (RadioButton) view2.findViewById(R.id.chbShare3);
        rbShare4 = (RadioButton) view2.findViewById(R.id.chbShare4);
        rbShare5 = (RadioButton) view2.findViewById(R.id.chbShare5);
        btnRest = (Button) view2.findViewById(R.id.btnRest);
        btnSave = (Button) view2.findViewById(R.id.btnSave);
        btnRest.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // 载入相关数据
        viewPager.addTabWithCorner("库存记录", view0, false);
        viewPager.addTabWithCorner("中转清单", view1, true);
        viewPager.addTabWithCorner("费用信息", view2, false);
        // Typing in the search box filters the stock list through afterTextChanged.
        tbSearch.addTextChangedListener(this);

        rbShare1.setOnClickListener(shareClickListener);
        rbShare2.setOnClickListener(shareClickListener);
        rbShare3.setOnClickListener(shareClickListener);
        rbShare4.setOnClickListener(shareClickListener);
        rbShare5.setOnClickListener(shareClickListener);
        tbCygs.setOnClickListener(this);
        tbOutYdDate.setOnClickListener(this);
        tvSort.setVisibility(View.VISIBLE);
        tvSort.setOnClickListener(this);

        //region 相机初始化扫描相关
        scanBox = (LinearLayout) findViewById(R.id.llBox);
        // No scan view exists yet. initScanView builds it lazily the first time onMessage runs.
        hasSurface = false;
        CameraManager.init(this, 1);
        //endregion
    }


    //region 加载承运公司信息

    /**
     * 加载承运公司信息
     */
    public void loadCygsInfo() {
        // The progress dialog is shown before posting, because this callback's onStart is empty.
        // Both result paths dismiss it.
        messageHelper.showDialog();
        ServiceRequest2 serviceRequest = new ServiceRequest2("QSP_GET_CYGS_INFO_APP_V3");
        serviceRequest.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        // The config value is turned into text with + "" before it is sent.
        serviceRequest.putParam("sharecygs", AppSettings.getInstance().argConfig.getSharecygs() + "");
        new ApiClient().postRequest(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, int status) {
                messageHelper.dismissDialog();
                try {
                    // A response that fastjson cannot parse as a carrier array is shown to the
                    // user unchanged, as an error.
                    cygsList = (ArrayList<cygs>) JSON.parseArray(result, cygs.class);
                } catch (Exception e) {
                    messageHelper.showError(result);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                messageHelper.dismissDialog();
                messageHelper.showError(errorMsg);
            }
        });
    }
    //endregion

    //region 获取本公司所有代理出库记录

    /**
     * 获取网络数据
     */
    protected void loadOutPackageLoad(String orderName, String value, String timeField, String endField) {
        // Requests the stock records for the user's site and web id. gettype picks local "0" or
        // terminal "1".
        ServiceRequest2 serviceRequest = new ServiceRequest2("QSP_GET_OUTPACKAGE_LOAD_APP_V3");
        serviceRequest.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        serviceRequest.putParam("gettype", localMode ? "0" : "1");
        serviceRequest.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        new ApiClient().postRequest(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int status) {
                messageHelper.dismissDialog();
                try {
                    // allList is replaced, but displayList is only appended to, so callers clear
                    // it first, as the refresh menu item does.
                    allList = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                    if (allList != null && allList.size() > 0) {
                        for (Package_load pl : allList) {
                            // loadqty starts as the full piece count, and an empty qty counts as
                            // 0. If a qty is not an integer, parseInt throws, the catch below
                            // runs, and the raw response is shown.
                            pl.setLoadqty(TextUtils.isEmpty(pl.getQty()) ? 0 : Integer.parseInt(pl.getQty()));
                        }
                        // Only the first record's remainqty is tested. When it is 0, the whole
                        // list is treated as having no remaining counts, and every remainqty is
                        // set to its qty. For example, qty "5" with remainqty 0 becomes remainqty
                        // 5 and loadqty 5.
                        if (allList.get(0).getRemainqty() == 0) {
                            for (Package_load pl : allList) {
                                pl.setRemainqty(TextUtils.isEmpty(pl.getQty()) ? 0 : Integer.parseInt(pl.getQty()));
                            }
                        }
                    }
                    if (allList != null) {
                        displayList.addAll(allList);
                    }
                } catch (Exception ex) {
                    messageHelper.showError(result);
                }
                // refreshData(0) runs even after a parse error, so the adapters are rebuilt from
                // whatever the lists hold at that point.
                loading = false;
                messageHelper.refreshData(0);
            }

            @Override
            public void onFailure(String errorMsg) {
                messageHelper.dismissDialog();
                messageHelper.showError(errorMsg);
                loading = false;
            }
        });
    }
    //endregion

    @Override
    public void afterTextChanged(Editable editable) {

        // Guards against a text change that arrives before the base lists exist.
        if (displayList == null) {
            return;
        }
        String search = editable.toString();
        displayList.clear();
        // Empty text restores the full stock list. Otherwise SearchFilter picks the matching
        // records. Each search starts again from allList, so narrowing the search never drops
        // records for later searches.
        if (search.equals("")) {
            displayList.addAll(allList);
        } else {
            displayList.addAll(SearchFilter.filterPackageLoads(allList, search));
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Index 0 is requested after the stock records load. Index 1 is requested after the server
     * accepts a batch submit.
     */
    @Override
    public void OnRefreshData(int position) {
        if (position == 0) {
            // Both adapters wrap the shared lists directly. Later changes to displayList and
            // selectedList therefore only need notifyDataSetChanged, not new adapters.
            menuAdapter = new BillListAdapter(this, displayList, R.mipmap.menu_add, true);
            menuAdapter.setListener(this);
            lvData.setAdapter(menuAdapter);
            deleteAdapter = new PackageLoadAdapter3(this, selectedList, R.mipmap.delete, true);
            deleteAdapter.setRestrictRemain(false);
            deleteAdapter.setListener(this);
            lvPostData.setAdapter(deleteAdapter);
            refreshTotals();
            pageState = buildPageState();
        } else {
            // Depending on the edition, the code builds either one pusher for all units joined
            // with "@", or one notifier per selected row. Neither object is referenced after it is
            // constructed.
            if (MenuManager.edition == InputMode.BS) {
                String msg = "";
                for (Package_load pl : selectedList) {
                    msg += pl.getUnit() + "@";
                }
                WeixinPusher pusher = new WeixinPusher(this, "已中转", "中转完成", msg, "");
            } else {
                for (Package_load pl : selectedList) {
                    WeixinNotifier weixinNotifier = new WeixinNotifier(this, pl.getUnit(), "已分流出库", AppSettings.getInstance().argConfig.getWxsendtype(), messageHelper);
                }
            }
            // The waybill numbers are joined as "A@B@" for the SMS lookup. The shipper and
            // consignee boxes each start their own query, so ticking both sends two requests.
            String msg = "";
            for (Package_load pl : selectedList) {
                msg += pl.getUnit() + "@";
            }
            if (chbShipper.isChecked()) {
                querySmsUnit(msg, true);
            }
            if (chbConsignee.isChecked()) {
                querySmsUnit(msg, false);
            }
            // The dialog cannot be cancelled, and its only button finishes the activity, so the
            // screen closes only after the user acknowledges.
            final UiDialog dlg = new UiDialog(this);
            dlg.setMessage("批量代理出库成功!");
            dlg.setCancelable(false);
            dlg.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String which) {
                    finish();
                }
            });
            dlg.show();
        }
    }


    @Override
    public void onClick(View view) {
        if (view == btnSave) {//批量代理出库按钮
            submitBatchOut();
        } else if (view == btnOk) {//手工上车按钮
            // The typed waybill text goes to manualLoad, together with the labels for its dialog.
            manualLoad(edContent.getText().toString(), "手工上车", "装车件数", "确认上车");
        } else if (view == llAll) {//全选，全不选按钮
            // The direction of select-all depends on the current tab name. On the stock tab it
            // offers to move every record into selectedList. On any other tab it offers to move
            // every record back.
            if(viewPager.getCurrentName().equals("库存记录")){
                showTransferConfirm(displayList, allList, selectedList, true, "是否将所有库存记录添加到中转清单中去?");
            }else {
                showTransferConfirm(displayList, allList, selectedList, false, "是否将所有中转清单记录移除回库存记录中去?");
            }
        } else if (view == tbCygs) {
            final CarrierSearchDialog searchDialog = new CarrierSearchDialog(this, cygsList);
            searchDialog.setSearchText(tbCygs.getText().toString());
            searchDialog.setTextInputEnabled(true);
            searchDialog.setCallback(new CarrierSearchDialog.SelectCallback() {
                @Override
                public void OnClick(Object item) {
                    // The dialog can return free text for a carrier that is not in the list; then
                    // only the name is set and the phone boxes keep their values. A cygs item
                    // fills in the name, the landline and the mobile.
                    if (item instanceof String) {
                        tbCygs.setText(item.toString());
                    } else if (item instanceof cygs) {
                        cygs carrier = (cygs) item;
                        tbCygs.setText(carrier.getGsname());
                        tbCygsTel.setText(carrier.getBtel());
                        tbCygsMb.setText(carrier.getEtel());
                    }
                }
            });
            searchDialog.show();
        } else if (view == tbOutYdDate) {//选择预到时间
            DateChooseDialog dlg = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirmed(String date, boolean confirmed) {
                    // Appends ":00" to the string the dialog returns. The result is later sent as
                    // outyddate.
                    tbOutYdDate.setText(date + ":00");
                }
            });
            dlg.setTitleText("预到时间");
            dlg.showDialog();
        } else if (view == btnRest) {//重置费用按钮
            // On confirm, clears the six per-row fee fields of every selected row to "0". The
            // entry boxes on the fee tab keep their values.
            final UiDialog dlg = new UiDialog(this);
            dlg.setMessage("确定要取消费用分摊么？取消后所有费用输入的值都将变成0");
            dlg.addPlainButton("取消");
            dlg.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String which) {
                    for (Package_load pl : selectedList) {
                        pl.setOutacc("0");
                        pl.setOutaccback("0");
                        pl.setOutaccpackage("0");
                        pl.setOutacczx("0");
                        pl.setOutacccc("0");
                        pl.setAccreduce("0");
                    }
                }
            });
            dlg.show();
        } else if (view == tvSort) {//库存列表排序
            // The sort dialog reorders displayList and updates menuAdapter.
            ListSortUtils.showSortDialog(AgentLotRecordActivity.this, displayList, menuAdapter);
        }
    }

    //region MenuItem

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh clears all three lists and resets the badge before reloading. Rows already
            // moved to selectedList come back only through the reload, as stock.
            allList.clear();
            displayList.clear();
            selectedList.clear();
            viewPager.setCornerText(tabIndex, selectedList.size() + "");
            loadOutPackageLoad("", "", "", "");
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region 批量代理出库


    /**
     * 批量代理出库
     */
    private boolean submitBatchOut() {
        // The checks run in this order: share type, carrier, controlled goods, then fees. The
        // first failure shows a toast and returns false before any request is built.
        if (shareType < 0) {
            Toast.makeText(this, "请先选择费用分摊方式...", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(tbCygs.getText().toString())) {
            Toast.makeText(this, "请先选择承运公司...", Toast.LENGTH_LONG).show();
            return false;
        }
        // When the controlled-goods setting is "1", any selected row with dfyifan above 0 blocks
        // the whole batch, unless outKonghuoControl is also "1".
        if (TextUtils.equals("1", AppSettings.getInstance().argConfig.getKonghuo())) {
            for (Package_load item : selectedList) {
                if (item.getDfyifan() > 0 && !TextUtils.equals("1", AppSettings.getInstance().argConfig.getOutKonghuoControl())) {
                    Toast.makeText(this, String.format("清单中有控货的货物(%s),无法出库!\r\n如果确定已经可以放货了,请重新提取库存!", item.getUnit()), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        // For types 1 to 4, the split is redone here from the fee boxes, which overwrites any
        // per-row fee edits. Type 5 keeps the values set in the per-row dialog.
        if (shareType < 5) {
            allocateFees();
        }

        String Unit = "";
        String Outcygstel2 = "";
        String Outbillno = "";
        String Outacc = "";
        String Accoperoutstate = "";
        String Accoperoutbackstate = "";
        String Outaccnow = "";
        String Outaccback = "";
        String Dtaddress = "";
        String Outacccc = "";
        String Outacczx = "";
        String Outaccpackage = "";
        String Accreduce = "";


        // flag and isoverOutAcc collect problems across all rows, so each toast lists every
        // offending waybill, not only the first.
        int flag = 0;
        int isoverOutAcc = 0;
        String overAccNames = "";
        String accNames = "";
        for (Package_load pl : selectedList) {
            double Accpay = TextUtils.isEmpty(pl.getOutaccback()) ? 0 : Double.parseDouble(pl.getOutaccback());
            double OutAcc = TextUtils.isEmpty(pl.getOutacc()) ? 0 : Double.parseDouble(pl.getOutacc());
            double Accarrived = TextUtils.isEmpty(pl.getAccarrived()) ? 0 : Double.parseDouble(pl.getAccarrived());
            // A rebate larger than the amount collected on delivery is rejected. For example,
            // Accarrived 300 with a rebate of 350 puts that waybill into overAccNames.
            if (Accpay > 0 && Accpay > Accarrived) {
                isoverOutAcc = 1;
                overAccNames += pl.getUnit() + ",";
            }
            // A row may carry a transfer fee or a rebate, but not both.
            if (Accpay > 0 && OutAcc > 0) {
                flag = 1;
                accNames += pl.getUnit() + ",";
            }
            // With a rebate, outacc becomes the amount collected minus the rebate, and outaccnow
            // becomes 0. For example, Accarrived 500 with a rebate of 50 gives "450" and "0".
            // Without a rebate, both take the fee itself: a fee of 120 gives "120" twice.
            if (Accpay > 0) {
                Outacc += decimalFormat.format(Accarrived - Accpay) + "@";
                Outaccnow += decimalFormat.format(0) + "@";
            } else {
                Outacc += decimalFormat.format(OutAcc) + "@";
                Outaccnow += decimalFormat.format(OutAcc) + "@";
            }
            // Each value gets a trailing "@", giving one slot per row in list order. Two rows A
            // and B give "A@B@". Empty row fields become "0".
            Unit += pl.getUnit() + "@";
            Outbillno += pl.getOutbillno() + "@";
            Outaccback += (TextUtils.isEmpty(pl.getOutaccback()) ? "0" : pl.getOutaccback()) + "@";
            Outacccc += (TextUtils.isEmpty(pl.getOutacccc()) ? "0" : pl.getOutacccc()) + "@";
            Outacczx += (TextUtils.isEmpty(pl.getOutacczx()) ? "0" : pl.getOutacczx()) + "@";
            Accreduce += (TextUtils.isEmpty(pl.getAccreduce()) ? "0" : pl.getAccreduce()) + "@";
            Outaccpackage += (TextUtils.isEmpty(pl.getOutaccpackage()) ? "0" : pl.getOutaccpackage()) + "@";
            // The address and the carrier mobile come from the form, not from the row, so they are
            // repeated once per row to keep the same slot count as the other strings.
            Dtaddress += tbFetchAddress.getText().toString() + "@";
            Outcygstel2 += tbCygsMb.getText().toString() + "@";
            Accoperoutstate += (TextUtils.isEmpty(pl.getAccoperoutstate()) ? "0" : pl.getAccoperoutstate()) + "@";
            Accoperoutbackstate += (TextUtils.isEmpty(pl.getAccoperoutbackstate()) ? "0" : pl.getAccoperoutbackstate()) + "@";
        }
        if (isoverOutAcc == 1) {
            // substring drops the trailing comma that the loop leaves behind.
            Toast.makeText(AgentLotRecordActivity.this, String.format("填写的收中转回扣金额不合理,请检查(%s)!\r\n中转回扣金额大于承运单位代收提付款总金额!", overAccNames.substring(0, overAccNames.length() - 1)), Toast.LENGTH_LONG).show();
            return false;
        }
        if (flag == 1) {
            Toast.makeText(AgentLotRecordActivity.this, String.format("列表中存在运单(%s)同时填写了\r\n中转费和中转回扣，请检查！", accNames.substring(0, accNames.length() - 1)), Toast.LENGTH_LONG).show();
            return false;
        }

        User user = AppSettings.getInstance().getCurrentUser();

        ServiceRequest2 serviceRequest = new ServiceRequest2("USP_ADD_TYD_OUT_PL_APP_V3");
        serviceRequest.putParam("unit", Unit);//运单号@运单号@运单号
        // outdate is the device's current time, taken from DateUtils2.
        serviceRequest.putParam("outdate", DateUtils2.now());
        serviceRequest.putParam("outcygs", tbCygs.getText().toString());
        serviceRequest.putParam("outcygstel1", tbCygsTel.getText().toString());
        serviceRequest.putParam("outcygstel2", Outcygstel2);//手机号码@手机号码或者手机号码@@手机号码
        serviceRequest.putParam("outacctype", "");
        serviceRequest.putParam("outbillno", Outbillno);//单号@单号@单号
        serviceRequest.putParam("accsite", user.getBSite());
        serviceRequest.putParam("webid", user.getWebid());
        serviceRequest.putParam("gettype", localMode ? "0" : "1");
        serviceRequest.putParam("outacc", Outacc);//中转费用@中转费@中转费
        serviceRequest.putParam("accoperoutstate", Accoperoutstate);//0@0@0
        serviceRequest.putParam("outaccback", Outaccback);//代理回扣@代理回扣@代理回扣
        serviceRequest.putParam("accoperoutbackstate", Accoperoutbackstate);//1@2@1
        serviceRequest.putParam("dtaddress", Dtaddress);//提货地址@提货地址@提货地址
        serviceRequest.putParam("outmadeby", user.getUsername());
        serviceRequest.putParam("outremark", tbRemark.getText().toString());
        serviceRequest.putParam("outaccnow", Outaccnow);//中转费@中转费@中转费
        serviceRequest.putParam("outaccpackage", Outaccpackage);//中转打包费@中转打包费@中转打包费
        serviceRequest.putParam("outacczx", Outacczx);//中转装卸费@中转装卸费@中转装卸费
        serviceRequest.putParam("outacccc", Outacccc);//中转仓储费@中转仓储费@中转仓储费
        serviceRequest.putParam("accreduce", Accreduce);//中转减免运费@中转减免运费@中转减免运费
        serviceRequest.putParam("accchangereason", tbAccChangeReason.getText().toString());
        serviceRequest.putParam("outhtprice", "");
        serviceRequest.putParam("outyddate", tbOutYdDate.getText().toString());

        HttpPostTask httpPostTask = new HttpPostTask(serviceRequest) {
            @Override
            public void beforeRequest() {
                messageHelper.showDialog();
            }

            @Override
            public void onResponse(String result, boolean success) {
                messageHelper.dismissDialog();
                // validate refused the request and has shown why
                if (!success && TextUtils.isEmpty(result)) {
                    return;
                }
                if (success) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(result);
                        // Success needs a JSON array whose first object has a "num" above 0. An
                        // empty array or a num of 0 shows the generic failure. Text that is not a
                        // JSON array shows the raw response.
                        if (jsonArray.size() > 0 && jsonArray.getJSONObject(0).getInteger("num") > 0) {
                            messageHelper.refreshData(1);
                        } else {
                            messageHelper.showError("批量代理出库失败...");
                        }
                    } catch (Exception ex) {
                        messageHelper.showError(result + "");
                    }
                } else {
                    messageHelper.showError(result);
                }
            }

            // When phone encryption is on (isEncrypted == 1), this replaces the plain outcygstel1
            // and outcygstel2 parameters with encrypted values. Returning false shows an error
            // first and leaves the result empty, which onResponse treats as already reported.
            @Override
            public boolean validate(ServiceRequest2 request) {
                if (AppSettings.isEncrypted != 1) { //判断是否对手机号码进行加密
                    return true;
                }
                String[] phoneNums = new String[2];
                phoneNums[0] = tbCygsTel.getText().toString().trim();
                phoneNums[1] = tbCygsMb.getText().toString().trim();
                if (AppSettings.isEncrypted != 1) { //判断是否对手机号码进行加密
                    return true;
                }
                List<EncryptionValue> encryptionValues = new ArrayList<>();
                encryptionValues.add(new EncryptionValue("outcygstel1", tbCygsTel.getText().toString().trim(), MaskTypes.mobileNum));
                encryptionValues.add(new EncryptionValue("outcygstel2", tbCygsMb.getText().toString().trim(), MaskTypes.mobileNum));
                // Calls encryptValues until it reports success, at most four times (i = 0..3). If
                // every call fails nothing is sent.
                boolean result = false;
                for (int i = 0; ; i++) {
                    result = EncryptedValueHelper.encryptValues(encryptionValues);
                    if (result == true || i == 3) {
                        // 加密成功或超过尝试次数退出循环。
                        break;
                    }
                }
                if (!result) {
                    messageHelper.showError("加密失败!");
                    return false;
                }
                // Index 1 is the mobile number because of the order of the adds above. The
                // encrypted mobile is repeated once per selected row, so outcygstel2 keeps one
                // slot per waybill like the plain form built in the loop: three rows give
                // "x@x@x@".
                String outcygstel2 = encryptionValues.get(1).value;
                String tels = "";
                for (int i = 0; i < selectedList.size(); i++) {
                    tels += outcygstel2 + "@";//手机号码@手机号码或者手机号码@@手机号码
                }
                request.putParam("outcygstel1", encryptionValues.get(0).value);
                request.putParam("outcygstel2", tels);
                return true;
            }
        };
        // Returns true once the request is built. The server's answer is handled later in
        // onResponse.
        return true;
    }
    //endregion

    //region 费用分摊

    /**
     * 费用分摊
     */
    private boolean allocateFees() {
        // Splits the five fee boxes over selectedList: transfer to outacc, packing to
        // outaccpackage, handling to outacczx, storage to outacccc, and the fifth box to
        // accreduce. It returns false, leaving the rows untouched, when nothing is selected or the
        // transfer fee is empty or 0.
        int qtyCount = 0;
        double fee = 0;
        if (selectedList.size() == 0) {
            return false;
        }
        // An empty box counts as 0. Any other text must parse as a number.
        double activityarMoney = TextUtils.isEmpty(tbAccZz.getText().toString()) ? 0 : Double.parseDouble(tbAccZz.getText().toString());
        double activityCgikfs = TextUtils.isEmpty(tbAccPackage.getText().toString()) ? 0 : Double.parseDouble(tbAccPackage.getText().toString());
        double activityClwsfs = TextUtils.isEmpty(tbAccZx.getText().toString()) ? 0 : Double.parseDouble(tbAccZx.getText().toString());
        double djf = TextUtils.isEmpty(tbAccCc.getText().toString()) ? 0 : Double.parseDouble(tbAccCc.getText().toString());
        double zdf = TextUtils.isEmpty(tbAccQita.getText().toString()) ? 0 : Double.parseDouble(tbAccQita.getText().toString());

        if (activityarMoney == 0) {
            Toast.makeText(AgentLotRecordActivity.this, "请输入中转费...", Toast.LENGTH_LONG).show();
            return false;
        }

        // The man_ copies track what is still left to hand out. Every row except the last gets its
        // rounded share, which is subtracted here. The last row takes the remainder, so the shares
        // always add back up to the entered totals despite rounding.
        double man_activityarMoney = activityarMoney;
        double man_activityCgikfs = activityCgikfs;
        double man_activityClwsfs = activityClwsfs;
        double man_djf = djf;
        double man_zdf = zdf;
        // The sum of getAccys over the selected rows, used as the denominator for type 2.
        int selectAccAll = 0;//统计运费
        for (Package_load pl : selectedList) {
            qtyCount += TextUtils.isEmpty(pl.getQty()) ? 0 : Integer.parseInt(pl.getQty());
            selectAccAll += pl.getAccys();
        }
        // Type 1 splits by piece count. For example, qty 2, 3 and 5 (total 10) with a transfer fee
        // of 100 give 20 and 30, and the last row gets 100 − 20 − 30 = 50. A row with an empty or
        // zero qty gets 0 unless it is the last row.
        if (shareType == 1) {
            for (int i = 0; i < selectedList.size(); i++) {
                Package_load pl = selectedList.get(i);
                double qty = TextUtils.isEmpty(pl.getQty()) ? 0 : Double.parseDouble(pl.getQty());
                double activityarMoney_s = 0, activityCgikfs_s = 0, activityClwsfs_s = 0, djf_s = 0, zdf_s = 0;
                if (qty != 0 && qtyCount != 0) {
                    fee = qty / qtyCount;
                } else {
                    fee = 0;
                }
                if (i == selectedList.size() - 1) {
                    zdf_s = man_zdf;
                    activityarMoney_s = man_activityarMoney;
                    activityCgikfs_s = man_activityCgikfs;
                    activityClwsfs_s = man_activityClwsfs;
                    djf_s = man_djf;
                } else {
                    // Each share is rounded to cents by NumberUtils.roundToCents. Any rounding gap
                    // ends up in the last row's remainder.
                    activityarMoney_s = (float) NumberUtils.roundToCents(activityarMoney * fee);
                    activityCgikfs_s = (float) NumberUtils.roundToCents(activityCgikfs * fee);
                    activityClwsfs_s = (float) NumberUtils.roundToCents(activityClwsfs * fee);
                    djf_s = (float) NumberUtils.roundToCents(fee * djf);
                    zdf_s = (float) NumberUtils.roundToCents(fee * zdf);
                }
                pl.setOutacc(decimalFormat.format(activityarMoney_s));
                pl.setOutaccpackage(decimalFormat.format(activityCgikfs_s));
                pl.setOutacczx(decimalFormat.format(activityClwsfs_s));
                pl.setOutacccc(decimalFormat.format(djf_s));
                pl.setAccreduce(decimalFormat.format(zdf_s));
                //零时保存分摊的值
                man_activityarMoney -= activityarMoney_s;
                man_activityCgikfs -= activityCgikfs_s;
                man_activityClwsfs -= activityClwsfs_s;
                man_djf -= djf_s;
                man_zdf -= zdf_s;
            }
        }


        // Type 2 splits each fee by the row's getAccys relative to selectAccAll. As in type 1, the
        // last row takes whatever is left.
        if (shareType == 2) {
            for (int i = 0; i < selectedList.size(); i++) {
                Package_load pl = selectedList.get(i);
                double activityarMoney_s = 0, activityCgikfs_s = 0, activityClwsfs_s = 0, djf_s = 0, zdf_s = 0;
                if (pl.getAccys() != 0 && qtyCount != 0) {
                    fee = pl.getAccys() / selectAccAll;
                } else {
                    fee = 0;
                }
                if (i == selectedList.size() - 1) {
                    zdf_s = man_zdf;
                    activityarMoney_s = man_activityarMoney;
                    activityCgikfs_s = man_activityCgikfs;
                    activityClwsfs_s = man_activityClwsfs;
                    djf_s = man_djf;
                } else {
                    activityarMoney_s = (float) NumberUtils.roundToCents(activityarMoney * fee);
                    activityCgikfs_s = (float) NumberUtils.roundToCents(activityCgikfs * fee);
                    activityClwsfs_s = (float) NumberUtils.roundToCents(activityClwsfs * fee);
                    djf_s = (float) NumberUtils.roundToCents(fee * djf);
                    zdf_s = (float) NumberUtils.roundToCents(fee * zdf);
                }
                pl.setOutacc(decimalFormat.format(activityarMoney_s));
                pl.setOutaccpackage(decimalFormat.format(activityCgikfs_s));
                pl.setOutacczx(decimalFormat.format(activityClwsfs_s));
                pl.setOutacccc(decimalFormat.format(djf_s));
                pl.setAccreduce(decimalFormat.format(zdf_s));
                //零时保存分摊的值
                man_activityarMoney -= activityarMoney_s;
                man_activityCgikfs -= activityCgikfs_s;
                man_activityClwsfs -= activityClwsfs_s;
                man_djf -= djf_s;
                man_zdf -= zdf_s;
            }
        }


        // Type 3 splits each fee equally. For example, 100 over three rows gives 33.33, 33.33, and
        // 33.34 for the last row.
        if (shareType == 3) {
            for (int i = 0; i < selectedList.size(); i++) {
                Package_load pl = selectedList.get(i);
                double activityarMoney_s = 0, activityCgikfs_s = 0, activityClwsfs_s = 0, djf_s = 0, zdf_s = 0;
                if (i == selectedList.size() - 1) {
                    activityarMoney_s = man_activityarMoney;
                    activityCgikfs_s = man_activityCgikfs;
                    activityClwsfs_s = man_activityClwsfs;
                    djf_s = man_djf;
                    zdf_s = man_zdf;
                } else {
                    activityarMoney_s = (float) NumberUtils.roundToCents(activityarMoney / selectedList.size());
                    activityCgikfs_s = (float) NumberUtils.roundToCents(activityCgikfs / selectedList.size());
                    activityClwsfs_s = (float) NumberUtils.roundToCents(activityClwsfs / selectedList.size());
                    djf_s = (float) NumberUtils.roundToCents(djf / selectedList.size());
                    zdf_s = (float) NumberUtils.roundToCents(zdf / selectedList.size());
                }
                pl.setOutacc(decimalFormat.format(activityarMoney_s));
                pl.setOutaccpackage(decimalFormat.format(activityCgikfs_s));
                pl.setOutacczx(decimalFormat.format(activityClwsfs_s));
                pl.setOutacccc(decimalFormat.format(djf_s));
                pl.setAccreduce(decimalFormat.format(zdf_s));
                //零时保存分摊的值
                man_activityarMoney -= activityarMoney_s;
                man_activityCgikfs -= activityCgikfs_s;
                man_activityClwsfs -= activityClwsfs_s;
                man_djf -= djf_s;
                man_zdf -= zdf_s;
            }
        }

        // Type 4 puts every full amount on the first row of selectedList and zeros the others.
        // Rows added through onLoadRequested go to the front, so the first row is the most
        // recently added one.
        if (shareType == 4) {
            Package_load pl = selectedList.get(0);
            pl.setOutacc(decimalFormat.format(activityarMoney));
            pl.setOutaccpackage(decimalFormat.format(activityCgikfs));
            pl.setOutacczx(decimalFormat.format(activityClwsfs));
            pl.setOutacccc(decimalFormat.format(djf));
            pl.setAccreduce(decimalFormat.format(zdf));
            for (int i = 1; i < selectedList.size(); i++) {
                pl = selectedList.get(i);
                pl.setOutacc(decimalFormat.format(0));
                pl.setOutaccpackage(decimalFormat.format(0));
                pl.setOutacczx(decimalFormat.format(0));
                pl.setOutacccc(decimalFormat.format(0));
                pl.setAccreduce(decimalFormat.format(0));
            }
        }

        // The rows' fee fields have changed, so the totals and both lists are refreshed.
        refreshSummary(selectedList);
        return true;
    }


    //endregion

    //region 扫码界面

    @SuppressWarnings("deprecation")
    private void initScanView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Moves the view pager down by 150 dp (screenDensity × 150 pixels) to make room for the
        // scan view added to scanBox.
        layoutParams.setMargins(0, (int) (AppSettings.screenDensity * 150), 0, 0);
        viewPager.setLayoutParams(layoutParams);
        LayoutInflater lay = LayoutInflater.from(this);
        scanView = lay.inflate(R.layout.layout_qr_scan_dialog, null);
        viewfinderView = (ViewfinderView) scanView.findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) scanView.findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        btnCancelScan = (ImageView) scanView.findViewById(R.id.btnCancel);
        btnCancelScan.setOnClickListener(this);
        scanBox.addView(scanView);
        // If a surface already exists, the camera opens now. Otherwise surfaceCreated or
        // surfaceChanged opens it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode. Vibration is always on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        shouldVibrate = true;
    }


    //扫描相关回调

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    //region 显示费用输入框
    private void showEditFeeDialog(final Package_load pl) {
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_oper_update_outacc, null);
        TextView labConsignee = (TextView) customView.findViewById(R.id.labConsignee);
        TextView labQty = (TextView) customView.findViewById(R.id.labQty);
        TextView labLoadQty = (TextView) customView.findViewById(R.id.labLoadQty);
        TextView labRemainQty = (TextView) customView.findViewById(R.id.labRemainQty);
        labConsignee.setText(pl.getConsignee());
        labQty.setText(pl.getQty());
        labLoadQty.setText("" + pl.getLoadqty());
        // Remaining pieces are remainqty minus loadqty; for example, 10 remaining with 4 loaded
        // shows 6.
        labRemainQty.setText("" + (pl.getRemainqty() - pl.getLoadqty()));
        final EditText tboutacc = (EditText) customView.findViewById(R.id.tboutaccback);
        final EditText tbOutAccBackOne = (EditText) customView.findViewById(R.id.tboutacc);
        final EditText tboutaccpackage = (EditText) customView.findViewById(R.id.tboutaccpackage);
        final EditText tboutacczx = (EditText) customView.findViewById(R.id.tboutacczx);
        final EditText tboutacccc = (EditText) customView.findViewById(R.id.taboutacccc);
        final EditText taboutqita = (EditText) customView.findViewById(R.id.taoutqita);
        final EditText tboutbillno = (EditText) customView.findViewById(R.id.tboutbillno);
        final CheckBox chbaccoperoutstate = (CheckBox) customView.findViewById(R.id.chbaccoperoutstate);
        final CheckBox chbaccoperoutbackstate = (CheckBox) customView.findViewById(R.id.chbaccoperoutbackstate);
        tboutacc.setText(pl.getOutaccback());
        tbOutAccBackOne.setText(pl.getOutacc());
        tboutaccpackage.setText(pl.getOutaccpackage());
        tboutacczx.setText(pl.getOutacczx());
        tboutacccc.setText(pl.getOutacccc());
        taboutqita.setText(pl.getAccreduce());
        tboutbillno.setText(pl.getOutbillno());
        chbaccoperoutstate.setChecked(pl.getAccoperoutstate().equals("1"));
        chbaccoperoutbackstate.setChecked(pl.getAccoperoutbackstate().equals("1"));

        double OutAcc = TextUtils.isEmpty(pl.getOutacc()) ? 0 : Double.parseDouble(pl.getOutacc());//分到这票的中转费之和(转出)
        double Accarrived = TextUtils.isEmpty(pl.getAccarrived()) ? 0 : Double.parseDouble(pl.getAccarrived());//中转费和收款金额，而且必须该笔收款金额>0
        // The rebate box is disabled when the row already has a transfer fee, or when nothing is
        // collected on delivery. This matches the rules checked at submit.
        if (OutAcc > 0 || Accarrived == 0) {
            tboutacc.setEnabled(false);
            tbOutAccBackOne.requestFocus();
        }

        // This watcher is attached only when the rebate is empty at opening. Typing a rebate
        // disables the fee box, and clearing it enables the box again. The fee box's watcher below
        // is always attached and does the reverse, keeping the two boxes exclusive.
        if (TextUtils.isEmpty(pl.getOutaccback())) {//第二个框判断走
            tboutacc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 0) {
                        tbOutAccBackOne.setEnabled(false);
                    } else {
                        tbOutAccBackOne.setEnabled(true);
                    }
                }
            });
        }

        tbOutAccBackOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    tboutacc.setEnabled(false);
                } else {
                    tboutacc.setEnabled(true);
                }
            }
        });

        // This block runs last and overrides the enable states set above. Type 5 enables all six
        // money boxes, including a rebate box disabled above. Any other type locks them all and
        // moves focus to the bill number, leaving only the outside bill number and the two state
        // checkboxes editable.
        if (shareType == 5) {//费用分摊里的一票运单自行设置
            tboutacc.setEnabled(true);
            tbOutAccBackOne.setEnabled(true);
            tboutaccpackage.setEnabled(true);
            tboutacczx.setEnabled(true);
            tboutacccc.setEnabled(true);
            taboutqita.setEnabled(true);
        } else {
            tboutacc.setEnabled(false);
            tbOutAccBackOne.setEnabled(false);
            tboutaccpackage.setEnabled(false);
            tboutacczx.setEnabled(false);
            tboutacccc.setEnabled(false);
            taboutqita.setEnabled(false);
            tboutbillno.requestFocus();
        }

        final UiDialog dialog = new UiDialog(this);
        dialog.setTitle("设置中转相关费用");
        dialog.setMessageVisible(false);
        dialog.setContentView(customView);
        // Auto-dismiss is off, so each button dismisses the dialog itself.
        dialog.setAutoDismiss(false);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String which) {

                dialog.dismiss();
            }
        });

        final CheckBox finalChbaccoperoutbackstate = chbaccoperoutbackstate;
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String which) {
                // Raw text is stored, including empty strings. The parsers in refreshSummary and
                // submitBatchOut read an empty field as 0.
                pl.setOutacc(tbOutAccBackOne.getText().toString());
                pl.setOutaccback(tboutacc.getText().toString());
                pl.setOutaccpackage(tboutaccpackage.getText().toString());
                pl.setOutacczx(tboutacczx.getText().toString());
                pl.setOutacccc(tboutacccc.getText().toString());
                pl.setAccreduce(taboutqita.getText().toString());
                pl.setOutbillno(tboutbillno.getText().toString());
                pl.setAccoperoutstate(chbaccoperoutstate.isChecked() ? "1" : "0");
                pl.setAccoperoutbackstate(finalChbaccoperoutbackstate.isChecked() ? "1" : "0");
                refreshSummary(selectedList);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    //endregion

    /**
     * 刷新费用信息
     *
     * @param packageLoads 输入列表
     */
    @Override
    public void refreshSummary(ArrayList<Package_load> packageLoads) {
        // Updates the corner badge at tabIndex with the selected count, then redraws both lists.
        if (viewPager != null) {
            viewPager.setCornerText(tabIndex, selectedList.size() + "");
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        if (deleteAdapter != null) {
            deleteAdapter.notifyDataSetChanged();
        }
        // The check-all box is ticked only when the visible stock list is empty and something is
        // selected. displayList can also be empty because a search found nothing.
        if (displayList.size() == 0 && selectedList.size() > 0) {
            cbCheckAll.setChecked(true);
        } else {
            cbCheckAll.setChecked(false);
        }

        double notArrivedAmount = 0;//不提付费
        double cashArrivedAmount = 0;//提付费
        double agencyFee = 0;
        double transferRebateReceivedAmount = 0;
        double transferRebateNotReceivedAmount = 0;
        double transferFeePaidAmount = 0;//中转费-已收
        double transferFeeUnpaidAmount = 0;//中转费-未收

        // Sums over the selected rows. For example, acctotal 300 with accarrived 100 adds 100 to
        // the cash-on-arrival total and 200 to the other total.
        for (Package_load pl : selectedList) {
            double accarrived = TextUtils.isEmpty(pl.getAccarrived()) ? 0 : Double.parseDouble(pl.getAccarrived());
            double outacc = TextUtils.isEmpty(pl.getOutacc()) ? 0 : Double.parseDouble(pl.getOutacc());
            double outaccback = TextUtils.isEmpty(pl.getOutaccback()) ? 0 : Double.parseDouble(pl.getOutaccback());
            cashArrivedAmount += accarrived;//提付费:开单时中收付金额
            notArrivedAmount += pl.getAcctotal() - accarrived;//非提付费：总的运费 减去 提付费
            agencyFee += TextUtils.isEmpty(pl.getAcchuikou()) ? 0 : Double.parseDouble(pl.getAcchuikou());//代理费
            // A state of "1" counts as paid or received, and any other value counts as unpaid.
            if (pl.getAccoperoutstate().equals("1")) {
                transferFeePaidAmount += outacc;
            } else {
                transferFeeUnpaidAmount += outacc;
            }
            if (pl.getAccoperoutbackstate().equals("1")) {
                transferRebateReceivedAmount += outaccback;
            } else {
                transferRebateNotReceivedAmount += outaccback;
            }
        }

        //提付运费0.0元 非提付运费0.0元 代理费0.0元 中转回扣已收0.0元 中转回扣未收0.0元
        String info = String.format("提付运费%s元 非提付运费%s元 代理费%s元 中转回扣已收%s元 中转回扣未收%s元 中转费已收%s元 中转费未收%s元",
                decimalFormat.format(cashArrivedAmount), decimalFormat.format(notArrivedAmount), decimalFormat.format(agencyFee), decimalFormat.format(transferRebateReceivedAmount),
                decimalFormat.format(transferRebateNotReceivedAmount), decimalFormat.format(transferFeePaidAmount), decimalFormat.format(transferFeeUnpaidAmount));
        labInfo.setText(info);
        labTotal.setText(formatLabel("已装："));
    }

    //region 装车

    /**
     * 装车
     *
     * @param object
     */
    @Override
    protected void onItemAction(Package_load object, int pos) {
        // pos -1 is the add action and moves the row into selectedList through onLoadRequested.
        // Any other position only refreshes the totals.
        if (pos == -1) {
            onLoadRequested(object, menuAdapter, -1, "添加");
        } else {
            refreshSummary(selectedList);
        }
    }
    //endregion

    @Override
    protected void onDestroy() {
        // The decode handler is stopped before the camera driver it reads from is closed. Then the
        // beep player is released.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
        }
        CameraManager.getInstance().closeDriver();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onDataError(String msg) {

    }

    @Override
    public void onMessage(Object e) {
        // Builds the scan view only the first time a message arrives.
        if (scanView == null) {
            initScanView();
        }
    }

    @Override
    public void onLoadRequested(final Package_load item, final BaseAdapter adapter, int type, String text) {
        // The adapter's identity decides the direction: the stock adapter adds, and the
        // selected-list adapter removes or edits.
        if (adapter == menuAdapter) {
            // Inserted at index 0, so the newest row shows first in the transfer list.
            selectedList.add(0, item);
            allList.remove(item);
            displayList.remove(item);
        } else if (adapter == deleteAdapter) {
            int titlePos = -1;

            // The text "移除" opens the remove confirmation. Any other text opens the fee editor.
            switch (text) {
                case "移除":
                    titlePos = 0;
                    break;
                default:
                    titlePos = 1;
            }
            switch (titlePos) {
                case 0:
                    final UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String which) {
                            // Removal clears the fee fields and the outside bill number before the
                            // row goes back to both stock lists.
                            item.setOutacc("0");
                            item.setOutaccpackage("0");
                            item.setOutacczx("0");
                            item.setOutacccc("0");
                            item.setAccreduce("0");
                            item.setOutbillno("");
                            selectedList.remove(item);
                            allList.add(item);
                            displayList.add(item);
                            // Also opens the scan view if it has not been built yet.
                            onMessage(item);
                            refreshSummary(selectedList);
                        }
                    });
                    dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                default:
                    showEditFeeDialog(item);
            }
        }
        // Runs straight away, before any dialog is answered. A confirmed removal refreshes again
        // inside its own button handler.
        refreshSummary(selectedList);
    }

    @Override
    public void DataToUI() {
        // tabIndex is set before the loads start, so refreshSummary updates the badge at index 2.
        tabIndex = 2;
        loadCygsInfo();
        loadOutPackageLoad("", "", "", "");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // Both surfaceChanged and surfaceCreated can fire for one surface. The hasSurface check
        // opens the camera only once.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next surface opens the camera again.
        hasSurface = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }

    //扫描结果回调
    @Override
    public void onDecodeSuccess(final Result result, Bitmap barcode) {
        playBeepAndVibrate();
        final String resultString = result.getText();
        // An empty result shows a failure toast, and the preview is not restarted.
        if (resultString.equals("")) {
            Toast.makeText(AgentLotRecordActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            // A code is handled only when it differs from the last handled code.
            if (!TextUtils.isEmpty(resultString) && !resultString.equals(lastScanResult)) {
                handleScanResult(resultString);
                lastScanResult = resultString;
            }
            // After one second, the timer thread posts restartPreview to captureHandler, so it
            // runs on that handler's thread. The null check is made when the timer fires.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (captureHandler != null) {
                        captureHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                captureHandler.restartPreview();
                            }
                        });
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.clearResult();
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    //region 扫码相关函数
// ====================================================== start

    private void initCamera(SurfaceHolder surfaceHolder) {
        // On an open failure the message is shown and the method returns before the handler is
        // created, so decoding waits for a later surface callback.
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        // The decode handler is created once and reused when the camera opens again.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }


    /**
     * 初始化音频播放
     */
    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            // While this screen is showing, the volume keys control the music stream, which is
            // where the beep plays.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // The beep plays at a tenth of full volume on both channels.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // After a load failure the player stays null, so playBeepAndVibrate skips the
                // sound but still vibrates.
                beepPlayer = null;
            }
        }
    }

    /**
     * 播放提示音并振动
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (shouldVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms after each decode.
            vibrator.vibrate(200L);
        }
    }

    // ====================================end


    private void querySmsUnit(String unit, boolean isSender) {
        // unit_1 carries the "@"-joined waybill list. The callback sends SMS to shippers or
        // consignees, as isSender says.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SMS_UNIT_APP_V3");
        request.putParam("unit_1", unit);
        new ApiClient().postRequest(request, new SmsQueryCallback(this, isSender));
    }
//endregion

}
