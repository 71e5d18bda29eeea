package com.qualaro.t9.model;

import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.utils.DateUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Data holder in which nearly every value, including amounts, weights and counts, is kept as a
 * String. Numeric fields start as "0" and text fields as "", so most values can be read without a
 * null check. The exceptions are signpic, which starts null, and the few int and double fields.
 */
public class KuaiZhao extends BaseModel {
	private String unit = "";//客户代号
	private String orderno = "";//订单号
	private String tydid = "";
	private String billno = "";//运单号
	private String billdate = "";//填单时间
	private String bsite = "";//发货网点
	private String esite = "";//到货网点
	private String middlesite = "";// 中转网点
	/**
	 * okprocess, transneed, billtype, billsendtype and oper start with non-empty defaults. An
	 * object that is never filled in still carries these values rather than "".
	 */
	private String okprocess = "自提";
	private String backqty = "";
	private String shipper = "";//寄件人
	private String shipperId = "";// 寄件人id
	private String shippertel = "";//寄件人固定电话
	private String shippermb = "";//寄件人手机
	private String consignee = "";//收货人
	private String consigneetel = "";//收货人固定电话
	private String consigneemb = "";//收货人手机
	private String consigneeidno = "";
	private String address = "";//收货地址
	private String product = "";//商品品名
	/**
	 * remainqty starts at "0", so a new object reports nothing left to collect until it is set.
	 */
	private String remainqty = "0";//剩余未提件数
	private String packages = "";//包装
	private String createby = "";
	private String webid = "";
	private String content = "";
	private String kxbilldate = "";
	private String kxcreateby = "";
	private String accsite = "0";
	private String xmtype = "";
	private String state = "";
	private String acctype = "";
	private String bankcode = "";//银行代码
	private String saddr = "";//寄件地址
	private String acctrans = "0";
	private String weight = "0";
	private String volumn = "0";
	private String qty = "0";
	private String accdaishou = "0";
	private String bankname = "";
	/**
	 * signqty is an int while qty and remainqty are Strings. Parse the strings before comparing or
	 * adding them to it, and expect a parse failure on "" for qty-style fields that start empty.
	 */
	private int signqty = 0;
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
	// 单件长宽高、重量、体积
	private String singlelength = "";
	private String singlewithth = "";
	private String singlehighth = "";
	private String singleweight = "";
	private String singleVolumn = "";
	private String guige = "";
	private String shipperno = "";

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
	private String volumninfostr = "";
	private String weightinfostr = "";

	private String addr = "";
	/**
	 * amount is the only double here and starts at 0. The related money fields are Strings, so
	 * mixing them requires parsing first.
	 */
	private double amount = 0;
	private String esiteMb = "";
	private String esiteTel = "";
	private String bsiteman = "";
	private String esiteman = "";
	private String accnow = "0";
	private String accarrived = "0";
	private String accback = "0";
	private String accmonth = "0";
	private String acchuokuankou = "0";
	private String accqita = "0";
	private String hkfactout = "";
	/**
	 * hkfactin starts as "0" but hkfactout starts as "". Code that parses both must handle the
	 * empty one.
	 */
	private String hkfactin = "0";
	private String accsaferate = "0";
	private String acchuikou = "0";
	private String accfactduantu = "0";
	private String accmujia = "0";
	private String acccc = "0";
	private String accbaoguan = "0";
	private String accfetch = "0";
	private String acczx = "0";
	private String acczz = "0";
	private String accdaidian = "0";
	private String sxf = "0";
	private String acctax = "0";
	private String accsrjincang = "0";
	private String accjincang = "0";
	private String accdeclare = "0";
	private String accsafe = "0";
	private String accsend = "0";
	private String accpackage = "0";
	private String acc = "0";
	private String dfyifan = "0";
	private String dfweifu = "0";
	private String netBsite = "";
	private String acchkchangenumber = "0";
	private String hkmodifyreason = "";
	private String hkindate = "";
	private String hkoutdate = ""; 
	private String hkisback = "";
	private String hkisout = "";
	private String transneed = "公路快运";
	private String hkyifan = "0";
	private String remark = "";
	private String chauffer = ""; 
	private String chauffermb = ""; 
	private String senddate = "";
	private String arriveddate = "";
	private String acczzout = "";
	private String accsendout = "";
	private String province = "";
	private String city = "";
	private String county = "";
	private String town = "";
	private String lng = ""; 
	private String lat = "";
	private String outbillno = ""; 
	private String outmadeby = "";
	private String outaccback = "";
	private String outdate = "";
	private String outcygs = ""; 
	private String inroadcondition = "";
	private String vehiclearrived = "";
	private String outremark = "";
	private String fetchman = "";
	private String fetchmancode = "";
	private String fetchmadeby = "";
	private String fetchdate = "";
	private String fetchremark = "";
	private String vipno = "";
	private String outcygstel = "";
	private String outremotetel = "";
	private String zzyddate = "";
	private String zzdhaddr = "";
	private String acctotal = "";
	private String shishou = ""; 
	private String modifiedman = "";
	private String rowNumber = "";
	private String acctransTotal = "0";  
	private String shippercompany = "";
	private String consigneecompany = "";
	private String isdupproduct = "0";
	private String ismodify = "0";
	private String billtype = "1";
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
	private String vehicleno = "";
	private String fetchaddr = "";
	private String fetchtel = "";
	private String fetchline = "";
	private String webaddress = "";
	private String webtel = "";
	private String webmb = "";
	private String currenttime = "";
	private String blinecode = "";
	private String elinecode = "";
	private String mlinecode = "";
	private String webtitle="";
	private String EncryptUnit="";
	private String isShowTotal="";
	private String printer = "";
	private String madeby = "";
	private String ydman = "";
	//发错网点
	private String accerrorsite="";

	private String sendqty="";
	/**
	 * The three ratios default to the two-decimal string "0.00", while other numeric defaults are
	 * "0". A text comparison against "0" will not treat these as zero.
	 */
	private String bsiteRatio="0.00"; 
	private String middlesiteRatio="0.00"; 
	private String esiteRatio="0.00";
	/**
	 * Evaluated once when the object is built. modifydate therefore holds the construction time,
	 * not the time of a later edit, unless a caller overwrites it.
	 */
	private String modifydate = DateUtils2.now();
	private String oper = "修改";
	private String paytype="";
	private String appcontent = "";
	private String appdate = "";
	private String acchksign = "";
	private String acchkoutfact = "";
	private String hkouttype = "";
	private String outacc="";
	private String outacctype="";

	private String sendmadeby="";
	private String sendvehicleno="";
	private String esitesenddate="";
	private String sendinoneflag="";
	private String sendtosite="";
	private String sendman="";
	private String backdate="";
	private String backdatebsite="";
	private String backremark="";
	private String fetchagent="";
	private String fetchagentcode="";
	private String arrivedconditon="";
	private String signdate="";
	private String backcustomer="";
	private String inonevehicleflag="";
	private String teldate="";
	private String backremarkone="";
	private String backremark3="";
	private String hkpostdate="";
	private String backesitesignman="";	 
	private String backbsiteacceptman="";
	private String backtocustomercreateby="";
	private String tosite = "";
	private String outaccnow = "";	
	private String accoperoutstate = "";
	private String accoperoutbackstate = "";
	private String sendremark="";
	private String backdatebsite3="";	 
	private String dttosite = "";
	//	修改原因 
	private String modifyremark = "";
	private String accerror="";
	private String accezx="";	
	private String accecc="";	
	private String accadd="";
	private String accreduce="";	
	private String accchangereason="";
	private String accredurereson="";
	private String sendmantel="";
	private String isagent="0";
	private String hxstate="";
	private String hkstate="";
	private String acchuikoustate="";
	private String accdianfuzzstate="";

	private String tydprintcount="0";
	private String id="";
	private String down_unit ="";
	private String outaccpackage="";
	private String outacczx="";
	private String outacccc="";
	private String up_coid="";
	private String up_tmscode="";
	private String up_name="";
	private String down_name="";
	private String down_coid="";
	private String down_tmscode="";
	private String createdate="";
	private String jsdate="";
	
	private String site="";
	private String source="";
	/**
	 * Province and Area differ from the lower-case province and area fields only in letter case.
	 * Java treats them as separate fields, so each pair exists side by side and must be set on its
	 * own.
	 */
	private String Province="";
	private String Area="";
	private String Street="";
	private String orderdate="";
	private String consigneeaddr="";//收货地址（显示）
	private String shipaddr="";//寄件地址 显示用
	private String isdx = "";
	private String issave = "";
	private String issend = "";

	/**
	 * Each suffixed group from here through qtyprice runs from 0 to 20, giving 21 fields per
	 * group. Supporting one more entry means adding a field to every group so the ranges stay
	 * equal.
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

	private String weight0 = "";
	private String weight1 = "";
	private String weight2 = "";
	private String weight3 = "";
	private String weight4 = "";
	private String weight5 = "";
	private String weight6 = "";
	private String weight7 = "";
	private String weight8 = "";
	private String weight9 = "";
	private String weight10 = "";
	private String weight11 = "";
	private String weight12 = "";
	private String weight13 = "";
	private String weight14 = "";
	private String weight15 = "";
	private String weight16 = "";
	private String weight17 = "";
	private String weight18 = "";
	private String weight19 = "";
	private String weight20 = "";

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

	private String accdeclare0 = "";
	private String accdeclare1 = "";
	private String accdeclare2 = "";
	private String accdeclare3 = "";
	private String accdeclare4 = "";
	private String accdeclare5 = "";
	private String accdeclare6 = "";
	private String accdeclare7 = "";
	private String accdeclare8 = "";
	private String accdeclare9 = "";
	private String accdeclare10 = "";
	private String accdeclare11 = "";
	private String accdeclare12 = "";
	private String accdeclare13 = "";
	private String accdeclare14 = "";
	private String accdeclare15 = "";
	private String accdeclare16 = "";
	private String accdeclare17 = "";
	private String accdeclare18 = "";
	private String accdeclare19 = "";
	private String accdeclare20 = "";

	private String accsafe0 = "";
	private String accsafe1 = "";
	private String accsafe2 = "";
	private String accsafe3 = "";
	private String accsafe4 = "";
	private String accsafe5 = "";
	private String accsafe6 = "";
	private String accsafe7 = "";
	private String accsafe8 = "";
	private String accsafe9 = "";
	private String accsafe10 = "";
	private String accsafe11 = "";
	private String accsafe12 = "";
	private String accsafe13 = "";
	private String accsafe14 = "";
	private String accsafe15 = "";
	private String accsafe16 = "";
	private String accsafe17 = "";
	private String accsafe18 = "";
	private String accsafe19 = "";
	private String accsafe20 = "";

	private String wprice0 = "";
	private String wprice1 = "";
	private String wprice2 = "";
	private String wprice3 = "";
	private String wprice4 = "";
	private String wprice5 = "";
	private String wprice6 = "";
	private String wprice7 = "";
	private String wprice8 = "";
	private String wprice9 = "";
	private String wprice10 = "";
	private String wprice11 = "";
	private String wprice12 = "";
	private String wprice13 = "";
	private String wprice14 = "";
	private String wprice15 = "";
	private String wprice16 = "";
	private String wprice17 = "";
	private String wprice18 = "";
	private String wprice19 = "";
	private String wprice20 = "";

	private String vprice0 = "";
	private String vprice1 = "";
	private String vprice2 = "";
	private String vprice3 = "";
	private String vprice4 = "";
	private String vprice5 = "";
	private String vprice6 = "";
	private String vprice7 = "";
	private String vprice8 = "";
	private String vprice9 = "";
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

	private String acctrans0 = "";
	private String acctrans1 = "";
	private String acctrans2 = "";
	private String acctrans3 = "";
	private String acctrans4 = "";
	private String acctrans5 = "";
	private String acctrans6 = "";
	private String acctrans7 = "";
	private String acctrans8 = "";
	private String acctrans9 = "";
	private String acctrans10 = "";
	private String acctrans11 = "";
	private String acctrans12 = "";
	private String acctrans13 = "";
	private String acctrans14 = "";
	private String acctrans15 = "";
	private String acctrans16 = "";
	private String acctrans17 = "";
	private String acctrans18 = "";
	private String acctrans19 = "";
	private String acctrans20 = "";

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
	
	private String bsheng="";
	private String bcity="";
	private String esheng="";
	private String ecity="";
	private String Location_number = "";
	private String devicestate="0";
	private String	lsname ="";
	private String	unit_ds ="";
	private String	sltype ="";
	private String	floor ="";
	private String	accps ="";
	private String	accsl ="";
	private String	accaz ="";
	private String	suit ="";
	private String	genre ="";
	private String	citytel ="";
	// 签收图片  
	private byte[]	signpic =null;
	private String	signpicurl ="";
	private String kdunit = "";
	private String cangwei = "";
	private String volumninfo = "";
	private String weightinfo = "";
	private String	CYBsite ="";
	private String	CYBPhone ="";
	private String	CYEsite ="";
	private String	CYEPhone ="";
	private String	accoutbz ="0";
	private String	esitefc ="0";
	private String acctrans_show="";
	private String accsend_show="";
	private String accdaishou_show="";
	private String acczz_show="";
	private String payfortext="";
	private String dxacctype="";
	private String dxcnt="";
	
	private int isbackups=0;
	private String isnoprinthuikou="0";
	private String dailibsite= "";

	private String innerqty=  "";
	private String acctransbili=  "";
	private String acctransdiscount=  "";
	private int iswttxfk =  0;

	private String fhman="";

	private String accsanbao="0";
	
	private String wepay_url  = "";
	private String wepay_orderno  = "";
	private String wepay_sxf  = "";
	private String userphone = "";
	private String location= "";
	private String opermb = "";
	private String	shippername  = "";
	private String sendkm= "";
	private String lhno = "";
	private String modifyxm="";
	private String modifycenten="";
	private String saddress="";
	private String stown="";
	private String sarea="";
	private String scity="";
	private String ssheng="";
	private String sheng="";
	private String area="";
	
	private String accluodi = "";
	
	private String accsafeout ="";				
	private String hkqrcode ="";				
	private String hkcode ="";				
	private String acccreateby ="";				
	private String accoper_pt ="";				
	private String accchauffer_c ="";				
	private String acctrans_fh ="";				
	private String acccreateby_c ="";	
	
	private String taketype = "";
	private String isOutAnother = "0";
	private String isCangweiToUnit = "0";
	private String qtyTotal = "0";
	private String zxgroup="";					
	private String outcompanyid = "";
	private String accDzTotal = "0";
	private String acczhidan = "0";
	
	private String transportNo = "";
	
	private String company = "";
	
	private String nowdatetime="";
	private String createbytel="";
	
	// 加载数据 总页数
	private String pagecount="";
	// 加载数据，当前页数
	private String pageindex="";
	
	private String huikouhxstate="";
	
	private int isscan = 0;
	
	private String eidtqtytype="";
	private int openDialogFlag=0;
	
	private String carfollowman="";
	private String carfollowtel="";
	private int prep_id = 0;
	
	/**
	 * Every instance carries the table name "kaiDanLX" from construction on. Anything that needs a
	 * different TableName must set it after this constructor has run.
	 */
	public KuaiZhao(){
		TableName = "kaiDanLX";
	}

	/**
	 * Starts as an empty list, so it is never null right after construction.
	 */
	private java.util.ArrayList<DuoPinMing> duopinmings = new ArrayList<DuoPinMing>();

	// 取出 DuoPinMing 中列名为件数、运费、重量、体积、声明价值、保价费的字段
	private java.util.ArrayList<Field> getduopinmingField(DuoPinMing duopinming){
		// Only fields declared directly on the runtime class of the argument are examined, since
		// getDeclaredFields skips inherited ones. A DbColumn field moved into a parent of
		// DuoPinMing would silently drop out of the result. A null argument throws
		// NullPointerException here.
		Class c = duopinming.getClass();
		ArrayList<Field> fieldList = new ArrayList<Field>();
		// The JVM promises no order for getDeclaredFields, so the returned list follows that
		// order, not the order of the names below. Callers should pick fields by column name,
		// never by position.
		Field[] fields = c.getDeclaredFields();
		// Matching is exact and case-sensitive against the annotation's DBName, not the Java field
		// name. Renaming the column in the annotation removes the field from the result even if
		// the Java name stays the same.
		String[] list = { "qty", "acctrans", "weight","volumn","accdeclare","accsafe" };
		for(Field field : fields){
			// A field without DbColumn is skipped even when its Java name equals one of the six
			// names.
			if(field.isAnnotationPresent(DbColumn.class))
			{
				final DbColumn str = field.getAnnotation(DbColumn.class);
				for(String string :  list){
					if(string.equals(str.DBName())){
						fieldList.add(field);
						// Stops after the first matching name, so each field is added at most
						// once. Two different fields annotated with the same DBName are both
						// added.
						break;
					}
				}
				
			}
		}
		// Returns an empty list, never null, when nothing matches. The Field objects are not made
		// accessible here, so reading private values through them needs setAccessible first.
		return fieldList;
	}
	
}
