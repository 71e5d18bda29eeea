package com.qualaro.t9.model;

import android.text.TextUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Waybill values kept as strings. Amounts, weights and counts start as "0" and text fields start
 * as "". ToBackUpXML and ToFCDXML turn these values into two different service requests.
 */
public class KuaiZhao extends BaseModel {
	private String unit = "";
	/** 单号 */
	private String billno = "";
	/** 运单时间 */
	private String billdate = "";
	/** 起始网点 */
	private String bsite = "";
	/** 目的网点 */
	private String esite = "";
	/** 中转网点 */
	private String middlesite = "";
	/**
	 * Defaults such as "自提" here, and for transneed, billsendtype and billtype, are sent as they
	 * are unless they are changed first.
	 */
	private String okprocess = "自提";
	private String backqty = "";
	/** 发站名称 */
	private String shipper = "";
	/** 发站id */
	private String shipperId = "";
	/** 发站电话 */
	private String shippertel = "";
	/** 发站手机 */
	private String shippermb = "";
	/** 到站联系人 */
	private String consignee = "";
	/** 到站电话 */
	private String consigneetel = "";
	/** 到站手机 */
	private String consigneemb = "";
	/** 到站身份证号 */
	private String consigneeidno = "";
	/** 到站地址 */
	private String address = "";
	/** 名称 */
	private String product = "";
	/**
	 * Starts as "0", not "", so the qty fallback in ToBackUpXML does not apply to a fresh object.
	 */
	private String remainqty = "0";
	/** 包装 */
	private String packages = "";
	/** 录单人 */
	private String createby = "";
	private String webid = "";
	private String state = "";
	private String acctype = "";
	/** 货款银行编号 */
	private String bankcode = "";
	private String saddr = "";
	/** 运费结算 */
	private String acctrans = "0";
	/** 货物重量 */
	private String weight = "0";
	/** 货物体积 */
	private String volumn = "0";
	/** 件数 */
	private String qty = "0";
	/** 货款代收 */
	private String accdaishou = "0";
	private String bankname = "";
	/** 货款银行开户名 */
	private String bankman = "";
	private String xfqiantiao = "";
	private String yewuyuan = "";
	private String qtyprice = "";
	private String acchuikou_xf = "";
	private String acchuikou_qf = "";
	private String acczz_xf = "";
	private String acczz_qf = "";
	/**
	 * 单件长
	 */
	private String singlelength = "";
	/**
	 * 单件宽
	 */
	private String singlewithth = "";
	/**
	 * 单件高
	 */
	private String singlehighth = "";
	/**
	 * 单件重
	 */
	private String singleweight = "";
	/**
	 * 单件体
	 */
	private String singleVolumn = "";
	/**
	 * 规格尺寸
	 */
	private String guige = "";

	private String shipperno = "";

	/**
	 * 名称标识组
	 */
	private String productstr = "";
	/**
	 * 名称标识组
	 */
	private String packagestr = "";
	/**
	 * 名称标识组
	 */
	private String qtystr = "";
	/**
	 * 名称标识组
	 */
	private String weightstr = "";
	/**
	 * 名称标识组
	 */
	private String volumnstr = "";
	/**
	 * 名称标识组
	 */
	private String accdeclarestr = "";
	/**
	 * 名称标识组
	 */
	private String accsafestr = "";
	/**
	 * 名称标识组
	 */
	private String wpricestr = "";
	/**
	 * 名称标识组
	 */
	private String vpricestr = "";
	/**
	 * 名称标识组
	 */
	private String acctransstr = "";
	/**
	 * 名称标识组
	 */
	private String qtypricestr = "";
	/**
	 * 名称标识组
	 */
	private String singlelengthstr = "";
	/**
	 * 名称标识组
	 */
	private String singlewiththstr = "";
	/**
	 * 名称标识组
	 */
	private String singlehighthstr = "";
	/**
	 * 名称标识组
	 */
	private String singleweightstr = "";
	/**
	 * 名称标识组
	 */
	private String singleVolumnstr = "";
	/**
	 * 仓位标识组
	 */
	private String cangweistr = "";
	/**
	 * 规格尺寸标识组
	 */
	private String guigestr = "";
	private String accnow = "0";
	private String accarrived = "0";
	private String accback = "0";
	/**
	 * 月结费用
	 */
	private String accmonth = "0";
	/**
	 * 货款代扣
	 */
	private String acchuokuankou = "0";
	/**
	 * 保险费
	 */
	private String accsaferate = "0";
	private String acchuikou = "0";
	private String accfactduantu = "0";
	private String acccc = "0";
	/**
	 * 报关费
	 */
	private String accbaoguan = "0";
	/**
	 * 提货费
	 */
	private String accfetch = "0";
	/**
	 * 装卸费
	 */
	private String acczx = "0";
	/**
	 * 转寄费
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
	/**
	 * 代扣税费
	 */
	private String acctax = "0";
	/**
	 * 进仓费
	 */
	private String accsrjincang = "0";
	/**
	 * 进仓费
	 */
	private String accjincang = "0";
	private String accdeclare = "0";
	/**
	 * 保价费
	 */
	private String accsafe = "0";
	private String accsend = "0";
	/**
	 * 包装费
	 */
	private String accpackage = "0";
	/**
	 * 代发异返
	 */
	private String dfyifan = "0";
	/**
	 * 代发尾付
	 */
	private String dfweifu = "0";
	/**
	 * 运费需求 运费需求：公路快运、专车等
	 */
	private String transneed = "公路快运";
	/**
	 * 回扣异返
	 */
	private String hkyifan = "0";
	/**
	 * 备注
	 */
	private String remark = "";

	/**
	 * 省
	 */
	private String province = "";
	/**
	 * 市
	 */
	private String city = "";
	/**
	 * 区
	 */
	private String county = "";
	/**
	 * 镇
	 */
	private String town = "";
	/**
	 * 经度
	 */
	private String lng = "";
	/**
	 * 纬度
	 */
	private String lat = "";

	/**
	 * 会员卡号
	 */
	private String vipno = "";

	private String shippercompany = "";
	private String consigneecompany = "";
	private String isdupproduct = "0";
	private String billtype = "1";
	/**
	 * 本地备注
	 */
	private String localremark = "";
	private String billsendtype = "专线";
	/**
	 * 发票号
	 */
	private String fapiaono = "";
	/**
	 * 标准重价格
	 */
	private String wprice = "0";
	/**
	 * 标准体积价格
	 */
	private String vprice = "0";
	/**
	 * 提货车牌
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
	 * 报底单补偿
	 */
	private String bdqita = "0";
	/**
	 * 报底单补偿备注
	 */
	private String bdqitaremark = "";
	/**
	 * 补加重量
	 */
	private String weight_c = "0";
	/**
	 * 补加体积
	 */
	private String volumn_c = "0";
	/**
	 * 补加运费
	 */
	private String accsend_c = "0";
	/**
	 * 补加出仓费
	 */
	private String outacc_c = "0";
	/** 付款方式 */
	private String paytype = "";
	private String inonevehicleflag = "";
	private String modifyremark = "";
	/**
	 * 是否为平台单据
	 */
	private String isagent = "0";
	private String isdx = "";
	/**
	 * 单位
	 */
	private String kdunit = "";
	/**
	 * 仓位
	 */
	private String cangwei = "";
	private String esitefc = "0";
	private String dxacctype = "";
	private String dxcnt = "";
	/**
	 * 不打印回扣
	 */
	private String isnoprinthuikou = "0";

	/**
	 * Builds the USP_ADD_OFFLINE_TYD_APP_V3 request from this waybill. Every field is sent
	 * unconditionally, and modifyFlag is passed through unchanged as ismodify. Optional numeric
	 * fields that are empty get "0" (or qty for remainqty). The only key left to configuration is
	 * the dfyifan amount.
	 */
	public ServiceRequest2 ToBackUpXML(String modifyFlag) {
		Arg arg = AppSettings.getInstance().argConfig;

		ServiceRequest2 msg = new ServiceRequest2("USP_ADD_OFFLINE_TYD_APP_V3");
		msg.putParam("unit", unit);
		msg.putParam("billno", billno);
		msg.putParam("billdate", billdate);
		msg.putParam("bsite", bsite);
		msg.putParam("esite", esite);
		msg.putParam("middlesite", middlesite);
		msg.putParam("okprocess", okprocess);
		msg.putParam("backqty", backqty);
		msg.putParam("shippercompany", shippercompany.trim());
		msg.putParam("shipper", shipper.trim());
		msg.putParam("shippertel", shippertel);
		msg.putParam("shippermb", shippermb);
		msg.putParam("consigneecompany", consigneecompany.trim());
		msg.putParam("consignee", consignee);
		msg.putParam("consigneetel", consigneetel);
		msg.putParam("consigneemb", consigneemb);
		msg.putParam("product", product);
		msg.putParam("qty", qty);
		msg.putParam("packages", packages);
		msg.putParam("weight", weight);
		msg.putParam("volumn", volumn);
		msg.putParam("acctrans", acctrans);
		msg.putParam("accsafe", accsafe);
		msg.putParam("accsend", accsend);
		msg.putParam("acczz", acczz);
		msg.putParam("accfetch", accfetch);
		msg.putParam("accdaishou", accdaishou);
		msg.putParam("accdaidian", accdaidian);
		msg.putParam("accnow", accnow);
		msg.putParam("accarrived", accarrived);
		msg.putParam("accback", accback);
		msg.putParam("accmonth", accmonth);
		msg.putParam("acchuokuankou", acchuokuankou);
		msg.putParam("acchuikou", acchuikou);
		msg.putParam("acctype", acctype);
		msg.putParam("isdupproduct", isdupproduct);
		msg.putParam("yewuyuan", yewuyuan);
		msg.putParam("createby", createby);
		// An empty state is sent as "0".
		msg.putParam("state", TextUtils.isEmpty(state) ? "0" : state);
		msg.putParam("remark", remark);
		msg.putParam("transneed", transneed);
		msg.putParam("webid", webid);
		msg.putParam("accdeclare", accdeclare);
		msg.putParam("accsaferate", accsaferate);
		msg.putParam("address", address);
		msg.putParam("ismodify", modifyFlag);
		msg.putParam("billtype", billtype);
		msg.putParam("localremark", localremark);
		msg.putParam("accpackage", accpackage);
		msg.putParam("accfactduantu", accfactduantu);
		msg.putParam("billsendtype", billsendtype);
		msg.putParam("sxf", sxf);
		msg.putParam("saddr", saddr);
		msg.putParam("fapiaono", fapiaono);
		msg.putParam("xfqiantiao", xfqiantiao);
		msg.putParam("hkyifan", hkyifan);
		// dfyifan is sent as stored only when the konghuo setting is "1". With any other setting
		// "0" is sent and the stored amount is not passed on.
		msg.putParam("dfyifan", arg.getKonghuo().equals("1") ? dfyifan : "0");
		msg.putParam("wprice", wprice);
		msg.putParam("vprice", vprice);
		msg.putParam("fetchvehicleno", fetchvehicleno);
		msg.putParam("fetchchauffer", fetchchauffer);
		msg.putParam("acccc", acccc);
		msg.putParam("acczx", acczx);
		msg.putParam("line", line);
		msg.putParam("bdqita", bdqita);
		msg.putParam("bdqitaremark", bdqitaremark);
		msg.putParam("accbaoguan", accbaoguan);
		msg.putParam("acctax", acctax);
		msg.putParam("weight_c", weight_c);
		msg.putParam("volumn_c", volumn_c);
		msg.putParam("accsend_c", accsend_c);
		msg.putParam("outacc_c", outacc_c);
		msg.putParam("bankcode", bankcode);
		msg.putParam("bankname", bankname);
		msg.putParam("bankman", bankman);
		msg.putParam("vipno", vipno);
		msg.putParam("shipperId", shipperId);
		// 省
		msg.putParam("sheng", province);
		// 市
		msg.putParam("city", city);
		// 区
		msg.putParam("area", county);
		// 镇
		msg.putParam("town", town);
		// 经度
		msg.putParam("lng", lng);
		// 纬度
		msg.putParam("lat", lat);
		// 送货进仓费
		msg.putParam("accjincang", accjincang);
		msg.putParam("isagent", isagent);
		// 代返尾付
		msg.putParam("dfweifu", dfweifu);
		msg.putParam("qtyprice", qtyprice);

		msg.putParam("productstr", productstr);
		msg.putParam("packagestr", packagestr);
		msg.putParam("qtystr", qtystr);
		msg.putParam("weightstr", weightstr);
		msg.putParam("volumnstr", volumnstr);
		msg.putParam("accdeclarestr", accdeclarestr);
		msg.putParam("accsafestr", accsafestr);
		msg.putParam("wpricestr", wpricestr);
		msg.putParam("vpricestr", vpricestr);
		msg.putParam("acctransstr", acctransstr);
		msg.putParam("qtypricestr", qtypricestr);
		msg.putParam("guigestr", guigestr);
		msg.putParam("guige", guige);
		msg.putParam("singlelengthstr", singlelengthstr);
		msg.putParam("singlewiththstr", singlewiththstr);
		msg.putParam("singlehighthstr", singlehighthstr);
		msg.putParam("singleweightstr", singleweightstr);
		msg.putParam("singleVolumnstr", singleVolumnstr);

		// Empty single-piece values are sent as "0", so the request always carries a number string
		// here and never "".
		msg.putParam("singlelength", TextUtils.isEmpty(singlelength) ? "0" : singlelength);
		msg.putParam("singlewithth", TextUtils.isEmpty(singlewithth) ? "0" : singlewithth);
		msg.putParam("singlehighth", TextUtils.isEmpty(singlehighth) ? "0" : singlehighth);
		msg.putParam("singleweight", TextUtils.isEmpty(singleweight) ? "0" : singleweight);
		msg.putParam("singleVolumn", TextUtils.isEmpty(singleVolumn) ? "0" : singleVolumn);

		msg.putParam("paytype", paytype);
		msg.putParam("cangwei", cangwei);
		msg.putParam("cangweistr", cangweistr);
		msg.putParam("kdunit", kdunit);

		msg.putParam("consigneeidno", consigneeidno);
		msg.putParam("shipperno", shipperno);
		// An empty remainqty falls back to qty, so qty "5" with remainqty "" sends "5". The field
		// starts as "0", so the fallback applies only after it has been set to empty.
		msg.putParam("remainqty", TextUtils.isEmpty(remainqty) ? qty : remainqty);
		msg.putParam("acchuikou_xf", TextUtils.isEmpty(acchuikou_xf) ? "0" : acchuikou_xf);
		msg.putParam("acchuikou_qf", TextUtils.isEmpty(acchuikou_qf) ? "0" : acchuikou_qf);
		msg.putParam("acczz_xf", TextUtils.isEmpty(acczz_xf) ? "0" : acczz_xf);
		msg.putParam("acczz_qf", TextUtils.isEmpty(acczz_qf) ? "0" : acczz_qf);
		msg.putParam("kdunit", kdunit);
		msg.putParam("cangwei", cangwei);
		msg.putParam("cangweistr", cangweistr);
		msg.putParam("accsrjincang", accsrjincang);
		return msg;
	}

	/**
	 * Builds the USP_ADD_TYD_MODIFIED_Ex_APP_V3_1 request. The common fields are sent first. After
	 * that, several keys are added only for certain editions, company ids, user versions or
	 * settings, so the key set differs between installations.
	 */
	public ServiceRequest2 ToFCDXML(int modifyStatus) {
		Arg arg = AppSettings.getInstance().argConfig;
		ServiceRequest2 msg = new ServiceRequest2("USP_ADD_TYD_MODIFIED_Ex_APP_V3_1");
		msg.putParam("unit", unit);
		msg.putParam("billno", billno);
		msg.putParam("billdate", billdate);
		msg.putParam("bsite", bsite);
		msg.putParam("esite", esite);
		msg.putParam("middlesite", middlesite);
		msg.putParam("okprocess", okprocess);
		msg.putParam("backqty", backqty);
		msg.putParam("shippercompany", shippercompany.trim());
		msg.putParam("shipper", shipper.trim());
		msg.putParam("shippertel", shippertel);
		msg.putParam("shippermb", shippermb);
		msg.putParam("consigneecompany", consigneecompany.trim());
		// consignee is trimmed here as well. ToBackUpXML trims only shipper and the two company
		// names.
		msg.putParam("consignee", consignee.trim());
		msg.putParam("consigneetel", consigneetel);
		msg.putParam("consigneemb", consigneemb);
		msg.putParam("product", product);
		msg.putParam("qty", qty);
		msg.putParam("packages", packages);
		msg.putParam("weight", weight);
		msg.putParam("volumn", volumn);
		msg.putParam("acctrans", acctrans);
		msg.putParam("accsafe", accsafe);
		msg.putParam("accsend", accsend);
		msg.putParam("acczz", acczz);
		msg.putParam("accfetch", accfetch);
		msg.putParam("accdaishou", accdaishou);
		msg.putParam("accdaidian", accdaidian);
		msg.putParam("accnow", accnow);
		msg.putParam("accarrived", accarrived);
		msg.putParam("accback", accback);
		msg.putParam("accmonth", accmonth);
		msg.putParam("acchuokuankou", acchuokuankou);
		msg.putParam("acchuikou", acchuikou);
		msg.putParam("acctype", acctype);
		msg.putParam("isdupproduct", isdupproduct);
		msg.putParam("yewuyuan", yewuyuan);
		msg.putParam("createby", createby);
		msg.putParam("remark", remark);
		msg.putParam("transneed", transneed);
		msg.putParam("webid", webid);
		msg.putParam("accdeclare", accdeclare);
		msg.putParam("accsaferate", accsaferate);
		msg.putParam("address", address);
		// modifyStatus is sent as its decimal text, so 2 becomes "2".
		msg.putParam("ismodify", modifyStatus + "");
		msg.putParam("billtype", billtype);
		msg.putParam("localremark", localremark);
		msg.putParam("accpackage", accpackage);
		msg.putParam("accfactduantu", accfactduantu);
		msg.putParam("billsendtype", billsendtype);
		msg.putParam("sxf", sxf);
		msg.putParam("saddr", saddr);
		msg.putParam("fapiaono", fapiaono);
		msg.putParam("xfqiantiao", xfqiantiao);
		msg.putParam("hkyifan", hkyifan);
		msg.putParam("dfyifan", arg.getKonghuo().equals("1") ? dfyifan : "0");
		msg.putParam("wprice", wprice);
		msg.putParam("vprice", vprice);
		msg.putParam("fetchvehicleno", fetchvehicleno);
		msg.putParam("fetchchauffer", fetchchauffer);
		msg.putParam("acccc", acccc);
		msg.putParam("acczx", acczx);
		msg.putParam("line", line);
		msg.putParam("bdqita", bdqita);
		msg.putParam("bdqitaremark", bdqitaremark);
		msg.putParam("accbaoguan", accbaoguan);
		msg.putParam("acctax", acctax);
		msg.putParam("weight_c", weight_c);
		msg.putParam("volumn_c", volumn_c);
		msg.putParam("accsend_c", accsend_c);
		msg.putParam("outacc_c", outacc_c);
		msg.putParam("bankcode", bankcode);
		msg.putParam("bankname", bankname);
		msg.putParam("bankman", bankman);
		msg.putParam("vipno", vipno);
		msg.putParam("shipperId", shipperId);
		msg.putParam("sheng", province);
		msg.putParam("city", city);
		msg.putParam("area", county);
		msg.putParam("town", town);
		msg.putParam("lng", lng);
		msg.putParam("lat", lat);
		msg.putParam("accjincang", accjincang);
		msg.putParam("isagent", isagent);
		// 代返尾付
		msg.putParam("dfweifu", dfweifu);
		msg.putParam("qtyprice", qtyprice);

		msg.putParam("productstr", productstr);
		msg.putParam("packagestr", packagestr);
		msg.putParam("qtystr", qtystr);
		msg.putParam("weightstr", weightstr);
		msg.putParam("volumnstr", volumnstr);
		msg.putParam("accdeclarestr", accdeclarestr);
		msg.putParam("accsafestr", accsafestr);
		msg.putParam("wpricestr", wpricestr);
		msg.putParam("vpricestr", vpricestr);
		msg.putParam("acctransstr", acctransstr);
		msg.putParam("qtypricestr", qtypricestr);
		msg.putParam("guigestr", guigestr);
		msg.putParam("guige", guige);
		// Single-piece dimensions, their group strings and paytype are sent only in the T9 and C9
		// editions. Other editions leave these keys out entirely, while ToBackUpXML always sends
		// them.
		if (MenuManager.edition == InputMode.T9 || MenuManager.edition == InputMode.C9) {
			msg.putParam("singlelengthstr", singlelengthstr);
			msg.putParam("singlewiththstr", singlewiththstr);
			msg.putParam("singlehighthstr", singlehighthstr);
			msg.putParam("singleweightstr", singleweightstr);
			msg.putParam("singleVolumnstr", singleVolumnstr);

			msg.putParam("singlelength", TextUtils.isEmpty(singlelength) ? "0" : singlelength);
			msg.putParam("singlewithth", TextUtils.isEmpty(singlewithth) ? "0" : singlewithth);
			msg.putParam("singlehighth", TextUtils.isEmpty(singlehighth) ? "0" : singlehighth);
			msg.putParam("singleweight", TextUtils.isEmpty(singleweight) ? "0" : singleweight);
			msg.putParam("singleVolumn", TextUtils.isEmpty(singleVolumn) ? "0" : singleVolumn);
			msg.putParam("paytype", paytype);
		}
		// remainqty goes out as stored only when state is not "2" and companyId is not "62671";
		// both other cases send "0". There is no empty fallback here, so an empty remainqty is
		// sent empty, unlike in ToBackUpXML.
		if (!state.equals("2")) {
			if (!AppSettings.getInstance().companyId.equals("62671")) {
				msg.putParam("remainqty", remainqty);
			} else {
				msg.putParam("remainqty", "0");
			}
		} else {
			msg.putParam("remainqty", "0");
		}
		// State is sent as "2" whenever the current user's custom id is "62671". This reads
		// getCustomId(), not the companyId checked for remainqty above. Otherwise state is sent as
		// stored, without the "0" default that ToBackUpXML applies.
		msg.putParam("state", AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671") ? "2" : state);
		msg.putParam("modifyremark", modifyremark);
		msg.putParam("consigneeidno", consigneeidno);
		// shipperno is sent only when the current user's version is above 0.
		if (AppSettings.getInstance().getCurrentUser().getVersion() > 0) {
			msg.putParam("shipperno", shipperno);
		}
		// ewebid is added only when the MenuManager instance is enabled.
		if (MenuManager.getInstance().enabled) {
			msg.putParam("ewebid", getEwebid());
		}

		// Only these two company ids send esitefc, under both the accoutbz and esitefc keys. All
		// other companies omit both keys.
		if (AppSettings.getInstance().companyId.equals("65766")) {
			msg.putParam("accoutbz", esitefc);
			msg.putParam("esitefc", esitefc);
		} else if (AppSettings.getInstance().companyId.equals("73788")) {
			msg.putParam("accoutbz", esitefc);
			msg.putParam("esitefc", esitefc);
		}

		// The xf/qf splits are sent only when this switch equals 1, and they go out as stored.
		// ToBackUpXML sends them unconditionally and turns empty values into "0".
		if (arg.getIsEnableAcczzAndAcchuikou() == 1) {
			msg.putParam("acchuikou_xf", acchuikou_xf);
			msg.putParam("acchuikou_qf", acchuikou_qf);
			msg.putParam("acczz_xf", acczz_xf);
			msg.putParam("acczz_qf", acczz_qf);
		}
		// isnoprinthuikou is sent only in the BS edition.
		if (MenuManager.edition == InputMode.BS) {
			msg.putParam("isnoprinthuikou", isnoprinthuikou);
		}
		// accsrjincang is left out when it is empty or "0", instead of being sent as zero.
		if (!TextUtils.isEmpty(accsrjincang) && !accsrjincang.equals("0")) {
			msg.putParam("accsrjincang", accsrjincang);
		}
		// The inonevehicleflag key is added only when it has a value.
		if (!TextUtils.isEmpty(inonevehicleflag)) {
			msg.putParam("inonevehicleflag", inonevehicleflag);
		}

		// The isdx, dxcnt and dxacctype keys are sent only when getIsopendx() returns 1.
		if (arg.getIsopendx() == 1) {
			msg.putParam("isdx", isdx);
			msg.putParam("dxcnt", dxcnt);
			msg.putParam("dxacctype", dxacctype);
		}
		return msg;
	}
}
