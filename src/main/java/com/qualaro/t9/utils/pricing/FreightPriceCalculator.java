/*
 * Prices a waybill from locally stored price tables and writes freight, unit price, delivery fee
 * and fetch fee into bound EditText widgets. The constructor takes the shared Arg config. setup
 * reads the customer mode and delivery method from it, bindFields hands over the widgets, and
 * queryPrice caches the range tables; the calculate methods rely on all of these. Freight first
 * tries agreement rows for the shipper or consignee and evaluates their formula strings with
 * BeanShell. Without such rows it falls back to range-based rows of the price table. A rowIndex of
 * -1 fills the form; other values check a supplied price and may return false after a toast.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import bsh.Interpreter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.PRICE_CUSTOMER_SIGN;
import com.qualaro.t9.model.PRICE_RANGE;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 运费计价器实现类
 */
public class FreightPriceCalculator implements BillHelper {
    
    /**
     * Used only to show Toast messages when a row price is rejected.
     */
    protected Context context;
    /**
     * Notified with the final price and unit rate after a range-based freight is written for the
     * form; may stay null, in which case nothing is notified.
     */
    protected PriceCallback callback;
    /**
     * Supplied by setup and used for totals; the guide-price check parses its output back with
     * Double.parseDouble, so a format with grouping separators would throw there and the outer
     * catch would end the call with true.
     */
    protected DecimalFormat priceFormat;
    /**
     * Up to four decimals with no trailing zeros: 1500.0 prints as 1500 and 2.34567 as 2.3457;
     * used for weights, fees and formula operands.
     */
    protected DecimalFormat fixedFormat = new DecimalFormat("#.####");
    
    // 客户类型
    protected int customerType = -1; // -1:不判断 0:发货人 其他:收货人
    
    // 价格数据
    protected ArrayList<PRICE_RANGE> freightRanges; // 运费范围
    /**
     * Filled by queryPrice and read by calculateDeliveryFee, which takes the first row whose
     * bounds contain the weight or volume.
     */
    protected ArrayList<PRICE_RANGE> deliveryRanges; // 送货费范围
    /**
     * Read once in the constructor; it supplies the customer and delivery codes, the
     * W_total/V_total limits, the W1..V3 tier limits and the thresholds for tier pricing.
     */
    protected Arg argConfig; // 配置参数
    
    // 组件引用
    protected EditText totalField; // 总运费
    /**
     * Which of these two names drives the agreement lookup depends on customerType: 0 reads the
     * shipper, anything else the consignee.
     */
    protected EditText shipperField; // 发货人
    protected EditText consigneeField; // 收货人
    protected EditText deliveryFeeField; // 送货费
    protected EditText fetchFeeField; // 提货费
    /**
     * Receives the volume-derived chargeable weight for companyId 82408 when that weight is
     * computed.
     */
    protected EditText chargeableWeightField; // 计费重量
    /**
     * The three unit-price fields take per-piece, per-weight and per-volume rates; the agreement
     * branch fills the one matching its formula letter, the range branch the one matching the
     * chosen range type.
     */
    protected EditText unitPrice1Field; // 件数单价
    protected EditText unitPrice2Field; // 重量单价
    protected EditText unitPrice3Field; // 体积单价
    
    // 运输信息
    protected int shipType = -1; // 送货费计算方式
    /**
     * These route and service fields are overwritten by each freight calculation with its
     * arguments, after the agreement lookup.
     */
    protected String originSite = "";
    protected String destSite = "";
    protected String product = "";
    protected String transNeed = "";
    /**
     * Holds the last party name used for an agreement lookup, shipper or consignee depending on
     * customerType.
     */
    protected String lastShipper = "";
    
    /**
     * Reads argConfig from the AppSettings singleton at construction, so the config must already
     * be loaded; setup dereferences it.
     */
    public FreightPriceCalculator() {
        argConfig = AppSettings.getInstance().argConfig;
    }
    
    /**
     * Stores the context and price format and converts the two config codes to ints: an empty
     * customer code becomes 0 (shipper agreements) and an empty delivery code becomes -1 (delivery
     * fee off); a non-numeric code throws NumberFormatException from Integer.parseInt.
     */
    @Override
    public void setup(Context context, DecimalFormat priceFormat) {
        this.context = context;
        this.priceFormat = priceFormat;
        
        this.customerType = TextUtils.isEmpty(argConfig.getComstomer_xyj_type()) ? 0 
                : Integer.parseInt(argConfig.getComstomer_xyj_type());
        // shipType 0, 1 and 2 select the area, mileage-band and start-price branches of
        // calculateDeliveryFee.
        this.shipType = TextUtils.isEmpty(argConfig.getShfbz_type()) ? -1 
                : Integer.parseInt(argConfig.getShfbz_type());
    }
    
    /**
     * Loads the freight and delivery-fee range rows and caches them in fields; a list is reloaded
     * only while it is null or empty, so once filled it keeps the rows read the first time.
     */
    @Override
    public void queryPrice(String bsite, String esite, String... others) {
        // With customerType -1 or no open database nothing is loaded, and range pricing later
        // finds no freight range, leaving only per-piece tier pricing possible.
        if (customerType == -1) return;
        
        if (AppSettings.getInstance().imDb != null) {
            // 获取运费范围
            if (freightRanges == null || freightRanges.size() == 0) {
                freightRanges = AppSettings.getInstance().imDb
                    .queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='运费'", PRICE_RANGE.class);
            }
            
            // 获取送货费范围
            if (deliveryRanges == null || deliveryRanges.size() == 0) {
                deliveryRanges = AppSettings.getInstance().imDb
                    .queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='送货费'", PRICE_RANGE.class);
            }
        }
    }
    
    /**
     * Form-level entry point: delegates with rowIndex -1 and specialPrice 0, so results go into
     * the widgets and no row price check runs.
     */
    @Override
    public void calculate(String originSite, String destSite, String middleSite, String product,
                                     String packageCount, String weight, String volume, String deliveryType,
                                     String transNeed, String customerType, String shipper, String consignee) {
        calculateFreightByRow(originSite, destSite, middleSite, product, packageCount, weight, volume,
                            deliveryType, transNeed, customerType, shipper, consignee, -1, 0.0);
    }
    
    /**
     * Same pricing path as calculateFreightByRow, but when rowIndex is not -1 it also checks
     * specialPrice against the computed freight for companyIds 81530, 89802 and 67659, returning
     * false with a toast when specialPrice is lower. Every other outcome, including parse errors,
     * missing rows and exceptions, returns true, so false only ever means a rejected price.
     */
    public boolean calculateFreightWithMinimumCheck(String originSite, String destSite, String middleSite,
                                       String product, String packageCount, String weight, String volume,
                                       String deliveryType, String transNeed, String customerType,
                                       String shipper, String consignee, int rowIndex, double specialPrice) {
        
        // 检查基本计算条件
        if (this.customerType == -1) {
            return true; // 不进行自动计算
        }
        
        // Stays null when the party name or database is missing, which sends the call to range
        // pricing instead of agreement pricing.
        ArrayList<PRICE_CUSTOMER_SIGN> bsArray = null;
        
        // customerType 0 looks up agreements keyed by the shipper name, any other value by the
        // consignee name; values are passed through escapeSql before being placed inside quotes.
        if (this.customerType == 0) {
            if (shipperField == null || TextUtils.isEmpty(shipperField.getText().toString())
                    || AppSettings.getInstance().imDb == null) {
                bsArray = null;
            } else {
                // 查找发货人特殊价格
                String sql = String.format("SELECT * FROM PRICE_CUSTOMER_SIGN where shipper='%s' and " +
                        "(bsite='' OR bsite='全部' OR bsite like '%%%s%%') and " +
                        "(esite='' OR esite='全部' OR esite like '%%%s%%')", 
                        escapeSql(shipperField.getText().toString()), escapeSql(originSite), escapeSql(destSite));
                // The site filter accepts rows whose bsite or esite is empty, the 全部 wildcard, or
                // contains the given site; %% in the format produces a literal %, so originSite A
                // becomes LIKE '%A%'.
                bsArray = AppSettings.getInstance().imDb.queryModels(sql, PRICE_CUSTOMER_SIGN.class);
                this.lastShipper = shipperField.getText().toString();
            }
        } else {
            if (consigneeField == null || TextUtils.isEmpty(consigneeField.getText().toString())
                    || AppSettings.getInstance().imDb == null) {
                bsArray = null;
            } else {
                // 查找收货人特殊价格
                String sql = String.format("SELECT * FROM PRICE_CUSTOMER_SIGN_consignee where " +
                        "consignee='%s' and (bsite='' OR bsite='全部' OR bsite like  '%%%s%%') and " +
                        "(esite='' OR esite='全部' OR esite like '%%%s%%')", 
                        escapeSql(consigneeField.getText().toString()), escapeSql(originSite), escapeSql(destSite));
                // The consignee table is read into the same PRICE_CUSTOMER_SIGN model, so both
                // tables must expose the same columns.
                bsArray = AppSettings.getInstance().imDb.queryModels(sql, PRICE_CUSTOMER_SIGN.class);
                this.lastShipper = consigneeField.getText().toString();
            }
        }
        
        // 保存当前匹配的参数
        this.originSite = originSite;
        // These fields are written before any number is parsed, so they change even when the
        // calculation then fails.
        this.destSite = destSite;
        this.product = product;
        this.transNeed = transNeed;
        
        try {
            // An empty string counts as zero; a non-numeric value throws NumberFormatException,
            // which the outer catch logs before returning true with nothing written.
            float weightVal = TextUtils.isEmpty(weight) ? 0 : Float.parseFloat(weight);
            float volumeVal = TextUtils.isEmpty(volume) ? 0 : Float.parseFloat(volume);
            int countVal = TextUtils.isEmpty(packageCount) ? 0 : Integer.parseInt(packageCount);
            
            // 按体积折算计费重量
            if (AppSettings.getInstance().companyId.equals("82408") && volumeVal >= 3) {
                // Volume-to-weight conversion for companyId 82408 once volume reaches 3: weight is
                // 1000 times volume divided by 3, so volume 4.5 gives 1500, and the larger of that
                // and the entered weight is used from here on, including in the agreement range
                // checks.
                float twm = 1000 * volumeVal / 3;
                weightVal = twm > weightVal ? twm : weightVal;
                if (chargeableWeightField != null) {
                    chargeableWeightField.setText(fixedFormat.format(weightVal));
                }
            }
            
            // Agreement rows decide the result on their own: this branch always returns true, so
            // range pricing runs only when the lookup returned no rows.
            if (bsArray != null && bsArray.size() > 0) {
                // 根据配置的发货人或者收货人计算，先去匹配目的地和发货地,必须包含
                // 1.目的地、中转站、产品、服务需求都匹配，且在重量/体积/件数范围内
                PRICE_CUSTOMER_SIGN psign = null;
                // Four first-match passes from strictest to loosest. A row's bound is half-open,
                // p_min <= value < p_max, on weight, volume or piece count according to its
                // rangeType; weight 100 fails a 重量 row of 0 to 100 but passes one of 100 to 200.
                for (PRICE_CUSTOMER_SIGN ps : bsArray) {

                    // contains is used, so an esite of A,B matches destSite A, and an empty
                    // destSite or middleSite matches every row at this test.
                    if (ps.getEsite().contains(destSite) && ps.getMiddlesite().contains(middleSite) && ps.getProduct().equals(product)
                            && ps.getTransneed().equals(transNeed)) {
                        if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max()) || (ps.getRangeType().equals("体积") &&
                                volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                            psign = ps;
                            break;
                        }

                    }
                }
                if (psign == null) {
                    // 2.中转站为空或全部
                    for (PRICE_CUSTOMER_SIGN ps : bsArray) {
                        // Still requires esite to contain destSite and an exact product and
                        // transneed; only the transit-site condition is relaxed.
                        if ((ps.getEsite().contains(destSite)) && (TextUtils.isEmpty(ps.getMiddlesite()) || ps.getMiddlesite().equals("全部"))) {
                            if (ps.getProduct().equals(product) && ps.getTransneed().equals(transNeed)) {
                                if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max())
                                        || (ps.getRangeType().equals("体积") && volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                        || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                                    psign = ps;
                                    break;
                                }

                            }

                        }
                    }
                }

                if (psign == null) {
                    // 3.产品为全部或空
                    for (PRICE_CUSTOMER_SIGN ps : bsArray) {
                        // This pass also drops the transneed test and accepts an empty middlesite,
                        // so it can pick rows the earlier passes rejected for service needs.
                        if (ps.getEsite().contains(destSite) && (ps.getMiddlesite().contains(middleSite) || ps.getMiddlesite().equals(""))
                                && (ps.getProduct().equals(product) || ps.getProduct().equals("全部") || ps.getProduct().equals(""))) {
                            if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max())
                                    || (ps.getRangeType().equals("体积") && volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                    || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                                psign = ps;
                                break;
                            }
                        }
                    }
                }

                if (psign == null) {
                    // 4.目的地为空或全部
                    for (PRICE_CUSTOMER_SIGN ps : bsArray) {
                        // Here product and transneed must match exactly and middlesite must still
                        // contain middleSite; only the destination is relaxed.
                        if (((TextUtils.isEmpty(ps.getEsite())) || ps.getEsite().equals("全部")) && ps.getProduct().equals(product)) {
                            if (ps.getMiddlesite().contains(middleSite) && ps.getProduct().equals(product)
                                    && ps.getTransneed().equals(transNeed)) {
                                if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max())
                                        || (ps.getRangeType().equals("体积") && volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                        || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                                    psign = ps;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (psign != null) {
                    String zaci = "";
                    
                    // rangePrice has the form number*LETTER, optionally followed by a bracketed
                    // minimum; splitting on * or [ turns 2.5*W[100] into the parts 2.5, W and
                    // 100].
                    String[] zac = psign.getRangePrice().split("\\*|\\[");
                    zaci = psign.getRangePrice();

                    if (zac.length < 1) {
                        return true;
                    }
                    float twp = 0;
                    if (zac.length > 2) {
                        try {
                            // The bracketed part becomes a floor for the result and the formula is
                            // rebuilt without it, so 2.5*W[100] leaves twp 100 and zaci 2.5*W; if
                            // the number fails to parse the floor stays 0.
                            twp = Float.parseFloat(zac[2].replace("]", ""));//取标准价
                            zaci = zac[0] + "*" + zac[1];
                        } catch (Exception ex) {
                            // 标准价格式不正确时按 0 处理
                            twp = 0;
                        }
                    }

                    // The letter after * selects the variable: W weight, V volume, Q piece count,
                    // either case; the leading rate is shown in its unit-price field only for the
                    // form. A rangePrice without * has no second part, matches no case and is
                    // evaluated as written.
                    switch (zac.length > 1 ? zac[1] : "") {
                        case "W":
                        case "w":
                            if (rowIndex == -1) {
                                unitPrice2Field.setText("" + zac[0]);
                            }
                            // Replaces every occurrence of the letter with the formatted value, so
                            // weight 120 turns 2.5*W into 2.5*120.
                            zaci = zaci.replace(zac[1], fixedFormat.format(weightVal));
                            break;
                        case "V":
                        case "v":
                            if (rowIndex == -1) {
                                unitPrice3Field.setText("" + zac[0]);
                            }
                            zaci = zaci.replace(zac[1], fixedFormat.format(volumeVal));
                            break;
                        case "Q":
                        case "q":
                            if (rowIndex == -1) {
                                unitPrice1Field.setText("" + zac[0]);
                            }
                            zaci = zaci.replace(zac[1], fixedFormat.format(countVal));
                            break;
                    }

                    // BeanShell evaluates the text as a Java expression; toFormula first appends
                    // .0 to integer operands so division and multiplication run in floating point.
                    Interpreter interpreter = new Interpreter();
                    try {
                        Number r = (Number) interpreter.eval(toFormula(zaci));
                        // A null result ends the calculation with nothing written and counts as
                        // success.
                        if (r == null) {
                            return true;
                        }
                        double result = r.doubleValue();
                        // Applies the bracketed floor: a formula giving 80 with [100] yields 100,
                        // one giving 300 stays 300.
                        result = twp > result ? twp : result;
                        // For the three listed companyIds a row call only checks: a specialPrice
                        // below the agreement result is rejected, and companyId 89802 first writes
                        // the computed price into totalField. For the form, or any other company,
                        // the total is written, blank when it is zero.
                        if (AppSettings.getInstance().companyId.equals("81530")
                                || AppSettings.getInstance().companyId.equals("89802")
                                || AppSettings.getInstance().companyId.equals("67659")) {
                            if (rowIndex == -1) {
                                totalField.setText(result == 0 ? "" : priceFormat.format(result));
                            } else if (specialPrice < result) {
                                // 运单运费不能低于标准运价
                                if (AppSettings.getInstance().companyId.equals("89802")) {
                                    totalField.setText(priceFormat.format(result));
                                    Toast.makeText(context,
                                            "价格体系的运单运费(" + specialPrice + ")不能低于标准运价" + result,
                                            Toast.LENGTH_LONG).show();
                                    return false;
                                }
                                Toast.makeText(context,
                                        "价格体系的运单不能低开运费...",
                                        Toast.LENGTH_LONG).show();
                                return false;
                            }
                        } else {
                            totalField.setText(result == 0 ? "" : priceFormat.format(result));
                        }
                        AppLog.debug("BS价格计算运费啦1", totalField.getText().toString() + "****");

                        // The delivery fee is set only when the delivery type text contains 送 and
                        // the agreement has a positive fee; the fetch fee is always overwritten,
                        // with 0 printed as 0.
                        if (deliveryType.contains("送") && psign.getAccsend() > 0) {
                            deliveryFeeField.setText(fixedFormat.format(psign.getAccsend()));
                        }

                        // Reached only when the price was accepted, so a rejected row leaves the
                        // fetch fee untouched.
                        fetchFeeField.setText(fixedFormat.format(psign.getAccfetch()));
                        return true;
                    } catch (Exception ex) {
                        // Any evaluation failure, including a non-Number result failing the cast,
                        // is logged and treated as success with no further fields written.
                        AppLog.debug("价格体系", "算数公式错误");
                        return true;
                    }
                }
                return true;
            }

            // 根据公式和范围计算价格
            int rangeIndex;
            // rangeIndex 0 selects per-piece tier pricing: both weight and volume must be positive
            // and below W_total and V_total, so 50 and 0.2 under limits 100 and 1 qualify.
            // Anything else starts at -1 and needs a matching range.
            if (weightVal > 0 && argConfig.getW_total() > weightVal && volumeVal > 0 && argConfig.getV_total() > volumeVal) {
                rangeIndex = 0;
            } else {
                rangeIndex = -1;
            }

            PRICE_RANGE mRageV = null; // 体积范围对象
            PRICE_RANGE mRange_W = null; // 重量范围对象

            // 混合计算
            if (rangeIndex == -1 && freightRanges != null) {
                // Range rows of type 重量 test weight and every other type tests volume, with min <
                // value <= max, the reverse of the agreement bounds. A later matching row of the
                // same type overwrites an earlier one until both dimensions have matched, then the
                // scan stops; rangeIndex ends as the index of the last match.
                for (PRICE_RANGE tjrange : freightRanges) {
                    if (tjrange.getP_type().equals("重量")) {
                        if (weightVal > tjrange.getP_min() && tjrange.getP_max() >= weightVal) {
                            mRange_W = tjrange;
                            rangeIndex = tjrange.getP_index();
                            if (mRageV != null) {
                                break;
                            }
                        }
                    } else {
                        if (volumeVal > tjrange.getP_min() && tjrange.getP_max() >= volumeVal) {
                            mRageV = tjrange;
                            rangeIndex = tjrange.getP_index();
                            if (mRange_W != null) {
                                break;
                            }
                        }
                    }
                }
            }

            // Per-dimension totals used by billing modes 1 to 3; a dimension without a range or
            // price row stays 0.
            double zongjiaW = 0;
            double zongjiaV = 0;

            if (mRange_W != null) {
                // Rates sit in columns named zl (weight) or tj (volume) plus the range index, with
                // _zd and _bz suffixes; aliasing them to zl_zd and zl_bz lets the row code stay
                // the same, e.g. weight index 3 selects zl3_zd.
                String zlstr = String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz",
                        mRange_W.getP_index(), mRange_W.getP_index());
                String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin," +
                        "qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s " +
                        " FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                        zlstr, escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
                JSONArray jarray = AppSettings.getInstance().imDb.queryToJson(sql);

                // The SQL already limits rows to the exact route or 全部 on one end; the loops then
                // prefer an exact match on origin, destination, transit site and service need
                // before allowing 全部 in any of them.
                if (jarray != null && jarray.size() > 0) {
                    JSONObject jObject = null;
                    for (int i = 0; i < jarray.size(); i++) {
                        JSONObject ja = jarray.getJSONObject(i);
                        String bsite = ja.getString("bsite");
                        String esite = ja.getString("esite");
                        String middlesite = ja.getString("middlesite");
                        String transneed = ja.getString("transneed");
                        // A row whose transneed is null never matches either pass.
                        if (bsite.equals(originSite) && esite.equals(destSite) && middlesite.equals(middleSite) && transneed != null && transneed.equals(transNeed)) {
                            jObject = ja;
                            break;
                        }
                    }
                    if (jObject == null) {
                        for (int i = 0; i < jarray.size(); i++) {
                            JSONObject ja = jarray.getJSONObject(i);
                            String bsite = ja.getString("bsite");
                            String esite = ja.getString("esite");
                            String middlesite = ja.getString("middlesite");
                            String transneed = ja.getString("transneed");
                            // Fallback pass: each of the four fields may equal the requested value
                            // or 全部, and the first such row wins.
                            if ((bsite.equals(originSite) || bsite.equals("全部")) &&
                                    (esite.equals(destSite) || esite.equals("全部")) &&
                                    (middlesite.equals(middleSite) || middlesite.equals("全部")) &&
                                    transneed != null && (transneed.equals(transNeed) || transneed.equals("全部"))) {
                                jObject = ja;
                                break;
                            }
                        }
                    }
                    if (jObject != null) {
                        // Weight total is the range rate times weight, so zl_zd 2.5 with weight
                        // 120 gives 300.
                        zongjiaW = (double) jObject.getFloat("zl_zd") * weightVal;
                    } else {
                        AppLog.debug("BS价格体系计算", "重量价格计算有误");
                        zongjiaW = 0;
                    }
                } else {
                    zongjiaW = 0;
                }
            }

            // Same lookup for the volume range, reading tj columns under the same zl_zd alias.
            if (mRageV != null) {
                String zlstr = String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz",
                        mRageV.getP_index(), mRageV.getP_index());
                String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin," +
                        "qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s " +
                        " FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                        zlstr, escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
                JSONArray jarray = AppSettings.getInstance().imDb.queryToJson(sql);

                if (jarray != null && jarray.size() > 0) {
                    JSONObject jObject = null;
                    for (int i = 0; i < jarray.size(); i++) {
                        JSONObject ja = jarray.getJSONObject(i);
                        String bsite = ja.getString("bsite");
                        String esite = ja.getString("esite");
                        String middlesite = ja.getString("middlesite");
                        String transneed = ja.getString("transneed");
                        if (bsite.equals(originSite) && esite.equals(destSite) && middlesite.equals(middleSite) && transneed != null && transneed.equals(transNeed)) {
                            jObject = ja;
                            break;
                        }
                    }
                    if (jObject == null) {
                        for (int i = 0; i < jarray.size(); i++) {
                            JSONObject ja = jarray.getJSONObject(i);
                            String bsite = ja.getString("bsite");
                            String esite = ja.getString("esite");
                            String middlesite = ja.getString("middlesite");
                            String transneed = ja.getString("transneed");
                            if ((bsite.equals(originSite) || bsite.equals("全部")) &&
                                    (esite.equals(destSite) || esite.equals("全部")) &&
                                    (middlesite.equals(middleSite) || middlesite.equals("全部")) &&
                                    transneed != null && (transneed.equals(transNeed) || transneed.equals("全部"))) {
                                jObject = ja;
                                break;
                            }
                        }
                    }
                    if (jObject != null) {
                        // Volume total is the range rate times volume, so rate 200 with volume 1.5
                        // gives 300.
                        zongjiaV = (double) jObject.getFloat("zl_zd") * volumeVal;
                    } else {
                        AppLog.debug("BS价格体系计算", "体积价格计算有误");
                        zongjiaV = 0.0;
                    }
                } else {
                    zongjiaV = 0;
                }
            }

            // 按计费方式选取范围
            PRICE_RANGE selectedRange = mRageV;
            // Billing mode from config: 1 sums both totals, writes them for the form and returns
            // without any row check; 2 keeps the dearer dimension, ties going to volume; 3 keeps
            // the cheaper, ties going to weight; 4 weight only; 5 volume only. Other values keep
            // rangeIndex from the scan but clear selectedRange, which later zeroes the range-based
            // amounts.
            switch (AppSettings.getInstance().argConfig.getAcctranstype()) {
                case 1:
                    zongjiaW += zongjiaV;
                    if (rowIndex == -1) {
                        if (zongjiaW > 0) {
                            totalField.setText(priceFormat.format(zongjiaW));
                            AppLog.debug("BS价格计算运费啦2", zongjiaW + "****");
                        }
                    }
                    return true;
                case 2:
                    Math.max(zongjiaV, zongjiaW);
                    rangeIndex = (zongjiaV >= zongjiaW) ?
                            ((mRageV == null) ? -1 : mRageV.getP_index()) :
                            ((mRange_W == null) ? -1 : mRange_W.getP_index());
                    if (!(zongjiaV >= zongjiaW)) {
                        selectedRange = mRange_W;
                    }
                    break;
                case 3:
                    Math.min(zongjiaV, zongjiaW);
                    rangeIndex = (zongjiaV >= zongjiaW) ?
                            ((mRange_W == null) ? -1 : mRange_W.getP_index()) :
                            ((mRageV == null) ? -1 : mRageV.getP_index());
                    if (zongjiaV >= zongjiaW) {
                        selectedRange = mRange_W;
                    }
                    break;
                case 4:
                    rangeIndex = (mRange_W == null) ? -1 : mRange_W.getP_index();
                    selectedRange = mRange_W;
                    break;
                case 5:
                    rangeIndex = (mRageV == null) ? -1 : mRageV.getP_index();
                    break;
                default:
                    selectedRange = null;
                    break;
            }

            String rangeInfo = "" + rangeIndex;
            // -1 means the chosen dimension had no range, so nothing is written and the call
            // counts as success.
            if (rangeIndex == -1) {
                return true;
            }

            // 查询具体范围数据
            String zlstr = "";
            // Index 0 selects no range columns, since tier pricing reads qtyprice1 to qtyprice3
            // instead; a null selectedRange falls back to the weight prefix.
            if (rangeIndex > 0) {
                if (selectedRange != null && selectedRange.getP_type().equals("体积")) {
                    zlstr = String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz", rangeIndex, rangeIndex);
                } else {
                    zlstr = String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz", rangeIndex, rangeIndex);
                }
            }
            // Same route query as above, now for the range the billing mode chose.
            String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin," +
                    "qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s " +
                    " FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                    zlstr, escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
            JSONArray jarray = AppSettings.getInstance().imDb.queryToJson(sql);

            if (jarray != null && jarray.size() > 0) {
                JSONObject jObject = null;
                for (int i = 0; i < jarray.size(); i++) {
                    JSONObject ja = jarray.getJSONObject(i);
                    String bsite = ja.getString("bsite");
                    String esite = ja.getString("esite");
                    String middlesite = ja.getString("middlesite");
                    String transneed = ja.getString("transneed");
                    if (bsite.equals(originSite) && esite.equals(destSite) && middlesite.equals(middleSite) && transneed != null && transneed.equals(transNeed)) {
                        jObject = ja;
                        break;
                    }
                }
                if (jObject == null) {
                    for (int i = 0; i < jarray.size(); i++) {
                        JSONObject ja = jarray.getJSONObject(i);
                        String bsite = ja.getString("bsite");
                        String esite = ja.getString("esite");
                        String middlesite = ja.getString("middlesite");
                        String transneed = ja.getString("transneed");
                        if ((bsite.equals(originSite) || bsite.equals("全部")) &&
                                (esite.equals(destSite) || esite.equals("全部")) &&
                                (middlesite.equals(middleSite) || middlesite.equals("全部")) &&
                                transneed != null && (transneed.equals(transNeed) || transneed.equals("全部"))) {
                            jObject = ja;
                            break;
                        }
                    }
                }

                // No matching route row means no price; nothing is written and the call still
                // returns true.
                if (jObject == null) {
                    AppLog.debug("BS价格体系计算", "找不到匹配数据");
                    return true;
                }

                double twp; // 单价
                double calculatedPrice; // 计算金额
                // Tier pricing: the first tier whose weight and volume limits both hold gives the
                // per-piece rate, e.g. W1 10 and V1 0.1 with weight 8 and volume 0.05 take
                // qtyprice1. Freight is piece count times that rate, so zero pieces give zero and
                // only accmin can raise it.
                if (rangeIndex == 0) {
                    // 默认范围计算
                    if (weightVal > 0 && weightVal <= argConfig.getW1() && volumeVal > 0 && volumeVal <= argConfig.getV1()) {
                        twp = jObject.getFloat("qtyprice1");
                    } else if (weightVal > 0 && weightVal <= argConfig.getW2() && volumeVal > 0 && volumeVal <= argConfig.getV2()) {
                        twp = jObject.getFloat("qtyprice2");
                    } else if (weightVal > 0 && weightVal <= argConfig.getW3() && volumeVal > 0 && volumeVal <= argConfig.getV3()) {
                        twp = jObject.getFloat("qtyprice3");
                    } else {
                        twp = 0;
                    }

                    if (rowIndex == -1) {
                        unitPrice1Field.setText("" + twp);
                    }
                    calculatedPrice = countVal * twp;
                } else {
                    // zl_zd is the range rate and zl_bz the guide rate; both are multiplied by the
                    // weight or volume that matches the selected range type.
                    twp = jObject.getFloat("zl_zd").floatValue();
                    double fyr1 = jObject.getFloat("zl_bz").floatValue();
                    double guidePrice; // 标准价
                    double standardPrice; // 按范围计算的运费
                    if (selectedRange != null) {
                        if (selectedRange.getP_type().equals("重量")) {
                            if (unitPrice2Field != null && rowIndex == -1) unitPrice2Field.setText("" + twp);
                            guidePrice = fyr1 * weightVal;
                            standardPrice = weightVal * twp;
                        } else {
                            if (unitPrice3Field != null && rowIndex == -1) unitPrice3Field.setText("" + twp);
                            standardPrice = volumeVal * twp;
                            guidePrice = fyr1 * volumeVal;
                        }
                    } else {
                        guidePrice = 0;
                        standardPrice = 0;
                    }

                    // Row check: the guide amount is rounded through priceFormat and a
                    // specialPrice below it is rejected with a toast; for companies outside the
                    // three listed ids, passing this ends the check with true.
                    if (rowIndex != -1) {
                        // 取得计算金额的标准价相比较
                        double intzjxj = Double.parseDouble(priceFormat.format(guidePrice));
                        if (intzjxj > specialPrice) {
                            Toast.makeText(context,
                                    String.format("第%s的指导价格小于计算出的标准价格(%s)...", rowIndex, fixedFormat.format(intzjxj)),
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }
                        if (!AppSettings.getInstance().companyId.equals("81530")
                                && !AppSettings.getInstance().companyId.equals("89802")
                                && !AppSettings.getInstance().companyId.equals("67659")) {
                            return true;
                        }
                        // Listed companies also require specialPrice to reach the standard
                        // freight, the larger of accmin and rate times dimension; companyId 89802
                        // writes that standard into totalField before rejecting.
                        calculatedPrice = jObject.getFloat("accmin").floatValue();
                        calculatedPrice = calculatedPrice > standardPrice ? calculatedPrice : standardPrice;

                        // 运单运费不能低于标准运价
                        if (specialPrice < calculatedPrice) {
                            if (AppSettings.getInstance().companyId.equals("89802")) {
                                totalField.setText(priceFormat.format(calculatedPrice));
                                Toast.makeText(context,
                                        "价格体系的运单运费(" + specialPrice + ")不能低于标准运价" + calculatedPrice,
                                        Toast.LENGTH_LONG).show();
                                return false;
                            }
                            Toast.makeText(context,
                                    "价格体系的运单不能低开运费...",
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        calculatedPrice = standardPrice;
                    }
                }

                String enterInfo = "进来了" + totalField.getText().toString();
                // For the form, accmin acts as a minimum charge: the total is max(accmin,
                // calculated), so accmin 50 with 36 gives 50; a non-positive result leaves the
                // field and skips the callback.
                if (rowIndex == -1) {
                    double finalPrice = jObject.getFloat("accmin").floatValue();
                    finalPrice = (finalPrice > calculatedPrice) ? finalPrice : calculatedPrice;
                    if (finalPrice > 0) {
                        totalField.setText(priceFormat.format(finalPrice));
                        AppLog.debug("BS价格计算运费啦3", finalPrice + "****");
                        if (callback != null) {
                            callback.onPricesReady(finalPrice, twp);
                        }
                        return true;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // Exceptions anywhere in the pricing steps are logged by message only and the method
            // returns true.
            AppLog.debug("BS价格体系计算", e.getMessage());
        }
        return true;
    }
    
    /**
     * Main form and row pricing, also used by calculate. The agreement branch uses specialPrice ==
     * 0 rather than rowIndex to decide whether to write widgets, and the range branch checks a row
     * only against the guide price. It returns false only when that guide check fails; every other
     * path, exceptions included, returns true.
     */
    public boolean calculateFreightByRow(String originSite, String destSite, String middleSite, String product,
                                       String packageCount, String weight, String volume, String deliveryType,
                                       String transNeed, String customerType, String shipper, String consignee,
                                       int rowIndex, double specialPrice) {
        
        String rowInfo = "rowindex=" + rowIndex;
        // 该公司先清空单价和运费，防止重复计算
        if (TextUtils.equals("89802", AppSettings.getInstance().companyId)) {
            unitPrice1Field.setText("");
            unitPrice2Field.setText("");
            unitPrice3Field.setText("");
            totalField.setText("");
        }
        
        // 检查基本计算条件
        if (this.customerType == -1) {
            return true; // 不进行自动计算
        }
        
        ArrayList<PRICE_CUSTOMER_SIGN> bsArray = null;
        
        // Same shipper-or-consignee agreement lookup as in calculateFreightWithMinimumCheck,
        // including the LIKE site filter and quote escaping.
        if (this.customerType == 0) {
            if (shipperField == null || TextUtils.isEmpty(shipperField.getText().toString())
                    || AppSettings.getInstance().imDb == null) {
                bsArray = null;
            } else {
                // 查找发货人特殊价格
                String sql = String.format("SELECT * FROM PRICE_CUSTOMER_SIGN where shipper='%s' and " +
                        "(bsite='' OR bsite='全部' OR bsite like '%%%s%%') and " +
                        "(esite='' OR esite='全部' OR esite like '%%%s%%')", 
                        escapeSql(shipperField.getText().toString()), escapeSql(originSite), escapeSql(destSite));
                // bsArray only ever holds rows for the current name; an empty result falls through
                // to range pricing below.
                bsArray = AppSettings.getInstance().imDb.queryModels(sql, PRICE_CUSTOMER_SIGN.class);
                this.lastShipper = shipperField.getText().toString();
            }
        } else {
            if (consigneeField == null || TextUtils.isEmpty(consigneeField.getText().toString())
                    || AppSettings.getInstance().imDb == null) {
                bsArray = null;
            } else {
                // 查找收货人特殊价格
                String sql = String.format("SELECT * FROM PRICE_CUSTOMER_SIGN_consignee where " +
                        "consignee='%s' and (bsite='' OR bsite='全部' OR bsite like  '%%%s%%') and " +
                        "(esite='' OR esite='全部' OR esite like '%%%s%%')", 
                        escapeSql(consigneeField.getText().toString()), escapeSql(originSite), escapeSql(destSite));
                bsArray = AppSettings.getInstance().imDb.queryModels(sql, PRICE_CUSTOMER_SIGN.class);
                this.lastShipper = consigneeField.getText().toString();
            }
        }
        
        // 保存当前匹配的参数
        this.originSite = originSite;
        this.destSite = destSite;
        this.product = product;
        this.transNeed = transNeed;
        
        try {
            float weightVal = TextUtils.isEmpty(weight) ? 0 : Float.parseFloat(weight);
            float volumeVal = TextUtils.isEmpty(volume) ? 0 : Float.parseFloat(volume);
            int countVal = TextUtils.isEmpty(packageCount) ? 0 : Integer.parseInt(packageCount);
            
            // 按体积折算计费重量
            if (AppSettings.getInstance().companyId.equals("82408") && volumeVal >= 3) {
                float twm = 1000 * volumeVal / 3;
                weightVal = twm > weightVal ? twm : weightVal;
                if (chargeableWeightField != null) {
                    chargeableWeightField.setText(fixedFormat.format(weightVal));
                }
            }
            
            // Agreement pricing and range pricing are exclusive: with any rows present the range
            // branch is skipped, even when no row matches or the formula fails.
            if (bsArray != null && bsArray.size() > 0) {
                // 根据配置的发货人或者收货人计算，先去匹配目的地和发货地,必须包含
                // 1.目的地、中转站、产品、服务需求都匹配，且在重量/体积/件数范围内
                PRICE_CUSTOMER_SIGN psign = null;
                // Same four passes, from strictest to loosest, with half-open p_min <= value <
                // p_max bounds on the row's rangeType dimension.
                for (PRICE_CUSTOMER_SIGN ps : bsArray) {

                    if (ps.getEsite().contains(destSite) && ps.getMiddlesite().contains(middleSite) && ps.getProduct().equals(product)
                            && ps.getTransneed().equals(transNeed)) {
                        if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max()) || (ps.getRangeType().equals("体积") &&
                                volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                            psign = ps;
                            break;
                        }

                    }
                }
                if (psign == null) {
                    // 2.中转站为空或全部
                    for (PRICE_CUSTOMER_SIGN ps : bsArray) {
                        if ((ps.getEsite().contains(destSite)) && (TextUtils.isEmpty(ps.getMiddlesite()) || ps.getMiddlesite().equals("全部"))) {
                            if (ps.getProduct().equals(product) && ps.getTransneed().equals(transNeed)) {
                                if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max())
                                        || (ps.getRangeType().equals("体积") && volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                        || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                                    psign = ps;
                                    break;
                                }

                            }

                        }
                    }
                }

                if (psign == null) {
                    // 3.产品为全部或空
                    for (PRICE_CUSTOMER_SIGN ps : bsArray) {
                        // Looser pass: transneed is ignored, product may be 全部 or empty, and
                        // middlesite may be empty.
                        if (ps.getEsite().contains(destSite) && (ps.getMiddlesite().contains(middleSite) || ps.getMiddlesite().equals(""))
                                && (ps.getProduct().equals(product) || ps.getProduct().equals("全部") || ps.getProduct().equals(""))) {
                            if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max())
                                    || (ps.getRangeType().equals("体积") && volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                    || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                                psign = ps;
                                break;
                            }
                        }
                    }
                }

                if (psign == null) {
                    // 4.目的地为空或全部
                    for (PRICE_CUSTOMER_SIGN ps : bsArray) {
                        // Destination-wildcard pass: esite empty or 全部, with exact product and
                        // transneed and middlesite containing middleSite.
                        if (((TextUtils.isEmpty(ps.getEsite())) || ps.getEsite().equals("全部")) && ps.getProduct().equals(product)) {
                            if (ps.getMiddlesite().contains(middleSite) && ps.getProduct().equals(product)
                                    && ps.getTransneed().equals(transNeed)) {
                                if ((ps.getRangeType().equals("重量") && weightVal >= ps.getP_min() && weightVal < ps.getP_max())
                                        || (ps.getRangeType().equals("体积") && volumeVal >= ps.getP_min() && volumeVal < ps.getP_max())
                                        || (ps.getRangeType().equals("件数") && countVal >= ps.getP_min() && countVal < ps.getP_max())) {
                                    psign = ps;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (psign != null) {
                    String zaci = "";
                    
                    // Splits on * or [, so 3*V[50] yields 3, V and 50].
                    String[] zac = psign.getRangePrice().split("\\*|\\[");
                    zaci = psign.getRangePrice();

                    if (zac.length < 1) {
                        return true;
                    }
                    float twp = 0;
                    // A bracketed minimum that fails to parse is logged with its stack trace and
                    // leaves twp at 0.
                    try {
                        if (zac.length > 2) {
                            twp = Float.parseFloat(zac[2].replace("]", ""));//取标准价
                            zaci = zac[0] + "*" + zac[1];
                        } else {
                            twp = 0;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLog.debug("PricePulish_BS价格体系", "收发货人价格体系 公式转换失败 " + ex.getMessage());
                    }

                    switch (zac.length > 1 ? zac[1] : "") {
                        case "W":
                        case "w":
                            // specialPrice 0 marks the form call from calculate; the unit price
                            // and total are written only then, so row calls just compute.
                            if (specialPrice == 0) {
                                unitPrice2Field.setText("" + zac[0]);
                            }
                            zaci = zaci.replace(zac[1], fixedFormat.format(weightVal));
                            break;
                        case "V":
                        case "v":
                            if (specialPrice == 0) {
                                unitPrice3Field.setText("" + zac[0]);
                            }
                            zaci = zaci.replace(zac[1], fixedFormat.format(volumeVal));
                            break;
                        case "Q":
                        case "q":
                            if (specialPrice == 0) {
                                unitPrice1Field.setText("" + zac[0]);
                            }
                            zaci = zaci.replace(zac[1], fixedFormat.format(countVal));
                            break;
                    }

                    Interpreter interpreter = new Interpreter();
                    double result = 0;
                    try {
                        Number r = (Number) interpreter.eval(toFormula(zaci));
                        if (r == null) {
                            return true;
                        }
                        result = r.doubleValue();
                        // Applies the floor from the bracketed minimum before any display.
                        result = twp > result ? twp : result;
                        if (specialPrice == 0) {
                            totalField.setText(result == 0 ? "" : priceFormat.format(result));
                        }
                        AppLog.debug("PricePulish_BS价格体系", " 收发货人价格体系 运费计算结果 " + totalField.getText().toString());

                        // Same rule as the other variant: delivery fee only for a 送 delivery type
                        // with a positive agreement fee; the fetch fee is always written.
                        if (deliveryType.contains("送") && psign.getAccsend() > 0) {
                            deliveryFeeField.setText(psign.getAccsend() == 0 ? "" : fixedFormat.format(psign.getAccsend()));
                        }

                        fetchFeeField.setText(fixedFormat.format(psign.getAccfetch()));
                        return true;
                    } catch (Exception ex) {
                        // A failing formula is logged and the method falls through to its final
                        // log and returns true.
                        ex.printStackTrace();
                        AppLog.debug("PricePulish_BS价格体系", "收发货人价格体系 算数公式错误 " + ex.getMessage());
                    }
                }
            } else {
                // 根据公式和范围计算价格
                int rangeIndex;
                // Same tier threshold: both weight and volume positive and under W_total and
                // V_total.
                if (weightVal > 0 && argConfig.getW_total() > weightVal && volumeVal > 0 && argConfig.getV_total() > volumeVal) {
                    rangeIndex = 0;
                } else {
                    rangeIndex = -1;
                }

                PRICE_RANGE mRageV = null; // 体积范围对象
                PRICE_RANGE mRange_W = null; // 重量范围对象

                // 混合计算
                if (rangeIndex == -1 && freightRanges != null) {
                    // Same scan with min < value <= max; matches overwrite earlier ones of the
                    // same type until both dimensions are found.
                    for (PRICE_RANGE tjrange : freightRanges) {
                        if (tjrange.getP_type().equals("重量")) {
                            if (weightVal > tjrange.getP_min() && tjrange.getP_max() >= weightVal) {
                                mRange_W = tjrange;
                                rangeIndex = tjrange.getP_index();
                                if (mRageV != null) {
                                    break;
                                }
                            }
                        } else {
                            if (volumeVal > tjrange.getP_min() && tjrange.getP_max() >= volumeVal) {
                                mRageV = tjrange;
                                rangeIndex = tjrange.getP_index();
                                if (mRange_W != null) {
                                    break;
                                }
                            }
                        }
                    }
                }

                double zongjiaW = 0;
                double zongjiaV = 0;

                // Weight-range lookup, identical in query and matching to the minimum-check
                // variant.
                if (mRange_W != null) {
                    String zlstr = String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz",
                            mRange_W.getP_index(), mRange_W.getP_index());
                    String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin," +
                            "qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s " +
                            " FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                            zlstr, escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
                    JSONArray jarray = AppSettings.getInstance().imDb.queryToJson(sql);

                    if (jarray != null && jarray.size() > 0) {
                        JSONObject jObject = null;
                        for (int i = 0; i < jarray.size(); i++) {
                            JSONObject ja = jarray.getJSONObject(i);
                            String bsite = ja.getString("bsite");
                            String esite = ja.getString("esite");
                            String middlesite = ja.getString("middlesite");
                            String transneed = ja.getString("transneed");
                            if (bsite.equals(originSite) && esite.equals(destSite) && middlesite.equals(middleSite) && transneed != null && transneed.equals(transNeed)) {
                                jObject = ja;
                                break;
                            }
                        }
                        if (jObject == null) {
                            for (int i = 0; i < jarray.size(); i++) {
                                JSONObject ja = jarray.getJSONObject(i);
                                String bsite = ja.getString("bsite");
                                String esite = ja.getString("esite");
                                String middlesite = ja.getString("middlesite");
                                String transneed = ja.getString("transneed");
                                if ((bsite.equals(originSite) || bsite.equals("全部")) &&
                                        (esite.equals(destSite) || esite.equals("全部")) &&
                                        (middlesite.equals(middleSite) || middlesite.equals("全部")) &&
                                        transneed != null && (transneed.equals(transNeed) || transneed.equals("全部"))) {
                                    jObject = ja;
                                    break;
                                }
                            }
                        }
                        if (jObject != null) {
                            // Weight total equals rate times weight; it only matters for billing
                            // modes 1 to 3.
                            zongjiaW = (double) jObject.getFloat("zl_zd") * weightVal;
                        } else {
                            AppLog.debug("PricePulish_BS价格体系", "重量价格计算有误 mRange_W ");
                            zongjiaW = 0;
                        }
                    } else {
                        zongjiaW = 0;
                    }
                }

                if (mRageV != null) {
                    String zlstr = String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz",
                            mRageV.getP_index(), mRageV.getP_index());
                    String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin," +
                            "qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s " +
                            " FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                            zlstr, escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
                    JSONArray jarray = AppSettings.getInstance().imDb.queryToJson(sql);

                    if (jarray != null && jarray.size() > 0) {
                        JSONObject jObject = null;
                        for (int i = 0; i < jarray.size(); i++) {
                            JSONObject ja = jarray.getJSONObject(i);
                            String bsite = ja.getString("bsite");
                            String esite = ja.getString("esite");
                            String middlesite = ja.getString("middlesite");
                            String transneed = ja.getString("transneed");
                            if (bsite.equals(originSite) && esite.equals(destSite) && middlesite.equals(middleSite) && transneed != null && transneed.equals(transNeed)) {
                                jObject = ja;
                                break;
                            }
                        }
                        if (jObject == null) {
                            for (int i = 0; i < jarray.size(); i++) {
                                JSONObject ja = jarray.getJSONObject(i);
                                String bsite = ja.getString("bsite");
                                String esite = ja.getString("esite");
                                String middlesite = ja.getString("middlesite");
                                String transneed = ja.getString("transneed");
                                if ((bsite.equals(originSite) || bsite.equals("全部")) &&
                                        (esite.equals(destSite) || esite.equals("全部")) &&
                                        (middlesite.equals(middleSite) || middlesite.equals("全部")) &&
                                        transneed != null && (transneed.equals(transNeed) || transneed.equals("全部"))) {
                                    jObject = ja;
                                    break;
                                }
                            }
                        }
                        if (jObject != null) {
                            zongjiaV = (double) jObject.getFloat("zl_zd") * volumeVal;
                        } else {
                            AppLog.debug("PricePulish_BS价格体系", "体积价格计算有误 mRange_V ");
                            zongjiaV = 0.0;
                        }
                    } else {
                        zongjiaV = 0;
                    }
                }

                // 按计费方式选取范围
                PRICE_RANGE selectedRange = mRageV;
                // Same billing modes: 1 sums and writes for the form, 2 picks the dearer, 3 the
                // cheaper, 4 weight, 5 volume; the default clears selectedRange.
                switch (AppSettings.getInstance().argConfig.getAcctranstype()) {
                    case 1:
                        zongjiaW += zongjiaV;
                        if (rowIndex == -1) {
                            if (zongjiaW > 0) {
                                totalField.setText(priceFormat.format(zongjiaW));
                                AppLog.debug("PricePulish_BS价格体系", "getAcctranstype 1 计算结果：" + zongjiaW);
                            }
                        }
                        return true;
                    case 2:
                        Math.max(zongjiaV, zongjiaW);
                        rangeIndex = (zongjiaV >= zongjiaW) ?
                                ((mRageV == null) ? -1 : mRageV.getP_index()) :
                                ((mRange_W == null) ? -1 : mRange_W.getP_index());
                        if (!(zongjiaV >= zongjiaW)) {
                            selectedRange = mRange_W;
                        }
                        break;
                    case 3:
                        Math.min(zongjiaV, zongjiaW);
                        rangeIndex = (zongjiaV >= zongjiaW) ?
                                ((mRange_W == null) ? -1 : mRange_W.getP_index()) :
                                ((mRageV == null) ? -1 : mRageV.getP_index());
                        if (zongjiaV >= zongjiaW) {
                            selectedRange = mRange_W;
                        }
                        break;
                    case 4:
                        rangeIndex = (mRange_W == null) ? -1 : mRange_W.getP_index();
                        selectedRange = mRange_W;
                        break;
                    case 5:
                        rangeIndex = (mRageV == null) ? -1 : mRageV.getP_index();
                        break;
                    default:
                        selectedRange = null;
                        break;
                }

                // No range for the chosen dimension ends the call with true and nothing written.
                if (rangeIndex == -1) {
                    return true;
                }

                // 查询具体范围数据
                String zlstr = "";
                // Range columns are added only for a positive index; tier pricing needs only the
                // qtyprice columns.
                if (rangeIndex > 0) {
                    if (selectedRange != null && selectedRange.getP_type().equals("体积")) {
                        zlstr = String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz", rangeIndex, rangeIndex);
                    } else {
                        zlstr = String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz", rangeIndex, rangeIndex);
                    }
                }
                String sql = String.format("SELECT bsite,esite,middlesite,transneed,accmin," +
                        "qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s " +
                        " FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                        zlstr, escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
                JSONArray jarray = AppSettings.getInstance().imDb.queryToJson(sql);

                // Rows are matched exactly first, then with 全部 allowed per field, as in the other
                // variant.
                if (jarray != null && jarray.size() > 0) {
                    JSONObject jObject = null;
                    for (int i = 0; i < jarray.size(); i++) {
                        JSONObject ja = jarray.getJSONObject(i);
                        String bsite = ja.getString("bsite");
                        String esite = ja.getString("esite");
                        String middlesite = ja.getString("middlesite");
                        String transneed = ja.getString("transneed");
                        if (bsite.equals(originSite) && esite.equals(destSite) && middlesite.equals(middleSite) && transneed != null && transneed.equals(transNeed)) {
                            jObject = ja;
                            break;
                        }
                    }
                    if (jObject == null) {
                        for (int i = 0; i < jarray.size(); i++) {
                            JSONObject ja = jarray.getJSONObject(i);
                            String bsite = ja.getString("bsite");
                            String esite = ja.getString("esite");
                            String middlesite = ja.getString("middlesite");
                            String transneed = ja.getString("transneed");
                            if ((bsite.equals(originSite) || bsite.equals("全部")) &&
                                    (esite.equals(destSite) || esite.equals("全部")) &&
                                    (middlesite.equals(middleSite) || middlesite.equals("全部")) &&
                                    transneed != null && (transneed.equals(transNeed) || transneed.equals("全部"))) {
                                jObject = ja;
                                break;
                            }
                        }
                    }

                    if (jObject == null) {
                        AppLog.debug("PricePulish_BS价格体系", "jprice 找不到匹配数据");
                        return true;
                    }

                    double twp; // 单价
                    double calculatedPrice; // 计算金额
                    // Tier pricing here writes the piece rate into unitPrice1Field even for row
                    // calls, then multiplies it by the piece count.
                    if (rangeIndex == 0) {
                        // 默认范围计算
                        if (weightVal > 0 && weightVal <= argConfig.getW1() && volumeVal > 0 && volumeVal <= argConfig.getV1()) {
                            twp = jObject.getFloat("qtyprice1");
                        } else if (weightVal > 0 && weightVal <= argConfig.getW2() && volumeVal > 0 && volumeVal <= argConfig.getV2()) {
                            twp = jObject.getFloat("qtyprice2");
                        } else if (weightVal > 0 && weightVal <= argConfig.getW3() && volumeVal > 0 && volumeVal <= argConfig.getV3()) {
                            twp = jObject.getFloat("qtyprice3");
                        } else {
                            twp = 0;
                        }

                        // Requires unitPrice1Field to be bound; unlike the range branch there is
                        // no null guard.
                        unitPrice1Field.setText("" + twp);
                        calculatedPrice = countVal * twp;
                    } else {
                        // Range pricing: rate and guide rate come from the aliased columns of the
                        // chosen range.
                        twp = jObject.getFloat("zl_zd").floatValue();
                        double fyr1 = jObject.getFloat("zl_bz").floatValue();
                        double guidePrice; // 标准价

                        // 计算价格
                        if (selectedRange != null) {
                            if (selectedRange.getP_type().equals("重量")) {
                                if (unitPrice2Field != null) unitPrice2Field.setText("" + twp);
                                calculatedPrice = (weightVal * twp);
                                guidePrice = fyr1 * weightVal;
                            } else {
                                if (unitPrice3Field != null) unitPrice3Field.setText("" + twp);
                                calculatedPrice = (volumeVal * twp);
                                guidePrice = fyr1 * volumeVal;
                            }
                        } else {
                            guidePrice = 0;
                            calculatedPrice = 0;
                        }

                        // Row calls stop after the guide check: no freight is written and no
                        // callback fires, whether the check passes or fails.
                        if (rowIndex != -1) {
                            // 取得计算金额的标准价相比较
                            double intzjxj = Double.parseDouble(priceFormat.format(guidePrice));
                            if (intzjxj > specialPrice) {
                                Toast.makeText(context,
                                        String.format("第%s的指导价格小于计算出的标准价格(%s)...", rowIndex, fixedFormat.format(intzjxj)),
                                        Toast.LENGTH_LONG).show();
                                return false;
                            }
                            return true;
                        }
                    }

                    // Only the form reaches here with a range price; accmin again serves as the
                    // minimum charge and the callback receives the final price and unit rate.
                    if (rowIndex == -1) {
                        double finalPrice = jObject.getFloat("accmin").floatValue();
                        finalPrice = (finalPrice > calculatedPrice) ? finalPrice : calculatedPrice;
                        if (finalPrice > 0) {
                            totalField.setText(priceFormat.format(finalPrice));
                            AppLog.debug("PricePulish_BS价格体系", "计算金额 " + finalPrice);

                            if (callback != null) {
                                callback.onPricesReady(finalPrice, twp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Stack trace and message are logged, and the method still ends with the log line and
            // true.
            e.printStackTrace();
            AppLog.debug("PricePulish_BS价格体系", "BS价格体系计算 Exception: " + e.getMessage());
        }

        // Reads totalField after every path, so the widgets must be bound before any calculation.
        AppLog.debug("PricePulish_BS价格体系", "BS价格体系计算 " + totalField.getText().toString());
        return true;
    }
    
    /**
     * Computes the delivery fee from the price_send table into deliveryFeeField. It returns false
     * when the method code is -1, esite is empty, no delivery range matches, required address
     * parts or mileage are missing, or a number fails to parse. Once a query runs it returns true,
     * even if no row matches and nothing is written.
     */
    public boolean calculateDeliveryFee(String bsite, String esite, String shipper,
                                      String packageCount, String weight, String volume,
                                      String province, String city, String area,
                                      String town, String address, float mileage) {
        
        // 计算方式 0 按区域 1 按里程区间 2 按起步价加里程
        if (shipType == -1 || TextUtils.isEmpty(esite)) {
            return false;
        }
        
        try {
            float weightVal = TextUtils.isEmpty(weight) ? 0 : Float.parseFloat(weight);
            float volumeVal = TextUtils.isEmpty(volume) ? 0 : Float.parseFloat(volume);
            // 校验件数格式
            if (!TextUtils.isEmpty(packageCount)) {
                Integer.parseInt(packageCount);
            }
            
            // 计算重量或体积范围
            int rangeIndexTJ = -1;
            String rangeType_str = "重量";
            // The first delivery range whose min < value <= max holds wins, tested on weight for
            // 重量 rows and on volume otherwise; its type decides the column prefix.
            if (freightRanges != null) {
                for (PRICE_RANGE mr : deliveryRanges) {
                    if (mr.getP_type().equals("重量")) {
                        if (weightVal > mr.getP_min() && mr.getP_max() >= weightVal) {
                            rangeIndexTJ = mr.getP_index();
                            rangeType_str = mr.getP_type();
                            break;
                        }
                    } else {
                        if (volumeVal > mr.getP_min() && mr.getP_max() >= volumeVal) {
                            rangeIndexTJ = mr.getP_index();
                            rangeType_str = mr.getP_type();
                            break;
                        }
                    }
                }
            }
            
            if (rangeIndexTJ == -1) {
                return false;
            }
            
            // Weight range 2 selects zl2_zd, volume range 2 selects tj2_zd, both aliased to zl_zd.
            String zlstr = rangeType_str.equals("重量") ? 
                    String.format("zl%s_zd as zl_zd", rangeIndexTJ) : 
                    String.format("tj%s_zd as zl_zd", rangeIndexTJ);

            // Start-price mode also needs the _qb column of the same range, read later as zl_qb.
            if (shipType == 2) {
                // 起步价
                String zlstr2;
                if (rangeType_str.equals("重量")) {
                    zlstr2 = String.format(",zl%s_qb as zl_qb", rangeIndexTJ);
                } else {
                    zlstr2 = String.format(",tj%s_qb as zl_qb", rangeIndexTJ);
                }
                zlstr += zlstr2;
            }

            String sql = "";

            // Area mode needs province, city and area; town is matched loosely with LIKE.
            if (shipType == 0) {
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
                    return false;
                }
                // A trailing 街道 or 镇 is removed so the LIKE '%…%' test matches stored town names
                // with or without that suffix.
                if (town.endsWith("街道")) {
                    town = town.substring(0, town.length() - 2);
                }
                if (town.endsWith("镇")) {
                    town = town.substring(0, town.length() - 1);
                }
                // For companyId 82408 the query also accepts a town exactly equal to the address.
                if (AppSettings.getInstance().companyId.equals("82408")) {
                    sql = String.format("select %s,bsite,esite,town from price_send where (bsite='%s' or bsite='') and (esite ='全部' or esite='' or esite like '%%%s%%') and sheng='%s' and city='%s' and area='%s' and (town like '%%%s%%' or town='' or town='%s')", zlstr, escapeSql(bsite), escapeSql(esite), escapeSql(province), escapeSql(city), escapeSql(area), escapeSql(town), escapeSql(address));
                } else {
                    sql = String.format("select %s,bsite,esite,town from price_send where (bsite='%s' or bsite='') and (esite ='全部' or esite='' or esite like '%%%s%%') and sheng='%s' and city='%s' and area='%s' and (town like '%%%s%%' or town='')", zlstr, escapeSql(bsite), escapeSql(esite), escapeSql(province), escapeSql(city), escapeSql(area), escapeSql(town));
                }
            }

            // Mileage-band mode selects rows with minkm < mileage < maxkm, both bounds exclusive;
            // the float is printed by %s, e.g. 12.5.
            if (shipType == 1) {
                if (mileage == 0) {
                    return false;
                }
                sql = String.format("select %s,bsite,esite from price_send where (bsite='%s' or bsite='')" +
                        " and (esite ='全部' or esite='' or esite like '%%%s%%') and  [minkm]<%s " +
                        " and %s< [maxkm]", zlstr, escapeSql(bsite), escapeSql(esite), mileage, mileage);
            }

            // Start-price mode reads every route row and uses its km column as the distance
            // covered by the start price.
            if (shipType == 2) {
                if (mileage == 0) {
                    return false;
                }
                sql = String.format("select %s,bsite,esite,km from price_send where (bsite='%s' or bsite='') and (esite ='全部' or esite='' or esite like '%%%s%%') ", zlstr, escapeSql(bsite), escapeSql(esite));
            }

            JSONArray jarray = AppSettings.getInstance().imDb.queryToJson(sql);

            // Exact bsite and esite match first; the fallback accepts an empty value, 全部 (origin
            // only) or containment of the requested site.
            if (jarray != null && jarray.size() > 0) {
                JSONObject jObject = null;
                for (int i = 0; i < jarray.size(); i++) {
                    JSONObject ja = jarray.getJSONObject(i);
                    String sitecode1 = ja.getString("bsite");
                    String sitecode2 = ja.getString("esite");
                    if (sitecode1.equals(bsite) && sitecode2.equals(esite)) {
                        jObject = ja;
                        break;
                    }
                }
                // Fuzzy pass: the first row meeting the loose origin and destination test is used.
                if (jObject == null) {
                    // 模糊查询
                    for (int i = 0; i < jarray.size(); i++) {
                        JSONObject ja = jarray.getJSONObject(i);
                        String sitecode1 = ja.getString("bsite");
                        String sitecode2 = ja.getString("esite");
                        if ((sitecode1.equals(bsite) || TextUtils.isEmpty(sitecode1) || sitecode1.equals("全部") ||
                                sitecode1.contains(bsite)) && (sitecode2.equals(esite) || TextUtils.isEmpty(sitecode2) || sitecode2.contains(esite))) {
                            jObject = ja;
                            break;
                        }
                    }
                }

                if (jObject == null) {
                    AppLog.debug("BS送货费价格体系计算", "找不到匹配数据");
                    return true;
                }

                float price = 0;
                price = jObject.getFloat("zl_zd");

                // Area mode uses the rate as a flat fee; mode 1 multiplies it by mileage, so 2 ×
                // 30 gives 60; mode 2 adds the start price to the rate times mileage beyond km, so
                // 50 + (25 − 10) × 3 gives 95.
                if (shipType != 0) {
                    if (shipType == 1) {
                        price *= mileage;
                    } else {
                        float pwo = jObject.getFloat("zl_qb");
                        price = pwo + Math.max(0, mileage - jObject.getFloat("km")) * price;
                    }
                }


                // A zero or negative fee leaves the field as it was.
                if (price > 0) {
                    deliveryFeeField.setText(price == 0 ? "" : fixedFormat.format(price));
                }
            }
            return true;
        } catch (NumberFormatException e) {
            // Only number parsing errors are caught here; other exceptions reach the caller.
            AppLog.debug("送货费计算出错", e.getMessage());
            return false;
        }
    }
    
    /**
     * Binds widgets by position: total, shipper, consignee, delivery fee, fetch fee, chargeable
     * weight, an ignored seventh entry, then piece, weight and volume unit price. Fewer than ten
     * fields throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void bindFields(EditText... fields) {
        this.totalField = fields[0];
        this.shipperField = fields[1];
        this.consigneeField = fields[2];
        this.deliveryFeeField = fields[3];
        this.fetchFeeField = fields[4];
        this.chargeableWeightField = fields[5];
        EditText skippedField = fields[6]; // 第 7 个控件不使用
        this.unitPrice1Field = fields[7];
        this.unitPrice2Field = fields[8];
        this.unitPrice3Field = fields[9];
    }
    
    /**
     * Replaces any earlier callback; passing null turns notifications off.
     */
    @Override
    public void setCallback(PriceCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Reports customerType: -1 disables freight calculation, 0 means shipper agreements, other
     * values consignee agreements.
     */
    @Override
    public int getQueryType() {
        return customerType;
    }
    
    /**
     * 转换为公式字符串
     */
    protected String toFormula(String sx) {
        // Splits the expression into single characters so each can be edited in place before
        // joining.
        String[] arr = sx.split("");
        int si = 0;
        // At each operator it looks at the operand text since the previous operator and, when that
        // text has no decimal point, appends .0 to the character just before the operator, so
        // 120*2 becomes 120.0*2. The operand after the last operator is left unchanged.
        for (int i = 1; i < arr.length; i++) {
            String ch = arr[i];
            // The class [+-/()*] contains the range + to /, which also takes comma, hyphen and
            // dot, so the dot is excluded explicitly to keep decimals intact.
            if (ch.matches("[+-/()*]") && !ch.equals(".")) {
                String cs = sx.substring(si, i - 1);
                if (cs.trim().length() > 0 && cs.indexOf(".") < 0) {
                    arr[i - 1] = arr[i - 1] + ".0";
                }
                si = i - 1 + 1;
            }
        }
        // Arrays.toString wraps the parts in brackets with comma-space separators; removing every
        // bracket, comma and space rebuilds the text, and also drops any such characters from the
        // input.
        String str = Arrays.toString(arr);
        return (str.replaceAll("[\\[\\], ]", ""));
    }

    /**
     * 转义拼入 SQL 字符串的单引号
     */
    private String escapeSql(String value) {
        // Doubles single quotes so a value stays inside its quoted SQL literal; % and _ are left
        // as they are and still act as wildcards in LIKE patterns. A null value is returned as
        // null, which String.format prints as null.
        return value == null ? null : value.replace("'", "''");
    }
}
