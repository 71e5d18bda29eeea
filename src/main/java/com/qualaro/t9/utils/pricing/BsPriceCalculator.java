/*
 * Computes a freight charge for the BS price system from a local price table. Weight, volume and
 * piece count are parsed, then matched against cached freight ranges to choose either per-piece
 * tier pricing (index 0) or a numbered weight or volume range. The route's rows are queried,
 * matched first exactly and then with '全部' (all) wildcards, and combined by the configured
 * accounting type. queryPrice must load the ranges, and setup and bindFields must supply the
 * format, context and input field, before either calculation method runs. The result is checked
 * against a guide price or handed to priceCallback, and calculateFreightByRow also writes unit
 * prices into text fields.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.PRICE_RANGE;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * BS价格体系计算策略
 * 从本地数据库查询路线单价
 */
public class BsPriceCalculator extends FreightPriceCalculator {

    /**
     * Holds the argConfig reference read at construction; its W_total/V_total limits decide tier
     * versus range pricing, and W1..W3/V1..V3 bound the three per-piece tiers.
     */
    protected Arg arg;
    /**
     * Formats numbers with up to four decimals for toast messages only, so 12.5 prints as "12.5"
     * and 3.14159 as "3.1416".
     */
    protected DecimalFormat messageFormat;
    /**
     * The first field passed to bindFields; both calculation methods read its text, and
     * calculateFreightByRow may overwrite it with the summed price.
     */
    private EditText inputField;
    /**
     * Freight ranges (rangeType '运费') loaded by queryPrice; it stays null until queryPrice runs
     * with a database, and then no range can match.
     */
    protected ArrayList<PRICE_RANGE> freightRanges2;
    /**
     * Delivery-fee ranges (rangeType '送货费'), filled and cached by queryPrice in the same way as
     * freightRanges2.
     */
    protected ArrayList<PRICE_RANGE> deliveryRanges2;
    /**
     * Context for the Toast messages shown when a guide-level check fails; set by setup.
     */
    private Context toastContext;
    /**
     * Supplied by setup; it rounds the standard price before comparison and formats the summed
     * price written into inputField.
     */
    private DecimalFormat decimalFormat;
    /**
     * When non-null, receives the final price and unit price once a positive price is found with
     * mEditGuideLevel -1.
     */
    protected PriceCallback priceCallback;

    /**
     * Captures the current argConfig reference; if AppSettings later replaces argConfig with
     * another object, arg still points at the one read here.
     */
    public BsPriceCalculator() {
        super();
        arg = AppSettings.getInstance().argConfig;
        messageFormat = new DecimalFormat("#.####");
    }

    @Override
    public void setup(Context context, DecimalFormat decimalFormat) {
        toastContext = context;
        this.decimalFormat = decimalFormat;
    }

    /**
     * Returns false only when a guide-level check fails and a Toast has been shown; every other
     * path returns true, including bad input, missing ranges, unmatched rows and caught
     * exceptions. The computed price leaves this method only through priceCallback, and only when
     * mEditGuideLevel is -1.
     */
    @Override
    public boolean calculateFreightWithMinimumCheck(String originSite, String destSite,
                                    String middleSite, String product, String pieceCount,
                                    String weight, String volume,
                                    String rangeType, String transNeed, String chargeableWeight,
                                    String inputUnitPrice2, String inputUnitPrice3, int mEditGuideLevel, double mStandPrice) {
        // Parse failures such as weight "abc" throw NumberFormatException, which the catch at the
        // end logs before the method returns true.
        try {
            float w;
            // Empty or null text counts as zero, so a blank volume makes v 0 and rules out tier
            // pricing.
            if (TextUtils.isEmpty(weight)) {
                w = 0;
            } else {
                w = Float.parseFloat(weight);
            }

            float v;
            if (TextUtils.isEmpty(volume)) {
                v = 0;
            } else {
                v = Float.parseFloat(volume);
            }

            int n;
            if (TextUtils.isEmpty(pieceCount)) {
                n = 0;
            } else {
                n = Integer.parseInt(pieceCount);
            }

            //  一、多重费率或分区费率
            // 按首重(常规)规则，根据重量或者体积分档查找费率
            int rangeIndex;
            PRICE_RANGE CurrentRange_W = null;
            PRICE_RANGE CurrentRange_V = null;
            // Tier pricing applies only when both measures are positive and strictly below the
            // totals; with W_total 50 and V_total 0.5, w 20 and v 0.3 give index 0, while w 60
            // falls through to the range scan.
            if (w > 0 && arg.getW_total() > w && v > 0 && arg.getV_total() > v) {
                rangeIndex = 0;
            } else {
                rangeIndex = -1;
                if (freightRanges2 != null) {
                    // A range matches when min < value <= max. '重量' ranges test w and any other
                    // type tests v. The scan stops once both a weight and a volume range are
                    // found; otherwise a later match of the same type replaces the earlier one.
                    // rangeIndex keeps the index of the last match, e.g. ranges (0,100] and
                    // (100,500] put w 150 in the second.
                    for (PRICE_RANGE range : freightRanges2) {
                        if (range.getP_type().equals("重量")) {
                            if (w > range.getP_min() && range.getP_max() >= w) {
                                rangeIndex = range.getP_index();
                                CurrentRange_W = range;
                                if (CurrentRange_V != null)
                                    break;
                            }
                        } else if (v > range.getP_min() && range.getP_max() >= v) {
                            rangeIndex = range.getP_index();
                            CurrentRange_V = range;
                            if (CurrentRange_W != null)
                                break;
                        }
                    }
                }
            }

            //  重量计费
            double price_W = 0;
            // Selects the zl<index>_zd and zl<index>_bz columns under the aliases zl_zd and zl_bz,
            // so the row-reading code below uses one key for every range. The WHERE clause returns
            // the exact route plus rows where one side, not both, is '全部'.
            if (CurrentRange_W != null) {
                String sql_W = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s  FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                        String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz", CurrentRange_W.getP_index(), CurrentRange_W.getP_index()),
                        escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
                // Each row comes back as a JSONObject keyed by column or alias name; an empty or
                // null result leaves price_W at 0.
                JSONArray jsonArray = AppSettings.getInstance().imDb.queryToJson(sql_W);
                if (jsonArray != null && jsonArray.size() > 0) {
                    // 情况1：出发站、到达站、产品、中转站均匹配
                    JSONObject jsonObjFreight = null;
                    // The first row matching origin, destination, middle site and transNeed
                    // exactly wins. Middle site and transNeed are compared here, not in SQL. A
                    // row with a null transneed is skipped. A null middle site makes equals throw,
                    // and the outer catch then returns true with no price.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObjFreight = jsonArray.getJSONObject(i);
                        if (jsonObjFreight.getString("bsite").equals(originSite) && jsonObjFreight.getString("esite").equals(destSite)
                                && jsonObjFreight.getString("middlesite").equals(middleSite) && jsonObjFreight.getString("transneed") != null && jsonObjFreight.getString("transneed").equals(transNeed))
                            break;
                        else
                            jsonObjFreight = null;
                    }
                    // 情况2：各字段允许为“全部”时查找结果
                    if (jsonObjFreight == null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            jsonObjFreight = jsonArray.getJSONObject(i);
                            String junction = jsonObjFreight.getString("middlesite");
                            String product_Temp = jsonObjFreight.getString("transneed");
                            if ((jsonObjFreight.getString("bsite").equals(originSite) || jsonObjFreight.getString("bsite").equals("全部"))
                                    && (jsonObjFreight.getString("esite").equals(destSite) || jsonObjFreight.getString("esite").equals("全部"))
                                    && (junction.equals(middleSite) || jsonObjFreight.getString("middlesite").equals("全部"))
                                    && product_Temp != null && (product_Temp.equals(transNeed) || jsonObjFreight.getString("transneed").equals("全部")))
                                break;
                            else
                                jsonObjFreight = null;
                        }
                    }

                    if (jsonObjFreight != null) {
                        // Weight price is weight times the range's zl_zd rate, e.g. 150 × 2.5
                        // gives 375.
                        double unitHeavyPrice = jsonObjFreight.getFloat("zl_zd");
                        price_W = w * unitHeavyPrice;
                    } else
                        AppLog.debug("BS价格体系计算", "重量价格计算有误");
                }
            }

            //  体积计费
            double price_V = 0;
            // Same lookup for the volume range, but reading the tj<index> columns under the same
            // zl_zd/zl_bz aliases; 2.0 volume at rate 120 gives 240.
            if (CurrentRange_V != null) {
                String sql_V = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s  FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                        String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz", CurrentRange_V.getP_index(), CurrentRange_V.getP_index()),
                        escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));

                JSONArray jsonArray_V = AppSettings.getInstance().imDb.queryToJson(sql_V);
                if (jsonArray_V != null && jsonArray_V.size() > 0) {
                    // 情况1：出发站、到达站、中转站均匹配
                    JSONObject jsonObjFreight = null;
                    for (int i = 0; i < jsonArray_V.size(); i++) {
                        jsonObjFreight = jsonArray_V.getJSONObject(i);
                        if (jsonObjFreight.getString("bsite").equals(originSite) && jsonObjFreight.getString("esite").equals(destSite)
                                && jsonObjFreight.getString("middlesite").equals(middleSite) && jsonObjFreight.getString("transneed") != null && jsonObjFreight.getString("transneed").equals(transNeed))
                            break;
                        else
                            jsonObjFreight = null;
                    }
                    // 情况2：各字段允许为“全部”时查找结果
                    if (jsonObjFreight == null) {
                        for (int i = 0; i < jsonArray_V.size(); i++) {
                            jsonObjFreight = jsonArray_V.getJSONObject(i);
                            String junction = jsonObjFreight.getString("middlesite");
                            String product_Temp = jsonObjFreight.getString("transneed");
                            if ((jsonObjFreight.getString("bsite").equals(originSite) || jsonObjFreight.getString("bsite").equals("全部"))
                                    && (jsonObjFreight.getString("esite").equals(destSite) || jsonObjFreight.getString("esite").equals("全部"))
                                    && (junction.equals(middleSite) || jsonObjFreight.getString("middlesite").equals("全部"))
                                    && product_Temp != null && (product_Temp.equals(transNeed) || jsonObjFreight.getString("transneed").equals("全部")))
                                break;
                            else
                                jsonObjFreight = null;
                        }
                    }

                    if (jsonObjFreight != null) {
                        double unitVolumePrice = jsonObjFreight.getFloat("zl_zd");
                        price_V = v * unitVolumePrice;
                    } else
                        AppLog.debug("BS价格体系计算", "体积价格计算有误");
                }
            }

            //  二、组合价格,最终比较：重量、体积的组合价格
            int acctranstype = AppSettings.getInstance().argConfig.getAcctranstype();
            // Type 1 adds the two prices and stops here; in this method the sum is only written to
            // the debug log and the method returns true.
            if (acctranstype == 1) {
                double price = price_V + price_W;
                if (mEditGuideLevel == -1 && price > 0) {
                    AppLog.debug("BS价格计算运费啥2", price + "****");
                }
                return true;
            }

            double maxPrice = 0;
            // Each case picks the range that drives the final lookup and stores it in
            // CurrentRange_W. Under tier pricing neither range is set, so cases 2 to 5 turn the
            // index into -1 and return; only the default branch keeps index 0 and reaches the
            // per-piece tiers.
            switch (acctranstype) {
                // 取大值
                case 2:
                    // Larger price wins, ties going to volume: price_V 240 and price_W 375 select
                    // the weight range.
                    maxPrice = Math.max(price_V, price_W);
                    if (price_V >= price_W) {
                        rangeIndex = (CurrentRange_V != null) ? CurrentRange_V.getP_index() : -1;
                        CurrentRange_W = CurrentRange_V;
                    } else {
                        rangeIndex = (CurrentRange_W != null) ? CurrentRange_W.getP_index() : -1;
                    }
                    break;
                // 取小值
                case 3:
                    // Smaller price wins, ties going to weight: price_V 240 and price_W 375 select
                    // the volume range.
                    maxPrice = Math.min(price_V, price_W);
                    if (price_V >= price_W) {
                        rangeIndex = (CurrentRange_W != null) ? CurrentRange_W.getP_index() : -1;
                    } else {
                        rangeIndex = (CurrentRange_V != null) ? CurrentRange_V.getP_index() : -1;
                        CurrentRange_W = CurrentRange_V;
                    }
                    break;
                // 按重量计算
                case 4:
                    rangeIndex = (CurrentRange_W != null) ? CurrentRange_W.getP_index() : -1;
                    break;
                // 按体积计算
                case 5:
                    rangeIndex = (CurrentRange_V != null) ? CurrentRange_V.getP_index() : -1;
                    CurrentRange_W = CurrentRange_V;
                    break;
                // Any other type keeps the scan's index but drops the chosen range, so for a
                // numbered range the zl columns are queried and the partition prices below stay 0.
                default:
                    CurrentRange_W = null;
                    break;
            }

            String strArea = rangeIndex + "";

            // No usable range was chosen, so no price is produced.
            if (rangeIndex == -1)
                return true;

            // For a numbered range the column prefix follows the chosen range's type (tj for '体积',
            // zl otherwise); for index 0 no rate columns are added and only the qtyprice columns
            // are read.
            String sql_jprice = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s  FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                    rangeIndex > 0 ? (CurrentRange_W != null && CurrentRange_W.getP_type().equals("体积") ?
                            String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz", rangeIndex, rangeIndex)
                            : String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz", rangeIndex, rangeIndex))
                            : "",
                    escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));

            JSONArray jsonArray = AppSettings.getInstance().imDb.queryToJson(sql_jprice);
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject jsonObjFreight = null;
                // 情况1：出发站、到达站、产品、中转站均匹配
                for (int i = 0; i < jsonArray.size(); i++) {
                    jsonObjFreight = jsonArray.getJSONObject(i);
                    if (jsonObjFreight.getString("bsite").equals(originSite) && jsonObjFreight.getString("esite").equals(destSite)
                            && jsonObjFreight.getString("middlesite").equals(middleSite) && jsonObjFreight.getString("transneed") != null && jsonObjFreight.getString("transneed").equals(transNeed))
                        break;
                    else
                        jsonObjFreight = null;
                }
                // 情况2：各字段允许为“全部”时查找结果
                if (jsonObjFreight == null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObjFreight = jsonArray.getJSONObject(i);
                        String junction = jsonObjFreight.getString("middlesite");
                        String product_Temp = jsonObjFreight.getString("transneed");
                        if ((jsonObjFreight.getString("bsite").equals(originSite) || jsonObjFreight.getString("bsite").equals("全部"))
                                && (jsonObjFreight.getString("esite").equals(destSite) || jsonObjFreight.getString("esite").equals("全部"))
                                && (junction.equals(middleSite) || jsonObjFreight.getString("middlesite").equals("全部"))
                                && product_Temp != null && (product_Temp.equals(transNeed) || jsonObjFreight.getString("transneed").equals("全部")))
                            break;
                        else
                            jsonObjFreight = null;
                    }
                }

                // Neither an exact nor a wildcard row fits the route, product and middle site.
                if (jsonObjFreight == null) {
                    AppLog.debug("BS价格体系计算", "找不到匹配数据");
                    return true;
                }

                double unitPrice;
                double price;
                // Tiers are tested in order 1, 2, 3, and each needs both weight and volume within
                // its limits. With W1 10, V1 0.1, W2 30, V2 0.3, a load of w 20 and v 0.2 takes
                // qtyprice2, and 5 pieces at 8 give 40. Past tier 3 the unit price is 0.
                if (rangeIndex == 0) {
                    if (w > 0 && (w <= arg.getW1() && v > 0 && v <= arg.getV1()))
                        unitPrice = jsonObjFreight.getFloat("qtyprice1");
                    else if (w > 0 && (w <= arg.getW2() && v > 0 && v <= arg.getV2()))
                        unitPrice = jsonObjFreight.getFloat("qtyprice2");
                    else if (w > 0 && (w <= arg.getW3() && v > 0 && v <= arg.getV3()))
                        unitPrice = jsonObjFreight.getFloat("qtyprice3");
                    else
                        unitPrice = 0;
                    price = n * unitPrice;
                } else {
                    //分区计费
                    unitPrice = jsonObjFreight.getFloat("zl_zd");
                    double unitAddPrice = jsonObjFreight.getFloat("zl_bz");
                    double standPrice;
                    double partitionPrice;
                    // A null CurrentRange_W here comes from the default accounting branch, leaving
                    // both prices at 0.
                    if (CurrentRange_W != null) {
                        if (CurrentRange_W.getP_type().equals("重量")) {
                            standPrice = unitAddPrice * w;
                            partitionPrice = w * unitPrice;
                        } else {
                            partitionPrice = v * unitPrice;
                            standPrice = unitAddPrice * v;
                        }
                    } else {
                        standPrice = 0;
                        partitionPrice = 0;
                    }

                    // With a guide level the method validates rather than prices: the standard
                    // price is rounded through decimalFormat and compared with mStandPrice. If the
                    // format keeps two decimals, 120.456 becomes 120.46, and any mStandPrice below
                    // that fails.
                    if (mEditGuideLevel != -1) {
                        //	标准价格
                        double standardPrice = Double.parseDouble(decimalFormat.format(standPrice));
                        if (standardPrice > mStandPrice) {
                            Toast.makeText(toastContext, String.format("第%s的指导价格小于计算出的标准价格(%s)...", mEditGuideLevel, messageFormat.format(standardPrice)), Toast.LENGTH_LONG).show();
                            return false;
                        }
                        // companyId is static. Only these three company ids go on to the
                        // minimum-charge check, and all others pass once the standard check holds.
                        AppSettings.getInstance();
                        if (!AppSettings.companyId.equals("81530") && !AppSettings.companyId.equals("89802")
                                && !AppSettings.companyId.equals("67659")) {
                            return true;
                        }
                        //  最低收费与分区运费取大值
                        price = jsonObjFreight.getFloat("accmin");
                        if (!(price > partitionPrice)) {
                            price = partitionPrice;
                        }
                        if (mStandPrice < price) {
                            if (AppSettings.companyId.equals("89802")) {
                                Toast.makeText(toastContext, "价格体系的运单运费(" + mStandPrice + ")不能低于标准运价" + price, Toast.LENGTH_LONG).show();
                                return false;
                            }
                            Toast.makeText(toastContext, "价格体系的运单不能低开运费...", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        // Without a guide level the partition price becomes the price, and accmin
                        // is applied below.
                        price = partitionPrice;
                    }
                }

                // Dereferences inputField, so bindFields must have run. Otherwise the exception
                // goes to the catch and the method returns true with no price.
                String enteredText = "进来了" + inputField.getText().toString();

                // Only the unguided path raises the price to accmin and reports it; 40 with accmin
                // 60 becomes 60. Under tier pricing with a guide level, the n × unitPrice result
                // is not checked and the method returns true.
                if (mEditGuideLevel == -1) {
                    //  最低收费
                    double accmin = jsonObjFreight.getFloat("accmin");
                    if (accmin > price) {
                        price = accmin;
                    }
                    if (price > 0) {
                        AppLog.debug("BS价格计算运费啥3", price + "****" + inputField.getText().toString());
                        if (priceCallback != null) {
                            priceCallback.onPricesReady(price, unitPrice);
                        }
                        return true;
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            AppLog.debug("BS价格体系计算", ex.getMessage());
        }
        return true;
    }

    @Override
    public void queryPrice(String origin, String dest, String... params) {
        if (AppSettings.getInstance().imDb == null) return;
        // 加载运费区间
        if (freightRanges2 == null || freightRanges2.size() == 0) {
            freightRanges2 = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='运费'", PRICE_RANGE.class);
        }
        // 加载送货费区间
        if (deliveryRanges2 == null || deliveryRanges2.size() == 0) {
            deliveryRanges2 = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='送货费'", PRICE_RANGE.class);
        }
    }

    @Override
    public void bindFields(EditText... fields) {
        inputField = fields[0];
    }

    @Override
    public boolean calculateFreightByRow(String originSite, String destSite,
                                         String middleSite, String product, String pieceCount,
                                         String weight, String volume,
                                         String rangeType, String transNeed, String chargeableWeight,
                                         String inputUnitPrice2, String inputUnitPrice3, int mEditGuideLevel, double mStandPrice) {

        // Stored before parsing, so these inherited fields are updated even when the input later
        // fails to parse.
        this.originSite = originSite;
        this.destSite = destSite;
        this.product = product;
        this.transNeed = transNeed;

        try {
            float w;
            if (TextUtils.isEmpty(weight)) {
                w = 0;
            } else {
                w = Float.parseFloat(weight);
            }

            float v;
            if (TextUtils.isEmpty(volume)) {
                v = 0;
            } else {
                v = Float.parseFloat(volume);
            }

            int n;
            if (TextUtils.isEmpty(pieceCount)) {
                n = 0;
            } else {
                n = Integer.parseInt(pieceCount);
            }

            //  一、多重费率或分区费率
            // 按首重(常规)规则，根据重量或者体积分档查找费率
            int rangeIndex;
            PRICE_RANGE CurrentRange_W = null;
            PRICE_RANGE CurrentRange_V = null;
            // Same tier rule as the other method: both measures must be positive and strictly
            // below W_total and V_total.
            if (w > 0 && arg.getW_total() > w && v > 0 && arg.getV_total() > v) {
                rangeIndex = 0;
            } else {
                rangeIndex = -1;
                if (freightRanges2 != null) {
                    for (PRICE_RANGE range : freightRanges2) {
                        if (range.getP_type().equals("重量")) {
                            if (w > range.getP_min() && range.getP_max() >= w) {
                                rangeIndex = range.getP_index();
                                CurrentRange_W = range;
                                if (CurrentRange_V != null)
                                    break;
                            }
                        } else if (v > range.getP_min() && range.getP_max() >= v) {
                            rangeIndex = range.getP_index();
                            CurrentRange_V = range;
                            if (CurrentRange_W != null)
                                break;
                        }
                    }
                }
            }

            //  重量计费
            double price_W = 0;
            // Weight lookup identical to the other method, using the zl<index> columns aliased to
            // zl_zd.
            if (CurrentRange_W != null) {
                String sql_W = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s  FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                        String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz", CurrentRange_W.getP_index(), CurrentRange_W.getP_index()),
                        escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));
                JSONArray jsonArray = AppSettings.getInstance().imDb.queryToJson(sql_W);
                if (jsonArray != null && jsonArray.size() > 0) {
                    // 情况1：出发站、到达站、产品、中转站均匹配
                    JSONObject jsonObjFreight = null;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObjFreight = jsonArray.getJSONObject(i);
                        if (jsonObjFreight.getString("bsite").equals(originSite) && jsonObjFreight.getString("esite").equals(destSite)
                                && jsonObjFreight.getString("middlesite").equals(middleSite) && jsonObjFreight.getString("transneed") != null && jsonObjFreight.getString("transneed").equals(transNeed))
                            break;
                        else
                            jsonObjFreight = null;
                    }
                    // 情况2：各字段允许为“全部”时查找结果
                    if (jsonObjFreight == null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            jsonObjFreight = jsonArray.getJSONObject(i);
                            String junction = jsonObjFreight.getString("middlesite");
                            String product_Temp = jsonObjFreight.getString("transneed");
                            if ((jsonObjFreight.getString("bsite").equals(originSite) || jsonObjFreight.getString("bsite").equals("全部"))
                                    && (jsonObjFreight.getString("esite").equals(destSite) || jsonObjFreight.getString("esite").equals("全部"))
                                    && (junction.equals(middleSite) || jsonObjFreight.getString("middlesite").equals("全部"))
                                    && product_Temp != null && (product_Temp.equals(transNeed) || jsonObjFreight.getString("transneed").equals("全部")))
                                break;
                            else
                                jsonObjFreight = null;
                        }
                    }

                    if (jsonObjFreight != null) {
                        double unitHeavyPrice = jsonObjFreight.getFloat("zl_zd");
                        price_W = w * unitHeavyPrice;
                    } else
                        AppLog.debug("PricePulish_BS价格体系", "重量价格计算有误 mRange_W ");
                }
            }

            //  体积计费
            double price_V = 0;
            // Volume lookup using the tj<index> columns under the same aliases.
            if (CurrentRange_V != null) {
                String sql_V = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s  FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                        String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz", CurrentRange_V.getP_index(), CurrentRange_V.getP_index()),
                        escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));

                JSONArray jsonArray_V = AppSettings.getInstance().imDb.queryToJson(sql_V);
                if (jsonArray_V != null && jsonArray_V.size() > 0) {
                    // 情况1：出发站、到达站、中转站均匹配
                    JSONObject jsonObjFreight = null;
                    for (int i = 0; i < jsonArray_V.size(); i++) {
                        jsonObjFreight = jsonArray_V.getJSONObject(i);
                        if (jsonObjFreight.getString("bsite").equals(originSite) && jsonObjFreight.getString("esite").equals(destSite)
                                && jsonObjFreight.getString("middlesite").equals(middleSite) && jsonObjFreight.getString("transneed") != null && jsonObjFreight.getString("transneed").equals(transNeed))
                            break;
                        else
                            jsonObjFreight = null;
                    }
                    // 情况2：各字段允许为“全部”时查找结果
                    if (jsonObjFreight == null) {
                        for (int i = 0; i < jsonArray_V.size(); i++) {
                            jsonObjFreight = jsonArray_V.getJSONObject(i);
                            String junction = jsonObjFreight.getString("middlesite");
                            String product_Temp = jsonObjFreight.getString("transneed");
                            if ((jsonObjFreight.getString("bsite").equals(originSite) || jsonObjFreight.getString("bsite").equals("全部"))
                                    && (jsonObjFreight.getString("esite").equals(destSite) || jsonObjFreight.getString("esite").equals("全部"))
                                    && (junction.equals(middleSite) || jsonObjFreight.getString("middlesite").equals("全部"))
                                    && product_Temp != null && (product_Temp.equals(transNeed) || jsonObjFreight.getString("transneed").equals("全部")))
                                break;
                            else
                                jsonObjFreight = null;
                        }
                    }

                    if (jsonObjFreight != null) {
                        double unitVolumePrice = jsonObjFreight.getFloat("zl_zd");
                        price_V = v * unitVolumePrice;
                    } else
                        AppLog.debug("PricePulish_BS价格体系", "体积价格计算有误 mRange_V ");
                }
            }

            //  二、组合价格,最终比较：重量、体积的组合价格
            int acctranstype = AppSettings.getInstance().argConfig.getAcctranstype();
            if (acctranstype == 1) {
                double price = price_V + price_W;
                if (mEditGuideLevel == -1 && price > 0) {
                    // Formatted with decimalFormat, so the field shows the rounded sum, e.g. 615
                    // for 375 + 240 if the format drops trailing zeros.
                    inputField.setText(decimalFormat.format(price));
                    AppLog.debug("PricePulish_BS价格体系", "getAcctranstype 1 计算结果：" + price);
                }
                return true;
            }

            double maxPrice = 0;
            // In this method CurrentRange_V carries the chosen range to the column choice and
            // partition code. The tie-breaking matches the other method: ties go to volume for the
            // larger and to weight for the smaller.
            switch (acctranstype) {
                // 取大值
                case 2:
                    maxPrice = Math.max(price_V, price_W);
                    if (price_V >= price_W) {
                        rangeIndex = (CurrentRange_V != null) ? CurrentRange_V.getP_index() : -1;
                    } else {
                        rangeIndex = (CurrentRange_W != null) ? CurrentRange_W.getP_index() : -1;
                        CurrentRange_V = CurrentRange_W;
                    }
                    break;
                // 取小值
                case 3:
                    maxPrice = Math.min(price_V, price_W);
                    if (price_V >= price_W) {
                        rangeIndex = (CurrentRange_W != null) ? CurrentRange_W.getP_index() : -1;
                        CurrentRange_V = CurrentRange_W;
                    } else {
                        rangeIndex = (CurrentRange_V != null) ? CurrentRange_V.getP_index() : -1;
                    }
                    break;
                // 按重量计算
                case 4:
                    rangeIndex = (CurrentRange_W != null) ? CurrentRange_W.getP_index() : -1;
                    CurrentRange_V = CurrentRange_W;
                    break;
                // 按体积计算
                case 5:
                    rangeIndex = (CurrentRange_V != null) ? CurrentRange_V.getP_index() : -1;
                    break;
                // Dropping the range here makes a numbered index query zl columns and price 0,
                // while index 0 still reaches tier pricing.
                default:
                    CurrentRange_V = null;
                    break;
            }

            if (rangeIndex == -1)
                return true;

            // The column prefix follows CurrentRange_V's type; '体积' selects the tj columns and
            // anything else the zl columns.
            String sql_jprice = String.format("SELECT bsite,esite,middlesite,transneed,accmin,qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s  FROM  price WHERE (bsite='%s' and esite='%s') OR (bsite='全部' and esite='%s') OR (bsite='%s' and esite='全部')",
                    rangeIndex > 0 ? (CurrentRange_V != null && CurrentRange_V.getP_type().equals("体积") ?
                            String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz", rangeIndex, rangeIndex)
                            : String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz", rangeIndex, rangeIndex))
                            : "",
                    escapeSql(originSite), escapeSql(destSite), escapeSql(destSite), escapeSql(originSite));

            JSONArray jsonArray = AppSettings.getInstance().imDb.queryToJson(sql_jprice);
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject jsonObjFreight = null;
                // 情况1：出发站、到达站、产品、中转站均匹配
                for (int i = 0; i < jsonArray.size(); i++) {
                    jsonObjFreight = jsonArray.getJSONObject(i);
                    if (jsonObjFreight.getString("bsite").equals(originSite) && jsonObjFreight.getString("esite").equals(destSite)
                            && jsonObjFreight.getString("middlesite").equals(middleSite) && jsonObjFreight.getString("transneed") != null && jsonObjFreight.getString("transneed").equals(transNeed))
                        break;
                    else
                        jsonObjFreight = null;
                }
                // 情况2：各字段允许为“全部”时查找结果
                if (jsonObjFreight == null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObjFreight = jsonArray.getJSONObject(i);
                        String junction = jsonObjFreight.getString("middlesite");
                        String product_Temp = jsonObjFreight.getString("transneed");
                        if ((jsonObjFreight.getString("bsite").equals(originSite) || jsonObjFreight.getString("bsite").equals("全部"))
                                && (jsonObjFreight.getString("esite").equals(destSite) || jsonObjFreight.getString("esite").equals("全部"))
                                && (junction.equals(middleSite) || jsonObjFreight.getString("middlesite").equals("全部"))
                                && product_Temp != null && (product_Temp.equals(transNeed) || jsonObjFreight.getString("transneed").equals("全部")))
                            break;
                        else
                            jsonObjFreight = null;
                    }
                }

                // No row fits even with wildcards, so nothing is written and true is returned.
                if (jsonObjFreight == null) {
                    AppLog.debug("PricePulish_BS价格体系", "jprice 找不到匹配数据");
                    return true;
                }

                double unitPrice;
                double price;
                // Same three tiers as the other method, checked in order with both limits
                // required.
                if (rangeIndex == 0) {
                    if (w > 0 && (w <= arg.getW1() && v > 0 && v <= arg.getV1()))
                        unitPrice = jsonObjFreight.getFloat("qtyprice1");
                    else if (w > 0 && (w <= arg.getW2() && v > 0 && v <= arg.getV2()))
                        unitPrice = jsonObjFreight.getFloat("qtyprice2");
                    else if (w > 0 && (w <= arg.getW3() && v > 0 && v <= arg.getV3()))
                        unitPrice = jsonObjFreight.getFloat("qtyprice3");
                    else
                        unitPrice = 0;
                    // String concatenation renders the float-derived double, so a rate of 8
                    // appears as "8.0".
                    unitPrice1Field.setText("" + unitPrice);
                    price = n * unitPrice;
                } else {
                    //分区计费
                    unitPrice = jsonObjFreight.getFloat("zl_zd");
                    double unitAddPrice = jsonObjFreight.getFloat("zl_bz");
                    double standPrice;
                    // A weight range shows its rate in unitPrice2Field and prices by w; any other
                    // type uses unitPrice3Field and v. Either field is skipped when null.
                    if (CurrentRange_V != null) {
                        if (CurrentRange_V.getP_type().equals("重量")) {
                            if (unitPrice2Field != null)
                                unitPrice2Field.setText("" + unitPrice);
                            price = w * unitPrice;
                        } else {
                            if (unitPrice3Field != null)
                                unitPrice3Field.setText("" + unitPrice);
                            price = v * unitPrice;
                        }
                        // The standard price is the range's measure times zl_bz.
                        standPrice = (CurrentRange_V.getP_type().equals("重量") ? w : v) * unitAddPrice;
                    } else {
                        standPrice = 0;
                        price = 0;
                    }

                    // A guide-level call ends here: it fails with a Toast when the rounded
                    // standard price exceeds mStandPrice, otherwise it returns true without
                    // applying accmin or calling back. One company id gets different wording.
                    if (mEditGuideLevel != -1) {
                        //	标准价格
                        double standardPrice = Double.parseDouble(decimalFormat.format(standPrice));
                        if (standardPrice > mStandPrice) {
                            AppSettings.getInstance();
                            if (AppSettings.companyId.equals("90525")) {
                                Toast.makeText(toastContext, String.format("填写的运费低于最低收费【%s元】不允许保存开单...", messageFormat.format(standardPrice)), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(toastContext, String.format("第%s的指导价格小于计算出的标准价格(%s)...", mEditGuideLevel, messageFormat.format(standardPrice)), Toast.LENGTH_LONG).show();
                            }
                            return false;
                        }
                        return true;
                    }
                }

                // Without a guide level, price is raised to accmin and reported only when
                // positive; a 0 price with accmin 0 reports nothing.
                if (mEditGuideLevel == -1) {
                    //  最低收费
                    double accmin = jsonObjFreight.getFloat("accmin");
                    if (accmin > price) {
                        price = accmin;
                    }
                    if (price > 0) {
                        AppLog.debug("PricePulish_BS价格体系", "计算金额 " + price);
                        AppLog.debug("PricePulish_BS价格体系", "输入金额 " + inputField.getText().toString());
                        if (priceCallback != null) {
                            priceCallback.onPricesReady(price, unitPrice);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are printed and logged, then fall through to the final log and return true.
            ex.printStackTrace();
            AppLog.debug("PricePulish_BS价格体系", "BS价格体系计算 Exception: " + ex.getMessage());
        }
        // Runs outside the try, so a missing bindFields call throws here to the caller instead of
        // being caught.
        AppLog.debug("PricePulish_BS价格体系", "BS价格体系计算 " + inputField.getText().toString());
        return true;
    }

    @Override
    public int getQueryType() {
        return 0;
    }

    @Override
    public void setCallback(PriceCallback callback) {
    }

    @Override
    public void calculate(String originSite, String destSite, String middleSite, String product,
                                       String pieceCount, String weight, String volume,
                                       String rangeType, String transNeed, String chargeableWeight,
                                       String inputUnitPrice2, String inputUnitPrice3) {
    }

    // 转义单引号，避免站点名称破坏SQL语句
    private static String escapeSql(String value) {
        // Doubles each single quote so names stay inside the SQL literals, e.g. O'Hare becomes
        // O''Hare; a null value passes through and String.format prints it as "null".
        return value == null ? null : value.replace("'", "''");
    }

}
