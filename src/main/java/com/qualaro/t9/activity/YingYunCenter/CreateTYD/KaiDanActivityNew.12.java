/*
 * Backs the waybill-entry screen (开单). Annotated form fields pair DB column names with views, and
 * the methods here read those widgets together with the shared KuaiZhao snapshot, the Arg settings
 * and companyCode. validateBeforeSave totals quantities and picks between the vehicle dialog,
 * bill-number padding, a unit refresh or saveWaybill. commitDuoPin keeps the multi-product list in
 * sync with its adapter. printSelectedTasks rewrites the snapshot's display fields from the hide
 * checkboxes, then queues print jobs in the order set by AppSettings.printerOrder. Snapshot and
 * companyCode are dereferenced without null checks, so both must be set before these methods run.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.DuoPinMingAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.WGClearEditText;
import java.util.ArrayList;

/**
 * 开单主界面
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {

    @DbColumn(DBName = "shipper", ID = R.id.edShipper)
    private AutoCompleteTextView edShipper; //寄件人姓名
    @DbColumn(DBName = "shippercompany", ID = R.id.edShipperCompany)
    private AutoCompleteTextView edShipperCompany;  //寄件人单位
    /**
     * Read only by focusPartyInput in this code, and only matters when isSubmitting is also true.
     */
    private boolean isDirty;
    private String lastNote;
    /**
     * Shared waybill data: validation compares its qty, and printing both edits it and passes it
     * to every printLabel call.
     */
    private KuaiZhao snapshot;
    private Arg arg;
    private boolean calcLocked;
    private boolean autoPrint;
    private boolean autoBillNo;
    /**
     * Read only by focusPartyInput in this code, together with isDirty.
     */
    private boolean isSubmitting;
    private boolean consigneeFlagged;
    private boolean consigneeUnitSwapped;
    private boolean consigneeCompanyEnabled;
    /**
     * Only editMode 0 can take the automatic bill-number branch in validateBeforeSave.
     */
    private int editMode;
    private boolean isLoaded;
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    /**
     * An empty box means one label; other text goes through Integer.parseInt, so it must be a
     * whole number.
     */
    private EditText edCount; //标签数
    /**
     * An empty box means 0; the value becomes the fourth printLabel argument for both label types.
     */
    private EditText differenceEdit;
    private String companyCode;
    /**
     * When non-empty, validateBeforeSave compares the summed quantity against the snapshot.
     */
    private JSONArray vehicleList;
    @DbColumn(DBName = "consignee", ID = R.id.edConsignee)
    private AutoCompleteTextView edConsignee;   //收件人姓名

    @DbColumn(DBName = "打印不显示基本运费")
    private CheckBox cbNoAcctrans; //基本费用
    @DbColumn(DBName = "打印不显示送货费")
    private CheckBox cbNoAccsend; //送货费用
    @DbColumn(DBName = "打印不显示中转费")
    private CheckBox cbNoAcczz; //中转费用
    @DbColumn(DBName = "打印不显示代收货款")
    private CheckBox cbNoAccdaishou; //代收费用
    @DbColumn(DBName = "打印不显示费用")
    private CheckBox cbNoAcc; //总费用
    @DbColumn(DBName = "打印不显示备注")
    private CheckBox cbNoRemark; //备注

    //打印
    @DbColumn(DBName = "打印运单")
    private CheckBox cbDyyd; //打印运单
    @DbColumn(DBName = "打印标签")
    private CheckBox cbDybq; //打印标签

    private LinearLayout menuLayout;
    private ImageView addressButton, addressButton2;
    private LinearLayout drawerToggleView;

    private ListView listView;

    private DuoPinMingAdapter adapter;

    private KDGridView gridView;

    /**
     * 图片的GridView
     */
    private GridView photoGrid;

    @DbColumn(DBName = "billno", ID = R.id.billno)
    private WGClearEditText edBillno;
    private DuoPinMing selectDuoPinMing; //多品明信息
    /**
     * Must be non-null before commitDuoPin, which appends to it without a check.
     */
    public ArrayList<DuoPinMing> duoPinMingList; //多品名列表

    private OrderFieldHelper fieldManager;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite; //所到网点

    @DbColumn(DBName = "电脑标签")
    private CheckBox cbDnbq;
    @DbColumn(DBName = "电脑单")
    private CheckBox cbDnd;
    @DbColumn(DBName = "返款凭证")
    private CheckBox cbFkpz; //返款凭证
    @DbColumn(DBName = "货款凭证")
    private CheckBox cbHkpz; //货款凭证
    @DbColumn(DBName = "回单凭证")
    private CheckBox cbHdpz; //回单凭证

    @DbColumn(DBName = "consigneecompany", ID = R.id.edConsigneeCompany)
    private AutoCompleteTextView edConsigneeCompany;    //收件人单位

    /**
     * 将焦点移到当前应填写的收件人或寄件人输入框
     */
    private void focusPartyInput() {
        // When consigneeFlagged is false, focus stays on the consignee side. Otherwise the shipper
        // company box is chosen only when isSubmitting and isDirty are both true.
        if (!consigneeFlagged) {
            if (consigneeUnitSwapped && consigneeCompanyEnabled)
                focusAndSelectEnd(edConsigneeCompany);
            else
                focusAndSelectEnd(edConsignee);
        } else if (isSubmitting && isDirty)
            focusAndSelectEnd(edShipperCompany);
        else
            focusAndSelectEnd(edShipper);
    }

    //根据选择的信息进行打印
    private void printSelectedTasks() {
        int count = TextUtils.isEmpty(edCount.getText().toString()) ? 1 : Integer.parseInt(edCount.getText().toString());
        int difference = TextUtils.isEmpty(differenceEdit.getText().toString()) ? 0 : Integer.parseInt(differenceEdit.getText().toString());
        // Checked stores "1" and unchecked stores "0".
        snapshot.setIsShowTotal(cbNoAcc.isChecked() ? "1" : "0");
        // Each fee follows the same rule: a checked box blanks the *_show field, and an unchecked
        // box copies the real amount into it. A null checkbox counts as unchecked.
        if (cbNoAccdaishou != null && cbNoAccdaishou.isChecked()) {
            snapshot.setAccdaishou_show("");
        } else {
            snapshot.setAccdaishou_show(snapshot.getAccdaishou());
        }

        if (cbNoAcczz != null && cbNoAcczz.isChecked()) {
            snapshot.setAcczz_show("");
        } else {
            snapshot.setAcczz_show(snapshot.getAcczz());
        }

        if (cbNoAcctrans != null && cbNoAcctrans.isChecked()) {
            snapshot.setAcctrans_show("");
        } else {
            snapshot.setAcctrans_show(snapshot.getAcctrans());
        }

        if (cbNoAccsend != null && cbNoAccsend.isChecked()) {
            snapshot.setAccsend_show("");
        } else {
            snapshot.setAccsend_show(snapshot.getAccsend());
        }


        // Unlike the fees, this clears the snapshot's own remark rather than a display copy, so
        // later prints from the same snapshot also have no remark.
        if (cbNoRemark != null && cbNoRemark.isChecked()) {
            snapshot.setRemark("");
        } else {
            snapshot.setRemark(snapshot.getRemark());
        }


        // 0 prints waybills before labels, and any other value reverses that. In both orders,
        // vouchers are queued right after the waybills.
        if (AppSettings.printerOrder == 0) {     //先打印运单再打印标签
            if (cbDyyd.isChecked()) {      //打印运单
                printLabel(0, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("打印运单已经添加到后台任务了...");
            }
            if (cbDnd.isChecked()) {
                printLabel(5, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("电脑单已经添加到后台任务了...");
            }
            queueVouchers();
            if (cbDybq.isChecked()) {      //打印标签
                // The label job uses the entered count, while the computer label is always queued
                // with 1.
                printLabel(1, snapshot, count, difference);
                showToast("打印标签已经添加到后台任务了...");
            }
            if (cbDnbq.isChecked()) {
                printLabel(6, snapshot, 1, difference);
                showToast("电脑标签已经添加到后台任务了...");
            }
        } else {      //先打印标签再打印运单
            if (cbDybq.isChecked()) {      //打印标签
                printLabel(1, snapshot, count, difference);
                showToast("打印标签已经添加到后台任务了...");
            }
            if (cbDnbq.isChecked()) {
                printLabel(6, snapshot, 1, difference);
                showToast("电脑标签已经添加到后台任务了...");
            }
            if (cbDyyd.isChecked()) {      //打印运单
                printLabel(0, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("打印运单已经添加到后台任务了...");
            }
            if (cbDnd.isChecked()) {
                printLabel(5, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("电脑单已经添加到后台任务了...");
            }
            queueVouchers();
        }
    }

    /**
     * 保存
     */
    private void validateBeforeSave() {
        //验证
        lastNote = "";
        // The size is the sum of the product lines' quantities, where a blank quantity adds 0. For
        // example, lines "3", "" and "2" give 5. With no lines, a quantity containing "." gives 0.
        boolean qtyChanged = false;
        int size = 0;
        if (vehicleList != null && vehicleList.size() > 0) {
            if (duoPinMingList != null && duoPinMingList.size() > 0) {
                for (DuoPinMing pm : duoPinMingList) {
                    size += TextUtils.isEmpty(pm.getQty()) ? 0 : Integer.parseInt(pm.getQty());
                }
            } else {
                size = edQty.getText().toString().contains(".") ? 0 : Integer.parseInt(edQty.getText().toString());
            }
            // The check compares strings, so a snapshot qty of "5.0" counts as changed against a
            // size of 5.
            qtyChanged = !snapshot.getQty().equals("" + size);
        }
        // For company code 64300, a changed quantity opens the vehicle dialog instead of saving.
        if (companyCode.equals("64300") && qtyChanged) {
            showVehicleDialog(size);
        } else {
            // The automatic bill-number path applies only to a new entry (editMode 0) with
            // autoBillNo on, autoPrint off and billnostyle 2, 3, 4 or 9.
            if (editMode == 0 && autoBillNo && !autoPrint && (arg.getBillnostyle() == 2 || arg.getBillnostyle() == 3 || arg.getBillnostyle() == 4 || arg.getBillnostyle() == 9)) {
                if (companyCode.equals("85388")) {
                    if (!TextUtils.isEmpty(edBillno.getText().toString())) {
                        // Only numbers with exactly three dash-separated parts are padded. The
                        // middle part is left-padded to three digits, so "A-7-B" becomes
                        // "A-007-B", and longer middles are kept as they are.
                        String[] strings = edBillno.getText().toString().split("-");
                        if (strings.length == 3) {
                            while (strings[1].length() < 3) {
                                strings[1] = "0" + strings[1];
                            }
                            edBillno.setText(strings[0] + "-" + strings[1] + "-" + strings[2]);
                        }
                    }
                    saveWaybill();
                } else {
                    // This branch calls refreshUnit instead of saveWaybill, so no save happens
                    // directly here.
                    isLoaded = true;
                    refreshUnit();
                }
            } else {
                saveWaybill();
            }
        }

    }

    //多品名
    private void commitDuoPin() {
        // Editing a selected item overwrites it, and with no selection a new item is appended
        // first.
        DuoPinMing dp = selectDuoPinMing;
        if (dp == null) {
            dp = new DuoPinMing();
            duoPinMingList.add(dp);
        }
        fillPinMing(dp);
        // Held true only while the product inputs are cleared below.
        calcLocked = true;

        selectDuoPinMing = null;
        for (KDAutoField field : fieldManager.dupFields) {
            field.tbInput.setText("");
        }
        calcLocked = false;
        // Every item is deselected, then a fresh blank item becomes the chosen selection.
        for (DuoPinMing dpm : duoPinMingList) {
            dpm.setChoice(false);
        }

        selectDuoPinMing = new DuoPinMing();
        selectDuoPinMing.setChoice(true);
        BaseAdapter baseAdapter = adapter;
        // The adapter may be null, so the refresh is skipped in that case.
        if (baseAdapter != null)
            baseAdapter.notifyDataSetChanged();

        focusAndSelectEnd(edProduct);
    }

    //打印凭证
    private void queueVouchers() {
        // For codes other than 89338 and 67659, the refund voucher follows its checkbox. For those
        // two codes, it prints whenever either acchuikou value parses above zero, whatever the
        // checkbox says.
        if (!companyCode.equals("89338") && !companyCode.equals("67659")) {
            if (cbFkpz.isChecked()) {
                printLabel(2, snapshot, 1, AppSettings.fkpzPrinterInputCount);
                showToast("返款凭证已经添加到后台任务了...");
            }
        } else if (NumberUtils.parseDoubleOrZero(snapshot.getAcchuikou_xf()) > 0.0 || NumberUtils.parseDoubleOrZero(snapshot.getAcchuikou_qf()) > 0.0) {
            printLabel(2, snapshot, 1, AppSettings.fkpzPrinterInputCount);
            showToast("返款凭证已经添加到后台任务了...");
        }
        // The goods-payment and receipt vouchers follow only their checkboxes and always print one
        // copy.
        if (cbHkpz.isChecked()) {
            printLabel(10, snapshot, 1, 1);
            showToast("货款凭证已经添加到后台任务了...");
        }
        if (cbHdpz.isChecked()) {
            printLabel(11, snapshot, 1, 1);
            showToast("回单凭证已经添加到后台任务了...");
        }
    }

    //判定网点是否在配置里面
    private boolean isEsiteKnown() {
        String esite = edEsite.getText().toString();
        // Looks for an exact, case-sensitive match on bsite first, then on middle-site names.
        // Returns false when neither list has a match.
        for (Site site : AppSettings.getInstance().getSites()) {
            if (site.getBsite().equals(esite))
                return true;
        }

        for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
            if (site.getSite().equals(esite))
                return true;
        }

        return false;
    }
}
