/*
 * Holds one settings record as a flat set of typed fields with plain getters and setters that
 * store and return values unchanged, plus helpers that turn delimited string fields into arrays or
 * lists. The constructor sets the inherited TableName to "Arg", and getfilterStr is overridden to
 * return "". The split helpers read their string field at call time, so a setter call changes what
 * the next helper call returns, and nothing is cached between calls. Delimiters differ by field:
 * comma, a single space, or pipe, and replacetitle entries also use a colon between key and title.
 * Every field keeps the default written in its declaration until a setter runs.
 */
package com.qualaro.t9.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * No field is final and none is guarded by a lock, so any holder of an instance can change its
 * values at any time through the setters.
 */
public class Arg extends BaseModel {

	private int acctranstype;
	/**
	 * gsname has no initializer, so getGsname returns null until setGsname runs, unlike most
	 * String fields here, which start as "" or another literal.
	 */
	private String gsname;
	private int unitgentype;
	/**
	 * yewuyuans also starts null, and getArrayYewuyuans calls split on it directly, so
	 * setYewuyuans must give it a non-null string before that helper is called, or split throws
	 * NullPointerException.
	 */
	private String yewuyuans;
	/**
	 * version is the only field on this line with a non-empty default, "C9"; the rest start as "".
	 */
	private String paydate = "", delaydays = "", area = "", areatel = "", version = "C9";
	/**
	 * Every one of these int fields starts at 0; there is no a11 or a16 field, so the numbering
	 * has gaps.
	 */
	private int a1 = 0, a2 = 0, a3 = 0, a4 = 0, a5 = 0, a6 = 0, a7 = 0, a8 = 0, a9 = 0,
				a10 = 0, a12 = 0, a13 = 0, a14 = 0, a15 = 0, a17 = 0;
	private int needshipper = 0, needconsignee = 0, needshippertel = 0, needconsigneetel = 0,
				needwv = 0, needacctrans = 0, needproduct = 0, sharecygs = 0;
	/**
	 * products and packages are split on single spaces by their getArray helpers, while
	 * acctypesort, transneedsort, backqtysort and okprocesssort are split on commas.
	 */
	private String products = "", packages = "", acctypesort = "", transneedsort = "",
				backqtysort = "", okprocesssort = "";
	private float accsaferate = 0.0F;
	private String acctype = "", gpstype = "", gpsid = "", gpspwd = "";
	/**
	 * billnostyle starts at 1, not 0, so an unset record already reports 1.
	 */
	private int unittype = 0, billnostyle = 1;
	/**
	 * Several flag-like fields here are Strings with defaults "1" (lockbsite) and "0"
	 * (CheckInBusiness), so callers must compare them as strings, for example
	 * "1".equals(getLockbsite()), not as ints.
	 */
	private String esite = "", newsreaders = "", wxsendtype = "", lockbsite = "1", unitdelay = "",
				CheckInBusiness = "0", accsigntype = "", smsuserid = "", smsid = "", paytypesort = "";
	/**
	 * All seven of these start as "" and are stored and returned as given, with no format check in
	 * this class.
	 */
	private String wttx_getnameurl = "", wttx_daishoubfxxurl = "", wttx_setorderurl = "",
				wttx_CheckInsurerInfourl = "", wttx_getIfeeinfourl = "", wttx_getycaccounturl = "",
				wttx_getycdetailedurl = "";
	/**
	 * replacetitle and replacetitleout hold pipe-separated key:title entries, read by
	 * getStrReplacetitle and getStrReplacetitleOut; konghuo is a String flag defaulting to "0".
	 */
	private String konghuo = "0", replacetitle = "", replacetitleout = "", datetype = "";
	private int pdafuntion = 0;
	private String smspassword = "";
	private int fhdw = 0, kbtype = 0;
	/**
	 * taketypestr is comma-split by getArrayTaketypestr, and the two address fields are
	 * comma-split by getGuangzhouAddressList and getChangshaAddressList.
	 */
	private String taketypestr = "", guangzhouAddress = "", changshaAddress = "", functionVersion = "",
				isincrementunit = "";
	/**
	 * Both start at -1 rather than 0, so a stored 0 can be told apart from a record where the
	 * setter never ran.
	 */
	private int ncbillstyle = -1, ncbill_online = -1;
	/**
	 * hasDeliveryCostMan is comma-split by getHasDeliveryCostManList; MEMBERID keeps its
	 * upper-case name and its setter assigns it without this.
	 */
	private String MEMBERID = "", hasDeliveryCostMan = "";
	/**
	 * dsafe starts at 2 while dw, dv and dacc start at 0.
	 */
	private int dw = 0, dv = 0, dacc = 0, dsafe = 2;
	private String useprice = "";
	/**
	 * maxlable starts at 200 and MobilePay at 0.
	 */
	private int maxlable = 200, MobilePay = 0;
	private String vip = "0", vip_dq = "0";
	/**
	 * MinScanQty starts at 1, not 0.
	 */
	private int MinScanQty = 1, isopenls_f9 = 0;
	private String custom_acctype = "";
	/**
	 * saveLocalImages starts at 1 and needbackqty at -1; the other four start at 0.
	 */
	private int needmiddlesite = 0, needtelformat = 0, saveLocalImages = 1, needbackqty = -1,
				LoginVerify = 0, perlabelstate = 0;
	private String newjgtx = "0", comstomer_xyj_type = "0", shfbz_type = "0";
	private float esiteFcRatio = 0.0F;
	/**
	 * lockbilldate starts at 1 and isckg at 0.
	 */
	private int isckg = 0, lockbilldate = 1;
	/**
	 * All eight doubles start at 0.0 and nothing in this class computes w_total or v_total from
	 * the other values; each is set on its own.
	 */
	private double w_total = 0.0, v_total = 0.0, w1 = 0.0, w2 = 0.0, w3 = 0.0, v1 = 0.0, v2 = 0.0, v3 = 0.0;
	private int needaddr = 0, needshipperid = 0, needidentitycard = 0, needconsigneeidno = 0,
				isEnableAcczzAndAcchuikou = 0;
	private String f9_zht = "", dept = "";
	private int isopendx = 0, tyddays = 0;
	/**
	 * premiumMin and both accdeclare limits start at -1.0, while defaultaccdeclare starts at 0.0;
	 * this class stores them without comparing one to another.
	 */
	private double premiumMin = -1.0, defaultaccdeclare = 0.0, accdeclareLimit1 = -1.0, accdeclareLimit2 = -1.0;
	private String accdeclareRemarks = "";
	/**
	 * All four start at -1.0 and are set independently, so no ordering between min and max or
	 * between the two limits is kept here.
	 */
	private double accdaishousxfmin = -1.0, accdaishousxfmax = -1.0, accdaishouLimit1 = -1.0, accdaishouLimit2 = -1.0;
	private String accdaishouRemarks = "", defaultbackqty = "";
	private int isgprinter = 0;
	private String accdaishousxfstr = "";
	private int iscalculatehksxf = 0;
	private String f9_firstday = "", opendshk = "", reducedate = "";
	private int usepiaoju = 0;
	private String kddvalue = "", kdfilter = "";
	/**
	 * CollectCustomer starts at 1, appkdmode at 0.
	 */
	private int appkdmode = 0, CollectCustomer = 1;
	private String guiges = "";
	/**
	 * shipperdisplay starts at 1.
	 */
	private int shipperdisplay = 1;
	private String openSendCheck = "0", sendSignRange = "0";
	private int requiredmiddlesite = 0;
	/**
	 * These five are String flags, each defaulting to "0".
	 */
	private String islsbank = "0", iscmbc = "0", middlesitecheck = "0", esitecheck = "0", scanlongtime = "0";
	private int apppdamode = 0, kd_orderno_type = 0, onlinescan = 0;
	private String isShowFetchTip = "", fetchTipText = "", versionnew = "", OutKonghuoControl = "",
				iskonghuocanout = "", AcczxFilterSipper = "", AcczxFilterAcctype = "", kd100key = "";
	/**
	 * max_img_num starts at 5.
	 */
	private int max_img_num = 5;
	private String version1 = "";
	private int sendtositeneedconfirm = 0, openscanmenu = 0;
	private String is_sb = "", isNeedAccpackageSite = "";
	/**
	 * isDefaultAccpackage is a double, not a boolean or int, so callers compare it numerically,
	 * for example against 0.0.
	 */
	private double isDefaultAccpackage = 0.0;
	private String isCanAddOrErrorOnFetch = "";
	private int isdaishou = 0, open_elebalance = 0, isallowmakebill = 0;
	private String adminname = "", admintel = "";
	private int needremarks = 0, isOpenKP = 0, show_crash = 0;
	/**
	 * isdingding is a String flag defaulting to "0"; the other four start as "" and are returned
	 * exactly as stored.
	 */
	private String isdingding = "0", ddagentid = "", ddqkprocesscode = "", ddappkey = "", ddappsecret = "";
	private int isOpenCnKm = 0, isencrypt = 0, isdecrypt = 0, isusesearchline = 0, isEnableSxfCalculateByKd = 0;
	private String wxsign_url = "";
	private int app_net_monitor = 0, isaccsend_c = 0;
	/**
	 * zxgroups is split on single spaces by getArrayZxgroups.
	 */
	private String zxgroups = "";
	private int isqkimg = 0, isaccsafe = 0, IsOfflineLockUnit = 0, pglc = 0, isEnableEditEsite = 0,
				isPrintRealEsite = 0, isLX = 0, KdOnlyMiddlesite = 0;
	private String ReceiptRemarks = "";
	private int isMustaccdaishou = 0, open_accSend = 0, fkOverIsMsg = 0, sendInputAccSend = 0,
				acczzCanAccarrived = 0, defaultBillsendtype = 0;
	private String taketype = "";
	/**
	 * relateconsigneeprice starts at 1; every other int on this declaration starts at 0.
	 */
	private int relateconsigneeprice = 1, b1 = 0, iscloseyfyd = 0, salesPersonRequired = 0, needtaketype = 0,
				needokprocess = 0, needfetchvehicleno = 0, needfetchchauffer = 0, isRequireChauffer = 0,
				isRequireChaufferTel = 0, isConsigneeRelatedShipper = 0;

	public Arg() {
		// Only TableName is set here; every other field keeps its declared default.
		TableName = "Arg";
	}

	public int getA1() {
		return a1;
	}

	public int getA10() {
		return a10;
	}

	public int getA12() {
		return a12;
	}

	public int getA13() {
		return a13;
	}

	public int getA14() {
		return a14;
	}

	public int getA15() {
		return a15;
	}

	public int getA17() {
		return a17;
	}

	public int getA2() {
		return a2;
	}

	public int getA3() {
		return a3;
	}

	public int getA4() {
		return a4;
	}

	public int getA5() {
		return a5;
	}

	public int getA6() {
		return a6;
	}

	public int getA7() {
		return a7;
	}

	public int getA8() {
		return a8;
	}

	public int getA9() {
		return a9;
	}

	/**
	 * Returns -1.0 until setAccdaishouLimit1 runs.
	 */
	public double getAccdaishouLimit1() {
		return accdaishouLimit1;
	}

	public double getAccdaishouLimit2() {
		return accdaishouLimit2;
	}

	public String getAccdaishouRemarks() {
		return accdaishouRemarks;
	}

	public double getAccdaishousxfmax() {
		return accdaishousxfmax;
	}

	public double getAccdaishousxfmin() {
		return accdaishousxfmin;
	}

	public String getAccdaishousxfstr() {
		return accdaishousxfstr;
	}


	public double getAccdeclareLimit1() {
		return accdeclareLimit1;
	}

	public double getAccdeclareLimit2() {
		return accdeclareLimit2;
	}

	public String getAccdeclareRemarks() {
		return accdeclareRemarks;
	}

	public float getAccsaferate() {
		return accsaferate;
	}

	public String getAccsigntype() {
		return accsigntype;
	}

	public int getAcctranstype() {
		return acctranstype;
	}

	public String getAcctype() {
		return acctype;
	}

	public String getAcctypesort() {
		return acctypesort;
	}
	public String getAcczxFilterAcctype() {
		return AcczxFilterAcctype;
	}

	public String getAcczxFilterSipper() {
		return AcczxFilterSipper;
	}

	public int getAcczzCanAccarrived() {
		return acczzCanAccarrived;
	}

	public String getAdminname() {
		return adminname;
	}

	public String getAdmintel() {
		return admintel;
	}

	public int getApp_net_monitor() {
		return app_net_monitor;
	}

	public int getAppkdmode() {
		return appkdmode;
	}

	public int getApppdamode() {
		return apppdamode;
	}

	public String getArea() {
		return area;
	}

	public String getAreatel() {
		return areatel;
	}

	/**
	 * Splits acctypesort on commas and drops every blank token, the first included, keeping the
	 * rest untrimmed. For "A, ,B" the split gives ["A", " ", "B"] and the result is ["A", "B"];
	 * for "" the split gives [""], which is blank, so the result is an empty array. Unlike the
	 * helpers below, nothing keeps position 0.
	 */
	public String[] getArrayAcctypesort() {
		String[] tt = acctypesort.split(",");
		List<String> list = new ArrayList<String>();
		for (String str : tt) {
			// trim is only used for the blank test; the token is added as it was, so " A" stays "
			// A".
			if (!TextUtils.isEmpty(str.trim())) {
				list.add(str);
			}
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Splits backqtysort on commas and drops blank tokens, except the first token, which is kept
	 * even when blank. For ",A, ,B" the split gives ["", "A", " ", "B"] and the result is ["",
	 * "A", "B"]. Because String.split removes trailing empty strings, "A," gives ["A"] and ","
	 * gives an empty array.
	 */
	public String[] getArrayBackqtysort() {

		String[] tt = backqtysort.split(",");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tt.length; i++) {
			String str = tt[i];
			// i <= 0 holds only for the first token, which is why index 0 survives even when
			// empty.
			if (!TextUtils.isEmpty(str.trim()) || i <= 0) {
				list.add(str);
			}
		}

		return list.toArray(new String[0]);
	}

	/**
	 * Same rule as getArrayBackqtysort over okprocesssort: "X,,Y" gives ["X", "Y"], while " ,X"
	 * gives [" ", "X"] because the blank first token is kept untrimmed.
	 */
	public String[] getArrayOkprocesssort() {
		String[] tt = okprocesssort.split(",");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tt.length; i++) {
			String str = tt[i];
			if (!TextUtils.isEmpty(str.trim()) || i <= 0) {
				list.add(str);
			}
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Splits packages on a single space, not on all whitespace, so tabs stay inside tokens. Runs
	 * of spaces make empty tokens that are dropped after position 0: "Bag  Box" splits to ["Bag",
	 * "", "Box"] and returns ["Bag", "Box"], while " Bag" returns ["", "Bag"].
	 */
	public String[] getArrayPackages() {
		String[] tt = packages.split(" ");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tt.length; i++) {
			String str = tt[i];
			if (!TextUtils.isEmpty(str.trim()) || i <= 0) {
				list.add(str);
			}
		}
		return list.toArray(new String[0]);
	
	}

	/**
	 * Returns the raw comma split with no filtering, so "A,,B" gives ["A", "", "B"] and "" gives
	 * [""]; only trailing empty tokens are removed by split, so "A,B," gives ["A", "B"].
	 */
	public String[] getArrayPaytypesort() {

		String[] sorts;
		sorts = paytypesort.split(",");
		return sorts;
	}

	/**
	 * Same space split and filter as getArrayPackages, but the result never has length 0.
	 */
	public String[] getArrayProducts() {
		String[] tt = products.split(" ");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tt.length; i++) {
			String str = tt[i];
			if (!TextUtils.isEmpty(str.trim()) || i <= 0) {
				list.add(str);
			}
		}
		// The list can be empty only when split returns no tokens at all, as for products "  ",
		// where every token is a trailing empty string that split removes; then [""] is returned.
		if (list.size() == 0) {
			list.add("");
		}

		return list.toArray(new String[0]);
	}

	/**
	 * split takes a regular expression, and a bare | would match the empty string at every
	 * position, splitting into single characters; the escape makes it a literal pipe.
	 * "A1:Box|A2:Crate" gives ["A1:Box", "A2:Crate"], and "" gives [""].
	 */
	public String[] getArrayReplacetitle() {
		return replacetitle.split("\\|");
	}

	/**
	 * Same escaped-pipe split as getArrayReplacetitle, over replacetitleout.
	 */
	public String[] getArrayReplacetitleOut() {

		return replacetitleout.split("\\|");
	}


	/**
	 * Same rule as getArrayBackqtysort over taketypestr: blank tokens are dropped except at index
	 * 0, and "," gives an empty array.
	 */
	public String[] getArrayTaketypestr() {
		String[] tt = taketypestr.split(",");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tt.length; i++) {
			String str = tt[i];
			if (!TextUtils.isEmpty(str.trim()) || i <= 0) {
				list.add(str);
			}
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Raw comma split with no filtering, like getArrayPaytypesort: empty middle tokens stay in the
	 * result.
	 */
	public String[] getArrayTransneedsort() {
		String[] sorts;
		sorts = transneedsort.split(",");
		return sorts;
	}

	/**
	 * Same space split and filter as getArrayPackages over yewuyuans, with no [""] fallback, so "
	 * " gives an empty array.
	 */
	public String[] getArrayYewuyuans() {
		String[] tt = yewuyuans.split(" ");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tt.length; i++) {
			String str = tt[i];
			if (!TextUtils.isEmpty(str.trim()) || i <= 0) {
				list.add(str);
			}
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Same as getArrayProducts over zxgroups, including the [""] fallback, so callers can always
	 * read index 0.
	 */
	public String[] getArrayZxgroups() {
		String[] tt = zxgroups.split(" ");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tt.length; i++) {
			String str = tt[i];
			if (!TextUtils.isEmpty(str.trim()) || i <= 0) {
				list.add(str);
			}
		}
		if (list.size() == 0) {
			list.add("");
		}
		return list.toArray(new String[0]);
	}

	public int getB1() {
		return b1;
	}

	public String getBackqtysort() {
		return backqtysort;
	}

	public int getBillnostyle() {
		return billnostyle;
	}

	public String getChangshaAddress() {
		return changshaAddress;
	}

	/**
	 * 按逗号拆分并返回长沙的地址
	 */
	public List<String> getChangshaAddressList() {
		// This empty ArrayList is what callers get when changshaAddress is null or "", since
		// TextUtils.isEmpty is true for both.
		List<String> list = new ArrayList<String>();
		try {
			// Otherwise the result is Arrays.asList over the split array, a fixed-size list: set
			// works, but add or remove throws UnsupportedOperationException, while the empty case
			// above is a growable ArrayList. Tokens are not trimmed, so "a, b" gives ["a", " b"],
			// and "a," gives ["a"].
			if(!TextUtils.isEmpty(changshaAddress))
				list = Arrays.asList(changshaAddress.split(","));
		} catch (Exception e) {
			// On an exception the stack trace is printed and the list still holds the empty
			// ArrayList, which is returned.
			e.printStackTrace();
		}
		return list;
	}

	public String getCheckInBusiness() {
		return CheckInBusiness;
	}

	public int getCollectCustomer() {
		return CollectCustomer;
	}

	public String getComstomer_xyj_type() {
		return comstomer_xyj_type;
	}

	public String getCustom_acctype() {
		return custom_acctype;
	}

	public int getDacc() {
		return dacc;
	}

	public String getDatetype() {
		return datetype;
	}

	public String getDdagentid() {
		return ddagentid;
	}

	public String getDdappkey() {
		return ddappkey;
	}

	public String getDdappsecret() {
		return ddappsecret;
	}

	public String getDdqkprocesscode() {
		return ddqkprocesscode;
	}

	public int getDefaultBillsendtype() {
		return defaultBillsendtype;
	}

	public double getDefaultaccdeclare() {
		return defaultaccdeclare;
	}

	public String getDefaultbackqty() {
		return defaultbackqty;
	}

	public String getDelaydays() {
		return delaydays;
	}

	public String getDept() {
		return dept;
	}

	public int getDsafe() {
		return dsafe;
	}

	public int getDv() {
		return dv;
	}

	public int getDw() {
		return dw;
	}

	public String getEsite() {
		return esite;
	}

	public float getEsiteFcRatio() {
		return esiteFcRatio;
	}

	public String getEsitecheck() {
		return esitecheck;
	}

	public String getF9_firstday() {
		return f9_firstday;
	}

	public String getF9_zht() {
		return f9_zht;
	}

	public String getFetchTipText() {
		return fetchTipText;
	}

	public int getFhdw() {
		return fhdw;
	}

	public int getFkOverIsMsg() {
		return fkOverIsMsg;
	}

	public String getFunctionVersion() {
		return functionVersion;
	}

	public String getGpsid() {
		return gpsid;
	}

	public String getGpspwd() {
		return gpspwd;
	}

	public String getGpstype() {
		return gpstype;
	}

	/**
	 * Returns null until setGsname runs, since the field has no initializer.
	 */
	public String getGsname() {
		return gsname;
	}

	public String getGuangzhouAddress() {
		return guangzhouAddress;
	}

	/**
	 * 按逗号拆分并返回广州的地址
	 */
	public List<String> getGuangzhouAddressList() {
		// Null or "" guangzhouAddress gives this growable empty list; any other value is replaced
		// by a fixed-size Arrays.asList view, as in getChangshaAddressList.
		List<String> list = new ArrayList<String>();
		try {
			if(!TextUtils.isEmpty(guangzhouAddress))
				list = Arrays.asList(guangzhouAddress.split(","));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getGuiges() {
		return guiges;
	}

	public String getHasDeliveryCostMan() {
		return hasDeliveryCostMan;
	}

	/**
	 * 按逗号拆分 hasDeliveryCostMan 并返回
	 */
	public List<String> getHasDeliveryCostManList() {
		// Same shape as the address helpers: "x,y" gives ["x", "y"] in a fixed-size list, and null
		// or "" gives an empty ArrayList.
		List<String> list = new ArrayList<String>();
		try {
			if(!TextUtils.isEmpty(hasDeliveryCostMan))
				list = Arrays.asList(hasDeliveryCostMan.split(","));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getIsCanAddOrErrorOnFetch() {
		return isCanAddOrErrorOnFetch;
	}

	public int getIsConsigneeRelatedShipper() {
		return isConsigneeRelatedShipper;
	}

	/**
	 * Returns a double, 0.0 by default.
	 */
	public double getIsDefaultAccpackage() {
		return isDefaultAccpackage;
	}

	public int getIsEnableAcczzAndAcchuikou() {
		return isEnableAcczzAndAcchuikou;
	}

	public int getIsEnableEditEsite() {
		return isEnableEditEsite;
	}

	public int getIsEnableSxfCalculateByKd() {
		return isEnableSxfCalculateByKd;
	}

	public int getIsLX() {
		return isLX;
	}

	public int getIsMustaccdaishou() {
		return isMustaccdaishou;
	}

	public String getIsNeedAccpackageSite() {
		return isNeedAccpackageSite;
	}

	public int getIsOfflineLockUnit() {
		return IsOfflineLockUnit;
	}

	public int getIsOpenCnKm() {
		return isOpenCnKm;
	}

	public int getIsOpenKP() {
		return isOpenKP;
	}

	public int getIsPrintRealEsite() {
		return isPrintRealEsite;
	}

	public int getIsRequireChauffer() {
		return isRequireChauffer;
	}

	public int getIsRequireChaufferTel() {
		return isRequireChaufferTel;
	}

	public String getIsShowFetchTip() {
		return isShowFetchTip;
	}

	public String getIs_sb() {
		return is_sb;
	}

	public int getIsaccsafe() {
		return isaccsafe;
	}

	public int getIsaccsend_c() {
		return isaccsend_c;
	}

	public int getIsallowmakebill() {
		return isallowmakebill;
	}

	public int getIscalculatehksxf() {
		return iscalculatehksxf;
	}

	public int getIsckg() {
		return isckg;
	}

	public int getIscloseyfyd() {
		return iscloseyfyd;
	}

	public String getIscmbc() {
		return iscmbc;
	}

	public int getIsdaishou() {
		return isdaishou;
	}

	public int getIsdecrypt() {
		return isdecrypt;
	}

	public String getIsdingding() {
		return isdingding;
	}

	public int getIsencrypt() {
		return isencrypt;
	}

	public int getIsgprinter() {
		return isgprinter;
	}

	public String getIsincrementunit() {
		return isincrementunit;
	}

	public String getIskonghuocanout() {
		return iskonghuocanout;
	}

	public String getIslsbank() {
		return islsbank;
	}

	public int getIsopendx() {
		return isopendx;
	}

	public int getIsopenls_f9() {
		return isopenls_f9;
	}

	public int getIsqkimg() {
		return isqkimg;
	}

	public int getIsusesearchline() {
		return isusesearchline;
	}

	public int getKbtype() {
		return kbtype;
	}

	public String getKd100key() {
		return kd100key;
	}

	public int getKdOnlyMiddlesite() {
		return KdOnlyMiddlesite;
	}

	public int getKd_orderno_type() {
		return kd_orderno_type;
	}

	public String getKddvalue() {
		return kddvalue;
	}

	public String getKdfilter() {
		return kdfilter;
	}

	public String getKonghuo() {
		return konghuo;
	}

	public int getLockbilldate() {
		return lockbilldate;
	}

	public String getLockbsite() {
		return lockbsite;
	}

	public int getLoginVerify() {
		return LoginVerify;
	}

	public String getMEMBERID() {
		return MEMBERID;
	}

	/**
	 * Returns 5 until setMax_img_num runs.
	 */
	public int getMax_img_num() {
		return max_img_num;
	}

	/**
	 * Returns 200 until setMaxlable runs.
	 */
	public int getMaxlable() {
		return maxlable;
	}

	public String getMiddlesitecheck() {
		return middlesitecheck;
	}

	public int getMinScanQty() {
		return MinScanQty;
	}

	public int getMobilePay() {
		return MobilePay;
	}

	/**
	 * Returns -1 until setNcbill_online runs.
	 */
	public int getNcbill_online() {
		return ncbill_online;
	}

	public int getNcbillstyle() {
		return ncbillstyle;
	}

	public int getNeedacctrans() {
		return needacctrans;
	}

	public int getNeedaddr() {
		return needaddr;
	}

	/**
	 * Returns -1 until setNeedbackqty runs.
	 */
	public int getNeedbackqty() {
		return needbackqty;
	}

	public int getNeedconsignee() {
		return needconsignee;
	}

	public int getNeedconsigneeidno() {
		return needconsigneeidno;
	}

	public int getNeedconsigneetel() {
		return needconsigneetel;
	}

	public int getNeedfetchchauffer() {
		return needfetchchauffer;
	}

	public int getNeedfetchvehicleno() {
		return needfetchvehicleno;
	}

	public int getNeedidentitycard() {
		return needidentitycard;
	}

	public int getNeedmiddlesite() {
		return needmiddlesite;
	}

	public int getNeedokprocess() {
		return needokprocess;
	}

	public int getNeedproduct() {
		return needproduct;
	}

	public int getNeedremarks() {
		return needremarks;
	}

	public int getNeedshipper() {
		return needshipper;
	}

	public int getNeedshipperid() {
		return needshipperid;
	}

	public int getNeedshippertel() {
		return needshippertel;
	}

	public int getNeedtaketype() {
		return needtaketype;
	}

	public int getNeedtelformat() {
		return needtelformat;
	}

	public int getNeedwv() {
		return needwv;
	}

	public String getNewjgtx() {
		return newjgtx;
	}

	public String getNewsreaders() {
		return newsreaders;
	}

	public String getOkprocesssort() {
		return okprocesssort;
	}

	public int getOnlinescan() {
		return onlinescan;
	}

	public String getOpenSendCheck() {
		return openSendCheck;
	}

	public int getOpen_accSend() {
		return open_accSend;
	}

	public int getOpen_elebalance() {
		return open_elebalance;
	}

	public String getOpendshk() {
		return opendshk;
	}

	public int getOpenscanmenu() {
		return openscanmenu;
	}

	public String getOutKonghuoControl() {
		return OutKonghuoControl;
	}

	public String getPackages() {
		return packages;
	}

	public String getPaydate() {
		return paydate;
	}

	public String getPaytypesort() {
		return paytypesort;
	}

	public int getPdafuntion() {
		return pdafuntion;
	}

	public int getPerlabelstate() {
		return perlabelstate;
	}

	public int getPglc() {
		return pglc;
	}

	/**
	 * Returns -1.0 until setPremiumMin runs.
	 */
	public double getPremiumMin() {
		return premiumMin;
	}

	public String getProducts() {
		return products;
	}

	public String getReceiptRemarks() {
		return ReceiptRemarks;
	}

	public String getReducedate() {
		return reducedate;
	}

	public int getRelateconsigneeprice() {
		return relateconsigneeprice;
	}

	public String getReplacetitle() {
		return replacetitle;
	}

	public String getReplacetitleout() {
		return replacetitleout;
	}

	public int getRequiredmiddlesite() {
		return requiredmiddlesite;
	}

	public int getSalesPersonRequired() {
		return salesPersonRequired;
	}

	public int getSaveLocalImages() {
		return saveLocalImages;
	}

	public String getScanlongtime() {
		return scanlongtime;
	}

	public int getSendInputAccSend() {
		return sendInputAccSend;
	}

	public String getSendSignRange() {
		return sendSignRange;
	}

	public int getSendtositeneedconfirm() {
		return sendtositeneedconfirm;
	}

	public int getSharecygs() {
		return sharecygs;
	}

	public String getShfbz_type() {
		return shfbz_type;
	}

	public int getShipperdisplay() {
		return shipperdisplay;
	}

	public int getShow_crash() {
		return show_crash;
	}

	public String getSmsid() {
		return smsid;
	}

	public String getSmspassword() {
		return smspassword;
	}

	public String getSmsuserid() {
		return smsuserid;
	}

	/**
	 * Returns the title after the colon of the last replacetitle entry whose key is productid.
	 * Entries are separated by | and read as key:title. With replacetitle "A1:Box|A2:Crate",
	 * productid "A2" gives "Crate". A null or empty productid, or no match, gives "".
	 */
	public String getStrReplacetitle(String productid) {
		// Stays "" when productid is empty or no entry matches, so callers can test the result
		// with isEmpty.
		String result = "";
		for (int i = 0; i < getArrayReplacetitle().length; i++) {
			String str = getArrayReplacetitle()[i];
			// The key before the colon must equal productid, so productid "1" does not match
			// "11:Crate". If a key repeats, each later match overwrites result.
			if (!TextUtils.isEmpty(productid) && str.trim().startsWith(productid + ":")) {
				// The split runs on the untrimmed entry and only st[1] is taken, so "A2:Big:Crate"
				// gives "Big", and " A2:Crate " gives "Crate " with its trailing space.
				String[] st = str.split(":");
				// For an entry "A2:" split drops the trailing empty string and returns ["A2"], so
				// the length is 1 and any title from an earlier match is kept.
				if (st.length > 1) {
					result = st[1];
				}
			}
		}

		return result;
	}

	/**
	 * Same lookup as getStrReplacetitle, over replacetitleout. It matches the key before the
	 * colon, the last match wins, and it returns "" for a null or empty productid or no
	 * match.
	 */
	public String getStrReplacetitleOut(String productid) {
		// Same as getStrReplacetitle, result stays "" without a match.
		String result = "";
		for (int i = 0; i < getArrayReplacetitleOut().length; i++) {
			String str = getArrayReplacetitleOut()[i];
			// trim applies only to the prefix test, so " A2:Crate" still matches productid "A2".
			if (!TextUtils.isEmpty(productid) && str.trim().startsWith(productid + ":")) {
				// As in getStrReplacetitle, "A2:" leaves the earlier result, and only the text
				// between the first and second colon is returned.
				String[] st = str.split(":");
				if (st.length > 1) {
					result = st[1];
				}
			}
		}

		return result;
	}

	public String getTaketype() {
		return taketype;
	}

	public String getTaketypestr() {
		return taketypestr;
	}

	public String getTransneedsort() {
		return transneedsort;
	}

	public int getTyddays() {
		return tyddays;
	}

	public String getUnitdelay() {
		return unitdelay;
	}

	public int getUnitgentype() {
		return unitgentype;
	}

	public int getUnittype() {
		return unittype;
	}

	public int getUsepiaoju() {
		return usepiaoju;
	}

	public String getUseprice() {
		return useprice;
	}

	public double getV1() {
		return v1;
	}

	public double getV2() {
		return v2;
	}

	public double getV3() {
		return v3;
	}

	public double getV_total() {
		return v_total;
	}

	/**
	 * Returns "C9" until setVersion runs.
	 */
	public String getVersion() {
		return version;
	}

	public String getVersion1() {
		return version1;
	}

	public String getVersionnew() {
		return versionnew;
	}

	public String getVip() {
		return vip;
	}

	public String getVip_dq() {
		return vip_dq;
	}

	public double getW1() {
		return w1;
	}

	public double getW2() {
		return w2;
	}

	public double getW3() {
		return w3;
	}

	public double getW_total() {
		return w_total;
	}

	public String getWttx_CheckInsurerInfourl() {
		return wttx_CheckInsurerInfourl;
	}

	public String getWttx_daishoubfxxurl() {
		return wttx_daishoubfxxurl;
	}

	public String getWttx_getIfeeinfourl() {
		return wttx_getIfeeinfourl;
	}

	public String getWttx_getnameurl() {
		return wttx_getnameurl;
	}

	public String getWttx_getycaccounturl() {
		return wttx_getycaccounturl;
	}

	public String getWttx_getycdetailedurl() {
		return wttx_getycdetailedurl;
	}

	public String getWttx_setorderurl() {
		return wttx_setorderurl;
	}

	public String getWxsendtype() {
		return wxsendtype;
	}

	public String getWxsign_url() {
		return wxsign_url;
	}

	/**
	 * Returns null until setYewuyuans runs.
	 */
	public String getYewuyuans() {
		return yewuyuans;
	}

	public String getZxgroups() {
		return zxgroups;
	}

	public void setA1(int a1) {
		this.a1 = a1;
	}

	public void setA10(int a10) {
		this.a10 = a10;
	}

	public void setA12(int a12) {
		this.a12 = a12;
	}

	public void setA13(int a13) {
		this.a13 = a13;
	}

	public void setA14(int a14) {
		this.a14 = a14;
	}

	public void setA15(int a15) {
		this.a15 = a15;
	}

	public void setA17(int a17) {
		this.a17 = a17;
	}

	public void setA2(int a2) {
		this.a2 = a2;
	}

	public void setA3(int a3) {
		this.a3 = a3;
	}

	public void setA4(int a4) {
		this.a4 = a4;
	}

	public void setA5(int a5) {
		this.a5 = a5;
	}

	public void setA6(int a6) {
		this.a6 = a6;
	}

	public void setA7(int a7) {
		this.a7 = a7;
	}

	public void setA8(int a8) {
		this.a8 = a8;
	}

	public void setA9(int a9) {
		this.a9 = a9;
	}

	public void setAccdaishouLimit1(double accdaishouLimit1) {
		this.accdaishouLimit1 = accdaishouLimit1;
	}

	public void setAccdaishouLimit2(double accdaishouLimit2) {
		this.accdaishouLimit2 = accdaishouLimit2;
	}

	public void setAccdaishouRemarks(String accdaishouRemarks) {
		this.accdaishouRemarks = accdaishouRemarks;
	}

	public void setAccdaishousxfmax(double accdaishousxfmax) {
		this.accdaishousxfmax = accdaishousxfmax;
	}

	public void setAccdaishousxfmin(double accdaishousxfmin) {
		this.accdaishousxfmin = accdaishousxfmin;
	}

	public void setAccdaishousxfstr(String accdaishousxfstr) {
		this.accdaishousxfstr = accdaishousxfstr;
	}

	public void setAccdeclareLimit1(double accdeclareLimit1) {
		this.accdeclareLimit1 = accdeclareLimit1;
	}

	public void setAccdeclareLimit2(double accdeclareLimit2) {
		this.accdeclareLimit2 = accdeclareLimit2;
	}

	public void setAccdeclareRemarks(String accdeclareRemarks) {
		this.accdeclareRemarks = accdeclareRemarks;
	}

	public void setAccsaferate(float accsaferate) {
		this.accsaferate = accsaferate;
	}

	public void setAccsigntype(String accsigntype) {
		this.accsigntype = accsigntype;
	}

	public void setAcctranstype(int acctranstype) {
		this.acctranstype = acctranstype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	/**
	 * Stored as given with no trimming; getArrayAcctypesort reads the new value on its next call.
	 */
	public void setAcctypesort(String acctypesort) {
		this.acctypesort = acctypesort;
	}

	public void setAcczxFilterAcctype(String acczxFilterAcctype) {
		AcczxFilterAcctype = acczxFilterAcctype;
	}

	public void setAcczxFilterSipper(String acczxFilterSipper) {
		AcczxFilterSipper = acczxFilterSipper;
	}

	public void setAcczzCanAccarrived(int acczzCanAccarrived) {
		this.acczzCanAccarrived = acczzCanAccarrived;
	}

	public void setAdminname(String adminname) {
		this.adminname = adminname;
	}

	public void setAdmintel(String admintel) {
		this.admintel = admintel;
	}

	public void setApp_net_monitor(int app_net_monitor) {
		this.app_net_monitor = app_net_monitor;
	}

	public void setAppkdmode(int appkdmode) {
		this.appkdmode = appkdmode;
	}

	public void setApppdamode(int apppdamode) {
		this.apppdamode = apppdamode;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreatel(String areatel) {
		this.areatel = areatel;
	}

	public void setB1(int b1) {
		this.b1 = b1;
	}

	/**
	 * Stored as given; getArrayBackqtysort splits it on commas at each call, and a null here makes
	 * that helper throw NullPointerException.
	 */
	public void setBackqtysort(String backqtysort) {
		this.backqtysort = backqtysort;
	}

	public void setBillnostyle(int billnostyle) {
		this.billnostyle = billnostyle;
	}

	/**
	 * null or "" is accepted and makes getChangshaAddressList return an empty list.
	 */
	public void setChangshaAddress(String changshaAddress) {
		this.changshaAddress = changshaAddress;
	}

	public void setCheckInBusiness(String checkInBusiness) {
		CheckInBusiness = checkInBusiness;
	}

	public void setCollectCustomer(int collectCustomer) {
		CollectCustomer = collectCustomer;
	}

	public void setComstomer_xyj_type(String comstomer_xyj_type) {
		this.comstomer_xyj_type = comstomer_xyj_type;
	}

	public void setCustom_acctype(String custom_acctype) {
		this.custom_acctype = custom_acctype;
	}

	public void setDacc(int dacc) {
		this.dacc = dacc;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	public void setDdagentid(String ddagentid) {
		this.ddagentid = ddagentid;
	}

	public void setDdappkey(String ddappkey) {
		this.ddappkey = ddappkey;
	}

	public void setDdappsecret(String ddappsecret) {
		this.ddappsecret = ddappsecret;
	}

	public void setDdqkprocesscode(String ddqkprocesscode) {
		this.ddqkprocesscode = ddqkprocesscode;
	}

	public void setDefaultBillsendtype(int defaultBillsendtype) {
		this.defaultBillsendtype = defaultBillsendtype;
	}

	public void setDefaultaccdeclare(double defaultaccdeclare) {
		this.defaultaccdeclare = defaultaccdeclare;
	}

	public void setDefaultbackqty(String defaultbackqty) {
		this.defaultbackqty = defaultbackqty;
	}

	public void setDelaydays(String delaydays) {
		this.delaydays = delaydays;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setDsafe(int dsafe) {
		this.dsafe = dsafe;
	}

	public void setDv(int dv) {
		this.dv = dv;
	}

	public void setDw(int dw) {
		this.dw = dw;
	}

	public void setEsite(String esite) {
		this.esite = esite;
	}

	public void setEsiteFcRatio(float esiteFcRatio) {
		this.esiteFcRatio = esiteFcRatio;
	}

	public void setEsitecheck(String esitecheck) {
		this.esitecheck = esitecheck;
	}

	public void setF9_firstday(String f9_firstday) {
		this.f9_firstday = f9_firstday;
	}

	public void setF9_zht(String f9_zht) {
		this.f9_zht = f9_zht;
	}

	public void setFetchTipText(String fetchTipText) {
		this.fetchTipText = fetchTipText;
	}

	public void setFhdw(int fhdw) {
		this.fhdw = fhdw;
	}

	public void setFkOverIsMsg(int fkOverIsMsg) {
		this.fkOverIsMsg = fkOverIsMsg;
	}

	public void setFunctionVersion(String functionVersion) {
		this.functionVersion = functionVersion;
	}

	public void setGpsid(String gpsid) {
		this.gpsid = gpsid;
	}

	public void setGpspwd(String gpspwd) {
		this.gpspwd = gpspwd;
	}

	public void setGpstype(String gpstype) {
		this.gpstype = gpstype;
	}

	/**
	 * Accepts null, which matches the field's starting value.
	 */
	public void setGsname(String gsname) {
		this.gsname = gsname;
	}

	/**
	 * null or "" here makes getGuangzhouAddressList return an empty list.
	 */
	public void setGuangzhouAddress(String guangzhouAddress) {
		this.guangzhouAddress = guangzhouAddress;
	}

	public void setGuiges(String guiges) {
		this.guiges = guiges;
	}

	/**
	 * Stored as given; getHasDeliveryCostManList splits it on commas and does not trim.
	 */
	public void setHasDeliveryCostMan(String hasDeliveryCostMan) {
		this.hasDeliveryCostMan = hasDeliveryCostMan;
	}

	public void setIsCanAddOrErrorOnFetch(String isCanAddOrErrorOnFetch) {
		this.isCanAddOrErrorOnFetch = isCanAddOrErrorOnFetch;
	}

	public void setIsConsigneeRelatedShipper(int isConsigneeRelatedShipper) {
		this.isConsigneeRelatedShipper = isConsigneeRelatedShipper;
	}

	public void setIsDefaultAccpackage(double isDefaultAccpackage) {
		this.isDefaultAccpackage = isDefaultAccpackage;
	}

	public void setIsEnableAcczzAndAcchuikou(int isEnableAcczzAndAcchuikou) {
		this.isEnableAcczzAndAcchuikou = isEnableAcczzAndAcchuikou;
	}

	public void setIsEnableEditEsite(int isEnableEditEsite) {
		this.isEnableEditEsite = isEnableEditEsite;
	}

	public void setIsEnableSxfCalculateByKd(int isEnableSxfCalculateByKd) {
		this.isEnableSxfCalculateByKd = isEnableSxfCalculateByKd;
	}

	public void setIsLX(int isLX) {
		this.isLX = isLX;
	}

	public void setIsMustaccdaishou(int isMustaccdaishou) {
		this.isMustaccdaishou = isMustaccdaishou;
	}

	public void setIsNeedAccpackageSite(String isNeedAccpackageSite) {
		this.isNeedAccpackageSite = isNeedAccpackageSite;
	}

	public void setIsOfflineLockUnit(int isOfflineLockUnit) {
		IsOfflineLockUnit = isOfflineLockUnit;
	}

	public void setIsOpenCnKm(int isOpenCnKm) {
		this.isOpenCnKm = isOpenCnKm;
	}

	public void setIsOpenKP(int isOpenKP) {
		this.isOpenKP = isOpenKP;
	}

	public void setIsPrintRealEsite(int isPrintRealEsite) {
		this.isPrintRealEsite = isPrintRealEsite;
	}

	public void setIsRequireChauffer(int isRequireChauffer) {
		this.isRequireChauffer = isRequireChauffer;
	}

	public void setIsRequireChaufferTel(int isRequireChaufferTel) {
		this.isRequireChaufferTel = isRequireChaufferTel;
	}

	public void setIsShowFetchTip(String isShowFetchTip) {
		this.isShowFetchTip = isShowFetchTip;
	}

	public void setIs_sb(String is_sb) {
		this.is_sb = is_sb;
	}

	public void setIsaccsafe(int isaccsafe) {
		this.isaccsafe = isaccsafe;
	}

	public void setIsaccsend_c(int isaccsend_c) {
		this.isaccsend_c = isaccsend_c;
	}

	public void setIsallowmakebill(int isallowmakebill) {
		this.isallowmakebill = isallowmakebill;
	}

	public void setIscalculatehksxf(int iscalculatehksxf) {
		this.iscalculatehksxf = iscalculatehksxf;
	}

	public void setIsckg(int isckg) {
		this.isckg = isckg;
	}

	public void setIscloseyfyd(int iscloseyfyd) {
		this.iscloseyfyd = iscloseyfyd;
	}

	public void setIscmbc(String iscmbc) {
		this.iscmbc = iscmbc;
	}

	public void setIsdaishou(int isdaishou) {
		this.isdaishou = isdaishou;
	}

	public void setIsdecrypt(int isdecrypt) {
		this.isdecrypt = isdecrypt;
	}

	public void setIsdingding(String isdingding) {
		this.isdingding = isdingding;
	}

	public void setIsencrypt(int isencrypt) {
		this.isencrypt = isencrypt;
	}

	public void setIsgprinter(int isgprinter) {
		this.isgprinter = isgprinter;
	}

	public void setIsincrementunit(String isincrementunit) {
		this.isincrementunit = isincrementunit;
	}

	public void setIskonghuocanout(String iskonghuocanout) {
		this.iskonghuocanout = iskonghuocanout;
	}

	public void setIslsbank(String islsbank) {
		this.islsbank = islsbank;
	}

	public void setIsopendx(int isopendx) {
		this.isopendx = isopendx;
	}

	public void setIsopenls_f9(int isopenls_f9) {
		this.isopenls_f9 = isopenls_f9;
	}

	public void setIsqkimg(int isqkimg) {
		this.isqkimg = isqkimg;
	}

	public void setIsusesearchline(int isusesearchline) {
		this.isusesearchline = isusesearchline;
	}

	public void setKbtype(int kbtype) {
		this.kbtype = kbtype;
	}

	public void setKd100key(String kd100key) {
		this.kd100key = kd100key;
	}

	public void setKdOnlyMiddlesite(int kdOnlyMiddlesite) {
		KdOnlyMiddlesite = kdOnlyMiddlesite;
	}

	public void setKd_orderno_type(int kd_orderno_type) {
		this.kd_orderno_type = kd_orderno_type;
	}

	public void setKddvalue(String kddvalue) {
		this.kddvalue = kddvalue;
	}

	public void setKdfilter(String kdfilter) {
		this.kdfilter = kdfilter;
	}

	public void setKonghuo(String konghuo) {
		this.konghuo = konghuo;
	}

	public void setLockbilldate(int lockbilldate) {
		this.lockbilldate = lockbilldate;
	}

	public void setLockbsite(String lockbsite) {
		this.lockbsite = lockbsite;
	}

	public void setLoginVerify(int loginVerify) {
		LoginVerify = loginVerify;
	}

	public void setMEMBERID(String mEMBERID) {
		MEMBERID = mEMBERID;
	}

	public void setMax_img_num(int max_img_num) {
		this.max_img_num = max_img_num;
	}

	public void setMaxlable(int maxlable) {
		this.maxlable = maxlable;
	}

	public void setMiddlesitecheck(String middlesitecheck) {
		this.middlesitecheck = middlesitecheck;
	}

	public void setMinScanQty(int minScanQty) {
		MinScanQty = minScanQty;
	}

	public void setMobilePay(int mobilePay) {
		MobilePay = mobilePay;
	}

	public void setNcbill_online(int ncbill_online) {
		this.ncbill_online = ncbill_online;
	}

	public void setNcbillstyle(int ncbillstyle) {
		this.ncbillstyle = ncbillstyle;
	}

	public void setNeedacctrans(int needacctrans) {
		this.needacctrans = needacctrans;
	}

	public void setNeedaddr(int needaddr) {
		this.needaddr = needaddr;
	}

	public void setNeedbackqty(int needbackqty) {
		this.needbackqty = needbackqty;
	}

	public void setNeedconsignee(int needconsignee) {
		this.needconsignee = needconsignee;
	}

	public void setNeedconsigneeidno(int needconsigneeidno) {
		this.needconsigneeidno = needconsigneeidno;
	}

	public void setNeedconsigneetel(int needconsigneetel) {
		this.needconsigneetel = needconsigneetel;
	}

	public void setNeedfetchchauffer(int needfetchchauffer) {
		this.needfetchchauffer = needfetchchauffer;
	}

	public void setNeedfetchvehicleno(int needfetchvehicleno) {
		this.needfetchvehicleno = needfetchvehicleno;
	}

	public void setNeedidentitycard(int needidentitycard) {
		this.needidentitycard = needidentitycard;
	}

	public void setNeedmiddlesite(int needmiddlesite) {
		this.needmiddlesite = needmiddlesite;
	}

	public void setNeedokprocess(int needokprocess) {
		this.needokprocess = needokprocess;
	}

	public void setNeedproduct(int needproduct) {
		this.needproduct = needproduct;
	}

	public void setNeedremarks(int needremarks) {
		this.needremarks = needremarks;
	}

	public void setNeedshipper(int needshipper) {
		this.needshipper = needshipper;
	}

	public void setNeedshipperid(int needshipperid) {
		this.needshipperid = needshipperid;
	}

	public void setNeedshippertel(int needshippertel) {
		this.needshippertel = needshippertel;
	}

	public void setNeedtaketype(int needtaketype) {
		this.needtaketype = needtaketype;
	}

	public void setNeedtelformat(int needtelformat) {
		this.needtelformat = needtelformat;
	}

	public void setNeedwv(int needwv) {
		this.needwv = needwv;
	}

	public void setNewjgtx(String newjgtx) {
		this.newjgtx = newjgtx;
	}

	public void setNewsreaders(String newsreaders) {
		this.newsreaders = newsreaders;
	}

	/**
	 * Stored as given; getArrayOkprocesssort calls split on it, so a null here makes that helper
	 * throw NullPointerException.
	 */
	public void setOkprocesssort(String okprocesssort) {
		this.okprocesssort = okprocesssort;
	}

	public void setOnlinescan(int onlinescan) {
		this.onlinescan = onlinescan;
	}

	public void setOpenSendCheck(String openSendCheck) {
		this.openSendCheck = openSendCheck;
	}

	public void setOpen_accSend(int open_accSend) {
		this.open_accSend = open_accSend;
	}

	public void setOpen_elebalance(int open_elebalance) {
		this.open_elebalance = open_elebalance;
	}

	public void setOpendshk(String opendshk) {
		this.opendshk = opendshk;
	}

	public void setOpenscanmenu(int openscanmenu) {
		this.openscanmenu = openscanmenu;
	}

	public void setOutKonghuoControl(String outKonghuoControl) {
		OutKonghuoControl = outKonghuoControl;
	}

	/**
	 * Stored unchecked; getArrayPackages calls split on it directly, so a null here makes that
	 * helper throw NullPointerException.
	 */
	public void setPackages(String packages) {
		this.packages = packages;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	/**
	 * Stored as given; getArrayPaytypesort returns its comma split without filtering.
	 */
	public void setPaytypesort(String paytypesort) {
		this.paytypesort = paytypesort;
	}

	public void setPdafuntion(int pdafuntion) {
		this.pdafuntion = pdafuntion;
	}

	public void setPerlabelstate(int perlabelstate) {
		this.perlabelstate = perlabelstate;
	}

	public void setPglc(int pglc) {
		this.pglc = pglc;
	}

	public void setPremiumMin(double premiumMin) {
		this.premiumMin = premiumMin;
	}

	/**
	 * Stored unchecked; a null here makes getArrayProducts throw NullPointerException, while ""
	 * gives [""].
	 */
	public void setProducts(String products) {
		this.products = products;
	}

	public void setReceiptRemarks(String receiptRemarks) {
		ReceiptRemarks = receiptRemarks;
	}

	public void setReducedate(String reducedate) {
		this.reducedate = reducedate;
	}

	public void setRelateconsigneeprice(int relateconsigneeprice) {
		this.relateconsigneeprice = relateconsigneeprice;
	}

	/**
	 * Expected format is key:title entries joined by |, as in "A1:Box|A2:Crate";
	 * getStrReplacetitle matches the exact key before the colon.
	 */
	public void setReplacetitle(String replacetitle) {
		this.replacetitle = replacetitle;
	}

	/**
	 * Same key:title|key:title format, read by getStrReplacetitleOut.
	 */
	public void setReplacetitleout(String replacetitleout) {
		this.replacetitleout = replacetitleout;
	}

	public void setRequiredmiddlesite(int requiredmiddlesite) {
		this.requiredmiddlesite = requiredmiddlesite;
	}

	public void setSalesPersonRequired(int salesPersonRequired) {
		this.salesPersonRequired = salesPersonRequired;
	}

	public void setSaveLocalImages(int saveLocalImages) {
		this.saveLocalImages = saveLocalImages;
	}

	public void setScanlongtime(String scanlongtime) {
		this.scanlongtime = scanlongtime;
	}

	public void setSendInputAccSend(int sendInputAccSend) {
		this.sendInputAccSend = sendInputAccSend;
	}

	public void setSendSignRange(String sendSignRange) {
		this.sendSignRange = sendSignRange;
	}

	public void setSendtositeneedconfirm(int sendtositeneedconfirm) {
		this.sendtositeneedconfirm = sendtositeneedconfirm;
	}

	public void setSharecygs(int sharecygs) {
		this.sharecygs = sharecygs;
	}

	public void setShfbz_type(String shfbz_type) {
		this.shfbz_type = shfbz_type;
	}

	public void setShipperdisplay(int shipperdisplay) {
		this.shipperdisplay = shipperdisplay;
	}

	public void setShow_crash(int show_crash) {
		this.show_crash = show_crash;
	}

	public void setSmsid(String smsid) {
		this.smsid = smsid;
	}

	public void setSmspassword(String smspassword) {
		this.smspassword = smspassword;
	}

	public void setSmsuserid(String smsuserid) {
		this.smsuserid = smsuserid;
	}

	public void setTaketype(String taketype) {
		this.taketype = taketype;
	}

	/**
	 * Stored as given; getArrayTaketypestr splits it on commas at each call.
	 */
	public void setTaketypestr(String taketypestr) {
		this.taketypestr = taketypestr;
	}

	/**
	 * Stored as given; getArrayTransneedsort returns its comma split with empty middle tokens
	 * kept.
	 */
	public void setTransneedsort(String transneedsort) {
		this.transneedsort = transneedsort;
	}

	public void setTyddays(int tyddays) {
		this.tyddays = tyddays;
	}

	public void setUnitdelay(String unitdelay) {
		this.unitdelay = unitdelay;
	}

	public void setUnitgentype(int unitgentype) {
		this.unitgentype = unitgentype;
	}

	public void setUnittype(int unittype) {
		this.unittype = unittype;
	}

	public void setUsepiaoju(int usepiaoju) {
		this.usepiaoju = usepiaoju;
	}

	public void setUseprice(String useprice) {
		this.useprice = useprice;
	}

	public void setV1(double v1) {
		this.v1 = v1;
	}

	public void setV2(double v2) {
		this.v2 = v2;
	}

	public void setV3(double v3) {
		this.v3 = v3;
	}

	public void setV_total(double v_total) {
		this.v_total = v_total;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersion1(String version1) {
		this.version1 = version1;
	}

	public void setVersionnew(String versionnew) {
		this.versionnew = versionnew;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setVip_dq(String vip_dq) {
		this.vip_dq = vip_dq;
	}

	public void setW1(double w1) {
		this.w1 = w1;
	}

	public void setW2(double w2) {
		this.w2 = w2;
	}

	public void setW3(double w3) {
		this.w3 = w3;
	}

	public void setW_total(double w_total) {
		this.w_total = w_total;
	}

	public void setWttx_CheckInsurerInfourl(String wttx_CheckInsurerInfourl) {
		this.wttx_CheckInsurerInfourl = wttx_CheckInsurerInfourl;
	}

	public void setWttx_daishoubfxxurl(String wttx_daishoubfxxurl) {
		this.wttx_daishoubfxxurl = wttx_daishoubfxxurl;
	}

	public void setWttx_getIfeeinfourl(String wttx_getIfeeinfourl) {
		this.wttx_getIfeeinfourl = wttx_getIfeeinfourl;
	}

	public void setWttx_getnameurl(String wttx_getnameurl) {
		this.wttx_getnameurl = wttx_getnameurl;
	}

	public void setWttx_getycaccounturl(String wttx_getycaccounturl) {
		this.wttx_getycaccounturl = wttx_getycaccounturl;
	}

	public void setWttx_getycdetailedurl(String wttx_getycdetailedurl) {
		this.wttx_getycdetailedurl = wttx_getycdetailedurl;
	}

	public void setWttx_setorderurl(String wttx_setorderurl) {
		this.wttx_setorderurl = wttx_setorderurl;
	}

	public void setWxsendtype(String wxsendtype) {
		this.wxsendtype = wxsendtype;
	}

	public void setWxsign_url(String wxsign_url) {
		this.wxsign_url = wxsign_url;
	}

	/**
	 * Gives yewuyuans its first non-null value if it had none; getArrayYewuyuans needs a non-null
	 * value here.
	 */
	public void setYewuyuans(String yewuyuans) {
		this.yewuyuans = yewuyuans;
	}

	/**
	 * Stored as given; getArrayZxgroups splits it on single spaces and falls back to [""] when
	 * nothing is left.
	 */
	public void setZxgroups(String zxgroups) {
		this.zxgroups = zxgroups;
	}

	@Override
	public String getfilterStr() {
		// Always returns "", whatever the field values are.
		return "";
	}

}
