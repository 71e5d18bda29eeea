/*
 * Sets up the order-entry ("kaidan") form: it decides how the date, the piece count and the bill
 * number may be entered, records the next number for range-style bill numbers, and shows, hides,
 * reorders and stripes the form rows. initInputs reads the shared settings (AppSettings, arg)
 * together with the fields mode, editMode, submitDirect, companyCode and snapshot, and narrows the
 * input types of edUnit and edBillno. applyFieldVisibility walks the configured field list in
 * fieldManager.hiddenFields, toggles rows and sets the infoSwapped, shipperSwapped,
 * consigneeSwapped and company-enabled flags, then colors the rows. fillBillnoRange reads the bill
 * number and the site fields and passes the next range value to recordBillCode.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.LoadingDialog;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.WGClearEditText;
import java.text.SimpleDateFormat;

/**
 * Acts as its own click listener, as the PriceCallback for pricing results and as the ScanListener
 * for PDA scans, so those callbacks all reach this one instance and its shared form state.
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {
    private View shipperLayout;
    private View shipperPhoneLayout;
    private View shipperMobileLayout;
    private View consigneeCompanyLayout;
    private View shipperCompanyLayout;
    private View shipperAddressLayout;
    private View consigneePhoneLayout;
    private TableRow bankCardRow;
    private TableRow bankCardDetailRow;
    private TableRow idCardRow;
    private TableRow fetchRow;
    private TableRow localExpenseRow;
    private TableRow consigneeIdRow;
    private TableRow paymentRow;
    private TableRow modifiedRemarkRow;
    private TableRow extraRow;
    private TableRow zxgroupRow;
    private View consigneeMbLayout;
    private KDGridView goodsGrid;
    private KDGridView choiceGrid;
    private TableRow carFollowingRow;
    @DbColumn(DBName = "billno", ID = R.id.billno)
    private WGClearEditText edBillno;
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;
    /**
     * Unlike the other bound fields, this one carries only a column name and no view ID.
     */
    @DbColumn(DBName = "ewebid")
    private EditText edEwebid;
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;
    @DbColumn(DBName = "zxgroup", ID = R.id.edZxgroup)
    private EditText edZxgroup;
    private EditText edInput;
    private OrderFieldHelper fieldManager;
    private LoadingDialog loadingDialog;
    private Button photoButton;
    private View addrLayout;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");  //运单日期格式
    private Arg arg;
    private boolean shipperCompanyEnabled;//发货单位是否启用
    private boolean consigneeCompanyEnabled;//收货单位是否启用
    private boolean infoSwapped;//收发货信息位置是否对换
    private boolean shipperSwapped;//发货人和单位位置是否对换
    private boolean consigneeSwapped;//收货人和单位位置是否对换
    private boolean submitDirect;
    /**
     * Values tested in this class are 0, 2, 3, 5, 6 and 8. Mode 2 forces submitDirect on and free
     * unit entry, mode 5 enables the company and snapshot specific unit rules, and modes 6 and 8
     * show the modified-remark row.
     */
    private int mode;
    private int editMode;
    private KuaiZhao snapshot;
    private String companyCode;
    /**
     * Starts from arg.getUnitgentype() and may be rewritten in initInputs. With submitDirect set,
     * values 1 and 5 make the piece count non-typeable.
     */
    private int unitGenType; //件数生成方式
    /**
     * Recomputed on every initInputs call: true only for mode 5 with company code 81580 or 57187.
     */
    private boolean isSpecialDaiban;
    /**
     * Reused for the ewebid field when MenuManager enables it, so that field reacts to touch the
     * same way as the start-site field.
     */
    private View.OnTouchListener bsiteTouchListener;

    private void initInputs() {
        // 初始化运单显示的日期格式
        AppSettings.getInstance();
        // The default label comes before "年月日" with no break, so any unrecognized date type falls
        // through to the full yyyyMMdd format.
        switch (AppSettings.argConfig.getDatetype()) {
            default:
            case "年月日":
                dateFormat = new SimpleDateFormat("yyyyMMdd");
                break;
            case "月日":
                dateFormat = new SimpleDateFormat("MMdd");
                break;
            case "日":
                dateFormat = new SimpleDateFormat("dd");
                break;
        }

        unitGenType = arg.getUnitgentype();
        int billNoConfig = arg.getBillnostyle();

        // BS 版本下根据开单方式及公司调整件数生成方式
        if (MenuManager.edition == InputMode.BS) {
            // In the BS edition, method 3 becomes method 1 for modes 0, 3 and 5. For example,
            // unitGenType 3 with mode 0 becomes 1, which then locks edUnit if submitDirect is set.
            if (unitGenType == 3) {
                if (mode == 0 || mode == 3 || mode == 5) {
                    unitGenType = 1;
                }
            }

            // The following mode-5 rules each force method 0, so a scanned snapshot (isscan == 1)
            // or one of these two company codes overrides the remap above.
            if (mode == 5 && companyCode.equals("81786")) {
                unitGenType = 0;
            }

            if(mode ==5&&companyCode.equals("84375")){
                unitGenType=0;
            }

            if (mode == 5 && snapshot != null) {
                if (snapshot.getIsscan() == 1) {
                    unitGenType = 0;
                }
            }
        }

        // 根据传过来的方式设置件数录入方式
        if (submitDirect) {
            if (unitGenType == 1 || unitGenType == 5) {
                edUnit.setInputType(InputType.TYPE_NULL);
            } else {
                edUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
                edUnit.setEnabled(true);
            }
        } else {
            edUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edUnit.setEnabled(true);
        }

        // 根据公司号对单号进行处理
        AppSettings.getInstance();
        String companyId = AppSettings.companyId;
        if (companyId.equals("52094")) {
            edBillno.setInputType(InputType.TYPE_NULL);
        }

        // This runs after the submitDirect check above. Mode 2 therefore sets submitDirect for
        // later code but does not change the branch already taken, and it reopens numeric unit
        // entry.
        if (mode == 2) {
            submitDirect = true;
            edUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edUnit.setEnabled(true);
        }

        // Placed after the mode-2 block, so edit mode 1 wins and the unit field ends up
        // non-typeable even in mode 2.
        if (editMode == 1) {
            edUnit.setInputType(InputType.TYPE_NULL);
        }

        // Bill-number styles 2, 3, 4 and 9 block typing and hide the clear icon, except in mode 2,
        // where typing stays allowed.
        if (mode != 2 && (billNoConfig == 2 || billNoConfig == 3 || billNoConfig == 4
                || billNoConfig == 9)) { //这些单号方式下单号不能手动输入
            edBillno.setInputType(InputType.TYPE_NULL);
            edBillno.setNoShowDelIcon(true);
        }

        if (mode == 5 && (companyCode.equals("81580") || companyCode.equals("57187"))) {
            isSpecialDaiban = true;
        } else {
            isSpecialDaiban = false;
        }

        if(mode==6||mode==8){
            modifiedRemarkRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 单号区间类需要记录上一单区间
     */
    private void fillBillnoRange() {
        // Expects a "prefix-number" value. Only the second dash-separated segment is parsed, so
        // "A100-25" yields 25, and a value without a dash returns without recording anything.
        String[] split = edBillno.getText().toString().split("-");
        if (split.length < 2) {
            return;
        }

        int baseBillNo;

        try {
            baseBillNo = Integer.parseInt(split[1]);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 当不是区间单号时,直接返回
            return;
        } catch (NumberFormatException e) {
            // On a non-numeric range part an error is shown, but recording still goes on, with 1
            // used as the base, so "2" is recorded.
            loadingDialog.showError("未设置好区间段");

            baseBillNo = 1;
        }

        String bSiteID = AppSettings.getInstance().getLineCodeOf(edBsite.getText().toString());// 出发站的网点ID
        String eSiteId = AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString());// 目的地的网点ID
        String ewebId;
        // The destination site's line code is preferred. If it is empty, the middle site's code is
        // used as the web ID instead.
        if (TextUtils.isEmpty(eSiteId)) {
            ewebId = AppSettings.getInstance().getLineCodeOf(edMiddlesite.getText().toString());
        } else {
            ewebId = eSiteId;
        }

        // 这里记录上一单区间信息
        recordBillCode(bSiteID, ewebId, String.valueOf(baseBillNo + 1));
    }

    /**
     * 根据开单项目设置显示或隐藏各栏目，并为可见行交替着色
     */
    private void applyFieldVisibility() {
        if (MenuManager.getInstance().showEwebid) {
            findViewById(R.id.rlayEwebid).setVisibility(View.VISIBLE);

            edEwebid.setOnTouchListener(bsiteTouchListener);
        }

        // The loading-group row and its picker are only set up for company code 85147. The picker
        // accepts custom text as well as the arg list.
        if (companyCode.equals("85147")) {
            zxgroupRow.setVisibility(View.VISIBLE);
            edZxgroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchSingleDialog dialog = new SearchSingleDialog<>(KaiDanActivityNew.this);
                    dialog.setTitle("装卸组");//设置标题
                    dialog.setItems(arg.getArrayZxgroups());
                    dialog.setAllowCustomInput(true);
                    dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                        @Override
                        public void OnClick(Object value) {
                            String zxgroup = value.toString();
                            edZxgroup.setText(zxgroup);
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            zxgroupRow.setVisibility(View.GONE);
        }

        if (companyCode.equals("92811")) {
            carFollowingRow.setVisibility(View.VISIBLE);
        } else {
            carFollowingRow.setVisibility(View.GONE);
        }


        TableLayout Consignee = (TableLayout) findViewById(R.id.tlayConsignee);

        TableLayout Shipper = (TableLayout) findViewById(R.id.tlayShipper);

        TableLayout viewGroup = (TableLayout) findViewById(R.id.tlayhead);
        // Each configured field with getSelected() == 1 is shown and any other value hides it. The
        // swap entries only move views when selected and never move them back, so running this
        // twice with a swap selected would move the view again.
        for (KDAutoField topKaiDanItem : fieldManager.hiddenFields) {
            switch (topKaiDanItem.getName()) {
                case "收发货信息位置对换":
                    if (topKaiDanItem.getSelected() == 1) {
                        // Removes the consignee table and re-inserts it at child index 4 of the
                        // header table. The index counts whatever children tlayhead holds at that
                        // moment.
                        viewGroup.removeView(Consignee);
                        viewGroup.addView(Consignee, 4);
                        viewGroup.requestLayout();
                        viewGroup.invalidate();
                        infoSwapped = true;
                    }
                    break;
                case "发货人":
                    shipperLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.rlayShipper1).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人手机":
                    //发货人手机
                    shipperMobileLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人电话":
                    //发货人电话
                    shipperPhoneLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人地址":
                    shipperAddressLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);//发货人地址
                    break;
                case "发货单位":
                    //发货单位
                    shipperCompanyLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    // Besides visibility, these enabled flags keep whether the company fields are
                    // in use, for code that reads them later.
                    shipperCompanyEnabled = topKaiDanItem.getSelected() == 1;
                    break;
                case "发货人身份证号码":
                    //发货人身份证号码
                    idCardRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "银行卡信息":
                    //银行卡信息
                    bankCardRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    bankCardDetailRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货人电话":
                    //收货人电话
                    consigneePhoneLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货人手机":
                    //收货人手机
                    consigneeMbLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货单位":
                    //收货单位
                    consigneeCompanyLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    consigneeCompanyEnabled = topKaiDanItem.getSelected() == 1;
                    break;
                case "收货地址":
                    addrLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);//收货人地址
                    break;
                case "区域距离":
                    findViewById(R.id.trDistrict).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货人身份证号码":
                    //收货人身份证号码
                    consigneeIdRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "本地其他费支出":
                    //本地其他费支出
                    localExpenseRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "拍照":
                    if (photoButton != null) {
                        photoButton.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    }
                    break;
                case "接货车号":
                    //接货车号
                    fetchRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "快递单号":
                    //快递单号
                    findViewById(R.id.trKDUnit).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "承运商":
                    //承运商
                    findViewById(R.id.trCYS).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.trCYS1).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.trCYS2).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人和单位位置对换":
                    if (topKaiDanItem.getSelected() == 1) {
                        //发货单位放到第一条
                        Shipper.removeView(shipperCompanyLayout);

                        Shipper.addView(shipperCompanyLayout, 0);
                        Shipper.requestLayout();
                        Shipper.invalidate();
                        shipperSwapped = true;
                    }
                    break;
                case "收货人和单位位置对换":
                    if (topKaiDanItem.getSelected() == 1) {
                        //收货单位放到第一条
                        Consignee.removeView(consigneeCompanyLayout);
                        Consignee.addView(consigneeCompanyLayout, 0);
                        Consignee.requestLayout();
                        Consignee.invalidate();
                        consigneeSwapped = true;
                    }
                    break;
            }

        }
        // Striping runs after all visibility changes and moves, so it counts only rows that end up
        // visible and follows their new order.
        int ribCOlor = getResources().getColor(R.color.LightBlue); //颜色条LightBlue为淡蓝色，DeepBlue为深蓝色
        int RibSColor = getResources().getColor(R.color.DeepBlue);
        int rowIndex = 0;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);
            // Hidden children, the goods grid and the payment row take no stripe and do not
            // advance rowIndex.
            if (child.getVisibility() == View.GONE || child == goodsGrid || child == paymentRow
            ) {
                continue;
            }
            // The consignee, shipper and choice groups are striped per visible inner row rather
            // than as one block. For example, one top-level row (index 0, LightBlue) followed by a
            // shipper table with three visible rows gives DeepBlue, LightBlue, DeepBlue.
            if (child == Consignee || child == Shipper || child == choiceGrid) {
                // 分组内的每一个可见行分别交替着色
                ViewGroup group = (ViewGroup) child;

                for (int j = 0; j < group.getChildCount(); j++) {
                    if (group.getChildAt(j).getVisibility() != View.GONE) {
                        // Even indexes get LightBlue and odd indexes get DeepBlue. The counter is
                        // shared across groups and top-level rows so the alternation never
                        // restarts.
                        int bgColor = rowIndex % 2 == 0 ? ribCOlor : RibSColor;
                        setChildBackground(group.getChildAt(j), bgColor);
                        rowIndex++;
                    }
                }
            } else {
                setChildBackground(child, rowIndex % 2 == 0 ? ribCOlor : RibSColor);
                rowIndex++;
            }
        }
    }

}
