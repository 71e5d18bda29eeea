package com.qualaro.t9.model;

import android.text.TextUtils;
import android.widget.EditText;

import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Amounts, counts, weights and volumes are stored as decimal text, not numbers; most of them start
 * as "0" and the text fields start as "". The request builders treat empties differently: some
 * pass a value through TextUtils.isEmpty and send "0", others send it as stored, so a field
 * holding "" can reach the server as "" in one request and as "0" in another. Check the builder
 * you change before relying on a default.
 */
public class KuaiZhao extends BaseModel {
    /**
     * 分公司代码
     */
    private String unit = "";//客户代号
	/**
	 * Sent as orderno by KZtoMap and ToXML; KZtoMapChange2, ToBackUpXML, ToFCDXML and ToSubmitXML
	 * leave it out.
	 */
	private String orderno = "";//订单号
	private String tydid = "";
	/** 单号 */
	private String billno = "";//运单号
	/**
	 * For a current user whose custom id is 62047, KZtoMap and KZtoMapChange2 send billdate_3
	 * through set62047, which keeps this value only for bills being modified and computes a fresh
	 * date-time for new ones; the other builders send this field unchanged under the name
	 * billdate.
	 */
	private String billdate = "";//填单时间
	/**
	 * bsite, esite and middlesite are sent by every request builder in this class, under suffixed
	 * names such as bsite_4 in the two Map builders and under their plain names in the others.
	 */
	private String bsite = "";//发货网点
	private String esite = "";//到货网点
	private String middlesite = "";// 中转网点
	/**
	 * Starts with the same text that AdapterEdittext falls back to for the 交接方式 label when the
	 * configured option list cannot be read, so a new bill and a reset form agree.
	 */
	private String okprocess = "自提";
	/**
	 * 回单状态
	 */
	private String backqty = "";
	/** 发站名称 */
	private String shipper = "";//寄件人
	/**
	 * Sent as shipperId by every request builder here; getShipperid and getShipperId both return
	 * this one field, so either name reads the same value.
	 */
	private String shipperId = "";// 寄件人id
	private String shippertel = "";//寄件人固定电话
	private String shippermb = "";//寄件人手机
	private String consignee = "";//收货人
	private String consigneetel = "";//收货人固定电话
	private String consigneemb = "";//收货人手机
	/**
	 * Most builders send this as consigneeidno; ToSubmitXML sends the same value under the name
	 * consigneecid, and KZtoMapChange2 does not send it at all.
	 */
	private String consigneeidno = "";
	/** 到站地址 */
	private String address = "";//收货地址
	/**
	 * Name of the main product. When setDuoPingMingPrinter runs with items, it replaces this with
	 * the first item's name, and getDPMstr always puts this value first in its summary line.
	 */
	private String product = "";//商品品名
	/**
	 * Count of pieces not yet picked up. Adapter sets it together with qty, the builders send "0"
	 * instead when state is "2" or the 62671 id matches, KZtoMap derives it from the summed qty
	 * when items are given, and ToBackUpXML falls back to qty when this is empty.
	 */
	private String remainqty = "0";//剩余未提件数
	/**
	 * Sent as package_20 by the two Map builders, as package by ToSubmitXML and as packages by
	 * ToBackUpXML, ToFCDXML and ToXML; getPackage and setPackage reach this same field as
	 * getPackages and setPackages.
	 */
	private String packages = "";//包装
	private String createby = "";
	/**
	 * Sent as webid_81 by the Map builders and as webid by the others, always as stored with no
	 * empty check.
	 */
	private String webid = "";
	/**
	 * 内容说明
	 */
	private String content = "";// 单位
	private String kxbilldate = "";// 建单时间
	private String kxcreateby = "";

	private String accsite = "0";
	private String xmtype = "";
	/**
	 * State code of the bill. A value of "2" makes every builder that sends a remaining count send
	 * "0", and ToBackUpXML and ToXML send "0" for an empty state. KZtoMap, KZtoMapChange2,
	 * ToFCDXML and ToXML call equals on it directly, so they expect a non-null value here.
	 */
	private String state = "";// 网点费
	/**
	 * getAcctype replaces a null stored here with "" on its next read and keeps that ""; the Map
	 * builders read it through that getter, while the other builders read the field directly.
	 */
	private String acctype = "";
	/** 货款银行编号 */
	private String bankcode = "";//银行代码
	/**
	 * KZtoMap and KZtoMapChange2 turn a null here into "" before sending; ToBackUpXML, ToFCDXML,
	 * ToSubmitXML and ToXML send it as stored.
	 */
	private String saddr = "";//寄件地址
	/**
	 * Freight of the main product or, after adapterKz or adapterKzAdd, of all products together;
	 * setAcctrans maps the text "null" to "0", and adapterKztoUI and setDuoPingMingData subtract
	 * the extra items again.
	 */
	private String acctrans = "0";
	/** 货物重量 */
	private String weight = "0";
	/** 货物体积 */
	private String volumn = "0";
	/** 件数 */
	private String qty = "0";
	/** 货款代收 */
	private String accdaishou = "0";
    /**
     * 开户行名称
     */
    private String bankname = "";
	/**
	 * Kept as an int, unlike the other counts, which are text; it is read and written only through
	 * getSignqty and setSignqty and is not sent by any request builder here.
	 */
	private int signqty = 0;
	/** 货款银行开户名 */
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
    private String qtyprice = "";// 件数
	/**
	 * ewebid is sent by KZtoMap, ToFCDXML and ToXML only while MenuManager.getInstance().enabled
	 * is true, and by ToSubmitXML outside the BS edition without that check.
	 */
	private String ewebid = "";// 代收货款
	/**
	 * The xf and qf splits of acchuikou and acczz go out in the BS edition from KZtoMap,
	 * ToSubmitXML and ToXML with empties as "0", from ToBackUpXML always with empties as "0", and
	 * from ToFCDXML and ToXML when the configuration's IsEnableAcczzAndAcchuikou is 1.
	 */
	private String acchuikou_xf = "";
	private String acchuikou_qf = "";
	/**
	 * 现付
	 */
	private String acczz_xf = "";
	/**
	 * 货款
	 */
	private String acczz_qf = "";
	/**
	 * acchuikou_yf, acchuikou_wf, acczz_yf and acczz_wf are sent only by ToSubmitXML outside the
	 * BS edition, each with an empty value turned into "0".
	 */
	private String acchuikou_yf = "";
	private String acchuikou_wf = "";
	/**
	 * 手续费
	 */
	private String acczz_wf = "";
	/**
	 * 送货费
	 */
	private String acczz_yf = "";
	// 单件长宽高、重量、体积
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
    /**
     * 寄件人编号
     */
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
	private String guigestr = "";  //规格字符串

    /**
     * volumninfostr and weightinfostr, together with volumninfo and weightinfo, are sent only by
     * ToSubmitXML in the BS edition, as stored.
     */
    private String volumninfostr = "";
	private String weightinfostr = "";

	/**
	 * 收货人详细地址
	 */
	private String addr = "";
	/**
	 * The one double among the amounts; it is set and read through setAmount and getAmount and
	 * none of the request builders here sends it.
	 */
	private double amount = 0;// 规格

	private String esiteMb = "";// 预约派送手机号
    private String esiteTel = "";
	/**
	 * 发车站人员
	 */
	private String bsiteman = "";
	private String esiteman = "";
    /**
     * 现付
     */
    private String accnow = "0";
	/**
	 * accnow, accarrived, accback, accmonth and acchuokuankou form the payment split shown by
	 * AdapterChoUi under 现付, 提付, 回单付, 月结 and 贷款扣. KZtoMap, KZtoMapChange2 and ToSubmitXML send
	 * them with empties as "0"; ToBackUpXML, ToFCDXML and ToXML send them as stored.
	 */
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
	private String accqita = "0";

	private String hkfactout = "";
	private String hkfactin = "0";
	/**
	 * 保险费
	 */
	private String accsaferate = "0";// 保险费率
	/**
	 * Edited under the 回扣 label by Adapter and AdapterUi; the Map builders send it as acchuikou_35
	 * with an empty value turned into "0".
	 */
	private String acchuikou = "0";
	/**
	 * Edited under the 实际接货费 label; AdapterUi shows an exact "0" here as an empty box.
	 */
	private String accfactduantu = "0";
	private String accmujia = "0";
    /**
     * 仓储
     */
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
     * Each builder treats this differently: KZtoMap sends it as stored only for company 56942,
     * KZtoMapChange2 for that company with an empty value as "0", ToBackUpXML always as stored,
     * ToSubmitXML always with empty as "0", and ToFCDXML and ToXML only when it is neither empty
     * nor "0".
     */
    private String accsrjincang = "0";
	/**
	 * 进仓费
	 */
	private String accjincang = "0";
    /**
     * 声明价值
     */
    private String accdeclare = "0";
	/**
	 * 保价费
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
	private String acc = "0";
	/**
	 * 代发异返
	 */
	private String dfyifan = "0";
	/**
	 * 代发尾付
	 */
	private String dfweifu = "0";// 到付未付金额
	private String netBsite = "";
	private String acchkchangenumber = "0";// 网点
	private String hkmodifyreason = "";// 修改原因
	private String hkindate = "";// 入库时间
	private String hkoutdate = "";// 出库时间
	private String hkisback = "";// 是否回单
	private String hkisout = "";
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
	 * 送货人员
	 */
	private String chauffer = "";
	/**
	 * 送货人员电话
	 */
	private String chauffermb = ""; 
	private String senddate = "";

	/**
	 * 预计到达时间
	 */
	private String arriveddate = "";

	/**
	 * 其他费用说明
	 */
	private String acczzout = "";

	/**
	 * 提货费用说明
	 */
	private String accsendout = "";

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
	private String lat = "";// 纬度
	private String outbillno = "";// 外返 运单号
	private String outmadeby = "";// 外返开单人
	private String outaccback = "";//出库返点
    private String outdate = "";
    /**
     * 指定承运公司
     */
    private String outcygs = "";// 外返承运公司
	private String inroadcondition = "";
	private String vehiclearrived = "";// 状态
	private String outremark = "";// 外返备注
	private String fetchman = "";//取货员工姓名
    private String fetchmancode = "";//取货员工编码

    private String fetchmadeby = "";//取货人
    private String fetchdate = "";//取货日期
    private String fetchremark = "";

	/**
	 * 会员卡号
	 */
	private String vipno = "";//取货备注
    private String outcygstel = "";// 外返承运公司电话
	private String outremotetel = "";
	private String zzyddate = "";
	private String zzdhaddr = "";



	/**
	 * 应收合计
	 */
	private String acctotal = "";
	private String shishou = ""; 
	/**
	 * Sent by KZtoMapChange2 from this field; ToSubmitXML does not read it and sends the current
	 * user's name as modifiedman instead.
	 */
	private String modifiedman = "";
	private String rowNumber = "";
	/**
	 * 代收合计
	 */
	private String acctransTotal = "0";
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
    private String isdupproduct = "0";// 是否多品名
	/**
	 * "0" marks a new bill: set62047 computes a fresh billdate only when this is "0". The Map
	 * builders send this field as ismodify, whereas ToBackUpXML, ToFCDXML and ToXML take the
	 * modify flag from their argument and ignore this field.
	 */
	private String ismodify = "0";

	/**
	 * 单据类别
	 */
	private String billtype = "1";
	/**
	 * 本地备注
	 */
	private String localremark = "";
    /**
     * 回单要求
     * 专线,原件等等
     */
    private String billsendtype = "专线"; //运单送货方式
    private String fapiaono = "";
	/**
	 * 标准重价格
	 */
	private String wprice = "0";
	/**
	 * 标准体积价格
	 */
	private String vprice = "0";     //发票
    /**
     * fetchvehicleno and fetchchauffer are sent as stored by every request builder in this class,
     * with no empty check.
     */
    private String fetchvehicleno = "";//提货车辆
    private String fetchchauffer = "";

	/**
	 * 线路
	 */
	private String line = "";//提货司机
    /**
     * Starts as "0"; only KZtoMapChange2 turns an empty value into "0", while KZtoMap,
     * ToBackUpXML, ToFCDXML, ToSubmitXML and ToXML send it exactly as stored.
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
	private String vehicleno = "";
	private String fetchaddr = "";// 提货地址
	private String fetchtel = "";//送货人电话
    private String fetchline = "";
	private String webaddress = "";
	private String webtel = "";
	private String webmb = "";


	/**
	 * 当前日期
	 */
	private String currenttime = "";



	/**
	 * 专线代码
	 */
	private String blinecode = "";//派车网点
    private String elinecode = "";// 目的地排线编号
	private String mlinecode = "";
	private String webtitle="";//起始网点 原始网点

    /**
     * Capitalised field name; getEncryptUnit and setEncryptUnit reach it and toString prints it,
     * and no request builder sends it.
     */
    private String EncryptUnit="";// 中转地排线编号

	private String isShowTotal="";// 是否显示合计金额

	private String printer = "";//打印机名称
    private String madeby = "";
	private String ydman = "";
	//发错网点
	private String accerrorsite="";

	private String sendqty="";
	/**
	 * bsiteRatio, middlesiteRatio and esiteRatio start as "0.00" and are sent by KZtoMap and
	 * KZtoMapChange2 only when AppSettings.companyId is 53673.
	 */
	private String bsiteRatio="0.00";
	private String middlesiteRatio="0.00";// 中转费率
	private String esiteRatio="0.00";
	/**
	 * Filled with DateUtils2.now() as the object is created, so it holds the construction time
	 * unless setModifydate replaces it; none of the request builders here sends it.
	 */
	private String modifydate = DateUtils2.now();

	/**
	 * Starts as 修改 and is read and written only through getOper and setOper.
	 */
	private String oper = "修改";
	/** 付款方式 */
	private String paytype="";


	/**
	 * 留言
	 */
	private String appcontent = "";

	/**
	 * 留言时间
	 */
	private String appdate = "";
	private String acchksign = "";
	private String acchkoutfact = "";//付款方式
    private String hkouttype = "";//合伙人提货方式
    private String outacc="";//返点
    private String outacctype="";

	private String sendmadeby="";
	private String sendvehicleno="";// 打印机

	private String esitesenddate="";
	private String sendinoneflag="";
	private String sendtosite="";
	private String sendman="";



	/**
	 * 回单日期
	 */
	private String backdate="";

	/**
	 * 回单经办人
	 */
	private String backdatebsite="";


	/**
	 * 回单备注
	 */
	private String backremark="";//预约派件时间
    private String fetchagent="";//第三方代理
    private String fetchagentcode="";

	/**
	 * 送达情况
	 */
	private String arrivedconditon="";
	private String signdate="";

	/**
	 * 回单签收人
	 */
	private String backcustomer="";//第三方代理编码
    /**
     * Sent by KZtoMapChange2 and ToFCDXML, and only when it is not empty, so an empty flag leaves
     * the parameter out rather than sending "".
     */
    private String inonevehicleflag="";
	private String teldate="";

	/**
	 * 运单签收人
	 */
	private String backremarkone="";

	/**
	 * 运单签收人证件
	 */
	private String backremark3="";//是否入库绑定车牌号
    private String hkpostdate="";

	/**
	 * 接收方签收人
	 */
	private String backesitesignman="";

	/**
	 * 配载员确认接收
	 */
	private String backbsiteacceptman="";

	/**
	 * 运单回传时间
	 */
	private String backtocustomercreateby="";
	private String tosite = "";//预计到站日期
    private String outaccnow = "";	
	private String accoperoutstate = "";
	private String accoperoutbackstate = "";
	private String sendremark="";

	/**
	 * 接收方到货时间
	 */
	private String backdatebsite3="";


	/**
	 * 单据状态
	 */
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
	/**
	 * 是否为平台单据
	 */
	private String isagent="0";//是否存在代收

    private String hxstate="";//核销状态
    private String hkstate="";
	private String acchuikoustate="";
	private String accdianfuzzstate="";

	private String tydprintcount="0";
	private String id="";


	/**
	 * 所属单位
	 */
	private String down_unit ="";
	private String outaccpackage="";//包装费
    private String outacczx="";//装卸费
    private String outacccc="";
	private String up_coid="";
	private String up_tmscode="";
	private String up_name="";

	/**
	 * 所属配载
	 */
	private String down_name="";

	/**
	 * 所属COID
	 */
	private String down_coid="";

	/**
	 * 所属TmsCode
	 */
	private String down_tmscode="";

	/**
	 * 操作日期
	 */
	private String createdate="";//车船费

    private String jsdate="";
	
	private String site="";
	private String source="";
	private String Province="";

	/**
	 * 所属片区
	 */
	private String Area="";
	/**
	 * Capitalised field reached through getStreet and setStreet; toString prints it and the
	 * request builders do not send it.
	 */
	private String Street="";// 接收时间
	private String orderdate="";

	/**
	 * 收件地址
	 */
	private String consigneeaddr="";//收货地址（显示）
	private String shipaddr="";//寄件地址 显示用
	/**
	 * isdx, dxcnt and dxacctype are sent together by ToFCDXML and ToXML when the configuration's
	 * isopendx is 1, each as stored.
	 */
	private String isdx = "";//是否短信
    private String issave = "";// 是否保存成功
	private String issend = "";

	/**
	 * product0 to product20 are per-item slots for up to 21 items. PrintDPM fills them from a list
	 * with null turned into "", and setDuoPingMingPrinter finds them by reflection as "product"
	 * plus the index, so renaming them silently stops that method from filling them.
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
	 * qty0 to qty20 hold per-item quantities. PrintDPM copies a null as "", while
	 * setDuoPingMingPrinter looks them up by the name "qty" plus the index and stores an empty
	 * value as "0", so the same empty item gives "" or "0" depending on which method ran last.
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
	 * packages0 to packages20 are filled by PrintDPM and by setDuoPingMingPrinter, which reaches
	 * them by reflection as "packages" plus the index; slots beyond the list's size keep earlier
	 * values.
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

	/**
	 * weight0 to weight20 are filled per item; setDuoPingMingPrinter writes them through the
	 * DBName "weight" plus the index and adds the parsed value into the weight total.
	 */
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
	/**
	 * volumn0 to volumn20 follow the same rule as the weight slots, keyed by the DBName "volumn"
	 * plus the index.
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

	/**
	 * accdeclare0 to accdeclare20 are filled by PrintDPM and, through the DBName "accdeclare" plus
	 * the index, by setDuoPingMingPrinter.
	 */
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

	/**
	 * accsafe0 to accsafe20 are filled by PrintDPM and, through the DBName "accsafe" plus the
	 * index, by setDuoPingMingPrinter.
	 */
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
    /**
     * wprice0 to wprice20 are filled by PrintDPM for every item, but setDuoPingMingPrinter touches
     * only wprice0 and only when its list is empty; with items it sets the main wprice from the
     * first item instead.
     */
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

	/**
	 * vprice0 to vprice20 follow the same rule as the wprice slots: PrintDPM fills them per item,
	 * and setDuoPingMingPrinter writes only vprice0 for an empty list.
	 */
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

	/**
	 * 自定义项0
	 */
	private String acctrans0 = "";
	/**
	 * 自定义项1
	 */
	private String acctrans1 = "";
	/**
	 * 自定义项2
	 */
	private String acctrans2 = "";

	/**
	 * 自定义项3
	 */
	private String acctrans3 = "";
	/**
	 * 自定义项4
	 */
	private String acctrans4 = "";
	/**
	 * 自定义项5
	 */
	private String acctrans5 = "";
	/**
	 * 自定义项6
	 */
	private String acctrans6 = "";
	/**
	 * 自定义项7
	 */
	private String acctrans7 = "";
	/**
	 * 自定义项8
	 */
	private String acctrans8 = "";
	/**
	 * 自定义项9
	 */
	private String acctrans9 = "";
	/**
	 * 自定义项10
	 */
	private String acctrans10 = "";
	/**
	 * 自定义项11
	 */
	private String acctrans11 = "";
	/**
	 * 自定义项12
	 */
	private String acctrans12 = "";
	/**
	 * 自定义项13
	 */
	private String acctrans13 = "";
	/**
	 * 自定义项14
	 */
	private String acctrans14 = "";
	/**
	 * 自定义项15
	 */
	private String acctrans15 = "";

	/**
	 * 自定义项16
	 */
	private String acctrans16 = "";
	/**
	 * 自定义项17
	 */
	private String acctrans17 = "";

	/**
	 * 自定义项18
	 */
	private String acctrans18 = "";
	/**
	 * 自定义项19
	 */
	private String acctrans19 = "";
	/**
	 * 自定义项20
	 */
	private String acctrans20 = "";
	/**
	 * qtyprice0 to qtyprice20 follow the same rule as the wprice slots; setDuoPingMingPrinter does
	 * not write them per item.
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


	/**
	 * 发货人所属省
	 */
	private String bsheng="";

	/**
	 * 发货人所属市
	 */
	private String bcity="";
	private String esheng="";// 省
	private String ecity="";// 市
	private String Location_number = "";
    /**
     * 设备出入库的状态
     */
    private String devicestate="0";//楼号
    /**
     * Sent as lsname by KZtoMap and KZtoMapChange2 in the F9 edition, and by ToXML in the F9
     * edition or when MenuManager.currentEdition is F9BS.
     */
    private String	lsname ="";
	private String	unit_ds ="";
	private String	sltype ="";//小伙伴姓名
    private String	floor ="";
	private String	accps ="";
	private String	accsl ="";
	private String	accaz ="";
	private String	suit ="";// 楼层
	private String	genre ="";

	/**
	 * 市电话
	 */
	private String	citytel ="";
	// 签收图片  
	private byte[]	signpic =null;
	private String	signpicurl ="";
	/**
	 * 单位
	 */
	private String kdunit = "";
	/**
	 * 仓位
	 */
	private String cangwei = "";
	private String volumninfo = "";
    private String weightinfo = "";

	/**
	 * 揽件网点
	 */
	private String	CYBsite ="";
	/**
	 * 揽件小哥
	 */
	private String	CYBPhone ="";

	/**
	 * 配载网点
	 */
	private String	CYEsite ="";
	/**
	 * 配载小哥
	 */
	private String	CYEPhone ="";
	/**
	 * accoutbz and esitefc are sent only for company ids 65766 and 73788. KZtoMap and
	 * KZtoMapChange2 send each field's own value, while ToFCDXML and ToXML send the esitefc value
	 * under both parameter names, so this field does not reach those two requests.
	 */
	private String	accoutbz ="0";
	private String	esitefc ="0";




	/**
	 * 返回是否代付的类型
	 */
	private String acctrans_show="";
	private String accsend_show="";// 运输费确认\接单运费显示的送货费
	private String accdaishou_show="";// 运输费确认\接单运费显示的代收货款
	private String acczz_show="";//是否开启分拣

    private String payfortext="";//代收金额

    private String dxacctype="";//对象-录单返点
    private String dxcnt="";

	private int isbackups=0;
	/**
	 * 不打印回扣
	 */
	private String isnoprinthuikou="0";
    /**
     * 代理网点
     */
    private String dailibsite= "";//回扣是否打印
    private String innerqty=  "";
    /**
     * 运费比例
     */
    private String acctransbili=  "";

	/**
	 * 代付费折扣
	 */
	private String acctransdiscount=  "";

    //    是否委托到付
    private int iswttxfk =  0;

	private String fhman="";

	/**
	 * 是否三包
	 */
	private String accsanbao="0";
	
	private String wepay_url  = "";
	private String wepay_orderno  = "";
	private String wepay_sxf  = "";
	private String userphone = "";// 分单号

	/**
	 * Sent by ToSubmitXML outside the BS edition, next to opermb, which that method takes from the
	 * current user.
	 */
	private String location= "";// 当前位置

	/**
	 * The request builders do not read this field; ToSubmitXML sends the current user's mobile
	 * number as opermb.
	 */
	private String opermb = "";
	/**
	 * Sent only by ToSubmitXML, as stored.
	 */
	private String	shippername  = "";
    /**
     * 派送公里数
     */
    private String sendkm= "";//操作人手机号

    /**
     * Sent only by ToSubmitXML outside the BS edition.
     */
    private String lhno = "";
	/**
	 * modifyxm and modifycenten are sent by ToSubmitXML, and by ToXML only in the BS edition when
	 * AppSettings.companyId is 76929.
	 */
	private String modifyxm="";// 修改人姓名
	private String modifycenten="";
	/**
	 * saddress, stown, sarea, scity and ssheng are sent only by ToSubmitXML, under the same names
	 * as the fields.
	 */
	private String saddress="";
	private String stown="";
	private String sarea="";
	private String scity="";
	private String ssheng="";
	/**
	 * The request parameters named sheng and area are taken from province and county in every
	 * builder here, not from this field or from area below.
	 */
	private String sheng="";
	private String area="";
	
	/**
	 * Sent only by ToXML and only for company 81587, with an empty value turned into "0".
	 */
	private String accluodi = "";
	
	/**
	 * Sent only by ToSubmitXML, with an empty value turned into "0".
	 */
	private String accsafeout ="";

    //二维码内容
    private String hkqrcode ="";// 二维码

	private String hkcode ="";
    /**
     * 开单员
     */
    private String acccreateby ="";
    /**
     * 操作网点
     */
    private String accoper_pt ="";
    /**
     * 送货员
     */
    private String accchauffer_c ="";
    /**
     * 派费
     */
    private String acctrans_fh ="";
    /**
     * 开单员_
     */
    private String acccreateby_c ="";
    /**
     * 提货类型
     */
    private String taketype = "";
    /**
     * 是否外发另外公司
     */
    private String isOutAnother = "0";

    //仓位同步到中心进行出库  true 仓位同步到中心
    private String isCangweiToUnit = "0";
	private String qtyTotal = "0";
    /**
     * 到达中心客服组
     */
    private String zxgroup="";
    /**
     * 目标公司id
     */
    private String outcompanyid = "";
	private String accDzTotal = "0";

	/**
	 * 是否制单
	 */
	private String acczhidan = "0";
	
	private String transportNo = "";

	/**
	 * 收货人公司
	 */
	private String company = "";
	
	private String nowdatetime="";

	/**
	 * 开单员电话
	 */
	private String createbytel="";
	
	// 加载数据 总页数
	private String pagecount="";
	// 加载数据，当前页数
	private String pageindex="";

    //回口核销状态
    private String huikouhxstate="";

    //是否是扫码的
    private int isscan = 0;
	
	private String eidtqtytype="";
	private int openDialogFlag=0;
    /**
     * 随车联系人
     */
    private String carfollowman="";
    /**
     * 随车联系电话
     */
    private String carfollowtel="";

	/**
	 * Kept as an int; ToXML sends it as the text ksbq_id only for company 92811 and only when
	 * billtype is "0", for example 42 becomes "42".
	 */
	private int prep_id = 0;
	
	/**
	 * TableName is a field inherited from BaseModel; every new instance points it at kaiDanLX
	 * before any other setter runs.
	 */
	public KuaiZhao(){
		TableName = "kaiDanLX";
	}

	/**
	 * Per-item list for multi-product bills. setDuopinmings replaces it, setDuoPingMingData
	 * inserts a main item at index 0, and getDuopinmings hands out this same list, not a copy.
	 */
	private java.util.ArrayList<DuoPinMing> duopinmings = new ArrayList<DuoPinMing>();

	// 取出 DuoPinMing 中列名为件数、运费、重量、体积、声明价值、保价费的字段
	private java.util.ArrayList<Field> getduopinmingField(DuoPinMing duopinming){
		// Only fields declared by DuoPinMing itself are reflected, so a field inherited from a
		// superclass of DuoPinMing is never returned.
		Class c = duopinming.getClass();
		ArrayList<Field> fieldList = new ArrayList<Field>();
		Field[] fields = c.getDeclaredFields();
		// These six DBName values are kept. setDuoPingMingData and setDuoPingMingPrinter then look
		// up KuaiZhao fields with exactly these names, and with these names plus an index such as
		// qty3, so the names must match this class's field names.
		String[] list = { "qty", "acctrans", "weight","volumn","accdeclare","accsafe" };
		// The result follows getDeclaredFields order, which Java does not fix; callers pair the
		// list with a double array by position within one call, so the order only has to stay the
		// same during that call.
		for(Field field : fields){
			if(field.isAnnotationPresent(DbColumn.class))
			{
				final DbColumn column = field.getAnnotation(DbColumn.class);
				for(String string :  list){
					// break ends the name scan after the first match, so each annotated field is
					// added at most once.
					if(string.equals(column.DBName())){
						fieldList.add(field);
						break;
					}
				}
				
			}
		}
		return fieldList;
	}

    /**
     * Stores a form value under the field named by its Chinese label. Numeric labels turn an empty
     * or null value into "0", text labels store the value as given, and a label that matches
     * nothing changes no field. For example 重量 with "" sets weight to "0", while 品名 with "" sets
     * product to "".
     */
    public void Adapter(String field, String value) {
        if (field.equals("品名")) {
            this.setProduct(value);
        }
        // 件数 writes remainqty together with qty, so a freshly entered count starts with every
        // piece still remaining.
        if (field.equals("件数")) {
            this.setRemainqty(TextUtils.isEmpty(value) ? "0" : value);
            this.setQty(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("包装")) {
            this.setPackages(value);
        }
        if (field.equals("重量")) {
            this.setWeight(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("体积")) {
            this.setVolumn(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("运费")) {
            this.setAcctrans(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("回扣")) {
            this.setAcchuikou(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("代收货款")) {
            this.setAccdaishou(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("送货费")) {
            this.setAccsend(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("声明价值")) {
            this.setAccdeclare(TextUtils.isEmpty(value) ? "0" : value);
        }
        // The label 保费 maps to accsafe; AdapterUi shows the same field under the same label, so
        // the two methods must keep the labels in step.
        if (field.equals("保费")) {
            this.setAccsafe(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("进仓费")) {
            this.setAccjincang(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("报关费")) {
            this.setAccbaoguan(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("叉车费")) {
            this.setAcccc(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("垫付货款")) {
            this.setAccdaidian(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("费率%")) {
            this.setAccsaferate(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("手续费")) {
            this.setSxf(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("实际接货费")) {
            this.setAccfactduantu(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("税金")) {
            this.setAcctax(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("装卸费")) {
            this.setAcczx(TextUtils.isEmpty(value) ? "0" : value);
        }
        // The label 其它费 is stored in accpackage, and AdapterUi reads it back from that field under
        // the same label.
        if (field.equals("其它费")) {
            this.setAccpackage(TextUtils.isEmpty(value) ? "0" : value);
        }
        // Text labels such as 运输方式, 回单要求, 交接方式, 业务员 and 业务类型 store an empty value as "", unlike
        // the numeric labels.
        if (field.equals("运输方式")) {
            this.setTransneed(value);
        }
        if (field.equals("回单要求")) {
            this.setBackqty(value);
        }
        if (field.equals("交接方式")) {
            this.setOkprocess(value);
        }
        if (field.equals("业务员")) {
            this.setYewuyuan(value);
        }
        if (field.equals("业务类型")) {
            this.setBillsendtype(value);
        }
        // 计费体积 and 计费重量 go to volumn_c and weight_c, which are separate from the plain volumn and
        // weight that the item totals use.
        if (field.equals("计费体积")) {
            this.setVolumn_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("计费重量")) {
            this.setWeight_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("接货费")) {
            this.setAccfetch(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("垫付中转费")) {
            this.setAcczz(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("结算中转费")) {
            this.setOutacc_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("体积单价")) {
            this.setVprice(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("重量单价")) {
            this.setWprice(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("件数单价")) {
            this.setQtyprice(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("结算送货费")) {
            this.setAccsend_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        // 进仓费收入 maps to accsrjincang, whose sending depends on the request builder and the company
        // id.
        if (field.equals("进仓费收入")) {
            this.setAccsrjincang(TextUtils.isEmpty(value) ? "0" : value);
        }
    }

    /**
     * Fills a display element for the payment and choice labels. A matching label sets name and
     * val; 运输方式, 回单要求, 交接方式 and 业务员 also get a defaultName key, while 业务类型 and the five payment
     * labels get none. Any other label leaves the element untouched.
     */
    public void AdapterChoUi(String field, HashMap<String, Object> element) {
        if (field.equals("现付")) {
            element.put("name", field);
            element.put("val", this.getAccnow());
        }
        if (field.equals("提付")) {
            element.put("name", field);
            element.put("val", this.getAccarrived());
        }
        if (field.equals("回单付")) {
            element.put("name", field);
            element.put("val", this.getAccback());
        }
        if (field.equals("月结")) {
            element.put("name", field);
            element.put("val", this.getAccmonth());
        }
        if (field.equals("贷款扣")) {
            element.put("name", field);
            element.put("val", this.getAcchuokuankou());
        }
        if (field.equals("运输方式")) {
            element.put("name", field);
            element.put("defaultName", "D_transneed");
            element.put("val", this.getTransneed());
        }
        if (field.equals("回单要求")) {
            element.put("name", field);
            element.put("defaultName", "D_backqty");
            element.put("val", this.getBackqty());
        }
        if (field.equals("交接方式")) {
            element.put("name", field);
            element.put("defaultName", "D_okprocess");
            element.put("val", this.getOkprocess());
        }
        if (field.equals("业务员")) {
            element.put("name", field);
            element.put("defaultName", "D_yewuyuan");
            element.put("val", this.getYewuyuan());
        }
        if (field.equals("业务类型")) {
            element.put("name", field);
            element.put("val", this.getBillsendtype());
        }
    }


    /**
     * Builds the rows for the multi-product editor from this bill's main fields and its
     * "@"-separated strings. The list stays empty unless kz is non-null and kz, not this bill, has
     * isdupproduct "1"; the item data always comes from this bill.
     */
    public ArrayList<DuoPinMing> AdapterDPMUi(KuaiZhao kz) {
        ArrayList<DuoPinMing> dpm = new ArrayList<>();
        // split drops trailing empty segments but keeps an empty string as one segment: "3@2"
        // gives two segments, "" gives one empty segment, and "3@" gives just ["3"].
        String[] Qtys = this.getQtystr().split("@");
        String[] Products = this.getProductstr().split("@");
        String[] Packages = this.getPackagestr().split("@");
        String[] Weights = this.getWeightstr().split("@");
        String[] Volumns = this.getVolumnstr().split("@");
        String[] Accdeclares = this.getAccdeclarestr().split("@");
        String[] Accsafes = this.getAccsafestr().split("@");
        String[] Wprices = this.getWpricestr().split("@");
        String[] Vprices = this.getVpricestr().split("@");
        String[] TransItems = this.getAcctransstr().split("@");
        String[] Qtyprices = this.getQtypricestr().split("@");

        if (kz != null) {
            if (kz.getIsdupproduct().equals("1")) {
                // The main item comes first and is selected
                DuoPinMing dpm_max = new DuoPinMing();
                // The first row copies the main fields as they stand at call time, with no
                // subtraction; if they still hold totals over all items, this row shows those
                // totals.
                dpm_max.setQty(this.getQty());
                dpm_max.setProduct(this.getProduct());
                dpm_max.setPackages(this.getPackages());
                dpm_max.setWeight(this.getWeight());
                dpm_max.setVolumn(this.getVolumn());
                dpm_max.setAccdeclare(this.getAccdeclare());
                dpm_max.setAccsafe(this.getAccsafe());
                dpm_max.setWprice(this.getWprice());
                dpm_max.setVprice(this.getVprice());
                dpm_max.setAcctrans(this.getAcctrans());
                dpm_max.setQtyprice(this.getQtyprice());
                // A new row whose GUID is still empty gets a random UUID string, so rows can be
                // told apart even when their values match.
                if (dpm_max.GUID.equals("")) {
                    dpm_max.GUID = UUID.randomUUID().toString();
                }
                dpm_max.setChoice(true);
                dpm.add(dpm_max);
                // One extra row per qtystr segment; the other arrays are read at the same index,
                // so qtystr decides how many extra rows appear.
                for (int i = 0; i < Qtys.length; i++) {
                    DuoPinMing dpm_item = new DuoPinMing();
                    dpm_item.setQty(Qtys[i]);
                    // Products and Packages share one try, so if Products lacks index i the
                    // package of that row is not set either. Every later field has its own try, so
                    // a short array only leaves that one field at its default.
                    try {
                        dpm_item.setProduct(Products[i]);
                        dpm_item.setPackages(Packages[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setWeight(Weights[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setVolumn(Volumns[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setAccdeclare(Accdeclares[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setAccsafe(Accsafes[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setWprice(Wprices[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setVprice(Vprices[i]);

                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setAcctrans(TransItems[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setQtyprice(Qtyprices[i]);
                    } catch (Exception e) {

                    }
                    if (dpm_item.GUID.equals("")) {
                        dpm_item.GUID = UUID.randomUUID().toString();
                    }
                    dpm.add(dpm_item);
                }
            }
        }
        if (dpm.size() > 0) {
            DuoPinMing duoPinMing = dpm.get(0);
        }
        // The list can be empty, and its first entry, when present, is the row built from the main
        // fields.
        return dpm;
    }

    /**
     * Resets an input box to the default for a label: fixed text for some labels, the first
     * configured option for 运输方式 and 交接方式, and an empty box for any label not listed here.
     */
    public void AdapterEdittext(EditText et, String field) {
        if (field.equals("运输方式")) {
            // A current user with custom id 63546 gets 铁路 instead of the first configured
            // transport option.
            if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("63546")) {
                et.setText("铁路");
            } else {
                // The catch covers a null configuration, a null array and an empty array, since
                // reading index 0 of any of them throws; the box then shows 公路快运, the same text
                // transneed starts with.
                try {
                    et.setText(AppSettings.getInstance().argConfig.getArrayTransneedsort()[0]);
                } catch (Exception err) {
                    et.setText("公路快运");
                }
            }
        } else if (field.equals("回单要求")) {
            et.setText("");
        } else if (field.equals("交接方式")) {
            try {
                et.setText(AppSettings.getInstance().argConfig.getArrayOkprocesssort()[0]);
            } catch (Exception err) {
                et.setText("自提");
            }
        } else if (field.equals("业务员")) {
            // the salesman's text is left as it is
        } else if (field.equals("业务类型")) {
            // 业务类型 resets to 专线, the same text billsendtype starts with.
            et.setText("专线");
        } else {
            et.setText("");
        }

    }

    /**
     * Fills a display element for a numeric or product label with name and val, then sets dbfield
     * and alias on every call whatever the label. A value that is exactly "0" shows as empty;
     * "0.0" or "0.00" do not equal "0" and show as they are.
     */
    public void AdapterUi(String field, HashMap<String, Object> element, String dbfield) {
        if (field.equals("品名")) {
            element.put("name", field);
            element.put("val", this.getProduct());
        }
        if (field.equals("件数")) {
            element.put("name", field);
            // Example: qty "0" puts val "", qty "12" puts "12", and qty "0.0" puts "0.0".
            element.put("val", this.getQty().equals("0") ? "" : this.getQty());
        }
        if (field.equals("包装")) {
            element.put("name", field);
            element.put("val", this.getPackages());
        }
        if (field.equals("重量")) {
            element.put("name", field);
            element.put("val", this.getWeight().equals("0") ? "" : this.getWeight());
        }
        if (field.equals("体积")) {
            element.put("name", field);
            element.put("val", this.getVolumn().equals("0") ? "" : this.getVolumn());
        }
        if (field.equals("运费")) {
            element.put("name", field);
            element.put("val", this.getAcctrans().equals("0") ? "" : this.getAcctrans());
        }
        if (field.equals("回扣")) {
            element.put("name", field);
            element.put("val", this.getAcchuikou().equals("0") ? "" : this.getAcchuikou());
        }
        if (field.equals("代收货款")) {
            element.put("name", field);
            element.put("val", this.getAccdaishou().equals("0") ? "" : this.getAccdaishou());
        }
        if (field.equals("送货费")) {
            element.put("name", field);
            element.put("val", this.getAccsend().equals("0") ? "" : this.getAccsend());
        }
        if (field.equals("声明价值")) {
            element.put("name", field);
            element.put("val", this.getAccdeclare().equals("0") ? "" : this.getAccdeclare());
        }
        if (field.equals("保费")) {
            element.put("name", field);
            element.put("val", this.getAccsafe().equals("0") ? "" : this.getAccsafe());
        }
        if (field.equals("进仓费")) {
            element.put("name", field);
            element.put("val", this.getAccjincang().equals("0") ? "" : this.getAccjincang());
        }
        if (field.equals("进仓费收入")) {
            element.put("name", field);
            element.put("val", this.getAccsrjincang().equals("0") ? "" : this.getAccsrjincang());
        }
        if (field.equals("报关费")) {
            element.put("name", field);
            element.put("val", this.getAccbaoguan().equals("0") ? "" : this.getAccbaoguan());
        }
        if (field.equals("叉车费")) {
            element.put("name", field);
            element.put("val", this.getAcccc().equals("0") ? "" : this.getAcccc());
        }
        if (field.equals("垫付货款")) {
            element.put("name", field);
            element.put("val", this.getAccdaidian().equals("0") ? "" : this.getAccdaidian());
        }
        if (field.equals("费率%")) {
            element.put("name", field);
            element.put("val", this.getAccsaferate().equals("0") ? "" : this.getAccsaferate());
        }
        if (field.equals("手续费")) {
            element.put("name", field);
            element.put("val", this.getSxf().equals("0") ? "" : this.getSxf());
        }
        if (field.equals("实际接货费")) {
            element.put("name", field);
            element.put("val", this.getAccfactduantu().equals("0") ? "" : this.getAccfactduantu());
        }
        if (field.equals("税金")) {
            element.put("name", field);
            element.put("val", this.getAcctax().equals("0") ? "" : this.getAcctax());
        }
        if (field.equals("装卸费")) {
            element.put("name", field);
            element.put("val", this.getAcczx().equals("0") ? "" : this.getAcczx());
        }
        if (field.equals("其它费")) {
            element.put("name", field);
            element.put("val", this.getAccpackage().equals("0") ? "" : this.getAccpackage());
        }
        if (field.equals("接货费")) {
            element.put("name", field);
            element.put("val", this.getAccfetch().equals("0") ? "" : this.getAccfetch());
        }
        if (field.equals("垫付中转费")) {
            element.put("name", field);
            element.put("val", this.getAcczz().equals("0") ? "" : this.getAcczz());
        }
        if (field.equals("结算中转费")) {
            element.put("name", field);
            element.put("val", this.getOutacc_c().equals("0") ? "" : this.getOutacc_c());
        }
        if (field.equals("计费体积")) {
            element.put("name", field);
            element.put("val", this.getVolumn_c().equals("0") ? "" : this.getVolumn_c());
        }
        if (field.equals("计费重量")) {
            element.put("name", field);
            element.put("val", this.getWeight_c().equals("0") ? "" : this.getWeight_c());
        }
        if (field.equals("体积单价")) {
            element.put("name", field);
            element.put("val", this.getVprice().equals("0") ? "" : this.getVprice());
        }
        if (field.equals("重量单价")) {
            element.put("name", field);
            element.put("val", this.getWprice().equals("0") ? "" : this.getWprice());
        }
        if (field.equals("件数单价")) {
            element.put("name", field);
            element.put("val", this.getQtyprice().equals("0") ? "" : this.getQtyprice());
        }
        if (field.equals("结算送货费")) {
            element.put("name", field);
            element.put("val", this.getAccsend_c().equals("0") ? "" : this.getAccsend_c());
        }
        element.put("dbfield", dbfield);
        // Only these four columns take a replacement title from the configuration's
        // getStrReplacetitle; every other column gets an empty alias, so the caller always finds
        // both keys.
        if (dbfield.equals("accbaoguan")
                || dbfield.equals("acctax")
                || dbfield.equals("acccc")
                || dbfield.equals("acczx")) {
            element.put("alias", AppSettings.getInstance().argConfig.getStrReplacetitle(dbfield));
        } else {
            element.put("alias", "");
        }
    }//是否扫描过


    /**
     * 当前单 --> Map
     *
     * @param list 品名集合
     * @return 请求参数
     */
    public ServiceRequest2 KZtoMap(ArrayList<DuoPinMing> list) {
        // Builds the request for a new bill with suffixed parameter names such as unit_1. It also
        // changes this bill: adapterKz writes summed totals back into qty, weight, volumn,
        // accsafe, accdeclare and acctrans, and PrintDPM fills the slot fields.
        ServiceRequest2 map = new ServiceRequest2("USP_ADD_TYD_AUTO_APP_V3_2");
        map.putParam("unit_1", getUnit());
        map.putParam("billno_2", getBillno());
        // customid comes from the current user, while several later checks read
        // AppSettings.companyId instead; the two ids are tested separately and can differ.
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
        // With items, the six totals are sums over the list rather than the main fields; without
        // items, the main fields are sent directly.
        if (list.size() > 0) {
            adapterKz("件数", list, map);
            adapterKz("重量", list, map);
            adapterKz("体积", list, map);
            adapterKz("保费", list, map);
            adapterKz("声明价值", list, map);
            adapterKz("运费", list, map);
        } else {
            // qty_18 is the one value in this branch without the empty-to-"0" step, so an empty
            // qty goes out as "".
            map.putParam("qty_18", "" + getQty());
            // Empty values are sent as "0"
            map.putParam("weight_21", TextUtils.isEmpty(getWeight()) ? "0" : getWeight());
            map.putParam("volumn_22", TextUtils.isEmpty(getVolumn()) ? "0" : getVolumn());
            map.putParam("acctrans_23", TextUtils.isEmpty(getAcctrans()) ? "0" : getAcctrans());
            map.putParam("accsafe_24", TextUtils.isEmpty(getAccsafe()) ? "0" : getAccsafe());
            map.putParam("accdeclare", TextUtils.isEmpty(getAccdeclare()) ? "0" : getAccdeclare());
        }

        // State "2" or a current user with custom id 62671 sends remainqty_19 as "0"; otherwise
        // the remaining count follows the item sum or the stored remainqty.
        if (getState().equals("2") || AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            map.putParam("remainqty_19", "0");
        } else {
            if (list.size() > 0) {
                // This branch sends getQty(), which the 件数 call above already replaced with the
                // summed quantity, so that call must stay first.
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

        // For custom id 62671 state_78 is sent as "2" whatever state holds.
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
        // ismodify, billtype and localremark are read straight from the fields, not through
        // getters, and get no empty check.
        map.putParam("ismodify", ismodify);
        map.putParam("billtype", billtype);
        map.putParam("localremark", localremark);
        map.putParam("accpackage", TextUtils.isEmpty(getAccpackage()) ? "0" : getAccpackage());//包装费
        map.putParam("accfactduantu", TextUtils.isEmpty(getAccfactduantu()) ? "0" : getAccfactduantu());//实装短途
        map.putParam("billsendtype", billsendtype);//运单送货方式
        // 上传手续费
        map.putParam("sxf", TextUtils.isEmpty(getSxf()) ? "0" : getSxf());
        // saddr is the one text value here with a null check; a null becomes "".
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
        map.putParam("accjincang", getAccjincang().equals("") ? "0" : getAccjincang());

        // For custom id 62671 isagent is sent as "1" whatever the field holds.
        if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            map.putParam("isagent", "1");
        } else {
            map.putParam("isagent", getIsagent());
        }
        map.putParam("shipperId", getShipperId());

        map.putParam("dfweifu", getDfweifu());

        // The three site ratios are added only when AppSettings.companyId is 53673.
        if (AppSettings.getInstance().companyId.equals("53673")) {
            map.putParam("bsiteratio", getBsiteRatio());
            map.putParam("middlesiteratio", getMiddlesiteRatio());
            map.putParam("esiteratio", getEsiteRatio());
        }
        // The "@"-strings are sent as stored, so the server receives both the per-item strings and
        // the summed totals computed above.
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
        // ewebid goes out only while MenuManager.getInstance().enabled is true.
        if (MenuManager.getInstance().enabled)
            map.putParam("ewebid", getEwebid());

        if (AppSettings.getInstance().companyId.equals("65766") || AppSettings.getInstance().companyId.equals("73788")) {
            map.putParam("accoutbz", getAccoutbz());
            map.putParam("esitefc", getEsitefc());
        }

        if (AppSettings.getInstance().companyId.equals("56942")) {
            map.putParam("accsrjincang", accsrjincang);
        }

        // The BS edition adds the xf and qf splits with empties as "0" and, for bill-number styles
        // 2, 3, 4 and 9, the billnonum part.
        if (MenuManager.edition == InputMode.BS) {
            map.putParam("acchuikou_xf", TextUtils.isEmpty(getAcchuikou_xf()) ? "0" : getAcchuikou_xf());
            map.putParam("acchuikou_qf", TextUtils.isEmpty(getAcchuikou_qf()) ? "0" : getAcchuikou_qf());
            map.putParam("acczz_xf", TextUtils.isEmpty(getAcczz_xf()) ? "0" : getAcczz_xf());
            map.putParam("acczz_qf", TextUtils.isEmpty(getAcczz_qf()) ? "0" : getAcczz_qf());
            try {
                // 单号格式含 "-" 时上传其后的序号部分
                int billnostyle = AppSettings.getInstance().argConfig.getBillnostyle();
                // billnonum is the second "-" segment: "A-123" gives "123" and "A-123-5" also
                // gives "123". A bill number without "-" throws inside the try and billnonum is
                // left out.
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
            // devicestate is added only when it is not "0", so the default value leaves the
            // parameter out.
            map.putParam("devicestate", getDevicestate());
        }

        if (MenuManager.edition == InputMode.F9) {
            map.putParam("lsname", getLsname());
        }

        // 代理点
        if (AppSettings.getInstance().companyId.equals("76209")) {
            map.putParam("dailibsite", getDailibsite());
        }


        // The JSON is logged here, before PrintDPM runs and before autohx is added, so the log
        // does not show autohx.
        AppLog.debug("<--->---<--->", map.buildJson());

        // PrintDPM fills the numbered slot fields of this bill from the list; it does not add
        // anything to the request.
        PrintDPM(list);

        // autohx needs both the configuration's checkInBusiness "1" and the app_5801 permission.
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
        // Builds the change request for an edited bill. It follows KZtoMap but sends an empty qty
        // as "0", adds modifyremark and modifiedman, and has no ewebid, BS-edition, devicestate,
        // dailibsite, orderno, consigneeidno or autohx parameters.
        ServiceRequest2 map = new ServiceRequest2("USP_ADD_TYD_MODIFIED_Ex_APP_V3");
        map.putParam("unit_1", getUnit());
        map.putParam("billno_2", getBillno());
        // As in KZtoMap, custom id 62047 routes billdate_3 through set62047.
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
        // As in KZtoMap, summing the list also overwrites qty, weight, volumn, accsafe, accdeclare
        // and acctrans on this bill.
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

        // Here the 62671 check reads AppSettings.companyId, whereas state_78 and isagent below
        // check the current user's custom id.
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
        // bdqita, dfweifu and accjincang get the empty-to-"0" step here, which KZtoMap does not
        // give bdqita and dfweifu.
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

        // For company 56942 accsrjincang goes out with an empty value turned into "0".
        if (AppSettings.getInstance().companyId.equals("56942")) {
            map.putParam("accsrjincang", TextUtils.isEmpty(accsrjincang) ? "0" : accsrjincang);
        }
        // 修改说明
        map.putParam("modifyremark", getModifyremark());
        // modifiedman comes from the field here, while ToSubmitXML uses the current user's name.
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

        // inonevehicleflag is left out when empty.
        if (!TextUtils.isEmpty(inonevehicleflag)) {
            map.putParam("inonevehicleflag", inonevehicleflag);
        }
        // buildJson runs before PrintDPM and the log line after it; PrintDPM changes only this
        // bill's slot fields, so the logged JSON matches the returned request.
        String data = map.buildJson();

        try {
            PrintDPM(ltPDAs);
        } catch (Exception ignored) {
        }

        AppLog.debug("<--->---<--->", data);
        return map;
    }

	/**
	 * Copies up to 21 items into the slot fields 0 to 20, turning null values into ""; items past
	 * index 20 are ignored. An empty list puts the main fields into slot 0. Slots beyond the
	 * list's size keep what they held before, and any exception, including one from a null list,
	 * is swallowed.
	 */
	public void PrintDPM(ArrayList<DuoPinMing> list) {
		try {
			if (list.size() > 0) {

				for (int i = 0; i < list.size(); i++) {
					DuoPinMing item = list.get(i);
					
					// Example: a list of three items fills slots 0, 1 and 2 and leaves slot 3
					// onward unchanged.
					if (i == 0) {
						setPackages0(item.getPackages() == null ? "":item.getPackages());
						setProduct0(item.getProduct() == null ? "":item.getProduct());
						setQty0(item.getQty() == null ? "":item.getQty());
						setWeight0(item.getWeight() == null ? "":item.getWeight());
						setVolumn0(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare0(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe0(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice0(item.getWprice() == null ? "":item.getWprice());
						setVprice0(item.getVprice() == null ? "":item.getVprice());
						setAcctrans0(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice0(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 1) {
						setPackages1(item.getPackages() == null ? "":item.getPackages());
						setProduct1(item.getProduct() == null ? "":item.getProduct());
						setQty1(item.getQty() == null ? "":item.getQty());
						setWeight1(item.getWeight() == null ? "":item.getWeight());
						setVolumn1(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare1(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe1(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice1(item.getWprice() == null ? "":item.getWprice());
						setVprice1(item.getVprice() == null ? "":item.getVprice());
						setAcctrans1(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice1(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 2) {
						setPackages2(item.getPackages() == null ? "":item.getPackages());
						setProduct2(item.getProduct() == null ? "":item.getProduct());
						setQty2(item.getQty() == null ? "":item.getQty());
						setWeight2(item.getWeight() == null ? "":item.getWeight());
						setVolumn2(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare2(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe2(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice2(item.getWprice() == null ? "":item.getWprice());
						setVprice2(item.getVprice() == null ? "":item.getVprice());
						setAcctrans2(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice2(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 3) {
						setPackages3(item.getPackages() == null ? "":item.getPackages());
						setProduct3(item.getProduct() == null ? "":item.getProduct());
						setQty3(item.getQty() == null ? "":item.getQty());
						setWeight3(item.getWeight() == null ? "":item.getWeight());
						setVolumn3(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare3(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe3(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice3(item.getWprice() == null ? "":item.getWprice());
						setVprice3(item.getVprice() == null ? "":item.getVprice());
						setAcctrans3(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice3(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 4) {
						setPackages4(item.getPackages() == null ? "":item.getPackages());
						setProduct4(item.getProduct() == null ? "":item.getProduct());
						setQty4(item.getQty() == null ? "":item.getQty());
						setWeight4(item.getWeight() == null ? "":item.getWeight());
						setVolumn4(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare4(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe4(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice4(item.getWprice() == null ? "":item.getWprice());
						setVprice4(item.getVprice() == null ? "":item.getVprice());
						setAcctrans4(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice4(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 5) {
						setPackages5(item.getPackages() == null ? "":item.getPackages());
						setProduct5(item.getProduct() == null ? "":item.getProduct());
						setQty5(item.getQty() == null ? "":item.getQty());
						setWeight5(item.getWeight() == null ? "":item.getWeight());
						setVolumn5(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare5(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe5(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice5(item.getWprice() == null ? "":item.getWprice());
						setVprice5(item.getVprice() == null ? "":item.getVprice());
						setAcctrans5(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice5(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 6) {
						setPackages6(item.getPackages() == null ? "":item.getPackages());
						setProduct6(item.getProduct() == null ? "":item.getProduct());
						setQty6(item.getQty() == null ? "":item.getQty());
						setWeight6(item.getWeight() == null ? "":item.getWeight());
						setVolumn6(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare6(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe6(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice6(item.getWprice() == null ? "":item.getWprice());
						setVprice6(item.getVprice() == null ? "":item.getVprice());
						setAcctrans6(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice6(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 7) {
						setPackages7(item.getPackages() == null ? "":item.getPackages());
						setProduct7(item.getProduct() == null ? "":item.getProduct());
						setQty7(item.getQty() == null ? "":item.getQty());
						setWeight7(item.getWeight() == null ? "":item.getWeight());
						setVolumn7(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare7(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe7(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice7(item.getWprice() == null ? "":item.getWprice());
						setVprice7(item.getVprice() == null ? "":item.getVprice());
						setAcctrans7(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice7(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 8) {
						setPackages8(item.getPackages() == null ? "":item.getPackages());
						setProduct8(item.getProduct() == null ? "":item.getProduct());
						setQty8(item.getQty() == null ? "":item.getQty());
						setWeight8(item.getWeight() == null ? "":item.getWeight());
						setVolumn8(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare8(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe8(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice8(item.getWprice() == null ? "":item.getWprice());
						setVprice8(item.getVprice() == null ? "":item.getVprice());
						setAcctrans8(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice8(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 9) {
						setPackages9(item.getPackages() == null ? "":item.getPackages());
						setProduct9(item.getProduct() == null ? "":item.getProduct());
						setQty9(item.getQty() == null ? "":item.getQty());
						setWeight9(item.getWeight() == null ? "":item.getWeight());
						setVolumn9(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare9(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe9(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice9(item.getWprice() == null ? "":item.getWprice());
						setVprice9(item.getVprice() == null ? "":item.getVprice());
						setAcctrans9(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice9(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 10) {
						setPackages10(item.getPackages() == null ? "":item.getPackages());
						setProduct10(item.getProduct() == null ? "":item.getProduct());
						setQty10(item.getQty() == null ? "":item.getQty());
						setWeight10(item.getWeight() == null ? "":item.getWeight());
						setVolumn10(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare10(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe10(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice10(item.getWprice() == null ? "":item.getWprice());
						setVprice10(item.getVprice() == null ? "":item.getVprice());
						setAcctrans10(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice10(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 11) {
						setPackages11(item.getPackages() == null ? "":item.getPackages());
						setProduct11(item.getProduct() == null ? "":item.getProduct());
						setQty11(item.getQty() == null ? "":item.getQty());
						setWeight11(item.getWeight() == null ? "":item.getWeight());
						setVolumn11(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare11(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe11(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice11(item.getWprice() == null ? "":item.getWprice());
						setVprice11(item.getVprice() == null ? "":item.getVprice());
						setAcctrans11(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice11(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 12) {
						setPackages12(item.getPackages() == null ? "":item.getPackages());
						setProduct12(item.getProduct() == null ? "":item.getProduct());
						setQty12(item.getQty() == null ? "":item.getQty());
						setWeight12(item.getWeight() == null ? "":item.getWeight());
						setVolumn12(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare12(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe12(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice12(item.getWprice() == null ? "":item.getWprice());
						setVprice12(item.getVprice() == null ? "":item.getVprice());
						setAcctrans12(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice12(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 13) {
						setPackages13(item.getPackages() == null ? "":item.getPackages());
						setProduct13(item.getProduct() == null ? "":item.getProduct());
						setQty13(item.getQty() == null ? "":item.getQty());
						setWeight13(item.getWeight() == null ? "":item.getWeight());
						setVolumn13(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare13(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe13(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice13(item.getWprice() == null ? "":item.getWprice());
						setVprice13(item.getVprice() == null ? "":item.getVprice());
						setAcctrans13(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice13(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 14) {
						setPackages14(item.getPackages() == null ? "":item.getPackages());
						setProduct14(item.getProduct() == null ? "":item.getProduct());
						setQty14(item.getQty() == null ? "":item.getQty());
						setWeight14(item.getWeight() == null ? "":item.getWeight());
						setVolumn14(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare14(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe14(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice14(item.getWprice() == null ? "":item.getWprice());
						setVprice14(item.getVprice() == null ? "":item.getVprice());
						setAcctrans14(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice14(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 15) {
						setPackages15(item.getPackages() == null ? "":item.getPackages());
						setProduct15(item.getProduct() == null ? "":item.getProduct());
						setQty15(item.getQty() == null ? "":item.getQty());
						setWeight15(item.getWeight() == null ? "":item.getWeight());
						setVolumn15(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare15(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe15(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice15(item.getWprice() == null ? "":item.getWprice());
						setVprice15(item.getVprice() == null ? "":item.getVprice());
						setAcctrans15(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice15(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 16) {
						setPackages16(item.getPackages() == null ? "":item.getPackages());
						setProduct16(item.getProduct() == null ? "":item.getProduct());
						setQty16(item.getQty() == null ? "":item.getQty());
						setWeight16(item.getWeight() == null ? "":item.getWeight());
						setVolumn16(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare16(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe16(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice16(item.getWprice() == null ? "":item.getWprice());
						setVprice16(item.getVprice() == null ? "":item.getVprice());
						setAcctrans16(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice16(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 17) {
						setPackages17(item.getPackages() == null ? "":item.getPackages());
						setProduct17(item.getProduct() == null ? "":item.getProduct());
						setQty17(item.getQty() == null ? "":item.getQty());
						setWeight17(item.getWeight() == null ? "":item.getWeight());
						setVolumn17(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare17(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe17(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice17(item.getWprice() == null ? "":item.getWprice());
						setVprice17(item.getVprice() == null ? "":item.getVprice());
						setAcctrans17(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice17(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 18) {
						setPackages18(item.getPackages() == null ? "":item.getPackages());
						setProduct18(item.getProduct() == null ? "":item.getProduct());
						setQty18(item.getQty() == null ? "":item.getQty());
						setWeight18(item.getWeight() == null ? "":item.getWeight());
						setVolumn18(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare18(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe18(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice18(item.getWprice() == null ? "":item.getWprice());
						setVprice18(item.getVprice() == null ? "":item.getVprice());
						setAcctrans18(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice18(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 19) {
						setPackages19(item.getPackages() == null ? "":item.getPackages());
						setProduct19(item.getProduct() == null ? "":item.getProduct());
						setQty19(item.getQty() == null ? "":item.getQty());
						setWeight19(item.getWeight() == null ? "":item.getWeight());
						setVolumn19(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare19(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe19(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice19(item.getWprice() == null ? "":item.getWprice());
						setVprice19(item.getVprice() == null ? "":item.getVprice());
						setAcctrans19(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice19(item.getQtyprice() == null ? "":item.getQtyprice());
					}
					if (i == 20) {
						setPackages20(item.getPackages() == null ? "":item.getPackages());
						setProduct20(item.getProduct() == null ? "":item.getProduct());
						setQty20(item.getQty() == null ? "":item.getQty());
						setWeight20(item.getWeight() == null ? "":item.getWeight());
						setVolumn20(item.getVolumn() == null ? "":item.getVolumn());
						setAccdeclare20(item.getAccdeclare() == null ? "":item.getAccdeclare());
						setAccsafe20(item.getAccsafe() == null ? "":item.getAccsafe());
						setWprice20(item.getWprice() == null ? "":item.getWprice());
						setVprice20(item.getVprice() == null ? "":item.getVprice());
						setAcctrans20(item.getAcctrans() == null ? "":item.getAcctrans());
						setQtyprice20(item.getQtyprice() == null ? "":item.getQtyprice());
					}
				}
			}else{
				// Without items the main fields fill slot 0 as they stand, the same slot a first
				// item would use.
				setPackages0(this.getPackages() == null ? "":this.getPackages());
				setProduct0(this.getProduct() == null ? "":this.getProduct());
				setQty0(this.getQty() == null ? "":this.getQty());
				setWeight0(this.getWeight() == null ? "":this.getWeight());
				setVolumn0(this.getVolumn() == null ? "":this.getVolumn());
				setAccdeclare0(this.getAccdeclare() == null ? "":this.getAccdeclare());
				setAccsafe0(this.getAccsafe() == null ? "":this.getAccsafe());
				setWprice0(this.getWprice() == null ? "":this.getWprice());
				setVprice0(this.getVprice() == null ? "":this.getVprice());
				setAcctrans0(this.getAcctrans() == null ? "":this.getAcctrans());
				setQtyprice0(this.getQtyprice() == null ? "":this.getQtyprice());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the offline-copy request. Most fields go out exactly as stored; the exceptions are
	 * state, the single-piece sizes, the xf and qf splits, and remainqty, which falls back to qty
	 * when empty. The modify flag comes from the argument, not from the ismodify field.
	 */
	public ServiceRequest2 ToBackUpXML(String modifyFlag) {
		// arg is the shared configuration; here it is used only for the Konghuo check on dfyifan.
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
		// shippercompany, shipper and consigneecompany are trimmed; consignee is sent untrimmed in
		// this request.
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
		// dfyifan is sent only when Konghuo is "1"; otherwise "0" goes out in its place.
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
		// isagent goes out as stored here, without the 62671 override the Map builders apply.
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
		// guigestr and guige appear in this request and in ToFCDXML, ToSubmitXML and ToXML, but
		// not in the two Map builders.
		msg.putParam("guigestr", guigestr);
		msg.putParam("guige", guige);
		msg.putParam("singlelengthstr", singlelengthstr);
		msg.putParam("singlewiththstr", singlewiththstr);
		msg.putParam("singlehighthstr", singlehighthstr);
		msg.putParam("singleweightstr", singleweightstr);
		msg.putParam("singleVolumnstr", singleVolumnstr);

		// The five single-piece sizes go out with empties as "0" in every edition here, unlike
		// ToFCDXML and ToXML, which send them only in T9 and C9.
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
		// Example: remainqty "" with qty "5" sends remainqty "5"; remainqty "0" is not empty and
		// goes out as "0".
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
	 * Builds the second change request, keyed by an int modify status. Unlike ToBackUpXML it also
	 * trims consignee, sends single-piece sizes and paytype only in the T9 and C9 editions, and
	 * decides remainqty from state and company id.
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
		// The int status becomes its decimal text, so 1 becomes "1".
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
		// Single-piece sizes and paytype go out only in the T9 and C9 editions.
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
		// remainqty is "0" when state is "2" or AppSettings.companyId is 62671, and the stored
		// remainqty otherwise.
		if (!state.equals("2")) {
			if (!AppSettings.getInstance().companyId.equals("62671")) {
				msg.putParam("remainqty", remainqty);
			} else {
				msg.putParam("remainqty", "0");
			}
		} else {
			msg.putParam("remainqty", "0");
		}
		// state becomes "2" when the current user's custom id is 62671; otherwise it is sent as
		// stored, so an empty state stays empty in this request.
		msg.putParam("state", AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671") ? "2" : state);
		msg.putParam("modifyremark", modifyremark);
		msg.putParam("consigneeidno", consigneeidno);
		// shipperno goes out only when the current user's version is above 0.
		if (AppSettings.getInstance().getCurrentUser().getVersion() > 0) {
			msg.putParam("shipperno", shipperno);
		}
		if (MenuManager.getInstance().enabled) {
			msg.putParam("ewebid", getEwebid());
		}

		// For both company ids the accoutbz parameter carries the esitefc value, not the accoutbz
		// field.
		if (AppSettings.getInstance().companyId.equals("65766")) {
			msg.putParam("accoutbz", esitefc);
			msg.putParam("esitefc", esitefc);
		} else if (AppSettings.getInstance().companyId.equals("73788")) {
			msg.putParam("accoutbz", esitefc);
			msg.putParam("esitefc", esitefc);
		}

		// The xf and qf splits are sent as stored when IsEnableAcczzAndAcchuikou is 1.
		if (arg.getIsEnableAcczzAndAcchuikou() == 1) {
			msg.putParam("acchuikou_xf", acchuikou_xf);
			msg.putParam("acchuikou_qf", acchuikou_qf);
			msg.putParam("acczz_xf", acczz_xf);
			msg.putParam("acczz_qf", acczz_qf);
		}
		if (MenuManager.edition == InputMode.BS) {
			msg.putParam("isnoprinthuikou", isnoprinthuikou);
		}
		// accsrjincang is left out when it is empty or "0".
		if (!TextUtils.isEmpty(accsrjincang) && !accsrjincang.equals("0")) {
			msg.putParam("accsrjincang", accsrjincang);
		}
		if (!TextUtils.isEmpty(inonevehicleflag)) {
			msg.putParam("inonevehicleflag", inonevehicleflag);
		}

		// The short-message fields go out together only when isopendx is 1.
		if (arg.getIsopendx() == 1) {
			msg.putParam("isdx", isdx);
			msg.putParam("dxcnt", dxcnt);
			msg.putParam("dxacctype", dxacctype);
		}
		return msg;
	}

    /**
     * Builds the submission request with operator details from the current user. Amounts mostly
     * get the empty-to-"0" step; the BS edition adds storage, info and split fields, other
     * editions add payment, location and share fields.
     */
    public ServiceRequest2 ToSubmitXML(String itype) {
        // The user's name, BSite and webid are read without a null check, and outside BS its
        // mobile number too.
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

        params.putParam("shippercompany", shippercompany.trim());
        params.putParam("shipper", shipper.trim());
        params.putParam("shippertel", shippertel);
        params.putParam("shippermb", shippermb);

        params.putParam("consigneecompany", consigneecompany.trim());
        params.putParam("consignee", consignee.trim());
        params.putParam("consigneetel", consigneetel);
        params.putParam("consigneemb", consigneemb);



        params.putParam("product", product);
        params.putParam("qty", TextUtils.isEmpty(qty)?"0":qty);
        // The package parameter is singular here, while ToBackUpXML, ToFCDXML and ToXML use
        // packages and the Map builders use package_20.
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
        // hkyifan, dfyifan, wprice and vprice go out as stored here, without the empty-to-"0" step
        // the Map builders apply, and dfyifan without the Konghuo check.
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
        // modifiedman is the current user's name, not the modifiedman field.
        params.putParam("modifiedman", user.getUsername());
        params.putParam("shipperId", shipperId);
        params.putParam("qtyprice", TextUtils.isEmpty(qtyprice) ? "0" : qtyprice);
        params.putParam("qtypricestr", qtypricestr);
        params.putParam("dfweifu", dfweifu);
        params.putParam("modifycenten", modifycenten);
        params.putParam("modifyxm", modifyxm);
        params.putParam("modifyremark", modifyremark);
        // opersite and accsrjincangsite both take the user's BSite.
        params.putParam("opersite", user.getBSite());
        params.putParam("operwebid", user.getWebid());
        params.putParam("operman", user.getUsername());
        params.putParam("itype", itype);
        params.putParam("guige", guige);
        // guigestr is sent as guigeStr and consigneeidno as consigneecid; these parameter names
        // differ from the field names.
        params.putParam("guigeStr", guigestr);
        params.putParam("consigneecid", consigneeidno);
        params.putParam("sendkm", TextUtils.isEmpty(sendkm) ? "0" : sendkm);
        params.putParam("shippername", shippername);
        params.putParam("shipperno", shipperno);
        params.putParam("sheng", province);
        params.putParam("city", city);
        params.putParam("area", county);
        params.putParam("town", town);
        // Both addr and address go out, along with the s-prefixed address parts and saddr.
        params.putParam("addr", addr);
        params.putParam("address", address);
        params.putParam("ssheng", ssheng);
        params.putParam("scity", scity);
        params.putParam("sarea", sarea);
        params.putParam("stown", stown);
        params.putParam("saddress", saddress);
        params.putParam("saddr", saddr);
        params.putParam("accsrjincang", TextUtils.isEmpty(accsrjincang) ? "0" : accsrjincang);
        params.putParam("accsrjincangsite", user.getBSite());
        // The BS edition adds acctotal, storage location, the info fields, singleweight and the xf
        // and qf splits.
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
            // Other editions add paytype, lhno, ewebid, the freight ratio and discount, the yf and
            // wf splits, location and the user's mobile number.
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
        // The getInstance result is discarded; companyId is then read as a static field of
        // AppSettings.
        AppSettings.getInstance();
        // Company 82431 adds five extra fees, each with an empty value turned into "0".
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
    /**
     * Builds the main save request with procedure USP_ADD_TYD_AUTO_APP_V3_3, which companies 82431
     * and 80499 swap for USP_ADD_TYD_AUTO_APP_V3_DZ through setProc. The modify flag comes from
     * the int argument, and a long series of edition, configuration and company checks adds
     * optional parameters.
     */
    public ServiceRequest2 ToXML(int pIsModify) {
        Arg arg = AppSettings.getInstance().argConfig;
        ServiceRequest2 sr = new ServiceRequest2("USP_ADD_TYD_AUTO_APP_V3_3");
        sr.putParam("unit", unit);
        sr.putParam("billno", billno);
        sr.putParam("billdate", billdate);
        sr.putParam("bsite", bsite);
        sr.putParam("esite", esite);
        sr.putParam("middlesite", middlesite);
        sr.putParam("okprocess", okprocess);
        sr.putParam("backqty", backqty);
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
        // An empty state goes out as "0".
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
        // dfyifan is sent only when Konghuo is "1"; otherwise "0".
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

        // isOutAnother and zxgroup are sent only for company 85147.
        if (AppSettings.getInstance().companyId.equals("85147")) {
            //是否外发另外公司
            sr.putParam("isOutAnother", isOutAnother);
            //到达中心客服组
            sr.putParam("zxgroup", zxgroup);
        }
        // Single-piece sizes and paytype go out only in the T9 and C9 editions.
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
        // The BS edition adds storage location, kdunit and modifyremark.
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
        // shipperno goes out in the BS edition or when the current user's version is above 0.
        if (MenuManager.edition == InputMode.BS || AppSettings.getInstance().getCurrentUser().getVersion() > 0) {
            sr.putParam("shipperno", shipperno);
        }
        if (MenuManager.getInstance().enabled) {
            sr.putParam("ewebid", getEwebid());
        }

        //状态为2时剩余件数传0
        if (getState().equals("2")) {
            sr.putParam("remainqty", "0");
        } else {
            // With a state other than "2", AppSettings.companyId 62671 still sends remainqty as
            // "0".
            if (AppSettings.getInstance().companyId.equals("62671")) {
                sr.putParam("remainqty", "0");
            } else {
                sr.putParam("remainqty", remainqty);
            }
        }

        // For both company ids the esitefc value goes out under both names.
        if (AppSettings.getInstance().companyId.equals("65766")) {
            sr.putParam("accoutbz", esitefc);
            sr.putParam("esitefc", esitefc);
        } else if (AppSettings.getInstance().companyId.equals("73788")) {
            sr.putParam("accoutbz", esitefc);
            sr.putParam("esitefc", esitefc);
        }

        // The BS edition adds the xf and qf splits with empties as "0", isnoprinthuikou, kdunit,
        // cangwei and dailibsite.
        if (MenuManager.edition == InputMode.BS) {
            sr.putParam("acchuikou_xf", TextUtils.isEmpty(acchuikou_xf) ? "0" : acchuikou_xf);
            sr.putParam("acchuikou_qf", TextUtils.isEmpty(acchuikou_qf) ? "0" : acchuikou_qf);
            sr.putParam("acczz_xf", TextUtils.isEmpty(acczz_xf) ? "0" : acczz_xf);
            sr.putParam("acczz_qf", TextUtils.isEmpty(acczz_qf) ? "0" : acczz_qf);
            sr.putParam("isnoprinthuikou", isnoprinthuikou);
            try {
                int billnostyle = arg.getBillnostyle();
                // Unlike KZtoMap, billnonum here is the second-to-last "-" segment and needs at
                // least three segments: "A-123-5" gives "123", while "A-123" sends no billnonum.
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
        // With IsEnableAcczzAndAcchuikou at 1 the splits are put with empties as "0"; in the BS
        // edition this repeats the same values put above.
        if (arg.getIsEnableAcczzAndAcchuikou() == 1) {
            sr.putParam("acchuikou_xf", TextUtils.isEmpty(acchuikou_xf) ? "0" : acchuikou_xf);
            sr.putParam("acchuikou_qf", TextUtils.isEmpty(acchuikou_qf) ? "0" : acchuikou_qf);
            sr.putParam("acczz_xf", TextUtils.isEmpty(acczz_xf) ? "0" : acczz_xf);
            sr.putParam("acczz_qf", TextUtils.isEmpty(acczz_qf) ? "0" : acczz_qf);
        }
        if (!TextUtils.isEmpty(accsrjincang) && !accsrjincang.equals("0")) {
            sr.putParam("accsrjincang", accsrjincang);
        }
        if (!devicestate.equals("0")) {
            sr.putParam("devicestate", devicestate);
        }
        // autohx needs both checkInBusiness "1" and the app_5801 permission.
        if (arg.getCheckInBusiness().equals("1")) {
            if (AppSettings.getInstance().hasPermission("app_5801")) {
                sr.putParam("autohx", "1");
            }
        }
        // The short-message fields go out together only when isopendx is 1.
        if (arg.getIsopendx() == 1) {
            sr.putParam("isdx", isdx);
            sr.putParam("dxcnt", dxcnt);
            sr.putParam("dxacctype", dxacctype);
        }
        // acctransbili is sent only when set and not "0", and acctransdiscount then follows with
        // empty as "0".
        if (!TextUtils.isEmpty(acctransbili) && !acctransbili.equals("0")) {
            sr.putParam("acctransbili", acctransbili);
            sr.putParam("acctransdiscount", TextUtils.isEmpty(acctransdiscount) ? "0" : acctransdiscount);
        }

        //该公司走这个存储
        if (AppSettings.getInstance().companyId.equals("82431")) {
            // setProc switches the procedure for this company, and the five extra fees follow with
            // empties as "0".
            sr.setProc("USP_ADD_TYD_AUTO_APP_V3_DZ");
            sr.putParam("acccreateby", TextUtils.isEmpty(acccreateby) ? "0" : acccreateby);
            sr.putParam("acccreateby_c", TextUtils.isEmpty(acccreateby_c) ? "0" : acccreateby_c);
            sr.putParam("accchauffer_c", TextUtils.isEmpty(accchauffer_c) ? "0" : accchauffer_c);
            sr.putParam("accoper_pt", TextUtils.isEmpty(accoper_pt) ? "0" : accoper_pt);
            sr.putParam("acctrans_fh", TextUtils.isEmpty(acctrans_fh) ? "0" : acctrans_fh);
        }

        // Company 80499 also switches the procedure and sends taketype.
        if (AppSettings.getInstance().companyId.equals("80499")) {
            sr.setProc("USP_ADD_TYD_AUTO_APP_V3_DZ");
            sr.putParam("taketype", TextUtils.isEmpty(taketype) ? "" : taketype);
        } else {
            // Outside 80499, taketype goes out only in the BS edition.
            if (MenuManager.edition == InputMode.BS) {
                sr.putParam("taketype", TextUtils.isEmpty(taketype) ? "" : taketype);
            }
        }
        // sendkm goes out only in the BS edition, with empty as "0".
        if (MenuManager.edition == InputMode.BS) {
            sr.putParam("sendkm", TextUtils.isEmpty(sendkm) ? "0" : sendkm);
        }

        // outcygs and outcompanyid are sent only for companies 82635 and 81786.
        if (AppSettings.getInstance().companyId.equals("82635")) {
            sr.putParam("outcygs", outcygs);
            sr.putParam("outcompanyid", outcompanyid);
        } else if (AppSettings.getInstance().companyId.equals("81786")) {
            sr.putParam("outcygs", outcygs);
            sr.putParam("outcompanyid", outcompanyid);
        }

        // acczhidan is sent only for company 70210.
        if (TextUtils.equals("70210", AppSettings.getInstance().companyId)) {
            sr.putParam("acczhidan", acczhidan);
        }
        // lsname is sent in the F9 edition or when MenuManager.currentEdition is F9BS; the second
        // test reads currentEdition, not edition.
        if (MenuManager.edition == InputMode.F9 || MenuManager.currentEdition == InputMode.F9BS) {
            sr.putParam("lsname", getLsname());
        }

        if (MenuManager.edition == InputMode.BS) {
            // modifycenten and modifyxm need both the BS edition and company 76929.
            if (TextUtils.equals("76929", AppSettings.getInstance().companyId)) {
                sr.putParam("modifycenten", modifycenten);
                sr.putParam("modifyxm", modifyxm);
            }
        }
        // accluodi is sent only for company 81587, with empty as "0".
        if (AppSettings.getInstance().companyId.equals("81587")) {
            sr.putParam("accluodi", TextUtils.isEmpty(accluodi) ? "0" : accluodi);
        }
        // Company 92811 adds the accompanying contact and phone, and ksbq_id when billtype is "0".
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
        // A null or non-numeric value in any row throws here, and the exception, naming the
        // total, reaches the caller, so no request goes out without that total.
        try{
            // Each bytype runs one branch; an unknown bytype leaves both the request and this bill
            // unchanged.
            if(bytype.equals("件数")){
                int qty=0;
                for (int i = 0; i < list.size(); i++) {
                    // Quantities are parsed as int: "3", "" and "2" sum to 5, while "1.5" throws
                    // and the call fails.
                    qty+=Integer.parseInt(list.get(i).getQty().equals("")?"0":list.get(i).getQty());
                }
                sendApp.putParam("qty_18",""+qty);
                // The sum is also written back to qty, which is what the 剩余件数 branch reads.
                setQty(""+qty);
            }
            if(bytype.equals("剩余件数")){
                // Sends and stores the current qty as the remaining count; after 件数 this is the
                // new sum, otherwise whatever qty held.
                sendApp.putParam("remainqty_19",getQty());
                setRemainqty(""+getQty());
            }
            if(bytype.equals("运费")){
                double acctrans=0;
                for (int i = 0; i < list.size(); i++) {
                    acctrans+=Double.parseDouble(list.get(i).getAcctrans().equals("")?"0":list.get(i).getAcctrans());
                }
                // Doubles become text by concatenation: "2" and "3" give "5.0", "1.25" and "2"
                // give "3.25".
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
            // The message starts with the bytype label, for example 重量有误: followed by the parse
            // error text.
            throw new IllegalArgumentException(bytype + "有误: " + ex.getMessage(), ex);
        }
    }

    /**
     * Adds the items from index 1 onward into the main qty, acctrans, accsafe, accdeclare, weight
     * and volumn. Index 0 is skipped, which matches lists whose first entry mirrors the main
     * fields, as AdapterDPMUi and setDuoPingMingData build them.
     */
    public void adapterKzAdd(ArrayList<DuoPinMing> list) {
        try{
            int qty=0;
            // Example: qty "2" with items at index 1 and 2 holding "3" and "1" becomes "6". Each
            // call adds again, so calling twice counts those items twice.
            for (int i = 1; i < list.size(); i++) {
                qty+=Integer.parseInt(list.get(i).getQty().equals("")?"0":list.get(i).getQty());
            }
            // An empty main value counts as 0; a null one throws and ends the method through the
            // empty catch.
            setQty(""+(qty+Integer.parseInt(getQty().equals("")?"0":getQty())));

            // Each total is set before the next sum starts, so if a later parse fails, earlier
            // totals are already updated and later ones are not.
            double acctrans=0;
            for (int i = 1; i < list.size(); i++) {
                acctrans+=Double.parseDouble(list.get(i).getAcctrans().equals("")?"0":list.get(i).getAcctrans());
            }
            // Amounts become text by concatenation, for example 10 plus "2.5" gives "12.5".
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
    }// 金额

	/**
	 * The plain accessors from here on return the stored value; getAcctype and getPaytype are the
	 * getters that change a null or empty value.
	 */
	public String getAcchkchangenumber() {
		return acchkchangenumber;
	}

	public double getAmount() {
		return amount;
	}

	public String getAcccreateby_c() {
		return acccreateby_c;
	}

	public String getBackqty() {
		return backqty;
	}

	public String getBackremark() {
		return backremark;
	}

	public String getAcctrans_fh() {
		return acctrans_fh;
	}

	public String getAcctransstr() {
		return acctransstr;
	}

	/**
	 * Builds a one-line summary: name, pieces (件), kg and m³ for the main product, then the same
	 * for each "@" item, with removePoint trimming numbers and the final comma dropped. Example: A
	 * with 2, 10 and 0.5, plus item B with 1, 3 and 0.2, gives "A,2件,10kg,0.5m³,B,1件,3kg,0.2m³".
	 */
	public String getDPMstr() {
		String s = "";
		if (getIsdupproduct().equals("1")) {
			try {
				s = getProduct() + "," + removePoint(getQty()) + "件,"
						+ removePoint(getWeight()) + "kg,"
						+ removePoint(getVolumn()) + "m³,";
				// The four strings are read by the products count; a shorter one throws, the catch
				// keeps what was built so far, and that partial text keeps its trailing comma.
				String[] qtys = getQtystr().split("@");
				String[] products = getProductstr().split("@");
				String[] weights = getWeightstr().split("@");
				String[] volumns = getVolumnstr().split("@");
				for (int i = 0; i < products.length; i++) {
					s += products[i] + "," + removePoint(qtys[i]) + "件,"
							+ removePoint(weights[i]) + "kg,"
							+ removePoint(volumns[i]) + "m³,";
				}
				// "@" alone splits to an empty array, so no item is added and this test skips the
				// trim, leaving the trailing comma.
				if (products.length > 0) {
					s = s.substring(0, s.length() - 1);
				}
				AppLog.debug("------->", s);
			} catch (Exception e) {

			}
		} else {
			// Single-product bills show only the main values, with the trailing comma removed.
			s = getProduct() + "," + removePoint(getQty()) + "件,"
					+ removePoint(getWeight()) + "kg,"
					+ removePoint(getVolumn()) + "m³,";
			try {
				s = s.substring(0, s.length() - 1);
			} catch (Exception e) {

			}
		}
		return s;
	}

	/**
	 * Turns totals back into the main item's share for multi-product bills marked "1", subtracting
	 * each "@" segment from the matching main field. It works in the opposite direction to
	 * adapterKzAdd.
	 */
	public void adapterKztoUI() {
		String s = "基本运费:" + getAcctrans();
		// acctransTotal is copied before any subtraction, so it keeps the freight for all
		// products.
		setAcctransTotal(getAcctrans());
		String s1 = "总的基本运费:"+getAcctransTotal();
		if (getIsdupproduct().equals("1")) {
			try {
				// Subtract the "@"-separated extra items so only the main item's share remains

				String[] qtys = getQtystr().split("@");
				// Example: qty "10" and qtystr "3@2" leave qty "5"; acctrans "100" and acctransstr
				// "30@20" leave "50.0".
				int qty = Integer.parseInt(getQty().equals("") ? "0" : getQty());
				if (qtys.length > 0) {
					for (int i = 0; i < qtys.length; i++) {
						qty -= Integer.parseInt(qtys[i].equals("") ? "0"
								: qtys[i]);
					}
				}
				setQty(qty + "");

				String[] acctranss = getAcctransstr().split("@");
				double acctrans = Double.parseDouble(getAcctrans().equals("") ? "0"
						: getAcctrans());
				if (acctranss.length > 0) {
					for (int i = 0; i < acctranss.length; i++) {
						acctrans -= Double.parseDouble(acctranss[i].equals("") ? "0"
								: acctranss[i]);
					}
				}
				// A parse failure jumps to the empty catch, so fields handled before it are
				// already reduced and later ones are not; calling the method twice subtracts the
				// items twice.
				setAcctrans(acctrans + "");

				String[] accsafes = getAccsafestr().split("@");
				double accsafe = Double.parseDouble(getAccsafe().equals("") ? "0"
						: getAccsafe());
				if (accsafes.length > 0) {
					for (int i = 0; i < accsafes.length; i++) {
						accsafe -= Double.parseDouble(accsafes[i].equals("") ? "0"
								: accsafes[i]);
					}
				}
				setAccsafe(accsafe + "");

				String[] accdeclares = getAccdeclarestr().split("@");
				double accdeclare = Double.parseDouble(getAccdeclare()
						.equals("") ? "0" : getAccdeclare());
				if (accdeclares.length > 0) {
					for (int i = 0; i < accdeclares.length; i++) {
						accdeclare -= Double
								.parseDouble(accdeclares[i].equals("") ? "0"
										: accdeclares[i]);
					}
				}
				setAccdeclare(accdeclare + "");

				String[] weightstr = getWeightstr().split("@");
				double weight = Double.parseDouble(getWeight().equals("") ? "0"
						: getWeight());
				if (weightstr.length > 0) {
					for (int i = 0; i < weightstr.length; i++) {
						weight -= Double.parseDouble(weightstr[i].equals("") ? "0"
								: weightstr[i]);
					}
				}
				setWeight(weight + "");

				String[] volumnstr = getVolumnstr().split("@");
				double volumn = Double.parseDouble(getVolumn().equals("") ? "0"
						: getVolumn());
				if (volumnstr.length > 0) {
					for (int i = 0; i < volumnstr.length; i++) {
						volumn -= Double.parseDouble(volumnstr[i].equals("") ? "0"
								: volumnstr[i]);
					}
				}
				setVolumn(volumn + "");
			} catch (Exception e) {
			}
		}
	}

	public String getAcczzout() {
		return acczzout;
	}

	public String getAccsendout() {
		return accsendout;
	}

	public String getAccsend_show() {
		return accsend_show;
	}

	public String getAccdaishou_show() {
		return accdaishou_show;
	}

	public String getAccoutbz() {
		return accoutbz;
	}

	/**
	 * AdapterChoUi shows this value under 现付.
	 */
	public String getAccnow() {
		return accnow;
	}

	public String getAccarrived() {
		return accarrived;
	}

	public String getAccback() {
		return accback;
	}

	public String getAccmonth() {
		return accmonth;
	}

	public String getAcchuokuankou() {
		return acchuokuankou;
	}

	public String getAccqita() {
		return accqita;
	}

	public String getAccsaferate() {
		return accsaferate;
	}

	public String getAcchuikou() {
		return acchuikou;
	}

	public String getAccfactduantu() {
		return accfactduantu;
	}

	public String getAccmujia() {
		return accmujia;
	}

	public String getAcccc() {
		return acccc;
	}

	public String getAccbaoguan() {
		return accbaoguan;
	}

	public String getAccfetch() {
		return accfetch;
	}

	public String getAcczx() {
		return acczx;
	}

	public String getAcczz() {
		return acczz;
	}

	public String getAccdaidian() {
		return accdaidian;
	}

	public String getAcctax() {
		return acctax;
	}

	public String getAccjincang() {
		return accjincang;
	}

	public String getAccdeclare() {
		return accdeclare;
	}

	public String getAccsafe() {
		return accsafe;
	}

	public String getAccsend() {
		return accsend;
	}

	public String getAccpackage() {
		return accpackage;
	}

	public String getAcc() {
		return acc;
	}

	public String getAccsrjincang() {
		return accsrjincang;
	}

	public String getArriveddate() {
		return arriveddate;
	}

	public String getAcctotal() {
		return acctotal;
	}

	/**
	 * adapterKztoUI sets this to the full freight before it subtracts the extra items.
	 */
	public String getAcctransTotal() {
		return acctransTotal;
	}

	public String getAccsend_c() {
		return accsend_c;
	}

	public String getAccerrorsite() {
		return accerrorsite;
	}

	public String getAppdate() {
		return appdate;
	}

	public String getAcchkoutfact() {
		return acchkoutfact;
	}

	public String getAppcontent() {
		return appcontent;
	}

	public String getAcchksign() {
		return acchksign;
	}

	public String getBackdatebsite() {
		return backdatebsite;
	}

	public String getBackdate() {
		return backdate;
	}

	public String getArrivedconditon() {
		return arrivedconditon;
	}

	public String getBackesitesignman() {
		return backesitesignman;
	}

	public String getBackbsiteacceptman() {
		return backbsiteacceptman;
	}

	public String getAccoperoutstate() {
		return accoperoutstate;
	}

	public String getAccoperoutbackstate() {
		return accoperoutbackstate;
	}

	public String getBackdatebsite3() {
		return backdatebsite3;
	}

	public String getAccerror() {
		return accerror;
	}

	public String getAccezx() {
		return accezx;
	}

	public String getAccecc() {
		return accecc;
	}

	public String getAccadd() {
		return accadd;
	}

	public String getAccreduce() {
		return accreduce;
	}

	public String getAccchangereason() {
		return accchangereason;
	}

	public String getAccredurereson() {
		return accredurereson;
	}

	public String getAcchuikoustate() {
		return acchuikoustate;
	}

	public String getAccdianfuzzstate() {
		return accdianfuzzstate;
	}

	/**
	 * Returns the capitalised Area field, not the lowercase area field declared near the address
	 * parts.
	 */
	public String getArea() {
		return Area;
	}

	/**
	 * Slot getters 0 to 20 return what PrintDPM or setDuoPingMingPrinter last wrote, or "" if
	 * neither has run.
	 */
	public String getAccdeclare0() {
		return accdeclare0;
	}

	public String getAccdeclare1() {
		return accdeclare1;
	}

	public String getAccdeclare2() {
		return accdeclare2;
	}

	public String getAccdeclare3() {
		return accdeclare3;
	}

	public String getAccdeclare4() {
		return accdeclare4;
	}

	public String getAccdeclare5() {
		return accdeclare5;
	}

	public String getAccdeclare6() {
		return accdeclare6;
	}

	public String getAccdeclare7() {
		return accdeclare7;
	}

	public String getAccdeclare8() {
		return accdeclare8;
	}

	public String getAccdeclare9() {
		return accdeclare9;
	}

	public String getAccdeclare10() {
		return accdeclare10;
	}

	public String getAccdeclare11() {
		return accdeclare11;
	}

	public String getAccdeclare12() {
		return accdeclare12;
	}

	public String getAccdeclare13() {
		return accdeclare13;
	}

	public String getAccdeclare14() {
		return accdeclare14;
	}

	public String getAccdeclare15() {
		return accdeclare15;
	}

	public String getAccdeclare16() {
		return accdeclare16;
	}

	public String getAccdeclare17() {
		return accdeclare17;
	}

	public String getAccdeclare18() {
		return accdeclare18;
	}

	public String getAccdeclare19() {
		return accdeclare19;
	}

	public String getAccdeclare20() {
		return accdeclare20;
	}

	public String getAccsafe0() {
		return accsafe0;
	}

	public String getAccsafe1() {
		return accsafe1;
	}

	public String getAccsafe2() {
		return accsafe2;
	}

	public String getAccsafe3() {
		return accsafe3;
	}

	public String getAccsafe4() {
		return accsafe4;
	}

	public String getAccsafe5() {
		return accsafe5;
	}

	public String getAccsafe6() {
		return accsafe6;
	}

	public String getAccsafe7() {
		return accsafe7;
	}

	public String getAccsafe8() {
		return accsafe8;
	}

	public String getAccsafe9() {
		return accsafe9;
	}

	public String getAccsafe10() {
		return accsafe10;
	}

	public String getAccsafe11() {
		return accsafe11;
	}

	public String getAccsafe12() {
		return accsafe12;
	}

	public String getAccsafe13() {
		return accsafe13;
	}

	public String getAccsafe14() {
		return accsafe14;
	}

	public String getAccsafe15() {
		return accsafe15;
	}

	public String getAccsafe16() {
		return accsafe16;
	}

	public String getAccsafe17() {
		return accsafe17;
	}

	public String getAccsafe18() {
		return accsafe18;
	}

	public String getAccsafe19() {
		return accsafe19;
	}

	public String getAccsafe20() {
		return accsafe20;
	}

	public String getAcctrans0() {
		return acctrans0;
	}

	public String getAcctrans1() {
		return acctrans1;
	}

	public String getAcctrans2() {
		return acctrans2;
	}

	public String getAcctrans3() {
		return acctrans3;
	}

	public String getAcctrans4() {
		return acctrans4;
	}

	public String getAcctrans5() {
		return acctrans5;
	}

	public String getAcctrans6() {
		return acctrans6;
	}

	public String getAcctrans7() {
		return acctrans7;
	}

	public String getAcctrans8() {
		return acctrans8;
	}

	public String getAcctrans9() {
		return acctrans9;
	}

	public String getAcctrans10() {
		return acctrans10;
	}

	public String getAcctrans11() {
		return acctrans11;
	}

	public String getAcctrans12() {
		return acctrans12;
	}

	public String getAcctrans13() {
		return acctrans13;
	}

	public String getAcctrans14() {
		return acctrans14;
	}

	public String getAcctrans15() {
		return acctrans15;
	}

	public String getAcctrans16() {
		return acctrans16;
	}

	public String getAcctrans17() {
		return acctrans17;
	}

	public String getAcctrans18() {
		return acctrans18;
	}

	public String getAcctrans19() {
		return acctrans19;
	}

	public String getAcctrans20() {
		return acctrans20;
	}

	public String getAccps() {
		return accps;
	}

	public String getAccsl() {
		return accsl;
	}

	public String getAccaz() {
		return accaz;
	}

	public String getAcctrans_show() {
		return acctrans_show;
	}

	public String getAcczz_show() {
		return acczz_show;
	}

	public String getAcctransbili() {
		return acctransbili;
	}

	public String getAcctransdiscount() {
		return acctransdiscount;
	}

	public String getAccsanbao() {
		return accsanbao;
	}

	public String getAccluodi() {
		return accluodi;
	}

	public String getAccsafeout() {
		return accsafeout;
	}

	public String getAcccreateby() {
		return acccreateby;
	}

	public String getAccoper_pt() {
		return accoper_pt;
	}

	public String getAccchauffer_c() {
		return accchauffer_c;
	}

	/**
	 * When set through setAccdaishou this holds no empty or "null" text, since that setter maps
	 * both to "0".
	 */
	public String getAccdaishou() {
		return accdaishou;
	}

	public String getAcctrans() {
		return acctrans;
	}

	public String getCarfollowman() {
		return carfollowman;
	}

	public String getCarfollowtel() {
		return carfollowtel;
	}

	public String getBackremarkone() {
		return backremarkone;
	}

	public String getBsiteman() {
		return bsiteman;
	}

	public String getBackcustomer() {
		return backcustomer;
	}

	public String getAccsafestr() {
		return accsafestr;
	}

	public String getAccdeclarestr() {
		return accdeclarestr;
	}

	public String getBackremark3() {
		return backremark3;
	}

	public String getAcctype() {
		// A null acctype is replaced by "" and stored, so later reads through this getter and the
		// Map builders see "" rather than null.
		if (null == acctype) {
			acctype = "";
		}
		return acctype;
	}

	public String getAccsite() {
		return accsite;
	}

	public String getAddr() {
		return addr;
	}

	public String getConsigneeidno() {
		return consigneeidno;
	}

	public String getChauffermb() {
		return chauffermb;
	}

	public String getChauffer() {
		return chauffer;
	}

	public String getBdqitaremark() {
		return bdqitaremark;
	}

	public String getBdqita() {
		return bdqita;
	}

	public String getBcity() {
		return bcity;
	}

	public String getBsheng() {
		return bsheng;
	}

	public String getBsite() {
		return bsite;
	}

	public String getBacktocustomercreateby() {
		return backtocustomercreateby;
	}

	public String getBsiteRatio() {
		return bsiteRatio;
	}

	public String getAccDzTotal() {
		return accDzTotal;
	}

	public String getAcchuikou_qf() {
		return acchuikou_qf;
	}

	public String getAcchuikou_wf() {
		return acchuikou_wf;
	}

	public String getAcchuikou_xf() {
		return acchuikou_xf;
	}

	public String getAcchuikou_yf() {
		return acchuikou_yf;
	}

	public String getAcczhidan() {
		return acczhidan;
	}

	public String getAcczz_qf() {
		return acczz_qf;
	}

	public String getAcczz_wf() {
		return acczz_wf;
	}

	public String getAcczz_xf() {
		return acczz_xf;
	}

	public String getAcczz_yf() {
		return acczz_yf;
	}

	public String getAddress() {
		return address;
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

	public String getBilldate() {
		return billdate;
	}

	/**
	 * KZtoMap and ToXML split this value on "-" to derive billnonum in the BS edition.
	 */
	public String getBillno() {
		return billno;
	}

	public String getBillsendtype() {
		return billsendtype;
	}

	public String getBilltype() {
		return billtype;
	}

	public String getBlinecode() {
		return blinecode;
	}

	public String getCYBPhone() {
		return CYBPhone;
	}

	public String getCYBsite() {
		return CYBsite;
	}

	public String getCYEPhone() {
		return CYEPhone;
	}

	public String getCYEsite() {
		return CYEsite;
	}

	public String getCangwei() {
		return cangwei;
	}

	public String getCangweistr() {
		return cangweistr;
	}

	public String getCity() {
		return city;
	}

	public String getCitytel() {
		return citytel;
	}

	public String getCompany() {
		return company;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getConsigneeaddr() {
		return consigneeaddr;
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

	public String getCounty() {
		return county;
	}

	public String getCreateby() {
		return createby;
	}

	public String getCreatebytel() {
		return createbytel;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getCurrenttime() {
		return currenttime;
	}

	public String getDailibsite() {
		return dailibsite;
	}

	public String getDevicestate() {
		return devicestate;
	}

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

	/**
	 * Returns the list itself, not a copy; changes by the caller change this bill's items.
	 */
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

	/**
	 * Holds "0" for single-product bills; AdapterDPMUi, getDPMstr and adapterKztoUI test for "1",
	 * while setDuopinmings and setDuoPingMingData test for any value other than "0".
	 */
	public String getIsdupproduct() {
		return isdupproduct;
	}

	public String getIsdx() {
		return isdx;
	}

	/**
	 * set62047 treats "0" as a new bill and computes a fresh date for it.
	 */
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
	 * Returns packages, the same field as getPackages.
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

	public String getPaytype() {
		// Empty or null paytype is returned as ""; the field itself is not changed. The Map
		// builders use this getter, while ToFCDXML, ToSubmitXML and ToXML read the field directly.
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

	/**
	 * Main quantity as text; adapterKz and adapterKzAdd replace it with totals, and adapterKztoUI
	 * and setDuoPingMingData reduce it again.
	 */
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

	/**
	 * The Map builders send this through adapterKz or directly, depending on whether items are
	 * given.
	 */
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
	 * Second getter for shipperId, differing only in the case of its name.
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
	 * Returns the stored array, not a copy, and null until setSignpic is called.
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

	/**
	 * Callers compare this with "2" to decide the remaining count sent.
	 */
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

	/**
	 * Main volume as text; setVolumn maps "null" to "0".
	 */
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

    public String getVolumn15() {
        return volumn15;
    }

    public String getVolumn16() {
        return volumn16;
    }

    public String getVolumn17() {
        return volumn17;
    }

    public String getVolumn18() {
        return volumn18;
    }

    public String getVolumn19() {
        return volumn19;
    }

    public String getVolumn2() {
        return volumn2;
    }

    public String getVolumn20() {
        return volumn20;
    }

    public String getVolumn3() {
        return volumn3;
    }

    public String getVolumn4() {
        return volumn4;
    }

    public String getVolumn5() {
        return volumn5;
    }

    public String getVolumn6() {
        return volumn6;
    }

    public String getVolumn7() {
        return volumn7;
    }

    public String getVolumn8() {
        return volumn8;
    }

    public String getVolumn9() {
        return volumn9;
    }

    public String getVolumn_c() {
        return volumn_c;
    }

    public String getVolumninfo() {
        return volumninfo;
    }

    public String getVolumninfostr() {
        return volumninfostr;
    }

    public String getVolumnstr() {
        return volumnstr;
    }

    public String getVprice() {
        return vprice;
    }

    public String getVprice0() {
        return vprice0;
    }

    public String getVprice1() {
        return vprice1;
    }

    public String getVprice10() {
        return vprice10;
    }

    public String getVprice11() {
        return vprice11;
    }

    public String getVprice12() {
        return vprice12;
    }

    public String getVprice13() {
        return vprice13;
    }

    public String getVprice14() {
        return vprice14;
    }

    public String getVprice15() {
        return vprice15;
    }

    public String getVprice16() {
        return vprice16;
    }

    public String getVprice17() {
        return vprice17;
    }

    public String getVprice18() {
        return vprice18;
    }

    public String getVprice19() {
        return vprice19;
    }

    public String getVprice2() {
        return vprice2;
    }

    public String getVprice20() {
        return vprice20;
    }

    public String getVprice3() {
        return vprice3;
    }

    public String getVprice4() {
        return vprice4;
    }

    public String getVprice5() {
        return vprice5;
    }

    public String getVprice6() {
        return vprice6;
    }

    public String getVprice7() {
        return vprice7;
    }

    public String getVprice8() {
        return vprice8;
    }

    public String getVprice9() {
        return vprice9;
    }

    public String getVpricestr() {
        return vpricestr;
    }

    public String getWebaddress() {
        return webaddress;
    }

    public String getWebid() {
        return webid;
    }

    public String getWebmb() {
        return webmb;
    }

    public String getWebtel() {
        return webtel;
    }

    public String getWebtitle() {
        return webtitle;
    }

    /**
     * Main weight as text; setWeight maps "null" to "0".
     */
    public String getWeight() {
        return weight;
    }

    public String getWeight0() {
        return weight0;
    }

    public String getWeight1() {
        return weight1;
    }

    public String getWeight10() {
        return weight10;
    }

    public String getWeight11() {
        return weight11;
    }

    public String getWeight12() {
        return weight12;
    }

    public String getWeight13() {
        return weight13;
    }

    public String getWeight14() {
        return weight14;
    }

    public String getWeight15() {
        return weight15;
    }

    public String getWeight16() {
        return weight16;
    }

    public String getWeight17() {
        return weight17;
    }

    public String getWeight18() {
        return weight18;
    }

    public String getWeight19() {
        return weight19;
    }

    public String getWeight2() {
        return weight2;
    }

    public String getWeight20() {
        return weight20;
    }

    public String getWeight3() {
        return weight3;
    }

    public String getWeight4() {
        return weight4;
    }

    public String getWeight5() {
        return weight5;
    }

    public String getWeight6() {
        return weight6;
    }

    public String getWeight7() {
        return weight7;
    }

    public String getWeight8() {
        return weight8;
    }

    public String getWeight9() {
        return weight9;
    }

    public String getWeight_c() {
        return weight_c;
    }

    public String getWeightinfo() {
        return weightinfo;
    }

    public String getWeightinfostr() {
        return weightinfostr;
    }

    public String getWeightstr() {
        return weightstr;
    }

    public String getWepay_orderno() {
        return wepay_orderno;
    }

    public String getWepay_sxf() {
        return wepay_sxf;
    }

    public String getWepay_url() {
        return wepay_url;
    }

    public String getWprice() {
        return wprice;
    }

    public String getWprice0() {
        return wprice0;
    }

    public String getWprice1() {
        return wprice1;
    }

    public String getWprice10() {
        return wprice10;
    }

    public String getWprice11() {
        return wprice11;
    }

    public String getWprice12() {
        return wprice12;
    }

    public String getWprice13() {
        return wprice13;
    }

    public String getWprice14() {
        return wprice14;
    }

    public String getWprice15() {
        return wprice15;
    }

    public String getWprice16() {
        return wprice16;
    }

    public String getWprice17() {
        return wprice17;
    }

    public String getWprice18() {
        return wprice18;
    }

    public String getWprice19() {
        return wprice19;
    }

    public String getWprice2() {
        return wprice2;
    }

    public String getWprice20() {
        return wprice20;
    }

    public String getWprice3() {
        return wprice3;
    }

    public String getWprice4() {
        return wprice4;
    }

    public String getWprice5() {
        return wprice5;
    }

    public String getWprice6() {
        return wprice6;
    }

    public String getWprice7() {
        return wprice7;
    }

    public String getWprice8() {
        return wprice8;
    }

    public String getWprice9() {
        return wprice9;
    }

    public String getWpricestr() {
        return wpricestr;
    }

    public String getXfqiantiao() {
        return xfqiantiao;
    }

    public String getXmtype() {
        return xmtype;
    }

    public String getYdman() {
        return ydman;
    }

    public String getYewuyuan() {
        return yewuyuan;
    }

    public String getZxgroup() {
        return zxgroup;
    }

    public String getZzdhaddr() {
        return zzdhaddr;
    }

    public String getZzyddate() {
        return zzyddate;
    }

    /**
     * Formats a numeric string with the default-locale NumberFormat, dropping trailing zeros:
     * "5.0" gives "5", "2.50" gives "2.5". An empty string becomes "0" first. Text that does not
     * parse comes back unchanged, and null comes back null since the exception is swallowed.
     */
    public String removePoint(String data) {
		// The default NumberFormat keeps at most three decimals and groups digits, so "0.12345"
		// gives "0.123" and 12345 gives "12,345" in locales that group with commas.
		try {
			if (data.equals("")) {
				data = "0";
			}
			// 返回本地数字格式
			NumberFormat nf = NumberFormat.getInstance();
			// 将 value 转换为经过格式设置的字符串值。
			data = nf.format(Double.parseDouble(data));
		} catch (Exception e) {
		}

		return data;
	}

	// New bills after 7:00 take the current time; earlier ones are shifted by the configured unit delay.
	public void set62047(ServiceRequest2 request) {
		// Only new bills, with ismodify "0", get a computed billdate_3; modified bills keep the
		// stored billdate.
		try {
			if (this.getIsmodify().equals("0")) {

				// Both times are parsed from HH:mm:ss text onto the same base day, so the
				// comparison looks only at the time of day.
				SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				DateFormat df = new SimpleDateFormat("HH:mm:ss");
				String nowdate2 = sdf0.format(new Date());// 当前得时间“YYYY-MM-DD
															// HH:mm:ss”
				Date now = df.parse(df.format(new Date()));
				Date d2 = df.parse("7:00:00");
				// Strictly after 7:00:00 uses the current date-time; exactly 7:00:00 and earlier
				// go to the shifted branch.
				if (now.getTime() > d2.getTime()) {
					request.putParam("billdate_3", nowdate2);
				} else {

					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);

					AppSettings.getInstance();

					// The hour is raised by the configured delay on a lenient Calendar, so it can
					// roll into the next day: 06:30 with delay "2" gives 08:30 today, and 06:30
					// with delay "20" gives 02:30 the next day.
					cal.set(Calendar.HOUR_OF_DAY, hour+Integer.parseInt(AppSettings.argConfig.getUnitdelay()));

					request.putParam("billdate_3", sdf0.format(cal.getTime()));

				}
			} else {
				request.putParam("billdate_3", this.getBilldate());
			}
		} catch (ParseException e) {
			// Only ParseException is caught; a delay that is not a number throws
			// NumberFormatException to the caller before billdate_3 is set.
			request.putParam("billdate_3", this.getBilldate());

		}
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public void setAccDzTotal(String accDzTotal) {
        this.accDzTotal = accDzTotal;
    }

    public void setAccadd(String accadd) {
		this.accadd = accadd;
	}

	public void setAccarrived(String accarrived) {
		this.accarrived = accarrived;
	}

	public void setAccaz(String accaz) {
		this.accaz = accaz;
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

	public void setAccchauffer_c(String accchauffer_c) {
        this.accchauffer_c = accchauffer_c;
    }

    public void setAcccreateby(String acccreateby) {
        this.acccreateby = acccreateby;
    }

    public void setAcccreateby_c(String acccreateby_c) {
        this.acccreateby_c = acccreateby_c;
    }

    public void setAccdaidian(String accdaidian) {
		this.accdaidian = accdaidian;
	}

	/**
	 * Empty, null and the text "null" are all stored as "0"; other text is stored as given, so a
	 * non-numeric value passes through.
	 */
	public void setAccdaishou(String accdaishou) {
		if (TextUtils.isEmpty(accdaishou)) {
			accdaishou= "0";
		}
		this.accdaishou = accdaishou.equals("null") ? "0" : accdaishou;
	}

	public void setAccdaishou_show(String accdaishou_show) {
		this.accdaishou_show = accdaishou_show;
	}

	/**
	 * Unlike setAcctrans, setQty, setWeight and setVolumn, this stores the text "null" as it is.
	 */
	public void setAccdeclare(String accdeclare) {
		this.accdeclare = accdeclare;
	}

	/**
	 * Slot setters store the value as given; PrintDPM and setDuoPingMingPrinter are their main
	 * callers.
	 */
	public void setAccdeclare0(String accdeclare0) {
		this.accdeclare0 = accdeclare0;
	}

	public void setAccdeclare1(String accdeclare1) {
		this.accdeclare1 = accdeclare1;
	}

	public void setAccdeclare10(String accdeclare10) {
		this.accdeclare10 = accdeclare10;
	}

	public void setAccdeclare11(String accdeclare11) {
		this.accdeclare11 = accdeclare11;
	}

	public void setAccdeclare12(String accdeclare12) {
		this.accdeclare12 = accdeclare12;
	}

	public void setAccdeclare13(String accdeclare13) {
		this.accdeclare13 = accdeclare13;
	}

	public void setAccdeclare14(String accdeclare14) {
		this.accdeclare14 = accdeclare14;
	}

	public void setAccdeclare15(String accdeclare15) {
		this.accdeclare15 = accdeclare15;
	}

	public void setAccdeclare16(String accdeclare16) {
		this.accdeclare16 = accdeclare16;
	}

	public void setAccdeclare17(String accdeclare17) {
		this.accdeclare17 = accdeclare17;
	}

	public void setAccdeclare18(String accdeclare18) {
		this.accdeclare18 = accdeclare18;
	}

	public void setAccdeclare19(String accdeclare19) {
		this.accdeclare19 = accdeclare19;
	}

	public void setAccdeclare2(String accdeclare2) {
		this.accdeclare2 = accdeclare2;
	}

	public void setAccdeclare20(String accdeclare20) {
		this.accdeclare20 = accdeclare20;
	}

	public void setAccdeclare3(String accdeclare3) {
		this.accdeclare3 = accdeclare3;
	}

	public void setAccdeclare4(String accdeclare4) {
		this.accdeclare4 = accdeclare4;
	}

	public void setAccdeclare5(String accdeclare5) {
		this.accdeclare5 = accdeclare5;
	}

	public void setAccdeclare6(String accdeclare6) {
		this.accdeclare6 = accdeclare6;
	}

	public void setAccdeclare7(String accdeclare7) {
		this.accdeclare7 = accdeclare7;
	}

	public void setAccdeclare8(String accdeclare8) {
		this.accdeclare8 = accdeclare8;
	}

	public void setAccdeclare9(String accdeclare9) {
		this.accdeclare9 = accdeclare9;
	}

	/**
	 * Read by AdapterDPMUi, adapterKztoUI and setDuopinmings, which take one segment per item.
	 */
	public void setAccdeclarestr(String accdeclarestr) {
		this.accdeclarestr = accdeclarestr;
	}

	public void setAccdianfuzzstate(String accdianfuzzstate) {
		this.accdianfuzzstate = accdianfuzzstate;
	}

	public void setAccecc(String accecc) {
		this.accecc = accecc;
	}

	public void setAccerror(String accerror) {
		this.accerror = accerror;
	}

	public void setAccerrorsite(String accerrorsite) {
		this.accerrorsite = accerrorsite;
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

	public void setAcchuikou_qf(String acchuikou_qf) {
		this.acchuikou_qf = acchuikou_qf;
	}

	public void setAcchuikou_wf(String acchuikou_wf) {
		this.acchuikou_wf = acchuikou_wf;
	}

	public void setAcchuikou_xf(String acchuikou_xf) {
		this.acchuikou_xf = acchuikou_xf;
	}

	public void setAcchuikou_yf(String acchuikou_yf) {
		this.acchuikou_yf = acchuikou_yf;
	}

	public void setAcchuikoustate(String acchuikoustate) {
		this.acchuikoustate = acchuikoustate;
	}

	public void setAcchuokuankou(String acchuokuankou) {
		this.acchuokuankou = acchuokuankou;
	}

	public void setAccjincang(String accjincang) {
		this.accjincang = accjincang;
	}

	public void setAccluodi(String accluodi) {
		this.accluodi = accluodi;
	}

	public void setAccmonth(String accmonth) {
		this.accmonth = accmonth;
	}

	public void setAccmujia(String accmujia) {
		this.accmujia = accmujia;
	}

	public void setAccnow(String accnow) {
		this.accnow = accnow;
	}

	public void setAccoper_pt(String accoper_pt) {
		this.accoper_pt = accoper_pt;
	}

	public void setAccoperoutbackstate(String accoperoutbackstate) {
		this.accoperoutbackstate = accoperoutbackstate;
	}

	public void setAccoperoutstate(String accoperoutstate) {
		this.accoperoutstate = accoperoutstate;
	}

	public void setAccoutbz(String accoutbz) {
		this.accoutbz = accoutbz;
	}

	public void setAccpackage(String accpackage) {
		this.accpackage = accpackage;
	}

	public void setAccps(String accps) {
		this.accps = accps;
	}

	public void setAccqita(String accqita) {
		this.accqita = accqita;
	}

	public void setAccreduce(String accreduce) {
		this.accreduce = accreduce;
	}

	public void setAccredurereson(String accredurereson) {
		this.accredurereson = accredurereson;
	}

	public void setAccsafe(String accsafe) {
		this.accsafe = accsafe;
	}

	public void setAccsafe0(String accsafe0) {
		this.accsafe0 = accsafe0;
	}

	public void setAccsafe1(String accsafe1) {
		this.accsafe1 = accsafe1;
	}

	public void setAccsafe10(String accsafe10) {
		this.accsafe10 = accsafe10;
	}

	public void setAccsafe11(String accsafe11) {
		this.accsafe11 = accsafe11;
	}

	public void setAccsafe12(String accsafe12) {
		this.accsafe12 = accsafe12;
	}

	public void setAccsafe13(String accsafe13) {
		this.accsafe13 = accsafe13;
	}

	public void setAccsafe14(String accsafe14) {
		this.accsafe14 = accsafe14;
	}

	public void setAccsafe15(String accsafe15) {
		this.accsafe15 = accsafe15;
	}

	public void setAccsafe16(String accsafe16) {
		this.accsafe16 = accsafe16;
	}

	public void setAccsafe17(String accsafe17) {
		this.accsafe17 = accsafe17;
	}

	public void setAccsafe18(String accsafe18) {
		this.accsafe18 = accsafe18;
	}

	public void setAccsafe19(String accsafe19) {
		this.accsafe19 = accsafe19;
	}

	public void setAccsafe2(String accsafe2) {
		this.accsafe2 = accsafe2;
	}

	public void setAccsafe20(String accsafe20) {
		this.accsafe20 = accsafe20;
	}

	public void setAccsafe3(String accsafe3) {
		this.accsafe3 = accsafe3;
	}

	public void setAccsafe4(String accsafe4) {
		this.accsafe4 = accsafe4;
	}

	public void setAccsafe5(String accsafe5) {
		this.accsafe5 = accsafe5;
	}

	public void setAccsafe6(String accsafe6) {
		this.accsafe6 = accsafe6;
	}

	public void setAccsafe7(String accsafe7) {
		this.accsafe7 = accsafe7;
	}

	public void setAccsafe8(String accsafe8) {
		this.accsafe8 = accsafe8;
	}

	public void setAccsafe9(String accsafe9) {
		this.accsafe9 = accsafe9;
	}

	public void setAccsafeout(String accsafeout) {
		this.accsafeout = accsafeout;
	}

	public void setAccsaferate(String accsaferate) {
		this.accsaferate = accsaferate;
	}


	public void setAccsafestr(String accsafestr) {
		this.accsafestr = accsafestr;
	}


	public void setAccsanbao(String accsanbao) {
		this.accsanbao = accsanbao;
	}


	public void setAccsend(String accsend) {
		this.accsend = accsend;
	}


	public void setAccsend_c(String accsend_c) {
		this.accsend_c = accsend_c;
	}


	public void setAccsend_show(String accsend_show) {
		this.accsend_show = accsend_show;
	}


	public void setAccsendout(String accsendout) {
		this.accsendout = accsendout;
	}


	public void setAccsite(String accsite) {
		this.accsite = accsite;
	}


	public void setAccsl(String accsl) {
		this.accsl = accsl;
	}


	public void setAccsrjincang(String accsrjincang) {
		this.accsrjincang = accsrjincang;
	}


	public void setAcctax(String acctax) {
		this.acctax = acctax;
	}


	public void setAcctotal(String acctotal) {
		this.acctotal = acctotal;
	}


	/**
	 * 值为字符串 "null" 时按 0 处理
	 * @param acctrans
	 */
	public void setAcctrans(String acctrans) {
		// Passing null throws NullPointerException, since equals is called on the argument.
		this.acctrans = acctrans.equals("null") ? "0" : acctrans;
	}


	public void setAcctrans0(String acctrans0) {
		this.acctrans0 = acctrans0;
	}


	public void setAcctrans1(String acctrans1) {
		this.acctrans1 = acctrans1;
	}


	public void setAcctrans10(String acctrans10) {
		this.acctrans10 = acctrans10;
	}


	public void setAcctrans11(String acctrans11) {
		this.acctrans11 = acctrans11;
	}


	public void setAcctrans12(String acctrans12) {
		this.acctrans12 = acctrans12;
	}


	public void setAcctrans13(String acctrans13) {
		this.acctrans13 = acctrans13;
	}


	public void setAcctrans14(String acctrans14) {
		this.acctrans14 = acctrans14;
	}


	public void setAcctrans15(String acctrans15) {
		this.acctrans15 = acctrans15;
	}


	public void setAcctrans16(String acctrans16) {
		this.acctrans16 = acctrans16;
	}


	public void setAcctrans17(String acctrans17) {
		this.acctrans17 = acctrans17;
	}


	public void setAcctrans18(String acctrans18) {
		this.acctrans18 = acctrans18;
	}


	public void setAcctrans19(String acctrans19) {
		this.acctrans19 = acctrans19;
	}


	public void setAcctrans2(String acctrans2) {
		this.acctrans2 = acctrans2;
	}


	public void setAcctrans20(String acctrans20) {
		this.acctrans20 = acctrans20;
	}


	public void setAcctrans3(String acctrans3) {
		this.acctrans3 = acctrans3;
	}


	public void setAcctrans4(String acctrans4) {
		this.acctrans4 = acctrans4;
	}


	public void setAcctrans5(String acctrans5) {
		this.acctrans5 = acctrans5;
	}


	public void setAcctrans6(String acctrans6) {
		this.acctrans6 = acctrans6;
	}


	public void setAcctrans7(String acctrans7) {
		this.acctrans7 = acctrans7;
	}


	public void setAcctrans8(String acctrans8) {
		this.acctrans8 = acctrans8;
	}


	public void setAcctrans9(String acctrans9) {
		this.acctrans9 = acctrans9;
	}


	/**
	 * adapterKztoUI sets this to the freight before subtraction.
	 */
	public void setAcctransTotal(String acctransTotal) {
		this.acctransTotal = acctransTotal;
	}


	public void setAcctrans_fh(String acctrans_fh) {
		this.acctrans_fh = acctrans_fh;
	}


	public void setAcctrans_show(String acctrans_show) {
		this.acctrans_show = acctrans_show;
	}


	public void setAcctransbili(String acctransbili) {
		this.acctransbili = acctransbili;
	}


	public void setAcctransdiscount(String acctransdiscount) {
		this.acctransdiscount = acctransdiscount;
	}


	/**
	 * adapterKztoUI subtracts its segments from acctrans, and setDuopinmings reads one segment per
	 * productstr segment.
	 */
	public void setAcctransstr(String acctransstr) {
		this.acctransstr = acctransstr;
	}


	/**
	 * May store null; getAcctype turns that into "" on the next read.
	 */
	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}


	public void setAcczhidan(String acczhidan) {
		this.acczhidan = acczhidan;
	}


	public void setAcczx(String acczx) {
		this.acczx = acczx;
	}


	public void setAcczz(String acczz) {
		this.acczz = acczz;
	}


	public void setAcczz_qf(String acczz_qf) {
		this.acczz_qf = acczz_qf;
	}


	public void setAcczz_show(String acczz_show) {
		this.acczz_show = acczz_show;
	}


	public void setAcczz_wf(String acczz_wf) {
		this.acczz_wf = acczz_wf;
	}


	public void setAcczz_xf(String acczz_xf) {
		this.acczz_xf = acczz_xf;
	}


	public void setAcczz_yf(String acczz_yf) {
		this.acczz_yf = acczz_yf;
	}


	public void setAcczzout(String acczzout) {
		this.acczzout = acczzout;
	}


	public void setAddr(String addr) {
		this.addr = addr;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setAmount(double amount) {
		this.amount = amount;
	}


	public void setAppcontent(String appcontent) {
		this.appcontent = appcontent;
	}


	public void setAppdate(String appdate) {
		this.appdate = appdate;
	}


	/**
	 * Writes the capitalised Area field read by getArea.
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


	public void setBcity(String bcity) {
		this.bcity = bcity;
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


	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}


	public void setBlinecode(String blinecode) {
		this.blinecode = blinecode;
	}


	public void setBsheng(String bsheng) {
		this.bsheng = bsheng;
	}


	public void setBsite(String bsite) {
		this.bsite = bsite;
	}


	public void setBsiteRatio(String bsiteRatio) {
		this.bsiteRatio = bsiteRatio;
	}


	public void setBsiteman(String bsiteman) {
		this.bsiteman = bsiteman;
	}


	public void setCYBPhone(String CYBPhone) {
		this.CYBPhone = CYBPhone;
	}


	public void setCYBsite(String CYBsite) {
		this.CYBsite = CYBsite;
	}


	public void setCYEPhone(String CYEPhone) {
		this.CYEPhone = CYEPhone;
	}


	public void setCYEsite(String CYEsite) {
		this.CYEsite = CYEsite;
	}


	public void setCangwei(String cangwei) {
		this.cangwei = cangwei;
	}


	public void setCangweistr(String cangweistr) {
		this.cangweistr = cangweistr;
	}


	public void setCarfollowman(String carfollowman) {
		this.carfollowman = carfollowman;
	}


	public void setCarfollowtel(String carfollowtel) {
		this.carfollowtel = carfollowtel;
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


	public void setCitytel(String citytel) {
		this.citytel = citytel;
	}


	public void setCompany(String company) {
		this.company = company;
	}


	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}


	public void setConsigneeaddr(String consigneeaddr) {
		this.consigneeaddr = consigneeaddr;
	}


	public void setConsigneecompany(String consigneecompany) {
		this.consigneecompany = consigneecompany;
	}


	public void setConsigneeidno(String consigneeidno) {
		this.consigneeidno = consigneeidno;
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


	public void setCreatebytel(String createbytel) {
		this.createbytel = createbytel;
	}


	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}


	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}


	public void setDailibsite(String dailibsite) {
		this.dailibsite = dailibsite;
	}


	/**
	 * Any value other than "0" makes KZtoMap add devicestate; ToXML sends it in every case.
	 */
	public void setDevicestate(String devicestate) {
		this.devicestate = devicestate;
	}


	public void setDfweifu(String dfweifu) {
		this.dfweifu = dfweifu;
	}


	/**
	 * ToBackUpXML, ToFCDXML and ToXML send this only when Konghuo is "1".
	 */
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


	/**
	 * 设置是否大宗，拆分，合并 品名运算
	 * @return
	 */
	public boolean setDuoPingMingData(){
		// For bills whose isdupproduct is not "0" and that already have items, builds a main item
		// from the main text fields, subtracts every listed item's qty, acctrans, weight, volumn,
		// accdeclare and accsafe from this bill's values, and inserts the result at index 0;
		// returns true only then.
		boolean isHavaMoreProject =false;
		//判断是否大宗多品名
		//大宗多品名就执行以下代码
		if (!isdupproduct.equals("0")){
			if (duopinmings!=null&&duopinmings.size()!=0){
				isHavaMoreProject =true;
				// #.#### keeps up to four decimals and drops trailing zeros: 4.5 stays "4.5", 5.0
				// becomes "5" and 1/3 becomes "0.3333".
				DecimalFormat df =new DecimalFormat("#.####");

				//开始
				//首先构造第一个DuoPinMing对象 作为一个基数，等待其他 的运算结果插入
				DuoPinMing duoPinMing =new DuoPinMing();
				duoPinMing.setChoice(true);
				duoPinMing.setProduct(getProduct());
				duoPinMing.setPackages(getPackages());
				duoPinMing.setVprice(getVprice());
				duoPinMing.setWprice(getWprice());
				duoPinMing.setQtyprice(getQtyprice());
				duoPinMing.setGuige(getGuige());
				//取出需要运算的字段
				ArrayList<Field> fields = getduopinmingField(duoPinMing);
				//创建数组保存计算结果
				double[] r = new double[fields.size()];
				//读取快照自身对应字段的值保存进数组
				for (int i=0;i<fields.size();i++){
					// Reads this bill's value for each field by the same name; an empty value
					// counts as 0, and a value that fails to parse is logged and left at 0.
					Field field =fields.get(i);
					field.setAccessible(true);
					DbColumn dbColumn =field.getAnnotation(DbColumn.class);
					try {
						Field kuaiZhaoField =KuaiZhao.class.getDeclaredField(dbColumn.DBName());
						if (kuaiZhaoField!=null){
							kuaiZhaoField.setAccessible(true);
							//判断回去到的值是不为空 为空则为0
							String v =kuaiZhaoField.get(KuaiZhao.this).toString();
							double rt =TextUtils.isEmpty(v)?0:Double.parseDouble(v);
							r[i]=rt;
						}
					} catch (Exception e) {
						AppLog.debug("快找多品名赋值出错",dbColumn.DBName());
					}
				}
				//开始计算：减去其他品名的值
				for (int a=0;a<duopinmings.size();a++){
					// Example: weight "10" with items at "3" and "2.5" leaves 4.5; an item value
					// that does not parse is skipped, and a null one is logged and skipped.
					DuoPinMing dpm =duopinmings.get(a);
					for (int i=0;i<fields.size();i++){
						Field field =fields.get(i);
						field.setAccessible(true);
						try {
							//判断回去到的值是不为空 为空则为0
							String v =field.get(dpm).toString();
							double rt= 0;
							//注意这里不能直接转换，因为可能转换异常，异常就不执行下面代码
							try {
								rt = TextUtils.isEmpty(v)?0:Double.parseDouble(v);
								r[i]-=rt;
							} catch (NumberFormatException e) {
							}
							} catch (Exception e) {
								AppLog.debug("快找多品名赋值出错",field.getName()+a);
							}
						}

				}
				//最后将第一个加入集合
				duopinmings.add(0,duoPinMing);
				//将Kuaizhao[x]=r[x]
				for (int i=0;i<fields.size();i++){
					// The difference is written both to the new main item and to this bill, so
					// this bill's totals now hold only the main item's share; calling again
					// inserts another main item and subtracts the items once more.
					Field field =fields.get(i);
					DbColumn dbColumn =field.getAnnotation(DbColumn.class);
					try {
						Field kuaiZhaoField =KuaiZhao.class.getDeclaredField(dbColumn.DBName());
						if (kuaiZhaoField!=null){
							// For a field whose own value failed to parse, the difference starts
							// from 0, so the written value is minus the items' sum.
							field.set(duoPinMing,df.format(r[i]));
							kuaiZhaoField.setAccessible(true);
							kuaiZhaoField.set(this,df.format(r[i]));
						}
					} catch (Exception e) {
						AppLog.debug("快找多品名赋值出错",dbColumn.DBName());
					}
				}
			}
		}
		return isHavaMoreProject;
	}


	/**
	 * 设置是否大宗多品名
	 * @return
	 */
	public boolean setDuoPingMingPrinter(ArrayList<DuoPinMing> duoPinMings){
		// Fills the slot fields from a list and rebuilds the main fields from it, returning true
		// when the list has items; a null or empty list copies the main fields into slot 0 and
		// returns false.
		boolean isHavaMoreProject =false;
		//没有多品名时，把主字段复制到第0组字段
		if (duoPinMings==null || duoPinMings.size()==0){
			// Unlike PrintDPM, values are copied as stored, so a null main field stays null in
			// slot 0.
			setProduct0(product);
			setPackages0(packages);
			setQty0(qty);
			setWeight0(weight);
			setVolumn0(volumn);
			setAcctrans0( acctrans);
			setWprice0(wprice);
			setVprice0(vprice);
			setQtyprice0(qtyprice);
			setAccdeclare0(accdeclare);
			setAccsafe0(accsafe);
		}else {
			isHavaMoreProject =true;
			//首先遍历数据 让另外多品名字段赋值
			//然后遍历需要计算的字段 赋值临时属性
			ArrayList<Field> fields = getduopinmingField(duoPinMings.get(0));
			//创建数组保存计算结果
			double[] r = new double[fields.size()];
			//开始运算
			for (int a=0;a<duoPinMings.size();a++){
				DuoPinMing duoPinMing =duoPinMings.get(a);
				//首先赋值非计算字段
				try {
					// Slot fields are found by name plus index, such as product3; past index 20
					// the lookup throws and that item's text is skipped silently.
					Field productField = KuaiZhao.class.getDeclaredField("product"+a);
					Field packagesField = KuaiZhao.class.getDeclaredField("packages"+a);
					productField.setAccessible(true);
					packagesField.setAccessible(true);
					productField.set(this,duoPinMing.getProduct());
					packagesField.set(this,duoPinMing.getPackages());

				} catch (Exception e) {
				}

				//然后计算需要计算的字段
				for (int i=0;i<fields.size();i++){
					Field field =fields.get(i);
					field.setAccessible(true);
					DbColumn dbColumn =field.getAnnotation(DbColumn.class);
					try {
						//判断回去到的值是不为空 为空则为0
						String v =field.get(duoPinMing).toString();
						//按序号取对应的字段
						Field insertField =KuaiZhao.class.getDeclaredField(dbColumn.DBName()+a);

						if (insertField!=null){
							insertField.setAccessible(true);
							// Empty values are stored as "0" in the slot, unlike PrintDPM, which
							// stores "".
							String  rt =TextUtils.isEmpty(v)?"0":v;
							//要累加的。。
							double rd = 0;
							// Only items whose slot field exists add to the sums, so items past
							// index 20 are left out of the totals.
							try {
								rd =Double.parseDouble(rt);
							} catch (NumberFormatException e) {
							}
							// Example: weights "2", "" and "5.5" store "2", "0" and "5.5" in slots
							// 0 to 2 and sum to 7.5.
							r[i]+=rd;
							insertField.set(this,rt);
						}
					} catch (Exception e) {
						AppLog.debug("快找多品名赋值出错",dbColumn.DBName()+a);
					}
				}
			}
			//最后赋值给kz非n多品名字段
			DuoPinMing onedpm =duoPinMings.get(0);
			for (int i=0;i<fields.size();i++){
				Field field =fields.get(i);
				field.setAccessible(true);
				DbColumn dbColumn =field.getAnnotation(DbColumn.class);
				try {
					Field kuaiZhaoField =KuaiZhao.class.getDeclaredField(dbColumn.DBName());
					if (kuaiZhaoField!=null){
						kuaiZhaoField.setAccessible(true);
						//PType 为 1 或 2 的字段取累加值
						if (dbColumn.PType()==1||dbColumn.PType()==2){
							// Sums become text by concatenation: 7.5 gives "7.5" and a whole sum
							// of 5 gives "5.0".
							kuaiZhaoField.set(this,r[i]+"");
						}
						//否则取第一个
						else {
							// Otherwise the first item's own value is kept as text; a null there
							// is caught and logged.
							kuaiZhaoField.set(this,field.get(onedpm).toString());
						}
					}
				} catch (Exception e) {
					AppLog.debug("快找多品名赋值出错",dbColumn.DBName());
				}
			}
			// The text fields and prices of this bill come from the first item, so the main fields
			// now describe item 0 plus whichever totals PType selected.
			setPackages(onedpm.getPackages());
			setProduct(onedpm.getProduct());
			setVprice(onedpm.getVprice());
			setWprice(onedpm.getWprice());
			setQtyprice(onedpm.getQtyprice());
			setGuige(onedpm.getGuige());
		}
		return isHavaMoreProject;
	}

    /**
     * 为 true 时直接使用传入的列表，否则按 "@" 分隔的字段拆分出多品名列表
     */
    public void setDuopinmings(ArrayList<DuoPinMing> arrayList, boolean isOrder) {
        // With isOrder true the given list is adopted as is, the same reference; otherwise
        // multi-product bills rebuild it from the "@"-strings. In both cases setDuoPingMingData
        // then runs, which may insert a main item at index 0 and reduce this bill's totals.
        if (isOrder) {
            this.duopinmings = arrayList;
        } else {
            // With isdupproduct "0" and isOrder false the previous list stays; setDuoPingMingData
            // then does nothing because of the same flag.
            if (!isdupproduct.equals("0")) {
                // productstr decides the item count; the other strings are read at the same
                // indexes with no bounds check, so they need at least as many segments, and split
                // drops trailing empty segments, so "1@" counts as one.
                String[] productStrs = productstr.split("@");
                String[] qtyStrs = qtystr.split("@");
                String[] packStrs = packagestr.split("@");
                String[] accStrs = acctransstr.split("@");
                String[] weightStrs = weightstr.split("@");
                String[] volStrs = volumnstr.split("@");
                String[] accdeclareStrs = accdeclarestr.split("@");
                String[] accsafeStrs = accsafestr.split("@");
                String[] vpriceStrs = vpricestr.split("@");
                String[] wpriceStrs = wpricestr.split("@");
                String[] qtypriceStrs = qtypricestr.split("@");
                String[] guigeStrs = guigestr.split("@");


                // A fresh list replaces the old one, so earlier items and any main item inserted
                // before are discarded.
                duopinmings = new ArrayList<DuoPinMing>();
                if (MenuManager.edition == InputMode.BS) {
                    // Like guige, cangwei falls back to "" for any product without its own
                    // segment, for example when cangweistr is empty or consists entirely of "@".
                    String[] cangStrs = cangweistr.split("@");
                    for (int i = 0; i < productStrs.length; i++) {
                        DuoPinMing dm = new DuoPinMing();
                        dm.setProduct(productStrs[i]);
                        dm.setQty(qtyStrs[i]);
                        dm.setPackages(packStrs[i]);
                        dm.setAcctrans(accStrs[i]);
                        dm.setWeight(weightStrs[i]);
                        dm.setVolumn(volStrs[i]);
                        dm.setAccdeclare(accdeclareStrs[i]);
                        dm.setAccsafe(accsafeStrs[i]);
                        dm.setVprice(vpriceStrs[i]);
                        dm.setWprice(wpriceStrs[i]);
                        dm.setQtyprice(qtypriceStrs[i]);
                        // A product without its own guige segment, as with an empty guigestr
                        // that splits to [""], gets an empty guige.
                        dm.setGuige(i < guigeStrs.length ? guigeStrs[i] : "");

                        dm.setCangwei(i < cangStrs.length ? cangStrs[i] : "");

                        duopinmings.add(dm);
                    }
                } else {
                    // Single-piece sizes are read only when the configuration's isckg is 1, and
                    // then their strings also need one segment per product.
                    String[] singleVolume = singleVolumnstr.split("@");
                    String[] singleweight = singleweightstr.split("@");
                    String[] singleLength = singlelengthstr.split("@");
                    String[] singleWidth = singlewiththstr.split("@");
                    String[] singleHeight = singlehighthstr.split("@");
                    for (int i = 0; i < productStrs.length; i++) {
                        DuoPinMing dm = new DuoPinMing();
                        dm.setProduct(productStrs[i]);
                        dm.setQty(qtyStrs[i]);
                        dm.setPackages(packStrs[i]);
                        dm.setAcctrans(accStrs[i]);
                        dm.setWeight(weightStrs[i]);
                        dm.setVolumn(volStrs[i]);
                        dm.setAccdeclare(accdeclareStrs[i]);
                        dm.setAccsafe(accsafeStrs[i]);
                        dm.setVprice(vpriceStrs[i]);
                        dm.setWprice(wpriceStrs[i]);
                        dm.setQtyprice(qtypriceStrs[i]);
                        dm.setGuige(i < guigeStrs.length ? guigeStrs[i] : "");


                        if (AppSettings.getInstance().argConfig.getIsckg() == 1) {
                            dm.setSingleVolumn(singleVolume[i]);
                            dm.setSingleweight(singleweight[i]);
                            dm.setSinglewithth(singleWidth[i]);
                            dm.setSinglehighth(singleHeight[i]);
                            dm.setSinglelength(singleLength[i]);
                        }

                        duopinmings.add(dm);
                    }
                }
            }
        }
        setDuoPingMingData();
    }

    public void setDxacctype(String dxacctype) {
        this.dxacctype = dxacctype;
    }

    public void setDxcnt(String dxcnt) {
        this.dxcnt = dxcnt;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public void setEidtqtytype(String eidtqtytype) {
        this.eidtqtytype = eidtqtytype;
    }

    public void setElinecode(String elinecode) {
        this.elinecode = elinecode;
    }

    public void setEncryptUnit(String encryptUnit) {
        EncryptUnit = encryptUnit;
    }

    public void setEsheng(String esheng) {
        this.esheng = esheng;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public void setEsiteMb(String esiteMb) {
        this.esiteMb = esiteMb;
    }

    public void setEsiteRatio(String esiteRatio) {
        this.esiteRatio = esiteRatio;
    }

    public void setEsiteTel(String esiteTel) {
        this.esiteTel = esiteTel;
    }

    /**
     * ToFCDXML and ToXML send this value as both accoutbz and esitefc for companies 65766 and
     * 73788.
     */
    public void setEsitefc(String esitefc) {
        this.esitefc = esitefc;
    }

    public void setEsiteman(String esiteman) {
        this.esiteman = esiteman;
    }

    public void setEsitesenddate(String esitesenddate) {
        this.esitesenddate = esitesenddate;
    }

    public void setEwebid(String ewebid) {
        this.ewebid = ewebid;
    }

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

    public void setFetchline(String fetchline) {
        this.fetchline = fetchline;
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

    public void setFetchvehicleno(String fetchvehicleno) {
        this.fetchvehicleno = fetchvehicleno;
    }

    public void setFhman(String fhman) {
        this.fhman = fhman;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public void setGuigestr(String guigestr) {
        this.guigestr = guigestr;
    }

    public void setHkcode(String hkcode) {
        this.hkcode = hkcode;
    }

    public void setHkfactin(String hkfactin) {
        this.hkfactin = hkfactin;
    }

    public void setHkfactout(String hkfactout) {
        this.hkfactout = hkfactout;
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

    public void setHkqrcode(String hkqrcode) {
        this.hkqrcode = hkqrcode;
    }

    public void setHkstate(String hkstate) {
        this.hkstate = hkstate;
    }

    public void setHkyifan(String hkyifan) {
        this.hkyifan = hkyifan;
    }

    public void setHuikouhxstate(String huikouhxstate) {
        this.huikouhxstate = huikouhxstate;
    }

    public void setHxstate(String hxstate) {
        this.hxstate = hxstate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInnerqty(String innerqty) {
        this.innerqty = innerqty;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public void setInroadcondition(String inroadcondition) {
        this.inroadcondition = inroadcondition;
    }

    public void setIsCangweiToUnit(String isCangweiToUnit) {
        this.isCangweiToUnit = isCangweiToUnit;
    }

    public void setIsOutAnother(String isOutAnother) {
        this.isOutAnother = isOutAnother;
    }

    public void setIsShowTotal(String isShowTotal) {
        this.isShowTotal = isShowTotal;
    }

    public void setIsagent(String isagent) {
        this.isagent = isagent;
    }

    public void setIsbackups(int isbackups) {
        this.isbackups = isbackups;
    }

    /**
     * Changing this flag does not rebuild duopinmings; setDuopinmings reads it only when called.
     */
    public void setIsdupproduct(String isdupproduct) {
        this.isdupproduct = isdupproduct;
    }

    public void setIsdx(String isdx) {
        this.isdx = isdx;
    }

    /**
     * "0" marks a new bill for set62047 and is sent as ismodify by the Map builders.
     */
    public void setIsmodify(String ismodify) {
        this.ismodify = ismodify;
    }

    public void setIsnoprinthuikou(String isnoprinthuikou) {
        this.isnoprinthuikou = isnoprinthuikou;
    }

    public void setIssave(String issave) {
        this.issave = issave;
    }

    public void setIsscan(int isscan) {
        this.isscan = isscan;
    }

    public void setIssend(String issend) {
        this.issend = issend;
    }

    public void setIswttxfk(int iswttxfk) {
        this.iswttxfk = iswttxfk;
    }

    public void setJsdate(String jsdate) {
        this.jsdate = jsdate;
    }

    public void setKdunit(String kdunit) {
        this.kdunit = kdunit;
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

    public void setLhno(String lhno) {
        this.lhno = lhno;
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

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocation_number(String location_number) {
        Location_number = location_number;
    }

    public void setLsname(String lsname) {
        this.lsname = lsname;
    }

    public void setMadeby(String madeby) {
        this.madeby = madeby;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setMiddlesiteRatio(String middlesiteRatio) {
        this.middlesiteRatio = middlesiteRatio;
    }

    public void setMlinecode(String mlinecode) {
        this.mlinecode = mlinecode;
    }

    public void setModifiedman(String modifiedman) {
        this.modifiedman = modifiedman;
    }

    public void setModifycenten(String modifycenten) {
        this.modifycenten = modifycenten;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public void setModifyremark(String modifyremark) {
        this.modifyremark = modifyremark;
    }

    public void setModifyxm(String modifyxm) {
        this.modifyxm = modifyxm;
    }

    public void setNetBsite(String netBsite) {
        this.netBsite = netBsite;
    }

    public void setNowdatetime(String nowdatetime) {
        this.nowdatetime = nowdatetime;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public void setOpenDialogFlag(int openDialogFlag) {
        this.openDialogFlag = openDialogFlag;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public void setOpermb(String opermb) {
        this.opermb = opermb;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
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

    public void setOutcompanyid(String outcompanyid) {
        this.outcompanyid = outcompanyid;
    }

    public void setOutcygs(String outcygs) {
        this.outcygs = outcygs;
    }

    public void setOutcygstel(String outcygstel) {
        this.outcygstel = outcygstel;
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

    public void setOutremotetel(String outremotetel) {
        this.outremotetel = outremotetel;
    }

    /**
     * Writes packages, the same field as setPackages.
     */
    public void setPackage(String packages) {
        this.packages = packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setPackages0(String packages0) {
        this.packages0 = packages0;
    }

    public void setPackages1(String packages1) {
        this.packages1 = packages1;
    }

    public void setPackages10(String packages10) {
        this.packages10 = packages10;
    }

    public void setPackages11(String packages11) {
        this.packages11 = packages11;
    }

    public void setPackages12(String packages12) {
        this.packages12 = packages12;
    }

    public void setPackages13(String packages13) {
        this.packages13 = packages13;
    }

    public void setPackages14(String packages14) {
        this.packages14 = packages14;
    }

    public void setPackages15(String packages15) {
        this.packages15 = packages15;
    }

    public void setPackages16(String packages16) {
        this.packages16 = packages16;
    }

    public void setPackages17(String packages17) {
        this.packages17 = packages17;
    }

    public void setPackages18(String packages18) {
        this.packages18 = packages18;
    }

    public void setPackages19(String packages19) {
        this.packages19 = packages19;
    }

    public void setPackages2(String packages2) {
        this.packages2 = packages2;
    }

    public void setPackages20(String packages20) {
        this.packages20 = packages20;
    }

    public void setPackages3(String packages3) {
        this.packages3 = packages3;
    }

    public void setPackages4(String packages4) {
        this.packages4 = packages4;
    }

    public void setPackages5(String packages5) {
        this.packages5 = packages5;
    }

    public void setPackages6(String packages6) {
        this.packages6 = packages6;
    }

    public void setPackages7(String packages7) {
        this.packages7 = packages7;
    }

    public void setPackages8(String packages8) {
        this.packages8 = packages8;
    }

    public void setPackages9(String packages9) {
        this.packages9 = packages9;
    }

    public void setPackagestr(String packagestr) {
        this.packagestr = packagestr;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public void setPayfortext(String payfortext) {
        this.payfortext = payfortext;
    }

    /**
     * Stores null or "" as given; getPaytype hides either behind "", but ToFCDXML, ToSubmitXML and
     * ToXML send the raw field.
     */
    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPrep_id(int prep_id) {
        this.prep_id = prep_id;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProduct0(String product0) {
        this.product0 = product0;
    }

    public void setProduct1(String product1) {
        this.product1 = product1;
    }

    public void setProduct10(String product10) {
        this.product10 = product10;
    }

    public void setProduct11(String product11) {
        this.product11 = product11;
    }

    public void setProduct12(String product12) {
        this.product12 = product12;
    }

    public void setProduct13(String product13) {
        this.product13 = product13;
    }

    public void setProduct14(String product14) {
        this.product14 = product14;
    }

    public void setProduct15(String product15) {
        this.product15 = product15;
    }

    public void setProduct16(String product16) {
        this.product16 = product16;
    }

    public void setProduct17(String product17) {
        this.product17 = product17;
    }

    public void setProduct18(String product18) {
        this.product18 = product18;
    }

    public void setProduct19(String product19) {
        this.product19 = product19;
    }

    public void setProduct2(String product2) {
        this.product2 = product2;
    }

    public void setProduct20(String product20) {
        this.product20 = product20;
    }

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

	/**
	 * Decides the item count in setDuopinmings and getDPMstr.
	 */
	public void setProductstr(String productstr) {
		this.productstr = productstr;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setQty(String qty) {
		// The text "null" becomes "0"; a null argument throws because equals is called on it, and
		// other text, even "", is stored as given.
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

	/**
	 * Decides the row count in AdapterDPMUi, and adapterKztoUI subtracts its segments from qty.
	 */
	public void setQtystr(String qtystr) {
		this.qtystr = qtystr;
	}

	/**
	 * No "null" mapping here, unlike setQty; ToBackUpXML sends qty instead when this is empty.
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
		// Stores the array itself, not a copy.
		this.signpic = signpic;
	}

	public void setSignpicurl(String signpicurl) {
		this.signpicurl = signpicurl;
	}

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

	/**
	 * A value of "2" makes the builders send remainqty as "0".
	 */
	public void setState(String state) {
		this.state = state;
	}

	public void setStown(String stown) {
		this.stown = stown;
	}

	public void setStreet(String street) {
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
		// Same rule as setQty: "null" becomes "0" and a null argument throws.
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
		// Same rule as setQty: "null" becomes "0" and a null argument throws.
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



    public void setWeight5(String weight5) {
        this.weight5 = weight5;
    }

    public void setWeight6(String weight6) {
        this.weight6 = weight6;
    }

    public void setWeight7(String weight7) {
        this.weight7 = weight7;
    }

    public void setWeight8(String weight8) {
        this.weight8 = weight8;
    }

    public void setWeight9(String weight9) {
        this.weight9 = weight9;
    }

    public void setWeight_c(String weight_c) {
        this.weight_c = weight_c;
    }

    public void setWeightinfo(String weightinfo) {
        this.weightinfo = weightinfo;
    }

    public void setWeightinfostr(String weightinfostr) {
        this.weightinfostr = weightinfostr;
    }

    public void setWeightstr(String weightstr) {
        this.weightstr = weightstr;
    }


    public void setWepay_orderno(String wepay_orderno) {
        this.wepay_orderno = wepay_orderno;
    }

    public void setWepay_sxf(String wepay_sxf) {
        this.wepay_sxf = wepay_sxf;
    }

    public void setWepay_url(String wepay_url) {
        this.wepay_url = wepay_url;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    public void setWprice0(String wprice0) {
        this.wprice0 = wprice0;
    }

    public void setWprice1(String wprice1) {
        this.wprice1 = wprice1;
    }

    public void setWprice10(String wprice10) {
        this.wprice10 = wprice10;
    }

    public void setWprice11(String wprice11) {
        this.wprice11 = wprice11;
    }

    public void setWprice12(String wprice12) {
        this.wprice12 = wprice12;
    }

    public void setWprice13(String wprice13) {
        this.wprice13 = wprice13;
    }

    public void setWprice14(String wprice14) {
        this.wprice14 = wprice14;
    }

    public void setWprice15(String wprice15) {
        this.wprice15 = wprice15;
    }

    public void setWprice16(String wprice16) {
        this.wprice16 = wprice16;
    }

    public void setWprice17(String wprice17) {
        this.wprice17 = wprice17;
    }

    public void setWprice18(String wprice18) {
        this.wprice18 = wprice18;
    }

    public void setWprice19(String wprice19) {
        this.wprice19 = wprice19;
    }

    public void setWprice2(String wprice2) {
        this.wprice2 = wprice2;
    }

    public void setWprice20(String wprice20) {
        this.wprice20 = wprice20;
    }

    public void setWprice3(String wprice3) {
        this.wprice3 = wprice3;
    }

    public void setWprice4(String wprice4) {
        this.wprice4 = wprice4;
    }

    public void setWprice5(String wprice5) {
        this.wprice5 = wprice5;
    }

    public void setWprice6(String wprice6) {
        this.wprice6 = wprice6;
    }

    public void setWprice7(String wprice7) {
        this.wprice7 = wprice7;
    }

    public void setWprice8(String wprice8) {
        this.wprice8 = wprice8;
    }

    public void setWprice9(String wprice9) {
        this.wprice9 = wprice9;
    }

    public void setWpricestr(String wpricestr) {
        this.wpricestr = wpricestr;
    }

    public void setXfqiantiao(String xfqiantiao) {
        this.xfqiantiao = xfqiantiao;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    public void setYdman(String ydman) {
        this.ydman = ydman;
    }

    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }

    public void setZxgroup(String zxgroup) {
        this.zxgroup = zxgroup;
    }

    public void setZzdhaddr(String zzdhaddr) {
        this.zzdhaddr = zzdhaddr;
    }

    public void setZzyddate(String zzyddate) {
        this.zzyddate = zzyddate;
    }


    /**
     * Lists a fixed subset of fields as name='value' pairs; the numbered slot fields, single-piece
     * sizes, signpic and many later fields are left out.
     */
    @Override
    public String toString() {
        return "KuaiZhao{" +
                "unit='" + unit + '\'' +
                ", orderno='" + orderno + '\'' +
                ", billno='" + billno + '\'' +
                ", billdate='" + billdate + '\'' +
                ", bsite='" + bsite + '\'' +
                ", esite='" + esite + '\'' +
                ", middlesite='" + middlesite + '\'' +
                ", okprocess='" + okprocess + '\'' +
                ", backqty='" + backqty + '\'' +
                ", shipper='" + shipper + '\'' +
                ", shipperId='" + shipperId + '\'' +
                ", shippertel='" + shippertel + '\'' +
                ", shippermb='" + shippermb + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneetel='" + consigneetel + '\'' +
                ", consigneemb='" + consigneemb + '\'' +
                ", address='" + address + '\'' +
                ", product='" + product + '\'' +
                ", remainqty='" + remainqty + '\'' +
                ", packages='" + packages + '\'' +
                ", createby='" + createby + '\'' +
                ", webid='" + webid + '\'' +
                ", content='" + content + '\'' +
                ", kxbilldate='" + kxbilldate + '\'' +
                ", kxcreateby='" + kxcreateby + '\'' +
                ", accsite='" + accsite + '\'' +
                ", xmtype='" + xmtype + '\'' +
                ", state='" + state + '\'' +
                ", acctype='" + acctype + '\'' +
                ", bankcode='" + bankcode + '\'' +
                ", saddr='" + saddr + '\'' +
                ", acctrans='" + acctrans + '\'' +
                ", weight='" + weight + '\'' +
                ", volumn='" + volumn + '\'' +
                ", qty='" + qty + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", bankname='" + bankname + '\'' +
                ", bankman='" + bankman + '\'' +
                ", xfqiantiao='" + xfqiantiao + '\'' +
                ", yewuyuan='" + yewuyuan + '\'' +
                ", qtyprice='" + qtyprice + '\'' +
                ", ewebid='" + ewebid + '\'' +
                ", productstr='" + productstr + '\'' +
                ", packagestr='" + packagestr + '\'' +
                ", qtystr='" + qtystr + '\'' +
                ", weightstr='" + weightstr + '\'' +
                ", volumnstr='" + volumnstr + '\'' +
                ", accdeclarestr='" + accdeclarestr + '\'' +
                ", accsafestr='" + accsafestr + '\'' +
                ", wpricestr='" + wpricestr + '\'' +
                ", vpricestr='" + vpricestr + '\'' +
                ", acctransstr='" + acctransstr + '\'' +
                ", qtypricestr='" + qtypricestr + '\'' +
                ", accnow='" + accnow + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", accback='" + accback + '\'' +
                ", accmonth='" + accmonth + '\'' +
                ", acchuokuankou='" + acchuokuankou + '\'' +
                ", accqita='" + accqita + '\'' +
                ", hkfactout='" + hkfactout + '\'' +
                ", hkfactin='" + hkfactin + '\'' +
                ", accsaferate='" + accsaferate + '\'' +
                ", acchuikou='" + acchuikou + '\'' +
                ", accfactduantu='" + accfactduantu + '\'' +
                ", accmujia='" + accmujia + '\'' +
                ", acccc='" + acccc + '\'' +
                ", accbaoguan='" + accbaoguan + '\'' +
                ", accfetch='" + accfetch + '\'' +
                ", acczx='" + acczx + '\'' +
                ", acczz='" + acczz + '\'' +
                ", accdaidian='" + accdaidian + '\'' +
                ", sxf='" + sxf + '\'' +
                ", acctax='" + acctax + '\'' +
                ", accjincang='" + accjincang + '\'' +
                ", accdeclare='" + accdeclare + '\'' +
                ", accsafe='" + accsafe + '\'' +
                ", accsend='" + accsend + '\'' +
                ", accpackage='" + accpackage + '\'' +
                ", acc='" + acc + '\'' +
                ", dfyifan='" + dfyifan + '\'' +
                ", dfweifu='" + dfweifu + '\'' +
                ", acchkchangenumber='" + acchkchangenumber + '\'' +
                ", hkmodifyreason='" + hkmodifyreason + '\'' +
                ", hkindate='" + hkindate + '\'' +
                ", hkoutdate='" + hkoutdate + '\'' +
                ", hkisback='" + hkisback + '\'' +
                ", hkisout='" + hkisout + '\'' +
                ", transneed='" + transneed + '\'' +
                ", hkyifan='" + hkyifan + '\'' +
                ", remark='" + remark + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", chauffermb='" + chauffermb + '\'' +
                ", senddate='" + senddate + '\'' +
                ", arriveddate='" + arriveddate + '\'' +
                ", acczzout='" + acczzout + '\'' +
                ", accsendout='" + accsendout + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", town='" + town + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", outbillno='" + outbillno + '\'' +
                ", outmadeby='" + outmadeby + '\'' +
                ", outaccback='" + outaccback + '\'' +
                ", outdate='" + outdate + '\'' +
                ", outcygs='" + outcygs + '\'' +
                ", inroadcondition='" + inroadcondition + '\'' +
                ", vehiclearrived='" + vehiclearrived + '\'' +
                ", outremark='" + outremark + '\'' +
                ", fetchman='" + fetchman + '\'' +
                ", fetchmancode='" + fetchmancode + '\'' +
                ", fetchmadeby='" + fetchmadeby + '\'' +
                ", fetchdate='" + fetchdate + '\'' +
                ", fetchremark='" + fetchremark + '\'' +
                ", vipno='" + vipno + '\'' +
                ", acctotal='" + acctotal + '\'' +
                ", modifiedman='" + modifiedman + '\'' +
                ", shippercompany='" + shippercompany + '\'' +
                ", consigneecompany='" + consigneecompany + '\'' +
                ", isdupproduct='" + isdupproduct + '\'' +
                ", ismodify='" + ismodify + '\'' +
                ", billtype='" + billtype + '\'' +
                ", localremark='" + localremark + '\'' +
                ", billsendtype='" + billsendtype + '\'' +
                ", fapiaono='" + fapiaono + '\'' +
                ", wprice='" + wprice + '\'' +
                ", vprice='" + vprice + '\'' +
                ", fetchvehicleno='" + fetchvehicleno + '\'' +
                ", fetchchauffer='" + fetchchauffer + '\'' +
                ", line='" + line + '\'' +
                ", bdqita='" + bdqita + '\'' +
                ", bdqitaremark='" + bdqitaremark + '\'' +
                ", weight_c='" + weight_c + '\'' +
                ", volumn_c='" + volumn_c + '\'' +
                ", accsend_c='" + accsend_c + '\'' +
                ", outacc_c='" + outacc_c + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", fetchaddr='" + fetchaddr + '\'' +
                ", fetchtel='" + fetchtel + '\'' +
                ", webaddress='" + webaddress + '\'' +
                ", webtel='" + webtel + '\'' +
                ", currenttime='" + currenttime + '\'' +
                ", blinecode='" + blinecode + '\'' +
                ", elinecode='" + elinecode + '\'' +
                ", mlinecode='" + mlinecode + '\'' +
                ", webtitle='" + webtitle + '\'' +
                ", EncryptUnit='" + EncryptUnit + '\'' +
                ", isShowTotal='" + isShowTotal + '\'' +
                ", printer='" + printer + '\'' +
                ", bsiteRatio='" + bsiteRatio + '\'' +
                ", middlesiteRatio='" + middlesiteRatio + '\'' +
                ", esiteRatio='" + esiteRatio + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", oper='" + oper + '\'' +
                ", paytype='" + paytype + '\'' +
                ", appcontent='" + appcontent + '\'' +
                ", appdate='" + appdate + '\'' +
                ", acchksign='" + acchksign + '\'' +
                ", acchkoutfact='" + acchkoutfact + '\'' +
                ", hkouttype='" + hkouttype + '\'' +
                ", outacc='" + outacc + '\'' +
                ", outacctype='" + outacctype + '\'' +
                ", sendmadeby='" + sendmadeby + '\'' +
                ", sendvehicleno='" + sendvehicleno + '\'' +
                ", esitesenddate='" + esitesenddate + '\'' +
                ", sendinoneflag='" + sendinoneflag + '\'' +
                ", sendtosite='" + sendtosite + '\'' +
                ", sendman='" + sendman + '\'' +
                ", backdate='" + backdate + '\'' +
                ", backdatebsite='" + backdatebsite + '\'' +
                ", backremark='" + backremark + '\'' +
                ", fetchagent='" + fetchagent + '\'' +
                ", fetchagentcode='" + fetchagentcode + '\'' +
                ", arrivedconditon='" + arrivedconditon + '\'' +
                ", backcustomer='" + backcustomer + '\'' +
                ", inonevehicleflag='" + inonevehicleflag + '\'' +
                ", teldate='" + teldate + '\'' +
                ", backremarkone='" + backremarkone + '\'' +
                ", backremark3='" + backremark3 + '\'' +
                ", hkpostdate='" + hkpostdate + '\'' +
                ", backesitesignman='" + backesitesignman + '\'' +
                ", backbsiteacceptman='" + backbsiteacceptman + '\'' +
                ", backtocustomercreateby='" + backtocustomercreateby + '\'' +
                ", tosite='" + tosite + '\'' +
                ", outaccnow='" + outaccnow + '\'' +
                ", accoperoutstate='" + accoperoutstate + '\'' +
                ", accoperoutbackstate='" + accoperoutbackstate + '\'' +
                ", sendremark='" + sendremark + '\'' +
                ", backdatebsite3='" + backdatebsite3 + '\'' +
                ", dttosite='" + dttosite + '\'' +
                ", modifyremark='" + modifyremark + '\'' +
                ", accerror='" + accerror + '\'' +
                ", accezx='" + accezx + '\'' +
                ", accecc='" + accecc + '\'' +
                ", accadd='" + accadd + '\'' +
                ", accreduce='" + accreduce + '\'' +
                ", accchangereason='" + accchangereason + '\'' +
                ", sendmantel='" + sendmantel + '\'' +
                ", isagent='" + isagent + '\'' +
                ", hxstate='" + hxstate + '\'' +
                ", hkstate='" + hkstate + '\'' +
                ", tydprintcount='" + tydprintcount + '\'' +
                ", id='" + id + '\'' +
                ", down_unit='" + down_unit + '\'' +
                ", outaccpackage='" + outaccpackage + '\'' +
                ", outacczx='" + outacczx + '\'' +
                ", outacccc='" + outacccc + '\'' +
                ", up_coid='" + up_coid + '\'' +
                ", up_tmscode='" + up_tmscode + '\'' +
                ", up_name='" + up_name + '\'' +
                ", down_name='" + down_name + '\'' +
                ", down_coid='" + down_coid + '\'' +
                ", down_tmscode='" + down_tmscode + '\'' +
                ", createdate='" + createdate + '\'' +
                ", jsdate='" + jsdate + '\'' +
                ", site='" + site + '\'' +
                ", source='" + source + '\'' +
                ", Province='" + Province + '\'' +
                ", Area='" + Area + '\'' +
                ", Street='" + Street + '\'' +
                ", orderdate='" + orderdate + '\'' +
                ", consigneeaddr='" + consigneeaddr + '\'' +
                '}';
    }

    /**
     * Overrides the base model's filter string with an empty one for this model.
     */
    @Override
    public String getfilterStr() {
        return "";
    }
	
}
