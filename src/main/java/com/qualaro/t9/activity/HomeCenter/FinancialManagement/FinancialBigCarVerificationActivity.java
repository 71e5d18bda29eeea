/*
 * Android screen that records one expenditure write-off for a driver-related amount. It collects a
 * direction, up to four levels of subject, a summary and optional receipt, invoice and cheque
 * numbers, then posts them with the amount taken from the launching intent. onCreate reads the
 * extras, InitUI binds the views and shows the total, and DataToUI wires the clicks and sends
 * three lookup requests with indices 0 to 2. sendRequest parses each reply into a field and calls
 * refreshData with that index; OnRefreshData, the helper's registered refresh listener, turns the
 * lists into picker data or prefilled subjects. The subject pickers and findChildKm all read the
 * shared kmModels list, and confirming calls saveAccount, whose request index 3 ends the screen
 * with RESULT_OK on success.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Verification.DirectionModel;
import com.qualaro.t9.model.Verification.KmFiltrationModel;
import com.qualaro.t9.model.Verification.KmModel;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.WGClearEditText;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FinancialBigCarVerificationActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {
    /**
     * Created in InitUI and used by every sendRequest callback, so no request may be sent before
     * InitUI has run.
     */
    private MessageHelper loadingHelper;
    /**
     * Each of these four names is passed to ServiceRequest2 to pick the server call, and each is
     * paired with a fixed request index in sendRequest: 3, 1, 2 and 0 in declaration order.
     */
    private static final String KM_SHRINK_USP = "USP_ADD_ACCOUNT_FOR_KM_LAN_APP_V3";//添加账目核销数据
    private static final String GET_KM_USP = "QSP_GET_KM_APP_V3";//获取所有核销科目
    private static final String GET_HEXIAO_KM_USP = "QSP_GET_KM_FOR_HEXIAO_BY_XM_APP_V3";//获取核销科目过滤
    private static final String DIRECTION_USP = "QSP_GET_DIRECTION_APP_V3";//获取去向

    /**
     * In onClick a true value hides the shrink content and shows the down icon, and false shows
     * the content with the up icon. The first tap therefore turns the content visible.
     */
    private boolean shrinkExpanded = true;
    /**
     * Intent extras read in onCreate; functionName chooses the total formula, the confirm dialog
     * branch and the xmtype sent by saveAccount.
     */
    private String functionName = "";
    private String accLeft = "";
    private String accUnpaid = "";
    private String accSite = "";
    private String accWebId = "";
    private String inoNeFlag = "";
    /**
     * Read from the intent only for the three 到付司机 names and sent only for them; it stays "0"
     * otherwise.
     */
    private String accArrived = "0";
    private String vehicleId = "";
    /**
     * Set to "0" or "1" by the remaining-balance dialog in onClick just before saveAccount, and
     * sent as isaccback only for the three 到付司机 names.
     */
    private String accBackFlag = "0";
    private EditText directionEdit;
    private EditText subjectOneEdit;
    private ImageView subjectOneIcon;
    private EditText subjectTwoEdit;
    private ImageView subjectTwoIcon;
    private EditText subjectThreeEdit;
    private ImageView subjectThreeIcon;
    private EditText subjectFourEdit;
    private ImageView subjectFourIcon;
    private WGClearEditText abstractEdit;
    private RelativeLayout shrinkNumLayout;
    private ImageView shrinkNumIcon;
    private LinearLayout shrinkNumContent;
    private WGClearEditText receiptEdit;
    private WGClearEditText invoiceEdit;
    private WGClearEditText chequeEdit;
    private TextView accTotalText;
    private LinearLayout confirmLayout;

    //去向
    private ArrayList<DirectionModel> directions = new ArrayList<>();
    /**
     * Display strings filled from directions when reply 0 is handled, and handed to showPicker
     * when the direction field is tapped.
     */
    private ArrayList<String> directionNames = new ArrayList<>();
    //所有核销科目
    private ArrayList<KmModel> kmModels = new ArrayList<>();
    /**
     * Filled by OnRefreshData from kmModels, grouped by the parent ID of each entry; entries with
     * other parent IDs are not added to any list.
     */
    private ArrayList<String> level1Names = new ArrayList<>();
    private ArrayList<String> level2Names = new ArrayList<>();
    private ArrayList<String> level3Names = new ArrayList<>();
    private ArrayList<String> level4Names = new ArrayList<>();
    private ArrayList<String> level5Names = new ArrayList<>();
    //大车费核销科目过滤
    private ArrayList<KmFiltrationModel> kmFiltrations = new ArrayList<>();

    /**
     * "#.##" keeps at most two decimals, drops trailing zeros and adds no grouping, so 1200.0
     * becomes "1200" and 799.456 becomes "799.46". The decimal separator is always a dot,
     * whatever the default locale.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * 去向
     */
    private void loadDirections() {
        // Sent with index 0 and no parameters; its reply replaces directions.
        ServiceRequest2 request = new ServiceRequest2(DIRECTION_USP);
        sendRequest(request, 0);
    }

    /**
     * 获取大车费核销的过滤科目
     */
    private void loadHexiaoKm() {
        ServiceRequest2 request = new ServiceRequest2(GET_HEXIAO_KM_USP);
        // The user's site code limits the subjects returned; the xm value asks for the filter row
        // of this write-off item.
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("xm", "大车费核销");
        sendRequest(request, 2);
    }

    /**
     * 获取核销科目表数据
     */
    private void loadKm() {
        ServiceRequest2 request = new ServiceRequest2(GET_KM_USP);
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        // Index 1 makes sendRequest store the reply in kmModels, which the four subject pickers
        // and findChildKm search later.
        sendRequest(request, 1);
    }

    @Override
    public void DataToUI() {
        shrinkNumLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        directionEdit.setOnClickListener(this);
        subjectOneIcon.setOnClickListener(this);
        subjectTwoIcon.setOnClickListener(this);
        subjectThreeIcon.setOnClickListener(this);
        subjectFourIcon.setOnClickListener(this);

        //去向请求
        loadDirections();
        //核销科目请求
        loadKm();
        //核销科目过滤请求
        loadHexiaoKm();
    }

    /**
     * Binds the view fields and computes the displayed total, so onCreate reads the intent extras
     * before calling it. Several title views are looked up only as locals.
     */
    public void InitUI() {
        // 去向
        TextView directionTitleText = (TextView) findViewById(R.id.tvDirection);
        directionEdit = (EditText) findViewById(R.id.etDirection);
        // 一级科目
        TextView subjectOneTitleText = (TextView) findViewById(R.id.tvSubjectOne);
        LinearLayout subjectOneLayout = (LinearLayout) findViewById(R.id.llSubjectOne);
        subjectOneEdit = (EditText) findViewById(R.id.etSubjectOne);
        subjectOneIcon = (ImageView) findViewById(R.id.ivSubjectOne);
        // 二级科目
        TextView subjectTwoTitleText = (TextView) findViewById(R.id.tvSubjectTwo);
        LinearLayout subjectTwoLayout = (LinearLayout) findViewById(R.id.llSubjectTwo);
        subjectTwoEdit = (EditText) findViewById(R.id.etSubjectTwo);
        subjectTwoIcon = (ImageView) findViewById(R.id.ivSubjectTwo);
        // 三级科目
        TextView subjectThreeTitleText = (TextView) findViewById(R.id.tvSubjectThree);
        LinearLayout subjectThreeLayout = (LinearLayout) findViewById(R.id.llSubjectThree);
        subjectThreeEdit = (EditText) findViewById(R.id.etSubjectThree);
        subjectThreeIcon = (ImageView) findViewById(R.id.ivSubjectThree);
        // 四级科目
        TextView subjectFourTitleText = (TextView) findViewById(R.id.tvSubjectFour);
        LinearLayout subjectFourLayout = (LinearLayout) findViewById(R.id.llSubjectFour);
        subjectFourEdit = (EditText) findViewById(R.id.etSubjectFour);
        subjectFourIcon = (ImageView) findViewById(R.id.ivSubjectFour);
        // 摘要
        TextView abstractTitleText = (TextView) findViewById(R.id.tvAbstract);
        abstractEdit = (WGClearEditText) findViewById(R.id.etAbstract);
        // 收缩区域
        shrinkNumLayout = (RelativeLayout) findViewById(R.id.rlShrinkNum);
        TextView shrinkNumTitleText = (TextView) findViewById(R.id.tvShrinkNum);
        shrinkNumIcon = (ImageView) findViewById(R.id.ivShrinkNum);
        shrinkNumContent = (LinearLayout) findViewById(R.id.llShrinkNum);
        // 收据
        TextView receiptTitleText = (TextView) findViewById(R.id.tvReceipt);
        receiptEdit = (WGClearEditText) findViewById(R.id.etReceipt);
        // 发票
        TextView invoiceTitleText = (TextView) findViewById(R.id.tvInvoice);
        invoiceEdit = (WGClearEditText) findViewById(R.id.etInvoice);
        // 支票
        TextView chequeTitleText = (TextView) findViewById(R.id.tvCheque);
        chequeEdit = (WGClearEditText) findViewById(R.id.etCheque);
        // 合计
        accTotalText = (TextView) findViewById(R.id.tvAccTotal);
        // 确认
        TextView confirmTitleText = (TextView) findViewById(R.id.tvConfirm);
        confirmLayout = (LinearLayout) findViewById(R.id.llConfirm);

        // Registering this activity as the refresh listener is what routes each refreshData index
        // from sendRequest to OnRefreshData.
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);


        // For these six names the total is unpaid minus remaining, e.g. accUnpaid "1500" and
        // accLeft "300.5" give 1199.5, shown as "1199.5". For any other name only accUnpaid is
        // shown, e.g. "1500" shows "1500". An empty value counts as 0, and a non-numeric one makes
        // parseDouble throw inside onCreate's try block.
        if (functionName.equals("现付司机") || functionName.equals("到付司机1") ||
                functionName.equals("到付司机2") || functionName.equals("到付司机3") ||
                functionName.equals("回单付司机") || functionName.equals("油卡金额")) {
            double total = (TextUtils.isEmpty(accUnpaid) ? 0 : Double.parseDouble(accUnpaid))
                    - (TextUtils.isEmpty(accLeft) ? 0 : Double.parseDouble(accLeft));
            accTotalText.setText(decimalFormat.format(total));
        } else {
            double total = TextUtils.isEmpty(accUnpaid) ? 0 : Double.parseDouble(accUnpaid);
            accTotalText.setText(decimalFormat.format(total));
        }
    }

    @Override
    public void OnRefreshData(int cmdIndex) {
        switch (cmdIndex) {
            case 0:
                // Names are appended, not replaced, so the list grows again if reply 0 is handled
                // more than once.
                for (int i = 0; i < directions.size(); i++) {
                    directionNames.add(directions.get(i).getDirection());
                }
                break;
            case 1:
                // Only the subject names (getKmmc) are kept, sorted into the level lists by parent
                // ID; parent ID 0 goes to level1Names.
                for (KmModel kmModel : kmModels) {
                    int parentID = kmModel.getParentID();
                    switch (parentID) {
                        case 13:
                            level2Names.add(kmModel.getKmmc());
                            break;
                        case 12:
                            level3Names.add(kmModel.getKmmc());
                            break;
                        case 11:
                            level4Names.add(kmModel.getKmmc());
                            break;
                        case 10:
                            level5Names.add(kmModel.getKmmc());
                            break;
                        case 0:
                            level1Names.add(kmModel.getKmmc());
                            break;
                    }
                }
                break;
            case 2:
                // Only the first filtration row is used. Each non-empty km value overwrites that
                // subject field, and empty ones leave whatever the field already holds.
                if (kmFiltrations != null && kmFiltrations.size() > 0) {
                    KmFiltrationModel kmFiltration = kmFiltrations.get(0);
                    String km1 = kmFiltration.getKm1();
                    String km2 = kmFiltration.getKm2();
                    String km3 = kmFiltration.getKm3();
                    String km4 = kmFiltration.getKm4();
                    if (km1 != null && !TextUtils.isEmpty(km1)) {
                        subjectOneEdit.setText(km1);
                    }
                    if (km2 != null && !TextUtils.isEmpty(km2)) {
                        subjectTwoEdit.setText(km2);
                    }
                    if (km3 != null && !TextUtils.isEmpty(km3)) {
                        subjectThreeEdit.setText(km3);
                    }
                    if (km4 != null && !TextUtils.isEmpty(km4)) {
                        subjectFourEdit.setText(km4);
                    }
                }
                break;
            case 3:
                // Reached only when the save reply's num is above 0; RESULT_OK lets the launching
                // screen know the write-off was stored.
                Toast.makeText(FinancialBigCarVerificationActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap flips shrinkExpanded and then applies it: true hides the receipt, invoice and
        // cheque block, and false shows it.
        if (v == shrinkNumLayout) {
            shrinkExpanded = !shrinkExpanded;
            if (shrinkExpanded) {
                shrinkNumIcon.setImageResource(R.mipmap.icon_down2_h2);
                shrinkNumContent.setVisibility(View.GONE);
            } else {
                shrinkNumIcon.setImageResource(R.mipmap.icon_upward_h2);
                shrinkNumContent.setVisibility(View.VISIBLE);
            }
        } else if (v == confirmLayout) { //确认
            // Values are trimmed and declared final so the dialog listeners below can pass them to
            // saveAccount after the user answers.
            final String direction = directionEdit.getText().toString().trim();
            final String subjectOne = subjectOneEdit.getText().toString().trim();
            final String subjectTwo = subjectTwoEdit.getText().toString().trim();
            final String subjectThree = subjectThreeEdit.getText().toString().trim();
            final String subjectFour = subjectFourEdit.getText().toString().trim();
            final String abstractt = abstractEdit.getText().toString().trim();
            final String receipt = receiptEdit.getText().toString().trim();
            final String invoice = invoiceEdit.getText().toString().trim();
            final String cheque = chequeEdit.getText().toString().trim();
            // Only direction and the first two subject levels are required; levels three and four,
            // the summary and the document numbers may be empty.
            if (TextUtils.isEmpty(direction)) {
                Toast.makeText(this, "请选择或输入去向", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(subjectOne)) {
                Toast.makeText(this, "请选择或输入一级科目", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(subjectTwo)) {
                Toast.makeText(this, "请选择或输入二级科目", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only for the three 到付司机 names with a positive remaining balance, e.g. accLeft "200",
            // is the user asked whether that balance goes into the return-freight fee. Both
            // answers save, differing only in the accBackFlag they set first. Otherwise a plain
            // confirm dialog saves only on 确认.
            if (functionName.equals("到付司机1") || functionName.equals("到付司机2") || functionName.equals("到付司机3")) {
                double acc = TextUtils.isEmpty(accLeft) ? 0 : Double.parseDouble(accLeft);
                if (acc > 0) {
                    UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("到付金额还有余额是否将余额放入到回付大车费里面");
                    dialog.setNegativeButton("否", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String text) {
                            accBackFlag = "0";
                            saveAccount(direction, subjectOne, subjectTwo, subjectThree, subjectFour, abstractt, receipt, invoice, cheque);
                        }
                    });
                    dialog.setPositiveButton("确认", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String text) {
                            accBackFlag = "1";
                            saveAccount(direction, subjectOne, subjectTwo, subjectThree, subjectFour, abstractt, receipt, invoice, cheque);
                        }
                    });
                    dialog.show();
                }else{
                    UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("是否确认核销");
                    dialog.setNegativeButton("否", new UiDialog.OnButtonClickListener() {
                        // Choosing 否 only closes the dialog, so nothing is saved.
                        @Override
                        public void onButtonClick(UiDialog dialog, String text) {

                        }
                    });
                    dialog.setPositiveButton("确认", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String text) {
                            saveAccount(direction, subjectOne, subjectTwo, subjectThree, subjectFour, abstractt, receipt, invoice, cheque);
                        }
                    });
                    dialog.show();
                }
            } else {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否确认核销");
                dialog.setNegativeButton("否", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {

                    }
                });
                dialog.setPositiveButton("确认", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {
                        saveAccount(direction, subjectOne, subjectTwo, subjectThree, subjectFour, abstractt, receipt, invoice, cheque);
                    }
                });
                dialog.show();
            }
        } else if (v == directionEdit) {
            showPicker(directionEdit, directionNames);
        } else if (v == subjectOneIcon) {
            // Only entries with level 0 are offered as first-level subjects; an empty kmModels
            // gives an empty picker instead of returning early.
            ArrayList<KmModel> mModelList = new ArrayList<>();
            if (kmModels != null) {
                for (KmModel kmModel : kmModels) {
                    if (kmModel.getThelevel() == 0) {
                        mModelList.add(kmModel);
                    }
                }
            }
            SearchSingleDialog dlg = new SearchSingleDialog<>(this);
            dlg.setItems(mModelList);
            dlg.setSearchable(true);
            dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    if (item instanceof KmModel) {
                        // The item's toString text is shown in the field and also used as the name
                        // passed to findChildKm, so it must equal the entry's getKmmc value for
                        // the child lookup to match.
                        String km = item.toString();
                        subjectOneEdit.setText(km);
                        // Picking a first-level subject prefills level two with its first child,
                        // if it has one, and clears levels three and four so no deeper choice from
                        // another branch is left.
                        ArrayList<KmModel> models = findChildKm(0, km);
                        if (models != null && models.size() > 0) {
                            subjectTwoEdit.setText(models.get(0).getKmmc());
                        }
                        subjectThreeEdit.setText("");
                        subjectFourEdit.setText("");
                    }
                }
            });
            dlg.show();
        } else if (v == subjectTwoIcon) {
            // Children are looked up by the text now in the level-one field, typed or picked. If
            // that text has no children the tap does nothing.
            ArrayList<KmModel> kmModelList = findChildKm(0, subjectOneEdit.getText().toString());
            if (kmModelList == null || kmModelList.size() <= 0) {
                return;
            }
            SearchSingleDialog dlg = new SearchSingleDialog<>(this);
            dlg.setItems(kmModelList);
            dlg.setSearchable(true);
            dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    String km = item.toString();
                    subjectTwoEdit.setText(item.toString());
                    // The same cascade one level down: level three gets the first child of the
                    // chosen level-one entry or is cleared, and level four is always cleared.
                    ArrayList<KmModel> models = findChildKm(1, km);
                    String km3 = "";
                    if (models != null && models.size() > 0) {
                        km3 = models.get(0).getKmmc();
                    }
                    subjectThreeEdit.setText(km3);
                    subjectFourEdit.setText("");
                }
            });
            dlg.show();
        } else if (v == subjectThreeIcon) {
            // Level-one entries are those whose parent is a level-0 entry, so the current
            // level-two text is searched at level 1.
            ArrayList<KmModel> kmModelList3 = findChildKm(1, subjectTwoEdit.getText().toString());
            if (kmModelList3 == null || kmModelList3.size() <= 0) {
                return;
            }
            SearchSingleDialog dlg = new SearchSingleDialog<>(this);
            dlg.setItems(kmModelList3);
            dlg.setSearchable(true);
            dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    subjectThreeEdit.setText(item.toString());
                    String km = item.toString();
                    // Level four is set to the first child of the chosen entry, or cleared when it
                    // has none.
                    ArrayList<KmModel> models = findChildKm(2, km);
                    String km4 = "";
                    if (models != null && models.size() > 0) {
                        km4 = models.get(0).getKmmc();
                    }
                    subjectFourEdit.setText(km4);
                }
            });
            dlg.show();
        } else if (v == subjectFourIcon) {
            // Level four is the deepest field, so picking here changes no other field.
            ArrayList<KmModel> kmModelList4 = findChildKm(2, subjectThreeEdit.getText().toString());
            if (kmModelList4 == null || kmModelList4.size() <= 0) {
                return;
            }
            SearchSingleDialog dlg = new SearchSingleDialog<>(this);
            dlg.setItems(kmModelList4);
            dlg.setSearchable(true);
            dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    subjectFourEdit.setText(item.toString());
                }
            });
            dlg.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_financial_big_car_verification);
            functionName = getIntent().getStringExtra("functionName");
            getIntent().getStringExtra("acc");
            accLeft = getIntent().getStringExtra("accLeft");
            accUnpaid = getIntent().getStringExtra("accUnpaid");
            accSite = getIntent().getStringExtra("accSite");
            accWebId = getIntent().getStringExtra("accWebId");
            inoNeFlag = getIntent().getStringExtra("inoNeFlag");
            // The arrival amount and the id sent as vehicleid are read only for these three names;
            // other names keep accArrived at "0" and vehicleId empty.
            if (functionName.equals("到付司机1") || functionName.equals("到付司机2") || functionName.equals("到付司机3")) {
                accArrived = getIntent().getStringExtra("accArrived");
                vehicleId = getIntent().getStringExtra("id");
            }
            setTitle("确认核销");
            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 添加数据
     */
    public void saveAccount(String direction, String subjectOne, String subjectTwo, String subjectThree, String subjectFour, String abstractt, String receipt, String invoice, String cheque) {
        String bcode = AppSettings.getInstance().getLineCodeOf(AppSettings.getInstance().getCurrentUser().getBSite());
        String webCode = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getLoginwebid());
        /**核销（付款）金额 = 未付款总金额 - 余额*/
        double acc = (TextUtils.isEmpty(accUnpaid) ? 0 : Double.parseDouble(accUnpaid)) - (TextUtils.isEmpty(accLeft) ? 0 : Double.parseDouble(accLeft));
        String account = decimalFormat.format(acc); //核销（付款）金额
        // Several fields carry a trailing "@", e.g. inoNeFlag "X" gives "X@". A null inoNeFlag
        // gives "null@" through string concatenation.
        String unit = inoNeFlag + "@";

        /**带"@"的数据*/
        String acchx = decimalFormat.format(acc) + "@";// 核销（付款）金额
        // The remaining balance is formatted the same way, e.g. "300.50" becomes "300.5@", and an
        // empty accLeft becomes "0@".
        String accleft = decimalFormat.format(TextUtils.isEmpty(accLeft) ? 0 : Double.parseDouble(accLeft)) + "@";//余额

        ServiceRequest2 request = new ServiceRequest2(KM_SHRINK_USP);
        request.putParam("parent", subjectOne);//父级科目名称
        request.putParam("child", subjectTwo);//子级科目名称
        request.putParam("content", abstractt);//摘要
        // The current time in 24-hour form to the minute, formatted with the device's default
        // locale.
        request.putParam("billdate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));//当前系统日期及时间
        request.putParam("account", account);//金额
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());//当前用户
        request.putParam("accsite", accSite);
        request.putParam("accwebid", accWebId);
        request.putParam("inouttype", "支出");
        request.putParam("billtype", direction);//去向
        request.putParam("child2", subjectThree);
        request.putParam("bcode", bcode);//线路代码
        request.putParam("webcode", webCode);//网点编码
        request.putParam("unit", unit);

        // Maps the launching function name to the item type sent as xmtype. The three 到付司机 names
        // share one type, two names send an empty string, and any other name sends no xmtype at
        // all.
        if (functionName.equals("现付司机")) {
            request.putParam("xmtype", "预付大车费");
        } else if (functionName.equals("到付司机1")) {
            request.putParam("xmtype", "到付大车费");
        } else if (functionName.equals("到付司机2")) {
            request.putParam("xmtype", "到付大车费");
        } else if (functionName.equals("到付司机3")) {
            request.putParam("xmtype", "到付大车费");
        } else if (functionName.equals("回单付司机")) {
            request.putParam("xmtype", "回付大车费");
        } else if (functionName.equals("油卡金额")) {
            request.putParam("xmtype", "油卡金额");
        } else if (functionName.equals("司机减款费用")) {
            request.putParam("xmtype", "扣款大车");
        } else if (functionName.equals("司机增加费用")) {
            request.putParam("xmtype", "奖励大车");
        } else if (functionName.equals("大车装卸费用")) {
            request.putParam("xmtype", "大车费(装卸)");
        } else if (functionName.equals("大车接货费用")) {
            request.putParam("xmtype", "大车费(接货)");
        } else if (functionName.equals("大车其他费用")) {
            request.putParam("xmtype", "大车费(其他)");
        } else if (functionName.equals("大车落地费用")) {
            request.putParam("xmtype", "");
        } else if (functionName.equals("司机代收运费")) {
            request.putParam("xmtype", "");
        }
        request.putParam("sjno", receipt);//收据
        request.putParam("fpno", invoice);//发票
        request.putParam("zpno", cheque);//支票
        request.putParam("numbers", "1");
        request.putParam("acchx", acchx);//核销金额
        request.putParam("accleft", accleft);//余额
        request.putParam("sendinoneflag", "无@");
        // vehicleid, accarrived and isaccback are sent only for the three 到付司机 names, so those
        // requests depend on the extras read in onCreate and on the dialog choice in onClick.
        if (functionName.equals("到付司机1") || functionName.equals("到付司机2") || functionName.equals("到付司机3")) {
            request.putParam("vehicleid", vehicleId);
        }
        request.putParam("child3", subjectFour);
        // Both vehicle write-off location fields repeat accsite and accwebid.
        request.putParam("vehiclehxsite", accSite);//同accsite传值
        request.putParam("vehiclehxwebid", accWebId);//同accwebid传值
        if (functionName.equals("到付司机1") || functionName.equals("到付司机2") || functionName.equals("到付司机3")) {
            request.putParam("accarrived", accArrived);
            request.putParam("isaccback", accBackFlag);
        }
        // Index 3 makes sendRequest check the reply's num value and, on success, route to
        // OnRefreshData case 3.
        sendRequest(request, 3);
    }

    /**
     * Each call builds its own ApiClient and shows the loading dialog when the call starts. On
     * success the dialog is dismissed and the reply is handled by the index passed back to the
     * callback, which is the one given here. A failure shows its message and changes no field.
     */
    private void sendRequest(ServiceRequest2 request, int cmdIndex) {
        ApiClient client = new ApiClient();
        client.postParsWithCode(request.buildJson(), cmdIndex, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(msg);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String content, int cmdIndex1) {
                loadingHelper.dismissDialog();
                switch (cmdIndex1) {
                    case 0:
                        try {
                            // A parse failure leaves the previous list in place and shows the
                            // exception message instead of calling refreshData.
                            directions = (ArrayList<DirectionModel>) JSON.parseArray(content, DirectionModel.class);
                            loadingHelper.refreshData(0);
                        } catch (Exception e) {
                            loadingHelper.showError(e.getMessage());
                        }
                        break;
                    case 1:
                        try {
                            kmModels = (ArrayList<KmModel>) JSON.parseArray(content, KmModel.class);
                            loadingHelper.refreshData(1);
                        } catch (Exception e) {
                            loadingHelper.showError(e.getMessage());

                        }
                        break;
                    case 2:
                        try {
                            kmFiltrations = (ArrayList<KmFiltrationModel>) JSON.parseArray(content, KmFiltrationModel.class);
                            loadingHelper.refreshData(2);
                        } catch (Exception e) {
                            loadingHelper.showError(e.getMessage());
                        }
                        break;
                    case 3:
                        try {
                            // The save reply is read as an array whose first object holds an
                            // integer num. A value above 0 counts as saved, anything else shows
                            // the raw reply. An empty array, a missing num or a non-array reply
                            // throws and also shows the raw content.
                            JSONArray jsonArray = JSON.parseArray(content);
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            int num = jsonObject.getInteger("num").intValue();
                            if (num > 0) {
                                loadingHelper.refreshData(3);
                            } else {
                                loadingHelper.showError("保存失败" + content);
                            }
                        } catch (Exception ex) {
                            loadingHelper.showError(content);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shared by the direction field only; the chosen item's text replaces the field's content. The
     * field can still be typed into, since confirm accepts any non-empty text.
     */
    private void showPicker(final EditText editText, ArrayList<String> mArrayList) {
        SearchSingleDialog dlg = new SearchSingleDialog<>(this);
        dlg.show();
        dlg.setItems(mArrayList);

        dlg.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object item) {
                editText.setText(item.toString());
            }
        });
    }

    // 查找指定级别中名称为text的科目，返回其子科目
    private ArrayList<KmModel> findChildKm(int index, String text) {
        // Works in two passes. The first finds the first entry at the given level whose name
        // equals text, and the second collects every entry whose parent ID is that entry's ID. For
        // example, with {ID 5, level 0, "A"} and {ID 9, parent 5, "B"}, findChildKm(0, "A")
        // returns [B]. With duplicate names only the first match is used. If nothing matches,
        // parentID stays -1 and only entries whose parent ID is -1 are returned.
        ArrayList<KmModel> kmModelList = new ArrayList<>();
        long parentID = -1;
        for (KmModel model : kmModels) {
            if (model.getThelevel() == index && model.getKmmc().equals(text)) {
                parentID = model.ID;
                break;
            }
        }
        for (KmModel model : kmModels) {
            if (model.getParentID() == parentID) {
                kmModelList.add(model);
            }
        }
        return kmModelList;
    }
}
