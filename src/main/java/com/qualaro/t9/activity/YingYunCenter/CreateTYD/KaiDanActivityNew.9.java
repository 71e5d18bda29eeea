/*
 * Attaches the listeners of a shipment order entry form: text watchers, focus, touch, click and
 * checkbox listeners on the fields bound below. Which listeners go on which fields depends on the
 * argConfig flags in AppSettings, MenuManager.edition, the company id or code, billType, mode and
 * the flags on arg. Fee fields are first gathered into amountFields, and each gets an
 * ItemRefreshWatcher. Several company-specific watchers compute a fee directly, such as freight
 * from weight, insurance from quantity and a handling fee from the collection amount. Those
 * watchers write other fields with setText, which fires the watchers of those fields in turn, so
 * the calcLocked guards and the emptiness checks keep the chains short. setupListeners
 * dereferences most views, fieldManager, arg and companyCode without null checks, so those must be
 * set before it runs.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.services.route.RouteSearch;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.ShipperNoMode;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.WGClearEditText;
import java.util.ArrayList;

public class KaiDanActivityNew extends BaseActivity
        implements View.OnClickListener, ScanListener,
        PriceCallback {
    @DbColumn(DBName = "accbaoguan")
    private EditText edAccbaoguan;
    @DbColumn(DBName = "acccc")
    private EditText edAcccc;
    @DbColumn(DBName = "accdaidian")
    private EditText edAccdaidian;
    @DbColumn(DBName = "accdaishou")
    private EditText edAccdaishou;
    @DbColumn(DBName = "accdeclare")
    private EditText edAccdeclare;
    @DbColumn(DBName = "accfetch")
    private EditText edAccfetch;
    @DbColumn(DBName = "acchuikou")
    private EditText edAcchuikou;
    @DbColumn(DBName = "acchuikou_qf")
    private EditText edAcchuikou_qf;
    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;
    @DbColumn(DBName = "accluodi")
    private EditText edaccluodi;
    @DbColumn(DBName = "accpackage")
    private EditText edAccpackage;
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "accsend")
    private EditText edAccsend;
    @DbColumn(DBName = "accsend_c")
    private EditText edAccsend_c;
    @DbColumn(DBName = "acctax")
    private EditText edAcctax;
    @DbColumn(DBName = "acctrans")
    private EditText edAcctrans;
    @DbColumn(DBName = "acctype", ID = R.id.edAcctype)
    private EditText edAcctype;
    @DbColumn(DBName = "acctransbili")
    private EditText edacctransbili;
    @DbColumn(DBName = "acczx")
    private EditText edAcczx;
    @DbColumn(DBName = "acczz")
    private EditText edAcczz;
    @DbColumn(DBName = "acczz_qf")
    private EditText edAcczz_qf;
    @DbColumn(DBName = "acczz_xf")
    private EditText edAcczz_xf;
    @DbColumn(DBName = "backqty")
    private EditText edBackqty;
    @DbColumn(DBName = "billno", ID = R.id.billno)
    private WGClearEditText edBillno;
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "consignee", ID = R.id.edConsignee)
    private AutoCompleteTextView edConsignee;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "guige")
    private EditText edguige;
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;
    @DbColumn(DBName = "outacc_c")
    private EditText edOutacc_c;
    @DbColumn(DBName = "packages")
    private EditText edPackages;
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;
    @DbColumn(DBName = "remark", ID = R.id.edRemark)
    private EditText edRemark;
    @DbColumn(DBName = "shipper", ID = R.id.edShipper)
    private AutoCompleteTextView edShipper;
    @DbColumn(DBName = "shipperno")
    private EditText edshipperno;
    @DbColumn(DBName = "sxf")
    private EditText edSxf;
    @DbColumn(DBName = "transneed")
    private EditText edTransneed;
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;
    @DbColumn(DBName = "vipno", ID = R.id.edVipno)
    private AutoCompleteTextView edVipno;
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    @DbColumn(DBName = "vprice")
    private EditText edVprice;
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "wprice")
    private EditText edWprice;
    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;

    @DbColumn(DBName = "billsendtype")
    private EditText edbillsendtype;
    @DbColumn(DBName = "singlelength")
    private EditText edsinglelength;
    @DbColumn(DBName = "singlewithth")
    private EditText edsinglewithth;
    @DbColumn(DBName = "singlehighth")
    private EditText edsinglehighth;
    @DbColumn(DBName = "singleweight")
    private EditText edsingleweight;
    /**
     * timeText acts as an input in two places: it feeds siteTimeWatcher when billType is 5, and it
     * becomes clickable when the bill date may be changed.
     */
    private TextView timeText, statusText, hintText;

    private RouteSearch routeSearch2;
    private Toast toast;
    /**
     * Supplies dupFields, whose inputs each get a FieldSyncWatcher at the start of setupListeners.
     */
    private OrderFieldHelper fieldManager;

    private TableRow extraRow, bankCardRow;
    /**
     * May be null, so setupListeners null-checks it before adding its search watcher.
     */
    private EditText edExtra;

    /**
     * Kept in step with the remark in both directions: ticking it edits edRemark, and the remark
     * watcher re-ticks it when arg.getKonghuo() is "1".
     */
    @DbColumn(DBName = "是否控货")
    private CheckBox cbDfyifan;

    /**
     * Its click listener unticks it again when arg has no member id, except for company 12346.
     */
    @DbColumn(DBName = "在线收款")
    private CheckBox cbZxsk;

    /**
     * Called once the views are bound; every call adds another copy of each listener to the same
     * views.
     */
    private void setupListeners() {
        // Each duplicated field gets its own FieldSyncWatcher, bound to that field's input.
        for (final KDAutoField f : fieldManager.dupFields) {
            final EditText e = f.tbInput;
            e.addTextChangedListener(new FieldSyncWatcher(e));
        }


        // Cleared so the list holds only the fee fields enabled by the current settings.
        amountFields.clear();
        if (AppSettings.getInstance().argConfig.getA1() == 1)
            amountFields.add(edAcctrans);
        if (AppSettings.getInstance().argConfig.getA2() == 1)
            amountFields.add(edAccsafe);

        // With the A3 flag on, the BS edition or the acczz/acchuikou flag swaps the single acczz
        // field for its xf and qf pair. A5 does the same for acchuikou just below.
        if (AppSettings.getInstance().argConfig.getA3() == 1) {
            if (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1) {
                amountFields.add(edAcczz_xf);
                amountFields.add(edAcczz_qf);
            } else
                amountFields.add(edAcczz);
        }

        if (AppSettings.getInstance().argConfig.getA4() == 1)
            amountFields.add(edAccsend);

        if (AppSettings.getInstance().argConfig.getA5() == 1) {
            if (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1) {
                amountFields.add(edAcchuikou_xf);
                amountFields.add(edAcchuikou_qf);
            } else
                amountFields.add(edAcchuikou);
        }

        if (AppSettings.getInstance().argConfig.getA6() == 1)
            amountFields.add(edAccpackage);

        if (MenuManager.edition != InputMode.BS || (MenuManager.edition != InputMode.C9BS && MenuManager.edition != InputMode.F9BS)) {
            if (AppSettings.getInstance().argConfig.getA7() == 1)
                amountFields.add(edAccfetch);
            if (AppSettings.getInstance().argConfig.getA8() == 1)
                amountFields.add(edAccdaishou);
        }

        if (AppSettings.getInstance().argConfig.getA9() == 1)
            amountFields.add(edAccdaidian);

        if (AppSettings.getInstance().argConfig.getA10() == 1)
            amountFields.add(edSxf);

        if (AppSettings.getInstance().argConfig.getA12() == 1)
            amountFields.add(edAcczx);

        if (AppSettings.getInstance().argConfig.getA13() == 1)
            amountFields.add(edAcccc);

        if (AppSettings.getInstance().argConfig.getA14() == 1)
            amountFields.add(edAccbaoguan);

        if (AppSettings.getInstance().argConfig.getA15() == 1)
            amountFields.add(edAcctax);

        if (AppSettings.getInstance().argConfig.getA17() == 1)
            amountFields.add(edOutacc_c);

        // Company-specific fee fields are added on top of whatever the flags selected.
        if (AppSettings.getInstance().companyId.equals("62731")) {
            amountFields.add(edOutacc_c);
            amountFields.add(edAccsend_c);
        }
        if (AppSettings.getInstance().companyId.equals("81587")) {
            amountFields.add(edaccluodi);
        }
        // acctype is added whatever the settings are.
        amountFields.add(edAcctype);

        // Entries are added with no null check, so a null entry is skipped here rather than
        // dereferenced.
        for (EditText e : amountFields) {
            if (e == null) continue;
            e.addTextChangedListener(new ItemRefreshWatcher(e));
        }
        // acctransbili is not in amountFields but gets the same refresh watcher.
        if (edacctransbili != null)
            edacctransbili.addTextChangedListener(new ItemRefreshWatcher(edacctransbili));


//公共字段监听：开始
        edBsite.addTextChangedListener(new DelayedSearchWatcher(edBsite));
        // Sites, quantity, weight and volume all trigger the delayed search watcher. Weight and
        // volume pick up several more watchers further down, and all of them run on each edit in
        // the order they were added.
        edEsite.addTextChangedListener(new DelayedSearchWatcher(edEsite));
        edMiddlesite.addTextChangedListener(new DelayedSearchWatcher(edMiddlesite));
        edQty.addTextChangedListener(new DelayedSearchWatcher(edQty));
        edWeight.addTextChangedListener(new DelayedSearchWatcher(edWeight));
        edVolumn.addTextChangedListener(new DelayedSearchWatcher(edVolumn));
        // Only the search watcher is skipped for company 89802. The delivery-fee clearing watcher
        // below is added for every company.
        if(!companyCode.equals("89802"))
            edOkprocess.addTextChangedListener(new DelayedSearchWatcher(edOkprocess));
        edOkprocess.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //不送货时清空送货费
                if (!edOkprocess.getText().toString().contains("送") && !TextUtils.isEmpty(edAccsend.getText().toString())) {
                    edAccsend.setText("");
                }
            }
        });
        edTransneed.addTextChangedListener(new DelayedSearchWatcher(edTransneed));
        edProduct.addTextChangedListener(new DelayedSearchWatcher(edProduct));
        // BsSiteWatcher runs after the DelayedSearchWatcher already on these fields.
        edWeight.addTextChangedListener(new BsSiteWatcher(edWeight));
        edVolumn.addTextChangedListener(new BsSiteWatcher(edVolumn));
//公共字段监听：结束

        //以下按公司编号启用特殊规则
        if (companyCode.equals("66716") || companyCode.equals("72552")) {
            edAcctrans.addTextChangedListener(new DelayedSearchWatcher(edAcctrans));
        }

        // For these two companies, edits to freight, delivery fee and acchuikou also start the
        // delayed search.
        if (companyCode.equals("65766") || companyCode.equals("73788")) {
            edAcctrans.addTextChangedListener(new DelayedSearchWatcher(edAcctrans));
            edAccsend.addTextChangedListener(new DelayedSearchWatcher(edAccsend));
            edAcchuikou.addTextChangedListener(new DelayedSearchWatcher(edAcchuikou));
        }
        //运费 = 重量向上取整 + 7
        if (companyCode.equals("84375")) {
            edWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: a weight of 2.3 rounds up to 3, and 3 + 8 - 1 gives a freight of
                    // 10. A result of 0 or below clears the freight instead. The setText also
                    // fires the watchers on edAcctrans, such as its ItemRefreshWatcher when A1 is
                    // on.
                    int number = (int) Math.ceil(NumberUtils.parseDoubleOrZero(edWeight.getText().toString()));
                    if (number <= 0) {
                        edAcctrans.setText("");
                    } else {
                        edAcctrans.setText((number + 8 - 1) + "");
                    }
                }
            });
        }
        if (companyCode.equals("55758")) {
            edYewuyuan.addTextChangedListener(new DelayedSearchWatcher(edYewuyuan));
        }
        // Shipper and consignee get search watchers only in the BS edition. In every other edition
        // they get customerFocusListener instead.
        if (MenuManager.edition == InputMode.BS) {
            edShipper.addTextChangedListener(new DelayedSearchWatcher(edShipper));
            edConsignee.addTextChangedListener(new DelayedSearchWatcher(edConsignee));
        }
        if (edguige != null)
            edguige.addTextChangedListener(new DelayedSearchWatcher(edguige));
        if (edExtra != null)
            edExtra.addTextChangedListener(new DelayedSearchWatcher(edExtra));
        if (edbillsendtype != null)
            edbillsendtype.addTextChangedListener(new DelayedSearchWatcher(edbillsendtype));

        if (companyCode.equals("73763")) {
            // Every change to the product text re-runs queryByClient, with no delay.
            edProduct.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    queryByClient();
                }
            });
        }
        if (MenuManager.edition != InputMode.BS) {
            edShipper.setOnFocusChangeListener(customerFocusListener);
            edConsignee.setOnFocusChangeListener(customerFocusListener);
        }
        // Quantity, weight, volume and the three unit prices each trigger a recalculation.
        edQty.addTextChangedListener(new RecalcWatcher(edQty));
        edWeight.addTextChangedListener(new RecalcWatcher(edWeight));
        edVolumn.addTextChangedListener(new RecalcWatcher(edVolumn));
        edQtyprice.addTextChangedListener(new RecalcWatcher(edQtyprice));
        edVprice.addTextChangedListener(new RecalcWatcher(edVprice));
        edWprice.addTextChangedListener(new RecalcWatcher(edWprice));
        // Destination, middle site, weight and volume each trigger a fee estimate.
        edEsite.addTextChangedListener(new FeeEstimateWatcher(edEsite));
        edMiddlesite.addTextChangedListener(new FeeEstimateWatcher(edMiddlesite));
        edWeight.addTextChangedListener(new FeeEstimateWatcher(edWeight));
        edVolumn.addTextChangedListener(new FeeEstimateWatcher(edVolumn));

        if (companyCode.equals("52817")) {
            edEsite.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The package fee is cleared only when the destination equals that exact site
                    // name and the fee is exactly 1.
                    String esite = edEsite.getText().toString();
                    double num1 = NumberUtils.parseDoubleOrZero(edAccpackage.getText().toString());
                    if (TextUtils.equals("兴和", esite) && num1 == 1) {
                        edAccpackage.setText("");
                    }
                }
            });
        }


        //监听单件长宽高、单件重量和件数
        if (arg.getIsckg() == 1) {
            if(edsinglelength != null)
            {
                edsinglelength.addTextChangedListener(new PieceSizeWatcher(edsinglelength));
            }
            if(edsinglewithth != null){
                edsinglewithth.addTextChangedListener(new PieceSizeWatcher(edsinglewithth));
            }
            if(edsinglehighth != null)
            {
                edsinglehighth.addTextChangedListener(new PieceSizeWatcher(edsinglehighth));
            }
            if(edsingleweight != null)
            {
                edsingleweight.addTextChangedListener(new PieceSizeWatcher(edsingleweight));
            }
            edQty.addTextChangedListener(new PieceSizeWatcher(edQty));
        }

        // One shared guigeQtyWatcher instance serves both the spec field and the quantity field.
        if (MenuManager.edition == InputMode.BS) {
            if (edguige != null) {
                edguige.addTextChangedListener(guigeQtyWatcher);
                edQty.addTextChangedListener(guigeQtyWatcher);
            }
        }
        // For billType 5, the three sites and the bill time all feed siteTimeWatcher.
        if (billType == 5) {
            edBsite.addTextChangedListener(siteTimeWatcher);
            edMiddlesite.addTextChangedListener(siteTimeWatcher);
            edEsite.addTextChangedListener(siteTimeWatcher);
            timeText.addTextChangedListener(siteTimeWatcher);
        }
        // Unit is watched only for mode 2 or a billType other than 1. Quantity and middle site are
        // always watched.
        if (mode == 2 || billType != 1)
            edUnit.addTextChangedListener(textWatcher);
        edQty.addTextChangedListener(textWatcher);

        edMiddlesite.addTextChangedListener(textWatcher);
        edUnit.addTextChangedListener(new TextSizeWatcher(edUnit));
        edBillno.addTextChangedListener(new TextSizeWatcher(edBillno));
        edEsite.addTextChangedListener(esiteWatcher);
        edEsite.setOnFocusChangeListener(focusListener);
        // A new OkProcessWatcher is created for edAccsend. It is a separate object from the
        // okProcessWatcher field used for company 62091.
        edAccsend.addTextChangedListener(new OkProcessWatcher());

        // TYPE_NULL turns off keyboard input, so the insurance fee is only ever filled in by the
        // watcher below.
        if (companyCode.equals("66256") || companyCode.equals("72802") || companyCode.equals("78656")) {
            //保险费按总件数每件5元计算
            edAccsafe.setInputType(InputType.TYPE_NULL);

            edQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // While calcLocked is set, the insurance fee is left untouched.
                    if (calcLocked)
                        return;
                    try {
                        int sumQty = 0;
                        // When there are several products, their quantities are summed and the
                        // main quantity field is ignored. Example: item quantities "3" and "" give
                        // 3, so the fee is 15. A non-integer such as "2.5" throws, and the fee
                        // keeps its old value.
                        if (duoPinMingList != null && duoPinMingList.size() > 0) {
                            for (DuoPinMing p : duoPinMingList)
                                sumQty += TextUtils.isEmpty(p.getQty()) ? 0
                                        : Integer.parseInt(p.getQty());
                        } else {
                            sumQty += TextUtils.isEmpty(edQty.getText().toString()) ? 0
                                    : Integer.parseInt(edQty.getText().toString());
                        }
                        edAccsafe.setText(moneyFormat.format(sumQty * 5));
                    } catch (NumberFormatException e) {
                    }
                }
            });
        } else if (companyCode.equals("62091")) {
            // Company 62091 sends the declared value and both sites to okProcessWatcher. Every
            // other company sends only the declared value, to declareWatcher.
            edAccdeclare.addTextChangedListener(okProcessWatcher);
            edEsite.addTextChangedListener(okProcessWatcher);
            edMiddlesite.addTextChangedListener(okProcessWatcher);
        } else edAccdeclare.addTextChangedListener(declareWatcher);

        // A company in this list that also runs the BS edition gets itemWatcher on edAccdaishou
        // twice.
        if (companyCode.equals("63389") || companyCode.equals("57781")) {
            edAccdaishou.addTextChangedListener(itemWatcher);
        }

        if (MenuManager.edition == InputMode.BS) {
            edBsite.addTextChangedListener(itemWatcher);
            edMiddlesite.addTextChangedListener(itemWatcher);
            edEsite.addTextChangedListener(itemWatcher);
            edAccdaishou.addTextChangedListener(itemWatcher);
        }
        if (cbDfyifan != null) {
            cbDfyifan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The text is appended unless the remark already has the pickup phrase and
                    // lacks the delivery phrase. A separator "|" goes in only when the remark is
                    // not empty. Unticking wipes the whole remark, not just the phrase.
                    String remark = edRemark.getText().toString();
                    if (isChecked) {
                        //先判断是否有等通知放货，再判断是否有等通知送货
                        if (!remark.contains("等通知放货") || remark.contains("等通知送货")) {
                            if (TextUtils.isEmpty(remark))
                                remark = remark + "等通知放货";
                            else
                                remark = remark + "|等通知放货";
                        }
                    } else {
                        remark = "";
                    }
                    // This setText fires the remark watcher. That watcher only re-applies the same
                    // ticked state, so the loop ends after one pass.
                    edRemark.setText(remark);
                }
            });
        }
        if (cbZxsk != null) {
            cbZxsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handled after the box has toggled, so setChecked(false) undoes
                    // a tick made without a member id.
                    if (!AppSettings.getInstance().companyId.equals("12346") && TextUtils.isEmpty(arg.getMEMBERID())) {
                        AppHelper.showBluetoothUnpaidDialog(KaiDanActivityNew.this);
                        cbZxsk.setChecked(false);
                    }
                }
            });
        }
        // The start site can be edited when it is not locked ("0") or when mode is 3.
        if (arg.getLockbsite().equals("0") || mode == 3) {
            setBsiteEditable(true);
        }
        // Clicks on timeText go to this activity's onClick. They are enabled when the bill date is
        // unlocked, or in the BS edition when tyddays is non-zero.
        if (arg.getLockbilldate() == 0 || (MenuManager.edition == InputMode.BS && arg.getTyddays() != 0))//允许修改时间
            timeText.setOnClickListener(this);
        edEsite.setOnTouchListener(bsiteTouchListener);
        edMiddlesite.setOnTouchListener(bsiteTouchListener);
        edProduct.setOnTouchListener(bsiteTouchListener);
        edPackages.setOnTouchListener(bsiteTouchListener);
        edEsite.setOnFocusChangeListener(siteFocusListener);
        edMiddlesite.setOnFocusChangeListener(siteFocusListener);
        edPackages.setOnFocusChangeListener(siteFocusListener);
        edPackages.setOnFocusChangeListener(siteFocusListener);
        // Only users whose start site contains either of these city names get the vipno focus
        // listener.
        String site = AppSettings.getInstance().getCurrentUser().getBSite();
        if (site.contains("济南") || site.contains("临沂")) {
            edVipno.setOnFocusChangeListener(vipnoFocusListener);
        }

        // The handling fee is only refreshed when the collection amount changes; while calcLocked
        // is set, it is left as it is.
        if (AppSettings.getInstance().companyId.equals("75930")) {
            //手续费按代收货款的千分之五计算，最低5元，最高50元
            edAccdaishou.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (calcLocked)
                        return;
                    try {
                        // With the five-per-thousand rate, 3000 gives 15, 500 gives 2.5 which is
                        // raised to 5, and 20000 gives 100 which is capped at 50. A zero, negative
                        // or empty amount clears the fee. Text that won't parse leaves the fee
                        // unchanged.
                        double sum = TextUtils.isEmpty(s) ? 0
                                : Double.parseDouble(s.toString());

                        if (sum > 0) {
                            double cur = NumberUtils.multiply2(sum,
                                    NumberUtils.divide2(5, 1000, 3));
                            if (cur > 0) {
                                if (cur < 5) cur = 5;
                                if (cur > 50) cur = 50;
                                edSxf.setText(moneyFormat.format(cur));
                            } else edSxf.setText("");
                        } else edSxf.setText("");

                    } catch (NumberFormatException e) {
                    }
                }
            });

            edBackqty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (calcLocked)
                        return;
                    // Any return quantity at all sets the customs fee to a flat "10". Clearing the
                    // quantity clears the fee.
                    if (TextUtils.isEmpty(s)) {
                        edAccbaoguan.setText("");
                    } else {
                        edAccbaoguan.setText("10");
                    }
                    // A non-empty return quantity replaces the whole remark with the receipt
                    // remarks. That edit can then re-tick cbDfyifan through the remark watcher.
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(arg.getReceiptRemarks()))
                        edRemark.setText(arg.getReceiptRemarks());
                }
            });
        } else {
            edBackqty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For other companies only the receipt remark is copied; no fee is set.
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(arg.getReceiptRemarks()))
                        edRemark.setText(arg.getReceiptRemarks());
                }
            });
        }
        if (AppSettings.getInstance().companyId.equals("73379")) {
            edAccsend.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (calcLocked)
                        return;
                    try {
                        //填了送货费且未选送货时，送货方式改为送货
                        double sendprice = TextUtils.isEmpty(edAccsend.getText().toString()) ? 0 : Double.parseDouble(edAccsend.getText().toString());
                        String sendmode = edOkprocess.getText().toString();
                        if (sendprice > 0 && !sendmode.contains("送")) {
                            edOkprocess.setText("送货");
                        }
                    } catch (NumberFormatException e) {


                    }
                }
            });
        }


        edRemark.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked)
                    return;
                // Keeps the hold-goods checkbox in step with whether the remark mentions "等通知".
                if (arg.getKonghuo().equals("1")) {
                    cbDfyifan.setChecked(s.toString().contains("等通知"));
                }
            }

        });

        if (edguige != null) {
            //格式: 全部规格(空格分隔)@品名&规格(逗号分隔)@...
            billSearchDialog.clear();
            if (!TextUtils.isEmpty(AppSettings.getInstance().searchText)) {
                String dialogArray[] = AppSettings.getInstance().searchText.split("@");
                // Example: "A B C@Box&X,Y@Bag&全部" maps "Box" to "X,Y", and "Bag" and "全部" to
                // "A,B,C". A segment without "&" is dropped.
                String allArray = dialogArray[0].replace(" ", ",");
                for (int d = 1; d < dialogArray.length; d++) {
                    String dstr[] = dialogArray[d].split("&");
                    if (dstr.length > 1)
                        billSearchDialog.put(dstr[0], dstr[1].equals("全部") ? allArray : dstr[1]);
                }
                billSearchDialog.put("全部", allArray);
            }
        }


        // The spec picker is attached only when the spec text above yielded at least one entry.
        if (billSearchDialog.size() > 0) { //需要判断是否有读取到规格
            edguige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (billSearchDialog.size() == 0) return;
                    String productName = edProduct.getText().toString();
                    // The lookup uses the exact product text, and the dialog opens only when that
                    // product has a non-empty spec list.
                    String dialogValue = billSearchDialog.get(productName);
                    if (!TextUtils.isEmpty(dialogValue)) {
                        SearchSingleDialog dialog = new SearchSingleDialog<String>(KaiDanActivityNew.this);
                        dialog.setTitle("请选择或输入规格");
                        dialog.setAllowCustomInput(true);
                        dialog.setSearchText(edguige.getText().toString());
                        if (TextUtils.isEmpty(dialogValue))
                            dialogValue = billSearchDialog.get("全部");
                        String[] dialogvArray = dialogValue.split(",");
                        dialog.setItemsArray(dialogvArray);
                        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                            @Override
                            public void OnClick(Object item) {
                                edguige.setText(item.toString());
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        if (AppSettings.getInstance().shipperNoModes != null && AppSettings.getInstance().shipperNoModes.size() > 0 && edshipperno != null) {
            // Typing is turned off, so the shipper number comes from the picker dialog.
            edshipperno.setInputType(InputType.TYPE_NULL);
            edshipperno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchSingleDialog dialog = new SearchSingleDialog<ShipperNoMode>(KaiDanActivityNew.this);
                    dialog.setTitle("请选择或者输入厂家单号");
                    dialog.setAllowCustomInput(true);
                    dialog.setSearchText(edshipperno.getText().toString());
                    dialog.setItems((ArrayList<ShipperNoMode>) AppSettings.getInstance().shipperNoModes);
                    dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                        @Override
                        public void OnClick(Object item) {
                            // Custom input is allowed, so the selected item may be a plain value
                            // instead of a ShipperNoMode. Its toString() is used in that case.
                            if (item instanceof ShipperNoMode) {
                                ShipperNoMode mode = (ShipperNoMode) item;
                                edshipperno.setText(mode.getShipperno());
                            } else {
                                edshipperno.setText(item.toString());
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }

        // The handling fee is recalculated from the collection amount only when arg enables it.
        // This watcher runs after any company-specific watcher already on edAccdaishou.
        if (arg.getIsEnableSxfCalculateByKd() == 1) {
            //代收货款输入以后是否启用自动计算手续费
            edAccdaishou.addTextChangedListener(sxfCalcWatcher);
        }
        // For company 73626, standard freight and the volume, weight and piece prices are
        // read-only.
        if (AppSettings.getInstance().companyId.equals("73626")) {//不允许修改标准运费、体积单价、磅单价和件单价
            edTransneed.setEnabled(false);
            edVprice.setEnabled(false);
            edWprice.setEnabled(false);
            edQtyprice.setEnabled(false);
        }
        // When this flag is 1, the destination can't be typed into or focused. The touch listener
        // attached earlier stays on it.
        if (arg.getIsEnableEditEsite() == 1) {//禁止编辑到货地
            edEsite.setInputType(InputType.TYPE_NULL);
            edEsite.setFocusable(false);
        }
    }
}
