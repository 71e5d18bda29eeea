package com.example.zckp.mybmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.utile.DateUtils;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.utile.XMLHelper_ManYunBao;

/**
 * 提交订单实体类
 */
public class OrderRecord extends BaseModel {
    /**
     * Every field is a String, including amounts, weights, coordinates and times. Nothing in this
     * class parses or checks them. Fields start as "" or a fixed default. They are null only if a
     * setter stores null.
     */
    private String billno = "";//运单号
    /**
     * inonevehicleflag uses 1 and 0, while hyinonevehicleflag uses 1 and 2. All three builders
     * send both flags, so the codes must not be swapped.
     */
    private String inonevehicleflag = "";//是否散柜整柜1:整柜，0：散柜
    private String saveType = "";
    private String glinoneflag = "";//关联配载是否整散 1为整柜，0为散柜
    /**
     * The default "0" is sent to every builder as is when no oil card amount is set. accyoukano
     * below also defaults to "0", not "".
     */
    private String accyouka = "0";//油卡金额
    private String accyoukano = "0";//油卡卡号
    private String auditStatu = "";//审核状态
    /**
     * The default "2" is sent by all three builders.
     */
    private String supplyType = "2";//货源类型（干线:1,同城:2）
    /**
     * The default "1" is sent by all three builders, under glType or gltype.
     */
    private String glType = "1";//关联配载 1:汽运，0:铁运，2:空运，3:船运
    private String contactman = "";//开单发货联系人
    private String contactmb = "";//开单发货联系人手机号
    private String payMethod = "";//付款方式
    private String needReturnDeposit = "";//指定回单情况
    private String vehiclexinghao = "";//车辆型号
    /**
     * truckLength is the value sent as the truckLength key. The trucklength field further down is
     * a separate field that no builder sends.
     */
    private String truckLength = "";//车长
    private String fcssheng = "";//发货省
    private String fcscity = "";//发货市
    private String fcsarea = "";//发货区
    private String fcstown = "";//发货县
    private String fcsheng = "";//收货省
    private String fccity = "";//收货市
    private String fcarea = "";//收货区
    private String fctown = "";//收货县
    private String fromaddress = "";//发货详细地址
    private String toaddress = "";//收货详细地址
    private String startLon = "";//发货起点经度
    private String startLat = "";//发货起点纬度
    private String endLon = "";//发货终点经度
    private String endLat = "";//发货终点纬度
    /**
     * bsite and esite are read only by AssociatedLoading. xiaDan and adviceAcc send the login site
     * in their place.
     */
    private String bsite = "";//开单网点
    private String esite = "";//到达网点
    private String accfirst = "";//运费
    private String accarrived = "";//到货运费
    private String accback = "";//回单返款
    private String accdaishou = "";//代收金额
    /**
     * The default "100" is sent as acctotal when no total is set. It is a fixed string and is not
     * computed from accfirst, accarrived, accback or accdaishou.
     */
    private String acctotal = "100";//运费总额（默认值）
    private String deposit = "";//业务风险押金
    /**
     * The default is a text label, not one of the codes 1, 2 or 3. The builders send whichever
     * form is stored.
     */
    private String dealModelStr = "电话议价";//成交方式（指定:1,电议:2,一口价:3）
    /**
     * No builder sends this field. The billdate key always carries the time of building.
     */
    private String billdate = "";//开单日期
    /**
     * No builder sends this field. createby always carries the login user name.
     */
    private String createby = "";//制单人
    private String product = "";//摘要
    private String weight = "";//重量
    private String volumn = "";//体积
    private String dfsitestr = "";//到付网点
    private String dfaccstr = "";//金额
    private String dfshengstr = "";//省
    private String dfcitystr = "";//市
    private String dfareastr = "";//区
    private String dftownstr = "";//县
    private String dfaddressstr = "";//到付详细地址
    private String dfLonstr = "";//到付经度
    private String dfLatstr = "";//到付纬度
    private String zhsitestr = "";//转货网点
    private String zhaccstr = "";//转货费
    private String zhshengstr = "";//转货省
    private String zhcitystr = "";//转货市
    private String zhareastr = "";//转货区
    private String zhtownstr = "";//转货县
    private String zhaddressstr = "";//转货详细地址
    private String zhLonstr = "";//转货经度
    private String zhLatstr = "";//转货纬度
    /**
     * xiaDan and adviceAcc send all four load and unload times from these fields.
     * AssociatedLoading sends only the two first-level times and fixes the second-level ones to
     * "0".
     */
    private String firstLevelLoadTime = "";//发货装车开始时间
    private String secondLevelLoadTime = "";//发货装车结束时间
    private String firstLevelUnloadTime = "";//到货卸车开始时间
    private String secondLevelUnloadTime = "";//到货卸车结束时间
    /**
     * None of the fields from here to the end is sent by xiaDan or adviceAcc, except
     * commentTagList, hyinonevehicleflag, invoiceType and selectType. They still appear in
     * toString.
     */
    private String mbbillstate = "";//货源状态 4代表未接单 ,5代表已接单
    private String orderStatu = "";//订单状态
    private String ismakebill = "";//订单有无运单
    private String unloadTime = "";//到货时间
    private String truckNumber = "";//车牌号
    private String truckTypeList = "";//只接车型
    private String truckType = "";//车型
    /**
     * vehicleno is sent only by AssociatedLoading. truckNumber above is not sent by any builder.
     */
    private String vehicleno = "";//车牌号码
    private String chauffermb = "";//司机电话
    /**
     * chauffer is sent only by AssociatedLoading. chauffermb above is not sent.
     */
    private String chauffer = "";//司机姓名
    private String manbangorderid = "";//该字段没有用
    private String cargoid = "";//货物id
    private String charges = "0";//运费
    private String depositRefundStatus = "";//押金退款状态
    private String commentTagList = "";//商家对司机评价标签
    /**
     * Codes are 1 and 2 here, unlike the 1 and 0 of inonevehicleflag.
     */
    private String hyinonevehicleflag = "";//1整车2零担
    private String cargoName = "";
    private String truckWeight = "";
    private String cargoCapacipy = "";
    private String isReturnDeposit = "";//1是发货需返押金 0是到货返押金
    /**
     * These fee defaults are fixed strings: 100, 50, 40, 30, 30 and payMoney 100. Nothing here
     * derives one from another. For example, 50 + 40 + 30 + 30 = 150 is not kept equal to payMoney
     * or totalMoney. No builder sends them.
     */
    private String totalMoney = "100";//运费总额(费用明细)
    private String depositMoney = "50";//风险押金(费用明细)
    private String preCashMoney = "40";//油卡金额(费用明细)
    private String receiptMoney = "30";//回单返款金额(费用明细)
    private String arrivalMoney = "30";//到货添加费用(费用明细)
    private String payMoney = "100";//实付款（运费+所有费用）
    private String agreementstatus = "";//是否签订有效信任协议
    private String isagreementStatus = "";//0.未签署过  1.签署过
    private String prePayFreightStatus = "";//预付费金额支付状态
    private String arrivalPayFreightStatus = "";//到货付款支付状态
    private String receiptPayFreightStatus = "";//返款付款支付状态
    /**
     * The default "1" is sent by all three builders.
     */
    private String invoiceType = "1";//发票类型 1.普票 0.没有发票
    private String selectType = "1";//获得的货源类型
    private String showButton = "";//是否有取消合同按钮
    /**
     * This field differs from truckLength only by case. fastjson names each key from its getter,
     * so toString writes both "trucklength" and "truckLength".
     */
    private String trucklength = "";//货源车长
    /**
     * assignDriverTel is sent only by AssociatedLoading.
     */
    private String assignDriverTel = "";//指派司机电话
    /**
     * These service charges default to "0". No builder sends them, so they appear only in
     * toString.
     */
    private String prepaidServiceCharge = "0";//发货服务费
    private String arriveServiceCharge = "0";//到货服务费
    private String receiveServiceCharge = "0";//回单到账服务费


    /**
     * Serialises the bean through fastjson. Keys follow the getter names, such as getGlType giving
     * "glType", so renaming a getter changes the string.
     */
    @Override
    public String toString() {
        JSON.toJSONString(this);
        return JSON.toJSONString(this);
    }

    /**
     * Always returns null for this model. Callers must handle a null filter string.
     */
    @Override
    public String getfilterStr() {
        return null;
    }

    /**
     * The order's places as the order form reads them (its "AddressJson"): one a place of the
     * "@"-lists, the loading ones (zh…, type "0") before the unloading ones (df…, type "1").
     */
    public String addressJson() {
        String[][] lists = {{zhshengstr, zhcitystr, zhareastr, zhtownstr, zhaddressstr, zhLonstr, zhLatstr},
                {dfshengstr, dfcitystr, dfareastr, dftownstr, dfaddressstr, dfLonstr, dfLatstr}};
        String[] keys = {"sheng", "city", "area", "town", "address", "Lon", "Lat"};
        JSONArray places = new JSONArray();
        for (int type = 0; type < 2; type++) {
            for (int i = 0; i < lists[type][0].split("@").length; i++) {
                JSONObject place = new JSONObject();
                place.put("type", "" + type);
                for (int k = 0; k < keys.length; k++) {
                    String[] values = lists[type][k].split("@");
                    place.put(keys[k], i < values.length ? values[i] : "");
                }
                places.add(place);
            }
        }
        return places.toJSONString();
    }

    /**
     * Builds the SaveFcdContract request. The identity keys come from the ManYunBaoConstValues
     * singleton, not from this record: TMSCode, CreateUserName, CreateUserid, createby, bsite and
     * esite. The key set matches adviceAcc apart from selectType. A key added to one builder has
     * to be added to the other by hand.
     */
    public XMLHelper_ManYunBao xiaDan() {
        XMLHelper_ManYunBao params = new XMLHelper_ManYunBao("SaveFcdContract");
        ManYunBaoConstValues.getInstance();
        params.AddParams("TMSCode", ManYunBaoConstValues.CustomID);
        params.AddParams("CreateUserName", ManYunBaoConstValues.getInstance().getUsername());
        params.AddParams("CreateUserid", ManYunBaoConstValues.getInstance().getUserid());
        params.AddParams("inonevehicleflag", inonevehicleflag);//1整车，0散柜
        params.AddParams("hyinonevehicleflag", hyinonevehicleflag);//1整车，2零担
        params.AddParams("saveType", saveType);// 0开单，1接单，3提货，4是否货物到达车货匹配状态
        // bsite and esite both take the login site. Whatever setBsite or setEsite stored is not
        // sent by this builder.
        params.AddParams("bsite", ManYunBaoConstValues.getInstance().getLoginsite());
        params.AddParams("esite", ManYunBaoConstValues.getInstance().getLoginsite());
        params.AddParams("accfirst", accfirst);//运费
        params.AddParams("accarrived", accarrived);//到货运费
        params.AddParams("accback", accback);//回单回扣
        params.AddParams("accdaishou", accdaishou);//代收款
        params.AddParams("acctotal", acctotal);//合计
        params.AddParams("deposit", deposit);//定金
        // billdate is always the current time from DateUtils at build time. The billdate field is
        // never sent, so setBilldate has no effect on any request.
        params.AddParams("billdate", DateUtils.DateTimeNow());
        params.AddParams("accyouka", accyouka);//油卡
        params.AddParams("accyoukano", accyoukano);//油卡号
        // createby is the login user name, not the createby field.
        params.AddParams("createby", ManYunBaoConstValues.getInstance().getUsername());
        params.AddParams("contactman", contactman);//联系人
        params.AddParams("contactmb", contactmb);//联系电话
        params.AddParams("payMethod", payMethod);//付款方式
        params.AddParams("needReturnDeposit", needReturnDeposit);//是否需要回单
        //货物信息
        params.AddParams("product", product);//货物名称
        params.AddParams("weight", weight);//重量
        params.AddParams("volumn", volumn);//体积
        //车辆信息
        params.AddParams("vehiclexinghao", vehiclexinghao);//车辆型号
        params.AddParams("fcssheng", fcssheng);//发货省
        params.AddParams("fcscity", fcscity);//发货市
        params.AddParams("fcsarea", fcsarea);//发货县
        params.AddParams("fcstown", fcstown);//发货乡
        params.AddParams("fcsheng", fcsheng);//收货省
        params.AddParams("fccity", fccity);//收货市
        params.AddParams("fcarea", fcarea);//收货县
        params.AddParams("fctown", fctown);//收货乡
        params.AddParams("fromaddress", fromaddress);//发货地址
        params.AddParams("toaddress", toaddress);//收货地址
        params.AddParams("startLon", startLon);//起点经度
        params.AddParams("startLat", startLat);//起点纬度
        params.AddParams("endLon", endLon);//终点经度
        params.AddParams("endLat", endLat);//终点纬度
        params.AddParams("truckLength", truckLength);//车长
        params.AddParams("firstLevelLoadTime", firstLevelLoadTime);//装货日期开始时间
        params.AddParams("secondLevelLoadTime", secondLevelLoadTime);//装货日期结束时间
        params.AddParams("firstLevelUnloadTime", firstLevelUnloadTime);//卸货日期开始时间
        params.AddParams("secondLevelUnloadTime", secondLevelUnloadTime);//卸货日期结束时间
        //到付
        params.AddParams("dfsitestr", dfsitestr);//到付网点
        params.AddParams("dfaccstr", dfaccstr);//到付金额
        params.AddParams("dfshengstr", dfshengstr);//省
        params.AddParams("dfcitystr", dfcitystr);//市
        params.AddParams("dfareastr", dfareastr);//区
        params.AddParams("dftownstr", dftownstr);//县
        params.AddParams("dfaddressstr", dfaddressstr);//详细地址
        params.AddParams("dfLonstr", dfLonstr);//到付经度
        params.AddParams("dfLatstr", dfLatstr);//到付纬度
        //转货
        params.AddParams("zhsitestr", zhsitestr);//转货网点
        params.AddParams("zhaccstr", zhaccstr);//转货金额
        params.AddParams("zhshengstr", zhshengstr);//省
        params.AddParams("zhcitystr", zhcitystr);//市
        params.AddParams("zhareastr", zhareastr);//区
        params.AddParams("zhtownstr", zhtownstr);//县
        params.AddParams("zhaddressstr", zhaddressstr);//详细地址
        params.AddParams("zhLonstr", zhLonstr);//转货经度
        params.AddParams("zhLatstr", zhLatstr);//转货纬度
        // This sends the text label as stored, by default "电话议价". It is not one of the numeric
        // codes listed on the field, unless a caller sets a code.
        params.AddParams("dealModelStr", dealModelStr);//成交方式：电话议价
        // The default is "2". Callers building any other supply type must set it before this call.
        params.AddParams("supplyType", supplyType);//货源类型：同城货源
        params.AddParams("glType", glType);//运输方式
        params.AddParams("commentTagList", commentTagList);//标签ID
        params.AddParams("invoiceType", invoiceType);//发票类型

        return params;
    }

    /**
     * Builds the request named "货源查询建议价". It sends the same keys and values as xiaDan, plus
     * selectType. The identity and site keys come from the login singleton, and billdate is the
     * current time.
     */
    public XMLHelper_ManYunBao adviceAcc() {
        XMLHelper_ManYunBao params = new XMLHelper_ManYunBao("货源查询建议价");
        ManYunBaoConstValues.getInstance();
        params.AddParams("TMSCode", ManYunBaoConstValues.CustomID);
        // selectType is sent only by this builder. The default "1" asks for the 我的司机 source, and
        // "0" asks for all sources.
        params.AddParams("selectType", selectType);//1获得我的司机货源；0，获得全部货源
        params.AddParams("CreateUserName", ManYunBaoConstValues.getInstance().getUsername());
        params.AddParams("CreateUserid", ManYunBaoConstValues.getInstance().getUserid());
        params.AddParams("inonevehicleflag", inonevehicleflag);//1整车，0散柜
        params.AddParams("hyinonevehicleflag", hyinonevehicleflag);//1整车，2零担
        // saveType starts as "". If no setter ran, an empty value is sent.
        params.AddParams("saveType", saveType);// 0开单，1接单，3提货，4是否货物到达车货匹配状态
        params.AddParams("bsite", ManYunBaoConstValues.getInstance().getLoginsite());
        params.AddParams("esite", ManYunBaoConstValues.getInstance().getLoginsite());
        params.AddParams("accfirst", accfirst);//运费
        params.AddParams("accarrived", accarrived);//到货运费
        params.AddParams("accback", accback);//回单回扣
        params.AddParams("accdaishou", accdaishou);//代收款
        params.AddParams("acctotal", acctotal);//合计
        params.AddParams("deposit", deposit);//定金
        params.AddParams("billdate", DateUtils.DateTimeNow());
        params.AddParams("accyouka", accyouka);//油卡
        params.AddParams("accyoukano", accyoukano);//油卡号
        params.AddParams("createby", ManYunBaoConstValues.getInstance().getUsername());
        params.AddParams("contactman", contactman);//联系人
        params.AddParams("contactmb", contactmb);//联系电话
        params.AddParams("payMethod", payMethod);//付款方式
        params.AddParams("needReturnDeposit", needReturnDeposit);//是否需要回单
        //货物信息
        params.AddParams("product", product);//货物名称
        params.AddParams("weight", weight);//重量
        params.AddParams("volumn", volumn);//体积
        //车辆信息
        params.AddParams("vehiclexinghao", vehiclexinghao);//车辆型号
        params.AddParams("fcssheng", fcssheng);//发货省
        params.AddParams("fcscity", fcscity);//发货市
        params.AddParams("fcsarea", fcsarea);//发货县
        params.AddParams("fcstown", fcstown);//发货乡
        params.AddParams("fcsheng", fcsheng);//收货省
        params.AddParams("fccity", fccity);//收货市
        params.AddParams("fcarea", fcarea);//收货县
        params.AddParams("fctown", fctown);//收货乡
        params.AddParams("fromaddress", fromaddress);//发货地址
        params.AddParams("toaddress", toaddress);//收货地址
        params.AddParams("startLon", startLon);//起点经度
        params.AddParams("startLat", startLat);//起点纬度
        params.AddParams("endLon", endLon);//终点经度
        params.AddParams("endLat", endLat);//终点纬度
        params.AddParams("truckLength", truckLength);//车长
        params.AddParams("firstLevelLoadTime", firstLevelLoadTime);//装货日期开始时间
        params.AddParams("secondLevelLoadTime", secondLevelLoadTime);//装货日期结束时间
        params.AddParams("firstLevelUnloadTime", firstLevelUnloadTime);//卸货日期开始时间
        params.AddParams("secondLevelUnloadTime", secondLevelUnloadTime);//卸货日期结束时间
        //到付
        params.AddParams("dfsitestr", dfsitestr);//到付网点
        params.AddParams("dfaccstr", dfaccstr);//到付金额
        params.AddParams("dfshengstr", dfshengstr);//省
        params.AddParams("dfcitystr", dfcitystr);//市
        params.AddParams("dfareastr", dfareastr);//区
        params.AddParams("dftownstr", dftownstr);//县
        params.AddParams("dfaddressstr", dfaddressstr);//详细地址
        params.AddParams("dfLonstr", dfLonstr);//到付经度
        params.AddParams("dfLatstr", dfLatstr);//到付纬度
        //转货
        params.AddParams("zhsitestr", zhsitestr);//转货网点
        params.AddParams("zhaccstr", zhaccstr);//转货金额
        params.AddParams("zhshengstr", zhshengstr);//省
        params.AddParams("zhcitystr", zhcitystr);//市
        params.AddParams("zhareastr", zhareastr);//区
        params.AddParams("zhtownstr", zhtownstr);//县
        params.AddParams("zhaddressstr", zhaddressstr);//详细地址
        params.AddParams("zhLonstr", zhLonstr);//转货经度
        params.AddParams("zhLatstr", zhLatstr);//转货纬度
        params.AddParams("dealModelStr", dealModelStr);//成交方式：电话议价
        params.AddParams("supplyType", supplyType);//货源类型：同城货源
        params.AddParams("glType", glType);//运输方式
        params.AddParams("commentTagList", commentTagList);//标签ID
        params.AddParams("invoiceType", invoiceType);//发票类型

        return params;
    }

    //关联配载/送货
    public XMLHelper_ManYunBao AssociatedLoading() {
        // Builds the request for this action. It differs from xiaDan in several ways. There are no
        // TMSCode, CreateUserName or CreateUserid keys. bsite and esite come from this record's
        // fields. The second-level times are fixed at "0". The site and amount strings for 到付 and
        // 转货 get a trailing "@". assignDriverTel, chauffer and vehicleno are sent only here.
        XMLHelper_ManYunBao params = new XMLHelper_ManYunBao("关联配载/送货");
        params.AddParams("hyinonevehicleflag", hyinonevehicleflag);//1整车，2零担
        params.AddParams("inonevehicleflag", inonevehicleflag);//1整车，0散柜
        params.AddParams("vehicleno", vehicleno);
        // The key is spelled gltype here but glType in xiaDan and adviceAcc. Each builder sends
        // its key exactly as written. The value is the same glType field, default "1".
        params.AddParams("gltype", glType);//gltype 1,汽运 0 铁运
        params.AddParams("invoiceType", invoiceType);
        params.AddParams("saveType", saveType);// 0开单，1接单，3提货，4是否货物到达车货匹配状态
        // Only this builder reads bsite and esite from the fields. Both start as "", so they must
        // be set before calling. The other builders use the login site instead.
        params.AddParams("bsite", bsite);
        params.AddParams("esite", esite);
        params.AddParams("accfirst", accfirst);//运费
        params.AddParams("accarrived", accarrived);//到货运费
        params.AddParams("accback", accback);//回单回扣
        params.AddParams("accdaishou", accdaishou);//代收款
        params.AddParams("acctotal", acctotal);//合计
        params.AddParams("deposit", deposit);//定金
        params.AddParams("dealModelStr", dealModelStr);//成交方式
        params.AddParams("billdate", DateUtils.DateTimeNow());
        params.AddParams("createby", ManYunBaoConstValues.getInstance().getUsername());
        params.AddParams("accyouka", accyouka);//油卡
        params.AddParams("accyoukano", accyoukano);//油卡号
        params.AddParams("contactman", contactman);//联系人
        params.AddParams("contactmb", contactmb);//联系电话
        params.AddParams("payMethod", payMethod);//付款方式
        params.AddParams("needReturnDeposit", needReturnDeposit);//是否需要回单
        //货物信息
        params.AddParams("product", product);//货源名称
        params.AddParams("weight", weight);//重量
        params.AddParams("volumn", volumn);//体积
        params.AddParams("vehiclexinghao", vehiclexinghao);//车辆型号
        params.AddParams("commentTagList", commentTagList);//标签ID
        params.AddParams("truckLength", truckLength);//车长

        params.AddParams("firstLevelLoadTime", firstLevelLoadTime);//装货日期开始时间
        // This action always sends "0" here, whatever secondLevelLoadTime holds.
        // secondLevelUnloadTime below gets the same fixed "0". Only the first-level times come
        // from the fields.
        params.AddParams("secondLevelLoadTime", "0");//装货日期结束时间
        params.AddParams("firstLevelUnloadTime", firstLevelUnloadTime);//卸货日期开始时间
        params.AddParams("secondLevelUnloadTime", "0");//卸货日期结束时间
        //到付
        params.AddParams("dfsitestr", dfsitestr + "@");//到付网点
        params.AddParams("dfaccstr", dfaccstr + "@");//到付金额
        params.AddParams("dfshengstr", dfshengstr);//省
        params.AddParams("dfcitystr", dfcitystr);//市
        params.AddParams("dfareastr", dfareastr);//区
        params.AddParams("dftownstr", dftownstr);//县
        params.AddParams("dfaddressstr", dfaddressstr);//详细地址
        params.AddParams("dfLonstr", dfLonstr);//到付经度
        params.AddParams("dfLatstr", dfLatstr);//到付纬度
        //转货
        params.AddParams("zhsitestr", zhsitestr + "@");//转货网点
        params.AddParams("zhaccstr", zhaccstr + "@");//转货金额
        params.AddParams("zhshengstr", zhshengstr);//省
        params.AddParams("zhcitystr", zhcitystr);//市
        params.AddParams("zhareastr", zhareastr);//区
        params.AddParams("zhtownstr", zhtownstr);//县
        params.AddParams("zhaddressstr", zhaddressstr);//详细地址
        params.AddParams("zhLonstr", zhLonstr);//转货经度
        params.AddParams("zhLatstr", zhLatstr);//转货纬度
        params.AddParams("supplyType", supplyType);//货源类型：同城货源
        params.AddParams("assignDriverTel", assignDriverTel);//指派司机电话
        params.AddParams("chauffer", chauffer);//司机姓名
        return params;
    }
    //===============开单get/set方法==========================

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getGlinoneflag() {
        return glinoneflag;
    }

    public void setGlinoneflag(String glinoneflag) {
        this.glinoneflag = glinoneflag;
    }

    public String getAccyouka() {
        return accyouka;
    }

    public void setAccyouka(String accyouka) {
        this.accyouka = accyouka;
    }

    public String getAccyoukano() {
        return accyoukano;
    }

    public void setAccyoukano(String accyoukano) {
        this.accyoukano = accyoukano;
    }

    public String getAuditStatu() {
        return auditStatu;
    }

    public void setAuditStatu(String auditStatu) {
        this.auditStatu = auditStatu;
    }

    public String getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public String getGlType() {
        return glType;
    }

    public void setGlType(String glType) {
        this.glType = glType;
    }

    public String getContactman() {
        return contactman;
    }

    public void setContactman(String contactman) {
        this.contactman = contactman;
    }

    public String getContactmb() {
        return contactmb;
    }

    public void setContactmb(String contactmb) {
        this.contactmb = contactmb;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getNeedReturnDeposit() {
        return needReturnDeposit;
    }

    public void setNeedReturnDeposit(String needReturnDeposit) {
        this.needReturnDeposit = needReturnDeposit;
    }

    public String getVehiclexinghao() {
        return vehiclexinghao;
    }

    public void setVehiclexinghao(String vehiclexinghao) {
        this.vehiclexinghao = vehiclexinghao;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getFcssheng() {
        return fcssheng;
    }

    public void setFcssheng(String fcssheng) {
        this.fcssheng = fcssheng;
    }

    public String getFcscity() {
        return fcscity;
    }

    public void setFcscity(String fcscity) {
        this.fcscity = fcscity;
    }

    public String getFcsarea() {
        return fcsarea;
    }

    public void setFcsarea(String fcsarea) {
        this.fcsarea = fcsarea;
    }

    public String getFcstown() {
        return fcstown;
    }

    public void setFcstown(String fcstown) {
        this.fcstown = fcstown;
    }

    public String getFcsheng() {
        return fcsheng;
    }

    public void setFcsheng(String fcsheng) {
        this.fcsheng = fcsheng;
    }

    public String getFccity() {
        return fccity;
    }

    public void setFccity(String fccity) {
        this.fccity = fccity;
    }

    public String getFcarea() {
        return fcarea;
    }

    public void setFcarea(String fcarea) {
        this.fcarea = fcarea;
    }

    public String getFctown() {
        return fctown;
    }

    public void setFctown(String fctown) {
        this.fctown = fctown;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public void setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    public String getToaddress() {
        return toaddress;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getBsite() {
        return bsite;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public String getEsite() {
        return esite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getAccfirst() {
        return accfirst;
    }

    public void setAccfirst(String accfirst) {
        this.accfirst = accfirst;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDealModelStr() {
        return dealModelStr;
    }

    public void setDealModelStr(String dealModelStr) {
        this.dealModelStr = dealModelStr;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getDfsitestr() {
        return dfsitestr;
    }

    public void setDfsitestr(String dfsitestr) {
        this.dfsitestr = dfsitestr;
    }

    public String getDfaccstr() {
        return dfaccstr;
    }

    public void setDfaccstr(String dfaccstr) {
        this.dfaccstr = dfaccstr;
    }

    public String getDfshengstr() {
        return dfshengstr;
    }

    public void setDfshengstr(String dfshengstr) {
        this.dfshengstr = dfshengstr;
    }

    public String getDfcitystr() {
        return dfcitystr;
    }

    public void setDfcitystr(String dfcitystr) {
        this.dfcitystr = dfcitystr;
    }

    public String getDfareastr() {
        return dfareastr;
    }

    public void setDfareastr(String dfareastr) {
        this.dfareastr = dfareastr;
    }

    public String getDftownstr() {
        return dftownstr;
    }

    public void setDftownstr(String dftownstr) {
        this.dftownstr = dftownstr;
    }

    public String getDfaddressstr() {
        return dfaddressstr;
    }

    public void setDfaddressstr(String dfaddressstr) {
        this.dfaddressstr = dfaddressstr;
    }

    public String getDfLonstr() {
        return dfLonstr;
    }

    public void setDfLonstr(String dfLonstr) {
        this.dfLonstr = dfLonstr;
    }

    public String getDfLatstr() {
        return dfLatstr;
    }

    public void setDfLatstr(String dfLatstr) {
        this.dfLatstr = dfLatstr;
    }

    public String getZhsitestr() {
        return zhsitestr;
    }

    public void setZhsitestr(String zhsitestr) {
        this.zhsitestr = zhsitestr;
    }

    public String getZhaccstr() {
        return zhaccstr;
    }

    public void setZhaccstr(String zhaccstr) {
        this.zhaccstr = zhaccstr;
    }

    public String getZhshengstr() {
        return zhshengstr;
    }

    public void setZhshengstr(String zhshengstr) {
        this.zhshengstr = zhshengstr;
    }

    public String getZhcitystr() {
        return zhcitystr;
    }

    public void setZhcitystr(String zhcitystr) {
        this.zhcitystr = zhcitystr;
    }

    public String getZhareastr() {
        return zhareastr;
    }

    public void setZhareastr(String zhareastr) {
        this.zhareastr = zhareastr;
    }

    public String getZhtownstr() {
        return zhtownstr;
    }

    public void setZhtownstr(String zhtownstr) {
        this.zhtownstr = zhtownstr;
    }

    public String getZhaddressstr() {
        return zhaddressstr;
    }

    public void setZhaddressstr(String zhaddressstr) {
        this.zhaddressstr = zhaddressstr;
    }

    public String getZhLonstr() {
        return zhLonstr;
    }

    public void setZhLonstr(String zhLonstr) {
        this.zhLonstr = zhLonstr;
    }

    public String getZhLatstr() {
        return zhLatstr;
    }

    public void setZhLatstr(String zhLatstr) {
        this.zhLatstr = zhLatstr;
    }

    public String getFirstLevelLoadTime() {
        return firstLevelLoadTime;
    }

    public void setFirstLevelLoadTime(String firstLevelLoadTime) {
        this.firstLevelLoadTime = firstLevelLoadTime;
    }

    public String getSecondLevelLoadTime() {
        return secondLevelLoadTime;
    }

    public void setSecondLevelLoadTime(String secondLevelLoadTime) {
        this.secondLevelLoadTime = secondLevelLoadTime;
    }

    public String getFirstLevelUnloadTime() {
        return firstLevelUnloadTime;
    }

    public void setFirstLevelUnloadTime(String firstLevelUnloadTime) {
        this.firstLevelUnloadTime = firstLevelUnloadTime;
    }

    public String getSecondLevelUnloadTime() {
        return secondLevelUnloadTime;
    }

    public void setSecondLevelUnloadTime(String secondLevelUnloadTime) {
        this.secondLevelUnloadTime = secondLevelUnloadTime;
    }

    public String getMbbillstate() {
        return mbbillstate;
    }

    public void setMbbillstate(String mbbillstate) {
        this.mbbillstate = mbbillstate;
    }

    public String getOrderStatu() {
        return orderStatu;
    }

    public void setOrderStatu(String orderStatu) {
        this.orderStatu = orderStatu;
    }

    public String getIsmakebill() {
        return ismakebill;
    }

    public void setIsmakebill(String ismakebill) {
        this.ismakebill = ismakebill;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getTruckTypeList() {
        return truckTypeList;
    }

    public void setTruckTypeList(String truckTypeList) {
        this.truckTypeList = truckTypeList;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getChauffermb() {
        return chauffermb;
    }

    public void setChauffermb(String chauffermb) {
        this.chauffermb = chauffermb;
    }

    public String getChauffer() {
        return chauffer;
    }

    public void setChauffer(String chauffer) {
        this.chauffer = chauffer;
    }

    public String getManbangorderid() {
        return manbangorderid;
    }

    public void setManbangorderid(String manbangorderid) {
        this.manbangorderid = manbangorderid;
    }

    public String getCargoid() {
        return cargoid;
    }

    public void setCargoid(String cargoid) {
        this.cargoid = cargoid;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getDepositRefundStatus() {
        return depositRefundStatus;
    }

    public void setDepositRefundStatus(String depositRefundStatus) {
        this.depositRefundStatus = depositRefundStatus;
    }

    public String getCommentTagList() {
        return commentTagList;
    }

    public void setCommentTagList(String commentTagList) {
        this.commentTagList = commentTagList;
    }

    public String getHyinonevehicleflag() {
        return hyinonevehicleflag;
    }

    public void setHyinonevehicleflag(String hyinonevehicleflag) {
        this.hyinonevehicleflag = hyinonevehicleflag;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getTruckWeight() {
        return truckWeight;
    }

    public void setTruckWeight(String truckWeight) {
        this.truckWeight = truckWeight;
    }

    public String getCargoCapacipy() {
        return cargoCapacipy;
    }

    public void setCargoCapacipy(String cargoCapacipy) {
        this.cargoCapacipy = cargoCapacipy;
    }

    public String getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public void setIsReturnDeposit(String isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getDepositMoney() {
        return depositMoney;
    }

    public void setDepositMoney(String depositMoney) {
        this.depositMoney = depositMoney;
    }

    public String getPreCashMoney() {
        return preCashMoney;
    }

    public void setPreCashMoney(String preCashMoney) {
        this.preCashMoney = preCashMoney;
    }

    public String getReceiptMoney() {
        return receiptMoney;
    }

    public void setReceiptMoney(String receiptMoney) {
        this.receiptMoney = receiptMoney;
    }

    public String getArrivalMoney() {
        return arrivalMoney;
    }

    public void setArrivalMoney(String arrivalMoney) {
        this.arrivalMoney = arrivalMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getAgreementstatus() {
        return agreementstatus;
    }

    public void setAgreementstatus(String agreementstatus) {
        this.agreementstatus = agreementstatus;
    }

    public String getIsagreementStatus() {
        return isagreementStatus;
    }

    public void setIsagreementStatus(String isagreementStatus) {
        this.isagreementStatus = isagreementStatus;
    }

    public String getPrePayFreightStatus() {
        return prePayFreightStatus;
    }

    public void setPrePayFreightStatus(String prePayFreightStatus) {
        this.prePayFreightStatus = prePayFreightStatus;
    }

    public String getArrivalPayFreightStatus() {
        return arrivalPayFreightStatus;
    }

    public void setArrivalPayFreightStatus(String arrivalPayFreightStatus) {
        this.arrivalPayFreightStatus = arrivalPayFreightStatus;
    }

    public String getReceiptPayFreightStatus() {
        return receiptPayFreightStatus;
    }

    public void setReceiptPayFreightStatus(String receiptPayFreightStatus) {
        this.receiptPayFreightStatus = receiptPayFreightStatus;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getShowButton() {
        return showButton;
    }

    public void setShowButton(String showButton) {
        this.showButton = showButton;
    }

    public String getTrucklength() {
        return trucklength;
    }

    public void setTrucklength(String trucklength) {
        this.trucklength = trucklength;
    }

    public String getAssignDriverTel() {
        return assignDriverTel;
    }

    public void setAssignDriverTel(String assignDriverTel) {
        this.assignDriverTel = assignDriverTel;
    }

    public String getPrepaidServiceCharge() {
        return prepaidServiceCharge;
    }

    public void setPrepaidServiceCharge(String prepaidServiceCharge) {
        this.prepaidServiceCharge = prepaidServiceCharge;
    }

    public String getArriveServiceCharge() {
        return arriveServiceCharge;
    }

    public void setArriveServiceCharge(String arriveServiceCharge) {
        this.arriveServiceCharge = arriveServiceCharge;
    }

    public String getReceiveServiceCharge() {
        return receiveServiceCharge;
    }

    public void setReceiveServiceCharge(String receiveServiceCharge) {
        this.receiveServiceCharge = receiveServiceCharge;
    }

}
