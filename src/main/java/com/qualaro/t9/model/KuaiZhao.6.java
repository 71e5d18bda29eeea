package com.qualaro.t9.model;

import android.text.TextUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Holds the fields of one waybill form and turns them into a submit request. Every field starts as
 * "" or a numeric "0", so the defaults alone never hand a null to the trim() calls or the empty
 * checks in ToSubmitXML.
 */
public class KuaiZhao extends BaseModel {

    private String unit = "";

    private String billno = "";

    private String billdate = "";

    private String bsite = "";

    private String esite = "";

    private String middlesite = "";

    /**
     * This preset text, like those on transneed and billsendtype, is sent unchanged unless a
     * caller sets another value.
     */
    private String okprocess = "自提";

    private String backqty = "";

    private String shipper = "";

    private String shipperId = "";

    private String shippertel = "";

    private String shippermb = "";

    private String consignee = "";

    private String consigneetel = "";

    private String consigneemb = "";

    /**
     * 收货人的身份证号码
     */
    private String consigneeidno = "";

    private String address = "";

    private String product = "";

    private String packages = "";

    private String createby = "";

    private String webid = "";

    private String acctype = "";

    private String bankcode = "";

    private String saddr = "";

    /**
     * Amount and measure fields start at "0", so an untouched form submits zero rather than an
     * empty value.
     */
    private String acctrans = "0";

    private String weight = "0";

    private String volumn = "0";

    private String qty = "0";

    private String accdaishou = "0";

    private String bankname = "";

    private String bankman = "";

    private String xfqiantiao = "";

    private String yewuyuan = "";

    private String qtyprice = "";

    private String ewebid = "";

    private String acchuikou_xf = "";

    private String acchuikou_qf = "";

    private String acczz_xf = "";

    private String acczz_qf = "";

    private String acchuikou_yf = "";

    private String acchuikou_wf = "";

    private String acczz_wf = "";

    private String acczz_yf = "";

    //件重
    private String singleweight = "";

    //规格
    private String guige = "";

    private String shipperno = "";


    /*********************字符串********************************/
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

    private String singleweightstr = "";
    //仓位
    private String cangweistr = "";

    private String guigestr = "";  //规格字符串

    private String volumninfostr = "";

    private String weightinfostr = "";

    private String addr = "";

    private String accnow = "0";

    private String accarrived = "0";

    private String accback = "0";

    private String accmonth = "0";

    private String acchuokuankou = "0";

    private String accsaferate = "0";

    private String acchuikou = "0";

    private String accfactduantu = "0";

    private String acccc = "0";

    private String accbaoguan = "0";

    private String accfetch = "0";

    private String acczx = "0";

    private String acczz = "0";

    private String accdaidian = "0";

    private String sxf = "0";

    private String acctax = "0";
    /**
     * 进仓收入
     */
    private String accsrjincang = "0";

    private String accdeclare = "0";

    private String accsafe = "0";

    private String accsend = "0";

    private String accpackage = "0";

    private String dfyifan = "0";

    private String dfweifu = "0";

    private String transneed = "公路快运";

    private String hkyifan = "0";

    private String remark = "";

    private String province = "";

    private String city = "";

    private String town = "";

    private String vipno = "";

    private String acctotal = "";

    private String shippercompany = "";

    private String consigneecompany = "";

    private String isdupproduct = "0";

    private String localremark = "";

    private String billsendtype = "专线";

    private String fapiaono = "";

    private String wprice = "0";

    private String vprice = "0";

    private String fetchvehicleno = "";

    private String fetchchauffer = "";

    private String line = "";

    private String bdqita = "0";

    private String bdqitaremark = "";

    private String weight_c = "0";

    private String volumn_c = "0";

    private String accsend_c = "0";

    private String outacc_c = "0";

    private String paytype = "";

    private String modifyremark = "";

    private String cangwei = "";

    private String volumninfo = "";

    private String weightinfo = "";

    private String acctransbili = "";

    private String acctransdiscount = "";

    private String location = "";

    private String shippername = "";

    private String sendkm = "";

    private String lhno = "";

    private String modifyxm = "";

    private String modifycenten = "";

    private String saddress = "";

    private String stown = "";

    private String sarea = "";

    private String scity = "";

    private String ssheng = "";

    private String area = "";

    private String accsafeout = "";

    private String acccreateby = "";
    private String accoper_pt = "";
    private String accchauffer_c = "";
    private String acctrans_fh = "";
    private String acccreateby_c = "";

    /**
     * Builds the parameters for the USP_ADD_TYD_SUBMIT_APP_V3 request; itype is passed through
     * unchanged. Which keys appear depends on MenuManager.edition and AppSettings.companyId, so
     * the request shape differs by edition and company.
     */
    public ServiceRequest2 ToSubmitXML(String itype) {
        // A logged-in user is required: username, site and webid are read from it, and outside the
        // BS edition so is the mobile number. A null user throws here.
        User user = AppSettings.getInstance().getCurrentUser();
        ServiceRequest2 params = new ServiceRequest2("USP_ADD_TYD_SUBMIT_APP_V3");
        params.putParam("unit", unit);
        params.putParam("billno", billno);
        params.putParam("billdate", billdate);
        params.putParam("bsite", bsite);
        params.putParam("esite", esite);
        params.putParam("middlesite", middlesite);
        params.putParam("okprocess", okprocess);
        params.putParam("backqty", backqty);

        // Only company and person names are trimmed; phone, mobile and address values are sent
        // exactly as entered.
        params.putParam("shippercompany", shippercompany.trim());
        params.putParam("shipper", shipper.trim());
        params.putParam("shippertel", shippertel);
        params.putParam("shippermb", shippermb);

        params.putParam("consigneecompany", consigneecompany.trim());
        params.putParam("consignee", consignee.trim());
        params.putParam("consigneetel", consigneetel);
        params.putParam("consigneemb", consigneemb);



        params.putParam("product", product);
        // Empty numeric values are replaced with "0" so the procedure always receives a
        // number-shaped string. For example qty "" is sent as "0", while qty "3" is sent as "3".
        // Null also becomes "0", since TextUtils.isEmpty treats null as empty.
        params.putParam("qty", TextUtils.isEmpty(qty)?"0":qty);
        // The request key is "package" while the field is packages.
        params.putParam("package", packages);
        params.putParam("weight", TextUtils.isEmpty(weight) ? "0" : weight);
        params.putParam("volumn", TextUtils.isEmpty(volumn) ? "0" : volumn);
        params.putParam("acctrans", TextUtils.isEmpty(acctrans) ? "0" : acctrans);
        params.putParam("accsafe", TextUtils.isEmpty(accsafe) ? "0" : accsafe);
        params.putParam("accsend", TextUtils.isEmpty(accsend) ? "0" : accsend);
        params.putParam("acczz", TextUtils.isEmpty(acczz) ? "0" : acczz);
        params.putParam("accfetch", TextUtils.isEmpty(accfetch) ? "0" : accfetch);
        params.putParam("accdaishou", TextUtils.isEmpty(accdaishou) ? "0" : accdaishou);
        params.putParam("accdaidian", TextUtils.isEmpty(accdaidian) ? "0" : accdaidian);
        params.putParam("accnow", TextUtils.isEmpty(accnow) ? "0" : accnow);
        params.putParam("accarrived", TextUtils.isEmpty(accarrived) ? "0" : accarrived);
        params.putParam("accback", TextUtils.isEmpty(accback) ? "0" : accback);
        params.putParam("accmonth", TextUtils.isEmpty(accmonth) ? "0" : accmonth);
        params.putParam("acchuokuankou", TextUtils.isEmpty(acchuokuankou) ? "0" : acchuokuankou);
        params.putParam("acchuikou", TextUtils.isEmpty(acchuikou) ? "0" : acchuikou);
        params.putParam("acctype", acctype);
        params.putParam("isdupproduct", isdupproduct);
        params.putParam("yewuyuan", yewuyuan);
        params.putParam("createby", createby);
        params.putParam("remark", remark);
        params.putParam("transneed", transneed);
        params.putParam("webid", webid);
        params.putParam("remark", remark);
        params.putParam("accdeclare", TextUtils.isEmpty(accdeclare) ? "0" : accdeclare);
        params.putParam("accsaferate", TextUtils.isEmpty(accsaferate) ? "0" : accsaferate);
        params.putParam("localremark", localremark);
        params.putParam("accpackage", TextUtils.isEmpty(accpackage) ? "0" : accpackage);
        params.putParam("accfactduantu", TextUtils.isEmpty(accfactduantu) ? "0" : accfactduantu);
        params.putParam("billsendtype", billsendtype);
        params.putParam("sxf", TextUtils.isEmpty(sxf) ? "0" : sxf);
        params.putParam("fapiaono", fapiaono);
        params.putParam("xfqiantiao", xfqiantiao);
        // These values skip the empty-to-"0" step and are sent as stored, so an empty value
        // reaches the request as an empty string.
        params.putParam("hkyifan", hkyifan);
        params.putParam("dfyifan", dfyifan);
        params.putParam("wprice", wprice);
        params.putParam("vprice", vprice);
        params.putParam("fetchvehicleno", fetchvehicleno);
        params.putParam("fetchchauffer", fetchchauffer);
        params.putParam("acccc", TextUtils.isEmpty(acccc) ? "0" : acccc);
        params.putParam("acczx", TextUtils.isEmpty(acczx) ? "0" : acczx);
        params.putParam("line", line);
        params.putParam("bdqita", bdqita);
        params.putParam("bdqitaremark", bdqitaremark);
        params.putParam("accbaoguan", TextUtils.isEmpty(accbaoguan) ? "0" : accbaoguan);
        params.putParam("acctax", TextUtils.isEmpty(acctax) ? "0" : acctax);
        params.putParam("weight_c", TextUtils.isEmpty(weight_c) ? "0" : weight_c);
        params.putParam("volumn_c", TextUtils.isEmpty(volumn_c) ? "0" : volumn_c);
        params.putParam("accsend_c", TextUtils.isEmpty(accsend_c) ? "0" : accsend_c);
        params.putParam("outacc_c", TextUtils.isEmpty(outacc_c) ? "0" : outacc_c);
        params.putParam("vipno", vipno);
        params.putParam("bankcode", bankcode);
        params.putParam("bankname", bankname);
        params.putParam("bankman", bankman);
        // The str fields are sent verbatim with no substitution, even when empty.
        params.putParam("productstr", productstr);
        params.putParam("packagestr", packagestr);
        params.putParam("qtystr", qtystr);
        params.putParam("weightstr", weightstr);
        params.putParam("volumnstr", volumnstr);
        params.putParam("accdeclarestr", accdeclarestr);
        params.putParam("accsafestr", accsafestr);
        params.putParam("wpricestr", wpricestr);
        params.putParam("vpricestr", vpricestr);
        params.putParam("acctransstr", acctransstr);
        params.putParam("accsafeout", TextUtils.isEmpty(accsafeout) ? "0" : accsafeout);
        // Operator and modifier names come from the current user, not from the form, so the same
        // model submitted by another user records that user.
        params.putParam("modifiedman", user.getUsername());
        params.putParam("shipperId", shipperId);
        params.putParam("qtyprice", TextUtils.isEmpty(qtyprice) ? "0" : qtyprice);
        params.putParam("qtypricestr", qtypricestr);
        params.putParam("dfweifu", dfweifu);
        params.putParam("modifycenten", modifycenten);
        params.putParam("modifyxm", modifyxm);
        params.putParam("modifyremark", modifyremark);
        params.putParam("opersite", user.getBSite());
        params.putParam("operwebid", user.getWebid());
        params.putParam("operman", user.getUsername());
        params.putParam("itype", itype);
        params.putParam("guige", guige);
        params.putParam("guigeStr", guigestr);
        // The key differs from the field name here, as it does for province ("sheng") and guigestr
        // ("guigeStr"). The procedure sees the key, not the field name.
        params.putParam("consigneecid", consigneeidno);
        params.putParam("sendkm", TextUtils.isEmpty(sendkm) ? "0" : sendkm);
        params.putParam("shippername", shippername);
        params.putParam("shipperno", shipperno);
        params.putParam("sheng", province);
        params.putParam("city", city);
        params.putParam("area", area);
        params.putParam("town", town);
        params.putParam("addr", addr);
        params.putParam("address", address);
        params.putParam("ssheng", ssheng);
        params.putParam("scity", scity);
        params.putParam("sarea", sarea);
        params.putParam("stown", stown);
        params.putParam("saddress", saddress);
        params.putParam("saddr", saddr);
        params.putParam("accsrjincang", TextUtils.isEmpty(accsrjincang) ? "0" : accsrjincang);
        // Warehouse-entry income is always tied to the operator's own site.
        params.putParam("accsrjincangsite", user.getBSite());
        // The BS edition sends cangwei, weight and volume info, singleweight and the _xf/_qf fee
        // splits. Other editions send paytype, lhno, ewebid, the _yf/_wf splits and the operator's
        // mobile instead. A field added to only one branch is never sent by the other edition.
        if (MenuManager.edition == InputMode.BS) {
            params.putParam("acctotal", acctotal);
            params.putParam("cangwei", cangwei);
            params.putParam("cangweistr", cangweistr);
            params.putParam("weightinfo", weightinfo);
            params.putParam("volumninfo", volumninfo);
            params.putParam("weightinfostr", weightinfostr);
            params.putParam("volumninfostr", volumninfostr);
            params.putParam("singleweight", TextUtils.isEmpty(singleweight) ? "0" : singleweight);
            params.putParam("singleweightstr", singleweightstr);

            params.putParam("acczz_xf", TextUtils.isEmpty(acczz_xf) ? "0" : acczz_xf);
            params.putParam("acczz_qf", TextUtils.isEmpty(acczz_qf) ? "0" : acczz_qf);
            params.putParam("acchuikou_xf", TextUtils.isEmpty(acchuikou_xf) ? "0" : acchuikou_xf);
            params.putParam("acchuikou_qf", TextUtils.isEmpty(acchuikou_qf) ? "0" : acchuikou_qf);

        } else {
            params.putParam("paytype", paytype);
            params.putParam("lhno", lhno);
            params.putParam("ewebid", ewebid);
            params.putParam("acctransbili", TextUtils.isEmpty(acctransbili) ? "0" : acctransbili);
            params.putParam("acctransdiscount", TextUtils.isEmpty(acctransdiscount) ? "0" : acctransdiscount);
            params.putParam("acczz_yf", TextUtils.isEmpty(acczz_yf) ? "0" : acczz_yf);
            params.putParam("acczz_wf", TextUtils.isEmpty(acczz_wf) ? "0" : acczz_wf);
            params.putParam("acchuikou_yf", TextUtils.isEmpty(acchuikou_yf) ? "0" : acchuikou_yf);
            params.putParam("acchuikou_wf", TextUtils.isEmpty(acchuikou_wf) ? "0" : acchuikou_wf);
            params.putParam("location", location);
            params.putParam("opermb", user.getMb());
        }
        AppSettings.getInstance();
        // These company-specific fees are sent only when companyId equals "82431". For every other
        // company the keys are left out entirely rather than sent as "0". companyId must not be
        // null here, because equals is called on it.
        if(AppSettings.companyId.equals("82431")){
            //该公司特有费用
            params.putParam("acccreateby", TextUtils.isEmpty(acccreateby) ? "0" : acccreateby);
            params.putParam("acccreateby_c", TextUtils.isEmpty(acccreateby_c) ? "0" : acccreateby_c);
            params.putParam("accchauffer_c", TextUtils.isEmpty(accchauffer_c) ? "0" : accchauffer_c);
            params.putParam("accoper_pt", TextUtils.isEmpty(accoper_pt) ? "0" : accoper_pt);
            params.putParam("acctrans_fh", TextUtils.isEmpty(acctrans_fh) ? "0" : acctrans_fh);
        }
        return params;
    }
}
