/*
 * Prices a shipment from settings-driven tables: a freight charge from a customer's agreement rows
 * or from the standard price table, and a delivery fee from a distance or address table. The
 * expected order is construction, setup to read the pricing modes, bindFields to attach the input
 * boxes, queryPrice to load the range tables, and then calculate or calculateDeliveryFee. Both
 * calculations find a price tier in the cached ranges and then query the local database for
 * matching rows. They narrow the rows with exact matches first and looser ones after, and write
 * the result back into the bound EditTexts. calculateBasePrice also runs in a check mode that
 * compares a given price with the computed standard price and writes nothing.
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
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.PRICE_CUSTOMER_SIGN;
import com.qualaro.t9.model.PRICE_RANGE;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运费与送货费的计算
 */
public class FeeCalculator implements BillHelper {
    protected Context context;
    protected EditText priceInput;
    protected EditText shipperInput;
    protected EditText consigneeInput;
    protected EditText sendFeeInput;
    protected EditText fetchFeeInput;
    protected EditText weightPriceInput;
    /**
     * Freight tiers, loaded by queryPrice from rows whose rangeType is 运费. They are only reloaded
     * while the list is null or empty, so they are cached for the life of this object.
     */
    protected ArrayList<PRICE_RANGE> weightRanges;
    /**
     * Tiers from rows whose rangeType is 送货费. calculateDeliveryFee scans this list for its tier.
     */
    protected ArrayList<PRICE_RANGE> volumeRanges;
    /**
     * Gets the freight total and unit rate after a standard-table calculation in fill-in mode, and
     * only when the total is above zero.
     */
    protected PriceCallback listener;

    /**
     * Pricing mode taken from settings: -1 turns freight pricing off, 0 prices by the shipper's
     * agreement rows, and any other value prices by the consignee's rows.
     */
    protected int customerType = -1;
    /**
     * Delivery fee mode: -1 off, 0 by street or town, 1 by kilometre band, 2 by a base charge plus
     * a per-kilometre rate beyond a row's included distance.
     */
    protected int shippingType = -1;
    /**
     * These text fields record the last inputs given to calculateBasePrice; customerName changes
     * only when an agreement lookup actually runs.
     */
    protected String startSite = "";
    protected String endSite = "";
    protected String product = "";
    protected String transNeed = "";
    protected String customerName = "";

    /**
     * Prints at most four decimal places with no trailing zeros, so 1500.0 becomes "1500" and 2.5
     * stays "2.5"; used for fees and for numbers put into formulas.
     */
    protected DecimalFormat decimalFormat = new DecimalFormat("#.####");
    protected Arg arg;

    /**
     * Format for the freight total, supplied by setup; calculateBasePrice needs it to be set
     * before it writes a price.
     */
    protected DecimalFormat priceFormat;

    /**
     * Takes the settings object once; setup and both calculations read their thresholds and modes
     * from it.
     */
    public FeeCalculator() {
        arg = AppSettings.getInstance().argConfig;
    }

    /**
     * An empty setting gives customerType 0 (shipper pricing) but gives shippingType -1 (delivery
     * fee off); a non-numeric setting throws NumberFormatException from parseInt.
     */
    @Override
    public void setup(Context c, DecimalFormat df) {
        this.context = c;
        this.priceFormat = df;
        customerType = TextUtils.isEmpty(arg.getComstomer_xyj_type()) ? 0 : Integer.parseInt(arg.getComstomer_xyj_type());
        shippingType = TextUtils.isEmpty(arg.getShfbz_type()) ? -1 : Integer.parseInt(arg.getShfbz_type());
    }

    /**
     * The arguments are ignored. Tables load only when setup has set a mode other than -1 and the
     * database exists, so calling this before setup loads nothing.
     */
    @Override
    public void queryPrice(String start, String end, String... tag) {
        if (customerType != -1 && AppSettings.getInstance().imDb != null) {
            // 加载运费计算相关
            if (weightRanges == null || weightRanges.size() == 0)
                weightRanges = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='运费'", PRICE_RANGE.class);
            if (volumeRanges == null || volumeRanges.size() == 0)
                volumeRanges = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='送货费'", PRICE_RANGE.class);
        }
    }

    /**
     * Fill-in mode: index -1 and pri 0 tell calculateBasePrice to write results into the inputs
     * instead of checking a guide price.
     */
    @Override
    public void calculate(String bSite, String eSite, String middle, String prod,
                             String qty, String weight, String volume,
                             String ship, String trans, String shipPrice, String fetchPrice, String other) {
        calculateBasePrice(bSite, eSite, middle, prod, qty, weight, volume, ship, trans, shipPrice, fetchPrice, other, -1, 0);
    }













    // --- 组件赋值 ---
    @Override
    public void bindFields(EditText... e) {
        // The caller must pass at least seven boxes in this fixed order, or e[6] throws
        // ArrayIndexOutOfBoundsException; the delivery box at e[3] is later written without a null
        // check.
        this.priceInput = e[0];
        this.shipperInput = e[1];
        this.consigneeInput = e[2];
        this.sendFeeInput = e[3];
        this.fetchFeeInput = e[4];
        this.weightPriceInput = e[5];
        EditText extraInput = e[6];// 第七个输入框此处未使用
    }
    @Override
    public void setCallback(PriceCallback l) {
        this.listener = l;
    }
    /**
     * Callers can use this to tell whether freight is off (-1), priced by shipper (0) or by
     * consignee.
     */
    @Override
    public int getQueryType() {
        return customerType;
    }





    /**
     * 将简单计算式中运算符前的每个操作数后面加.0
     * @param str "10-10+2*4"
     * @return   "10.0-10.0+2.0*4"
     */
    protected String toExpression(String str){
        // Trace of "10-10+2*4": at '-' the text before the operator's last digit is "1", which has
        // no dot, so s[1] becomes "0.0". At '+' the segment is "-1" and s[4] becomes "0.0". At '*'
        // it is "+", so s[6] becomes "2.0". Joining gives "10.0-10.0+2.0*4", with a double operand
        // in each Java-style operation the interpreter evaluates.
        String[] s = str.split("");
        int sp = 0;
        String ss;
        for(int i=1;i<s.length;i++) {
            // The class +-/ is a range from '+' to '/' and so also matches ',' and '.'; dots are
            // then skipped so that a decimal point is not read as an operator.
            if(s[i].matches("[+-/()*]")) {
                if(!s[i].equals(".")) {
                    ss = str.substring(sp,i-1);
                    if(ss.trim().length()>0) {
                        if(ss.indexOf(".")<0)s[i-1] = s[i-1]+".0";
                    }
                    sp = i;
                }
            }
        }
        // Arrays.toString gives "[1, 0.0, -, ...]"; removing the brackets, commas and spaces joins
        // the pieces again, and this also drops any spaces or commas that were in the input.
        return Arrays.toString(s).replaceAll("[\\[\\], ]","");
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String s) {
        // Doubling each quote keeps a value such as O'Neil inside its SQL literal as O''Neil; null
        // passes through unchanged.
        return s == null ? null : s.replace("'", "''");
    }

        /*
        获取基本运费
         */
        public boolean calculateBasePrice(String bsite,String esite,String middlesite,String product,String qty,String weight,String volume,String shframethod,String transneed,String daofufee,String huitufee,String bz,int index,double pri){
            // Returns false only in check mode (index not -1) when the standard price exceeds pri;
            // every other path, including errors, returns true.
            if(customerType==-1)return true;
            List<PRICE_CUSTOMER_SIGN> signs =null;
            // Agreement rows come from the shipper table in mode 0 and from the consignee table
            // otherwise, filtered by name. Rows with a blank start or end site, or one that
            // contains the given site, are kept.
            if(customerType ==0){
                if(shipperInput!=null&&!TextUtils.isEmpty(shipperInput.getText().toString())&&AppSettings.getInstance().imDb!=null) {
                    signs = AppSettings.getInstance().imDb.queryModels(String.format("SELECT * FROM PRICE_CUSTOMER_SIGN where shipper='%s' and (bsite='' OR bsite like '%%%s%%') and (esite='' OR esite like '%%%s%%')",
                            escapeSql(shipperInput.getText().toString()), escapeSql(bsite), escapeSql(esite)), PRICE_CUSTOMER_SIGN.class);
                    customerName = shipperInput.getText().toString();
                }
            }else{
                if(consigneeInput!=null&&!TextUtils.isEmpty(consigneeInput.getText().toString())&&AppSettings.getInstance().imDb!=null) {
                    signs = AppSettings.getInstance().imDb.queryModels(String.format("SELECT * FROM PRICE_CUSTOMER_SIGN_consignee where consignee='%s' and (bsite='' OR bsite like  '%%%s%%') and (esite='' OR esite like '%%%s%%')",
                            escapeSql(consigneeInput.getText().toString()), escapeSql(bsite), escapeSql(esite)), PRICE_CUSTOMER_SIGN.class);
                    customerName = consigneeInput.getText().toString();
                }
            }
            startSite = bsite;
            endSite = esite;
            this.product = product;
            this.transNeed = transneed;
            JSONArray js;
            String bsheng = "";
            String bcity = "";
            String barea = "";
            String esheng = "";
            String ecity = "";
            String earea ="";
            // Resolves province, city (with 市 removed) and area for both sites; if several sites
            // share a name, the last one in the list wins.
            for(Site s:AppSettings.getInstance().getSites()){
                if(s.getBsite().equals(bsite)){
                    bsheng = s.getSheng();
                    bcity = s.getCity().replace("市","");
                    barea = s.getArea();
                }
                if(s.getBsite().equals(esite)){
                    esheng = s.getSheng();
                    ecity = s.getCity().replace("市","");
                    earea = s.getArea();
                }
            }
            // A destination that is a middle site with a ratio other than 1 and that found no
            // location above takes its parent site's location.
            for(int i=0;i<AppSettings.getInstance().getMiddleSites().size();i++){
                MiddleSite m = (MiddleSite) AppSettings.getInstance().getMiddleSites().get(i);
                if(m.getAccbili()!=1f){
                    if(m.getSite().equals(esite)&&esheng.equals("")){
                        for(Site s:AppSettings.getInstance().getSites()){
                            if(s.getBsite().equals(m.getParentsite())){
                                esheng = s.getSheng();
                                ecity = s.getCity().replace("市","");
                                earea = s.getArea();
                            }
                        }
                    }
                }
            }
            // Bad weight, volume or quantity text throws NumberFormatException; the outer catch
            // logs it and returns true without changing any field.
            try {
                float z = 0,v = 0;
                int n = 0,w_index = -1;
                if(!TextUtils.isEmpty(weight)){
                    z = Float.parseFloat(weight);
                }
                if(!TextUtils.isEmpty(volume)){
                    v = Float.parseFloat(volume);
                }
                if(!TextUtils.isEmpty(qty)){
                    n = Integer.parseInt(qty);
                }
                //体积大于等于3时按体积折算重量
                if(AppSettings.getInstance().companyId.equals("82408")){
                    if(v>=3){
                        float wt = 1000*v/3;
                        if(wt>z)z = wt;
                        if(weightPriceInput!=null)
                            weightPriceInput.setText(decimalFormat.format(z));
                    }
                }
                //优先用协议价格
                double price = 0;
                PRICE_CUSTOMER_SIGN p_c_s=null;
                // Any agreement rows skip the standard table entirely, even when none of them
                // fits, because this block always returns.
                if(signs!=null&&signs.size()>0) {
                    List<PRICE_CUSTOMER_SIGN> canYong = new ArrayList<>();
                    // Pass one needs the end site and middle site to match, the product to match
                    // or be 全部, and the transport need to be equal. Tiers are half-open [p_min,
                    // p_max) on weight or volume.
                    for (PRICE_CUSTOMER_SIGN s : signs) {
                        if (!s.getEsite().contains(esite) || !s.getMiddlesite().contains(middlesite) || (!s.getProduct().equals("全部") && !s.getProduct().equals(product))
                                || !s.getTransneed().equals(transneed))
                            continue;
                        if (s.getRangeType().equals("重量") && z >= s.getP_min() && z < s.getP_max()) {
                            canYong.add(s);
                        }
                        if (s.getRangeType().equals("体积") && v >= s.getP_min() && v < s.getP_max()) {
                            canYong.add(s);
                        }
                    }
                    if(canYong.size()==0){
                        // Pass two only runs when pass one found nothing; it accepts rows whose
                        // middle site is blank or 全部.
                        for (PRICE_CUSTOMER_SIGN s : signs) {
                            if (!s.getEsite().contains(esite) || !(TextUtils.isEmpty(s.getMiddlesite()) ||s.getMiddlesite().equals("全部")) || (!s.getProduct().equals("全部") && !s.getProduct().equals(product))
                                    || !s.getTransneed().equals(transneed))
                                continue;
                            if (s.getRangeType().equals("重量") && z >= s.getP_min() && z < s.getP_max()) {
                                canYong.add(s);
                            }
                            if (s.getRangeType().equals("体积") && v >= s.getP_min() && v < s.getP_max()) {
                                canYong.add(s);
                            }
                        }
                    }
                    if(canYong.size()==0){
                        // Pass three drops the transport-need check and accepts a blank middle
                        // site or product.
                        for (PRICE_CUSTOMER_SIGN s : signs) {
                            if (!s.getEsite().contains(esite)|| (!s.getMiddlesite().contains(middlesite)&&!s.getMiddlesite().equals("")) || (!s.getProduct().equals(product)&&!s.getProduct().equals("全部")&&!s.getProduct().equals(""))
                            )
                                continue;
                            if (s.getRangeType().equals("重量") && z >= s.getP_min() && z < s.getP_max()) {
                                canYong.add(s);
                            }
                            if (s.getRangeType().equals("体积") && v >= s.getP_min() && v < s.getP_max()) {
                                canYong.add(s);
                            }
                        }
                    }
                    if(canYong.size()==0){
                        // Last pass: rows with a blank or 全部 end site, the exact product, a
                        // matching middle site and the same transport need.
                        for (PRICE_CUSTOMER_SIGN s : signs) {
                            if ((!TextUtils.isEmpty(s.getEsite())&&!s.getEsite().equals("全部"))|| (!s.getProduct().equals(product))
                                    || (!s.getMiddlesite().contains(middlesite) || !s.getProduct().equals(product))
                                    || !s.getTransneed().equals(transneed))
                                continue;
                            if (s.getRangeType().equals("重量") && z >= s.getP_min() && z < s.getP_max()) {
                                canYong.add(s);
                            }
                            if (s.getRangeType().equals("体积") && v >= s.getP_min() && v < s.getP_max()) {
                                canYong.add(s);
                            }
                        }
                    }
                    //取最大值
                  if(canYong.size()>0) {
                      // Each candidate's formula is evaluated and the highest result wins, along
                      // with its row; price starts at 0, so a result must be positive to be
                      // chosen.
                      for(int i=0;i<canYong.size();i++){
                          PRICE_CUSTOMER_SIGN p= canYong.get(i);
                          if(p==null)continue;
                          String commonStr = p.getRangePrice();
                          // "3.5*W[200]" splits into "3.5", "W" and "200]": 200 is the minimum
                          // charge and the formula becomes "3.5*W".
                          String[] ss = p.getRangePrice().split("\\*|\\[");
                          if(ss.length<1)return true;
                          float jiao= 0;
                          if(ss.length>2) {//方括号内为最低收费
                              try {
                                  jiao = Float.parseFloat(ss[2].replace("]",""));
                                  commonStr = ss[0]+"*"+ss[1];
                              } catch (Exception e) {
                              }
                          }
                          double pc = 0;
                          // Q, W and V stand for quantity, weight and volume. With W and z=50 the
                          // formula is "3.5*50" = 175, and the minimum then raises it to 200.
                          switch (ss.length > 1 ? ss[1] : "") {
                              case "Q":
                                  commonStr = commonStr.replace("Q",decimalFormat.format(n));
                                  break;
                              case "W":
                                  commonStr = commonStr.replace("W",decimalFormat.format(z));
                                  break;
                              case "V":
                                  commonStr = commonStr.replace("V",decimalFormat.format(v));
                                  break;
                          }
                          // A formula that fails to evaluate is logged and skipped, so the other
                          // candidates still compete.
                          Interpreter ip = new Interpreter();
                          try {
                              Object r = ip.eval(toExpression(commonStr));
                              if(r!=null) {
                                  pc = ((Number)(r)).doubleValue();
                                  if(jiao>pc)pc = jiao;
                                  if (pc > price) {
                                      price = pc;
                                      p_c_s = p;
                                  }
                              }
                          } catch (Exception e) {
                              AppLog.debug("价格体系","算数公式错误");
                          }
                      }
                      // A zero result clears the freight box; this also covers the case where no
                      // formula gave a positive value.
                      if(price==0)
                          priceInput.setText("");
                      else
                          priceInput.setText(priceFormat.format(price));

                      // The delivery fee is written only when the shipping method text contains 送.
                      // With no winning row both fees are cleared, as the freight is.
                      if (shframethod.contains("送"))
                          sendFeeInput.setText(p_c_s == null ? "" : decimalFormat.format(p_c_s.getAccsend()));
                      if (fetchFeeInput != null)
                          fetchFeeInput.setText(p_c_s == null ? "" : decimalFormat.format(p_c_s.getAccfetch()));
                      return true;
                  }
                  return true;
                }
                PRICE_RANGE p_r=null;
                // Per-piece pricing applies when weight and volume are both positive and below the
                // configured totals; otherwise a tier is looked up.
                if(z>0&&(arg.getW_total()>z&&v>0&&arg.getV_total()>v)){//如果是拼车的计算方法
                    w_index = 0;
                }else {//根据重量体积计算所在阶梯
                    if (weightRanges != null&&w_index==-1) {
                        for (PRICE_RANGE p : weightRanges) {
                            if (p.getP_type().equals("重量")) {
                                // Weight tiers are compared with z*1000 and volume tiers with v
                                // directly, both on the half-open interval (p_min, p_max]; for
                                // example z=2.5 falls in a tier from 2000 to 5000.
                                if (z * 1000 > p.getP_min() && p.getP_max() >= z * 1000) {
                                    p_r = p;
                                    w_index = p.getP_index();
                                    break;
                                }
                            } else {
                                if (v > p.getP_min() && p.getP_max() >= v) {
                                    p_r = p;
                                    w_index = p.getP_index();
                                    break;
                                }
                            }
                        }
                    }
                }
                if(w_index==-1)//未设置体积表  或者无法分级
                    return true;
                // For tier 3 by weight this adds ",zl3_zd as zl_zd,zl3_bz as zl_bz"; the aliases
                // let the code below read the same keys for any tier. Per-piece pricing (index 0)
                // adds no columns.
                String sqll = w_index>0?( p_r!=null&&p_r.getP_type().equals("体积")?String.format(",tj%s_zd as zl_zd,tj%s_bz as zl_bz",w_index,w_index):String.format(",zl%s_zd as zl_zd,zl%s_bz as zl_bz",w_index,w_index)):"";
                // Rows are fetched only by start province and by a city LIKE pattern; the end is
                // matched in memory below.
                String sql = String.format("SELECT bsheng,bcity,barea,esheng,ecity,earea,transneed,accmin,qtyprice1,qtyprice2,qtyprice3,isDirect,aging %s  FROM  price WHERE ((bsheng='%s'and bcity like '%s') )",sqll,escapeSql(bsheng), "%"+escapeSql(bcity)+"%");
                if((js=AppSettings.getInstance().imDb.queryToJson(sql))==null||js.size()<=0){
                    return true;
                }
                JSONObject jsonObject = null;
                // First choice is a row whose start matches, whose area is blank, equal or 全部, and
                // whose city plus area spells the destination site name.
                for(int i=0;i<js.size();i++){
                    JSONObject j = js.getJSONObject(i);
                    String bs = j.getString("bsheng");
                    String bc = j.getString("bcity");
                    String ba = j.getString("barea");
                    String es = j.getString("esheng");
                    String ec = j.getString("ecity");
                    String ea = j.getString("earea");
                    if(bs.equals(bsheng)&&bc.contains(bcity)&&(TextUtils.isEmpty(ba)||(ba.equals(barea)||ba.equals("全部")))&&esite.equals(ec+ea))
                    {jsonObject = j;break;}
                }
                if(jsonObject==null){
                    // If none is found, all six location parts must be equal.
                    for(int i=0;i<js.size();i++){
                        JSONObject j = js.getJSONObject(i);
                        String bs = j.getString("bsheng");
                        String bc = j.getString("bcity");
                        String ba = j.getString("barea");
                        String es = j.getString("esheng");
                        String ec = j.getString("ecity");
                        String ea = j.getString("earea");
                        if(bs.equals(bsheng)&&bc.contains(bcity)&&ba.equals(barea)&&es.equals(esheng)&&ec.equals(ecity)&&ea.equals(earea))
                        {jsonObject = j;break;}
                    }
                }
                if(jsonObject==null){
                    AppLog.debug("BS价格体系计算","找不到匹配数据");
                    return true;
                }
                double plus;
                double calPri;
                // Per-piece pricing picks qtyprice1, 2 or 3 from the first bracket where both
                // weight and volume fit; a heavier item gets rate 0. For example 3 pieces at
                // qtyprice2=40 cost 120.
                if(w_index==0){//等件算法
                    if(z>0&&(z<=arg.getW1()&&v>0&&v<=arg.getV1())) {
                        plus = jsonObject.getFloat("qtyprice1");
                    }else if(z>0&&z<=arg.getW2()&&v>0&&v<=arg.getV2()) {
                        plus = jsonObject.getFloat("qtyprice2");
                    }else if(z>0&&z<=arg.getW3()&&v>0&&v<=arg.getV3()){
                        plus = jsonObject.getFloat("qtyprice3");
                    }else{//超重
                        plus = 0;
                    }
                    calPri = n * plus;
                }else {//标准运费
                    // zl_zd is the rate charged and zl_bz the standard rate; each is multiplied by
                    // weight or volume according to the tier's type.
                    plus = jsonObject.getFloat("zl_zd");
                    double bzprice = jsonObject.getFloat("zl_bz");
                    double maxCalPri = 0;
                    calPri = 0;
                    if(p_r!=null) {
                        if (p_r.getP_type().equals("重量")) {
                            maxCalPri = z * bzprice;
                            calPri = z* plus;
                        } else {
                            maxCalPri = v * bzprice;
                            calPri = v * plus;
                        }
                    }
                    // Check mode: the standard price, rounded through priceFormat, must not exceed
                    // pri; otherwise a toast names the item and false is returned. Nothing is
                    // written in this mode.
                    if(index!=-1){
                        double max = Double.parseDouble(priceFormat.format(maxCalPri));
                        if(max>pri){
                            Toast.makeText(context,String.format("第%s的指导价格小于计算出的标准价格(%s)...",index,decimalFormat.format(max)),Toast.LENGTH_LONG).show();
                            return false;
                        }
                        return true;
                    }
                }
                if(index==-1){
                    // The row's minimum charge accmin raises a smaller total; a total of zero
                    // leaves the freight box untouched.
                    double minPri = jsonObject.getFloat("accmin");
                    if(minPri>calPri)
                        calPri = minPri;
                    if(calPri>0.0){
                        priceInput.setText(priceFormat.format(calPri));
                        if(listener!=null){
                            listener.onPricesReady(calPri,plus);
                        }
                    }
                }

            }catch (Exception e){
                AppLog.debug("BS价格体系计算",e.getMessage());
            }
            return true;
    }

    /**
     * 获取送货费
     *
     **/
    public boolean calculateDeliveryFee(String startsite, String endsite, String bz, String qty,String weight,String volume,String sheng, String city, String area, String street,String town,float km){
        // Returns false when the fee is off, the end site is empty, no tier fits, the inputs are
        // incomplete or a number cannot be parsed; it returns true when the query ran, even if
        // nothing was written.
        if(shippingType==-1)return false;
        if(TextUtils.isEmpty(endsite))return false;

        try {
            float z = 0,v = 0;
            if(!TextUtils.isEmpty(weight)){
                z = Float.parseFloat(weight);
            }
            if(!TextUtils.isEmpty(volume)){
                v = Float.parseFloat(volume);
            }
            if(!TextUtils.isEmpty(qty)){
                Integer.parseInt(qty);
            }
            //确定所在价格阶梯
            PRICE_RANGE pr = null;
            int range_index =-1;
            String pr_type = "重量";
            if(weightRanges!=null){
                // Tiers here compare weight directly, not times 1000, on (p_min, p_max]; the first
                // tier that fits wins.
                for(PRICE_RANGE p:volumeRanges){
                    if(p.getP_type().equals("重量")){
                        if(z>p.getP_min()&&p.getP_max()>=z){
                            pr = p;
                            range_index = pr.getP_index();
                            pr_type = pr.getP_type();
                            break;
                        }
                    }else{
                        if(v>p.getP_min()&&p.getP_max()>=v){
                            pr = p;
                            range_index = pr.getP_index();
                            pr_type = pr.getP_type();
                            break;
                        }
                    }
                }
            }
            if(range_index==-1)return false;
            // The tier's rate column is aliased to zl_zd. Mode 2 also selects the matching qb
            // column as zl_qb, the base charge that is added below.
            String sqll = pr_type.equals("重量")?String.format("zl%s_zd as zl_zd",range_index):String.format("tj%s_zd as zl_zd",range_index);
            if(this.shippingType ==2){
                sqll +=pr_type.equals("重量")?String.format(",zl%s_qb as zl_qb",range_index):String.format(",tj%s_qb as zl_qb",range_index);
            }
            String sql="";
            int shfmod = this.shippingType;
            if(this.shippingType ==0){//按街道乡镇收费的
                if(TextUtils.isEmpty(sheng)||TextUtils.isEmpty(city)||TextUtils.isEmpty(area))return false;
                // Trimming the 街道 (2 characters) or 镇 (1 character) suffix lets the LIKE match
                // either form; for example 城关镇 becomes 城关.
                if(street.endsWith("街道"))street = street.substring(0,street.length()-2);
                if(street.endsWith("镇"))street = street.substring(0,street.length()-1);
                // Only this company also accepts a row whose town equals the town argument
                // exactly.
                if(AppSettings.getInstance().companyId.equals("82408"))
                    sql = String.format("select %s,bsite,esite,town from price_send where (bsite='%s' or bsite='') and (esite ='全部' or esite='' or esite like '%%%s%%') and sheng='%s' and city='%s' and area='%s' and (town like '%%%s%%' or town='' or town='%s')",sqll,escapeSql(startsite),escapeSql(endsite),escapeSql(sheng),escapeSql(city),escapeSql(area),escapeSql(street),escapeSql(town));
                else
                    sql = String.format("select %s,bsite,esite,town from price_send where (bsite='%s' or bsite='') and (esite ='全部' or esite='' or esite like '%%%s%%') and sheng='%s' and city='%s' and area='%s' and (town like '%%%s%%' or town='')",sqll,escapeSql(startsite),escapeSql(endsite),escapeSql(sheng),escapeSql(city),escapeSql(area),escapeSql(street));

            }
            if(this.shippingType ==1){//按公里数收费的
                if(km==0)return false;
                // Kilometre bands are exclusive on both ends: minkm < km < maxkm.
                sql = String.format("select %s,bsite,esite from price_send where (bsite='%s' or bsite='') and (esite ='全部' or esite='' or esite like '%%%s%%') and  [minkm]<%s  and %s< [maxkm]",sqll,escapeSql(startsite),escapeSql(endsite),km,km);
            }
            if(this.shippingType ==2){
                if(km==0)return false;
                // Mode 2 fetches every row for the sites; the included distance comes from each
                // row's km column.
                sql = String.format("select %s,bsite,esite,km from price_send where (bsite='%s' or bsite='') and (esite ='全部' or esite='' or esite like '%%%s%%') ",sqll,escapeSql(startsite),escapeSql(endsite));
            }
            JSONArray js=null;
            if((js=AppSettings.getInstance().imDb.queryToJson(sql))==null||js.size()<=0) return true;
            JSONObject jsonObject = null;
            // An exact start and end match is preferred; after that blank, 全部 or containing values
            // are accepted.
            for(int i=0;i<js.size();i++){
                JSONObject j = js.getJSONObject(i);
                String bs = j.getString("bsite");
                String es = j.getString("esite");
                if(bs.equals(startsite)&&es.equals(endsite))
                {jsonObject = j;break;}
            }
            if(jsonObject==null){
                for(int i=0;i<js.size();i++){
                    JSONObject j = js.getJSONObject(i);
                    String bs = j.getString("bsite");
                    String es = j.getString("esite");
                    if((bs.equals(startsite)||TextUtils.isEmpty(bs)||bs.equals("全部")||bs.contains(startsite))&&(es.equals(endsite)||TextUtils.isEmpty(es)||es.contains(endsite)))
                    {jsonObject = j;break;}
                }
            }

            if(jsonObject==null){
                AppLog.debug("BS送货费价格体系计算","找不到匹配数据");
                return true;
            }
            float send = jsonObject.getFloat("zl_zd");//标准送货费

            // Label order does not matter because each case ends in break. Mode 0 keeps the flat
            // rate, mode 1 gives rate*km, and mode 2 with rate 2, km 15, row km 10 and base 30
            // gives 2*5+30 = 40.
            switch (shfmod){
                case 0:

                    break;
                default:
                    send = send*Math.max(0,km-jsonObject.getFloat("km"))+jsonObject.getFloat("zl_qb");
                    break;
                case 1:
                    send = send*km;//按公里阶梯收费
                    break;
            }
            // A zero fee clears the box instead of showing 0.
            sendFeeInput.setText((send!=0)?decimalFormat.format(send):"");
            return true;

        } catch (NumberFormatException e) {
            AppLog.debug("送货费计算出错",e.getMessage());
            return false;
        }
    }
}
