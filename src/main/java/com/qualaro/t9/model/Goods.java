/*
 * Holds one waybill's data as String properties that callers fill through setters and read through
 * getters, then turns a chosen subset of them into a ServiceRequest2 via KZtoMap. No method in the
 * class computes anything: amounts, counts, dates and coordinates are all kept as text, and
 * getters return exactly what was stored or the field initializer. The usual order is to create an
 * instance, set the known fields, then call KZtoMap, which builds a fresh request from the values
 * present at that moment. Many fields have only accessors and never reach the request.
 */
package com.qualaro.t9.model;

import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Every property is a private String with a non-null initializer, so a new instance reads back ""
 * for text fields and "0" for most amount and count fields until a setter replaces them. The class
 * declares no constructor, validation, equals or hashCode, so two instances with equal values are
 * still distinct objects. Setters accept null and empty strings, and KZtoMap passes on whatever is
 * stored unchanged.
 */
public class Goods {
	private String unit 								= "";//公司名称
	private String billno 							= "";//运单号
	private String billdate 						= "";//填写日期
	private String bsite 								= "";//寄件网点
	private String esite 								= "";//到达网点
	private String middlesite 					= "";//中转网点
	/**
	 * Unlike most text fields this one starts as a non-empty literal written with Unicode escapes,
	 * so KZtoMap sends that literal under okprocess_7 whenever setOkprocess was never called.
	 */
	private String okprocess 						= "\u81ea\u63d0";//服务方式
	private String backqty 							= "";//回单要求
	private String shipper 							= "";//寄件人
	private String shippertel 					= "";//寄件人电话
	private String shippermb 						= "";//寄件人手机
	private String consignee 						= "";//收件人
	private String consigneetel 				= "";//收件人电话
	private String consigneemb 					= "";//收件人手机
	private String address 							= "";//详细地址
	private String product 							= "";//商品名
	/**
	 * Counts and measures are strings, not numbers; "0" is the starting value so the request
	 * carries "0" rather than an empty string for an untouched quantity, weight or volume.
	 */
	private String qty 									= "0";//件数
	/**
	 * remainqty is independent of qty: setting qty to "3" alone leaves remainqty at "0", and
	 * KZtoMap then sends qty_18 = "3" and remainqty_19 = "0".
	 */
	private String remainqty 						= "0";//剩余件数
	private String packages 						= "";//包装
	private String weight 							= "0";//实重
	private String volumn 							= "0";//体积
	private String createby 						= "";//经办人
	private String webid 								= "";
	private String content 							= "";//内容
	private String kxbilldate 					= "";
	private String kxcreateby 					= "";//制单人

	/**
	 * accsite starts at "0" like the amount fields, but KZtoMap never reads it; only its getter
	 * and setter reach it.
	 */
	private String accsite 							= "0";
	private String xmtype 							= "";
	private String state 								= "";//状态
	private String acctype 							= "";//付款方式
	private String bankcode 						= "";
	private String saddr 								= "";
	private String bankname 						= "";
	private String bankman 							= "";
	private String xfqiantiao 					= "";
	private String yewuyuan 						= "";
	private String qtyprice 						= "";
	private String ewebid 							= "";
	/**
	 * The payment and fee fields from here down default to "0"; KZtoMap passes each one as it
	 * stands, so nothing adds them up or checks them against acctype.
	 */
	private String accnow 							= "0";
	private String accarrived 					= "0";//到付

	private String accback 							= "0";
	private String accmonth 						= "0";//月结
	private String acchuokuankou 				= "0";
	private String accqita 							= "0";//其他费用
	private String acctrans 						= "0";//运费
	private String accsaferate 					= "0";
	private String acchuikou 						= "0";
	private String accfactduantu 				= "0";//短途费
	private String acccc 								= "0";
	private String accbaoguan 					= "0";
	private String accfetch 						= "0";//提货费
	private String acczx 								= "0";
	private String acczz 								= "0";
	private String accdaidian 					= "0";
	private String sxf 									= "0";
	private String acctax 							= "0";
	private String accjincang 					= "0";//进仓费
	private String accdeclare 					= "0";
	private String accsafe 							= "0";
	private String accsend 							= "0";
	private String accpackage 					= "0";
	private String acc 									= "0";
	private String dfyifan 							= "";

	/**
	 * accdaishou goes out under accdaishou_28, and its "0" default means a request built without
	 * setting it reports zero.
	 */
	private String accdaishou 					= "0";//代收金额
	private String acchkchangenumber 		= "0";
	private String hkmodifyreason 			= "";
	private String hkindate 						= "";
	private String hkoutdate 						= "";
	private String hkisback 						= "";
	private String hkisout 							= "";
	/**
	 * Like okprocess, transneed starts as an escaped non-empty literal instead of "", and that
	 * literal is what KZtoMap sends under transneed_80 unless setTransneed replaced it.
	 */
	private String transneed 						= "\u516c\u8def\u5feb\u8fd0";
	private String hkyifan 							= "0";
	private String remark 							= "";//备注
	private String chauffer 						= "";//司机名
	private String chauffermb 					= "";//司机电话
	private String senddate 						= "";
	private String arriveddate 					= "";
	private String acczzout 						= "";
	private String accsendout 					= "";
	private String city 								= "";//市
	private String county 							= "";//区
	private String town 								= "";//城镇
	private String lng 									= "";//经度
	private String lat 									= "";//纬度
	private String outbillno 						= "";
	private String outmadeby 						= "";
	private String outaccback 					= "";
	private String outdate 							= "";
	private String outcygs 							= "";
	private String inroadcondition 			= "";
	private String vehiclearrived 			= "";
	private String outremark 						= "";
	private String fetchman 						= "";
	private String fetchmancode 				= "";
	private String fetchmadeby 					= "";
	private String fetchdate 						= "";
	private String fetchremark 					= "";
	private String vipno 								= "";
	/**
	 * acctotal starts as "" rather than "0", no method fills it from the individual acc fields,
	 * and KZtoMap leaves it out.
	 */
	private String acctotal 						= "";
	private String shippercompany 			= "";
	private String consigneecompany 		= "";
	/**
	 * This default is not what reaches the request: KZtoMap writes the literal "0" under
	 * isdupproduct_37, so this field and setIsdupproduct only affect what getIsdupproduct returns.
	 */
	private String isdupproduct 				= "0";
	private String ismodify 						= "0";
	/**
	 * billtype is the one field initialized to "1"; KZtoMap sends it under "billtype" as it
	 * stands.
	 */
	private String billtype 						= "1";
	private String localremark 					= "";
	/**
	 * billsendtype, like ismodify, defaults to "0" and is read straight from the field by KZtoMap,
	 * which yields the same value the getter would.
	 */
	private String billsendtype 				= "0";
	private String fapiaono 						= "";
	private String wprice 							= "0";
	private String vprice 							= "0";
	private String fetchvehicleno 			= "";
	private String fetchchauffer 				= "";
	private String line 								= "";
	private String bdqita 							= "0";
	private String bdqitaremark 				= "";
	/**
	 * The _c variants default to "0" separately from weight and volumn; setting weight does not
	 * change weight_c, and KZtoMap sends both pairs under their own keys.
	 */
	private String weight_c 						= "0";
	private String volumn_c 						= "0";
	private String accsend_c 						= "0";
	private String outacc_c 						= "0";
	private String vehicleno 						= "";
	private String fetchaddr 						= "";
	private String fetchtel 						= "";
	private String webaddress 					= "";
	private String webtel 							= "";
	private String currenttime 					= "";
	private String appcontent 					= "";
	private String appdate 							= "";
	private String acchksign 						= "";
	private String acchkoutfact 				= "";
	private String hkouttype 						= "";
	private String outacc 							= "";
	private String outacctype 					= "";
	private String sendmadeby 					= "";
	private String sendvehicleno 				= "";
	private String esitesenddate 				= "";
	private String sendinoneflag 				= "";
	private String sendtosite 					= "";
	private String sendman 							= "";
	private String backdate 						= "";
	private String backdatebsite 				= "";
	private String backremark 					= "";
	private String fetchagent 					= "";
	private String fetchagentcode 			= "";
	private String arrivedconditon 			= "";
	private String backcustomer 				= "";
	private String inonevehicleflag 		= "";
	private String teldate 							= "";
	private String backremarkone 				= "";
	private String backremark3 					= "";
	private String hkpostdate 					= "";
	private String backesitesignman 		= "";
	private String backbsiteacceptman 	= "";
	private String backtocustomercreateby = "";
	private String tosite 							= "";
	private String outaccnow 						= "";
	private String accoperoutstate 			= "";
	private String accoperoutbackstate 	= "";
	private String sendremark 					= "";
	private String backdatebsite3 			= "";
	private String dttosite 						= "";
	private String modifyremark 				= "";
	private String accerror 						= "";
	private String accezx 							= "";
	private String accecc 							= "";
	private String accadd 							= "";
	private String accreduce 						= "";
	private String accchangereason 			= "";
	private String sendmantel 					= "";
	private String isagent 							= "";
	private String hxstate 							= "";
	private String hkstate 							= "";

	private String id 									= "";
	private String down_unit 						= "";
	private String outaccpackage 				= "";
	private String outacczx 						= "";
	private String outacccc 						= "";
	private String up_coid 							= "";
	private String up_tmscode 					= "";
	private String up_name 							= "";
	private String down_name 						= "";
	private String down_coid 						= "";
	private String down_tmscode 				= "";
	private String createdate 					= "";
	private String jsdate 							= "";
	private String site 								= "";
	private String source 							= "";//运单来源
	/**
	 * Province, Area and Street start with capital letters, so their setters assign the field
	 * without this; getProvince feeds the "sheng" key in KZtoMap, while Area and Street are never
	 * sent.
	 */
	private	 String Province = "";//省
	private String Area = "";
	private String Street = "";//街道

	//构建上传运单的存储过程请求参数
	public ServiceRequest2 KZtoMap(){
		// A new ServiceRequest2 is created on every call, so repeated calls return separate
		// objects. A request built earlier keeps the String values it was handed even if setters
		// run afterwards, because Strings are immutable and a setter only swaps the field's
		// reference.
		ServiceRequest2 srq = new ServiceRequest2("USP_ADD_TYD_AUTO_APP_V3_2");
		// Keys are string literals: renaming a field or getter does not change the key sent, so
		// any key change must be made here by hand. Parameters are added in a fixed sequence, one
		// putParam call per key.
		srq.putParam("unit_1", 									getUnit());
		srq.putParam("billno_2", 								getBillno());
		srq.putParam("billdate_3", 							getBilldate());
		srq.putParam("bsite_4", 								getBsite());
		srq.putParam("esite_5", 								getEsite());
		srq.putParam("middlesite_6", 						getMiddlesite());
		srq.putParam("okprocess_7", 						getOkprocess());
		srq.putParam("backqty_8", 							getBackqty());
		// shippercompany_9 always receives an empty string, not the shippercompany field, so a
		// value given to setShippercompany never reaches the request.
		srq.putParam("shippercompany_9", 				"");
		srq.putParam("shipper_10", 							getShipper());
		srq.putParam("shippertel_11", 					getShippertel());
		srq.putParam("shippermb_12", 						getShippermb());
		// consigneecompany_13 is likewise always empty, whatever setConsigneecompany stored.
		srq.putParam("consigneecompany_13", 		"");
		srq.putParam("consignee_14", 						getConsignee());
		srq.putParam("consigneetel_15", 				getConsigneetel());
		srq.putParam("consigneemb_16", 					getConsigneemb());
		srq.putParam("product_17", 							getProduct());
		srq.putParam("qty_18", 									getQty());
		srq.putParam("remainqty_19", 						getRemainqty());
		srq.putParam("package_20", 							getPackages());
		srq.putParam("weight_21", 							getWeight());
		srq.putParam("volumn_22", 							getVolumn());
		// The fee block from acctrans_23 through acchuikou_35 reads through getters that return
		// the fields directly, so an unset fee arrives as "0".
		srq.putParam("acctrans_23", 						getAcctrans());
		srq.putParam("accsafe_24", 							getAccsafe());
		srq.putParam("accsend_25", 							getAccsend());
		srq.putParam("acczz_26", 								getAcczz());
		srq.putParam("accfetch_27", 						getAccfetch());
		srq.putParam("accdaishou_28", 					getAccdaishou());
		srq.putParam("accdaidian_29", 					getAccdaidian());
		srq.putParam("accnow_30", 							getAccnow());
		srq.putParam("accarrived_31", 					getAccarrived());
		srq.putParam("accback_32", 							getAccback());
		srq.putParam("accmonth_33", 						getAccmonth());
		srq.putParam("acchuokuankou_34", 				getAcchuokuankou());
		srq.putParam("acchuikou_35", 						getAcchuikou());
		srq.putParam("acctype_36", 							getAcctype());
		// isdupproduct_37 is fixed to "0" whatever the isdupproduct field holds.
		srq.putParam("isdupproduct_37", 				"0");
		srq.putParam("yewuyuan_38", 						getYewuyuan());
		srq.putParam("createby_39", 						getCreateby());
		// The numbered keys run from _1 to _39 and then continue at _78 through _81; the keys
		// added after webid_81 carry no number suffix.
		srq.putParam("state_78", 								getState());
		srq.putParam("remark_79", 							getRemark());
		srq.putParam("transneed_80", 						getTransneed());
		srq.putParam("webid_81", 								getWebid());
		srq.putParam("accdeclare", 							getAccdeclare());
		srq.putParam("accsaferate", 						getAccsaferate());
		srq.putParam("address", 								getAddress());
		// These lines read fields directly instead of calling getters; since each getter only
		// returns its field, the value sent is the same either way.
		srq.putParam("ismodify", 								ismodify);
		srq.putParam("billtype", 								billtype);
		srq.putParam("localremark", 						localremark);
		srq.putParam("accpackage", 							getAccpackage());
		srq.putParam("accfactduantu", 					getAccfactduantu());
		srq.putParam("billsendtype", 						billsendtype);
		srq.putParam("sxf", 										getSxf());
		srq.putParam("saddr", 									getSaddr());
		srq.putParam("fapiaono", 								fapiaono);
		srq.putParam("xfqiantiao", 							getXfqiantiao());
		srq.putParam("hkyifan", 								getHkyifan());
		srq.putParam("dfyifan", 								getDfyifan());
		srq.putParam("wprice", 									wprice);
		srq.putParam("vprice", 									vprice);
		srq.putParam("fetchvehicleno", 					fetchvehicleno);
		srq.putParam("fetchchauffer", 					fetchchauffer);
		srq.putParam("acccc", 									getAcccc());
		srq.putParam("acczx", 									getAcczx());
		srq.putParam("line", 										getLine());
		srq.putParam("bdqita", 									bdqita);
		srq.putParam("bdqitaremark", 						bdqitaremark);
		srq.putParam("accbaoguan", 							getAccbaoguan());
		srq.putParam("acctax", 									getAcctax());
		srq.putParam("weight_c", 								getWeight_c());
		srq.putParam("volumn_c", 								getVolumn_c());
		// accsend_c and outacc_c are also read directly; outacc_c defaults to "0", while the
		// related outacc field defaults to "" and is not sent.
		srq.putParam("accsend_c", 							accsend_c);
		srq.putParam("outacc_c", 								outacc_c);
		srq.putParam("bankcode", 								getBankcode());
		srq.putParam("bankname", 								getBankname());
		srq.putParam("bankman", 								getBankman());
		srq.putParam("vipno", 									getVipno());
		// The "sheng" key takes the capitalized Province field.
		srq.putParam("sheng", 									getProvince());
		srq.putParam("city", 										getCity());
		// The "area" key is filled from county, not from the Area field, so setArea has no effect
		// on the request while setCounty does.
		srq.putParam("area", 										getCounty());
		srq.putParam("town", 										getTown());
		// lat is added before lng; both default to "", so a request built without coordinates
		// carries empty strings for them.
		srq.putParam("lat", 										getLat());
		srq.putParam("lng", 										getLng());
		srq.putParam("accjincang", 							getAccjincang());
		// Fields outside this list, for example source, site, Street, acctotal, outbillno,
		// fetchman and backdate, are never added, so setting them has no effect on what is sent.
		return srq;
	}

	/**
	 * Getters do no conversion: a field never set returns its initializer, so getAcc on a new
	 * instance gives "0", and a field set to null returns null.
	 */
	public String getAcc() {
		return acc;
	}

	public String getAccadd() {
		return accadd;
	}

	public String getAccarrived() {
		return accarrived;
	}

	public String getAccback() {
		return accback;
	}

	public String getAccbaoguan() {
		return accbaoguan;
	}

	public String getAcccc() {
		return acccc;
	}

	public String getAccchangereason() {
		return accchangereason;
	}

	public String getAccdaidian() {
		return accdaidian;
	}

	public String getAccdaishou() {
		return accdaishou;
	}

	public String getAccdeclare() {
		return accdeclare;
	}

	public String getAccecc() {
		return accecc;
	}

	public String getAccerror() {
		return accerror;
	}

	public String getAccezx() {
		return accezx;
	}

	public String getAccfactduantu() {
		return accfactduantu;
	}

	public String getAccfetch() {
		return accfetch;
	}

	public String getAcchkchangenumber() {
		return acchkchangenumber;
	}

	public String getAcchkoutfact() {
		return acchkoutfact;
	}

	public String getAcchksign() {
		return acchksign;
	}

	public String getAcchuikou() {
		return acchuikou;
	}

	public String getAcchuokuankou() {
		return acchuokuankou;
	}

	public String getAccjincang() {
		return accjincang;
	}

	public String getAccmonth() {
		return accmonth;
	}

	public String getAccnow() {
		return accnow;
	}

	public String getAccoperoutbackstate() {
		return accoperoutbackstate;
	}

	public String getAccoperoutstate() {
		return accoperoutstate;
	}

	public String getAccpackage() {
		return accpackage;
	}

	public String getAccqita() {
		return accqita;
	}

	public String getAccreduce() {
		return accreduce;
	}

	public String getAccsafe() {
		return accsafe;
	}

	public String getAccsaferate() {
		return accsaferate;
	}

	public String getAccsend() {
		return accsend;
	}

	public String getAccsend_c() {
		return accsend_c;
	}

	public String getAccsendout() {
		return accsendout;
	}

	public String getAccsite() {
		return accsite;
	}

	public String getAcctax() {
		return acctax;
	}

	public String getAcctotal() {
		return acctotal;
	}

	public String getAcctrans() {
		return acctrans;
	}

	public String getAcctype() {
		return acctype;
	}

	public String getAcczx() {
		return acczx;
	}

	public String getAcczz() {
		return acczz;
	}

	public String getAcczzout() {
		return acczzout;
	}

	public String getAddress() {
		return address;
	}

	public String getAppcontent() {
		return appcontent;
	}

	public String getAppdate() {
		return appdate;
	}

	/**
	 * Area is not used by KZtoMap; the "area" request key comes from getCounty instead.
	 */
	public String getArea() {
		return Area;
	}

	public String getArrivedconditon() {
		return arrivedconditon;
	}

	public String getArriveddate() {
		return arriveddate;
	}

	public String getBackbsiteacceptman() {
		return backbsiteacceptman;
	}

	public String getBackcustomer() {
		return backcustomer;
	}

	public String getBackdate() {
		return backdate;
	}

	public String getBackdatebsite() {
		return backdatebsite;
	}

	public String getBackdatebsite3() {
		return backdatebsite3;
	}

	public String getBackesitesignman() {
		return backesitesignman;
	}

	public String getBackqty() {
		return backqty;
	}

	public String getBackremark() {
		return backremark;
	}

	public String getBackremark3() {
		return backremark3;
	}

	public String getBackremarkone() {
		return backremarkone;
	}

	public String getBacktocustomercreateby() {
		return backtocustomercreateby;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getBankman() {
		return bankman;
	}

	public String getBankname() {
		return bankname;
	}

	public String getBdqita() {
		return bdqita;
	}

	public String getBdqitaremark() {
		return bdqitaremark;
	}

	public String getBilldate() {
		return billdate;
	}

	public String getBillno() {
		return billno;
	}

	public String getBillsendtype() {
		return billsendtype;
	}

	public String getBilltype() {
		return billtype;
	}

	public String getBsite() {
		return bsite;
	}

	public String getChauffer() {
		return chauffer;
	}

	public String getChauffermb() {
		return chauffermb;
	}

	public String getCity() {
		return city;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getConsigneecompany() {
		return consigneecompany;
	}

	public String getConsigneemb() {
		return consigneemb;
	}

	public String getConsigneetel() {
		return consigneetel;
	}

	public String getContent() {
		return content;
	}

	/**
	 * county is the value KZtoMap sends under the "area" key.
	 */
	public String getCounty() {
		return county;
	}

	public String getCreateby() {
		return createby;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getCurrenttime() {
		return currenttime;
	}

	public String getDfyifan() {
		return dfyifan;
	}

	public String getDown_coid() {
		return down_coid;
	}

	public String getDown_name() {
		return down_name;
	}

	public String getDown_tmscode() {
		return down_tmscode;
	}

	public String getDown_unit() {
		return down_unit;
	}

	public String getDttosite() {
		return dttosite;
	}

	public String getEsite() {
		return esite;
	}

	public String getEsitesenddate() {
		return esitesenddate;
	}

	public String getEwebid() {
		return ewebid;
	}

	public String getFapiaono() {
		return fapiaono;
	}

	public String getFetchaddr() {
		return fetchaddr;
	}

	public String getFetchagent() {
		return fetchagent;
	}

	public String getFetchagentcode() {
		return fetchagentcode;
	}

	public String getFetchchauffer() {
		return fetchchauffer;
	}

	public String getFetchdate() {
		return fetchdate;
	}

	public String getFetchmadeby() {
		return fetchmadeby;
	}

	public String getFetchman() {
		return fetchman;
	}

	public String getFetchmancode() {
		return fetchmancode;
	}

	public String getFetchremark() {
		return fetchremark;
	}

	public String getFetchtel() {
		return fetchtel;
	}

	public String getFetchvehicleno() {
		return fetchvehicleno;
	}

	public String getHkindate() {
		return hkindate;
	}

	public String getHkisback() {
		return hkisback;
	}

	public String getHkisout() {
		return hkisout;
	}

	public String getHkmodifyreason() {
		return hkmodifyreason;
	}

	public String getHkoutdate() {
		return hkoutdate;
	}

	public String getHkouttype() {
		return hkouttype;
	}

	public String getHkpostdate() {
		return hkpostdate;
	}

	public String getHkstate() {
		return hkstate;
	}

	public String getHkyifan() {
		return hkyifan;
	}

	public String getHxstate() {
		return hxstate;
	}

	public String getId() {
		return id;
	}

	public String getInonevehicleflag() {
		return inonevehicleflag;
	}

	public String getInroadcondition() {
		return inroadcondition;
	}

	public String getIsagent() {
		return isagent;
	}

	public String getIsdupproduct() {
		return isdupproduct;
	}

	public String getIsmodify() {
		return ismodify;
	}

	public String getJsdate() {
		return jsdate;
	}

	public String getKxbilldate() {
		return kxbilldate;
	}

	public String getKxcreateby() {
		return kxcreateby;
	}

	public String getLat() {
		return lat;
	}

	public String getLine() {
		return line;
	}

	public String getLng() {
		return lng;
	}

	public String getLocalremark() {
		return localremark;
	}

	public String getMiddlesite() {
		return middlesite;
	}

	public String getModifyremark() {
		return modifyremark;
	}

	public String getOkprocess() {
		return okprocess;
	}

	public String getOutacc() {
		return outacc;
	}

	public String getOutacc_c() {
		return outacc_c;
	}

	public String getOutaccback() {
		return outaccback;
	}

	public String getOutacccc() {
		return outacccc;
	}

	public String getOutaccnow() {
		return outaccnow;
	}

	public String getOutaccpackage() {
		return outaccpackage;
	}

	public String getOutacctype() {
		return outacctype;
	}

	public String getOutacczx() {
		return outacczx;
	}

	public String getOutbillno() {
		return outbillno;
	}

	public String getOutcygs() {
		return outcygs;
	}

	public String getOutdate() {
		return outdate;
	}

	public String getOutmadeby() {
		return outmadeby;
	}

	public String getOutremark() {
		return outremark;
	}

	public String getPackages() {
		return packages;
	}

	public String getProduct() {
		return product;
	}

	/**
	 * KZtoMap reads this for the "sheng" key.
	 */
	public String getProvince() {
		return Province;
	}

	/**
	 * qty stays text; callers needing a number must parse it themselves, and a non-numeric value
	 * stored earlier comes back unchanged.
	 */
	public String getQty() {
		return qty;
	}

	public String getQtyprice() {
		return qtyprice;
	}

	public String getRemainqty() {
		return remainqty;
	}

	public String getRemark() {
		return remark;
	}

	public String getSaddr() {
		return saddr;
	}

	public String getSenddate() {
		return senddate;
	}

	public String getSendinoneflag() {
		return sendinoneflag;
	}

	public String getSendmadeby() {
		return sendmadeby;
	}

	public String getSendman() {
		return sendman;
	}

	public String getSendmantel() {
		return sendmantel;
	}

	public String getSendremark() {
		return sendremark;
	}

	public String getSendtosite() {
		return sendtosite;
	}

	public String getSendvehicleno() {
		return sendvehicleno;
	}

	public String getShipper() {
		return shipper;
	}

	public String getShippercompany() {
		return shippercompany;
	}

	public String getShippermb() {
		return shippermb;
	}

	public String getShippertel() {
		return shippertel;
	}

	public String getSite() {
		return site;
	}

	public String getSource() {
		return source;
	}

	public String getState() {
		return state;
	}

	/**
	 * Street is kept only on the object; KZtoMap does not send it.
	 */
	public String getStreet() {
		return Street;
	}

	public String getSxf() {
		return sxf;
	}

	public String getTeldate() {
		return teldate;
	}

	public String getTosite() {
		return tosite;
	}

	public String getTown() {
		return town;
	}

	public String getTransneed() {
		return transneed;
	}

	public String getUnit() {
		return unit;
	}

	public String getUp_coid() {
		return up_coid;
	}

	public String getUp_name() {
		return up_name;
	}

	public String getUp_tmscode() {
		return up_tmscode;
	}

	public String getVehiclearrived() {
		return vehiclearrived;
	}

	public String getVehicleno() {
		return vehicleno;
	}

	public String getVipno() {
		return vipno;
	}

	public String getVolumn() {
		return volumn;
	}

	public String getVolumn_c() {
		return volumn_c;
	}

	public String getVprice() {
		return vprice;
	}

	public String getWebaddress() {
		return webaddress;
	}

	public String getWebid() {
		return webid;
	}

	public String getWebtel() {
		return webtel;
	}

	public String getWeight() {
		return weight;
	}

	public String getWeight_c() {
		return weight_c;
	}

	public String getWprice() {
		return wprice;
	}

	public String getXfqiantiao() {
		return xfqiantiao;
	}

	public String getXmtype() {
		return xmtype;
	}

	public String getYewuyuan() {
		return yewuyuan;
	}

	/**
	 * Setters only assign: no trimming, parsing, range or null checks, so any value, including
	 * null or a malformed number, is stored and later sent by KZtoMap under its key if that field
	 * is part of the request.
	 */
	public void setAcc(String acc) {
		this.acc = acc;
	}

	public void setAccadd(String accadd) {
		this.accadd = accadd;
	}

	public void setAccarrived(String accarrived) {
		this.accarrived = accarrived;
	}

	public void setAccback(String accback) {
		this.accback = accback;
	}

	public void setAccbaoguan(String accbaoguan) {
		this.accbaoguan = accbaoguan;
	}

	public void setAcccc(String acccc) {
		this.acccc = acccc;
	}

	public void setAccchangereason(String accchangereason) {
		this.accchangereason = accchangereason;
	}

	public void setAccdaidian(String accdaidian) {
		this.accdaidian = accdaidian;
	}

	public void setAccdaishou(String accdaishou) {
		this.accdaishou = accdaishou;
	}

	public void setAccdeclare(String accdeclare) {
		this.accdeclare = accdeclare;
	}

	public void setAccecc(String accecc) {
		this.accecc = accecc;
	}

	public void setAccerror(String accerror) {
		this.accerror = accerror;
	}

	public void setAccezx(String accezx) {
		this.accezx = accezx;
	}

	public void setAccfactduantu(String accfactduantu) {
		this.accfactduantu = accfactduantu;
	}

	public void setAccfetch(String accfetch) {
		this.accfetch = accfetch;
	}

	public void setAcchkchangenumber(String acchkchangenumber) {
		this.acchkchangenumber = acchkchangenumber;
	}

	public void setAcchkoutfact(String acchkoutfact) {
		this.acchkoutfact = acchkoutfact;
	}

	public void setAcchksign(String acchksign) {
		this.acchksign = acchksign;
	}

	public void setAcchuikou(String acchuikou) {
		this.acchuikou = acchuikou;
	}

	public void setAcchuokuankou(String acchuokuankou) {
		this.acchuokuankou = acchuokuankou;
	}

	public void setAccjincang(String accjincang) {
		this.accjincang = accjincang;
	}

	public void setAccmonth(String accmonth) {
		this.accmonth = accmonth;
	}

	public void setAccnow(String accnow) {
		this.accnow = accnow;
	}

	public void setAccoperoutbackstate(String accoperoutbackstate) {
		this.accoperoutbackstate = accoperoutbackstate;
	}

	public void setAccoperoutstate(String accoperoutstate) {
		this.accoperoutstate = accoperoutstate;
	}

	public void setAccpackage(String accpackage) {
		this.accpackage = accpackage;
	}

	public void setAccqita(String accqita) {
		this.accqita = accqita;
	}

	public void setAccreduce(String accreduce) {
		this.accreduce = accreduce;
	}

	public void setAccsafe(String accsafe) {
		this.accsafe = accsafe;
	}

	public void setAccsaferate(String accsaferate) {
		this.accsaferate = accsaferate;
	}

	public void setAccsend(String accsend) {
		this.accsend = accsend;
	}

	public void setAccsend_c(String accsend_c) {
		this.accsend_c = accsend_c;
	}

	public void setAccsendout(String accsendout) {
		this.accsendout = accsendout;
	}

	/**
	 * accsite is not part of the request, so this setter only changes what getAccsite returns.
	 */
	public void setAccsite(String accsite) {
		this.accsite = accsite;
	}

	public void setAcctax(String acctax) {
		this.acctax = acctax;
	}

	/**
	 * Whatever is stored here is independent of the individual fee fields; nothing in the class
	 * keeps the two in step.
	 */
	public void setAcctotal(String acctotal) {
		this.acctotal = acctotal;
	}

	public void setAcctrans(String acctrans) {
		this.acctrans = acctrans;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	public void setAcczx(String acczx) {
		this.acczx = acczx;
	}

	public void setAcczz(String acczz) {
		this.acczz = acczz;
	}

	public void setAcczzout(String acczzout) {
		this.acczzout = acczzout;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppcontent(String appcontent) {
		this.appcontent = appcontent;
	}

	public void setAppdate(String appdate) {
		this.appdate = appdate;
	}

	/**
	 * The parameter is lowercase and the field capitalized, so the plain assignment reaches the
	 * field without this.
	 */
	public void setArea(String area) {
		Area = area;
	}

	public void setArrivedconditon(String arrivedconditon) {
		this.arrivedconditon = arrivedconditon;
	}

	public void setArriveddate(String arriveddate) {
		this.arriveddate = arriveddate;
	}

	public void setBackbsiteacceptman(String backbsiteacceptman) {
		this.backbsiteacceptman = backbsiteacceptman;
	}

	public void setBackcustomer(String backcustomer) {
		this.backcustomer = backcustomer;
	}

	public void setBackdate(String backdate) {
		this.backdate = backdate;
	}

	public void setBackdatebsite(String backdatebsite) {
		this.backdatebsite = backdatebsite;
	}

	public void setBackdatebsite3(String backdatebsite3) {
		this.backdatebsite3 = backdatebsite3;
	}

	public void setBackesitesignman(String backesitesignman) {
		this.backesitesignman = backesitesignman;
	}

	public void setBackqty(String backqty) {
		this.backqty = backqty;
	}

	public void setBackremark(String backremark) {
		this.backremark = backremark;
	}

	public void setBackremark3(String backremark3) {
		this.backremark3 = backremark3;
	}

	public void setBackremarkone(String backremarkone) {
		this.backremarkone = backremarkone;
	}

	public void setBacktocustomercreateby(String backtocustomercreateby) {
		this.backtocustomercreateby = backtocustomercreateby;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public void setBankman(String bankman) {
		this.bankman = bankman;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setBdqita(String bdqita) {
		this.bdqita = bdqita;
	}

	public void setBdqitaremark(String bdqitaremark) {
		this.bdqitaremark = bdqitaremark;
	}

	public void setBilldate(String billdate) {
		this.billdate = billdate;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public void setBillsendtype(String billsendtype) {
		this.billsendtype = billsendtype;
	}

	/**
	 * Replaces the "1" default that KZtoMap would otherwise send under "billtype".
	 */
	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public void setBsite(String bsite) {
		this.bsite = bsite;
	}

	public void setChauffer(String chauffer) {
		this.chauffer = chauffer;
	}

	public void setChauffermb(String chauffermb) {
		this.chauffermb = chauffermb;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	/**
	 * Setting this does not change the request: KZtoMap always sends an empty consigneecompany_13.
	 */
	public void setConsigneecompany(String consigneecompany) {
		this.consigneecompany = consigneecompany;
	}

	public void setConsigneemb(String consigneemb) {
		this.consigneemb = consigneemb;
	}

	public void setConsigneetel(String consigneetel) {
		this.consigneetel = consigneetel;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setCreateby(String createby) {
		this.createby = createby;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}

	public void setDfyifan(String dfyifan) {
		this.dfyifan = dfyifan;
	}

	public void setDown_coid(String down_coid) {
		this.down_coid = down_coid;
	}

	public void setDown_name(String down_name) {
		this.down_name = down_name;
	}

	public void setDown_tmscode(String down_tmscode) {
		this.down_tmscode = down_tmscode;
	}

	public void setDown_unit(String down_unit) {
		this.down_unit = down_unit;
	}

	public void setDttosite(String dttosite) {
		this.dttosite = dttosite;
	}

	public void setEsite(String esite) {
		this.esite = esite;
	}

	public void setEsitesenddate(String esitesenddate) {
		this.esitesenddate = esitesenddate;
	}

	public void setEwebid(String ewebid) {
		this.ewebid = ewebid;
	}

	/**
	 * fapiaono is read directly by KZtoMap under the "fapiaono" key, so the stored value is sent
	 * as is.
	 */
	public void setFapiaono(String fapiaono) {
		this.fapiaono = fapiaono;
	}

	public void setFetchaddr(String fetchaddr) {
		this.fetchaddr = fetchaddr;
	}

	public void setFetchagent(String fetchagent) {
		this.fetchagent = fetchagent;
	}

	public void setFetchagentcode(String fetchagentcode) {
		this.fetchagentcode = fetchagentcode;
	}

	public void setFetchchauffer(String fetchchauffer) {
		this.fetchchauffer = fetchchauffer;
	}

	public void setFetchdate(String fetchdate) {
		this.fetchdate = fetchdate;
	}

	public void setFetchmadeby(String fetchmadeby) {
		this.fetchmadeby = fetchmadeby;
	}

	public void setFetchman(String fetchman) {
		this.fetchman = fetchman;
	}

	public void setFetchmancode(String fetchmancode) {
		this.fetchmancode = fetchmancode;
	}

	public void setFetchremark(String fetchremark) {
		this.fetchremark = fetchremark;
	}

	public void setFetchtel(String fetchtel) {
		this.fetchtel = fetchtel;
	}

	/**
	 * fetchvehicleno and fetchchauffer are the fetch fields KZtoMap sends; the other fetch fields
	 * stay on the object only.
	 */
	public void setFetchvehicleno(String fetchvehicleno) {
		this.fetchvehicleno = fetchvehicleno;
	}

	public void setHkindate(String hkindate) {
		this.hkindate = hkindate;
	}

	public void setHkisback(String hkisback) {
		this.hkisback = hkisback;
	}

	public void setHkisout(String hkisout) {
		this.hkisout = hkisout;
	}

	public void setHkmodifyreason(String hkmodifyreason) {
		this.hkmodifyreason = hkmodifyreason;
	}

	public void setHkoutdate(String hkoutdate) {
		this.hkoutdate = hkoutdate;
	}

	public void setHkouttype(String hkouttype) {
		this.hkouttype = hkouttype;
	}

	public void setHkpostdate(String hkpostdate) {
		this.hkpostdate = hkpostdate;
	}

	public void setHkstate(String hkstate) {
		this.hkstate = hkstate;
	}

	public void setHkyifan(String hkyifan) {
		this.hkyifan = hkyifan;
	}

	public void setHxstate(String hxstate) {
		this.hxstate = hxstate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInonevehicleflag(String inonevehicleflag) {
		this.inonevehicleflag = inonevehicleflag;
	}

	public void setInroadcondition(String inroadcondition) {
		this.inroadcondition = inroadcondition;
	}

	public void setIsagent(String isagent) {
		this.isagent = isagent;
	}

	/**
	 * Only getIsdupproduct observes this value; KZtoMap sends "0" for isdupproduct_37 regardless.
	 */
	public void setIsdupproduct(String isdupproduct) {
		this.isdupproduct = isdupproduct;
	}

	public void setIsmodify(String ismodify) {
		this.ismodify = ismodify;
	}

	public void setJsdate(String jsdate) {
		this.jsdate = jsdate;
	}

	public void setKxbilldate(String kxbilldate) {
		this.kxbilldate = kxbilldate;
	}

	public void setKxcreateby(String kxcreateby) {
		this.kxcreateby = kxcreateby;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLocalremark(String localremark) {
		this.localremark = localremark;
	}

	public void setMiddlesite(String middlesite) {
		this.middlesite = middlesite;
	}

	public void setModifyremark(String modifyremark) {
		this.modifyremark = modifyremark;
	}

	/**
	 * Replaces the escaped default okprocess value; passing "" sends an empty okprocess_7 instead
	 * of that default.
	 */
	public void setOkprocess(String okprocess) {
		this.okprocess = okprocess;
	}

	public void setOutacc(String outacc) {
		this.outacc = outacc;
	}

	public void setOutacc_c(String outacc_c) {
		this.outacc_c = outacc_c;
	}

	public void setOutaccback(String outaccback) {
		this.outaccback = outaccback;
	}

	public void setOutacccc(String outacccc) {
		this.outacccc = outacccc;
	}

	public void setOutaccnow(String outaccnow) {
		this.outaccnow = outaccnow;
	}

	public void setOutaccpackage(String outaccpackage) {
		this.outaccpackage = outaccpackage;
	}

	public void setOutacctype(String outacctype) {
		this.outacctype = outacctype;
	}

	public void setOutacczx(String outacczx) {
		this.outacczx = outacczx;
	}

	public void setOutbillno(String outbillno) {
		this.outbillno = outbillno;
	}

	public void setOutcygs(String outcygs) {
		this.outcygs = outcygs;
	}

	public void setOutdate(String outdate) {
		this.outdate = outdate;
	}

	public void setOutmadeby(String outmadeby) {
		this.outmadeby = outmadeby;
	}

	public void setOutremark(String outremark) {
		this.outremark = outremark;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * Same capitalized-field pattern as setArea, but unlike Area this value reaches the request
	 * under "sheng".
	 */
	public void setProvince(String province) {
		Province = province;
	}

	/**
	 * Does not touch remainqty; callers that want the two to match must set each one.
	 */
	public void setQty(String qty) {
		this.qty = qty;
	}

	public void setQtyprice(String qtyprice) {
		this.qtyprice = qtyprice;
	}

	/**
	 * remainqty keeps its own value; KZtoMap sends it under remainqty_19 without comparing it to
	 * qty.
	 */
	public void setRemainqty(String remainqty) {
		this.remainqty = remainqty;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSaddr(String saddr) {
		this.saddr = saddr;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public void setSendinoneflag(String sendinoneflag) {
		this.sendinoneflag = sendinoneflag;
	}

	public void setSendmadeby(String sendmadeby) {
		this.sendmadeby = sendmadeby;
	}

	public void setSendman(String sendman) {
		this.sendman = sendman;
	}

	public void setSendmantel(String sendmantel) {
		this.sendmantel = sendmantel;
	}

	public void setSendremark(String sendremark) {
		this.sendremark = sendremark;
	}

	public void setSendtosite(String sendtosite) {
		this.sendtosite = sendtosite;
	}

	public void setSendvehicleno(String sendvehicleno) {
		this.sendvehicleno = sendvehicleno;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	/**
	 * No effect on KZtoMap, which sends an empty shippercompany_9.
	 */
	public void setShippercompany(String shippercompany) {
		this.shippercompany = shippercompany;
	}

	public void setShippermb(String shippermb) {
		this.shippermb = shippermb;
	}

	public void setShippertel(String shippertel) {
		this.shippertel = shippertel;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Stored for getStreet only; not part of the request.
	 */
	public void setStreet(String street) {
		Street = street;
	}

	public void setSxf(String sxf) {
		this.sxf = sxf;
	}

	public void setTeldate(String teldate) {
		this.teldate = teldate;
	}

	public void setTosite(String tosite) {
		this.tosite = tosite;
	}

	public void setTown(String town) {
		this.town = town;
	}

	/**
	 * Replaces the escaped default transneed that KZtoMap would otherwise send under transneed_80.
	 */
	public void setTransneed(String transneed) {
		this.transneed = transneed;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUp_coid(String up_coid) {
		this.up_coid = up_coid;
	}

	public void setUp_name(String up_name) {
		this.up_name = up_name;
	}

	public void setUp_tmscode(String up_tmscode) {
		this.up_tmscode = up_tmscode;
	}

	public void setVehiclearrived(String vehiclearrived) {
		this.vehiclearrived = vehiclearrived;
	}

	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}

	public void setVipno(String vipno) {
		this.vipno = vipno;
	}

	public void setVolumn(String volumn) {
		this.volumn = volumn;
	}

	public void setVolumn_c(String volumn_c) {
		this.volumn_c = volumn_c;
	}

	public void setVprice(String vprice) {
		this.vprice = vprice;
	}

	public void setWebaddress(String webaddress) {
		this.webaddress = webaddress;
	}

	/**
	 * webid reaches the request as webid_81; ewebid, set separately, does not.
	 */
	public void setWebid(String webid) {
		this.webid = webid;
	}

	public void setWebtel(String webtel) {
		this.webtel = webtel;
	}

	/**
	 * Changes weight only; weight_c keeps its own value, and KZtoMap sends weight_21 and weight_c
	 * separately.
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setWeight_c(String weight_c) {
		this.weight_c = weight_c;
	}

	public void setWprice(String wprice) {
		this.wprice = wprice;
	}

	public void setXfqiantiao(String xfqiantiao) {
		this.xfqiantiao = xfqiantiao;
	}

	public void setXmtype(String xmtype) {
		this.xmtype = xmtype;
	}

	/**
	 * yewuyuan is sent under yewuyuan_38; like every setter here it accepts any string and is read
	 * only when KZtoMap runs, so it must be called before the request is built.
	 */
	public void setYewuyuan(String yewuyuan) {
		this.yewuyuan = yewuyuan;
	}
}
