package com.qualaro.t9.model;

import android.text.TextUtils;
import com.qualaro.t9.utils.DateUtils2;
import java.util.ArrayList;

/**
 * 运单实体
 */
public class KuaiZhao extends BaseModel {
	private String productstr = "";// 品名
	private String packagestr = "";// 单位
	private String guigestr = "";// 规格

	/**
	 * Created with the object, so it starts as an empty list rather than null. getDuopinmings()
	 * hands back this same list, so changes made through the getter change this waybill.
	 */
	private ArrayList<DuoPinMing> duopinmings = new ArrayList<DuoPinMing>();

	/**
	 * The handling mode defaults to "自提" whenever nothing else is assigned. A fresh object
	 * therefore never has an empty value here.
	 */
	private String okprocess = "自提";

	private String product = "";// 品名
	private String packages = "";// 单位
	private String kxbilldate = "";// 建单时间
	private String kxcreateby = "";
	/**
	 * The piece count is text with a default of "0", so callers must parse it. Integer.parseInt
	 * throws on an empty string, so code that blanks this field must guard before parsing.
	 */
	private String qty = "0";// 件数
	private String ewebid = "";

	private String guige = "";// 规格

	private String esiteMb = "";
	private String esiteman = "";
	private String esiteTel = "";

	/**
	 * Starts as an empty string, while hkfactin next to it starts as "0". Parsing both the same
	 * way fails on this one until it has been set.
	 */
	private String hkfactout = "";
	private String hkfactin = "0";
	/**
	 * Amounts here are held as text defaulting to "0" rather than as numbers. Sums must parse each
	 * value first, e.g. "0" and "12.5" give 12.5.
	 */
	private String dfyifan = "0";// 到付已返金额
	private String dfweifu = "0";// 到付未付金额
	private String netBsite = "";// 网点
	private String hkmodifyreason = "";// 修改原因
	private String hkindate = "";// 入库时间
	private String hkoutdate = "";// 出库时间
	private String hkisback = "";// 是否回单
	private String hkisout = "";// 是否出库
	private String hkyifan = "0";// 已返金额
	private String province = "";// 省
	private String lng = "";// 经度
	private String lat = "";// 纬度
	private String outbillno = "";// 外返 运单号
	private String outmadeby = "";// 外返开单人
	private String outaccback = "";
	private String outdate = "";// 外返时间
	private String outcygs = "";// 外返承运公司
	private String inroadcondition = "";// 状态
	private String outremark = "";// 外返备注
	private String fetchman = "";
	private String fetchmancode = "";
	private String fetchmadeby = "";
	private String fetchdate = "";
	private String fetchremark = "";
	private String outcygstel = "";// 外返承运公司电话
	private String outremotetel = "";
	private String modifiedman = "";// 经办人
	/**
	 * This flag is text, "0" by default, and is compared as a string. The int flags further down,
	 * such as isbackups, default to the number 0 instead, so each check must use its field's own
	 * type.
	 */
	private String isdupproduct = "0";// 是否多品名
	private String ismodify = "0";
	private String localremark = "";// 运单备注
	private String fapiaono = "";// 发票号
	private String fetchvehicleno = "";
	private String fetchchauffer = "";
	private String line = "";
	/**
	 * Defaults to "0", while the other outacc fields (outacc, outaccnow, outaccpackage, outacczx,
	 * outacccc) start as empty strings. Only this one parses as zero before it is set.
	 */
	private String outacc_c = "0";
	private String fetchaddr = "";// 提货地址
	private String fetchtel = "";
	private String fetchline = "";
	private String elinecode = "";// 目的地排线编号
	private String mlinecode = "";// 中转地排线编号

	private String isShowTotal = "";// 是否显示合计金额

	private String printer = "";// 打印机

	private String esitesenddate = "";
	private String fetchagent = "";
	private String fetchagentcode = "";
	private String inonevehicleflag = "";
	private String hkpostdate = "";
	private String outaccnow = "";
	private String dttosite = "";// 最终目的地
	private String modifyremark = "";

	private String isagent = "0";
	private String hxstate = "";
	private String hkstate = "";
	/**
	 * The id is text and empty by default, not null. An unsaved object carries "" here.
	 */
	private String id = "";
	private String down_unit = "";
	private String outaccpackage = "";
	private String outacczx = "";
	private String outacccc = "";
	private String down_name = "";
	private String down_coid = "";
	private String down_tmscode = "";
	private String jsdate = "";// 接收时间
	private String orderdate = "";
	private String isdx = "";
	private String issave = "";// 是否保存成功
	private String issend = "";// 是否上报成功
	/**
	 * Numbered product slots run from product0 to product20, which makes 21 entries. The upper
	 * bound 20 is included.
	 */
	private String product0 = "";
	private String product1 = "";
	private String product2 = "";
	private String product3 = "";
	private String product4 = "";
	private String product5 = "";
	private String product6 = "";
	private String product7 = "";
	private String product8 = "";
	private String product9 = "";
	private String product10 = "";
	private String product11 = "";
	private String product12 = "";
	private String product13 = "";
	private String product14 = "";
	private String product15 = "";
	private String product16 = "";
	private String product17 = "";
	private String product18 = "";
	private String product19 = "";
	private String product20 = "";
	/**
	 * Numbered unit slots cover the same range as the product slots, packages0 to packages20,
	 * which is also 21 entries.
	 */
	private String packages0 = "";
	private String packages1 = "";
	private String packages2 = "";
	private String packages3 = "";
	private String packages4 = "";
	private String packages5 = "";
	private String packages6 = "";
	private String packages7 = "";
	private String packages8 = "";
	private String packages9 = "";
	private String packages10 = "";
	private String packages11 = "";
	private String packages12 = "";
	private String packages13 = "";
	private String packages14 = "";
	private String packages15 = "";
	private String packages16 = "";
	private String packages17 = "";
	private String packages18 = "";
	private String packages19 = "";
	private String packages20 = "";
	private String esheng = "";// 省
	private String ecity = "";// 市
	private String Location_number = "";
	private String lsname = "";
	private String floor = "";// 楼层
	private String genre = "";// 类别

	private String kdunit = "";
	/**
	 * Defaults to "0" as text, unlike its neighbours kdunit and payfortext, which start empty.
	 */
	private String esitefc = "0";
	private String payfortext = "";
	private String dxacctype = "";
	private String dxcnt = "";

	/**
	 * An int flag starting at 0, unlike the string flags above that start at "0". Comparing it
	 * against the text "0" never matches.
	 */
	private int isbackups = 0;// 是否补单
	private String isnoprinthuikou = "0";
	private String innerqty = "";
	private int iswttxfk = 0;

	private String fhman = "";// 分单号

	private String location = "";// 当前位置

	private String opermb = "";
	private String lhno = "";

	private String modifyxm = "";// 修改人姓名
	private String modifycenten = "";

	private String hkqrcode = "";// 二维码

	private String hkcode = "";

	private String EncryptUnit = "";// 加密单位

	/**
	 * These two flags are "0" text by default, not booleans. Any other stored string counts as
	 * different from "0" when compared.
	 */
	private String isOutAnother = "0";
	private String isCangweiToUnit = "0";
	private String outcompanyid = "";

	private String nowdatetime = "";

	// 分页条件
	private String pagecount = "";
	/**
	 * Paging values start empty. Whatever consumes them must treat "" as "no paging set" rather
	 * than parse it as a number.
	 */
	private String pageindex = "";

	private String huikouhxstate = "";

	private int isscan = 0;

	private String eidtqtytype = "";

	private int openDialogFlag = 0;

	/**
	 * Defaults to 0, which is also what an unset id reads as. Zero cannot tell "not assigned"
	 * apart from a real value of 0.
	 */
	private int prep_id = 0;

	private String orderno = "";// 订单号
	private String esite = "";
	private String middlesite = "";

	private String madeby = "";
	/**
	 * Rates are kept as two-decimal text, "0.00" by default. A rate parses to 0.0 until one is
	 * set.
	 */
	private String middlesiteRatio = "0.00";// 中转费率
	private String esiteRatio = "0.00";// 目的地费率
	/**
	 * Stamped once, when the object is built, by DateUtils2.now(). It stays at construction time
	 * until something overwrites it, so an object built long before saving carries that earlier
	 * time.
	 */
	private String modifydate = DateUtils2.now();

	/**
	 * The operation label defaults to "修改", so an object used without setting it reports that
	 * operation.
	 */
	private String oper = "修改";

	private String paytype = "";
	private String hkouttype = "";
	private String outacc = "";
	private String outacctype = "";

	public String getDfweifu() {
		return dfweifu;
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

	public ArrayList<DuoPinMing> getDuopinmings() {
		return duopinmings;
	}

	public String getDxacctype() {
		return dxacctype;
	}

	public String getDxcnt() {
		return dxcnt;
	}

	public String getEcity() {
		return ecity;
	}

	public String getEidtqtytype() {
		return eidtqtytype;
	}

	public String getElinecode() {
		return elinecode;
	}

	public String getEncryptUnit() {
		return EncryptUnit;
	}

	public String getEsheng() {
		return esheng;
	}

	public String getEsite() {
		return esite;
	}

	public String getEsiteMb() {
		return esiteMb;
	}

	public String getEsiteRatio() {
		return esiteRatio;
	}

	public String getEsiteTel() {
		return esiteTel;
	}

	public String getEsitefc() {
		return esitefc;
	}

	public String getEsiteman() {
		return esiteman;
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

	public String getFetchline() {
		return fetchline;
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

	public String getFhman() {
		return fhman;
	}

	public String getFloor() {
		return floor;
	}

	public String getGenre() {
		return genre;
	}

	public String getGuige() {
		return guige;
	}

	public String getGuigestr() {
		return guigestr;
	}

	public String getHkcode() {
		return hkcode;
	}

	public String getHkfactin() {
		return hkfactin;
	}

	public String getHkfactout() {
		return hkfactout;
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

	public String getHkqrcode() {
		return hkqrcode;
	}

	public String getHkstate() {
		return hkstate;
	}

	public String getHkyifan() {
		return hkyifan;
	}

	public String getHuikouhxstate() {
		return huikouhxstate;
	}

	public String getHxstate() {
		return hxstate;
	}

	public String getId() {
		return id;
	}

	public String getInnerqty() {
		return innerqty;
	}

	public String getInonevehicleflag() {
		return inonevehicleflag;
	}

	public String getInroadcondition() {
		return inroadcondition;
	}

	public String getIsCangweiToUnit() {
		return isCangweiToUnit;
	}

	public String getIsOutAnother() {
		return isOutAnother;
	}

	public String getIsShowTotal() {
		return isShowTotal;
	}

	public String getIsagent() {
		return isagent;
	}

	public int getIsbackups() {
		return isbackups;
	}

	public String getIsdupproduct() {
		return isdupproduct;
	}

	public String getIsdx() {
		return isdx;
	}

	public String getIsmodify() {
		return ismodify;
	}

	public String getIsnoprinthuikou() {
		return isnoprinthuikou;
	}

	public String getIssave() {
		return issave;
	}

	public int getIsscan() {
		return isscan;
	}

	public String getIssend() {
		return issend;
	}

	public int getIswttxfk() {
		return iswttxfk;
	}

	public String getJsdate() {
		return jsdate;
	}

	public String getKdunit() {
		return kdunit;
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

	public String getLhno() {
		return lhno;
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

	public String getLocation() {
		return location;
	}

	public String getLocation_number() {
		return Location_number;
	}

	public String getLsname() {
		return lsname;
	}

	public String getMadeby() {
		return madeby;
	}

	public String getMiddlesite() {
		return middlesite;
	}

	public String getMiddlesiteRatio() {
		return middlesiteRatio;
	}

	public String getMlinecode() {
		return mlinecode;
	}

	public String getModifiedman() {
		return modifiedman;
	}

	public String getModifycenten() {
		return modifycenten;
	}

	public String getModifydate() {
		return modifydate;
	}

	public String getModifyremark() {
		return modifyremark;
	}

	public String getModifyxm() {
		return modifyxm;
	}

	public String getNetBsite() {
		return netBsite;
	}

	public String getNowdatetime() {
		return nowdatetime;
	}

	public String getOkprocess() {
		return okprocess;
	}

	public int getOpenDialogFlag() {
		return openDialogFlag;
	}

	public String getOper() {
		return oper;
	}

	public String getOpermb() {
		return opermb;
	}

	public String getOrderdate() {
		return orderdate;
	}

	public String getOrderno() {
		return orderno;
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

	public String getOutcompanyid() {
		return outcompanyid;
	}

	public String getOutcygs() {
		return outcygs;
	}

	public String getOutcygstel() {
		return outcygstel;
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

	public String getOutremotetel() {
		return outremotetel;
	}

	/**
	 * Same field as getPackages(). Both names read packages, so there is no separate value behind
	 * getPackage().
	 */
	public String getPackage() {
		return packages;
	}

	public String getPackages() {
		return packages;
	}

	public String getPackages0() {
		return packages0;
	}

	public String getPackages1() {
		return packages1;
	}

	public String getPackages10() {
		return packages10;
	}

	public String getPackages11() {
		return packages11;
	}

	public String getPackages12() {
		return packages12;
	}

	public String getPackages13() {
		return packages13;
	}

	public String getPackages14() {
		return packages14;
	}

	public String getPackages15() {
		return packages15;
	}

	public String getPackages16() {
		return packages16;
	}

	public String getPackages17() {
		return packages17;
	}

	public String getPackages18() {
		return packages18;
	}

	public String getPackages19() {
		return packages19;
	}

	public String getPackages2() {
		return packages2;
	}

	public String getPackages20() {
		return packages20;
	}

	public String getPackages3() {
		return packages3;
	}

	public String getPackages4() {
		return packages4;
	}

	public String getPackages5() {
		return packages5;
	}

	public String getPackages6() {
		return packages6;
	}

	public String getPackages7() {
		return packages7;
	}

	public String getPackages8() {
		return packages8;
	}

	public String getPackages9() {
		return packages9;
	}

	public String getPackagestr() {
		return packagestr;
	}

	public String getPagecount() {
		return pagecount;
	}

	public String getPageindex() {
		return pageindex;
	}

	public String getPayfortext() {
		return payfortext;
	}

	/**
	 * Returns an empty string when paytype is null or empty, so callers of this getter never see
	 * null. The other getters return whatever was stored, null included.
	 */
	public String getPaytype() {
		return TextUtils.isEmpty(paytype) ? "" : paytype;
	}

	public int getPrep_id() {
		return prep_id;
	}

	public String getPrinter() {
		return printer;
	}

	public String getProduct() {
		return product;
	}

	public String getProduct0() {
		return product0;
	}

	public String getProduct1() {
		return product1;
	}

	public String getProduct10() {
		return product10;
	}

	public String getProduct11() {
		return product11;
	}

	public String getProduct12() {
		return product12;
	}

	public String getProduct13() {
		return product13;
	}

	public String getProduct14() {
		return product14;
	}

	public String getProduct15() {
		return product15;
	}

	public String getProduct16() {
		return product16;
	}

	public String getProduct17() {
		return product17;
	}

	public String getProduct18() {
		return product18;
	}

	public String getProduct19() {
		return product19;
	}

	public String getProduct2() {
		return product2;
	}

	public String getProduct20() {
		return product20;
	}

	public String getProduct3() {
		return product3;
	}

	public String getProduct4() {
		return product4;
	}

	public String getProduct5() {
		return product5;
	}

	public String getProduct6() {
		return product6;
	}

	public String getProduct7() {
		return product7;
	}

	public String getProduct8() {
		return product8;
	}

	public String getProduct9() {
		return product9;
	}

	public String getProductstr() {
		return productstr;
	}

	public String getProvince() {
		return province;
	}

	public String getQty() {
		return qty;
	}

	public String getQty0() {
		return qty0;
	}

	public String getQty1() {
		return qty1;
	}

	public String getQty10() {
		return qty10;
	}

	public String getQty11() {
		return qty11;
	}

	public String getQty12() {
		return qty12;
	}

	public String getQty13() {
		return qty13;
	}

	public String getQty14() {
		return qty14;
	}

	public String getQty15() {
		return qty15;
	}

	public String getQty16() {
		return qty16;
	}

	public String getQty17() {
		return qty17;
	}

	public String getQty18() {
		return qty18;
	}

	public String getQty19() {
		return qty19;
	}

	public String getQty2() {
		return qty2;
	}

	public String getQty20() {
		return qty20;
	}

	public String getQty3() {
		return qty3;
	}

	public String getQty4() {
		return qty4;
	}

	public String getQty5() {
		return qty5;
	}

	public String getQty6() {
		return qty6;
	}

	public String getQty7() {
		return qty7;
	}

	public String getQty8() {
		return qty8;
	}

	public String getQty9() {
		return qty9;
	}

	public String getQtyTotal() {
		return qtyTotal;
	}

	public String getQtyprice() {
		return qtyprice;
	}

	public String getQtyprice0() {
		return qtyprice0;
	}

	public String getQtyprice1() {
		return qtyprice1;
	}

	public String getQtyprice10() {
		return qtyprice10;
	}

	public String getQtyprice11() {
		return qtyprice11;
	}

	public String getQtyprice12() {
		return qtyprice12;
	}

	public String getQtyprice13() {
		return qtyprice13;
	}

	public String getQtyprice14() {
		return qtyprice14;
	}

	public String getQtyprice15() {
		return qtyprice15;
	}

	public String getQtyprice16() {
		return qtyprice16;
	}

	public String getQtyprice17() {
		return qtyprice17;
	}

	public String getQtyprice18() {
		return qtyprice18;
	}

	public String getQtyprice19() {
		return qtyprice19;
	}

	public String getQtyprice2() {
		return qtyprice2;
	}

	public String getQtyprice20() {
		return qtyprice20;
	}

	public String getQtyprice3() {
		return qtyprice3;
	}

	public String getQtyprice4() {
		return qtyprice4;
	}

	public String getQtyprice5() {
		return qtyprice5;
	}

	public String getQtyprice6() {
		return qtyprice6;
	}

	public String getQtyprice7() {
		return qtyprice7;
	}

	public String getQtyprice8() {
		return qtyprice8;
	}

	public String getQtyprice9() {
		return qtyprice9;
	}

	public String getQtypricestr() {
		return qtypricestr;
	}

	public String getQtystr() {
		return qtystr;
	}

	public String getRemainqty() {
		return remainqty;
	}

	public String getRemark() {
		return remark;
	}

	public String getRowNumber() {
		return rowNumber;
	}

	public String getSaddr() {
		return saddr;
	}

	public String getSaddress() {
		return saddress;
	}

	public String getSarea() {
		return sarea;
	}

	public String getScity() {
		return scity;
	}

	public String getSenddate() {
		return senddate;
	}

	public String getSendinoneflag() {
		return sendinoneflag;
	}

	public String getSendkm() {
		return sendkm;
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

	public String getSendqty() {
		return sendqty;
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

	public String getSheng() {
		return sheng;
	}

	public String getShipaddr() {
		return shipaddr;
	}

	public String getShipper() {
		return shipper;
	}

	public String getShipperId() {
		return shipperId;
	}

	public String getShippercompany() {
		return shippercompany;
	}

	/**
	 * Reads the same shipperId field as getShipperId(). The two spellings cannot diverge.
	 */
	public String getShipperid() {
		return shipperId;
	}

	public String getShippermb() {
		return shippermb;
	}

	public String getShippername() {
		return shippername;
	}

	public String getShipperno() {
		return shipperno;
	}

	public String getShippertel() {
		return shippertel;
	}

	public String getShishou() {
		return shishou;
	}

	public String getSigndate() {
		return signdate;
	}

	/**
	 * Returns the stored array itself, not a copy. Writing into the returned bytes changes the
	 * signature held by this object.
	 */
	public byte[] getSignpic() {
		return signpic;
	}

	public String getSignpicurl() {
		return signpicurl;
	}

	public int getSignqty() {
		return signqty;
	}

	public String getSingleVolumn() {
		return singleVolumn;
	}

	public String getSingleVolumnstr() {
		return singleVolumnstr;
	}

	public String getSinglehighth() {
		return singlehighth;
	}

	public String getSinglehighthstr() {
		return singlehighthstr;
	}

	public String getSinglelength() {
		return singlelength;
	}

	public String getSinglelengthstr() {
		return singlelengthstr;
	}

	public String getSingleweight() {
		return singleweight;
	}

	public String getSingleweightstr() {
		return singleweightstr;
	}

	public String getSinglewithth() {
		return singlewithth;
	}

	public String getSinglewiththstr() {
		return singlewiththstr;
	}

	public String getSite() {
		return site;
	}

	public String getSltype() {
		return sltype;
	}

	public String getSource() {
		return source;
	}

	public String getSsheng() {
		return ssheng;
	}

	public String getState() {
		return state;
	}

	public String getStown() {
		return stown;
	}

	public String getStreet() {
		return Street;
	}

	public String getSuit() {
		return suit;
	}

	public String getSxf() {
		return sxf;
	}

	public String getTaketype() {
		return taketype;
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

	public String getTransportNo() {
		return transportNo;
	}

	public String getTydid() {
		return tydid;
	}

	public String getTydprintcount() {
		return tydprintcount;
	}

	public String getUnit() {
		return unit;
	}

	public String getUnit_ds() {
		return unit_ds;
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

	public String getUserphone() {
		return userphone;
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

	public String getVolumn0() {
		return volumn0;
	}

	public String getVolumn1() {
		return volumn1;
	}

	public String getVolumn10() {
		return volumn10;
	}

	public String getVolumn11() {
		return volumn11;
	}

	public String getVolumn12() {
		return volumn12;
	}

	public String getVolumn13() {
		return volumn13;
	}

	public String getVolumn14() {
		return volumn14;
	}
}
