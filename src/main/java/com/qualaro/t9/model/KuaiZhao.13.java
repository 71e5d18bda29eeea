package com.qualaro.t9.model;

/**
 * Bean 实体类
 */
public class KuaiZhao extends BaseModel {
	/**
	 * Every String field starts non-null, so a field never set reads as "" or "0"; only signpic
	 * starts as null. Apart from setQty, setVolumn and setWeight, each setter stores its argument
	 * unchanged, so passing null replaces that default with null.
	 */
	private String product3 = "";
	private String product4 = "";
	private String product5 = "";
	private String product6 = "";
	private String product7 = "";
	private String product8 = "";
	private String product9 = "";
	private String unit = "";
	private String tydid = "";
	private String shipper = "";
	private String shipperId = "";
	private String shippertel = "";
	private String shippermb = "";
	/**
	 * remainqty, volumn and qty, and later sxf, vprice, volumn_c, tydprintcount and qtyTotal,
	 * start at "0" rather than "", so an unset one still holds a number. An empty string would
	 * make Integer.parseInt or Double.parseDouble throw NumberFormatException.
	 */
	private String remainqty = "0";
	private String state = "";
	private String saddr = "";
	private String volumn = "0";
	private String qty = "0";
	/**
	 * signqty is the only quantity held as an int; remainqty, qty, sendqty and qtyTotal are text,
	 * so arithmetic across them needs a conversion first. It starts at 0.
	 */
	private int signqty = 0;
	private String qtyprice = "";
	private String singlelength = "";
	private String singlewithth = "";
	private String singlehighth = "";
	private String singleweight = "";
	private String singleVolumn = "";
	private String shipperno = "";
	private String productstr = "";
	private String qtystr = "";
	private String volumnstr = "";
	private String qtypricestr = "";
	private String singlelengthstr = "";
	private String singlewiththstr = "";
	private String singlehighthstr = "";
	private String singleweightstr = "";
	private String singleVolumnstr = "";
	private String volumninfostr = "";
	private String sxf = "0";
	/**
	 * transneed starts as "公路快运" rather than empty, so a bean built without calling setTransneed
	 * already carries that value. Calling setTransneed with "" clears it.
	 */
	private String transneed = "公路快运";
	private String remark = "";
	private String senddate = "";
	private String province = "";
	private String town = "";
	private String vehiclearrived = "";
	private String vipno = "";
	private String shishou = "";
	private String rowNumber = "";
	private String shippercompany = "";
	private String vprice = "0";
	private String volumn_c = "0";
	private String vehicleno = "";

	private String sendqty = "";
	private String sendmadeby = "";
	private String sendvehicleno = "";
	private String sendinoneflag = "";
	private String sendtosite = "";
	private String sendman = "";
	private String signdate = "";
	private String teldate = "";
	private String tosite = "";
	private String sendremark = "";
	private String sendmantel = "";
	private String tydprintcount = "0";

	private String up_coid = "";
	private String up_tmscode = "";
	private String up_name = "";
	private String site = "";
	private String source = "";
	private String Street = "";
	private String shipaddr = "";
	/**
	 * qty0 through qty20 form 21 numbered slots, indexes 0 to 20. They start empty, unlike qty,
	 * which starts at "0", and their setters do no "null" replacement.
	 */
	private String qty0 = "";
	private String qty1 = "";
	private String qty2 = "";
	private String qty3 = "";
	private String qty4 = "";
	private String qty5 = "";
	private String qty6 = "";
	private String qty7 = "";
	private String qty8 = "";
	private String qty9 = "";
	private String qty10 = "";
	private String qty11 = "";
	private String qty12 = "";
	private String qty13 = "";
	private String qty14 = "";
	private String qty15 = "";
	private String qty16 = "";
	private String qty17 = "";
	private String qty18 = "";
	private String qty19 = "";
	private String qty20 = "";
	/**
	 * volumn0 through volumn20 follow the same 21-slot pattern as qty0 to qty20: empty by default
	 * and stored as given, while volumn itself defaults to "0" and maps "null" to "0".
	 */
	private String volumn0 = "";
	private String volumn1 = "";
	private String volumn2 = "";
	private String volumn3 = "";
	private String volumn4 = "";
	private String volumn5 = "";
	private String volumn6 = "";
	private String volumn7 = "";
	private String volumn8 = "";
	private String volumn9 = "";
	private String volumn10 = "";
	private String volumn11 = "";
	private String volumn12 = "";
	private String volumn13 = "";
	private String volumn14 = "";
	private String volumn15 = "";
	private String volumn16 = "";
	private String volumn17 = "";
	private String volumn18 = "";
	private String volumn19 = "";
	private String volumn20 = "";
	private String vprice0 = "";
	private String vprice1 = "";
	private String vprice2 = "";
	private String vprice3 = "";
	private String vprice4 = "";
	private String vprice5 = "";
	private String vprice6 = "";
	private String vprice7 = "";
	private String vprice10 = "";
	private String vprice11 = "";
	private String vprice12 = "";
	private String vprice13 = "";
	private String vprice14 = "";
	private String vprice15 = "";
	private String vprice16 = "";
	private String vprice17 = "";
	private String vprice18 = "";
	private String vprice19 = "";
	private String vprice20 = "";
	/**
	 * qtyprice0 through qtyprice20 are 21 more slots that start empty, like qtyprice itself, which
	 * has no "0" default.
	 */
	private String qtyprice0 = "";
	private String qtyprice1 = "";
	private String qtyprice2 = "";
	private String qtyprice3 = "";
	private String qtyprice4 = "";
	private String qtyprice5 = "";
	private String qtyprice6 = "";
	private String qtyprice7 = "";
	private String qtyprice8 = "";
	private String qtyprice9 = "";
	private String qtyprice10 = "";
	private String qtyprice11 = "";
	private String qtyprice12 = "";
	private String qtyprice13 = "";
	private String qtyprice14 = "";
	private String qtyprice15 = "";
	private String qtyprice16 = "";
	private String qtyprice17 = "";
	private String qtyprice18 = "";
	private String qtyprice19 = "";
	private String qtyprice20 = "";
	private String unit_ds = "";
	private String sltype = "";
	private String suit = "";
	/**
	 * signpic is the one field that starts as null, so readers must check it before use.
	 * signpicurl is a separate field that starts empty and is not derived from this array.
	 */
	private byte[] signpic = null;
	private String signpicurl = "";
	private String volumninfo = "";
	private String userphone="";
	private String shippername="";
	private String sendkm="";
	private String saddress="";
	private String stown="";
	private String sarea="";
	private String scity="";
	private String ssheng="";
	private String sheng="";
	
	private String taketype = "";

	private String  qtyTotal = "0";
	
	private String transportNo = "";

	public void setProduct3(String product3) {
		this.product3 = product3;
	}

	public void setProduct4(String product4) {
		this.product4 = product4;
	}

	public void setProduct5(String product5) {
		this.product5 = product5;
	}

	public void setProduct6(String product6) {
		this.product6 = product6;
	}

	public void setProduct7(String product7) {
		this.product7 = product7;
	}

	public void setProduct8(String product8) {
		this.product8 = product8;
	}

	public void setProduct9(String product9) {
		this.product9 = product9;
	}

	public void setProductstr(String productstr) {
		this.productstr = productstr;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * qty is stored as text, so a value such as "3.5" or "abc" is kept as is; only "null" is
	 * rewritten.
	 */
	public void setQty(String qty) {
		// Only the exact lowercase text "null" is replaced by "0"; "NULL", "" or " null" are
		// stored unchanged. A Java null argument is not handled: calling equals on it throws
		// NullPointerException, so callers must pass a non-null string.
		if (qty.equals("null")) {
			qty = "0";
		}
		this.qty = qty;
	}

	public void setQty0(String qty0) {
		this.qty0 = qty0;
	}

	public void setQty1(String qty1) {
		this.qty1 = qty1;
	}

	public void setQty10(String qty10) {
		this.qty10 = qty10;
	}

	public void setQty11(String qty11) {
		this.qty11 = qty11;
	}

	public void setQty12(String qty12) {
		this.qty12 = qty12;
	}

	public void setQty13(String qty13) {
		this.qty13 = qty13;
	}

	public void setQty14(String qty14) {
		this.qty14 = qty14;
	}

	public void setQty15(String qty15) {
		this.qty15 = qty15;
	}

	public void setQty16(String qty16) {
		this.qty16 = qty16;
	}

	public void setQty17(String qty17) {
		this.qty17 = qty17;
	}

	public void setQty18(String qty18) {
		this.qty18 = qty18;
	}

	public void setQty19(String qty19) {
		this.qty19 = qty19;
	}

	public void setQty2(String qty2) {
		this.qty2 = qty2;
	}

	public void setQty20(String qty20) {
		this.qty20 = qty20;
	}

	public void setQty3(String qty3) {
		this.qty3 = qty3;
	}

	public void setQty4(String qty4) {
		this.qty4 = qty4;
	}

	public void setQty5(String qty5) {
		this.qty5 = qty5;
	}

	public void setQty6(String qty6) {
		this.qty6 = qty6;
	}

	public void setQty7(String qty7) {
		this.qty7 = qty7;
	}

	public void setQty8(String qty8) {
		this.qty8 = qty8;
	}

	public void setQty9(String qty9) {
		this.qty9 = qty9;
	}

	/**
	 * qtyTotal is set on its own; nothing here keeps it equal to qty or to the sum of qty0 through
	 * qty20. After changing those, the caller must set it again.
	 */
	public void setQtyTotal(String qtyTotal) {
		this.qtyTotal = qtyTotal;
	}

	public void setQtyprice(String qtyprice) {
		this.qtyprice = qtyprice;
	}

	public void setQtyprice0(String qtyprice0) {
		this.qtyprice0 = qtyprice0;
	}

	public void setQtyprice1(String qtyprice1) {
		this.qtyprice1 = qtyprice1;
	}

	public void setQtyprice10(String qtyprice10) {
		this.qtyprice10 = qtyprice10;
	}

	public void setQtyprice11(String qtyprice11) {
		this.qtyprice11 = qtyprice11;
	}

	public void setQtyprice12(String qtyprice12) {
		this.qtyprice12 = qtyprice12;
	}

	public void setQtyprice13(String qtyprice13) {
		this.qtyprice13 = qtyprice13;
	}

	public void setQtyprice14(String qtyprice14) {
		this.qtyprice14 = qtyprice14;
	}

	public void setQtyprice15(String qtyprice15) {
		this.qtyprice15 = qtyprice15;
	}

	public void setQtyprice16(String qtyprice16) {
		this.qtyprice16 = qtyprice16;
	}

	public void setQtyprice17(String qtyprice17) {
		this.qtyprice17 = qtyprice17;
	}

	public void setQtyprice18(String qtyprice18) {
		this.qtyprice18 = qtyprice18;
	}

	public void setQtyprice19(String qtyprice19) {
		this.qtyprice19 = qtyprice19;
	}

	public void setQtyprice2(String qtyprice2) {
		this.qtyprice2 = qtyprice2;
	}

	public void setQtyprice20(String qtyprice20) {
		this.qtyprice20 = qtyprice20;
	}

	public void setQtyprice3(String qtyprice3) {
		this.qtyprice3 = qtyprice3;
	}

	public void setQtyprice4(String qtyprice4) {
		this.qtyprice4 = qtyprice4;
	}

	public void setQtyprice5(String qtyprice5) {
		this.qtyprice5 = qtyprice5;
	}

	public void setQtyprice6(String qtyprice6) {
		this.qtyprice6 = qtyprice6;
	}

	public void setQtyprice7(String qtyprice7) {
		this.qtyprice7 = qtyprice7;
	}

	public void setQtyprice8(String qtyprice8) {
		this.qtyprice8 = qtyprice8;
	}

	public void setQtyprice9(String qtyprice9) {
		this.qtyprice9 = qtyprice9;
	}

	public void setQtypricestr(String qtypricestr) {
		this.qtypricestr = qtypricestr;
	}

	public void setQtystr(String qtystr) {
		this.qtystr = qtystr;
	}

	/**
	 * remainqty is also set directly; nothing here derives it from qty and signqty, so the caller
	 * keeps them consistent.
	 */
	public void setRemainqty(String remainqty) {
		this.remainqty = remainqty;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRowNumber(String rowNumber) {
		this.rowNumber = rowNumber;
	}

	public void setSaddr(String saddr) {
		this.saddr = saddr;
	}

	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}

	public void setSarea(String sarea) {
		this.sarea = sarea;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public void setSendinoneflag(String sendinoneflag) {
		this.sendinoneflag = sendinoneflag;
	}

	public void setSendkm(String sendkm) {
		this.sendkm = sendkm;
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

	public void setSendqty(String sendqty) {
		this.sendqty = sendqty;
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

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public void setShipaddr(String shipaddr) {
		this.shipaddr = shipaddr;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
	}

	public void setShippercompany(String shippercompany) {
		this.shippercompany = shippercompany;
	}

	public void setShippermb(String shippermb) {
		this.shippermb = shippermb;
	}

	public void setShippername(String shippername) {
		this.shippername = shippername;
	}

	public void setShipperno(String shipperno) {
		this.shipperno = shipperno;
	}

	public void setShippertel(String shippertel) {
		this.shippertel = shippertel;
	}

	public void setShishou(String shishou) {
		this.shishou = shishou;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	/**
	 * 
	 * @param signpic
	 *            签收图片数据流，是二进制数据流
	 */
	public void setSignpic(byte[] signpic) {
		// The array reference is kept as passed, not copied, so later writes to the caller's array
		// also change the picture data held here. Passing null is accepted and matches the field's
		// default.
		this.signpic = signpic;
	}

	public void setSignpicurl(String signpicurl) {
		this.signpicurl = signpicurl;
	}

	/**
	 * Any int is stored, including zero and negative values; no range is enforced here.
	 */
	public void setSignqty(int signqty) {
		this.signqty = signqty;
	}

	public void setSingleVolumn(String singleVolumn) {
		this.singleVolumn = singleVolumn;
	}

	public void setSingleVolumnstr(String singleVolumnstr) {
		this.singleVolumnstr = singleVolumnstr;
	}

	public void setSinglehighth(String singlehighth) {
		this.singlehighth = singlehighth;
	}

	public void setSinglehighthstr(String singlehighthstr) {
		this.singlehighthstr = singlehighthstr;
	}

	public void setSinglelength(String singlelength) {
		this.singlelength = singlelength;
	}

	public void setSinglelengthstr(String singlelengthstr) {
		this.singlelengthstr = singlelengthstr;
	}

	public void setSingleweight(String singleweight) {
		this.singleweight = singleweight;
	}

	public void setSingleweightstr(String singleweightstr) {
		this.singleweightstr = singleweightstr;
	}

	public void setSinglewithth(String singlewithth) {
		this.singlewithth = singlewithth;
	}

	public void setSinglewiththstr(String singlewiththstr) {
		this.singlewiththstr = singlewiththstr;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSltype(String sltype) {
		this.sltype = sltype;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSsheng(String ssheng) {
		this.ssheng = ssheng;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStown(String stown) {
		this.stown = stown;
	}

	public void setStreet(String street) {
		// The field is spelled Street with a capital S, so the lowercase parameter does not shadow
		// it and no this. prefix is needed. Renaming the parameter to Street would turn this line
		// into a self-assignment that leaves the field unchanged.
		Street = street;
	}

	/***
	 * @param suit 套件数
	 */
	public void setSuit(String suit) {
		this.suit = suit;
	}

	public void setSxf(String sxf) {
		this.sxf = sxf;
	}

	public void setTaketype(String taketype) {
		this.taketype = taketype;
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

	public void setTransneed(String transneed) {
		this.transneed = transneed;
	}

	public void setTransportNo(String transportNo) {
		this.transportNo = transportNo;
	}

	public void setTydid(String tydid) {
		this.tydid = tydid;
	}

	/**
	 * tydprintcount is stored as text starting at "0"; this setter does not increment or validate
	 * it, so any counting happens in the caller.
	 */
	public void setTydprintcount(String tydprintcount) {
		this.tydprintcount = tydprintcount;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUnit_ds(String unit_ds) {
		this.unit_ds = unit_ds;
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

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	/**
	 * 
	 * @param vehiclearrived
	 *            此字段标志到货
	 */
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
		// Same rule as setQty: only the literal text "null" becomes "0", anything else is kept as
		// given, and a Java null argument throws NullPointerException at the equals call.
		if (volumn.equals("null")) {
			volumn = "0";
		}
		this.volumn = volumn;
	}

	public void setVolumn0(String volumn0) {
		this.volumn0 = volumn0;
	}

	public void setVolumn1(String volumn1) {
		this.volumn1 = volumn1;
	}

	public void setVolumn10(String volumn10) {
		this.volumn10 = volumn10;
	}

	public void setVolumn11(String volumn11) {
		this.volumn11 = volumn11;
	}

	public void setVolumn12(String volumn12) {
		this.volumn12 = volumn12;
	}

	public void setVolumn13(String volumn13) {
		this.volumn13 = volumn13;
	}

	public void setVolumn14(String volumn14) {
		this.volumn14 = volumn14;
	}

	public void setVolumn15(String volumn15) {
		this.volumn15 = volumn15;
	}

	public void setVolumn16(String volumn16) {
		this.volumn16 = volumn16;
	}

	public void setVolumn17(String volumn17) {
		this.volumn17 = volumn17;
	}

	public void setVolumn18(String volumn18) {
		this.volumn18 = volumn18;
	}

	public void setVolumn19(String volumn19) {
		this.volumn19 = volumn19;
	}

	public void setVolumn2(String volumn2) {
		this.volumn2 = volumn2;
	}

	public void setVolumn20(String volumn20) {
		this.volumn20 = volumn20;
	}

	public void setVolumn3(String volumn3) {
		this.volumn3 = volumn3;
	}

	public void setVolumn4(String volumn4) {
		this.volumn4 = volumn4;
	}

	public void setVolumn5(String volumn5) {
		this.volumn5 = volumn5;
	}

	public void setVolumn6(String volumn6) {
		this.volumn6 = volumn6;
	}

	public void setVolumn7(String volumn7) {
		this.volumn7 = volumn7;
	}

	public void setVolumn8(String volumn8) {
		this.volumn8 = volumn8;
	}

	public void setVolumn9(String volumn9) {
		this.volumn9 = volumn9;
	}

	public void setVolumn_c(String volumn_c) {
		this.volumn_c = volumn_c;
	}

	public void setVolumninfo(String volumninfo) {
		this.volumninfo = volumninfo;
	}

	public void setVolumninfostr(String volumninfostr) {
		this.volumninfostr = volumninfostr;
	}

	public void setVolumnstr(String volumnstr) {
		this.volumnstr = volumnstr;
	}

	public void setVprice(String vprice) {
		this.vprice = vprice;
	}

	public void setVprice0(String vprice0) {
		this.vprice0 = vprice0;
	}

	public void setVprice1(String vprice1) {
		this.vprice1 = vprice1;
	}

	public void setVprice10(String vprice10) {
		this.vprice10 = vprice10;
	}

	public void setVprice11(String vprice11) {
		this.vprice11 = vprice11;
	}

	public void setVprice12(String vprice12) {
		this.vprice12 = vprice12;
	}

	public void setVprice13(String vprice13) {
		this.vprice13 = vprice13;
	}

	public void setVprice14(String vprice14) {
		this.vprice14 = vprice14;
	}

	public void setVprice15(String vprice15) {
		this.vprice15 = vprice15;
	}

	public void setVprice16(String vprice16) {
		this.vprice16 = vprice16;
	}

	public void setVprice17(String vprice17) {
		this.vprice17 = vprice17;
	}

	public void setVprice18(String vprice18) {
		this.vprice18 = vprice18;
	}

	public void setVprice19(String vprice19) {
		this.vprice19 = vprice19;
	}

	public void setVprice2(String vprice2) {
		this.vprice2 = vprice2;
	}

	public void setVprice20(String vprice20) {
		this.vprice20 = vprice20;
	}

	public void setVprice3(String vprice3) {
		this.vprice3 = vprice3;
	}

	public void setVprice4(String vprice4) {
		this.vprice4 = vprice4;
	}

	public void setVprice5(String vprice5) {
		this.vprice5 = vprice5;
	}

	public void setVprice6(String vprice6) {
		this.vprice6 = vprice6;
	}

	public void setVprice7(String vprice7) {
		this.vprice7 = vprice7;
	}

	public void setVprice8(String vprice8) {
		this.vprice8 = vprice8;
	}

	public void setVprice9(String vprice9) {
		this.vprice9 = vprice9;
	}

	public void setVpricestr(String vpricestr) {
		this.vpricestr = vpricestr;
	}

	public void setWebaddress(String webaddress) {
		this.webaddress = webaddress;
	}

	public void setWebid(String webid) {
		this.webid = webid;
	}

	public void setWebmb(String webmb) {
		this.webmb = webmb;
	}

	public void setWebtel(String webtel) {
		this.webtel = webtel;
	}

	public void setWebtitle(String webtitle) {
		this.webtitle = webtitle;
	}

	public void setWeight(String weight) {
		// Same rule as setQty and setVolumn. Weight is one of only three setters here that rewrite
		// their input; the numbered weight setters store their value unchanged.
		if (weight.equals("null")) {
			weight = "0";
		}
		this.weight = weight;
	}

	public void setWeight0(String weight0) {
		this.weight0 = weight0;
	}

	public void setWeight1(String weight1) {
		this.weight1 = weight1;
	}

	public void setWeight10(String weight10) {
		this.weight10 = weight10;
	}

	public void setWeight11(String weight11) {
		this.weight11 = weight11;
	}

	public void setWeight12(String weight12) {
		this.weight12 = weight12;
	}

	public void setWeight13(String weight13) {
		this.weight13 = weight13;
	}

	public void setWeight14(String weight14) {
		this.weight14 = weight14;
	}

	public void setWeight15(String weight15) {
		this.weight15 = weight15;
	}

	public void setWeight16(String weight16) {
		this.weight16 = weight16;
	}

	public void setWeight17(String weight17) {
		this.weight17 = weight17;
	}

	public void setWeight18(String weight18) {
		this.weight18 = weight18;
	}

	public void setWeight19(String weight19) {
		this.weight19 = weight19;
	}

	public void setWeight2(String weight2) {
		this.weight2 = weight2;
	}

	public void setWeight20(String weight20) {
		this.weight20 = weight20;
	}

	public void setWeight3(String weight3) {
		this.weight3 = weight3;
	}

	public void setWeight4(String weight4) {
		this.weight4 = weight4;
	}

}
