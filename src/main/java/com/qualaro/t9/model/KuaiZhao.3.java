package com.qualaro.t9.model;

import android.text.TextUtils;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;
import java.util.ArrayList;

public class KuaiZhao extends BaseModel {

    /**
     * These request values are held on this class rather than read through getters. Their defaults
     * are what KZtoMap and KZtoMapChange2 send unless the fields are changed.
     */
    private String accsrjincang = "0";
    private String ismodify = "0";
    private String billtype = "1";
    private String localremark = "";
    private String billsendtype = "专线"; //运单送货方式
    private String fapiaono = "";     //发票
    private String fetchvehicleno = "";//提货车辆
    private String fetchchauffer = "";//提货司机
    private String bdqita = "0";
    private String bdqitaremark = "";
    private String outacc_c = "0";
    private String inonevehicleflag = "";
    private String devicestate = "0";//是否扫描过


    /**
     * 当前单 --> Map
     *
     * @param list 品名集合
     * @return 请求参数
     */
    public ServiceRequest2 KZtoMap(ArrayList<DuoPinMing> list) {
        // Builds the request for a new waybill. Keys that sit inside a company, customer or
        // edition check are sent only when that check passes. Every other key is always put.
        ServiceRequest2 map = new ServiceRequest2("USP_ADD_TYD_AUTO_APP_V3_2");
        map.putParam("unit_1", getUnit());
        map.putParam("billno_2", getBillno());
        String customid = AppSettings.getInstance().getCurrentUser().getCustomId();
        // For this customer, billdate_3 is not put here. The date comes only from set62047.
        if (customid.equals("62047")) {
            set62047(map);
        } else
            map.putParam("billdate_3", getBilldate());
        map.putParam("bsite_4", getBsite());
        map.putParam("esite_5", getEsite());

        map.putParam("middlesite_6", getMiddlesite());
        map.putParam("okprocess_7", getOkprocess());//是否签收
        map.putParam("backqty_8", getBackqty());//是否返单
        map.putParam("shippercompany_9", getShippercompany());
        map.putParam("shipper_10", getShipper());
        map.putParam("shippertel_11", getShippertel());
        map.putParam("shippermb_12", getShippermb());
        map.putParam("consigneecompany_13", getConsigneecompany());
        map.putParam("consignee_14", getConsignee());
        map.putParam("consigneetel_15", getConsigneetel());
        map.putParam("consigneemb_16", getConsigneemb());

        // ----------- 多品名传值 --------------------------
        map.putParam("product_17", getProduct());
        // With one or more product rows, the item quantities and fees come from adapterKz instead
        // of the header fields. The single-product keys below are then not put by this method.
        if (list.size() > 0) {
            adapterKz("件数", list, map);
            adapterKz("重量", list, map);
            adapterKz("体积", list, map);
            adapterKz("保费", list, map);
            adapterKz("声明价值", list, map);
            adapterKz("运费", list, map);
        } else {
            // Concatenating with "" makes the quantity a string. Unlike the other amounts, no "0"
            // default applies here.
            map.putParam("qty_18", "" + getQty());
            // Empty values are sent as "0"
            map.putParam("weight_21", TextUtils.isEmpty(getWeight()) ? "0" : getWeight());
            map.putParam("volumn_22", TextUtils.isEmpty(getVolumn()) ? "0" : getVolumn());
            map.putParam("acctrans_23", TextUtils.isEmpty(getAcctrans()) ? "0" : getAcctrans());
            map.putParam("accsafe_24", TextUtils.isEmpty(getAccsafe()) ? "0" : getAccsafe());
            map.putParam("accdeclare", TextUtils.isEmpty(getAccdeclare()) ? "0" : getAccdeclare());
        }

        if (getState().equals("2") || AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            map.putParam("remainqty_19", "0");
        } else {
            if (list.size() > 0) {
                adapterKz("剩余件数", list, map);
            } else {
                map.putParam("remainqty_19", getRemainqty());
            }
        }
        // ----------- 多品名传值 End ----------------------

        map.putParam("package_20", getPackages());
        map.putParam("accsend_25", TextUtils.isEmpty(getAccsend()) ? "0" : getAccsend());
        map.putParam("acczz_26", TextUtils.isEmpty(getAcczz()) ? "0" : getAcczz());
        map.putParam("accfetch_27", TextUtils.isEmpty(getAccfetch()) ? "0" : getAccfetch());
        map.putParam("accdaishou_28", TextUtils.isEmpty(getAccdaishou()) ? "0" : getAccdaishou());
        map.putParam("accdaidian_29", TextUtils.isEmpty(getAccdaidian()) ? "0" : getAccdaidian());
        map.putParam("accnow_30", TextUtils.isEmpty(getAccnow()) ? "0" : getAccnow());
        map.putParam("accarrived_31", TextUtils.isEmpty(getAccarrived()) ? "0" : getAccarrived());
        map.putParam("accback_32", TextUtils.isEmpty(getAccback()) ? "0" : getAccback());
        map.putParam("accmonth_33", TextUtils.isEmpty(getAccmonth()) ? "0" : getAccmonth());
        map.putParam("acchuokuankou_34", TextUtils.isEmpty(getAcchuokuankou()) ? "0" : getAcchuokuankou());
        map.putParam("acchuikou_35", TextUtils.isEmpty(getAcchuikou()) ? "0" : getAcchuikou());

        map.putParam("acctype_36", getAcctype());
        map.putParam("isdupproduct_37", getIsdupproduct());
        map.putParam("yewuyuan_38", getYewuyuan());
        map.putParam("createby_39", getCreateby());

        // Customer 62671 always sends state "2", whatever getState() holds.
        if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            map.putParam("state_78", "2");
        } else {
            map.putParam("state_78", getState());
        }

        map.putParam("remark_79", getRemark());
        map.putParam("transneed_80", getTransneed());
        map.putParam("webid_81", getWebid());
        map.putParam("accsaferate", TextUtils.isEmpty(getAccsaferate()) ? "0" : getAccsaferate());
        map.putParam("address", getAddress());
        map.putParam("ismodify", ismodify);
        map.putParam("billtype", billtype);
        map.putParam("localremark", localremark);
        map.putParam("accpackage", TextUtils.isEmpty(getAccpackage()) ? "0" : getAccpackage());//包装费
        map.putParam("accfactduantu", TextUtils.isEmpty(getAccfactduantu()) ? "0" : getAccfactduantu());//实装短途
        map.putParam("billsendtype", billsendtype);//运单送货方式
        // 上传手续费
        map.putParam("sxf", TextUtils.isEmpty(getSxf()) ? "0" : getSxf());
        // A null pickup address is sent as an empty string, not as null.
        map.putParam("saddr", getSaddr() == null ? "" : getSaddr());
        map.putParam("fapiaono", fapiaono);
        map.putParam("xfqiantiao", getXfqiantiao());
        map.putParam("hkyifan", TextUtils.isEmpty(getHkyifan()) ? "0" : getHkyifan());
        map.putParam("dfyifan", TextUtils.isEmpty(getDfyifan()) ? "0" : getDfyifan());
        map.putParam("wprice", TextUtils.isEmpty(getWprice()) ? "0" : getWprice());
        map.putParam("vprice", TextUtils.isEmpty(getVprice()) ? "0" : getVprice());
        map.putParam("fetchvehicleno", fetchvehicleno);
        map.putParam("fetchchauffer", fetchchauffer);
        map.putParam("acccc", TextUtils.isEmpty(getAcccc()) ? "0" : getAcccc());
        map.putParam("acczx", TextUtils.isEmpty(getAcczx()) ? "0" : getAcczx());
        map.putParam("line", getLine());
        map.putParam("bdqita", bdqita);
        map.putParam("bdqitaremark", bdqitaremark);
        map.putParam("accbaoguan", TextUtils.isEmpty(getAccbaoguan()) ? "0" : getAccbaoguan());
        map.putParam("acctax", TextUtils.isEmpty(getAcctax()) ? "0" : getAcctax());
        map.putParam("weight_c", TextUtils.isEmpty(getWeight_c()) ? "0" : getWeight_c());
        map.putParam("volumn_c", TextUtils.isEmpty(getVolumn_c()) ? "0" : getVolumn_c());
        map.putParam("accsend_c", TextUtils.isEmpty(getAccsend_c()) ? "0" : getAccsend_c());
        map.putParam("outacc_c", TextUtils.isEmpty(outacc_c) ? "0" : outacc_c);
        map.putParam("bankcode", getBankcode());
        map.putParam("bankname", getBankname());
        map.putParam("bankman", getBankman());
        map.putParam("vipno", getVipno());
        map.putParam("sheng", getProvince());
        map.putParam("city", getCity());
        map.putParam("area", getCounty());
        map.putParam("town", getTown());
        map.putParam("lat", getLat());
        map.putParam("lng", getLng());
        // Here only an exact empty string becomes "0". Other values go as returned.
        map.putParam("accjincang", getAccjincang().equals("") ? "0" : getAccjincang());

        // Customer 62671 is always sent as an agent bill.
        if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            map.putParam("isagent", "1");
        } else {
            map.putParam("isagent", getIsagent());
        }
        map.putParam("shipperId", getShipperId());

        map.putParam("dfweifu", getDfweifu());

        // Only company 53673 sends the three site ratios.
        if (AppSettings.getInstance().companyId.equals("53673")) {
            map.putParam("bsiteratio", getBsiteRatio());
            map.putParam("middlesiteratio", getMiddlesiteRatio());
            map.putParam("esiteratio", getEsiteRatio());
        }
        map.putParam("productstr", getProductstr());
        map.putParam("packagestr", getPackagestr());
        map.putParam("qtystr", getQtystr());
        map.putParam("weightstr", getWeightstr());
        map.putParam("volumnstr", getVolumnstr());
        map.putParam("accdeclarestr", getAccdeclarestr());
        map.putParam("accsafestr", getAccsafestr());
        map.putParam("wpricestr", getWpricestr());
        map.putParam("vpricestr", getVpricestr());
        map.putParam("acctransstr", getAcctransstr());
        map.putParam("qtypricestr", getQtypricestr());
        map.putParam("qtyprice", TextUtils.isEmpty(getQtyprice()) ? "0" : getQtyprice());
        // ewebid is put only while MenuManager is enabled.
        if (MenuManager.getInstance().enabled)
            map.putParam("ewebid", getEwebid());

        // accoutbz and esitefc are sent only for companies 65766 and 73788.
        if (AppSettings.getInstance().companyId.equals("65766") || AppSettings.getInstance().companyId.equals("73788")) {
            map.putParam("accoutbz", getAccoutbz());
            map.putParam("esitefc", getEsitefc());
        }

        if (AppSettings.getInstance().companyId.equals("56942")) {
            map.putParam("accsrjincang", accsrjincang);
        }

        // The split hui-kou and transfer fees, and billnonum, are sent only in the BS edition.
        if (MenuManager.edition == InputMode.BS) {
            map.putParam("acchuikou_xf", TextUtils.isEmpty(getAcchuikou_xf()) ? "0" : getAcchuikou_xf());
            map.putParam("acchuikou_qf", TextUtils.isEmpty(getAcchuikou_qf()) ? "0" : getAcchuikou_qf());
            map.putParam("acczz_xf", TextUtils.isEmpty(getAcczz_xf()) ? "0" : getAcczz_xf());
            map.putParam("acczz_qf", TextUtils.isEmpty(getAcczz_qf()) ? "0" : getAcczz_qf());
            // billnonum is the part between the first and second "-" of the bill number. For
            // example, "A-123" gives "123" and "A-12-3" gives "12". A bill number with no "-"
            // throws inside this block, and the exception is swallowed. In that case billnonum is
            // simply left out. The same happens to any other exception here.
            try {
                // 单号格式含 "-" 时上传其后的序号部分
                int billnostyle = AppSettings.getInstance().argConfig.getBillnostyle();
                // Only bill number styles 2, 3, 4 and 9 send billnonum. Other styles never do.
                if (billnostyle == 2 || billnostyle == 3 || billnostyle == 4 || billnostyle == 9)
                    map.putParam("billnonum", getBillno().split("-")[1]);
            } catch (Exception e) {
            }
        }

        // 身份证号码
        map.putParam("consigneeidno", getConsigneeidno());
        map.putParam("orderno", getOrderno());

        // 支付方式
        if (MenuManager.edition == InputMode.T9 || MenuManager.edition == InputMode.C9) {
            map.putParam("paytype", getPaytype());
        }
        // 是否扫描
        if (!devicestate.equals("0")) {
            map.putParam("devicestate", getDevicestate());
        }

        // lsname is sent only in the F9 edition.
        if (MenuManager.edition == InputMode.F9) {
            map.putParam("lsname", getLsname());
        }

        // 代理点
        if (AppSettings.getInstance().companyId.equals("76209")) {
            map.putParam("dailibsite", getDailibsite());
        }


        // The JSON is logged before autohx is added. The logged text never shows autohx, even when
        // it is sent.
        AppLog.debug("<--->---<--->", map.buildJson());

        // Nothing catches an exception from PrintDPM here, so it reaches the caller and no request
        // is returned. KZtoMapChange2 swallows the same failure.
        PrintDPM(list);

        // autohx needs both the check-in config "1" and permission app_5801. If either is missing,
        // the key is not put.
        if (AppSettings.getInstance().argConfig.getCheckInBusiness().equals("1") && AppSettings.getInstance().hasPermission("app_5801")) {
            map.putParam("autohx", "1");
        }
        return map;
    }

    // ---- 修改同步 ---- //

    /**
     * 单据信息  --->  Map (多品名, 修改)
     *
     * @param ltPDAs 品名集合(多品名)
     */
    public ServiceRequest2 KZtoMapChange2(ArrayList<DuoPinMing> ltPDAs) {
        // Builds the request for changing an existing waybill. It uses the same header keys as
        // KZtoMap and adds modifyremark, modifiedman and inonevehicleflag. It does not put ewebid,
        // billnonum, devicestate, autohx, consigneeidno, orderno or the BS-only _xf/_qf fees.
        ServiceRequest2 map = new ServiceRequest2("USP_ADD_TYD_MODIFIED_Ex_APP_V3");
        map.putParam("unit_1", getUnit());
        map.putParam("billno_2", getBillno());
        String customid = AppSettings.getInstance().getCurrentUser().getCustomId();
        if (customid.equals("62047")) {
            set62047(map);
        } else
            map.putParam("billdate_3", getBilldate());
        map.putParam("bsite_4", getBsite());
        map.putParam("esite_5", getEsite());

        map.putParam("middlesite_6", getMiddlesite());
        map.putParam("okprocess_7", getOkprocess());//是否签收
        map.putParam("backqty_8", getBackqty());//是否返单
        map.putParam("shippercompany_9", getShippercompany());
        map.putParam("shipper_10", getShipper());
        map.putParam("shippertel_11", getShippertel());
        map.putParam("shippermb_12", getShippermb());
        map.putParam("consigneecompany_13", getConsigneecompany());
        map.putParam("consignee_14", getConsignee());
        map.putParam("consigneetel_15", getConsigneetel());
        map.putParam("consigneemb_16", getConsigneemb());

        // ----------- 多品名传值 --------------------------
        map.putParam("product_17", getProduct());
        if (ltPDAs.size() > 0) {
            adapterKz("件数", ltPDAs, map);
            adapterKz("重量", ltPDAs, map);
            adapterKz("体积", ltPDAs, map);
            adapterKz("保费", ltPDAs, map);
            adapterKz("声明价值", ltPDAs, map);
            adapterKz("运费", ltPDAs, map);
        } else {
            // Empty values are sent as "0"
            map.putParam("qty_18", TextUtils.isEmpty(getQty()) ? "0" : getQty());
            map.putParam("weight_21", TextUtils.isEmpty(getWeight()) ? "0" : getWeight());
            map.putParam("volumn_22", TextUtils.isEmpty(getVolumn()) ? "0" : getVolumn());
            map.putParam("acctrans_23", TextUtils.isEmpty(getAcctrans()) ? "0" : getAcctrans());
            map.putParam("accsafe_24", TextUtils.isEmpty(getAccsafe()) ? "0" : getAccsafe());
            map.putParam("accdeclare", TextUtils.isEmpty(getAccdeclare()) ? "0" : getAccdeclare());
        }

        // This path tests companyId for 62671. The add path tests the current user's custom id
        // instead. Both force state "2" by the user's custom id.
        if (getState().equals("2") || AppSettings.getInstance().companyId.equals("62671")) {
            map.putParam("remainqty_19", "0");
        } else {
            if (ltPDAs.size() > 0) {
                adapterKz("剩余件数", ltPDAs, map);
            } else {
                map.putParam("remainqty_19", getRemainqty());
            }
        }
        // ----------- 多品名传值 End ----------------------

        map.putParam("package_20", getPackages());
        map.putParam("accsend_25", TextUtils.isEmpty(getAccsend()) ? "0" : getAccsend());
        map.putParam("acczz_26", TextUtils.isEmpty(getAcczz()) ? "0" : getAcczz());
        map.putParam("accfetch_27", TextUtils.isEmpty(getAccfetch()) ? "0" : getAccfetch());
        map.putParam("accdaishou_28", TextUtils.isEmpty(getAccdaishou()) ? "0" : getAccdaishou());
        map.putParam("accdaidian_29", TextUtils.isEmpty(getAccdaidian()) ? "0" : getAccdaidian());
        map.putParam("accnow_30", TextUtils.isEmpty(getAccnow()) ? "0" : getAccnow());
        map.putParam("accarrived_31", TextUtils.isEmpty(getAccarrived()) ? "0" : getAccarrived());
        map.putParam("accback_32", TextUtils.isEmpty(getAccback()) ? "0" : getAccback());
        map.putParam("accmonth_33", TextUtils.isEmpty(getAccmonth()) ? "0" : getAccmonth());
        map.putParam("acchuokuankou_34", TextUtils.isEmpty(getAcchuokuankou()) ? "0" : getAcchuokuankou());
        map.putParam("acchuikou_35", TextUtils.isEmpty(getAcchuikou()) ? "0" : getAcchuikou());

        map.putParam("acctype_36", getAcctype());
        map.putParam("isdupproduct_37", getIsdupproduct());
        map.putParam("yewuyuan_38", getYewuyuan());
        map.putParam("createby_39", getCreateby());

        if (getState().equals("2") || AppSettings.getInstance().companyId.equals("62671")) {
            map.putParam("remainqty_19", "0");
        } else {
            if (ltPDAs.size() > 0) {
                adapterKz("剩余件数", ltPDAs, map);
            } else {
                map.putParam("remainqty_19", getRemainqty());
            }
        }

        if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            map.putParam("state_78", "2");
        } else {
            map.putParam("state_78", getState());
        }

        map.putParam("remark_79", getRemark());
        map.putParam("transneed_80", getTransneed());
        map.putParam("webid_81", getWebid());
        map.putParam("accsaferate", TextUtils.isEmpty(getAccsaferate()) ? "0" : getAccsaferate());
        map.putParam("address", getAddress());
        map.putParam("ismodify", ismodify);
        map.putParam("billtype", billtype);
        map.putParam("localremark", localremark);
        map.putParam("accpackage", TextUtils.isEmpty(getAccpackage()) ? "0" : getAccpackage());//包装费
        map.putParam("accfactduantu", TextUtils.isEmpty(getAccfactduantu()) ? "0" : getAccfactduantu());//实装短途
        map.putParam("billsendtype", billsendtype);//运单送货方式
        // 上传手续费
        map.putParam("sxf", TextUtils.isEmpty(getSxf()) ? "0" : getSxf());
        map.putParam("saddr", getSaddr() == null ? "" : getSaddr());
        map.putParam("fapiaono", fapiaono);
        map.putParam("xfqiantiao", getXfqiantiao());
        map.putParam("hkyifan", TextUtils.isEmpty(getHkyifan()) ? "0" : getHkyifan());
        map.putParam("dfyifan", TextUtils.isEmpty(getDfyifan()) ? "0" : getDfyifan());
        map.putParam("wprice", TextUtils.isEmpty(getWprice()) ? "0" : getWprice());
        map.putParam("vprice", TextUtils.isEmpty(getVprice()) ? "0" : getVprice());
        map.putParam("fetchvehicleno", fetchvehicleno);
        map.putParam("fetchchauffer", fetchchauffer);
        map.putParam("acccc", TextUtils.isEmpty(getAcccc()) ? "0" : getAcccc());
        map.putParam("acczx", TextUtils.isEmpty(getAcczx()) ? "0" : getAcczx());
        map.putParam("line", getLine());
        // An empty bdqita becomes "0" in this path. The add path sends the field as it is.
        map.putParam("bdqita", TextUtils.isEmpty(bdqita) ? "0" : bdqita);
        map.putParam("bdqitaremark", bdqitaremark);
        map.putParam("accbaoguan", TextUtils.isEmpty(getAccbaoguan()) ? "0" : getAccbaoguan());
        map.putParam("acctax", TextUtils.isEmpty(getAcctax()) ? "0" : getAcctax());
        map.putParam("weight_c", TextUtils.isEmpty(getWeight_c()) ? "0" : getWeight_c());
        map.putParam("volumn_c", TextUtils.isEmpty(getVolumn_c()) ? "0" : getVolumn_c());
        map.putParam("accsend_c", TextUtils.isEmpty(getAccsend_c()) ? "0" : getAccsend_c());
        map.putParam("outacc_c", TextUtils.isEmpty(outacc_c) ? "0" : outacc_c);
        map.putParam("bankcode", getBankcode());
        map.putParam("bankname", getBankname());
        map.putParam("bankman", getBankman());
        map.putParam("vipno", getVipno());
        map.putParam("sheng", getProvince());
        map.putParam("city", getCity());
        map.putParam("area", getCounty());
        map.putParam("town", getTown());
        map.putParam("lat", getLat());
        map.putParam("lng", getLng());
        map.putParam("accjincang", TextUtils.isEmpty(getAccjincang()) ? "0" : getAccjincang());

        if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            map.putParam("isagent", "1");
        } else {
            map.putParam("isagent", getIsagent());
        }
        map.putParam("shipperId", getShipperId());

        // Here an empty dfweifu is sent as "0". The add path sends it unchanged.
        map.putParam("dfweifu", TextUtils.isEmpty(getDfweifu()) ? "0" : getDfweifu());


        if (AppSettings.getInstance().companyId.equals("53673")) {
            map.putParam("bsiteratio", getBsiteRatio());
            map.putParam("middlesiteratio", getMiddlesiteRatio());
            map.putParam("esiteratio", getEsiteRatio());
        }


        if (AppSettings.getInstance().companyId.equals("65766") || AppSettings.getInstance().companyId.equals("73788")) {
            map.putParam("accoutbz", getAccoutbz());
            map.putParam("esitefc", getEsitefc());
        }

        if (AppSettings.getInstance().companyId.equals("56942")) {
            // Only company 56942 sends accsrjincang. In this path an empty value becomes "0".
            map.putParam("accsrjincang", TextUtils.isEmpty(accsrjincang) ? "0" : accsrjincang);
        }
        // 修改说明
        map.putParam("modifyremark", getModifyremark());
        map.putParam("modifiedman", getModifiedman());

        map.putParam("productstr", getProductstr());
        map.putParam("packagestr", getPackagestr());
        map.putParam("qtystr", getQtystr());
        map.putParam("weightstr", getWeightstr());
        map.putParam("volumnstr", getVolumnstr());
        map.putParam("accdeclarestr", getAccdeclarestr());
        map.putParam("accsafestr", getAccsafestr());
        map.putParam("wpricestr", getWpricestr());
        map.putParam("vpricestr", getVpricestr());
        map.putParam("acctransstr", getAcctransstr());
        map.putParam("qtypricestr", getQtypricestr());
        map.putParam("qtyprice", TextUtils.isEmpty(getQtyprice()) ? "0" : getQtyprice());

        if (MenuManager.edition == InputMode.T9 || MenuManager.edition == InputMode.C9) {
            map.putParam("paytype", getPaytype());
        }

        if (MenuManager.edition == InputMode.F9) {
            map.putParam("lsname", getLsname());
        }

        // With the default "" the flag is never sent. It goes out only after being set to a
        // non-empty value.
        if (!TextUtils.isEmpty(inonevehicleflag)) {
            map.putParam("inonevehicleflag", inonevehicleflag);
        }
        // The JSON is built before PrintDPM runs and is logged afterwards. The log therefore shows
        // the request as it was before printing.
        String data = map.buildJson();

        // Print failures are ignored here, so the request is still returned when PrintDPM throws.
        try {
            PrintDPM(ltPDAs);
        } catch (Exception ignored) {
        }

        AppLog.debug("<--->---<--->", data);
        return map;
    }

}
