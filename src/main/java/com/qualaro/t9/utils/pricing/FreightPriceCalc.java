/*
 * Prices a consignment from its weight, volume and piece count by matching it against
 * price-standard records cached in AppSettings, then writes the result into bound EditText views.
 * Each calculation works out the weight-to-volume ratio and picks a cargo type from
 * AppSettings.zpRatios. It then narrows the records by route, distance, region, customer (freight
 * only) and product, prices weight, volume and count separately, and keeps the highest of the
 * three totals. bindFields and setup must run before any calculation: the calculations read
 * distance, bill-send-type, address and transport-need text from the bound views, and format
 * results with the stored formatter. calculateFreightByRow either writes the freight into
 * priceOutput or checks it against a row maximum and reports a breach with a Toast;
 * calculateDeliveryFee and calcTransferFee write into freightOutput and transferFeeOutput.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.SelfPickUpPriceStandardModel;
import com.qualaro.t9.model.ZPRatioModel;
import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every calculation reads part of its input from the views bound here at call time, so the same
 * arguments can give different prices if the screen text changes between calls.
 */
public class FreightPriceCalc extends FreightPriceCalculator {

    protected Context toastContext;
    /**
     * Receives the formatted freight from calculateFreightByRow, but only when rowIndex is -1 and
     * the price is above zero; otherwise its text is left as it was.
     */
    protected EditText priceOutput;
    /**
     * Its text is matched against each record's shipper in calculateFreightByRow's shipper stage,
     * which is reached only when no surviving record names the current consignee.
     */
    protected EditText shipperInput;
    /**
     * Its text is matched against each record's consignee; in calculateFreightByRow a consignee
     * match takes priority over shipper and blank-customer records.
     */
    protected EditText consigneeInput;
    /**
     * Output for calculateDeliveryFee, written with numberFormat only when the fee is above zero.
     */
    protected EditText freightOutput;

    /**
     * Parsed with NumberUtils.parseDoubleOrZero once or twice for every record tested, and
     * compared with the record's half-open kilometre band [lower, upper).
     */
    private EditText distanceInput;
    /**
     * In all three calculations it is this view's text, not any bill-send-type argument, that must
     * equal each record's billsendtype.
     */
    private EditText billSendTypeInput;
    /**
     * When its tag is not null, the tag is cast to address and supplies province, city, county and
     * township for the region stages of calculateFreightByRow. A tag of another type throws
     * ClassCastException, which that method's catch logs.
     */
    private EditText receiverAddressInput;

    /**
     * Read only by calculateDeliveryFee and calcTransferFee as the transport-need key;
     * calculateFreightByRow uses its transNeeds argument instead.
     */
    private EditText transNeedInput;
    /**
     * Output for calcTransferFee, written only when the fee is above zero.
     */
    private EditText transferFeeOutput;

    /**
     * Product key for the two fee methods. It starts as an empty string, so until it is reassigned
     * the exact stage matches only records whose product equals "", and otherwise records with an
     * empty product are used.
     */
    protected String product2 = "";
    protected String transMode = "";

    /**
     * The pattern #.#### keeps up to four fraction digits, drops trailing zeros and has no
     * grouping, so 3.141592 prints as 3.1416 and 12.50 as 12.5. It is used for the Toast text and
     * for both fee outputs.
     */
    protected DecimalFormat numberFormat = new DecimalFormat("#.####");
    /**
     * Set by setup and used by calculateFreightByRow to round and show the freight; it is null
     * until setup runs.
     */
    protected DecimalFormat formatter;

    /**
     * Only touches AppSettings. The views come from bindFields and the formatter from setup, so
     * the object cannot price anything until both have been called.
     */
    public FreightPriceCalc() {
        AppSettings.getInstance();
        Arg t9Config = AppSettings.argConfig;
    }


    /**
     * Stores the formatter that calculateFreightByRow uses both for the text put into priceOutput
     * and for the rounded value compared with a row's maximum, so call this before that method.
     */
    @Override
    public void setup(Context context, DecimalFormat formatter) {
        // toastContext is used only for the Toast raised in row validation.
        this.toastContext = context;
        this.formatter = formatter;
    }

    /**
     * Reads none of its arguments and touches no field; every call returns true.
     */
    @Override
    public boolean calculateFreightWithMinimumCheck(String billCode, String clientType, String clientName,
                                    String shipper, String address, String consignee,
                                    String product, String sender, String weightText,
                                    String distance, String zp_sum,
                                    String tag, int rowIndex, double priceThreshold) {
        return true;
    }
    @Override
    public int getQueryType() {
        return -1;
    }

    /**
     * Neither this method nor queryPrice stores or acts on its arguments, so a callback passed
     * here is never invoked by this class.
     */
    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public void queryPrice(String username, String password, String... params) {
    }

    /**
     * Delegates to calculateFreightByRow with rowIndex -1, so the result goes to priceOutput
     * instead of a row check, and maxPrice 0.0 plays no part on that path. Arguments are passed by
     * position: shipper, consignee and receiver become the send, arrive and transit sites;
     * transNeedName lands in billSendType (and so decides whether the delivery branch runs);
     * printer lands in transNeeds; distance lands in billSendTypeName; transType lands in
     * transNeedName; and ssType lands in billSendTypeRate.
     */
    @Override
    public void calculate(String shipper, String consignee,
                                       String receiver, String product,
                                       String quantity, String weight,
                                       String volume, String transNeedName,
                                       String printer, String distance,
                                       String transType, String ssType) {
        calculateFreightByRow(shipper, consignee, receiver, product, quantity, weight, volume, transNeedName, printer, distance, transType, ssType, -1, 0.0);
    }

    /**
     * Binds views by fixed position, so callers must pass at least 15 EditTexts in this order; a
     * shorter array throws ArrayIndexOutOfBoundsException. Positions 0 to 3 are the price output,
     * shipper, consignee and delivery-fee output. Positions 10 to 14 are bill send type, distance,
     * receiver address, transport need and transfer-fee output.
     */
    @Override
    public void bindFields(EditText... fields) {
        priceOutput = fields[0];
        shipperInput = fields[1];
        consigneeInput = fields[2];
        freightOutput = fields[3];

        // Positions 4 to 9 are not kept in fields, but they still occupy their slots so that
        // positions 10 to 14 line up.
        EditText quantityClone1 = fields[4];
        EditText weightInput = fields[5];
        EditText volumeInput = fields[6];
        EditText vendorInput = fields[7];
        EditText routeInput = fields[8];
        EditText quantityClone2 = fields[9];
        billSendTypeInput = fields[10];
        distanceInput = fields[11];
        receiverAddressInput = fields[12];
        transNeedInput = fields[13];
        transferFeeOutput = fields[14];
    }
    /**
     * Appends ".0" to integer operands that sit just before an operator, then joins the characters
     * back into one string. It walks single-character elements, keeps currentIndex at the start of
     * the current operand, and treats each match of the operator class as the end of an operand.
     * The operand after the last operator is never checked.
     */
    @Override
    protected String toFormula(String str) {
        // Splitting on the empty pattern gives one element per character, so each element tested
        // below is a single character.
        String[] operators = str.split("");
        int currentIndex=0;
        for (int i=1;i< operators.length;i++){
            String operator=operators[i];
            // Inside the class, +-/ is a range from '+' to '/', covering '+', ',', '-', '.' and
            // '/'. The equals check drops '.', so decimal points stay inside operands, while a
            // comma still ends an operand.
            if(operator.matches("[+-/()*]") && !operator.equals(".")){
                //substring含头不含尾巴
                String number = str.substring(currentIndex, i-1);
                // Only operands without a decimal point are suffixed. The suffix goes on the
                // element just before the operator, so the decimal point ends up at the end of
                // that operand.
                if(number.trim().length()>0 && number.indexOf(".")<0){
                    operators[i-1]+=".0";
                }
                // The next operand is measured from the operator's own index.
                currentIndex=i;
            }
        }
        // Arrays.toString gives text such as [1.0, +, 2]; stripping brackets, commas and spaces
        // turns it back into 1.0+2. The same step also removes any commas or spaces that were in
        // the input.
        return Arrays.toString(operators).replaceAll("[\\[\\], ]","");
    }
    /**
     * Computes the base freight for one consignment, then either shows it or checks it against a
     * row's maximum. Once a cargo type is chosen, records are narrowed in turn by route, transport
     * need, bill send type and distance; by province and city; by county and township; by customer
     * (consignee, else shipper, else records with neither); and by product. Finally one record per
     * weight, volume and count band prices the goods. It returns false only when a row check finds
     * the price above maxPrice; every other outcome, including early exits and caught exceptions,
     * returns true.
     */
    @Override
    public boolean calculateFreightByRow(String sendSite,String arriveSite,String transitSite,String product, String  qty,String weightStr, String volumeStr,
                                         String billSendType, String transNeeds, String billSendTypeName, String transNeedName, String billSendTypeRate, int rowIndex, double maxPrice) {

        try {
            // Reading distanceInput and billSendTypeInput here means an unbound view throws
            // NullPointerException before any pricing, and the catch at the end turns that into a
            // logged true.
            String params = sendSite + ":" + arriveSite + ":" + transitSite + ":" + product + ":" + qty + ":" + weightStr
                    + ":" + volumeStr + ":" + billSendType + ":" + transNeeds
                    + ":" + distanceInput.getText().toString()
                    + ":" + billSendTypeInput.getText().toString();
            // basePrice stays 0 throughout. Adding it to each total changes nothing, and each
            // "limit > basePrice" guard below means a floor or cap applies only when it is
            // positive.
            double basePrice=0;
            double weight = 0;
            double volume = 0;
            double weight_total = 0;
            double volume_total = 0;
            double qty_total = 0;

            double weightFirstPrice = 0;
            double weightFirstWeight = 0;
            double weightPrice = 0;
            double weightLowerPrice = 0;
            double weightUpperPrice = 0;

            double volumeFirstPrice = 0;
            double volumeFirstVolume = 0;
            double volumePrice = 0;
            double volumeLowerPrice = 0;
            double volumeUpperPrice = 0;

            double qtyFirstPrice = 0;
            double qtyFirstqty = 0;
            double qtyPrice = 0;
            double qtyLowerPrice = 0;
            double qtyUpperPrice = 0;
            // Weight and volume are parsed as doubles and the quantity as an int, and these are
            // the values compared with the record bands.
            weight = NumberUtils.parseDoubleOrZero(weightStr);
            volume = NumberUtils.parseDoubleOrZero(volumeStr);
            int qty2 = NumberUtils.parseIntOrZero(qty);
            // A zero volume ends the method with true before any view is written, so priceOutput
            // keeps its old text and no row check is made. It also keeps the ratio below from
            // dividing by zero.
            if (volume == 0)
                return true;
            double zpBsRatio = 0;
            // The cargo ratio is weight per unit of volume; for example, a weight of 500 and a
            // volume of 2 give 250.
            if (!(volume == 0))
                zpBsRatio = weight / volume;

            //自提总价格
            double zpzj = 0;
            // Bands come from consecutive entries in list order: entry i covers ratios from entry
            // i-1's weight/volume up to, but not including, its own. With entry ratios 100, 200
            // and 300, a cargo ratio of 150 selects the second entry and 250 the third. Entry 0 is
            // taken first unconditionally, so a ratio of 300 or more, which falls in no band,
            // keeps entry 0.
            ZPRatioModel selectedZPRatio = null;
            //按重泡比选出货物类型
            for (int i = 0; i < AppSettings.getInstance().zpRatios.size(); i++) {
                ZPRatioModel zpRatioModel = AppSettings.getInstance().zpRatios.get(i);
                // Each entry's ratio is its weight divided by its volume; the bands are built from
                // these values, not from the ratiotype label.
                double zp_wv = zpRatioModel.getZpb_weight() / zpRatioModel.getZpb_volume();
                double zp_wv1 = 0;
                if(i>0)
                    zp_wv1 = AppSettings.getInstance().zpRatios.get(i-1).getZpb_weight() / AppSettings.getInstance().zpRatios.get(i-1).getZpb_volume();
                // If the list is not in ascending ratio order, bands can overlap or be empty, and
                // the last entry whose band contains the cargo ratio wins.
                if( (selectedZPRatio == null) || (zp_wv1 <=zpBsRatio && zpBsRatio<zp_wv)){
                    selectedZPRatio = zpRatioModel;
                }
            }
            // selectedZPRatio is null only when zpRatios is empty; then no record is searched and
            // zpzj stays 0.
            if (selectedZPRatio != null) {
                String ws = "";

                String province = "";
                String city = "";
                String area = "";
                String town = "";
                // Without a tag, all four region values stay empty strings, so only records whose
                // region fields are empty or pass the empty-field tests can survive the region
                // stages.
                if (receiverAddressInput.getTag() != null) {
                    address address = (address) receiverAddressInput.getTag();
                    province = address.getProvince();
                    city = address.getCity();
                    area = address.getCounty();
                    town = address.getTownship();
                }
                String zp_ratiotype_model = "货物类型:" + selectedZPRatio.getRatiotype();

                List<SelfPickUpPriceStandardModel> s_r_S_Ms = new ArrayList<>();
                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel_w = null;
                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel_v = null;
                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel_q = null;
                // The delivery branch runs when the billSendType argument contains 送; a null or
                // empty value, or any other text, takes the self-pickup branch at the else below.
                // Both branches run the same stages and differ only in the list searched:
                // selfPickUpPricesBackup here, selfPickUpPrices there.
                if (!TextUtils.isEmpty(billSendType) && billSendType.contains("送")) {
                    // First stage: every cached record is tested on each call. The distance must
                    // lie in the record's half-open band [lower, upper), or both limits must be 0,
                    // which makes the record valid at any distance; limits 0 and 50 accept 49.9
                    // but not 50.
                    List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels = new ArrayList<>();
                    List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels1 = new ArrayList<>();
                    //缓存遍历
                    for (int i = 0; i < AppSettings.getInstance().selfPickUpPricesBackup.size(); i++) {
                        // A send or arrive site of 全部 acts as a wildcard, and an empty transit
                        // site matches any transit. The other keys must match exactly. A record
                        // with a null bsite that differs from sendSite throws NullPointerException
                        // at equals, which the outer catch logs.
                        SelfPickUpPriceStandardModel selfPickUpPriceStandardModel1 = AppSettings.getInstance().selfPickUpPricesBackup.get(i);
                        //先筛选出数据
                        if ((TextUtils.equals(sendSite, selfPickUpPriceStandardModel1.getBsite()) || selfPickUpPriceStandardModel1.getBsite().equals("全部")) &&
                                (TextUtils.equals(arriveSite, selfPickUpPriceStandardModel1.getEsite()) || selfPickUpPriceStandardModel1.getEsite().equals("全部")) &&
                                (TextUtils.equals(transitSite, selfPickUpPriceStandardModel1.getMiddlesite()) || TextUtils.isEmpty(selfPickUpPriceStandardModel1.getMiddlesite())) &&
                                TextUtils.equals(transNeeds, selfPickUpPriceStandardModel1.getTransneed()) &&
                                TextUtils.equals(selectedZPRatio.getRatiotype(), selfPickUpPriceStandardModel1.getRatiotype()) &&
                                TextUtils.equals(billSendTypeInput.getText().toString(), selfPickUpPriceStandardModel1.getBillsendtype()) &&
                                ((selfPickUpPriceStandardModel1.getKilometerLowerLimit() <= NumberUtils.parseDoubleOrZero(distanceInput.getText().toString())
                                        && NumberUtils.parseDoubleOrZero(distanceInput.getText().toString()) < selfPickUpPriceStandardModel1.getKilometerUpperLimit())
                                        || (selfPickUpPriceStandardModel1.getKilometerLowerLimit() == 0 && selfPickUpPriceStandardModel1.getKilometerUpperLimit() == 0))
                                ) {
                            selfPickUpPriceStandardModels.add(selfPickUpPriceStandardModel1);
                        }
                    }
                    // If the first stage leaves nothing, zpzj stays 0 and pricing ends for this
                    // branch.
                    if (selfPickUpPriceStandardModels.size() > 0) {
                        for (int i = 0; i < selfPickUpPriceStandardModels.size(); i++) {
                            // Java binds && tighter than ||, so the test reads ((province matches
                            // or sheng empty) and city matches) or city empty. A record with an
                            // empty city therefore passes whatever its province: sheng X with an
                            // empty city still passes for province Y.
                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels.get(i);
                            //再筛选省市
                            if ((TextUtils.equals(province, selfPickUpPriceStandardModel2.getSheng()) || TextUtils.isEmpty(selfPickUpPriceStandardModel2.getSheng())) && TextUtils.equals(city, selfPickUpPriceStandardModel2.getCity())
                                    || TextUtils.isEmpty(selfPickUpPriceStandardModel2.getCity())) {
                                selfPickUpPriceStandardModels1.add(selfPickUpPriceStandardModel2);
                            }
                        }
                        //再筛选
                        if (selfPickUpPriceStandardModels1.size() > 0) {
                            List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels2 = new ArrayList<>();
                            for (int i = 0; i < selfPickUpPriceStandardModels1.size(); i++) {
                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels1.get(i);
                                // Third stage first keeps records whose county and township both
                                // equal the receiver address.
                                if (TextUtils.equals(area, selfPickUpPriceStandardModel2.getArea()) && TextUtils.equals(town, selfPickUpPriceStandardModel2.getTown())) {
                                    selfPickUpPriceStandardModels2.add(selfPickUpPriceStandardModel2);
                                }
                            }
                            //匹配区县
                            if (selfPickUpPriceStandardModels2.size()==0) {
                                // Only when no record matches both does it fall back to county
                                // alone, ignoring township.
                                for (int i = 0; i < selfPickUpPriceStandardModels1.size(); i++) {
                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels1.get(i);
                                    if (TextUtils.equals(area, selfPickUpPriceStandardModel2.getArea())) {
                                        selfPickUpPriceStandardModels2.add(selfPickUpPriceStandardModel2);
                                    }
                                }
                            }
                            //优先选择区县匹配的，否则用省市匹配的
                            if (selfPickUpPriceStandardModels2.size() > 0) {
                                // The narrowest non-empty set wins: county matches if there are
                                // any, otherwise every province-and-city survivor. So a record set
                                // for another county can still price goods when no county matches.
                                s_r_S_Ms.addAll(selfPickUpPriceStandardModels2);
                            } else {
                                s_r_S_Ms.addAll(selfPickUpPriceStandardModels1);
                            }
                            if (s_r_S_Ms.size() > 0) {
                                List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels3 = new ArrayList<>();
                                for (int i = 0; i < s_r_S_Ms.size(); i++) {
                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = s_r_S_Ms.get(i);
                                    // Customer stage, consignee first. View text is never null, so
                                    // an empty consignee field matches records whose consignee is
                                    // an empty string and sends them down this branch rather than
                                    // the shipper or blank-customer ones.
                                    if (TextUtils.equals(consigneeInput.getText().toString(), selfPickUpPriceStandardModel2.getConsignee())) {
                                        selfPickUpPriceStandardModels3.add(selfPickUpPriceStandardModel2);
                                    }
                                }
                                // Once any record names the consignee, the shipper and
                                // blank-customer stages are skipped, even if the product or band
                                // stages below then find no price, which leaves zpzj at 0.
                                if (selfPickUpPriceStandardModels3.size() > 0) {
                                    List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels4 = new ArrayList<>();
                                    for (int i = 0; i < selfPickUpPriceStandardModels3.size(); i++) {
                                        SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels3.get(i);
                                        // Product stage: exact product matches come first, and
                                        // only if there are none do records with an empty product
                                        // serve as the general price.
                                        if (TextUtils.equals(product, selfPickUpPriceStandardModel2.getProduct())) {
                                            selfPickUpPriceStandardModels4.add(selfPickUpPriceStandardModel2);
                                        }
                                    }

                                    if (selfPickUpPriceStandardModels4.size() == 0) {
                                        for (int i = 0; i < selfPickUpPriceStandardModels3.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels3.get(i);
                                            if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getProduct())) {
                                                selfPickUpPriceStandardModels4.add(selfPickUpPriceStandardModel2);
                                            }
                                        }
                                    }
                                    if (selfPickUpPriceStandardModels4.size() > 0) {
                                        for (int i = 0; i < selfPickUpPriceStandardModels4.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels4.get(i);
                                            // Band stage: weight, volume and count are each
                                            // matched on their own against half-open bands [lower,
                                            // upper), so three different records may be chosen.
                                            // When several records match the same measure, the
                                            // last one in list order wins, a record whose upper
                                            // limit is at or below its lower limit matches
                                            // nothing, and a measure with no matching band
                                            // contributes 0.
                                            if (selfPickUpPriceStandardModel2.getWeightLowerLimit() <= weight && weight < selfPickUpPriceStandardModel2.getWeightUpperLimit()) {
                                                selfPickUpPriceStandardModel_w = selfPickUpPriceStandardModel2;
                                            }

                                            if (selfPickUpPriceStandardModel2.getVolumeLowerLimit() <= volume && volume < selfPickUpPriceStandardModel2.getVolumeUpperLimit()) {
                                                selfPickUpPriceStandardModel_v = selfPickUpPriceStandardModel2;
                                            }
                                            if (selfPickUpPriceStandardModel2.getQtyLowerLimit() <= qty2 && qty2 < selfPickUpPriceStandardModel2.getQtyUpperLimit()) {
                                                selfPickUpPriceStandardModel_q = selfPickUpPriceStandardModel2;
                                            }
                                        }
                                        ws += "送货收货人找到价格体系了" + selfPickUpPriceStandardModels4.size();


                                        if (selfPickUpPriceStandardModel_w != null) {
                                            ws += "selfPickUpPriceStandardModel_w=" + JSON.toJSONString(selfPickUpPriceStandardModel_w);
                                            weightFirstPrice = selfPickUpPriceStandardModel_w.getWeightFirstPrice();
                                            weightFirstWeight = selfPickUpPriceStandardModel_w.getWeightFirstWeight();
                                            weightPrice = selfPickUpPriceStandardModel_w.getWeightPrice();
                                            weightLowerPrice = selfPickUpPriceStandardModel_w.getWeightLowerPrice();
                                            weightUpperPrice = selfPickUpPriceStandardModel_w.getWeightUpperPrice();
                                            // The weight price is the first price plus the excess
                                            // over the first weight times the unit price. First
                                            // price 10, first weight 5, unit price 2 and weight 20
                                            // give 10 + 15 × 2 = 40. A weight under the first
                                            // weight makes the excess negative: weight 3 gives 10
                                            // − 2 × 2 = 6.
                                            weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;
                                            ws += "weight_total=" + weight_total;
                                            ws += "weightLowerPrice=" + weightLowerPrice;
                                            ws += "weightUpperPrice=" + weightUpperPrice;
                                            // The floor is applied before the cap, and each only
                                            // when positive. A total of 40 with a floor of 50
                                            // rises to 50; if the cap is 30, the cap then lowers
                                            // it to 30, so a cap below the floor wins.
                                            if (weightLowerPrice > weight_total && weightLowerPrice > basePrice) {
                                                weight_total = weightLowerPrice;
                                            }
                                            if (weight_total > weightUpperPrice && weightUpperPrice > basePrice) {
                                                weight_total = weightUpperPrice;
                                            }
                                            ws += "送货重量计算结果:" + weight_total;
                                        } else {
                                            weight_total = 0;
                                        }

                                        if (selfPickUpPriceStandardModel_v != null) {
                                            ws += "selfPickUpPriceStandardModel_w=" + JSON.toJSONString(selfPickUpPriceStandardModel_v);
                                            volumeFirstPrice = selfPickUpPriceStandardModel_v.getVolumeFirstPrice();
                                            volumeFirstVolume = selfPickUpPriceStandardModel_v.getVolumeFirstVolume();
                                            volumePrice = selfPickUpPriceStandardModel_v.getVolumePrice();
                                            volumeLowerPrice = selfPickUpPriceStandardModel_v.getVolumeLowerPrice();
                                            volumeUpperPrice = selfPickUpPriceStandardModel_v.getVolumeUpperPrice();
                                            // Volume is priced the same way: first price 20, first
                                            // volume 1, unit price 15 and volume 3 give 20 + 2 ×
                                            // 15 = 50 before the floor and cap.
                                            volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;

                                            ws += "送货体积计算结果222:" + volume_total;
                                            ws += "volumeFirstPrice:" + volumeFirstPrice;
                                            ws += "v:" + volume;
                                            ws += "volumeFirstWeight:" + volumeFirstVolume;
                                            ws += "volumePrice:" + volumePrice;

                                            if (volumeLowerPrice > volume_total && volumeLowerPrice > basePrice) {
                                                volume_total = volumeLowerPrice;
                                            }
                                            if (volume_total > volumeUpperPrice && volumeUpperPrice > basePrice) {
                                                volume_total = volumeUpperPrice;
                                            }
                                            ws += "送货体积计算结果:" + volume_total;
                                        } else {
                                            volume_total = 0;
                                        }

                                        if (selfPickUpPriceStandardModel_q != null) {
                                            ws += "selfPickUpPriceStandardModel_w=" + JSON.toJSONString(selfPickUpPriceStandardModel_q);

                                            qtyFirstPrice = selfPickUpPriceStandardModel_q.getQtyFirstPrice();
                                            qtyFirstqty = selfPickUpPriceStandardModel_q.getQtyFirstqty();
                                            qtyPrice = selfPickUpPriceStandardModel_q.getQtyPrice();
                                            qtyLowerPrice = selfPickUpPriceStandardModel_q.getQtyLowerPrice();
                                            qtyUpperPrice = selfPickUpPriceStandardModel_q.getQtyUpperPrice();

                                            // First price 8, first count 1, unit price 3 and 4
                                            // pieces give 8 + 3 × 3 = 17, which is then floored
                                            // and capped like the other totals.
                                            qty_total = basePrice + qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;
                                            if (qtyLowerPrice > qty_total && qtyLowerPrice > basePrice) {
                                                qty_total = qtyLowerPrice;
                                            }

                                            if (qty_total > qtyUpperPrice && qtyUpperPrice > basePrice) {
                                                qty_total = qtyUpperPrice;
                                            }
                                            ws += "送货件数计算结果:" + qty_total;
                                        } else {
                                            qty_total = 0;
                                        }


                                        // Keeps the largest of the three totals. On ties the later
                                        // comparisons decide: weight 40, volume 40 and count 10 go
                                        // to the else side and still give 40. If all three bands
                                        // failed, the result is 0.
                                        if (weight_total > volume_total) {
                                            if (weight_total > qty_total) {
                                                zpzj = weight_total;
                                            } else {
                                                zpzj = qty_total;
                                            }
                                        } else {
                                            if (volume_total > qty_total) {
                                                zpzj = volume_total;
                                            } else {
                                                zpzj = qty_total;
                                            }
                                        }
                                        ws += "最终送货收货人计算基本运费结果:" + zpzj;
                                    }
                                } else {
                                    //按发货人筛选
                                    List<SelfPickUpPriceStandardModel> shipperModels = new ArrayList<>();
                                    // Shipper stage, reached only when no record names the
                                    // consignee. It keeps records whose shipper equals the shipper
                                    // view text, and if any exist the blank-customer stage is not
                                    // tried.
                                    for (int i = 0; i < s_r_S_Ms.size(); i++) {
                                        SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = s_r_S_Ms.get(i);
                                        if (TextUtils.equals(shipperInput.getText().toString(), selfPickUpPriceStandardModel2.getShipper())) {
                                            shipperModels.add(selfPickUpPriceStandardModel2);
                                        }
                                    }
                                    // If no record names the shipper either, control moves to the
                                    // blank-customer stage below; if shipper records exist but
                                    // none survive the product stage, zpzj stays 0.
                                    if (shipperModels.size() > 0) {
                                        List<SelfPickUpPriceStandardModel> productModels = new ArrayList<>();
                                        for (int i = 0; i < shipperModels.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = shipperModels.get(i);
                                            if (TextUtils.equals(product, selfPickUpPriceStandardModel2.getProduct())) {
                                                productModels.add(selfPickUpPriceStandardModel2);
                                            }
                                        }
                                        if (productModels.size() == 0) {
                                            for (int i = 0; i < shipperModels.size(); i++) {
                                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = shipperModels.get(i);
                                                if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getProduct())) {
                                                    productModels.add(selfPickUpPriceStandardModel2);
                                                }
                                            }
                                        }
                                        if (productModels.size() > 0) {
                                            for (int i = 0; i < productModels.size(); i++) {
                                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = productModels.get(i);
                                                // From here on, the shipper records are priced
                                                // exactly as the consignee records were: by band, by
                                                // first-unit formula, and by taking the largest
                                                // total.
                                                if (selfPickUpPriceStandardModel2.getWeightLowerLimit() <= weight && weight < selfPickUpPriceStandardModel2.getWeightUpperLimit()) {
                                                    selfPickUpPriceStandardModel_w = selfPickUpPriceStandardModel2;
                                                }
                                                if (selfPickUpPriceStandardModel2.getVolumeLowerLimit() <= volume && volume < selfPickUpPriceStandardModel2.getVolumeUpperLimit()) {
                                                    selfPickUpPriceStandardModel_v = selfPickUpPriceStandardModel2;
                                                }
                                                if (selfPickUpPriceStandardModel2.getQtyLowerLimit() <= qty2 && qty2 < selfPickUpPriceStandardModel2.getQtyUpperLimit()) {
                                                    selfPickUpPriceStandardModel_q = selfPickUpPriceStandardModel2;
                                                }
                                            }
                                            ws += "送货发货人找到价格体系了" + productModels.size();

                                            if (selfPickUpPriceStandardModel_w != null) {
                                                weightFirstPrice = selfPickUpPriceStandardModel_w.getWeightFirstPrice();
                                                weightFirstWeight = selfPickUpPriceStandardModel_w.getWeightFirstWeight();
                                                weightPrice = selfPickUpPriceStandardModel_w.getWeightPrice();
                                                weightLowerPrice = selfPickUpPriceStandardModel_w.getWeightLowerPrice();
                                                weightUpperPrice = selfPickUpPriceStandardModel_w.getWeightUpperPrice();
                                                weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;
                                                if (weightLowerPrice > weight_total && weightLowerPrice > basePrice) {
                                                    weight_total = weightLowerPrice;
                                                }
                                                if (weight_total > weightUpperPrice && weightUpperPrice > basePrice) {
                                                    weight_total = weightUpperPrice;
                                                }
                                                ws += "送货重量计算结果:" + weight_total;
                                            } else {
                                                weight_total = 0;
                                            }

                                            if (selfPickUpPriceStandardModel_v != null) {
                                                volumeFirstPrice = selfPickUpPriceStandardModel_v.getVolumeFirstPrice();
                                                volumeFirstVolume = selfPickUpPriceStandardModel_v.getVolumeFirstVolume();
                                                volumePrice = selfPickUpPriceStandardModel_v.getVolumePrice();
                                                volumeLowerPrice = selfPickUpPriceStandardModel_v.getVolumeLowerPrice();
                                                volumeUpperPrice = selfPickUpPriceStandardModel_v.getVolumeUpperPrice();
                                                volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;
                                                if (volumeLowerPrice > volume_total && volumeLowerPrice > basePrice) {
                                                    volume_total = volumeLowerPrice;
                                                }
                                                if (volume_total > volumeUpperPrice && volumeUpperPrice > basePrice) {
                                                    volume_total = volumeUpperPrice;
                                                }
                                                ws += "送货体积计算结果:" + volume_total;
                                            } else {
                                                volume_total = 0;
                                            }

                                            if (selfPickUpPriceStandardModel_q != null) {
                                                qtyFirstPrice = selfPickUpPriceStandardModel_q.getQtyFirstPrice();
                                                qtyFirstqty = selfPickUpPriceStandardModel_q.getQtyFirstqty();
                                                qtyPrice = selfPickUpPriceStandardModel_q.getQtyPrice();
                                                qtyLowerPrice = selfPickUpPriceStandardModel_q.getQtyLowerPrice();
                                                qtyUpperPrice = selfPickUpPriceStandardModel_q.getQtyUpperPrice();
                                                // The count total leaves out basePrice here, which
                                                // makes no difference while basePrice is 0.
                                                qty_total = qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;
                                                if (qtyLowerPrice > qty_total && qtyLowerPrice > basePrice) {
                                                    qty_total = qtyLowerPrice;
                                                }
                                                if (qty_total > qtyUpperPrice && qtyUpperPrice > basePrice) {
                                                    qty_total = qtyUpperPrice;
                                                }
                                                ws += "送货件数计算结果:" + qty_total;
                                            } else {
                                                qty_total = 0;
                                            }

                                            if (weight_total > volume_total) {
                                                if (weight_total > qty_total) {
                                                    zpzj = weight_total;
                                                } else {
                                                    zpzj = qty_total;
                                                }
                                            } else {
                                                if (volume_total > qty_total) {
                                                    zpzj = volume_total;
                                                } else {
                                                    zpzj = qty_total;
                                                }
                                            }
                                            ws += "最终送货发货人计算基本运费结果:" + zpzj;
                                        }
                                    } else {
                                        //发货人、收货人都为空的价格体系
                                        List<SelfPickUpPriceStandardModel> blankModels = new ArrayList<>();
                                        // Last customer stage: only records with neither shipper
                                        // nor consignee set, so a record that names some other
                                        // customer never prices goods for this one.
                                        for (int i = 0; i < s_r_S_Ms.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = s_r_S_Ms.get(i);
                                            if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getShipper()) && TextUtils.isEmpty(selfPickUpPriceStandardModel2.getConsignee())) {
                                                blankModels.add(selfPickUpPriceStandardModel2);
                                            }
                                        }
                                        // If no blank record exists either, zpzj stays 0 for this
                                        // branch.
                                        if (blankModels.size() > 0) {
                                            List<SelfPickUpPriceStandardModel> productModels = new ArrayList<>();
                                            for (int i = 0; i < blankModels.size(); i++) {
                                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = blankModels.get(i);
                                                if (TextUtils.equals(product, selfPickUpPriceStandardModel2.getProduct())) {
                                                    productModels.add(selfPickUpPriceStandardModel2);
                                                }
                                            }
                                            if (productModels.size() == 0) {
                                                for (int i = 0; i < blankModels.size(); i++) {
                                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = blankModels.get(i);
                                                    if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getProduct())) {
                                                        productModels.add(selfPickUpPriceStandardModel2);
                                                    }
                                                }
                                            }
                                            // With a weight of 120 and weight bands [0, 100) and
                                            // [100, 500) on two records, the second record prices
                                            // the weight even if the first supplies the volume
                                            // price.
                                            if (productModels.size() > 0) {
                                                for (int i = 0; i < productModels.size(); i++) {
                                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = productModels.get(i);
                                                    if (selfPickUpPriceStandardModel2.getWeightLowerLimit() <= weight && weight < selfPickUpPriceStandardModel2.getWeightUpperLimit()) {
                                                        selfPickUpPriceStandardModel_w = selfPickUpPriceStandardModel2;
                                                    }
                                                    if (selfPickUpPriceStandardModel2.getVolumeLowerLimit() <= volume && volume < selfPickUpPriceStandardModel2.getVolumeUpperLimit()) {
                                                        selfPickUpPriceStandardModel_v = selfPickUpPriceStandardModel2;
                                                    }
                                                    if (selfPickUpPriceStandardModel2.getQtyLowerLimit() <= qty2 && qty2 < selfPickUpPriceStandardModel2.getQtyUpperLimit()) {
                                                        selfPickUpPriceStandardModel_q = selfPickUpPriceStandardModel2;
                                                    }
                                                }
                                                ws += "送货空白客户找到价格体系了" + productModels.size();

                                                if (selfPickUpPriceStandardModel_w != null) {
                                                    weightFirstPrice = selfPickUpPriceStandardModel_w.getWeightFirstPrice();
                                                    weightFirstWeight = selfPickUpPriceStandardModel_w.getWeightFirstWeight();
                                                    weightPrice = selfPickUpPriceStandardModel_w.getWeightPrice();
                                                    weightLowerPrice = selfPickUpPriceStandardModel_w.getWeightLowerPrice();
                                                    weightUpperPrice = selfPickUpPriceStandardModel_w.getWeightUpperPrice();
                                                    weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;
                                                    if (weightLowerPrice > weight_total && weightLowerPrice > basePrice) {
                                                        weight_total = weightLowerPrice;
                                                    }
                                                    if (weight_total > weightUpperPrice && weightUpperPrice > basePrice) {
                                                        weight_total = weightUpperPrice;
                                                    }
                                                    ws += "送货重量计算结果:" + weight_total;
                                                } else {
                                                    weight_total = 0;
                                                }

                                                if (selfPickUpPriceStandardModel_v != null) {
                                                    volumeFirstPrice = selfPickUpPriceStandardModel_v.getVolumeFirstPrice();
                                                    volumeFirstVolume = selfPickUpPriceStandardModel_v.getVolumeFirstVolume();
                                                    volumePrice = selfPickUpPriceStandardModel_v.getVolumePrice();
                                                    volumeLowerPrice = selfPickUpPriceStandardModel_v.getVolumeLowerPrice();
                                                    volumeUpperPrice = selfPickUpPriceStandardModel_v.getVolumeUpperPrice();
                                                    volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;
                                                    if (volumeLowerPrice > volume_total && volumeLowerPrice > basePrice) {
                                                        volume_total = volumeLowerPrice;
                                                    }
                                                    if (volume_total > volumeUpperPrice && volumeUpperPrice > basePrice) {
                                                        volume_total = volumeUpperPrice;
                                                    }
                                                    ws += "送货体积计算结果:" + volume_total;
                                                } else {
                                                    volume_total = 0;
                                                }

                                                if (selfPickUpPriceStandardModel_q != null) {
                                                    qtyFirstPrice = selfPickUpPriceStandardModel_q.getQtyFirstPrice();
                                                    qtyFirstqty = selfPickUpPriceStandardModel_q.getQtyFirstqty();
                                                    qtyPrice = selfPickUpPriceStandardModel_q.getQtyPrice();
                                                    qtyLowerPrice = selfPickUpPriceStandardModel_q.getQtyLowerPrice();
                                                    qtyUpperPrice = selfPickUpPriceStandardModel_q.getQtyUpperPrice();
                                                    qty_total = qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;
                                                    if (qtyLowerPrice > qty_total && qtyLowerPrice > basePrice) {
                                                        qty_total = qtyLowerPrice;
                                                    }
                                                    if (qty_total > qtyUpperPrice && qtyUpperPrice > basePrice) {
                                                        qty_total = qtyUpperPrice;
                                                    }
                                                    ws += "送货件数计算结果:" + qty_total;
                                                } else {
                                                    qty_total = 0;
                                                }

                                                if (weight_total > volume_total) {
                                                    if (weight_total > qty_total) {
                                                        zpzj = weight_total;
                                                    } else {
                                                        zpzj = qty_total;
                                                    }
                                                } else {
                                                    if (volume_total > qty_total) {
                                                        zpzj = volume_total;
                                                    } else {
                                                        zpzj = qty_total;
                                                    }
                                                }
                                                ws += "最终送货空白客户资料计算基本运费结果:" + zpzj;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached when the province and city stage leaves nothing. zpzj stays
                            // 0, so a row check passes for any maxPrice of 0 or more, and
                            // priceOutput is not written.
                            ws += "送货省市区都没找到价格体系没找到" + province + city + area + town;
                        }
                    } else {
                        // Reached when the first stage leaves nothing; zpzj likewise stays 0.
                        ws += "送货发站,到站,经由,运单类型,运输方式,货物类型,公里数价格体系没找到"
                                + sendSite + arriveSite + transitSite + transNeeds + billSendTypeInput.getText().toString();
                    }
                } else {//自提
                    // Self-pickup branch: the same stages run against
                    // AppSettings.selfPickUpPrices, so a change to any stage must be made in both
                    // branches to keep delivery and pickup pricing in step.
                    List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels = new ArrayList<>();
                    List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels1 = new ArrayList<>();
                    for (int i = 0; i < AppSettings.getInstance().selfPickUpPrices.size(); i++) {
                        SelfPickUpPriceStandardModel selfPickUpPriceStandardModel1 = AppSettings.getInstance().selfPickUpPrices.get(i);
                        // The branch was chosen by the billSendType argument, but this filter
                        // compares records with the bill-send-type view text.
                        if ((TextUtils.equals(sendSite, selfPickUpPriceStandardModel1.getBsite()) || selfPickUpPriceStandardModel1.getBsite().equals("全部")) &&
                                (TextUtils.equals(arriveSite, selfPickUpPriceStandardModel1.getEsite()) || selfPickUpPriceStandardModel1.getEsite().equals("全部")) &&
                                (TextUtils.equals(transitSite, selfPickUpPriceStandardModel1.getMiddlesite()) || TextUtils.isEmpty(selfPickUpPriceStandardModel1.getMiddlesite())) &&
                                TextUtils.equals(transNeeds, selfPickUpPriceStandardModel1.getTransneed()) &&
                                TextUtils.equals(selectedZPRatio.getRatiotype(), selfPickUpPriceStandardModel1.getRatiotype()) &&
                                TextUtils.equals(billSendTypeInput.getText().toString(), selfPickUpPriceStandardModel1.getBillsendtype()) &&
                                ((selfPickUpPriceStandardModel1.getKilometerLowerLimit() <= NumberUtils.parseDoubleOrZero(distanceInput.getText().toString())
                                        && NumberUtils.parseDoubleOrZero(distanceInput.getText().toString()) < selfPickUpPriceStandardModel1.getKilometerUpperLimit())
                                        || (selfPickUpPriceStandardModel1.getKilometerLowerLimit() == 0 && selfPickUpPriceStandardModel1.getKilometerUpperLimit() == 0))
                                ) {
                            selfPickUpPriceStandardModels.add(selfPickUpPriceStandardModel1);
                        }
                    }
                    if (selfPickUpPriceStandardModels.size() > 0) {
                        for (int i = 0; i < selfPickUpPriceStandardModels.size(); i++) {
                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels.get(i);
                            // Same precedence as in the delivery branch: a record with an empty
                            // city passes regardless of province.
                            if ((TextUtils.equals(province, selfPickUpPriceStandardModel2.getSheng()) || TextUtils.isEmpty(selfPickUpPriceStandardModel2.getSheng())) && TextUtils.equals(city, selfPickUpPriceStandardModel2.getCity())
                                    || TextUtils.isEmpty(selfPickUpPriceStandardModel2.getCity())) {
                                selfPickUpPriceStandardModels1.add(selfPickUpPriceStandardModel2);
                            }
                        }
                        if (selfPickUpPriceStandardModels1.size() > 0) {
                            List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels2 = new ArrayList<>();
                            for (int i = 0; i < selfPickUpPriceStandardModels1.size(); i++) {
                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels1.get(i);
                                if (TextUtils.equals(area, selfPickUpPriceStandardModel2.getArea()) && TextUtils.equals(town, selfPickUpPriceStandardModel2.getTown())) {
                                    selfPickUpPriceStandardModels2.add(selfPickUpPriceStandardModel2);
                                }
                            }
                            // County-only fallback, used when no record matches county and
                            // township together.
                            if (selfPickUpPriceStandardModels2.size() == 0) {
                                for (int i = 0; i < selfPickUpPriceStandardModels1.size(); i++) {
                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels1.get(i);
                                    if (TextUtils.equals(area, selfPickUpPriceStandardModel2.getArea())) {
                                        selfPickUpPriceStandardModels2.add(selfPickUpPriceStandardModel2);
                                    }
                                }
                            }
                            if (selfPickUpPriceStandardModels2.size() > 0) {
                                s_r_S_Ms.addAll(selfPickUpPriceStandardModels2);
                            } else {
                                s_r_S_Ms.addAll(selfPickUpPriceStandardModels1);
                            }
                            if (s_r_S_Ms.size() > 0) {
                                List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels3 = new ArrayList<>();
                                for (int i = 0; i < s_r_S_Ms.size(); i++) {
                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = s_r_S_Ms.get(i);
                                    // Consignee records take priority here too, and the test uses
                                    // the consignee view, not any argument.
                                    if (TextUtils.equals(consigneeInput.getText().toString(), selfPickUpPriceStandardModel2.getConsignee())) {
                                        selfPickUpPriceStandardModels3.add(selfPickUpPriceStandardModel2);
                                    }
                                }
                                if (selfPickUpPriceStandardModels3.size() > 0) {
                                    List<SelfPickUpPriceStandardModel> selfPickUpPriceStandardModels4 = new ArrayList<>();
                                    for (int i = 0; i < selfPickUpPriceStandardModels3.size(); i++) {
                                        SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels3.get(i);
                                        if (TextUtils.equals(product, selfPickUpPriceStandardModel2.getProduct())) {
                                            selfPickUpPriceStandardModels4.add(selfPickUpPriceStandardModel2);
                                        }
                                    }
                                    if (selfPickUpPriceStandardModels4.size() == 0) {
                                        for (int i = 0; i < selfPickUpPriceStandardModels3.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels3.get(i);
                                            if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getProduct())) {
                                                selfPickUpPriceStandardModels4.add(selfPickUpPriceStandardModel2);
                                            }
                                        }
                                    }
                                    // With weight bands [0, 50) and [50, 200) on two records, a
                                    // weight of 50 selects the second record, because the upper
                                    // limit is exclusive.
                                    if (selfPickUpPriceStandardModels4.size() > 0) {
                                        for (int i = 0; i < selfPickUpPriceStandardModels4.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = selfPickUpPriceStandardModels4.get(i);
                                            if (selfPickUpPriceStandardModel2.getWeightLowerLimit() <= weight && weight < selfPickUpPriceStandardModel2.getWeightUpperLimit()) {
                                                selfPickUpPriceStandardModel_w = selfPickUpPriceStandardModel2;
                                            }
                                            if (selfPickUpPriceStandardModel2.getVolumeLowerLimit() <= volume && volume < selfPickUpPriceStandardModel2.getVolumeUpperLimit()) {
                                                selfPickUpPriceStandardModel_v = selfPickUpPriceStandardModel2;
                                            }
                                            if (selfPickUpPriceStandardModel2.getQtyLowerLimit() <= qty2 && qty2 < selfPickUpPriceStandardModel2.getQtyUpperLimit()) {
                                                selfPickUpPriceStandardModel_q = selfPickUpPriceStandardModel2;
                                            }
                                        }
                                        ws += "自提收货人找到价格体系了" + selfPickUpPriceStandardModels4.size();

                                        if (selfPickUpPriceStandardModel_w != null) {
                                            weightFirstPrice = selfPickUpPriceStandardModel_w.getWeightFirstPrice();
                                            weightFirstWeight = selfPickUpPriceStandardModel_w.getWeightFirstWeight();
                                            weightPrice = selfPickUpPriceStandardModel_w.getWeightPrice();
                                            weightLowerPrice = selfPickUpPriceStandardModel_w.getWeightLowerPrice();
                                            weightUpperPrice = selfPickUpPriceStandardModel_w.getWeightUpperPrice();
                                            // Pickup example: first price 15, first weight 10,
                                            // unit price 1.5 and weight 30 give 15 + 20 × 1.5 =
                                            // 45. A floor of 60 would lift this to 60, and an
                                            // upper price of 0 leaves it uncapped.
                                            weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;
                                            if (weightLowerPrice > weight_total && weightLowerPrice > basePrice) {
                                                weight_total = weightLowerPrice;
                                            }
                                            if (weight_total > weightUpperPrice && weightUpperPrice > basePrice) {
                                                weight_total = weightUpperPrice;
                                            }
                                            ws += "重量计算结果:" + weight_total;
                                        } else {
                                            weight_total = 0;
                                        }

                                        if (selfPickUpPriceStandardModel_v != null) {
                                            volumeFirstPrice = selfPickUpPriceStandardModel_v.getVolumeFirstPrice();
                                            volumeFirstVolume = selfPickUpPriceStandardModel_v.getVolumeFirstVolume();
                                            volumePrice = selfPickUpPriceStandardModel_v.getVolumePrice();
                                            volumeLowerPrice = selfPickUpPriceStandardModel_v.getVolumeLowerPrice();
                                            volumeUpperPrice = selfPickUpPriceStandardModel_v.getVolumeUpperPrice();
                                            volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;
                                            ws += "volume_total=" + volume_total;
                                            if (volumeLowerPrice > volume_total && volumeLowerPrice > basePrice) {
                                                volume_total = volumeLowerPrice;
                                            }
                                            if (volume_total > volumeUpperPrice && volumeUpperPrice > basePrice) {
                                                volume_total = volumeUpperPrice;
                                            }
                                            ws += "体积计算结果:" + volume_total;
                                        } else {
                                            volume_total = 0;
                                        }

                                        if (selfPickUpPriceStandardModel_q != null) {
                                            qtyFirstPrice = selfPickUpPriceStandardModel_q.getQtyFirstPrice();
                                            qtyFirstqty = selfPickUpPriceStandardModel_q.getQtyFirstqty();
                                            qtyPrice = selfPickUpPriceStandardModel_q.getQtyPrice();
                                            qtyLowerPrice = selfPickUpPriceStandardModel_q.getQtyLowerPrice();
                                            qtyUpperPrice = selfPickUpPriceStandardModel_q.getQtyUpperPrice();
                                            // The count can fall below the first count: 1 piece
                                            // against a first count of 3, with first price 9 and
                                            // unit price 2, gives 9 − 2 × 2 = 5.
                                            qty_total = qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;
                                            ws += "qty_total=" + qty_total;
                                            if (qtyLowerPrice > qty_total && qtyLowerPrice > basePrice) {
                                                qty_total = qtyLowerPrice;
                                            }
                                            if (qty_total > qtyUpperPrice && qtyUpperPrice > basePrice) {
                                                qty_total = qtyUpperPrice;
                                            }
                                            ws += "件数计算结果:" + qty_total;
                                        } else {
                                            qty_total = 0;
                                        }

                                        // The largest total wins: 45 by weight, 50 by volume and
                                        // 17 by count give 50.
                                        if (weight_total > volume_total) {
                                            if (weight_total > qty_total) {
                                                zpzj = weight_total;
                                            } else {
                                                zpzj = qty_total;
                                            }
                                        } else {
                                            if (volume_total > qty_total) {
                                                zpzj = volume_total;
                                            } else {
                                                zpzj = qty_total;
                                            }
                                        }
                                        ws += "最终自提收货人计算基本运费结果:" + zpzj;
                                    }
                                } else {
                                    // Pickup shipper stage, reached only when no record names the
                                    // consignee; records are compared with the shipper view text.
                                    List<SelfPickUpPriceStandardModel> shipperModels = new ArrayList<>();
                                    for (int i = 0; i < s_r_S_Ms.size(); i++) {
                                        SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = s_r_S_Ms.get(i);
                                        if (TextUtils.equals(shipperInput.getText().toString(), selfPickUpPriceStandardModel2.getShipper())) {
                                            shipperModels.add(selfPickUpPriceStandardModel2);
                                        }
                                    }
                                    if (shipperModels.size() > 0) {
                                        List<SelfPickUpPriceStandardModel> productModels = new ArrayList<>();
                                        for (int i = 0; i < shipperModels.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = shipperModels.get(i);
                                            if (TextUtils.equals(product, selfPickUpPriceStandardModel2.getProduct())) {
                                                productModels.add(selfPickUpPriceStandardModel2);
                                            }
                                        }
                                        if (productModels.size() == 0) {
                                            for (int i = 0; i < shipperModels.size(); i++) {
                                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = shipperModels.get(i);
                                                if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getProduct())) {
                                                    productModels.add(selfPickUpPriceStandardModel2);
                                                }
                                            }
                                        }
                                        if (productModels.size() > 0) {
                                            for (int i = 0; i < productModels.size(); i++) {
                                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = productModels.get(i);
                                                if (selfPickUpPriceStandardModel2.getWeightLowerLimit() <= weight && weight < selfPickUpPriceStandardModel2.getWeightUpperLimit()) {
                                                    selfPickUpPriceStandardModel_w = selfPickUpPriceStandardModel2;
                                                }
                                                if (selfPickUpPriceStandardModel2.getVolumeLowerLimit() <= volume && volume < selfPickUpPriceStandardModel2.getVolumeUpperLimit()) {
                                                    selfPickUpPriceStandardModel_v = selfPickUpPriceStandardModel2;
                                                }
                                                if (selfPickUpPriceStandardModel2.getQtyLowerLimit() <= qty2 && qty2 < selfPickUpPriceStandardModel2.getQtyUpperLimit()) {
                                                    selfPickUpPriceStandardModel_q = selfPickUpPriceStandardModel2;
                                                }
                                            }
                                            ws += "自提发货人找到价格体系了" + productModels.size();

                                            if (selfPickUpPriceStandardModel_w != null) {
                                                weightFirstPrice = selfPickUpPriceStandardModel_w.getWeightFirstPrice();
                                                weightFirstWeight = selfPickUpPriceStandardModel_w.getWeightFirstWeight();
                                                weightPrice = selfPickUpPriceStandardModel_w.getWeightPrice();
                                                weightLowerPrice = selfPickUpPriceStandardModel_w.getWeightLowerPrice();
                                                weightUpperPrice = selfPickUpPriceStandardModel_w.getWeightUpperPrice();
                                                weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;
                                                if (weightLowerPrice > weight_total && weightLowerPrice > basePrice) {
                                                    weight_total = weightLowerPrice;
                                                }
                                                if (weight_total > weightUpperPrice && weightUpperPrice > basePrice) {
                                                    weight_total = weightUpperPrice;
                                                }
                                                ws += "重量计算结果:" + weight_total;
                                            } else {
                                                weight_total = 0;
                                            }

                                            if (selfPickUpPriceStandardModel_v != null) {
                                                volumeFirstPrice = selfPickUpPriceStandardModel_v.getVolumeFirstPrice();
                                                volumeFirstVolume = selfPickUpPriceStandardModel_v.getVolumeFirstVolume();
                                                volumePrice = selfPickUpPriceStandardModel_v.getVolumePrice();
                                                volumeLowerPrice = selfPickUpPriceStandardModel_v.getVolumeLowerPrice();
                                                volumeUpperPrice = selfPickUpPriceStandardModel_v.getVolumeUpperPrice();
                                                volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;
                                                if (volumeLowerPrice > volume_total && volumeLowerPrice > basePrice) {
                                                    volume_total = volumeLowerPrice;
                                                }
                                                if (volume_total > volumeUpperPrice && volumeUpperPrice > basePrice) {
                                                    volume_total = volumeUpperPrice;
                                                }
                                                ws += "体积计算结果:" + volume_total;
                                            } else {
                                                volume_total = 0;
                                            }

                                            if (selfPickUpPriceStandardModel_q != null) {
                                                qtyFirstPrice = selfPickUpPriceStandardModel_q.getQtyFirstPrice();
                                                qtyFirstqty = selfPickUpPriceStandardModel_q.getQtyFirstqty();
                                                qtyPrice = selfPickUpPriceStandardModel_q.getQtyPrice();
                                                qtyLowerPrice = selfPickUpPriceStandardModel_q.getQtyLowerPrice();
                                                qtyUpperPrice = selfPickUpPriceStandardModel_q.getQtyUpperPrice();
                                                qty_total = qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;
                                                if (qtyLowerPrice > qty_total && qtyLowerPrice > basePrice) {
                                                    qty_total = qtyLowerPrice;
                                                }
                                                if (qty_total > qtyUpperPrice && qtyUpperPrice > basePrice) {
                                                    qty_total = qtyUpperPrice;
                                                }
                                                ws += "件数计算结果:" + qty_total;
                                            } else {
                                                qty_total = 0;
                                            }

                                            if (weight_total > volume_total) {
                                                if (weight_total > qty_total) {
                                                    zpzj = weight_total;
                                                } else {
                                                    zpzj = qty_total;
                                                }
                                            } else {
                                                if (volume_total > qty_total) {
                                                    zpzj = volume_total;
                                                } else {
                                                    zpzj = qty_total;
                                                }
                                            }
                                            ws += "最终自提发货人计算基本运费结果:" + zpzj;
                                        }
                                    } else {
                                        // Pickup blank-customer stage: records with both shipper
                                        // and consignee empty, used when no record names either
                                        // party.
                                        List<SelfPickUpPriceStandardModel> blankModels = new ArrayList<>();
                                        for (int i = 0; i < s_r_S_Ms.size(); i++) {
                                            SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = s_r_S_Ms.get(i);
                                            if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getShipper()) && TextUtils.isEmpty(selfPickUpPriceStandardModel2.getConsignee())) {
                                                blankModels.add(selfPickUpPriceStandardModel2);
                                            }
                                        }
                                        if (blankModels.size() > 0) {
                                            List<SelfPickUpPriceStandardModel> productModels = new ArrayList<>();
                                            ws += "运费费匹配品名" + s_r_S_Ms.size();
                                            for (int i = 0; i < blankModels.size(); i++) {
                                                SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = blankModels.get(i);
                                                if (TextUtils.equals(product, selfPickUpPriceStandardModel2.getProduct())) {
                                                    productModels.add(selfPickUpPriceStandardModel2);
                                                }
                                            }
                                            if (productModels.size() == 0) {
                                                for (int i = 0; i < blankModels.size(); i++) {
                                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = blankModels.get(i);
                                                    if (TextUtils.isEmpty(selfPickUpPriceStandardModel2.getProduct())) {
                                                        productModels.add(selfPickUpPriceStandardModel2);
                                                    }
                                                }
                                            }
                                            // A quantity that parses to 0 still matches a count
                                            // band whose lower limit is 0, so a count price can
                                            // apply even with no pieces entered.
                                            if (productModels.size() > 0) {
                                                for (int i = 0; i < productModels.size(); i++) {
                                                    SelfPickUpPriceStandardModel selfPickUpPriceStandardModel2 = productModels.get(i);
                                                    if (selfPickUpPriceStandardModel2.getWeightLowerLimit() <= weight && weight < selfPickUpPriceStandardModel2.getWeightUpperLimit()) {
                                                        selfPickUpPriceStandardModel_w = selfPickUpPriceStandardModel2;
                                                    }
                                                    if (selfPickUpPriceStandardModel2.getVolumeLowerLimit() <= volume && volume < selfPickUpPriceStandardModel2.getVolumeUpperLimit()) {
                                                        selfPickUpPriceStandardModel_v = selfPickUpPriceStandardModel2;
                                                    }
                                                    if (selfPickUpPriceStandardModel2.getQtyLowerLimit() <= qty2 && qty2 < selfPickUpPriceStandardModel2.getQtyUpperLimit()) {
                                                        selfPickUpPriceStandardModel_q = selfPickUpPriceStandardModel2;
                                                    }
                                                }
                                                ws += "自提空白客户找到价格体系了" + productModels.size();

                                                if (selfPickUpPriceStandardModel_w != null) {
                                                    weightFirstPrice = selfPickUpPriceStandardModel_w.getWeightFirstPrice();
                                                    weightFirstWeight = selfPickUpPriceStandardModel_w.getWeightFirstWeight();
                                                    weightPrice = selfPickUpPriceStandardModel_w.getWeightPrice();
                                                    weightLowerPrice = selfPickUpPriceStandardModel_w.getWeightLowerPrice();
                                                    weightUpperPrice = selfPickUpPriceStandardModel_w.getWeightUpperPrice();
                                                    weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;
                                                    if (weightLowerPrice > weight_total && weightLowerPrice > basePrice) {
                                                        weight_total = weightLowerPrice;
                                                    }
                                                    if (weight_total > weightUpperPrice && weightUpperPrice > basePrice) {
                                                        weight_total = weightUpperPrice;
                                                    }
                                                    ws += "重量计算结果:" + weight_total;
                                                } else {
                                                    weight_total = 0;
                                                }

                                                if (selfPickUpPriceStandardModel_v != null) {
                                                    volumeFirstPrice = selfPickUpPriceStandardModel_v.getVolumeFirstPrice();
                                                    volumeFirstVolume = selfPickUpPriceStandardModel_v.getVolumeFirstVolume();
                                                    volumePrice = selfPickUpPriceStandardModel_v.getVolumePrice();
                                                    volumeLowerPrice = selfPickUpPriceStandardModel_v.getVolumeLowerPrice();
                                                    volumeUpperPrice = selfPickUpPriceStandardModel_v.getVolumeUpperPrice();
                                                    volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;
                                                    if (volumeLowerPrice > volume_total && volumeLowerPrice > basePrice) {
                                                        volume_total = volumeLowerPrice;
                                                    }
                                                    if (volume_total > volumeUpperPrice && volumeUpperPrice > basePrice) {
                                                        volume_total = volumeUpperPrice;
                                                    }
                                                    ws += "体积计算结果:" + volume_total;
                                                } else {
                                                    volume_total = 0;
                                                }

                                                if (selfPickUpPriceStandardModel_q != null) {
                                                    qtyFirstPrice = selfPickUpPriceStandardModel_q.getQtyFirstPrice();
                                                    qtyFirstqty = selfPickUpPriceStandardModel_q.getQtyFirstqty();
                                                    qtyPrice = selfPickUpPriceStandardModel_q.getQtyPrice();
                                                    qtyLowerPrice = selfPickUpPriceStandardModel_q.getQtyLowerPrice();
                                                    qtyUpperPrice = selfPickUpPriceStandardModel_q.getQtyUpperPrice();
                                                    qty_total = qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;
                                                    if (qtyLowerPrice > qty_total && qtyLowerPrice > basePrice) {
                                                        qty_total = qtyLowerPrice;
                                                    }
                                                    if (qty_total > qtyUpperPrice && qtyUpperPrice > basePrice) {
                                                        qty_total = qtyUpperPrice;
                                                    }
                                                    ws += "件数计算结果:" + qty_total;
                                                } else {
                                                    qty_total = 0;
                                                }

                                                if (weight_total > volume_total) {
                                                    if (weight_total > qty_total) {
                                                        zpzj = weight_total;
                                                    } else {
                                                        zpzj = qty_total;
                                                    }
                                                } else {
                                                    if (volume_total > qty_total) {
                                                        zpzj = volume_total;
                                                    } else {
                                                        zpzj = qty_total;
                                                    }
                                                }
                                                ws += "最终自提空白客户资料计算基本运费结果:" + zpzj;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Pickup region failure: no record survived province and city, so zpzj
                            // stays 0.
                            ws += "省市区都没找到价格体系没找到" + province + city + area + town;
                        }
                    } else {
                        ws += "发站,到站,经由,运单类型,运输方式,货物类型,公里数价格体系没找到"
                                + sendSite + arriveSite + transitSite + transNeeds + billSendTypeInput.getText().toString();
                    }
                }
            }

            // Any rowIndex other than -1, including other negative values, takes the row-check
            // path; only -1 writes priceOutput.
            if(rowIndex!=-1){
                // Formatting and reparsing rounds the price as it would be shown, so the check
                // compares the displayed value. If the formatter emits grouping separators or a
                // decimal comma, parseDouble throws and the catch below leads to a return of true.
                double doublePrice = Double.parseDouble(formatter.format(zpzj));
                //先比较价格，价格
                if(doublePrice>maxPrice){
                    // The check fails only when the price is strictly above maxPrice: with
                    // maxPrice 100, a price of 100 passes and 100.01 fails. The message carries
                    // the row index and the price formatted with numberFormat, and it needs the
                    // toastContext set by setup.
                    Toast.makeText(toastContext, String.format("第%s的指导价格小于计算出的标准价格(%s)...",rowIndex,numberFormat.format(doublePrice)),Toast.LENGTH_LONG).show();
                    return false;
                } else
                    return true;
            } else if (rowIndex==-1) {
                // A zero or negative price leaves priceOutput unchanged, so an earlier price stays
                // visible after a failed lookup.
                if(zpzj>0){
                    priceOutput.setText(formatter.format(zpzj));
                }
            }
        } catch (Exception e) {
            // Every exception, including a NullPointerException from unbound views, is printed and
            // logged, and execution then goes on to the final return of true.
            e.printStackTrace();
            AppLog.debug("PricePulish_BS价格体系", "BS价格体系计算 Exception: " + e.getMessage());
        }
        // Reached whenever the try block ends without returning, including after a caught
        // exception.
        AppLog.debug("PricePulish_BS价格体系", "BS价格体系计算 444");
        return true;
    }

    /**
     * Computes the delivery fee with the same ratio, region, product and band stages as the
     * freight, but with no customer stage; it searches AppSettings.selfPickUpPricesExtra and
     * writes into freightOutput. Arguments match by position to record fields that do not share
     * their names: mode against bsite, sendSite against esite, arriveSite against middlesite,
     * shipper against province, consignee against city, freight against county and price against
     * township. It returns false only on NumberFormatException.
     */
    @Override
    public boolean calculateDeliveryFee(String mode, String sendSite, String arriveSite,
                                        String qty, String weightStr, String volumeStr,
                                        String shipper, String consignee,
                                        String freight, String price, String freightName, float totalFreight) {

        try {
            double weight;
            double volume;
            int qty2;
            double basePrice = 0;
            double weight_total = 0;
            double volume_total = 0;
            double qty_total = 0;

            double weightFirstPrice = 0;
            double weightFirstWeight = 0;
            double weightPrice = 0;
            double weightLowerPrice = 0;
            double weightUpperPrice = 0;
            double volumeFirstPrice = 0;
            double volumeFirstVolume = 0;
            double volumePrice = 0;
            double volumeLowerPrice = 0;
            double volumeUpperPrice = 0;
            double qtyFirstPrice = 0;
            double qtyFirstqty = 0;
            double qtyPrice = 0;
            double qtyLowerPrice = 0;
            double qtyUpperPrice = 0;

            String ws = "";

            // 解析数据
            weight = NumberUtils.parseDoubleOrZero(weightStr);
            // Weight and volume are parsed as doubles and the count as an int. As in
            // calculateFreightByRow, a zero volume then returns true with freightOutput untouched.
            volume = NumberUtils.parseDoubleOrZero(volumeStr);
            qty2 = NumberUtils.parseIntOrZero(qty);

            // 验证数据
            if (volume == 0) return true;

            // 计算重泡比
            double zpBsRatio = 0;
            if (volume != 0)
                zpBsRatio = weight / volume;

            // 送货费重量体积
            ws += "送货费重量" + weight;
            ws += "送货费体积" + volume;
            ws += "送货费重泡比" + zpBsRatio;

            // 计算最终送货总价格
            double zpzj = 0;
            // Unlike calculateFreightByRow's rule, an entry replaces the current choice when its
            // ratio does not exceed the cargo ratio and is above the current choice's ratio. With
            // entry ratios 100, 200 and 300, a cargo ratio of 250 selects the 200 entry here but
            // the 300 entry in calculateFreightByRow. The first entry is still taken
            // unconditionally, so a cargo ratio of 50 keeps the 100 entry.
            ZPRatioModel selectedZPRatio = null;

            // 按重泡比找到对应的货物类型
            for (int i = 0; i < AppSettings.getInstance().zpRatios.size(); i++) {
                ZPRatioModel zpRatioModel = AppSettings.getInstance().zpRatios.get(i);
                double zp_wv = zpRatioModel.getZpb_weight() / zpRatioModel.getZpb_volume();
                double zp_wv1 = selectedZPRatio != null ?
                        (selectedZPRatio.getZpb_weight() / selectedZPRatio.getZpb_volume()) : 0;

                // Because zp_wv must exceed the current choice, a first entry whose ratio is
                // already above the cargo ratio can never be replaced: with entries 300, 100, 200
                // and a cargo ratio of 250, the 300 entry is kept.
                if (selectedZPRatio == null || (zp_wv <= zpBsRatio && zp_wv > zp_wv1)) {
                    selectedZPRatio = zpRatioModel;
                }
            }

            // 处理找到的货物类型
            if (selectedZPRatio != null) {
                // 记录货物类型信息
                String ratioTypeInfo = "送货费货物类型" + selectedZPRatio.getRatiotype();
                ws += ratioTypeInfo;

                // finalPriceModels collects the region survivors, and the three model references
                // end up pointing at whichever records supply the weight, volume and count bands.
                List<SelfPickUpPriceStandardModel> finalPriceModels = new ArrayList<>();
                SelfPickUpPriceStandardModel priceModelForWeight = null;
                SelfPickUpPriceStandardModel priceModelForVolume = null;
                SelfPickUpPriceStandardModel priceModelForQuantity = null;

                // 第一层过滤：基本条件匹配
                List<SelfPickUpPriceStandardModel> matchedModels = new ArrayList<>();

                // First stage over AppSettings.selfPickUpPricesExtra. mode is compared with bsite
                // and sendSite with esite, each also accepting 全部; arriveSite is compared with
                // middlesite, where an empty middlesite matches any value.
                for (int i = 0; i < AppSettings.getInstance().selfPickUpPricesExtra.size(); i++) {
                    // Transport need, bill send type and distance come from the bound views, so
                    // bindFields must have run first; a NullPointerException here is not caught by
                    // this method.
                    SelfPickUpPriceStandardModel model = AppSettings.getInstance().selfPickUpPricesExtra.get(i);

                    // 匹配发站、到站（支持"全部"通配符）、经由、运输方式、货物类型、运单类型、里程范围
                    if ((TextUtils.equals(mode, model.getBsite()) || model.getBsite().equals("全部"))
                            && (TextUtils.equals(sendSite, model.getEsite()) || model.getEsite().equals("全部"))
                            && (TextUtils.equals(arriveSite, model.getMiddlesite())
                            || TextUtils.isEmpty(model.getMiddlesite()))
                            && TextUtils.equals(transNeedInput.getText().toString(), model.getTransneed())
                            && TextUtils.equals(selectedZPRatio.getRatiotype(), model.getRatiotype())
                            && TextUtils.equals(billSendTypeInput.getText().toString(), model.getBillsendtype())
                            && (model.getKilometerLowerLimit() <= NumberUtils.parseDoubleOrZero(distanceInput.getText().toString())
                            && NumberUtils.parseDoubleOrZero(distanceInput.getText().toString()) < model.getKilometerUpperLimit()
                            || model.getKilometerLowerLimit() == 0 && model.getKilometerUpperLimit() == 0)) {
                        matchedModels.add(model);
                    }
                }

                // 如果有匹配的数据，继续按省市区进行过滤
                if (matchedModels.size() > 0) {
                    // Region stage, reached only when the first stage kept something; otherwise
                    // the fee stays 0 and nothing is written.
                    List<SelfPickUpPriceStandardModel> regionFilteredModels = new ArrayList<>();

                    // 第二层过滤：按省市匹配
                    for (int i = 0; i < matchedModels.size(); i++) {
                        SelfPickUpPriceStandardModel model = matchedModels.get(i);

                        // Province and city come from the shipper and consignee arguments. As in
                        // the other methods, && binds before ||, so any record with an empty city
                        // passes.
                        if ((TextUtils.equals(shipper, model.getSheng()) || TextUtils.isEmpty(model.getSheng()))
                                && TextUtils.equals(consignee, model.getCity()) || TextUtils.isEmpty(model.getCity())) {
                            regionFilteredModels.add(model);
                        }
                    }

                    // 如果省市过滤后有数据，继续按区县、街道过滤
                    if (regionFilteredModels.size() > 0) {
                        List<SelfPickUpPriceStandardModel> districtFilteredModels = new ArrayList<>();

                        // 第三层过滤：按区县、街道精确匹配
                        for (int i = 0; i < regionFilteredModels.size(); i++) {
                            SelfPickUpPriceStandardModel model = regionFilteredModels.get(i);

                            // freight is matched against the record's county and price against its
                            // township; when no record matches both, county alone is tried next.
                            boolean areaMatch = TextUtils.equals(freight, model.getArea());
                            boolean townMatch = TextUtils.equals(price, model.getTown());

                            if (areaMatch && townMatch) {
                                districtFilteredModels.add(model);
                            }
                        }

                        // 如果精确匹配没找到，就只匹配区县
                        if (districtFilteredModels.size() == 0) {
                            for (int i = 0; i < regionFilteredModels.size(); i++) {
                                SelfPickUpPriceStandardModel model = regionFilteredModels.get(i);

                                if (TextUtils.equals(freight, model.getArea())) {
                                    districtFilteredModels.add(model);
                                }
                            }
                        }

                        // 选择最终的价格模型集合
                        if (districtFilteredModels.size() > 0) {
                            // The county matches are used if there are any; otherwise every
                            // province-and-city survivor goes on to the product stage.
                            finalPriceModels.addAll(districtFilteredModels);
                        } else {
                            finalPriceModels.addAll(regionFilteredModels);
                        }

                        if (finalPriceModels.size() > 0) {
                            // 第四层过滤：按货物过滤（支持通用价格）
                            List<SelfPickUpPriceStandardModel> productFilteredModels = new ArrayList<>();

                            // 先查找特定货物的价格
                            for (int i = 0; i < finalPriceModels.size(); i++) {
                                SelfPickUpPriceStandardModel model = finalPriceModels.get(i);

                                // The product key is the product2 field, not an argument.
                                if (TextUtils.equals(product2, model.getProduct())) {
                                    productFilteredModels.add(model);
                                }
                            }

                            // 如果没有特定货物价格，则找通用货物价格
                            if (productFilteredModels.size() == 0) {
                                // With no exact product match, records with an empty product serve
                                // as the general price.
                                for (int i = 0; i < finalPriceModels.size(); i++) {
                                    SelfPickUpPriceStandardModel model = finalPriceModels.get(i);

                                    if (TextUtils.isEmpty(model.getProduct())) {
                                        productFilteredModels.add(model);
                                    }
                                }
                            }

                            // 找到最终的价格模型，并进行三种计费方式的计算
                            if (productFilteredModels.size() > 0) {
                                // Half-open bands again: a weight equal to an upper limit belongs
                                // to the next band, and the last matching record in list order
                                // wins.
                                for (int i = 0; i < productFilteredModels.size(); i++) {
                                    SelfPickUpPriceStandardModel model = productFilteredModels.get(i);

                                    // 匹配重量范围
                                    if (model.getWeightLowerLimit() <= weight && weight < model.getWeightUpperLimit()) {
                                        priceModelForWeight = model;
                                    }

                                    // 匹配体积范围
                                    if (model.getVolumeLowerLimit() <= volume && volume < model.getVolumeUpperLimit()) {
                                        priceModelForVolume = model;
                                    }

                                    // 匹配数量范围
                                    if (model.getQtyLowerLimit() <= qty2 && qty2 < model.getQtyUpperLimit()) {
                                        priceModelForQuantity = model;
                                    }
                                }

                                String foundPriceModelInfo = "送货费找到价格体系了" + productFilteredModels.size();
                                ws += foundPriceModelInfo;

                                // 计算按重量收费
                                if (priceModelForWeight != null) {
                                    // First price 30, first weight 10, unit price 0.5 and weight
                                    // 50 give 30 + 40 × 0.5 = 50 before the floor and cap.
                                    weightFirstPrice = priceModelForWeight.getWeightFirstPrice();
                                    weightFirstWeight = priceModelForWeight.getWeightFirstWeight();
                                    weightPrice = priceModelForWeight.getWeightPrice();
                                    weightLowerPrice = priceModelForWeight.getWeightLowerPrice();
                                    weightUpperPrice = priceModelForWeight.getWeightUpperPrice();

                                    // The floor and cap below are compared with 0 directly, which
                                    // is the same test as the freight method's basePrice guard
                                    // while basePrice is 0: a floor or cap of 0 is ignored.
                                    weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;

                                    // 应用价格上下限
                                    if (weightLowerPrice > weight_total && weightLowerPrice > 0) {
                                        weight_total = weightLowerPrice;
                                    }
                                    if (weight_total > weightUpperPrice && weightUpperPrice > 0) {
                                        weight_total = weightUpperPrice;
                                    }

                                    ws += "送货费重量计算结果:" + weight_total;
                                } else {
                                    weight_total = 0;
                                }

                                // 计算按体积收费
                                if (priceModelForVolume != null) {
                                    volumeFirstPrice = priceModelForVolume.getVolumeFirstPrice();
                                    volumeFirstVolume = priceModelForVolume.getVolumeFirstVolume();
                                    volumePrice = priceModelForVolume.getVolumePrice();
                                    volumeLowerPrice = priceModelForVolume.getVolumeLowerPrice();
                                    volumeUpperPrice = priceModelForVolume.getVolumeUpperPrice();

                                    volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;

                                    // 应用价格上下限
                                    if (volumeLowerPrice > volume_total && volumeLowerPrice > 0) {
                                        volume_total = volumeLowerPrice;
                                    }
                                    if (volume_total > volumeUpperPrice && volumeUpperPrice > 0) {
                                        volume_total = volumeUpperPrice;
                                    }

                                    ws += "送货费体积计算结果:" + volume_total;
                                } else {
                                    volume_total = 0;
                                }

                                // 计算按件数收费
                                if (priceModelForQuantity != null) {
                                    qtyFirstPrice = priceModelForQuantity.getQtyFirstPrice();
                                    qtyFirstqty = priceModelForQuantity.getQtyFirstqty();
                                    qtyPrice = priceModelForQuantity.getQtyPrice();
                                    qtyLowerPrice = priceModelForQuantity.getQtyLowerPrice();
                                    qtyUpperPrice = priceModelForQuantity.getQtyUpperPrice();

                                    // The count total leaves out basePrice, again with no effect
                                    // while it is 0; fewer pieces than the first count push the
                                    // total below the first price.
                                    qty_total = qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;

                                    // 应用价格上下限
                                    if (qtyLowerPrice > qty_total && qtyLowerPrice > 0) {
                                        qty_total = qtyLowerPrice;
                                    }
                                    if (qty_total > qtyUpperPrice && qtyUpperPrice > 0) {
                                        qty_total = qtyUpperPrice;
                                    }

                                    ws += "送货费件数计算结果:" + qty_total;
                                } else {
                                    qty_total = 0;
                                }

                                // 比较三种计费方式，选择最高价格
                                if (weight_total > volume_total) {
                                    // The largest of the three totals becomes the fee. A negative
                                    // result is possible when all three measures are priced below
                                    // their first unit and no positive floor applies.
                                    if (weight_total > qty_total) {
                                        zpzj = weight_total;
                                    } else {
                                        zpzj = qty_total;
                                    }
                                } else {
                                    if (volume_total > qty_total) {
                                        zpzj = volume_total;
                                    } else {
                                        zpzj = qty_total;
                                    }
                                }
                                String finalResultInfo = "最终送货费结果:" + zpzj;
                                ws += finalResultInfo;
                            }
                        }
                    } else {
                        // No record survived province and city, so the fee stays 0 and
                        // freightOutput keeps its earlier text.
                        ws += "送货费省市区都没找到价格体系没找到" + shipper + consignee + freight + price;
                    }
                } else {
                    // No record survived the route, transport-need, cargo-type, bill-send-type and
                    // distance stage, so the fee stays 0.
                    ws += "送货费发站,到站,经由,运单类型,运输方式,货物类型,公里数价格体系没找到"
                            + mode + sendSite + arriveSite + transMode + billSendTypeInput.getText().toString();
                }
            }

            // Only a positive fee is written, formatted with numberFormat; otherwise freightOutput
            // keeps its earlier text.
            if (zpzj > 0) {
                freightOutput.setText(zpzj == 0 ? "" : numberFormat.format(zpzj));
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught and turned into false. Any other runtime
            // exception, such as one from an unbound view or a record with a null site, reaches
            // the caller.
            AppLog.debug("送货费计算出错", e.getMessage());
            return false;
        }

        // True also covers the cases where no price was found and nothing was written.
        return true;
    }

     /**
      * Computes the settlement transfer fee the same way calculateDeliveryFee computes the
      * delivery fee, with the same argument-to-field mapping, but it searches
      * AppSettings.selfPickUpPricesOther and writes into transferFeeOutput. It differs in the
      * volume and count floors, which apply even when they are 0 or negative.
      */
     public boolean calcTransferFee(String mode, String sendSite, String arriveSite,
                                          String qty, String weightStr, String volumeStr,
                                          String shipper, String consignee,
                                          String freight, String price, String freightName, float totalFreight, String sc) {

        try {
            double weight;
            double volume;
            int qty2;
            double basePrice = 0;
            double weight_total = 0;
            double volume_total = 0;
            double qty_total = 0;

            double weightFirstPrice = 0;
            double weightFirstWeight = 0;
            double weightPrice = 0;
            double weightLowerPrice = 0;
            double weightUpperPrice = 0;
            double volumeFirstPrice = 0;
            double volumeFirstVolume = 0;
            double volumePrice = 0;
            double volumeLowerPrice = 0;
            double volumeUpperPrice = 0;
            double qtyFirstPrice = 0;
            double qtyFirstqty = 0;
            double qtyPrice = 0;
            double qtyLowerPrice = 0;
            double qtyUpperPrice = 0;

            String ws = "";

            // 解析数据
            weight = NumberUtils.parseDoubleOrZero(weightStr);
            // Zero volume returns true just below, before any lookup, leaving transferFeeOutput as
            // it was.
            volume = NumberUtils.parseDoubleOrZero(volumeStr);
            qty2 = NumberUtils.parseIntOrZero(qty);

            // 验证数据
            if (volume == 0) return true;

            // 计算重泡比
            double zpBsRatio = 0;
            if (volume != 0)
                zpBsRatio = weight / volume;

            // 结算中转费重量体积
            ws += "结算中转费重量" + weight;
            ws += "结算中转费体积" + volume;
            ws += "结算中转费重泡比" + zpBsRatio;

            // 计算最终结算中转费
            double zpzj = 0;
            // The cargo type follows the delivery-fee rule (the largest entry ratio not above the
            // cargo ratio, with the first entry as default), not the band rule of
            // calculateFreightByRow.
            ZPRatioModel selectedZPRatio = null;

            // 按重泡比找到对应的货物类型
            for (int i = 0; i < AppSettings.getInstance().zpRatios.size(); i++) {
                ZPRatioModel zpRatioModel = AppSettings.getInstance().zpRatios.get(i);
                double zp_wv = zpRatioModel.getZpb_weight() / zpRatioModel.getZpb_volume();
                double zp_wv1 = selectedZPRatio != null ?
                        (selectedZPRatio.getZpb_weight() / selectedZPRatio.getZpb_volume()) : 0;

                if (selectedZPRatio == null || (zp_wv <= zpBsRatio && zp_wv > zp_wv1)) {
                    selectedZPRatio = zpRatioModel;
                }
            }

            // 处理找到的货物类型
            if (selectedZPRatio != null) {
                // 记录货物类型信息
                String ratioTypeInfo = "结算中转费货物类型" + selectedZPRatio.getRatiotype();
                ws += ratioTypeInfo;

                List<SelfPickUpPriceStandardModel> finalPriceModels = new ArrayList<>();
                SelfPickUpPriceStandardModel priceModelForWeight = null;
                SelfPickUpPriceStandardModel priceModelForVolume = null;
                SelfPickUpPriceStandardModel priceModelForQuantity = null;

                // 第一层过滤：基本条件匹配
                List<SelfPickUpPriceStandardModel> matchedModels = new ArrayList<>();

                // First stage over AppSettings.selfPickUpPricesOther, with the same keys, the 全部
                // wildcard and the same view-based transport need, bill send type and distance as
                // calculateDeliveryFee.
                for (int i = 0; i < AppSettings.getInstance().selfPickUpPricesOther.size(); i++) {
                    SelfPickUpPriceStandardModel model = AppSettings.getInstance().selfPickUpPricesOther.get(i);

                    // 匹配发站、到站（支持"全部"通配符）、经由、运输方式、货物类型、运单类型、里程范围
                    if ((TextUtils.equals(mode, model.getBsite()) || model.getBsite().equals("全部"))
                            && (TextUtils.equals(sendSite, model.getEsite()) || model.getEsite().equals("全部"))
                            && (TextUtils.equals(arriveSite, model.getMiddlesite())
                            || TextUtils.isEmpty(model.getMiddlesite()))
                            && TextUtils.equals(transNeedInput.getText().toString(), model.getTransneed())
                            && TextUtils.equals(selectedZPRatio.getRatiotype(), model.getRatiotype())
                            && TextUtils.equals(billSendTypeInput.getText().toString(), model.getBillsendtype())
                            && (model.getKilometerLowerLimit() <= NumberUtils.parseDoubleOrZero(distanceInput.getText().toString())
                            && NumberUtils.parseDoubleOrZero(distanceInput.getText().toString()) < model.getKilometerUpperLimit()
                            || model.getKilometerLowerLimit() == 0 && model.getKilometerUpperLimit() == 0)) {
                        matchedModels.add(model);
                    }
                }

                // 如果有匹配的数据，继续按省市区进行过滤
                if (matchedModels.size() > 0) {
                    List<SelfPickUpPriceStandardModel> regionFilteredModels = new ArrayList<>();

                    // 第二层过滤：按省市匹配
                    for (int i = 0; i < matchedModels.size(); i++) {
                        SelfPickUpPriceStandardModel model = matchedModels.get(i);

                        // Same precedence as elsewhere: a record with an empty city passes
                        // whatever the shipper argument holds.
                        if ((TextUtils.equals(shipper, model.getSheng()) || TextUtils.isEmpty(model.getSheng()))
                                && TextUtils.equals(consignee, model.getCity()) || TextUtils.isEmpty(model.getCity())) {
                            regionFilteredModels.add(model);
                        }
                    }

                    // 如果省市过滤后有数据，继续按区县、街道过滤
                    if (regionFilteredModels.size() > 0) {
                        List<SelfPickUpPriceStandardModel> districtFilteredModels = new ArrayList<>();

                        // 第三层过滤：按区县、街道精确匹配
                        for (int i = 0; i < regionFilteredModels.size(); i++) {
                            SelfPickUpPriceStandardModel model = regionFilteredModels.get(i);

                            // County and township again come from the freight and price arguments,
                            // with county alone as the fallback.
                            boolean areaMatch = TextUtils.equals(freight, model.getArea());
                            boolean townMatch = TextUtils.equals(price, model.getTown());

                            if (areaMatch && townMatch) {
                                districtFilteredModels.add(model);
                            }
                        }

                        // 如果精确匹配没找到，就只匹配区县
                        if (districtFilteredModels.size() == 0) {
                            for (int i = 0; i < regionFilteredModels.size(); i++) {
                                SelfPickUpPriceStandardModel model = regionFilteredModels.get(i);

                                if (TextUtils.equals(freight, model.getArea())) {
                                    districtFilteredModels.add(model);
                                }
                            }
                        }

                        // 选择最终的价格模型集合
                        if (districtFilteredModels.size() > 0) {
                            finalPriceModels.addAll(districtFilteredModels);
                        } else {
                            finalPriceModels.addAll(regionFilteredModels);
                        }

                        // 第四层过滤：按货物过滤（支持通用价格）
                        if (finalPriceModels.size() > 0) {
                            List<SelfPickUpPriceStandardModel> productFilteredModels = new ArrayList<>();

                            for (int i = 0; i < finalPriceModels.size(); i++) {
                                SelfPickUpPriceStandardModel model = finalPriceModels.get(i);

                                // product2 is the product key here too, with records that have no
                                // product as the fallback.
                                if (TextUtils.equals(product2, model.getProduct())) {
                                    productFilteredModels.add(model);
                                }
                            }

                            if (productFilteredModels.size() == 0) {
                                for (int i = 0; i < finalPriceModels.size(); i++) {
                                    SelfPickUpPriceStandardModel model = finalPriceModels.get(i);
                                    if (TextUtils.isEmpty(model.getProduct())) {
                                        productFilteredModels.add(model);
                                    }
                                }
                            }

                            // 找到最终的价格模型，并进行三种计费方式的计算
                            if (productFilteredModels.size() > 0) {
                                // With volume bands [0, 2) and [2, 10) on two records, a volume of
                                // 2 selects the second.
                                for (int i = 0; i < productFilteredModels.size(); i++) {
                                    SelfPickUpPriceStandardModel model = productFilteredModels.get(i);

                                    // 匹配重量范围
                                    if (model.getWeightLowerLimit() <= weight && weight < model.getWeightUpperLimit()) {
                                        priceModelForWeight = model;
                                    }

                                    // 匹配体积范围
                                    if (model.getVolumeLowerLimit() <= volume && volume < model.getVolumeUpperLimit()) {
                                        priceModelForVolume = model;
                                    }

                                    // 匹配数量范围
                                    if (model.getQtyLowerLimit() <= qty2 && qty2 < model.getQtyUpperLimit()) {
                                        priceModelForQuantity = model;
                                    }
                                }

                                String foundPriceModelInfo = "结算中转费找到价格体系了" + productFilteredModels.size();
                                ws += foundPriceModelInfo;

                                // 计算按重量收费
                                if (priceModelForWeight != null) {
                                    weightFirstPrice = priceModelForWeight.getWeightFirstPrice();
                                    weightFirstWeight = priceModelForWeight.getWeightFirstWeight();
                                    weightPrice = priceModelForWeight.getWeightPrice();
                                    weightLowerPrice = priceModelForWeight.getWeightLowerPrice();
                                    weightUpperPrice = priceModelForWeight.getWeightUpperPrice();

                                    // The weight price uses the same formula, with the same
                                    // positive-only floor and cap, as the delivery fee.
                                    weight_total = basePrice + weightFirstPrice + (weight - weightFirstWeight) * weightPrice;

                                    // 应用价格上下限
                                    if (weightLowerPrice > weight_total && weightLowerPrice > 0) {
                                        weight_total = weightLowerPrice;
                                    }
                                    if (weight_total > weightUpperPrice && weightUpperPrice > 0) {
                                        weight_total = weightUpperPrice;
                                    }

                                    ws += "结算中转费重量计算结果:" + weight_total;
                                } else {
                                    weight_total = 0;
                                }

                                // 计算按体积收费
                                if (priceModelForVolume != null) {
                                    volumeFirstPrice = priceModelForVolume.getVolumeFirstPrice();
                                    volumeFirstVolume = priceModelForVolume.getVolumeFirstVolume();
                                    volumePrice = priceModelForVolume.getVolumePrice();
                                    volumeLowerPrice = priceModelForVolume.getVolumeLowerPrice();
                                    volumeUpperPrice = priceModelForVolume.getVolumeUpperPrice();

                                    // The volume floor below has no positivity guard, so a floor
                                    // of 0 still lifts a negative total. First price 5, first
                                    // volume 3, unit price 4 and volume 1 give 5 − 2 × 4 = −3,
                                    // which becomes 0 here but stays −3 in calculateDeliveryFee.
                                    volume_total = basePrice + volumeFirstPrice + (volume - volumeFirstVolume) * volumePrice;

                                    // 应用价格上下限
                                    if (volumeLowerPrice > volume_total) {
                                        volume_total = volumeLowerPrice;
                                    }
                                    if (volume_total > volumeUpperPrice && volumeUpperPrice > 0) {
                                        volume_total = volumeUpperPrice;
                                    }

                                    ws += "结算中转费体积计算结果:" + volume_total;
                                } else {
                                    volume_total = 0;
                                }

                                // 计算按件数收费
                                if (priceModelForQuantity != null) {
                                    qtyFirstPrice = priceModelForQuantity.getQtyFirstPrice();
                                    qtyFirstqty = priceModelForQuantity.getQtyFirstqty();
                                    qtyPrice = priceModelForQuantity.getQtyPrice();
                                    qtyLowerPrice = priceModelForQuantity.getQtyLowerPrice();
                                    qtyUpperPrice = priceModelForQuantity.getQtyUpperPrice();

                                    // The count floor is unguarded too: 2 pieces against a first
                                    // count of 5, with first price 6 and unit price 3, give 6 − 9
                                    // = −3, which a floor of 0 lifts to 0.
                                    qty_total = qtyFirstPrice + (qty2 - qtyFirstqty) * qtyPrice;

                                    // 应用价格上下限
                                    if (qtyLowerPrice > qty_total) {
                                        qty_total = qtyLowerPrice;
                                    }
                                    if (qty_total > qtyUpperPrice && qtyUpperPrice > 0) {
                                        qty_total = qtyUpperPrice;
                                    }

                                    ws += "结算中转费件数计算结果:" + qty_total;
                                } else {
                                    qty_total = 0;
                                }

                                // 比较三种计费方式，选择最高价格
                                if (weight_total > volume_total) {
                                    // The highest of the three totals wins. Because of the
                                    // unguarded floors, a matched volume or count band never
                                    // contributes less than its floor unless a positive cap is
                                    // lower still.
                                    if (weight_total > qty_total) {
                                        zpzj = weight_total;
                                    } else {
                                        zpzj = qty_total;
                                    }
                                } else {
                                    if (volume_total > qty_total) {
                                        zpzj = volume_total;
                                    } else {
                                        zpzj = qty_total;
                                    }
                                }
                                String finalResultInfo = "最终结算中转费结果:" + zpzj;
                                ws += finalResultInfo;
                            }
                        }
                    } else {
                        // No record survived province and city, so the transfer fee stays 0.
                        String finalResultInfo = "结算中转费省市区都没找到价格体系没找到" + shipper + consignee + freight + price;
                        ws += finalResultInfo;
                    }
                } else {
                    // The first stage kept nothing, so the transfer fee stays 0 and
                    // transferFeeOutput is not written.
                    String finalResultInfo = "结算中转费发站,到站,经由,运单类型,运输方式,货物类型,公里数价格体系没找到"
                            + mode + sendSite + arriveSite + transMode + billSendTypeInput.getText().toString();
                    ws += finalResultInfo;
                }
            }

            // Written with numberFormat only when positive, so a fee of 0 leaves transferFeeOutput
            // unchanged.
            if(zpzj>0){
                transferFeeOutput.setText(zpzj==0?"":numberFormat.format(zpzj));
            }
        } catch (NumberFormatException e) {
            // As in calculateDeliveryFee, only NumberFormatException gives false; other exceptions
            // propagate to the caller.
            AppLog.debug("结算中转费计算出错", e.getMessage());
            return false;
        }

        // True covers both a written fee and a lookup that found nothing.
        return true;
    }
}
