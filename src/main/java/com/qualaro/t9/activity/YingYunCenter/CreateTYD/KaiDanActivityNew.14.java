/*
 * Runs a waybill entry screen. Each input view is paired through DbColumn with a column name and,
 * where given, a layout id. calculateFreight turns weight, volume and unit prices into freight,
 * and updateTotals adds every amount field into the total after the freight discount. fillUnit and
 * checkUnitDuplicate fill in the waybill number, either from a server procedure or from a locally
 * stored last number. queryByClient picks which BillHelper price query to run from companyCode and
 * the query type. These methods share calcLocked, linePrice, duoPinMingList and the mode and type
 * flags.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.SystemClock;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Each view field is paired with a column name through its DbColumn annotation, and views that
 * carry an ID are also tied to that layout id.
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {
    private KDGridView gridView;
    private TextView statusText;
    private BillHelper billCalculator;
    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;// 下浮部分
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;// 保价费
    @DbColumn(DBName = "acctrans")
    private EditText edAcctrans;// 运费
    @DbColumn(DBName = "acctype", ID = R.id.edAcctype)
    private EditText edAcctype;// 费用类别
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;// 起始站
    @DbColumn(DBName = "consignee", ID = R.id.edConsignee)
    private AutoCompleteTextView edConsignee;// 收货人
    @DbColumn(DBName = "consigneecompany", ID = R.id.edConsigneeCompany)
    private AutoCompleteTextView edConsigneeCompany;// 收货人公司
    @DbColumn(DBName = "consigneemb", ID = R.id.edConsigneeMb)
    private AutoCompleteTextView edConsigneeMb;// 收货人手机
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;// 目的站
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;// 中转目的站
    @DbColumn(DBName = "packages")
    private EditText edPackages;// 件数
    @DbColumn(DBName = "product")
    private EditText edProduct;// 货物
    @DbColumn(DBName = "qty")
    private EditText edQty;// 数量
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;// 数量单价
    @DbColumn(DBName = "shipper", ID = R.id.edShipper)
    private AutoCompleteTextView edShipper;// 发货人
    @DbColumn(DBName = "shippercompany", ID = R.id.edShipperCompany)
    private AutoCompleteTextView edShipperCompany;// 发货人公司
    @DbColumn(DBName = "shippermb", ID = R.id.edShipperMb)
    private AutoCompleteTextView edShipperMb;// 发货人手机
    /**
     * updateTotals writes this field and nothing in this class reads it back.
     */
    @DbColumn(DBName = "acctotal", ID = R.id.edTotal, PType = 2)
    private EditText edTotal;// 总计
    @DbColumn(DBName = "transneed")
    private EditText edTransneed;// 交货要求
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;// 运单号
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;// 体积
    @DbColumn(DBName = "vprice")
    private EditText edVprice;// 体积单价
    @DbColumn(DBName = "weight")
    private EditText edWeight;// 实重
    @DbColumn(DBName = "wprice")
    private EditText edWprice;// 重量单价
    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;// 业务员
    @DbColumn(DBName = "acctransbili")
    private EditText edacctransbili;
    @DbColumn(DBName = "acctransdiscount")
    private EditText edacctransdiscount;
    private ScrollView scrollView;
    private MessageHelper loadingDialog;
    private TextView timeText;
    /**
     * The "#.##" pattern prints at most two decimals and drops trailing zeros, so 12.50 becomes
     * "12.5" and 3.0 becomes "3"; the default half-even rounding applies.
     */
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat2 = new DecimalFormat("#.##");
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");
    private User currentUser;
    /**
     * When non-empty, updateTotals takes freight and insured-value fees from these items instead
     * of the screen fields; it must not be null when updateTotals runs, because its size() is
     * called.
     */
    public ArrayList<DuoPinMing> duoPinMingList; // 多品名信息
    private boolean autoBillNo;
    /**
     * fillUnit compares this against 2 and 5 to decide where the waybill number comes from.
     */
    private int mode;
    private int editMode;
    private boolean calcLocked;// 为 true 时不计算运费
    /**
     * updateTotals sums these fields; null entries are skipped, and edAcctrans and edAccsafe are
     * recognised by reference, not by value.
     */
    private ArrayList<EditText> amountFields;
    private KuaiZhao snapshot;
    private String companyCode;
    /**
     * -1 means no number is loaded yet; fillUnit reads it from the "ZDSCUnit" setting the first
     * time it is needed.
     */
    private long lastRecordId;// 上次录单的整型编号
    /**
     * Supplies fallback volume, weight and quantity unit prices when the matching screen price is
     * zero.
     */
    private LinePrice linePrice;
    private String lastBillNo;
    /**
     * Set to true on any successful duplicate-check response, even when the server returns an
     * error message.
     */
    private boolean unitChecked;// 运单号重复校验已返回
    private int billType;
    private JSONArray vehicleList;
    /**
     * When this is 1, fillUnit makes a prefilled manual waybill number non-focusable.
     */
    private int focusLock;
    private View.OnTouchListener bsiteTouchListener;
    private TextWatcher textWatcher;

    private void updateTotals() {
        float rate;
        try {
            // A missing view, empty text or unparsable text all give rate 0, which turns the
            // discount off below.
            if (edacctransbili != null && !TextUtils.isEmpty(edacctransbili.getText())) {
                rate = Float.parseFloat(edacctransbili.getText().toString());
            } else {
                rate = 0.0F;
            }
        } catch (NumberFormatException e) {
            rate = 0.0F;
        }

        float sumAcctrans = 0.0F;  // 运费合计
        float baseSum = 0.0F;  // 运费以外的其它字段之和（含保价费）

        for (EditText et : amountFields) {
            if (et == null) continue;
            try {
                // With several products, the freight and insured-value totals are the sums of each
                // item's value, and every other amount still comes from its screen field.
                if (duoPinMingList.size() > 0) {
                    if (et == edAcctrans) {
                        for (DuoPinMing item : duoPinMingList) {
                            String v = item.getAcctrans();
                            sumAcctrans += TextUtils.isEmpty(v) ? 0F : Float.parseFloat(v);
                        }
                    } else if (et == edAccsafe) {
                        for (DuoPinMing item : duoPinMingList) {
                            String v = item.getAccsafe();
                            baseSum += TextUtils.isEmpty(v) ? 0F : Float.parseFloat(v);
                        }
                    } else {
                        // 其它字段照常累加
                        String v = et.getText().toString().trim();
                        // The trimmed copy is used only for the empty check; Float.parseFloat
                        // ignores surrounding whitespace anyway. A bad value drops only this
                        // field's contribution.
                        float val = TextUtils.isEmpty(v) ? 0F : Float.parseFloat(et.getText().toString());
                        baseSum += val;
                    }
                } else {
                    if (et == edAcctrans) {
                        String v = et.getText().toString().trim();
                        float val = TextUtils.isEmpty(v) ? 0F : Float.parseFloat(et.getText().toString());
                        sumAcctrans += val;
                    } else {
                        String v = et.getText().toString().trim();
                        float val = TextUtils.isEmpty(v) ? 0F : Float.parseFloat(et.getText().toString());
                        baseSum += val;
                    }
                }

            } catch (NumberFormatException ignore) {/* 跳过无法解析的内容 */}
        }

        float acctransAfterDiscount, discounted;
        // The rate is on a ten-point scale: rate 8 with freight 200 charges 8*200/10 = 160 and
        // records 40 as the discount. A rate of 0, 10 or more charges full freight with no
        // discount.
        if (rate > 0 && rate < 10) {
            acctransAfterDiscount = rate * sumAcctrans / 10F;
            // The discount is taken against the two-decimal string of the charged freight so it
            // matches what is shown: rate 7 on 33.33 gives 23.331, formatted as 23.33, so the
            // discount is 10.
            discounted = sumAcctrans - Float.parseFloat(amountFormat.format(acctransAfterDiscount));
        } else {
            acctransAfterDiscount = sumAcctrans;
            discounted = 0;
        }

        // The unrounded discounted freight is used here, so with other fees of 15 and charged
        // freight 160 the total is 175.
        float total = baseSum + acctransAfterDiscount;
        if (edacctransdiscount != null) edacctransdiscount.setText(amountFormat2.format(discounted));
        edTotal.setText(amountFormat.format(total));

        if (edAcctype != null) {
            // The fee type and the new total are passed on so dependent fields can be updated.
            resolveAcctType(edAcctype.getText().toString().trim(), total);
        }
    }


    /** 更新运单号 */
    private void refreshUnit() {
        // Always uses false; checkUnitDuplicate is the caller that passes true after taking a
        // server-issued number.
        generateBillNo(false);

    }

    /** 填充运单号 */
    private void fillUnit() {
        String str = billType + " " + mode + " " + autoBillNo + " " + lastRecordId;
        // When true, the number comes from the locally stored last record id instead of the
        // server.
        boolean flag = true;
        if (autoBillNo) {// 单号自动
            // Automatic numbering for bill type 1 outside mode 2 asks the server, sending the
            // user's start site and webid.
            if (billType == 1 && mode != 2) {
                String unit = "";
                if (TextUtils.isEmpty(unit)) {// 运单号为空，则提交服务器
                    ServiceRequest2 serviceRequest = new ServiceRequest2("QSP_GET_UNIT_AUTO_APP_V3");
                    serviceRequest.putParam("bsite", currentUser.getBSite());
                    serviceRequest.putParam("webid", currentUser.getWebid());
                    final HttpPostTask task = new HttpPostTask(serviceRequest) {
                        @Override
                        public void onResponse(String result, boolean isSuccessful) {
                            if (isSuccessful) {
                                try {
                                    JSONArray jsonArray = JSONArray.parseArray(result);
                                    // Takes Column1 of the first row. An empty array or a bad
                                    // result throws, and the raw result is shown as an error.
                                    String unitNo = jsonArray.getJSONObject(0).getString("Column1");
                                    // In mode 5 for this company code, a number already on screen
                                    // is kept and the server's number goes to saveUnitName.
                                    if (mode == 5 && companyCode.equals("81933") && !TextUtils.isEmpty(edUnit.getText())) {
                                        saveUnitName(unitNo);
                                    } else {
                                        edUnit.setText(unitNo);
                                    }
                                    refreshUnit();// 分方式执行
                                } catch (Exception ex) {
                                    loadingDialog.showError(result);
                                }
                            } else {
                                loadingDialog.showError(result);
                            }
                        }
                    };
                } else {
                    edUnit.setText("");
                    refreshUnit();// 分方式执行
                }
                flag = false;
            } else if (billType >= 2 && billType != 5) {
                flag = true;
            } else {
                flag = false;
            }
        }
        if (flag) {
            // The stored number is read only while lastRecordId is still -1; a failed read keeps
            // -1, and the field is then cleared.
            if (lastRecordId == -1) {// 获取上次保存的运单号
                try {
                    lastRecordId = AppSettings.getLong(this, "ZDSCUnit", -1L);
                } catch (Exception ex) {
                }
            }
            if (lastRecordId != -1) {
                edUnit.setText("" + lastRecordId);
            } else {
                edUnit.setText("");
            }
            // With manual numbering, editMode 0 and focusLock 1, a prefilled number cannot take
            // keyboard focus and touches go to bsiteTouchListener.
            if(!autoBillNo){
                if(editMode==0){
                    if(!TextUtils.isEmpty(edUnit.getText().toString())){
                        if(focusLock == 1){
                            edUnit.setFocusable(false);
                            edUnit.setOnTouchListener(bsiteTouchListener);
                        }

                    }
                }
            }
            refreshUnit();
        }
        // This runs after the branches above, so in mode 5 a scanned snapshot (isscan 1) with a
        // non-empty number replaces any number set earlier.
        if(mode == 5 && snapshot!=null) {
            if (snapshot.getIsscan() == 1) {
                if (!TextUtils.isEmpty(snapshot.getUnit())) {
                    edUnit.setText(snapshot.getUnit());
                }
            }
        }
    }

    /** 获取配载信息 */
    private void loadVehicleInfo() {
        // Requests stowage data for the snapshot's waybill number, so snapshot must be non-null.
        ServiceRequest2 request = new ServiceRequest2("QSP_DZY_GET_DUP_VEHICLE_APP_V3");
        request.putParam("unit", snapshot.getUnit());
        final HttpPostTask task = new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean isSuccessful) {
                if (isSuccessful) {
                    try {
                        // On success the parsed array replaces vehicleList; if parsing throws, the
                        // previous list is kept.
                        vehicleList = JSON.parseArray(result);
                    } catch (Exception ex) {
                    }
                } else {
                    showToast("配载信息:" + result);
                }
            }
        };
    }

    /** 根据客户的不同计算方法，查询运费等 */
    private void queryByClient() {
        // With no BillHelper there is nothing to query. companyCode must be non-null because
        // equals is called on it.
        if (billCalculator == null) return;
        if (companyCode.equals("64606")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString());
        } else if (companyCode.equals("65766") || companyCode.equals("73788")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                    edMiddlesite.getText().toString());
        } else if (companyCode.equals("55758")) {
            // The consignee's personal name is used, falling back to the company name when the
            // name is empty.
            String customerName = TextUtils.isEmpty(edConsignee.getText()) ? edConsigneeCompany.getText().toString()
                    : edConsignee.getText().toString();
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), customerName,
                    edProduct.getText().toString(), edYewuyuan.getText().toString());
        } else if (companyCode.equals("73763")) {
            String shipName = TextUtils.isEmpty(edShipper.getText()) ? edShipperCompany.getText().toString()
                    : edShipper.getText().toString();
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), shipName,
                    edProduct.getText().toString());
        }
        else if (companyCode.equals("81587")) {
            String customerName = TextUtils.isEmpty(edConsignee.getText()) ? edConsigneeCompany.getText().toString()
                    : edConsignee.getText().toString();
            // Weight is sent as the string form of a double, so 12.5 becomes "12.5".
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                    edConsignee.getText().toString(), edProduct.getText().toString(), edAcctype.getText().toString(),
                    edPackages.getText().toString(), ""+ NumberUtils.parseDoubleOrZero(edWeight.getText().toString()));
        } else if (companyCode.equals("95066")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), edShipper.getText().toString(),
                    edConsignee.getText().toString(), "" + NumberUtils.parseDoubleOrZero(edWeight.getText().toString()), "" + NumberUtils.parseDoubleOrZero(edVolumn.getText().toString()));
        } else if (companyCode.equals("95306")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), edShipper.getText().toString(),
                    edConsignee.getText().toString(), "" + NumberUtils.parseDoubleOrZero(edWeight.getText().toString()), "" + NumberUtils.parseDoubleOrZero(edVolumn.getText().toString()));
        } else if (MenuManager.edition != InputMode.BS) {// 非BS版，按查询方式提取报价
            if (billCalculator.getQueryType() == 0) {// 起始站
                return;
            }
            if (billCalculator.getQueryType() == 1) {// 发货人
                if (TextUtils.isEmpty(edProduct.getText().toString()) || TextUtils.isEmpty(edEsite.getText().toString())
                        || TextUtils.isEmpty(edShipper.getText().toString())) {
                    return;
                }
                billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                        edShipper.getText().toString(), edProduct.getText().toString());
            }
            if (billCalculator.getQueryType() == 2) {// 收货人
                if (TextUtils.isEmpty(edProduct.getText().toString()) || TextUtils.isEmpty(edEsite.getText().toString())
                        || TextUtils.isEmpty(edConsignee.getText().toString())) {
                    return;
                }
                billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                        edConsignee.getText().toString(), edProduct.getText().toString(), edAcctype.getText().toString());
            }
        } else {// BS版，查询运费提取报价
            // The BS edition queries by both parties and the delivery requirement, with no
            // empty-field checks.
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), edShipper.getText().toString(),
                    edConsignee.getText().toString(), edTransneed.getText().toString());
        }
    }

    private void checkUnitDuplicate() {// 检测运单号是否重复
        // Sends the current number, the current user's start site and webid, and both parties'
        // names and mobiles.
        ServiceRequest2 request = new ServiceRequest2("QSP_CHECK_UNIT_ex_APP_V3");
        request.putParam("unit", edUnit.getText().toString());
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        request.putParam("shipper", edShipper.getText().toString());
        request.putParam("shippermb", edShipperMb.getText().toString());
        request.putParam("consignee", edConsignee.getText().toString());
        request.putParam("consigneemb", edConsigneeMb.getText().toString());
        final HttpPostTask task = new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean isSuccessful) {
                if (isSuccessful) {
                    unitChecked = true;
                    try {
                        JSONArray jsonArray = JSONArray.parseArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String msg = jsonObject.getString("msg");
                        // An empty msg means the number was taken and the server issued a
                        // replacement. The field is updated and generateBillNo(true) runs, then
                        // the save starts after a one-second pause. A non-empty msg is shown as
                        // the error.
                        if (TextUtils.isEmpty(msg)) {// 使用服务器返回的新单号
                            String newUnitNo = jsonObject.getString("unit");
                            Toast.makeText(KaiDanActivityNew.this, String.format("运单号重复，已为您重新生成新的单号【%s】", newUnitNo), Toast.LENGTH_SHORT).show();
                            edUnit.setText(newUnitNo);
                            generateBillNo(true);
                            SystemClock.sleep(1000);
                            saveWaybill();
                        } else {
                            loadingDialog.showError(jsonObject.getString("msg"));
                        }
                    } catch (Exception ex) {
                        loadingDialog.showError(result);
                    }
                } else {
                    loadingDialog.showError(result);
                }
            }
        };

    }

    private void calculateFreight() {
        // While calcLocked is set, calculateFreight changes nothing, so values loaded or typed
        // into the fields stay as they are.
        if (calcLocked) return;

        String volumnStr = edVolumn.getText().toString();
        String vpriceStr = edVprice.getText().toString();
        String weightStr = edWeight.getText().toString();
        String wpriceStr = edWprice.getText().toString();

        double weightPrice = 0, volumePrice = 0;
        double acctrans = 0F, qtyprice = 0F, amt = 0F, weight = 0F, volumn = 0F;
        // Values are parsed in order, so one bad entry shows a toast and leaves every later value
        // at 0; a bad weight price, for example, also zeroes volume, weight and freight.
        try {
            volumePrice = TextUtils.isEmpty(vpriceStr) ? 0 : Double.parseDouble(vpriceStr);
            weightPrice = TextUtils.isEmpty(wpriceStr) ? 0 : Double.parseDouble(wpriceStr);
            volumn = TextUtils.isEmpty(volumnStr) ? 0 : Double.parseDouble(volumnStr);
            weight = TextUtils.isEmpty(weightStr) ? 0 : Double.parseDouble(weightStr);
            acctrans = TextUtils.isEmpty(edAcctrans.getText().toString()) ? 0 : Double.parseDouble(edAcctrans.getText().toString());

        } catch (NumberFormatException e) {
            Toast.makeText(this, "输入的非法字符:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        try {
            // The line's prices fill in only unit prices that are still zero; a nonzero screen
            // price wins.
            if (linePrice != null) {
                if (volumePrice == 0) {
                    volumePrice = TextUtils.isEmpty(linePrice.getVprice()) ? 0 : Double.parseDouble(linePrice.getVprice());
                }

                if (weightPrice == 0) {
                    weightPrice = TextUtils.isEmpty(linePrice.getWprice()) ? 0 : Double.parseDouble(linePrice.getWprice());
                }

            }

            // The configured method picks the formula. With volume 2 at 100 and weight 150 at 1,
            // method 1 gives 350, method 2 gives 200 and method 3 gives 150. Any other value keeps
            // the freight typed on screen.
            switch (AppSettings.getInstance().argConfig.getAcctranstype()) {
                case 1:// 1按体积+按重量相加
                    acctrans = volumePrice * volumn + weightPrice * weight;
                    break;
                case 2:// 2取最大的
                    acctrans = Math.max(volumn * volumePrice, weight * weightPrice);
                    break;
                case 3:// 3取最小的
                    acctrans = Math.min(volumn * volumePrice, weight * weightPrice);
                    break;
                case 4:// 4只按重量计算
                    acctrans = weight * weightPrice;
                    break;
                case 5:// 5只按体积计算
                    acctrans = volumePrice * volumn;
                    break;
            }
            // A zero result does not overwrite the freight field.
            if (acctrans > 0) {
                edAcctrans.setText(amountFormat.format(acctrans));
            }
            AppLog.debug("计算运费啦", amountFormat.format(acctrans));
        } catch (Exception ex) {// 未知错误
        }

        try {
            if (AppSettings.getInstance().companyId.equals("77993")) {
                // For this company id the markdown field is weight × 0.2, so 50 becomes 10.
                double xf = weight * 0.2;
                edAcchuikou_xf.setText(amountFormat2.format(xf));

                // 运费个位为1~5的改为5，为6~9的进到下一个整十
                if (acctrans > 0) {
                    // The cast binds before %, so i is the integer ones digit. 123.4 has i = 3 and
                    // becomes 125, and 127 becomes 130. A ones digit of 0 leaves the value
                    // unchanged, fraction included, so 120.6 stays 120.6.
                    int i = (int) acctrans % 10;
                    int base = (int) (acctrans - i);
                    if (i > 0) {
                        acctrans = base + 5;
                    }
                    if (i > 5) {
                        base += 10;
                        acctrans = base;
                    }
                    edAcctrans.setText(amountFormat.format(acctrans));
                }
            }
            // Quantity pricing is a minimum charge: 10 × 25 = 250 replaces freight of 200. If the
            // screen quantity price is zero, the line price is used. A parse failure here skips
            // the minimum without any message.
            qtyprice = TextUtils.isEmpty(edQtyprice.getText().toString()) ? 0
                    : Double.parseDouble(edQtyprice.getText().toString());
            double qty = TextUtils.isEmpty(edQty.getText().toString()) ? 0
                    : Double.parseDouble(edQty.getText().toString());
            if (qtyprice == 0 && linePrice != null) {
                qtyprice = TextUtils.isEmpty(linePrice.getQtyprice()) ? 0 : Double.parseDouble(linePrice.getQtyprice());
            }

            amt = qty * qtyprice;

            if (amt > 0F && amt > acctrans) {
                edAcctrans.setText(amountFormat.format(amt));
            }
        } catch (Exception ex) {// 未知错误
        }
    }


}
