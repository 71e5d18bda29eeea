package com.qualaro.t9.model;

import android.text.TextUtils;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;
import java.util.ArrayList;

/**
 * Waybill entry model that holds every field as a string and turns it into a save request for the
 * server; numeric fields default to "0" and text fields to "".
 */
public class KuaiZhao extends BaseModel {
    /**
     * 分公司代码
     */
    private String unit = "";
    /**
     * 销售单号
     */
    private String orderno = "";
    /**
     * 单号
     */
    private String billno = "";
    /**
     * 单号日期
     */
    private String billdate = "";
    /**
     * 始发站
     */
    private String bsite = "";
    /**
     * 到达站
     */
    private String esite = "";
    /**
     * 中转站
     */
    private String middlesite = "";
    /**
     * 提派方式
     */
    private String okprocess = "自提";
    private String backqty = "";
    /**
     * 寄件人
     */
    private String shipper = "";
    /**
     * 寄件人id
     */
    private String shipperId = "";
    /**
     * 寄件人电话
     */
    private String shippertel = "";
    /**
     * 寄件人手机
     */
    private String shippermb = "";
    /**
     * 收件人
     */
    private String consignee = "";
    /**
     * 收件人电话
     */
    private String consigneetel = "";
    /**
     * 收件人手机
     */
    private String consigneemb = "";
    /**
     * 收件人证件号
     */
    private String consigneeidno = "";
    /**
     * 收件人地址
     */
    private String address = "";
    /**
     * 品名
     */
    private String product = "";
    /**
     * 剩余件数
     */
    private String remainqty = "0";
    /**
     * 包装
     */
    private String packages = "";
    /**
     * 操作员
     */
    private String createby = "";
    private String webid = "";
    private String state = "";
    private String acctype = "";
    /**
     * 银行代码
     */
    private String bankcode = "";
    /**
     * 二次提货地址
     */
    private String saddr = "";
    /**
     * 运费
     */
    private String acctrans = "0";
    /**
     * 重量
     */
    private String weight = "0";
    /**
     * 体积
     */
    private String volumn = "0";
    /**
     * 件数
     */
    private String qty = "0";
    /**
     * 代收货款
     */
    private String accdaishou = "0";
    /**
     * 开户行名称
     */
    private String bankname = "";
    /**
     * 开户人姓名
     */
    private String bankman = "";
    /**
     * 签条号
     */
    private String xfqiantiao = "";
    /**
     * 客户主管
     */
    private String yewuyuan = "";
    /**
     * 按件走，客户约定的每件单价
     */
    private String qtyprice = "";
    private String acchuikou_xf = "";
    private String acchuikou_qf = "";
    private String acczz_xf = "";
    private String acczz_qf = "";
    /**
     * 反馈-长
     */
    private String singlelength = "";
    /**
     * 反馈-宽
     */
    private String singlewithth = "";
    /**
     * 反馈-高
     */
    private String singlehighth = "";
    /**
     * 反馈-单重
     */
    private String singleweight = "";
    /**
     * 反馈-体积
     */
    private String singleVolumn = "";
    /**
     * 规格
     */
    private String guige = "";
    /**
     * 寄件人编号
     */
    private String shipperno = "";
    /**
     * 多品名字符串
     */
    private String productstr = "";
    private String packagestr = "";
    private String qtystr = "";
    private String weightstr = "";
    private String volumnstr = "";
    private String accdeclarestr = "";
    private String accsafestr = "";
    private String wpricestr = "";
    private String vpricestr = "";
    private String acctransstr = "";
    private String qtypricestr = "";
    private String singlelengthstr = "";
    private String singlewiththstr = "";
    private String singlehighthstr = "";
    private String singleweightstr = "";
    private String singleVolumnstr = "";
    private String cangweistr = "";
    private String guigestr = "";
    /**
     * 现付
     */
    private String accnow = "0";
    private String accarrived = "0";
    private String accback = "0";
    /**
     * 月结
     */
    private String accmonth = "0";


    private String acchuokuankou = "0";
    private String accsaferate = "0";
    private String acchuikou = "0";
    private String accfactduantu = "0";
    /**
     * 仓储
     */
    private String acccc = "0";
    private String accbaoguan = "0";
    /**
     * 接货
     */
    private String accfetch = "0";
    /**
     * 装卸费
     */
    private String acczx = "0";
    /**
     * 中转费
     */
    private String acczz = "0";
    /**
     * 代垫费
     */
    private String accdaidian = "0";
    /**
     * 手续费
     */
    private String sxf = "0";
    private String acctax = "0";
    private String accsrjincang = "0";
    private String accjincang = "0";
    /**
     * 声明价值
     */
    private String accdeclare = "0";
    /**
     * 保险费
     */
    private String accsafe = "0";
    /**
     * 送货费
     */
    private String accsend = "0";
    /**
     * 包装费
     */
    private String accpackage = "0";
    private String dfyifan = "0";
    private String dfweifu = "0";
    /**
     * 运输需求
     */
    private String transneed = "公路快运";
    private String hkyifan = "0";
    private String remark = "";
    /**
     * 省
     */
    private String province = "";
    /**
     * 城市
     */
    private String city = "";
    /**
     * 县
     */
    private String county = "";
    /**
     * 镇
     */
    private String town = "";
    private String lng = "";
    private String lat = "";
    /**
     * 指定承运公司
     */
    private String outcygs = "";
    private String vipno = "";
    /**
     * 寄件人公司
     */
    private String shippercompany = "";
    /**
     * 收件人公司
     */
    private String consigneecompany = "";
    /**
     * 重复品名
     */
    private String isdupproduct = "0";
    private String billtype = "1";
    private String localremark = "";
    /**
     * 回单要求
     * 专线,原件等等
     */
    private String billsendtype = "专线";
    private String fapiaono = "";
    private String wprice = "0";
    private String vprice = "0";
    /**
     * 提货车号
     */
    private String fetchvehicleno = "";
    /**
     * 提货司机
     */
    private String fetchchauffer = "";
    /**
     * 线路
     */
    private String line = "";
    /**
     * 保单其它
     */
    private String bdqita = "0";
    /**
     * 保单其它说明
     */
    private String bdqitaremark = "";
    private String weight_c = "0";
    private String volumn_c = "0";

    private String accsend_c = "0";
    private String outacc_c = "0";
    /**
     * 支付方式
     */
    private String paytype = "";
    private String modifyremark = "";
    /**
     * 是否代理加盟快递
     */
    private String isagent = "0";
    private String isdx = "";
    /**
     * 设备出入库的状态
     */
    private String devicestate = "0";
    private String kdunit = "";
    private String cangwei = "";
    private String esitefc = "0";
    private String dxacctype = "";
    private String dxcnt = "";
    /**
     * 是否不打印回扣
     */
    private String isnoprinthuikou = "0";
    /**
     * 代理网点
     */
    private String dailibsite = "";
    /**
     * 运费比例
     */
    private String acctransbili = "";
    private String acctransdiscount = "";
    /**
     * 派送公里数
     */
    private String sendkm = "";
    private String modifyxm = "";
    private String modifycenten = "";
    private String accluodi = "";
    /**
     * 开单员
     */
    private String acccreateby = "";
    /**
     * 操作网点
     */
    private String accoper_pt = "";
    /**
     * 送货员
     */
    private String accchauffer_c = "";
    /**
     * 派费
     */
    private String acctrans_fh = "";
    /**
     * 开单员_
     */
    private String acccreateby_c = "";
    /**
     * 提货类型
     */
    private String taketype = "";
    /**
     * 是否外发另外公司
     */
    private String isOutAnother = "0";
    /**
     * 到达中心客服组
     */
    private String zxgroup = "";
    /**
     * 目标公司id
     */
    private String outcompanyid = "";
    private String acczhidan = "0";
    /**
     * 随车联系人
     */
    private String carfollowman = "";
    /**
     * 随车联系电话
     */
    private String carfollowtel = "";
    private int prep_id = 0;
    /**
     * Builds the save request under the V3_3 procedure name, which some companies later switch to
     * V3_DZ; pIsModify is passed through as the "ismodify" string.
     */
    public ServiceRequest2 ToXML(int pIsModify) {
        Arg arg = AppSettings.getInstance().argConfig;
        // Only the default procedure name; companies 82431 and 80499 replace it further down with
        // setProc, so the final name depends on companyId.
        ServiceRequest2 sr = new ServiceRequest2("USP_ADD_TYD_AUTO_APP_V3_3");
        sr.putParam("unit", unit);
        sr.putParam("billno", billno);
        sr.putParam("billdate", billdate);
        sr.putParam("bsite", bsite);
        sr.putParam("esite", esite);
        sr.putParam("middlesite", middlesite);
        sr.putParam("okprocess", okprocess);
        sr.putParam("backqty", backqty);
        // Company and person names are trimmed before sending; phone numbers and other text are
        // sent exactly as entered.
        sr.putParam("shippercompany", shippercompany.trim());
        sr.putParam("shipper", shipper.trim());
        sr.putParam("shippertel", shippertel);
        sr.putParam("shippermb", shippermb);
        sr.putParam("consigneecompany", consigneecompany.trim());
        sr.putParam("consignee", consignee.trim());
        sr.putParam("consigneetel", consigneetel);
        sr.putParam("consigneemb", consigneemb);
        sr.putParam("product", product);
        sr.putParam("qty", qty);
        sr.putParam("packages", packages);
        sr.putParam("weight", weight);
        sr.putParam("volumn", volumn);
        sr.putParam("acctrans", acctrans);
        sr.putParam("accsafe", accsafe);
        sr.putParam("accsend", accsend);
        sr.putParam("acczz", acczz);
        sr.putParam("accfetch", accfetch);
        sr.putParam("accdaishou", accdaishou);
        sr.putParam("accdaidian", accdaidian);
        sr.putParam("accnow", accnow);
        sr.putParam("accarrived", accarrived);
        sr.putParam("accback", accback);
        sr.putParam("accmonth", accmonth);
        sr.putParam("acchuokuankou", acchuokuankou);
        sr.putParam("acchuikou", acchuikou);
        sr.putParam("acctype", acctype);
        sr.putParam("isdupproduct", isdupproduct);
        sr.putParam("yewuyuan", yewuyuan);
        sr.putParam("createby", createby);
        // An empty state is sent as "0". The remainqty rule below reads getState() rather than
        // this defaulted value.
        sr.putParam("state", TextUtils.isEmpty(state) ? "0" : state);
        sr.putParam("remark", remark);
        sr.putParam("transneed", transneed);
        sr.putParam("webid", webid);
        sr.putParam("accdeclare", accdeclare);
        sr.putParam("accsaferate", accsaferate);
        sr.putParam("address", address);
        sr.putParam("ismodify", pIsModify + "");
        sr.putParam("billtype", billtype);
        sr.putParam("localremark", localremark);
        sr.putParam("accpackage", accpackage);
        sr.putParam("accfactduantu", accfactduantu);
        sr.putParam("billsendtype", billsendtype);
        sr.putParam("sxf", sxf);

        //保存二次提货地址
        sr.putParam("saddr", saddr);
        sr.putParam("fapiaono", fapiaono);
        sr.putParam("xfqiantiao", xfqiantiao);
        sr.putParam("hkyifan", hkyifan);
        // dfyifan is only sent with its value when the konghuo setting is "1"; otherwise the
        // server always receives "0".
        sr.putParam("dfyifan", arg.getKonghuo().equals("1") ? dfyifan : "0");
        sr.putParam("wprice", wprice);
        sr.putParam("vprice", vprice);
        //提货车号和提货司机
        sr.putParam("fetchvehicleno", fetchvehicleno);
        sr.putParam("fetchchauffer", fetchchauffer);
        sr.putParam("acccc", acccc);
        sr.putParam("acczx", acczx);
        sr.putParam("line", line);
        sr.putParam("bdqita", bdqita);
        sr.putParam("bdqitaremark", bdqitaremark);
        sr.putParam("accbaoguan", accbaoguan);
        sr.putParam("acctax", acctax);
        sr.putParam("weight_c", weight_c);
        sr.putParam("volumn_c", volumn_c);
        sr.putParam("accsend_c", accsend_c);
        sr.putParam("outacc_c", outacc_c);

        sr.putParam("bankcode", bankcode);
        sr.putParam("bankname", bankname);
        sr.putParam("bankman", bankman);
        sr.putParam("vipno", vipno);
        sr.putParam("shipperId", shipperId);
        // The server keys differ from the field names here: province goes out as "sheng" and
        // county as "area".
        sr.putParam("sheng", province);
        sr.putParam("city", city);
        sr.putParam("area", county);
        sr.putParam("town", town);
        sr.putParam("lng", lng);
        sr.putParam("lat", lat);
        sr.putParam("accjincang", accjincang);
        sr.putParam("isagent", isagent);
        sr.putParam("dfweifu", dfweifu);
        sr.putParam("qtyprice", qtyprice);
        sr.putParam("productstr", productstr);
        sr.putParam("packagestr", packagestr);
        sr.putParam("qtystr", qtystr);
        sr.putParam("weightstr", weightstr);
        sr.putParam("volumnstr", volumnstr);
        sr.putParam("accdeclarestr", accdeclarestr);
        sr.putParam("accsafestr", accsafestr);
        sr.putParam("wpricestr", wpricestr);
        sr.putParam("vpricestr", vpricestr);
        sr.putParam("acctransstr", acctransstr);
        sr.putParam("qtypricestr", qtypricestr);

        //规格
        sr.putParam("guigestr", guigestr);
        sr.putParam("guige", guige);

        if (AppSettings.getInstance().companyId.equals("85147")) {
            //是否外发另外公司
            sr.putParam("isOutAnother", isOutAnother);
            //到达中心客服组
            sr.putParam("zxgroup", zxgroup);
        }
        // Feedback dimensions are sent only for the T9 and C9 editions. Empty single values become
        // "0", but the per-item "str" lists are sent as they are.
        if (MenuManager.edition == InputMode.T9 || MenuManager.edition == InputMode.C9) {
            //以下是反馈
            sr.putParam("singlelengthstr", singlelengthstr);
            sr.putParam("singlewiththstr", singlewiththstr);
            sr.putParam("singlehighthstr", singlehighthstr);
            sr.putParam("singleweightstr", singleweightstr);
            sr.putParam("singleVolumnstr", singleVolumnstr);
            sr.putParam("singlelength", TextUtils.isEmpty(singlelength) ? "0" : singlelength);
            sr.putParam("singlewithth", TextUtils.isEmpty(singlewithth) ? "0" : singlewithth);
            sr.putParam("singlehighth", TextUtils.isEmpty(singlehighth) ? "0" : singlehighth);
            sr.putParam("singleweight", TextUtils.isEmpty(singleweight) ? "0" : singleweight);
            sr.putParam("singleVolumn", TextUtils.isEmpty(singleVolumn) ? "0" : singleVolumn);
            //支付方式
            sr.putParam("paytype", paytype);
        }
        if (MenuManager.edition == InputMode.BS) {
            sr.putParam("cangwei", cangwei);
            sr.putParam("cangweistr", cangweistr);
            sr.putParam("kdunit", kdunit);
            //修改注释
            sr.putParam("modifyremark", modifyremark);
        }
        sr.putParam("consigneeidno", consigneeidno);
        sr.putParam("orderno", orderno);
        sr.putParam("devicestate", devicestate);
        // shipperno is sent for the BS edition, or for any edition once the current user's version
        // is above 0.
        if (MenuManager.edition == InputMode.BS || AppSettings.getInstance().getCurrentUser().getVersion() > 0) {
            sr.putParam("shipperno", shipperno);
        }
        if (MenuManager.getInstance().isEnputplus) {
            sr.putParam("ewebid", getEwebid());
        }

        //状态为2时剩余件数传0
        if (getState().equals("2")) {
            sr.putParam("remainqty", "0");
        } else {
            if (AppSettings.getInstance().companyId.equals("62671")) {
                sr.putParam("remainqty", "0");
            } else {
                sr.putParam("remainqty", remainqty);
            }
        }

        if (AppSettings.getInstance().companyId.equals("65766")) {
            sr.putParam("accoutbz", esitefc);
            sr.putParam("esitefc", esitefc);
        } else if (AppSettings.getInstance().companyId.equals("73788")) {
            sr.putParam("accoutbz", esitefc);
            sr.putParam("esitefc", esitefc);
        }

        if (MenuManager.edition == InputMode.BS) {
            sr.putParam("acchuikou_xf", TextUtils.isEmpty(acchuikou_xf) ? "0" : acchuikou_xf);
            sr.putParam("acchuikou_qf", TextUtils.isEmpty(acchuikou_qf) ? "0" : acchuikou_qf);
            sr.putParam("acczz_xf", TextUtils.isEmpty(acczz_xf) ? "0" : acczz_xf);
            sr.putParam("acczz_qf", TextUtils.isEmpty(acczz_qf) ? "0" : acczz_qf);
            sr.putParam("isnoprinthuikou", isnoprinthuikou);
            // Any failure while deriving billnonum is swallowed, and then billnonum is simply left
            // out of the request.
            try {
                int billnostyle = arg.getBillnostyle();
                // Only bill number styles 2, 3, 4 and 9 carry a number segment. It is the
                // second-to-last "-" part, so "A-123-01" gives "123", and a bill number with fewer
                // than three parts sends no billnonum.
                if (billnostyle == 2 || billnostyle == 3 || billnostyle == 4 || billnostyle == 9) {
                    String[] ary = getBillno().split("-");
                    if (ary.length > 2) {
                        sr.putParam("billnonum", ary[ary.length - 2]);
                    }
                }
            } catch (Exception ignored) {
            }
            sr.putParam("kdunit", kdunit);
            sr.putParam("cangwei", cangwei);
            sr.putParam("dailibsite", dailibsite);
        }
        // When this setting is on, the four huikou/zz split fees are sent in any edition, with
        // empty values defaulting to "0".
        if (arg.getIsEnableAcczzAndAcchuikou() == 1) {
            sr.putParam("acchuikou_xf", TextUtils.isEmpty(acchuikou_xf) ? "0" : acchuikou_xf);
            sr.putParam("acchuikou_qf", TextUtils.isEmpty(acchuikou_qf) ? "0" : acchuikou_qf);
            sr.putParam("acczz_xf", TextUtils.isEmpty(acczz_xf) ? "0" : acczz_xf);
            sr.putParam("acczz_qf", TextUtils.isEmpty(acczz_qf) ? "0" : acczz_qf);
        }
        // Inbound warehouse income is sent only when it holds a value other than "0"; otherwise
        // the key is absent from the request.
        if (!TextUtils.isEmpty(accsrjincang) && !accsrjincang.equals("0")) {
            sr.putParam("accsrjincang", accsrjincang);
        }
        if (!devicestate.equals("0")) {
            sr.putParam("devicestate", devicestate);
        }
        // Automatic write-off is requested only when check-in business is enabled and the user
        // also holds the app_5801 permission; otherwise no autohx key is sent.
        if (arg.getCheckInBusiness().equals("1")) {
            if (AppSettings.getInstance().hasPermission("app_5801")) {
                sr.putParam("autohx", "1");
            }
        }
        if (arg.getIsopendx() == 1) {
            sr.putParam("isdx", isdx);
            sr.putParam("dxcnt", dxcnt);
            sr.putParam("dxacctype", dxacctype);
        }
        // The freight ratio and discount go out only together, and only for a non-zero ratio; the
        // discount then defaults to "0" when empty.
        if (!TextUtils.isEmpty(acctransbili) && !acctransbili.equals("0")) {
            sr.putParam("acctransbili", acctransbili);
            sr.putParam("acctransdiscount", TextUtils.isEmpty(acctransdiscount) ? "0" : acctransdiscount);
        }

        //该公司走这个存储
        if (AppSettings.getInstance().companyId.equals("82431")) {
            sr.setProc("USP_ADD_TYD_AUTO_APP_V3_DZ");
            sr.putParam("acccreateby", TextUtils.isEmpty(acccreateby) ? "0" : acccreateby);
            sr.putParam("acccreateby_c", TextUtils.isEmpty(acccreateby_c) ? "0" : acccreateby_c);
            sr.putParam("accchauffer_c", TextUtils.isEmpty(accchauffer_c) ? "0" : accchauffer_c);
            sr.putParam("accoper_pt", TextUtils.isEmpty(accoper_pt) ? "0" : accoper_pt);
            sr.putParam("acctrans_fh", TextUtils.isEmpty(acctrans_fh) ? "0" : acctrans_fh);
        }

        // Company 80499 also uses V3_DZ and always sends taketype. Other companies send taketype
        // only in the BS edition.
        if (AppSettings.getInstance().companyId.equals("80499")) {
            sr.setProc("USP_ADD_TYD_AUTO_APP_V3_DZ");
            sr.putParam("taketype", TextUtils.isEmpty(taketype) ? "" : taketype);
        } else {
            if (MenuManager.edition == InputMode.BS) {
                sr.putParam("taketype", TextUtils.isEmpty(taketype) ? "" : taketype);
            }
        }
        if (MenuManager.edition == InputMode.BS) {
            sr.putParam("sendkm", TextUtils.isEmpty(sendkm) ? "0" : sendkm);
        }

        if (AppSettings.getInstance().companyId.equals("82635")) {
            sr.putParam("outcygs", outcygs);
            sr.putParam("outcompanyid", outcompanyid);
        } else if (AppSettings.getInstance().companyId.equals("81786")) {
            sr.putParam("outcygs", outcygs);
            sr.putParam("outcompanyid", outcompanyid);
        }

        if (TextUtils.equals("70210", AppSettings.getInstance().companyId)) {
            sr.putParam("acczhidan", acczhidan);
        }
        // This check reads edition for F9 but currentEdition for F9BS.
        if (MenuManager.edition == InputMode.F9 || MenuManager.currentEdition == InputMode.F9BS) {
            sr.putParam("lsname", getLsname());
        }

        if (MenuManager.edition == InputMode.BS) {
            if (TextUtils.equals("76929", AppSettings.getInstance().companyId)) {
                sr.putParam("modifycenten", modifycenten);
                sr.putParam("modifyxm", modifyxm);
            }
        }
        if (AppSettings.getInstance().companyId.equals("81587")) {
            sr.putParam("accluodi", TextUtils.isEmpty(accluodi) ? "0" : accluodi);
        }
        // prep_id is sent as ksbq_id only for this company, and only when billtype is "0"; the
        // default billtype "1" never sends it.
        if (AppSettings.getInstance().companyId.equals("92811")) {
            sr.putParam("carfollowman", carfollowman);
            sr.putParam("carfollowtel", carfollowtel);
            if (TextUtils.equals(billtype,"0")) {
                sr.putParam("ksbq_id",""+prep_id);
            }
        }



        return sr;
    }

    /**
     * 按件走多品名叠加
     */
    public void adapterKz(String bytype, ArrayList<DuoPinMing> list, ServiceRequest2 sendApp) {
        // A null or non-numeric value in any row throws here and is silently ignored. Because
        // parsing comes before putParam and the setter, that total is then left unchanged in both
        // places.
        try{
            // Empty per-row quantities count as 0, so rows with qtys "2", "" and "3" give qty "5".
            if(bytype.equals("件数")){
                int qty=0;
                for (int i = 0; i < list.size(); i++) {
                    qty+=Integer.parseInt(list.get(i).getQty().equals("")?"0":list.get(i).getQty());
                }
                sendApp.putParam("qty_18",""+qty);
                setQty(""+qty);
            }
            // The remaining quantity is copied from the current qty rather than summed from the
            // rows.
            if(bytype.equals("剩余件数")){
                sendApp.putParam("remainqty_19",getQty());
                setRemainqty(""+getQty());
            }
            // Decimal totals are written with Java's double formatting, so rows "1" and "2" give
            // "3.0" and not "3".
            if(bytype.equals("运费")){
                double acctrans=0;
                for (int i = 0; i < list.size(); i++) {
                    acctrans+=Double.parseDouble(list.get(i).getAcctrans().equals("")?"0":list.get(i).getAcctrans());
                }
                sendApp.putParam("acctrans_23",""+acctrans);
                setAcctrans(""+acctrans);
            }
            if(bytype.equals("保费")){
                double accsafe=0;
                for (int i = 0; i < list.size(); i++) {
                    accsafe+=Double.parseDouble(list.get(i).getAccsafe().equals("")?"0":list.get(i).getAccsafe());
                }
                sendApp.putParam("accsafe_24",""+accsafe);
                setAccsafe(""+accsafe);
            }
            if(bytype.equals("声明价值")){
                double accdeclare=0;
                for (int i = 0; i < list.size(); i++) {
                    accdeclare+=Double.parseDouble(list.get(i).getAccdeclare().equals("")?"0":list.get(i).getAccdeclare());
                }
                sendApp.putParam("accdeclare",""+accdeclare);
                setAccdeclare(""+accdeclare);
            }
            if(bytype.equals("重量")){
                double weight=0;
                for (int i = 0; i < list.size(); i++) {
                    weight+=Double.parseDouble(list.get(i).getWeight().equals("")?"0":list.get(i).getWeight());
                }
                sendApp.putParam("weight_21",""+weight);
                setWeight(""+weight);
            }
            if(bytype.equals("体积")){
                double volumn=0;
                for (int i = 0; i < list.size(); i++) {
                    volumn+=Double.parseDouble(list.get(i).getVolumn().equals("")?"0":list.get(i).getVolumn());
                }
                sendApp.putParam("volumn_22",""+volumn);
                setVolumn(""+volumn);
            }
        }catch (Exception ex){

        }
    }

    /**
     * Adds rows 1 onward to the values already held here, so row 0 is taken to be already
     * reflected in these fields. Calling this twice counts those rows twice.
     */
    public void adapterKzAdd(ArrayList<DuoPinMing> list) {
        // The totals are updated in a fixed order (qty, freight, insurance, declared value,
        // weight, volume). A parse failure part way through keeps the totals already updated and
        // skips the rest.
        try{
            int qty=0;
            for (int i = 1; i < list.size(); i++) {
                qty+=Integer.parseInt(list.get(i).getQty().equals("")?"0":list.get(i).getQty());
            }
            // Example: stored qty "2" with row qtys "2", "3" and "4" gives 2 + 3 + 4 = "9"; row 0
            // is not added again.
            setQty(""+(qty+Integer.parseInt(getQty().equals("")?"0":getQty())));

            double acctrans=0;
            for (int i = 1; i < list.size(); i++) {
                acctrans+=Double.parseDouble(list.get(i).getAcctrans().equals("")?"0":list.get(i).getAcctrans());
            }
            setAcctrans(""+(acctrans+Double.parseDouble(getAcctrans().equals("")?"0":getAcctrans())));

            double accsafe=0;
            for (int i = 1; i < list.size(); i++) {
                accsafe+=Double.parseDouble(list.get(i).getAccsafe().equals("")?"0":list.get(i).getAccsafe());
            }
            setAccsafe(""+(accsafe+Double.parseDouble(getAccsafe().equals("")?"0":getAccsafe())));

            double accdeclare=0;
            for (int i = 1; i < list.size(); i++) {
                accdeclare+=Double.parseDouble(list.get(i).getAccdeclare().equals("")?"0":list.get(i).getAccdeclare());
            }
            setAccdeclare(""+(accdeclare+Double.parseDouble(getAccdeclare().equals("")?"0":getAccdeclare())));

            double weight=0;
            for (int i = 1; i < list.size(); i++) {
                weight+=Double.parseDouble(list.get(i).getWeight().equals("")?"0":list.get(i).getWeight());
            }
            setWeight(""+(weight+Double.parseDouble(getWeight().equals("")?"0":getWeight())));

            double volumn=0;
            for (int i = 1; i < list.size(); i++) {
                volumn+=Double.parseDouble(list.get(i).getVolumn().equals("")?"0":list.get(i).getVolumn());
            }
            setVolumn(""+(volumn+Double.parseDouble(getVolumn().equals("")?"0":getVolumn())));
        }catch (Exception ex){

        }
    }
}
