/*
 * Models one waybill as string fields, and ToXML turns it into a ServiceRequest2, adding
 * parameters that depend on the company ID, the edition, argConfig and a user permission. For
 * multi-product bills, setDuopinmings stores a list or rebuilds rows from the @-joined *str
 * fields, then setDuoPingMingData prepends a row holding the bill totals minus all other rows.
 * setDuoPingMingPrinter goes the other way, copying rows into the numbered fields 0 to 5 and
 * writing totals back onto the bill. Both match DuoPinMing fields to same-named TYDModify fields
 * by reflection, so a renamed field shows only as an AppLog debug entry.
 */
package com.qualaro.t9.model;

import android.text.TextUtils;

import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改单表
 */
public class TYDModify extends BaseModel {

    /**
     * Returned by getfilterStr as this model's filter value, and sent by ToXML under the unit key.
     */
    private String unit = "";//部门编号

    private String orderno = "";//快递单号

    /**
     * ToXML reads this through getBillno to derive billnonum in the BS edition, so the position of
     * its hyphens matters there.
     */
    private String billno = "";

    private String billdate = "";//开单日期

    private String bsite = "";//开单网点编码

    private String esite = "";//中转网点编号

    private String middlesite = "";//中转网点1

    private String okprocess = "";//是否已走完流程（to成功）

    private String backqty = "";//返单数

    private String shipper = "";//寄货人姓名

    private String shipperId = "";//会员号

    private String shippertel = "";//寄货人电话

    private String shippermb = "";//寄货人手机

    private String consignee = "";//收货人姓名

    private String consigneetel = "";//收货人电话

    private String consigneemb = "";//收货人手机

    private String consigneeidno = "";//身份证号

    private String address = "";//送货地址

    private String product = "";//货物名称

    /**
     * ToXML sends this only when state is not "2" and the current user's custom ID is not "62671".
     * In every other case the request carries "0" for remainqty whatever this field holds, so
     * setting it then has no effect on the request.
     */
    private String remainqty = "0";//件数（剩余件数）

    private String packages = "";//打包类型

    private String createby = "";//代单员

    private String webid = "";//电商账号

    private String content = "";

    private String kxbilldate = "";//联运开单日期

    private String kxcreateby = "";//联运开单员

    private String accsite = "0";//起始地付款

    private String xmtype = "";//会员(月结ID)编号

    /**
     * ToXML calls getState().equals, so this must not be null by then or building the request
     * throws NullPointerException. The value "2" makes ToXML send remainqty as "0".
     */
    private String state = "";//单据状态

    private String acctype = "";//结算方式

    private String bankcode = "";//银行卡、支付宝、微信、网银（银行代码）

    private String saddr = "";//寄货地址

    /**
     * Matched by name to the DuoPinMing field whose DbColumn DBName is "acctrans".
     * setDuoPingMingData cuts it down to the generated first row's share. setDuoPingMingPrinter
     * replaces it with either the row sum or the first row's raw value, depending on that field's
     * PType.
     */
    private String acctrans = "0";//运费

    /**
     * Same reflection role as acctrans. Both multi-product methods parse it with
     * Double.parseDouble, so text such as "12kg" makes setDuoPingMingData start the weight total
     * from 0, and the remainder written back is then computed from 0 instead of from this value.
     */
    private String weight = "0";//重量

    /**
     * Reflection target like weight. The lookup uses the DBName string directly as the TYDModify
     * field name, so this field has to stay spelled exactly "volumn" for either multi-product
     * method to reach it.
     */
    private String volumn = "0";//体积

    /**
     * One of the six totals reached through reflection, together with acctrans, weight, volumn,
     * accdeclare and accsafe. After setDuoPingMingData it holds the generated first row's share,
     * not the bill total. With qty "10" and two rows of "3" and "4", the new first row and this
     * field both become "3". A larger row sum gives a negative share: "5" against "3" and "4"
     * gives "-2".
     */
    private String qty = "0";//件数

    private String accdaishou = "0";//返开金额

    private String bankname = "";//银行卡开户名（支付宝、微信、网银）

    private String bankman = "";//银行卡或微信号或支付宝号

    private String xfqiantiao = "";//是否签条字联

    private String yewuyuan = "";//业务员

    /**
     * Not summed by either multi-product method. setDuoPingMingData copies it into the generated
     * first row, and setDuoPingMingPrinter overwrites it with the first row's value, as it does
     * for product, packages, vprice, wprice and guige.
     */
    private String qtyprice = "";//件单价

    /**
     * ToXML adds this as ewebid only when the static AppSettings.companyId equals "65657". For
     * every other company the value is not put into the request.
     */
    private String ewebid = "";//快递网络号

    /**
     * This and the next three split amounts are added by ToXML only when MenuManager.edition is
     * InputMode.BS. In any other edition they are not part of the request.
     */
    private String acchuikou_xf = "";//应收回扣

    private String acchuikou_qf = "";//应付回扣

    private String acczz_xf = "";//应收中转费

    private String acczz_qf = "";//应付中转费

    /**
     * Bill-level dimension sent unchanged by ToXML. The width, height and length that
     * setDuopinmings derives from guige segments are set on the DuoPinMing rows and are not
     * written back here.
     */
    private String singlelength = "";//单件长/cm

    private String singlewithth = "";//单件宽/cm

    private String singlehighth = "";//单件高/cm

    private String singleweight = "";//单件重量/kg

    private String singleVolumn = "";//单件体积

    /**
     * Copied into the generated first row by setDuoPingMingData. setDuoPingMingPrinter overwrites
     * it from the first row, so after that method it describes only that row.
     */
    private String guige = "";//规格

    private String shipperno = "";//寄件人电子面单编号

    //多品名
    private String productstr = "";

    /**
     * @-joined package types, in productstr's row order. ToXML sends the joined text as
     * packagestr, and setDuopinmings splits it back so that segment i becomes row i's packages.
     */
    private String packagestr = "";

    /**
     * @-joined quantities. Once setDuopinmings turns them into rows, setDuoPingMingData subtracts
     * their sum from qty. A segment like "2.5" counts, but text such as "two" is skipped in that
     * subtraction without any log entry.
     */
    private String qtystr = "";

    /**
     * @-joined row weights. Their parsed sum is what setDuoPingMingData removes from weight to get
     * the generated first row's weight.
     */
    private String weightstr = "";

    private String volumnstr = "";

    /**
     * @-joined declared values. Like qtystr, each segment becomes a row value that
     * setDuoPingMingData subtracts from accdeclare.
     */
    private String accdeclarestr = "";

    /**
     * @-joined insured amounts per row. Their sum is taken off accsafe when the first row is
     * generated, so a bill whose accsafe is already the row total ends with a first-row accsafe of
     * "0".
     */
    private String accsafestr = "";

    private String wpricestr = "";

    private String vpricestr = "";

    /**
     * @-joined freight per row. The sum of these segments is what setDuoPingMingData removes from
     * acctrans to get the first row's freight.
     */
    private String acctransstr = "";

    private String qtypricestr = "";

    /**
     * Sent by ToXML as held, but never split by setDuopinmings, and neither are the width and
     * height strings below. Row sizes come only from the guige segments, and only when isckg is 1.
     */
    private String singlelengthstr = "";//单件长/cm

    private String singlewiththstr = "";//单件宽/cm

    private String singlehighthstr = "";//单件高/cm

    private String singleweightstr = "";//单件重量/kg

    private String singleVolumnstr = "";//单件体积

    /**
     * @-joined specifications in row order. setDuopinmings copies each segment to the row's guige
     * and, when argConfig's isckg is 1, also splits it into the row's three sizes.
     */
    private String guigestr = "";//规格

    //付款方式
    private String accnow = "0";//现结运费

    private String accarrived = "0";//到付运费

    private String accback = "0";//回付运费

    private String accmonth = "0";//月结运费

    private String acchuokuankou = "0";//货款扣除

    private String accqita = "0";//其它费

    private String hkfactout = "";

    private String hkfactin = "0";

    //其它（按重量）
    private String accsaferate = "0";//保费基数

    private String acchuikou = "0";//回扣

    private String accfactduantu = "0";//短途转单运费

    private String accmujia = "0";//目的地接货价

    private String acccc = "0";//仓储费

    private String accbaoguan = "0";//报关费

    private String accfetch = "0";//提货费

    private String acczx = "0";//装卸费

    private String acczz = "0";//中转费

    private String accdaidian = "0";//代垫（手续费）

    private String sxf = "0";//手续费

    private String acctax = "0";//税金

    private String accsrjincang = "0";//进仓费（仓储费）

    private String accjincang = "0";//进仓

    //其它（按单据）
    private String accdeclare = "0";//报价

    /**
     * Reflection target like accdeclare, and sent by ToXML as accsafe. After the multi-product
     * methods run, the request carries the first row's share or the row sum rather than the value
     * first entered.
     */
    private String accsafe = "0";//保价

    private String accsend = "0";//送货上门

    private String accpackage = "0";//包装费

    private String acc = "0";//运费合计

    private String dfyifan = "0";//到付已返运费

    private String dfweifu = "0";//并仓单差价

    private String netBsite = "";//网点编号（对应web的编号）

    private String acchkchangenumber = "0";//代收款

    private String hkmodifyreason = "";//修改原因（代收款）

    /**
     * 代收
     */
    private String hkindate = "";//到货登单日期

    private String hkoutdate = "";//配货登单出货日期

    private String hkisback = "";//是否出货管理用

    private String hkisout = "";//是否出货管理用

    /**
     * Starts as the 公路快运 text, so ToXML sends that as transneed unless a caller replaces it.
     */
    private String transneed = "公路快运";//送货方式

    private String hkyifan = "0";//已返回金额

    private String remark = "";//备注

    private String chauffer = "";//到货司机（代收款用）

    private String chauffermb = "";//到货司机手机

    private String senddate = "";//送货时间

    private String arriveddate = "";//到货时间

    /**
     * 中转是否付款
     */
    private String acczzout = "";

    /**
     * 送货时间方式
     */
    private String accsendout = "";

    private String province = "";//收货省市县

    private String city = "";

    private String county = "";

    private String town = "";

    private String lng = "";//地址经纬度

    private String lat = "";

    /**
     * 临时用字段
     */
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

    private String outremotetel = "";//区域调单号

    private String zzyddate = "";

    private String zzdhaddr = "";

    private String acctotal = "";//应收合计

    private String shishou = "";//实收货款（代收款用）

    private String modifiedman = "";//修改人

    private String shippercompany = "";//寄货公司

    private String consigneecompany = "";//收货公司

    /**
     * "0" marks a single-product bill: setDuoPingMingData returns false at once, and
     * setDuopinmings skips rebuilding rows. Any other value, not only "1", turns multi-product
     * handling on. ToXML sends the value as held.
     */
    private String isdupproduct = "0";//是否多品名

    /**
     * ToXML does not read this field. The ismodify request parameter comes from ToXML's int
     * argument instead.
     */
    private String ismodify = "0";//修改调用此接口时该字段值为“1”，其他默认0

    private String billtype = "1";//原始单据类型；0，申报单据

    private String localremark = "";//本地备注，web无备注字段

    /**
     * Starts as 专线 and is sent as billsendtype unless a caller changes it.
     */
    private String billsendtype = "专线";//出货类型

    private String fapiaono = "";//发票号

    private String wprice = "0";//重量单价

    private String vprice = "0";//体积单价

    private String fetchvehicleno = "";//提货车牌

    private String fetchchauffer = "";//提货司机

    private String line = "";//线路

    private String bdqita = "0";//其他费用

    private String bdqitaremark = "";//其他费用备注

    /**
     * Four fields in one declaration, each starting at "0". ToXML sends each one under its own
     * name.
     */
    private String weight_c = "0", volumn_c = "0", accsend_c = "0", outacc_c = "0";//实际重量、实际体积、实际送货费、出货合计

    private String vehicleno = "";//车牌号

    private String fetchaddr = "";//提货地址 ,网点提货

    private String fetchtel = "";//提货电话 ,网点提货

    private String webaddress = "";//web网址

    private String webtel = "";//web电话

    private String currenttime = "";//当前日期，临时用

    private String blinecode = "";//开单网点提货路线

    private String elinecode = "";//目的地网点提货路线

    private String mlinecode = "";//中转网点提货路线

    private String webtitle = "";//单据抬头

    private String EncryptUnit = "";//加密的部门编号

    private String isShowTotal = "";

    private String printer = "";//打印人

    private String madeby = "";//开单员

    private String ydman = "";//运单调节人

    private String accerrorsite = "";//错分备注错分网点

    private String sendqty = "";//中转出货件数

    private String bsiteRatio = "0.00";//开单网点中转比例
    private String middlesiteRatio = "0.00";//中转网点中转比例
    private String esiteRatio = "0.00";//目的网点中转比例

    /**
     * Evaluated once per object when it is constructed, so it holds the creation time, not the
     * time ToXML runs. setModifydate is the only way to change it afterwards.
     */
    private String modifydate = com.qualaro.t9.utils.DateUtils2.now();//修改日期
    private String oper = "修改";//操作 默认为修改

    private String paytype = "";//支付方式回传，空值为无回传


    private String appcontent = "";
    private String appdate = "";

    //----开单统计-----
    private String acchksign = "";//结款金额
    private String acchkoutfact = "";
    private String hkouttype = "";
    private String outacc = "";//出货合计
    private String outacctype = "";
    private String sendmadeby = "";//送货员
    private String sendvehicleno = "";//送货车牌

    private String esitesenddate = "";//目的网点送货时间
    private String sendinoneflag = "";//是否同一天(送货，目的网点送货时间)
    private String sendtosite = "";//送货站点
    private String sendman = "";//收货人
    private String backdate = "";//回单时间
    private String backdatebsite = "";//回单签收时间（开单，回单）
    private String backremark = "";//退货备注
    private String fetchagent = "";//提货部门
    private String fetchagentcode = "";//提货部门编号

    //---网点返单---
    private String arrivedconditon = "";//返单情况
    private String signdate = "";
    private String backcustomer = "";//返单交给客户
    private String inonevehicleflag = "";//是否同一天(一票，应返回日期)
    private String teldate = "";
    private String backremarkone = "";//返单；开单网点、目的网点返单备注不同
    private String backremark3 = "";//返单
    private String hkpostdate = "";//返单，客户返回日期
    private String backesitesignman = "";//目的网点返单签收人
    private String backbsiteacceptman = "";//开单网点返单接收人
    private String backtocustomercreateby = "";//返单交给客户
    private String tosite = "";//发往网点


//-----出货统计（客户查件）----
    private String outaccnow = "";//现结
    private String accoperoutstate = "";//出货状态
    private String accoperoutbackstate = "";//交司机单据签收状态
    private String sendremark = "";//送货备注

    private String backdatebsite3 = "";//返单，
    private String dttosite = "";//待转货运发往网点

//----- 修改单！
    private String modifyremark = "";//修改备注（成功后修改时用）
    private String accerror = "";//差错
    private String accezx = "";//中转装卸搬运费
    private String accecc = "";//中转仓储费
    private String accadd = "";//追收运费
    private String accreduce = "";//返还运费
    private String accchangereason = "";//追收原因
    private String accredurereson = "";//返还原因

    private String sendmantel = "";//送货人电话

    private String isagent = "0";//是否代理，1 代理单 0 非代理单

    private String hxstate = "";//核销状态
    private String hkstate = "";//代收款状态
    private String acchuikoustate = "";//回扣按钮状态
    private String accdianfuzzstate = "";//差错按钮状态


    private String tydprintcount = "0";

    private String id = "";

    //单据信息参数
    private String down_unit = "";//下级公司部门编码

    private String outaccpackage = "";//待处理终期包装费
    private String outacczx = "";//待处理终期装卸费
    private String outacccc = "";//待处理终期仓储费

    private String up_coid = "";//上级公司会员编号
    private String up_tmscode = "";//上级公司物流码

    private String up_name = "";//上级快递公司名称

    private String down_name = "";//下级公司名称

    private String down_coid = "";//下级公司会员编号

    private String down_tmscode = "";//下级公司物流码

    private String createdate = "";

    private String jsdate = "";

    private String site = "";

    private String source = "";

    /**
     * Capitalised field, separate from province. ToXML sends only the lower-case province (as
     * sheng), city, county and town, so this field, Area and Street stay out of the request.
     */
    private String Province = "";//省

    /**
     * getArea and setArea work on this field. County, not this field, feeds ToXML's area key.
     */
    private String Area = "";//市


    private String Street = "";//区、县

    private String orderdate = "";

    private String consigneeaddr = "";//收货人地址

    private String shipaddr = "";//寄件人地址

    private String isdx = "";

    private String issave = "";

    private String issend = "";

    /**
     * setDuoPingMingPrinter does not write the numbered product fields. It writes only the
     * numbered fields of qty, acctrans, weight, volumn, accdeclare and accsafe, so this field and
     * the numbered packages, wprice, vprice, qtyprice and guige fields change only through their
     * setters.
     */
    private String product0 = "";

    private String product1 = "";

    private String product2 = "";

    private String product3 = "";

    private String product4 = "";

    private String product5 = "";

    /**
     * setDuoPingMingPrinter writes row i's qty into the field named "qty" + i, so this field holds
     * the first row. Suffixes stop at 5. A seventh row finds no field, the lookup throws, and that
     * row is neither stored nor counted in the qty sum.
     */
    private String qty0 = "";

    private String qty1 = "";

    private String qty2 = "";

    private String qty3 = "";

    private String qty4 = "";

    private String qty5 = "";

    private String packages0 = "";

    private String packages1 = "";

    private String packages2 = "";

    private String packages3 = "";

    private String packages4 = "";

    private String packages5 = "";

    /**
     * Row 0 weight from setDuoPingMingPrinter, kept as the row's text. An empty cell is stored as
     * "0" rather than left empty.
     */
    private String weight0 = "";

    private String weight1 = "";

    private String weight2 = "";

    private String weight3 = "";

    private String weight4 = "";

    private String weight5 = "";

    private String volumn0 = "";

    private String volumn1 = "";

    private String volumn2 = "";

    private String volumn3 = "";

    private String volumn4 = "";

    private String volumn5 = "";

    /**
     * setDuoPingMingPrinter stores a non-numeric declared value here unchanged. It leaves that
     * value out of the accdeclare sum, because the NumberFormatException is caught before the
     * addition while the store runs after it.
     */
    private String accdeclare0 = "";

    private String accdeclare1 = "";

    private String accdeclare2 = "";

    private String accdeclare3 = "";

    private String accdeclare4 = "";

    private String accdeclare5 = "";

    /**
     * Overwritten on every setDuoPingMingPrinter call that has at least one row. Numbered fields
     * past the list size keep their older values: a two-row call leaves accsafe2 to accsafe5 as
     * they were.
     */
    private String accsafe0 = "";

    private String accsafe1 = "";

    private String accsafe2 = "";

    private String accsafe3 = "";

    private String accsafe4 = "";

    private String accsafe5 = "";

    private String wprice0 = "";

    private String wprice1 = "";

    private String wprice2 = "";

    private String wprice3 = "";

    private String wprice4 = "";

    private String wprice5 = "";

    private String vprice0 = "";

    private String vprice1 = "";

    private String vprice2 = "";

    private String vprice3 = "";

    private String vprice4 = "";

    private String vprice5 = "";

    /**
     * Holds the first row's freight. The bill-level acctrans then gets either the row sum or this
     * row's raw value, chosen by the matching field's PType.
     */
    private String acctrans0 = "";

    private String acctrans1 = "";

    private String acctrans2 = "";

    private String acctrans3 = "";

    private String acctrans4 = "";

    private String acctrans5 = "";

    private String qtyprice0 = "";

    private String qtyprice1 = "";

    private String qtyprice2 = "";

    private String qtyprice3 = "";

    private String qtyprice4 = "";

    private String qtyprice5 = "";//价格

    private String guige0 = "";

    private String guige1 = "";

    private String guige2 = "";

    private String guige3 = "";

    private String guige4 = "";

    private String guige5 = "";


    //收货人目的地  开单网点
    private String bsheng = "";// 开单省

    private String bcity = "";// 开单市

    private String esheng = "";// 目的省

    private String ecity = "";// 目的市

    private String Location_number = "";

    /**
     * Starts as "0", and ToXML puts it into every request.
     */
    private String devicestate = "0";
    private String lsname = "";//临时展示名称
    private String unit_ds = "";
    private String sltype = "";//开单类型
    private String floor = "";//地址层级
    private String accps = "";//配送费
    private String accsl = "";//实力价
    private String accaz = "";//安装费
    private String suit = "";
    private String genre = "";
    private String citytel = "";
    /**
     * The setter keeps the caller's array itself and the getter returns that same array, so later
     * changes to the array show up here.
     */
    private byte[] signpic = null;
    private String signpicurl = "";
    private String tydid = "";
    private String accoutbz = "0";
    /**
     * For companies 65766 and 73788, ToXML sends this value under both the esitefc and accoutbz
     * keys. For other companies neither key is added.
     */
    private String esitefc = "0";


    /**
     * 获取单据运单请求对象
     *
     * @param ismodify 如果是0 就是开单 1 就是修改
     * @return
     */
    public ServiceRequest2 ToXML(int ismodify) {

        // Builds the request for the stored procedure named here. Every value goes in as the text
        // this object holds; this method does not format or check any numbers.
        ServiceRequest2 xml = new ServiceRequest2("USP_ADD_TYD_AUTO_APP_V3_3");
        xml.putParam("unit", this.unit);//部门编号
        xml.putParam("billno", this.billno);//运单号
        xml.putParam("billdate", this.billdate);//开单日期
        xml.putParam("bsite", this.bsite);//开单网点（运输网点）
        xml.putParam("esite", this.middlesite);//目的网点
        xml.putParam("middlesite", this.middlesite);//中转网点
        xml.putParam("okprocess", this.okprocess);//是否已走完流程（to成功）
        xml.putParam("backqty", this.backqty);//返单数（说明返几份单给客户）
        xml.putParam("shippercompany", this.shippercompany);//寄货商户名称（公司名称）
        xml.putParam("shipper", this.shipper);// 寄货人
        xml.putParam("shippertel", this.shippertel);//寄货人电话
        xml.putParam("shippermb", this.shippermb);// 寄货人电话
        xml.putParam("consigneecompany", this.consigneecompany);// 收货商户名称（公司名称）
        xml.putParam("consignee", this.consignee);// 收货人
        xml.putParam("consigneetel", this.consigneetel);//收货人电话
        xml.putParam("consigneemb", this.consigneemb);//收货人手机
        xml.putParam("product", this.product);//物品名称
        xml.putParam("qty", this.qty);//件数
        xml.putParam("packages", this.packages);//包装类型
        xml.putParam("weight", this.weight);//重量
        xml.putParam("volumn", this.volumn);//体积
        xml.putParam("acctrans", this.acctrans);//运费
        xml.putParam("accsafe", this.accsafe);//保价费
        xml.putParam("accsend", this.accsend);//送货上门
        xml.putParam("acczz", this.acczz);//中转费
        xml.putParam("accfetch", this.accfetch);//提货费
        xml.putParam("accdaishou", this.accdaishou);//返开费（代收）
        xml.putParam("accdaidian", this.accdaidian);//代垫费
        xml.putParam("accnow", this.accnow);
        xml.putParam("accarrived", this.accarrived);
        xml.putParam("accback", this.accback);
        xml.putParam("accmonth", this.accmonth);
        xml.putParam("acchuokuankou", this.acchuokuankou);
        xml.putParam("acchuikou", this.acchuikou);//回扣
        xml.putParam("acctype", acctype);//结算方式
        xml.putParam("isdupproduct", isdupproduct);//是否多品名
        xml.putParam("yewuyuan", yewuyuan);// 业务员
        xml.putParam("createby", createby);//开单员
        xml.putParam("state", state);
        xml.putParam("remark", remark);
        xml.putParam("transneed", transneed);//送货方式
        xml.putParam("webid", webid);//web号
        xml.putParam("accdeclare", accdeclare);//声明价值
        xml.putParam("accsaferate", accsaferate);//保价费率
        xml.putParam("address", address);//送货地址
        // Comes from the int argument, not the ismodify field, so ToXML(1) sends "1" even when the
        // field is "0".
        xml.putParam("ismodify", "" + ismodify);//修改调用此接口时该字段值为“1”，其他默认0
        xml.putParam("billtype", billtype);//原始单据类型；0，申报单据
        xml.putParam("localremark", localremark);//本地备注，web无备注字段
        xml.putParam("accpackage", accpackage);//包装费
        xml.putParam("accfactduantu", accfactduantu);//短途转单费（短途运费）
        xml.putParam("billsendtype", billsendtype);//出货类型(专线,短途)
        xml.putParam("sxf", sxf);//手续费
        xml.putParam("saddr", saddr);//寄货地址
        xml.putParam("fapiaono", fapiaono);//发票号
        xml.putParam("xfqiantiao", xfqiantiao);//签条字联
        xml.putParam("hkyifan", hkyifan);//已返回货款

        xml.putParam("dfyifan", dfyifan);//到付已返运费
        xml.putParam("wprice", wprice);//重量单价
        xml.putParam("vprice", vprice);//体积单价
        xml.putParam("fetchvehicleno", fetchvehicleno);//提货车牌号
        xml.putParam("fetchchauffer", fetchchauffer);//提货司机
        xml.putParam("acccc", acccc);//仓储费
        xml.putParam("acczx", acczx);//装卸费
        xml.putParam("line", line);
        xml.putParam("bdqita", bdqita);//其他费用
        xml.putParam("bdqitaremark", bdqitaremark);//其他费用备注

        xml.putParam("accbaoguan", accbaoguan);//报关费
        xml.putParam("acctax", acctax);
        xml.putParam("weight_c", weight_c);//实际重量
        xml.putParam("volumn_c", volumn_c);//实际体积
        xml.putParam("accsend_c", accsend_c);//实收送货费
        xml.putParam("outacc_c", outacc_c);//出货合计
        xml.putParam("bankcode", bankcode);//银行卡、支付宝、微信、网银（银行代码）
        xml.putParam("bankname", bankname);//开户名
        xml.putParam("bankman", bankman);//银行卡，微信，支付宝账号
        xml.putParam("vipno", vipno);//大客户查件

        xml.putParam("shipperId", shipperId);//会员id

        // Request keys differ from field names in this block: province is sent as sheng and county
        // as area.
        xml.putParam("sheng", province);//收货省
        xml.putParam("city", city);//收货市
        xml.putParam("area", county);//收货县
        xml.putParam("town", town);//收货镇

        xml.putParam("lng", lng);
        xml.putParam("lat", lat);

        xml.putParam("accjincang", accjincang);//进仓费
        xml.putParam("isagent", isagent);//是否代理单
        xml.putParam("dfweifu", dfweifu);
        xml.putParam("qtyprice", qtyprice);//件单价
        // The @-joined row strings are sent as held. Nothing here rebuilds them from the
        // duopinmings list, so edits made to row objects do not reach the request unless a caller
        // also rewrites these fields.
        xml.putParam("productstr", productstr);//多品名时的产品名称
        xml.putParam("packagestr", packagestr);
        xml.putParam("qtystr", qtystr);
        xml.putParam("weightstr", weightstr);
        xml.putParam("volumnstr", volumnstr);
        xml.putParam("accdeclarestr", accdeclarestr);
        xml.putParam("accsafestr", accsafestr);
        xml.putParam("wpricestr", wpricestr);
        xml.putParam("vpricestr", vpricestr);
        xml.putParam("acctransstr", acctransstr);
        xml.putParam("qtypricestr", qtypricestr);
        xml.putParam("guigestr", guigestr);

        xml.putParam("singlelengthstr", singlelengthstr);//单件长/cm
        xml.putParam("singlewiththstr", singlewiththstr);//单件宽/cm
        xml.putParam("singlehighthstr", singlehighthstr);//单件高/cm
        xml.putParam("singleweightstr", singleweightstr);//单件重量/kg
        xml.putParam("singleVolumnstr", singleVolumnstr);//单件体积

        xml.putParam("guige", guige);//规格
        xml.putParam("shipperno", shipperno);

        xml.putParam("singlelength", singlelength);//单件长/cm
        xml.putParam("singlewithth", singlewithth);//单件宽/cm
        xml.putParam("singlehighth", singlehighth);//单件高/cm
        xml.putParam("singleweight", singleweight);//单件重量/kg
        xml.putParam("singleVolumn", singleVolumn);//单件体积
        xml.putParam("consigneeidno", consigneeidno);
        xml.putParam("orderno", this.orderno);
        xml.putParam("paytype", paytype);//支付方式回传

        xml.putParam("devicestate", devicestate);
        // The return value of getInstance is dropped, and companyId is read as a static field.
        // Only company "65657" gets the ewebid parameter.
        AppSettings.getInstance();
        if (AppSettings.companyId.equals("65657")) {
            xml.putParam("ewebid", ewebid);
        }

        // Chooses what to send for remainqty. With state "1" and any other customer, the field
        // goes out as held. With state "2", or for customer ID "62671" whatever the state, "0" is
        // sent.
        if (!this.getState().equals("2") && !AppSettings.getInstance().getCurrentUser().getCustomId().equals("62671")) {
            xml.putParam("remainqty", remainqty);//件数
        } else {
            xml.putParam("remainqty", "0");
        }

        AppSettings.getInstance();
        // Both company IDs get identical parameters, and both keys carry esitefc.
        if (AppSettings.companyId.equals("65766")) {
            xml.putParam("accoutbz", this.esitefc);
            xml.putParam("esitefc", this.esitefc);
        } else {
            AppSettings.getInstance();
            if (AppSettings.companyId.equals("73788")) {
                xml.putParam("accoutbz", this.esitefc);
                xml.putParam("esitefc", this.esitefc);
            }
        }

        // Extra fields for the BS edition only. The billnonum step inside may fail without
        // affecting the rest of the request.
        if (MenuManager.edition == InputMode.BS) {
            xml.putParam("acchuikou_xf", acchuikou_xf);
            xml.putParam("acchuikou_qf", acchuikou_qf);
            xml.putParam("acczz_xf", acczz_xf);
            xml.putParam("acczz_qf", acczz_qf);
            try {
                // Only billnostyle 2, 3 and 4 get billnonum. Any exception here, from reading the
                // config or from the split, is swallowed, so the request is still returned, just
                // without billnonum.
                int num = AppSettings.getInstance().argConfig.getBillnostyle();
                if (num == 2 || num == 3 || num == 4) {
                    // Takes the second '-'-separated segment: "K-0451" gives "0451" and "K-04-51"
                    // gives "04". "0451" has no index 1, so the catch below drops billnonum.
                    xml.putParam("billnonum", this.getBillno().split("-")[1]);//临时单号
                }

            } catch (Exception ex) {
            }
        }

        if (!devicestate.equals("0")) {
            xml.putParam("devicestate", devicestate);
        }

        // autohx "1" is added only when argConfig's checkInBusiness is "1" and the current user
        // holds permission app_5801. Otherwise the key is left out entirely rather than sent as
        // "0".
        if (AppSettings.getInstance().argConfig.getCheckInBusiness().equals("1") &&
                AppSettings.getInstance().hasPermission("app_5801")
                ) {
            xml.putParam("autohx", "1");//自动网点核销
        }


        // Nothing is sent here; the built request is returned as is.
        return xml;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLocation_number() {
        return Location_number;
    }

    public void setLocation_number(String location_number) {
        Location_number = location_number;
    }


    /**
     * 多品名
     */
    private List<DuoPinMing> duopinmings = new ArrayList<>();//多品名

    /**
     * Returns DuoPinMing's own declared fields that carry a DbColumn whose DBName is one of six
     * numeric names. getDeclaredFields gives no fixed order and no inherited fields, so callers
     * index their totals by this list's positions, as both multi-product methods do within one
     * call.
     */
    private ArrayList<Field> getduopinmingField(DuoPinMing duoPinMing) {
        Class clazz = duoPinMing.getClass();
        ArrayList<Field> suitField = new ArrayList<>();
        Field[] search = clazz.getDeclaredFields();
        // Only these six DBNames are summed per row. A new numeric column needs an entry here, a
        // same-named field on TYDModify, and numbered 0 to 5 fields for the printer method.
        String[] dbnamearray = new String[]{"qty", "acctrans", "weight", "volumn", "accdeclare", "accsafe"};
        for (final Field field : search) {
            // Fields without DbColumn are ignored even when their Java names match, because the
            // match is made on DBName, not on the field name.
            if (field.isAnnotationPresent(DbColumn.class)) {
                DbColumn dbColumn = field.getAnnotation(DbColumn.class);
                for (String s : dbnamearray) {
                    if (s.equals(dbColumn.DBName())) {
                        suitField.add(field);
                        break;
                    }
                }
            }
        }
        return suitField;
    }


    /**
     * 多品名修改的时候使用
     * true：成功
     * false：失败
     */
    public boolean setDuoPingMingData() {
        // Returns false without changing anything for a single-product bill or an empty or null
        // row list, so false means no first row was added.
        if (isdupproduct.equals("0")) {
            return false;
        } else if (duopinmings == null || duopinmings.size() == 0) {
            return false;
        }
        // Formats the remainders without trailing zeros and to at most four decimals, rounding
        // half-even: 3.0 becomes "3", 2.5 stays "2.5" and 1.23456 becomes "1.2346".
        DecimalFormat df = new DecimalFormat("#.####");

        // The generated first row takes the bill's text fields now. Its six numeric fields are
        // filled at the end from the remainders.
        DuoPinMing duoPinMing = new DuoPinMing();
        // Only this generated row gets setChoice(true) here. Rows built by setDuopinmings are not
        // passed through setChoice.
        duoPinMing.setChoice(true);
        duoPinMing.setProduct(this.getProduct());
        duoPinMing.setPackages(this.getPackages());
        duoPinMing.setVprice(this.getVprice());
        duoPinMing.setWprice(this.getWprice());
        duoPinMing.setQtyprice(this.getQtyprice());
        duoPinMing.setGuige(this.getGuige());

        // Starts each total from the bill's own field of the same name. A missing field, a null
        // value or non-numeric text is logged and leaves that total at 0.
        ArrayList<Field> suitField = getduopinmingField(duoPinMing);
        double[] duopinmingdoubletotal = new double[suitField.size()];
        for (int i = 0; i < suitField.size(); i++) {
            Field field = suitField.get(i);
            field.setAccessible(true);
            DbColumn dbColumn = field.getAnnotation(DbColumn.class);
            try {
                // getDeclaredField throws NoSuchFieldException for an unknown name. That lands in
                // the catch below, which logs the DBName.
                Field sf = TYDModify.class.getDeclaredField(dbColumn.DBName());
                if (sf != null) {
                    sf.setAccessible(true);
                    String value = sf.get(this).toString();
                    // Empty text counts as 0: qty "" with rows of 3 and 4 ends as "-7".
                    duopinmingdoubletotal[i] = TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
                }
            } catch (Exception e) {
                AppLog.debug("快找多品名赋值出错", dbColumn.DBName());
            }
        }


        // Subtracts every existing row from the totals. At this point the list does not yet
        // contain the generated row.
        for (int i = 0; i < duopinmings.size(); i++) {
            DuoPinMing duoPinMing1 = duopinmings.get(i);
            for (int p = 0; p < suitField.size(); p++) {
                Field field = suitField.get(p);
                field.setAccessible(true);
                try {
                    String value = field.get(duoPinMing1).toString();
                    try {
                        // A non-numeric row value is skipped without logging, so it neither lowers
                        // the total nor stops the other fields.
                        duopinmingdoubletotal[p] -= (TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value));
                    } catch (NumberFormatException e) {
                    }
                } catch (Exception e) {
                    AppLog.debug("快找多品名赋值出错", field.getName() + i);
                }
            }
        }
        // Inserted only after the subtraction, so the new row is not counted against itself. Each
        // call inserts another row: qty 10 with rows 3 and 4 becomes 3 after one call, and -7
        // after a second call on the same list.
        duopinmings.add(0, duoPinMing);
        for (int i = 0; i < suitField.size(); i++) {
            // No setAccessible call is made on the row field here, because the first loop already
            // made these same Field objects accessible.
            Field field = suitField.get(i);
            DbColumn dbColumn = field.getAnnotation(DbColumn.class);
            try {
                Field sf = TYDModify.class.getDeclaredField(dbColumn.DBName());
                if (sf != null) {
                    field.set(duoPinMing, df.format(duopinmingdoubletotal[i]));
                    sf.setAccessible(true);
                    // Writes the remainder both into the first row and back onto the bill. From
                    // here on, the bill's six totals hold the first row's share, not the whole
                    // bill.
                    sf.set(this, df.format(duopinmingdoubletotal[i]));
                }
            } catch (Exception e) {
                AppLog.debug("快找多品名赋值出错", dbColumn.DBName());
            }
        }
        // Returns true even if some fields only produced log entries, so true means a row was
        // inserted, not that every value was read.
        return true;
    }


    /**
     * Copies up to six rows into the numbered fields and rebuilds the bill-level values from them.
     * Returns false only for a null or empty list.
     */
    public boolean setDuoPingMingPrinter(ArrayList<DuoPinMing> products) {
        if (products == null || products.size() == 0) {
            return false;
        }
        // The field list is taken from the first row's class, so every row is read through those
        // same Field objects.
        ArrayList<Field> suitField = getduopinmingField(products.get(0));
        double[] duopinmingdoubletotal = new double[suitField.size()];
        for (int i = 0; i < products.size(); i++) {
            DuoPinMing D = products.get(i);
            for (int j = 0; j < suitField.size(); j++) {
                Field field = suitField.get(j);
                field.setAccessible(true);
                DbColumn dbColumn = field.getAnnotation(DbColumn.class);
                try {
                    // This local String shadows the duopinmings list field inside the try block.
                    // It holds one cell's text, and a null cell throws here and is logged.
                    String duopinmings = field.get(D).toString();
                    // Looks up the numbered field, for example "weight" + 2 gives weight2. For
                    // index 6 and above no such field exists, so that row's cells are logged and
                    // left out of the sums as well.
                    Field sf = TYDModify.class.getDeclaredField(dbColumn.DBName() + i);
                    if (sf != null) {
                        sf.setAccessible(true);
                        // An empty cell is treated as "0", both for the sum and for the value
                        // stored in the numbered field.
                        duopinmings = TextUtils.isEmpty(duopinmings) ? "0" : duopinmings;
                        try {
                            duopinmingdoubletotal[j] += Double.parseDouble(duopinmings);
                        } catch (NumberFormatException e) {

                        }
                        // Stored after the parse attempt, so non-numeric text still lands in the
                        // numbered field even though it was left out of the sum.
                        sf.set(this, duopinmings);
                    }
                } catch (Exception e) {
                    AppLog.debug("快找多品名赋值出错", dbColumn.DBName() + i);
                }
            }
        }
        // The first row supplies the raw values and the text fields written back below.
        DuoPinMing D = products.get(0);
        // Reuses the same Field list, so index j still lines up with the totals gathered in the
        // first pass.
        for (int j = 0; j < suitField.size(); j++) {
            Field field = suitField.get(j);
            field.setAccessible(true);
            DbColumn dbColumn = field.getAnnotation(DbColumn.class);
            try {
                Field sf = TYDModify.class.getDeclaredField(dbColumn.DBName());
                if (sf != null) {
                    //计算同一个项目的总合
                    sf.setAccessible(true);
                    // PType 1 or 2 writes the sum as Double text; any other PType writes the first
                    // row's raw value, which is "" for an empty cell even though "0" went into the
                    // numbered field. The sum is not formatted: rows "3" and "4" give "7.0", and
                    // weights "0.1" and "0.2" give "0.30000000000000004".
                    sf.set(this, (dbColumn.PType() != 1 && dbColumn.PType() != 2) ? field.get(D).toString() : duopinmingdoubletotal[j] + "");
                }
            } catch (Exception e) {
                AppLog.debug("快找多品名赋值出错", dbColumn.DBName());
            }
        }

        // The first row's text fields replace the bill's after the numeric ones, so product,
        // packages, prices and guige describe that row only.
        setPackages(D.getPackages());
        setProduct(D.getProduct());
        setVprice(D.getVprice());
        setWprice(D.getWprice());
        setQtyprice(D.getQtyprice());
        setGuige(D.getGuige());


        return true;
    }

    /**
     * Either stores the given list as it is (printer mode), or, for a multi-product bill, replaces
     * the list with rows rebuilt from the @-joined *str fields. Both paths end by calling
     * setDuoPingMingData, which prepends the generated row.
     */
    public void setDuopinmings(List<DuoPinMing> duopinmingsmodify, boolean isDuoPinMingPrinter) {
        if (isDuoPinMingPrinter) {
            // Keeps the caller's list object, so the row that setDuoPingMingData inserts at index
            // 0 also appears in the caller's list.
            this.duopinmings = duopinmingsmodify;
        } else {
            // Outside printer mode the duopinmingsmodify argument is never used. For a
            // single-product bill nothing changes here, and the final call returns false.
            if (!isdupproduct.equals("0")) {
                ArrayList<String> products = new ArrayList<>();
                ArrayList<String> qtys = new ArrayList<>();
                ArrayList<String> packagess = new ArrayList<>();
                ArrayList<String> acctranss = new ArrayList<>();
                ArrayList<String> weights = new ArrayList<>();
                ArrayList<String> volumns = new ArrayList<>();
                ArrayList<String> accdeclares = new ArrayList<>();
                ArrayList<String> accsafes = new ArrayList<>();
                ArrayList<String> vprices = new ArrayList<>();
                ArrayList<String> wprices = new ArrayList<>();
                ArrayList<String> qtyprices = new ArrayList<>();
                ArrayList<String> guiges = new ArrayList<>();
                ArrayList<String> singlevolumns = new ArrayList<>();
                ArrayList<String> singleweights = new ArrayList<>();
                // An empty productstr splits into one empty segment. A multi-product bill with no
                // product text therefore still gets one row with an empty name, and every other
                // split string then needs at least one segment too.
                String[] productss = productstr.split("@");
                for (String aProductss : productss) {
                    products.add(aProductss);
                }
                String[] qtyss = qtystr.split("@");
                for (String qtyss1 : qtyss) {
                    qtys.add(qtyss1);
                }
                String[] packagesss = packagestr.split("@");
                for (String packagesss1 : packagesss) {
                    packagess.add(packagesss1);
                }
                String[] acctranssss = acctransstr.split("@");
                for (String acctranssss1 : acctranssss) {
                    acctranss.add(acctranssss1);
                }
                String[] weightss = weightstr.split("@");
                for (String weightss1 : weightss) {
                    weights.add(weightss1);
                }
                String[] volumnss = volumnstr.split("@");
                for (String volumnss1 : volumnss) {
                    volumns.add(volumnss1);
                }
                String[] accdeclaress = accdeclarestr.split("@");
                for (String accdeclaress1 : accdeclaress) {
                    accdeclares.add(accdeclaress1);
                }
                String[] accsafess = accsafestr.split("@");
                for (String accsafess1 : accsafess) {
                    accsafes.add(accsafess1);
                }
                String[] vpricess = vpricestr.split("@");
                for (String vpricess1 : vpricess) {
                    vprices.add(vpricess1);
                }
                String[] wpricess = wpricestr.split("@");
                for (String wpricess1 : wpricess) {
                    wprices.add(wpricess1);
                }
                String[] qtypricess = qtypricestr.split("@");
                for (String qtypricess1 : qtypricess) {
                    qtyprices.add(qtypricess1);
                }
                String[] guigess = guigestr.split("@");
                for (String guigess1 : guigess) {
                    guiges.add(guigess1);
                }
                String[] singleVolumnstrs = singleVolumnstr.split("@");
                for (String singleVolumnstrs1 : singleVolumnstrs) {
                    singlevolumns.add(singleVolumnstrs1);
                }
                String[] singleweightstrs = singleweightstr.split("@");
                for (String singleweightstrs1 : singleweightstrs) {
                    singleweights.add(singleweightstrs1);
                }
                // Replaces any earlier list, so rows held before this call are discarded.
                duopinmings = new ArrayList<>();
                // The number of rows comes from productstr alone. Every other *str field, except
                // the single-volume and single-weight ones, needs at least as many segments.
                // Otherwise get(i) throws IndexOutOfBoundsException, which
                // is not caught here. Example: productstr "A@B" with qtystr "3@" fails on the
                // second row, because split leaves only ["3"]. Missing single-volume and
                // single-weight segments are left empty.
                for (int i = 0; i < products.size(); i++) {
                    DuoPinMing D = new DuoPinMing();
                    D.setProduct(products.get(i));
                    D.setQty(qtys.get(i));
                    D.setPackages(packagess.get(i));
                    D.setAcctrans(acctranss.get(i));
                    D.setWeight(weights.get(i));
                    D.setVolumn(volumns.get(i));
                    D.setAccdeclare(accdeclares.get(i));
                    D.setAccsafe(accsafes.get(i));
                    D.setVprice(vprices.get(i));
                    D.setWprice(wprices.get(i));
                    D.setQtyprice(qtyprices.get(i));
                    D.setGuige(guiges.get(i));
                    D.setSingleVolumn(i < singlevolumns.size() ? singlevolumns.get(i) : "");
                    D.setSingleweight(i < singleweights.size() ? singleweights.get(i) : "");
                    // isckg is read again for every row. The split takes a regex, which is why '*'
                    // is escaped. "30*20*10" sets width 30, height 20 and length 10; "30*20" sets
                    // none of them.
                    if (AppSettings.getInstance().argConfig.getIsckg() == 1) {
                        String[] guigeSize = guiges.get(i).split("\\*");
                        if (guigeSize.length == 3) {
                            D.setSinglewithth(guigeSize[0]);
                            D.setSinglehighth(guigeSize[1]);
                            D.setSinglelength(guigeSize[2]);
                        }
                    }
                    duopinmings.add(D);
                }
            }
        }
        // Runs in both modes, and its boolean result is ignored here.
        setDuoPingMingData();
    }


    /**
     * Returns the live list, not a copy. Once setDuoPingMingData has run, index 0 is the generated
     * row.
     */
    public List<DuoPinMing> getDuopinmings() {
        return duopinmings;
    }

    public TYDModify() {
        super();
        // Sets the inherited TableName field to "kaiDanLX" for every new instance.
        this.TableName = "kaiDanLX";
    }


    /**
     * Uses unit as the filter value, so filtering follows this bill's unit field.
     */
    @Override
    public String getfilterStr() {
        return unit;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        // The hyphen layout of the value decides whether ToXML can derive billnonum in the BS
        // edition.
        this.billno = billno;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getBsite() {
        return bsite;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public String getEsite() {
        return esite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public String getOkprocess() {
        return okprocess;
    }

    public void setOkprocess(String okprocess) {
        this.okprocess = okprocess;
    }

    public String getBackqty() {
        return backqty;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }


    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public String getShippertel() {
        return shippertel;
    }

    public void setShippertel(String shippertel) {
        this.shippertel = shippertel;
    }

    public String getShippermb() {
        return shippermb;
    }

    public void setShippermb(String shippermb) {
        this.shippermb = shippermb;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    public void setConsigneetel(String consigneetel) {
        this.consigneetel = consigneetel;
    }

    public String getConsigneemb() {
        return consigneemb;
    }

    public void setConsigneemb(String consigneemb) {
        this.consigneemb = consigneemb;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        // setDuoPingMingData copies this into the generated first row. setDuoPingMingPrinter later
        // calls this setter with the first row's product, replacing whatever was set.
        this.product = product;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getWebid() {
        return webid;
    }

    public void setWebid(String webid) {
        this.webid = webid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKxbilldate() {
        return kxbilldate;
    }

    public void setKxbilldate(String kxbilldate) {
        this.kxbilldate = kxbilldate;
    }

    public String getKxcreateby() {
        return kxcreateby;
    }

    public void setKxcreateby(String kxcreateby) {
        this.kxcreateby = kxcreateby;
    }

    public String getXmtype() {
        return xmtype;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        // Passing null here makes a later ToXML call throw, because ToXML calls equals on the
        // state. "2" makes ToXML send remainqty as "0".
        this.state = state;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getSaddr() {
        return saddr;
    }

    public void setSaddr(String saddr) {
        this.saddr = saddr;
    }


    public String getBankman() {
        return bankman;
    }

    public void setBankman(String bankman) {
        this.bankman = bankman;
    }


    public String getYewuyuan() {
        return yewuyuan;
    }

    public void setYewuyuan(String yewuyuan) {
        this.yewuyuan = yewuyuan;
    }


    public String getEwebid() {
        return ewebid;
    }

    public void setEwebid(String ewebid) {
        this.ewebid = ewebid;
    }


    public String getAccnow() {
        return accnow;
    }

    public void setAccnow(String accnow) {
        this.accnow = accnow;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public String getAccmonth() {
        return accmonth;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public String getAcchuokuankou() {
        return acchuokuankou;
    }

    public void setAcchuokuankou(String acchuokuankou) {
        this.acchuokuankou = acchuokuankou;
    }


    public String getHkfactin() {
        return hkfactin;
    }

    public void setHkfactin(String hkfactin) {
        this.hkfactin = hkfactin;
    }

    public String getHkfactout() {
        return hkfactout;
    }

    public void setHkfactout(String hkfactout) {
        this.hkfactout = hkfactout;
    }


    public String getAccqita() {
        return accqita;
    }

    public void setAccqita(String accqita) {
        this.accqita = accqita;
    }


    public String getAccfactduantu() {
        return accfactduantu;
    }

    public void setAccfactduantu(String accfactduantu) {
        this.accfactduantu = accfactduantu;
    }


    public String getAccbaoguan() {
        return accbaoguan;
    }

    public void setAccbaoguan(String accbaoguan) {
        this.accbaoguan = accbaoguan;
    }

    public String getAccfetch() {
        return accfetch;
    }

    public void setAccfetch(String accfetch) {
        this.accfetch = accfetch;
    }

    public String getAcczx() {
        return acczx;
    }

    public void setAcczx(String acczx) {
        this.acczx = acczx;
    }


    public String getAcchuikou() {
        return acchuikou;
    }

    public void setAcchuikou(String acchuikou) {
        this.acchuikou = acchuikou;
    }

    public String getAccsaferate() {
        return accsaferate;
    }

    public void setAccsaferate(String accsaferate) {
        this.accsaferate = accsaferate;
    }


    public String getAccdaidian() {
        return accdaidian;
    }

    public void setAccdaidian(String accdaidian) {
        this.accdaidian = accdaidian;
    }


    public String getAccjincang() {
        return accjincang;
    }

    public void setAccjincang(String accjincang) {
        this.accjincang = accjincang;
    }


    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getAccsite() {
        return accsite;
    }

    public void setAccsite(String accsite) {
        this.accsite = accsite;
    }

    public String getOutaccpackage() {
        return outaccpackage;
    }

    public void setOutaccpackage(String outaccpackage) {
        this.outaccpackage = outaccpackage;
    }

    public String getOutacczx() {
        return outacczx;
    }

    public void setOutacczx(String outacczx) {
        this.outacczx = outacczx;
    }

    public String getOutacccc() {
        return outacccc;
    }

    public void setOutacccc(String outacccc) {
        this.outacccc = outacccc;
    }

    public String getAccsend() {
        return accsend;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public String getDfyifan() {
        return dfyifan;
    }

    public void setDfyifan(String dfyifan) {
        this.dfyifan = dfyifan;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getXfqiantiao() {
        return xfqiantiao;
    }

    public void setXfqiantiao(String xfqiantiao) {
        this.xfqiantiao = xfqiantiao;
    }

    public String getHkindate() {
        return hkindate;
    }

    public void setHkindate(String hkindate) {
        this.hkindate = hkindate;
    }

    public String getNetBsite() {
        return netBsite;
    }

    public void setNetBsite(String netBsite) {
        this.netBsite = netBsite;
    }

    public String getAcchkchangenumber() {
        return acchkchangenumber;
    }

    public void setAcchkchangenumber(String acchkchangenumber) {
        this.acchkchangenumber = acchkchangenumber;
    }

    public String getHkmodifyreason() {
        return hkmodifyreason;
    }

    public void setHkmodifyreason(String hkmodifyreason) {
        this.hkmodifyreason = hkmodifyreason;
    }

    public String getHkoutdate() {
        return hkoutdate;
    }

    public void setHkoutdate(String hkoutdate) {
        this.hkoutdate = hkoutdate;
    }

    public String getHkisback() {
        return hkisback;
    }

    public void setHkisback(String hkisback) {
        this.hkisback = hkisback;
    }

    public String getHkisout() {
        return hkisout;
    }

    public void setHkisout(String hkisout) {
        this.hkisout = hkisout;
    }

    public String getTransneed() {
        return transneed;
    }

    public void setTransneed(String transneed) {
        this.transneed = transneed;
    }

    public String getHkyifan() {
        return hkyifan;
    }

    public void setHkyifan(String hkyifan) {
        this.hkyifan = hkyifan;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChauffer() {
        return chauffer;
    }

    public void setChauffer(String chauffer) {
        this.chauffer = chauffer;
    }

    public String getChauffermb() {
        return chauffermb;
    }

    public void setChauffermb(String chauffermb) {
        this.chauffermb = chauffermb;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getArriveddate() {
        return arriveddate;
    }

    public void setArriveddate(String arriveddate) {
        this.arriveddate = arriveddate;
    }

    public String getAcczzout() {
        return acczzout;
    }

    public void setAcczzout(String acczzout) {
        this.acczzout = acczzout;
    }

    public String getAccsendout() {
        return accsendout;
    }

    public void setAccsendout(String accsendout) {
        this.accsendout = accsendout;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }


    public String getShishou() {
        return shishou;
    }

    public void setShishou(String shishou) {
        this.shishou = shishou;
    }

    public String getModifiedman() {
        return modifiedman;
    }

    public void setModifiedman(String modifiedman) {
        this.modifiedman = modifiedman;
    }


    public String getBacktocustomercreateby() {
        return backtocustomercreateby;
    }

    public void setBacktocustomercreateby(String backtocustomercreateby) {
        this.backtocustomercreateby = backtocustomercreateby;
    }

    public String getShippercompany() {
        return shippercompany;
    }

    public void setShippercompany(String shippercompany) {
        this.shippercompany = shippercompany;
    }

    public String getConsigneecompany() {
        return consigneecompany;
    }

    public void setConsigneecompany(String consigneecompany) {
        this.consigneecompany = consigneecompany;
    }

    public String getIsdupproduct() {
        return isdupproduct;
    }

    public void setIsdupproduct(String isdupproduct) {
        // Set this before setDuopinmings: with "0" the rows are not rebuilt and setDuoPingMingData
        // returns false.
        this.isdupproduct = isdupproduct;
    }

    public String getIsmodify() {
        return ismodify;
    }

    public void setIsmodify(String ismodify) {
        // Changes only this field. ToXML's ismodify parameter still comes from its argument.
        this.ismodify = ismodify;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getLocalremark() {
        return localremark;
    }

    public void setLocalremark(String localremark) {
        this.localremark = localremark;
    }

    public String getBillsendtype() {
        return billsendtype;
    }

    public String getConsigneeidno() {
        return consigneeidno;
    }

    public void setConsigneeidno(String consigneeidno) {
        this.consigneeidno = consigneeidno;
    }

    public void setBillsendtype(String billsendtype) {
        this.billsendtype = billsendtype;
    }

    public String getSxf() {
        return sxf;
    }

    public void setSxf(String sxf) {
        this.sxf = sxf;
    }

    public String getFapiaono() {
        return fapiaono;
    }

    public void setFapiaono(String fapiaono) {
        this.fapiaono = fapiaono;
    }

    public String getDfweifu() {
        return dfweifu;
    }

    public void setDfweifu(String dfweifu) {
        this.dfweifu = dfweifu;
    }

    public String getWprice() {
        return wprice;
    }

    public void setWprice(String wprice) {
        // setDuoPingMingPrinter overwrites this with the first row's weight price, and
        // setDuoPingMingData copies it into the generated row.
        this.wprice = wprice;
    }

    public String getVprice() {
        return vprice;
    }

    public void setVprice(String vprice) {
        this.vprice = vprice;
    }

    public String getFetchvehicleno() {
        return fetchvehicleno;
    }

    public void setFetchvehicleno(String fetchvehicleno) {
        this.fetchvehicleno = fetchvehicleno;
    }

    public String getFetchchauffer() {
        return fetchchauffer;
    }

    public void setFetchchauffer(String fetchchauffer) {
        this.fetchchauffer = fetchchauffer;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }


    public String getBdqita() {
        return bdqita;
    }

    public void setBdqita(String bdqita) {
        this.bdqita = bdqita;
    }

    public String getBdqitaremark() {
        return bdqitaremark;
    }

    public void setBdqitaremark(String bdqitaremark) {
        this.bdqitaremark = bdqitaremark;
    }

    public String getAcctax() {
        return acctax;
    }

    public void setAcctax(String acctax) {
        this.acctax = acctax;
    }

    public String getWeight_c() {
        return weight_c;
    }

    public void setWeight_c(String weight_c) {
        this.weight_c = weight_c;
    }

    public String getVolumn_c() {
        return volumn_c;
    }

    public void setVolumn_c(String volumn_c) {
        this.volumn_c = volumn_c;
    }

    public String getAccsend_c() {
        return accsend_c;
    }

    public void setAccsend_c(String accsend_c) {
        this.accsend_c = accsend_c;
    }

    public String getOutacc_c() {
        return outacc_c;
    }

    public void setOutacc_c(String outacc_c) {
        this.outacc_c = outacc_c;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getFetchaddr() {
        return fetchaddr;
    }

    public void setFetchaddr(String fetchaddr) {
        this.fetchaddr = fetchaddr;
    }

    public String getFetchtel() {
        return fetchtel;
    }

    public void setFetchtel(String fetchtel) {
        this.fetchtel = fetchtel;
    }

    public String getConsigneeaddr() {
        return consigneeaddr;
    }

    public void setConsigneeaddr(String consigneeaddr) {
        this.consigneeaddr = consigneeaddr;
    }

    public String getWebaddress() {
        return webaddress;
    }

    public void setWebaddress(String webaddress) {
        this.webaddress = webaddress;
    }

    public String getWebtel() {
        return webtel;
    }

    public void setWebtel(String webtel) {
        this.webtel = webtel;
    }

    public String getAccaz() {
        return accaz;
    }

    public void setAccaz(String accaz) {
        this.accaz = accaz;
    }


    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getBlinecode() {
        return blinecode;
    }

    public void setBlinecode(String blinecode) {
        this.blinecode = blinecode;
    }

    public String getElinecode() {
        return elinecode;
    }

    public void setElinecode(String elinecode) {
        this.elinecode = elinecode;
    }

    public String getMlinecode() {
        return mlinecode;
    }

    public void setMlinecode(String mlinecode) {
        this.mlinecode = mlinecode;
    }

    public String getDevicestate() {
        return devicestate;
    }

    public void setDevicestate(String devicestate) {
        this.devicestate = devicestate;
    }

    public String getWebtitle() {
        return webtitle;
    }

    public void setWebtitle(String webtitle) {
        this.webtitle = webtitle;
    }

    public String getEncryptUnit() {
        return EncryptUnit;
    }

    public void setEncryptUnit(String encryptUnit) {
        EncryptUnit = encryptUnit;
    }


    public String getIsShowTotal() {
        return isShowTotal;
    }

    public void setIsShowTotal(String isShowTotal) {
        this.isShowTotal = isShowTotal;
    }

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public String getMadeby() {
        return madeby;
    }

    public void setMadeby(String madeby) {
        this.madeby = madeby;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getYdman() {
        return ydman;
    }

    public void setYdman(String ydman) {
        this.ydman = ydman;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        // Double.parseDouble must accept the value for the multi-product subtraction to use it. ""
        // counts as 0, and other non-numeric text makes setDuoPingMingData start the qty total
        // from 0.
        this.qty = qty;
    }

    public String getAccerrorsite() {
        return accerrorsite;
    }

    public void setAccerrorsite(String accerrorsite) {
        this.accerrorsite = accerrorsite;
    }


    public String getSendqty() {
        return sendqty;
    }

    public void setSendqty(String sendqty) {
        this.sendqty = sendqty;
    }


    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }


    public String getBsiteRatio() {
        return bsiteRatio;
    }

    public void setBsiteRatio(String bsiteRatio) {
        this.bsiteRatio = bsiteRatio;
    }


    public String getMiddlesiteRatio() {
        return middlesiteRatio;
    }

    public void setMiddlesiteRatio(String middlesiteRatio) {
        this.middlesiteRatio = middlesiteRatio;
    }


    public String getEsiteRatio() {
        return esiteRatio;
    }

    public void setEsiteRatio(String esiteRatio) {
        this.esiteRatio = esiteRatio;
    }


    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        // The only way to move modifydate past the time this object was constructed.
        this.modifydate = modifydate;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getBsheng() {
        return bsheng;
    }

    public void setBsheng(String bsheng) {
        this.bsheng = bsheng;
    }

    public String getBcity() {
        return bcity;
    }

    public void setBcity(String bcity) {
        this.bcity = bcity;
    }

    public String getEsheng() {
        return esheng;
    }

    public void setEsheng(String esheng) {
        this.esheng = esheng;
    }

    public String getEcity() {
        return ecity;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }


    public String getPackages0() {
        return packages0;
    }

    public void setPackages0(String packages0) {
        this.packages0 = packages0;
    }

    public String getPackages1() {
        return packages1;
    }

    public void setPackages1(String packages1) {
        this.packages1 = packages1;
    }

    public String getPackages2() {
        return packages2;
    }

    public void setPackages2(String packages2) {
        this.packages2 = packages2;
    }

    public String getPackages3() {
        return packages3;
    }

    public void setPackages3(String packages3) {
        this.packages3 = packages3;
    }

    public String getPackages4() {
        return packages4;
    }

    public void setPackages4(String packages4) {
        this.packages4 = packages4;
    }

    public String getPackages5() {
        return packages5;
    }

    public void setPackages5(String packages5) {
        this.packages5 = packages5;
    }

    public String getWeight0() {
        return weight0;
    }

    public void setWeight0(String weight0) {
        // A later setDuoPingMingPrinter call with at least one row replaces this value with the
        // first row's weight.
        this.weight0 = weight0;
    }

    public String getWeight1() {
        return weight1;
    }

    public void setWeight1(String weight1) {
        this.weight1 = weight1;
    }

    public String getWeight2() {
        return weight2;
    }

    public void setWeight2(String weight2) {
        this.weight2 = weight2;
    }

    public String getWeight3() {
        return weight3;
    }

    public void setWeight3(String weight3) {
        this.weight3 = weight3;
    }

    public String getWeight4() {
        return weight4;
    }

    public void setWeight4(String weight4) {
        this.weight4 = weight4;
    }

    public String getWeight5() {
        return weight5;
    }

    public void setWeight5(String weight5) {
        this.weight5 = weight5;
    }

    public String getVolumn0() {
        return volumn0;
    }

    public void setVolumn0(String volumn0) {
        this.volumn0 = volumn0;
    }

    public String getVolumn1() {
        return volumn1;
    }

    public void setVolumn1(String volumn1) {
        this.volumn1 = volumn1;
    }

    public String getVolumn2() {
        return volumn2;
    }

    public void setVolumn2(String volumn2) {
        this.volumn2 = volumn2;
    }

    public String getVolumn3() {
        return volumn3;
    }

    public void setVolumn3(String volumn3) {
        this.volumn3 = volumn3;
    }

    public String getVolumn4() {
        return volumn4;
    }

    public void setVolumn4(String volumn4) {
        this.volumn4 = volumn4;
    }

    public String getVolumn5() {
        return volumn5;
    }

    public void setVolumn5(String volumn5) {
        this.volumn5 = volumn5;
    }

    public String getAccdeclare0() {
        return accdeclare0;
    }

    public void setAccdeclare0(String accdeclare0) {
        this.accdeclare0 = accdeclare0;
    }

    public String getAccdeclare1() {
        return accdeclare1;
    }

    public void setAccdeclare1(String accdeclare1) {
        this.accdeclare1 = accdeclare1;
    }

    public String getAccdeclare2() {
        return accdeclare2;
    }

    public void setAccdeclare2(String accdeclare2) {
        this.accdeclare2 = accdeclare2;
    }

    public String getAccdeclare3() {
        return accdeclare3;
    }

    public void setAccdeclare3(String accdeclare3) {
        this.accdeclare3 = accdeclare3;
    }

    public String getAccdeclare4() {
        return accdeclare4;
    }

    public void setAccdeclare4(String accdeclare4) {
        this.accdeclare4 = accdeclare4;
    }

    public String getAccdeclare5() {
        return accdeclare5;
    }

    public void setAccdeclare5(String accdeclare5) {
        this.accdeclare5 = accdeclare5;
    }


    public String getAccsafe0() {
        return accsafe0;
    }

    public void setAccsafe0(String accsafe0) {
        this.accsafe0 = accsafe0;
    }

    public String getAccsafe1() {
        return accsafe1;
    }

    public void setAccsafe1(String accsafe1) {
        this.accsafe1 = accsafe1;
    }

    public String getAccsafe2() {
        return accsafe2;
    }

    public void setAccsafe2(String accsafe2) {
        this.accsafe2 = accsafe2;
    }

    public String getAccsafe3() {
        return accsafe3;
    }

    public void setAccsafe3(String accsafe3) {
        this.accsafe3 = accsafe3;
    }

    public String getAccsafe4() {
        return accsafe4;
    }

    public void setAccsafe4(String accsafe4) {
        this.accsafe4 = accsafe4;
    }

    public String getAccsafe5() {
        return accsafe5;
    }

    public void setAccsafe5(String accsafe5) {
        this.accsafe5 = accsafe5;
    }

    public String getWprice0() {
        return wprice0;
    }

    public void setWprice0(String wprice0) {
        this.wprice0 = wprice0;
    }

    public String getWprice1() {
        return wprice1;
    }

    public void setWprice1(String wprice1) {
        this.wprice1 = wprice1;
    }

    public String getWprice2() {
        return wprice2;
    }

    public void setWprice2(String wprice2) {
        this.wprice2 = wprice2;
    }

    public String getWprice3() {
        return wprice3;
    }

    public void setWprice3(String wprice3) {
        this.wprice3 = wprice3;
    }

    public String getWprice4() {
        return wprice4;
    }

    public void setWprice4(String wprice4) {
        this.wprice4 = wprice4;
    }

    public String getWprice5() {
        return wprice5;
    }

    public void setWprice5(String wprice5) {
        this.wprice5 = wprice5;
    }

    public String getVprice0() {
        return vprice0;
    }

    public void setVprice0(String vprice0) {
        this.vprice0 = vprice0;
    }

    public String getVprice1() {
        return vprice1;
    }

    public void setVprice1(String vprice1) {
        this.vprice1 = vprice1;
    }

    public String getVprice2() {
        return vprice2;
    }

    public void setVprice2(String vprice2) {
        this.vprice2 = vprice2;
    }

    public String getVprice3() {
        return vprice3;
    }

    public void setVprice3(String vprice3) {
        this.vprice3 = vprice3;
    }

    public String getVprice4() {
        return vprice4;
    }

    public void setVprice4(String vprice4) {
        this.vprice4 = vprice4;
    }

    public String getVprice5() {
        return vprice5;
    }

    public void setVprice5(String vprice5) {
        this.vprice5 = vprice5;
    }

    public String getAcctrans0() {
        return acctrans0;
    }

    public void setAcctrans0(String acctrans0) {
        this.acctrans0 = acctrans0;
    }

    public String getAcctrans1() {
        return acctrans1;
    }

    public void setAcctrans1(String acctrans1) {
        this.acctrans1 = acctrans1;
    }

    public String getAcctrans2() {
        return acctrans2;
    }

    public void setAcctrans2(String acctrans2) {
        this.acctrans2 = acctrans2;
    }

    public String getAcctrans3() {
        return acctrans3;
    }

    public void setAcctrans3(String acctrans3) {
        this.acctrans3 = acctrans3;
    }

    public String getAcctrans4() {
        return acctrans4;
    }

    public void setAcctrans4(String acctrans4) {
        this.acctrans4 = acctrans4;
    }

    public String getAcctrans5() {
        return acctrans5;
    }

    public void setAcctrans5(String acctrans5) {
        this.acctrans5 = acctrans5;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }


    public String getQtyprice() {
        return qtyprice;
    }

    public void setQtyprice(String qtyprice) {
        this.qtyprice = qtyprice;
    }

    public String getQtyprice0() {
        return qtyprice0;
    }

    public void setQtyprice0(String qtyprice0) {
        this.qtyprice0 = qtyprice0;
    }

    public String getQtyprice1() {
        return qtyprice1;
    }

    public void setQtyprice1(String qtyprice1) {
        this.qtyprice1 = qtyprice1;
    }

    public String getQtyprice2() {
        return qtyprice2;
    }

    public void setQtyprice2(String qtyprice2) {
        this.qtyprice2 = qtyprice2;
    }

    public String getQtyprice3() {
        return qtyprice3;
    }

    public void setQtyprice3(String qtyprice3) {
        this.qtyprice3 = qtyprice3;
    }

    public String getQtyprice4() {
        return qtyprice4;
    }

    public void setQtyprice4(String qtyprice4) {
        this.qtyprice4 = qtyprice4;
    }

    public String getQtyprice5() {
        return qtyprice5;
    }

    public void setQtyprice5(String qtyprice5) {
        this.qtyprice5 = qtyprice5;
    }

    public String getGuige0() {
        return guige0;
    }

    public void setGuige0(String guige0) {
        this.guige0 = guige0;
    }

    public String getGuige1() {
        return guige1;
    }

    public void setGuige1(String guige1) {
        this.guige1 = guige1;
    }

    public String getGuige2() {
        return guige2;
    }

    public void setGuige2(String guige2) {
        this.guige2 = guige2;
    }

    public String getGuige3() {
        return guige3;
    }

    public void setGuige3(String guige3) {
        this.guige3 = guige3;
    }

    public String getGuige4() {
        return guige4;
    }

    public void setGuige4(String guige4) {
        this.guige4 = guige4;
    }

    public String getGuige5() {
        return guige5;
    }

    public void setGuige5(String guige5) {
        this.guige5 = guige5;
    }

    public String getIsagent() {
        return isagent;
    }

    public void setIsagent(String isagent) {
        this.isagent = isagent;
    }

    public String getProduct0() {
        return product0;
    }

    public void setProduct0(String product0) {
        this.product0 = product0;
    }

    public String getProduct1() {
        return product1;
    }

    public void setProduct1(String product1) {
        this.product1 = product1;
    }

    public String getProduct2() {
        return product2;
    }

    public void setProduct2(String product2) {
        this.product2 = product2;
    }

    public String getProduct3() {
        return product3;
    }

    public void setProduct3(String product3) {
        this.product3 = product3;
    }

    public String getProduct4() {
        return product4;
    }

    public void setProduct4(String product4) {
        this.product4 = product4;
    }

    public String getProduct5() {
        return product5;
    }

    public void setProduct5(String product5) {
        this.product5 = product5;
    }

    public String getQty0() {
        return qty0;
    }

    public void setQty0(String qty0) {
        this.qty0 = qty0;
    }

    public String getQty1() {
        return qty1;
    }

    public void setQty1(String qty1) {
        this.qty1 = qty1;
    }

    public String getQty2() {
        return qty2;
    }

    public void setQty2(String qty2) {
        this.qty2 = qty2;
    }

    public String getQty3() {
        return qty3;
    }

    public void setQty3(String qty3) {
        this.qty3 = qty3;
    }

    public String getQty4() {
        return qty4;
    }

    public void setQty4(String qty4) {
        this.qty4 = qty4;
    }

    public String getQty5() {
        return qty5;
    }

    public void setQty5(String qty5) {
        this.qty5 = qty5;
    }

    public String getPackagestr() {
        return packagestr;
    }

    public void setPackagestr(String packagestr) {
        this.packagestr = packagestr;
    }


    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAcccc() {
        return acccc;
    }

    public void setAcccc(String acccc) {
        this.acccc = acccc;
    }

    public String getQtypricestr() {
        return qtypricestr;
    }

    public void setQtypricestr(String qtypricestr) {
        this.qtypricestr = qtypricestr;
    }


    public String getGuigestr() {
        return guigestr;
    }

    public void setGuigestr(String guigestr) {
        this.guigestr = guigestr;
    }


    public String getQtystr() {
        return qtystr;
    }

    public void setQtystr(String qtystr) {
        // Must keep at least one segment per productstr row, because setDuopinmings reads
        // qtys.get(i) for every product.
        this.qtystr = qtystr;
    }

    public String getWeightstr() {
        return weightstr;
    }

    public void setWeightstr(String weightstr) {
        this.weightstr = weightstr;
    }

    public String getVolumnstr() {
        return volumnstr;
    }

    public void setVolumnstr(String volumnstr) {
        this.volumnstr = volumnstr;
    }

    public String getAccdeclarestr() {
        return accdeclarestr;
    }

    public void setAccdeclarestr(String accdeclarestr) {
        this.accdeclarestr = accdeclarestr;
    }

    public String getAccsafestr() {
        return accsafestr;
    }

    public void setAccsafestr(String accsafestr) {
        this.accsafestr = accsafestr;
    }

    public String getWpricestr() {
        return wpricestr;
    }

    public void setWpricestr(String wpricestr) {
        this.wpricestr = wpricestr;
    }

    public String getVpricestr() {
        return vpricestr;
    }

    public void setVpricestr(String vpricestr) {
        this.vpricestr = vpricestr;
    }

    public String getAcctransstr() {
        return acctransstr;
    }

    public void setAcctransstr(String acctransstr) {
        this.acctransstr = acctransstr;
    }

    public String getFetchmancode() {
        return fetchmancode;
    }

    public void setFetchmancode(String fetchmancode) {
        this.fetchmancode = fetchmancode;
    }

    public String getFetchman() {
        return fetchman;
    }

    public void setFetchman(String fetchman) {
        this.fetchman = fetchman;
    }

    public String getFetchmadeby() {
        return fetchmadeby;
    }

    public void setFetchmadeby(String fetchmadeby) {
        this.fetchmadeby = fetchmadeby;
    }

    public String getFetchdate() {
        return fetchdate;
    }

    public void setFetchdate(String fetchdate) {
        this.fetchdate = fetchdate;
    }

    public String getVipno() {
        return vipno;
    }

    public void setVipno(String vipno) {
        this.vipno = vipno;
    }

    public String getSingleweight() {
        return singleweight;
    }

    public void setSingleweight(String singleweight) {
        // Sets only the bill-level single weight. Rows get theirs from singleweightstr in
        // setDuopinmings.
        this.singleweight = singleweight;
    }

    public String getSinglewithth() {
        return singlewithth;
    }

    public void setSinglewithth(String singlewithth) {
        // Bill-level width only. Rows get their width from guige segments when isckg is 1.
        this.singlewithth = singlewithth;
    }

    public String getSinglehighth() {
        return singlehighth;
    }

    public void setSinglehighth(String singlehighth) {
        this.singlehighth = singlehighth;
    }

    public String getSinglelength() {
        return singlelength;
    }

    public void setSinglelength(String singlelength) {
        this.singlelength = singlelength;
    }

    public String getSingleVolumn() {
        return singleVolumn;
    }

    public void setSingleVolumn(String singleVolumn) {
        this.singleVolumn = singleVolumn;
    }

    public String getSingleweightstr() {
        return singleweightstr;
    }

    public void setSingleweightstr(String singleweightstr) {
        this.singleweightstr = singleweightstr;
    }

    public String getSinglewiththstr() {
        return singlewiththstr;
    }

    public void setSinglewiththstr(String singlewiththstr) {
        // Sent by ToXML as held; setDuopinmings does not split it.
        this.singlewiththstr = singlewiththstr;
    }

    public String getSinglehighthstr() {
        return singlehighthstr;
    }

    public void setSinglehighthstr(String singlehighthstr) {
        this.singlehighthstr = singlehighthstr;
    }

    public String getSinglelengthstr() {
        return singlelengthstr;
    }

    public void setSinglelengthstr(String singlelengthstr) {
        this.singlelengthstr = singlelengthstr;
    }

    public String getSingleVolumnstr() {
        return singleVolumnstr;
    }

    public void setSingleVolumnstr(String singleVolumnstr) {
        this.singleVolumnstr = singleVolumnstr;
    }

    public String getFetchremark() {
        return fetchremark;
    }

    public void setFetchremark(String fetchremark) {
        this.fetchremark = fetchremark;
    }

    public String getSltype() {
        return sltype;
    }

    public void setSltype(String sltype) {
        this.sltype = sltype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String scource) {
        this.source = scource;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getShipaddr() {
        return shipaddr;
    }

    public void setShipaddr(String shipaddr) {
        this.shipaddr = shipaddr;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getJsdate() {
        return jsdate;
    }

    public void setJsdate(String jsdate) {
        this.jsdate = jsdate;
    }

    public String getIsdx() {
        return isdx;
    }

    public void setIsdx(String isdx) {
        this.isdx = isdx;
    }

    public String getIssave() {
        return issave;
    }

    public void setIssave(String issave) {
        this.issave = issave;
    }

    public String getIssend() {
        return issend;
    }

    public void setIssend(String issend) {
        this.issend = issend;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getUp_coid() {
        return up_coid;
    }

    public void setUp_coid(String up_coid) {
        this.up_coid = up_coid;
    }

    public String getUp_tmscode() {
        return up_tmscode;
    }

    public void setUp_tmscode(String up_tmscode) {
        this.up_tmscode = up_tmscode;
    }

    public String getUp_name() {
        return up_name;
    }

    public void setUp_name(String up_name) {
        this.up_name = up_name;
    }

    public String getDown_name() {
        return down_name;
    }

    public void setDown_name(String down_name) {
        this.down_name = down_name;
    }

    public String getDown_coid() {
        return down_coid;
    }

    public void setDown_coid(String down_coid) {
        this.down_coid = down_coid;
    }

    public String getDown_tmscode() {
        return down_tmscode;
    }

    public void setDown_tmscode(String down_tmscode) {
        this.down_tmscode = down_tmscode;
    }

    public String getDown_unit() {
        return down_unit;
    }

    public void setDown_unit(String down_unit) {
        this.down_unit = down_unit;
    }

    public String getSendinoneflag() {
        return sendinoneflag;
    }

    public void setSendinoneflag(String sendinoneflag) {
        this.sendinoneflag = sendinoneflag;
    }

    public String getEsitesenddate() {
        return esitesenddate;
    }

    public void setEsitesenddate(String esitesenddate) {
        this.esitesenddate = esitesenddate;
    }

    public String getHxstate() {
        return hxstate;
    }

    public void setHxstate(String hxstate) {
        this.hxstate = hxstate;
    }

    public String getHkstate() {
        return hkstate;
    }

    public void setHkstate(String hkstate) {
        this.hkstate = hkstate;
    }

    public String getAcchuikoustate() {
        return acchuikoustate;
    }

    public void setAcchuikoustate(String acchuikoustate) {
        this.acchuikoustate = acchuikoustate;
    }

    public String getTydprintcount() {
        return tydprintcount;
    }

    public void setTydprintcount(String tydprintcount) {
        this.tydprintcount = tydprintcount;
    }

    public String getAcchuikou_xf() {
        return acchuikou_xf;
    }

    public void setAcchuikou_xf(String acchuikou_xf) {
        // Reaches the request only in the BS edition.
        this.acchuikou_xf = acchuikou_xf;
    }

    public String getAcchuikou_qf() {
        return acchuikou_qf;
    }

    public void setAcchuikou_qf(String acchuikou_qf) {
        this.acchuikou_qf = acchuikou_qf;
    }

    public String getAcczz_xf() {
        return acczz_xf;
    }

    public void setAcczz_xf(String acczz_xf) {
        this.acczz_xf = acczz_xf;
    }

    public String getAcczz_qf() {
        return acczz_qf;
    }

    public void setAcczz_qf(String acczz_qf) {
        this.acczz_qf = acczz_qf;
    }

    public String getAcczz() {
        return acczz;
    }

    public void setAcczz(String acczz) {
        this.acczz = acczz;
    }

    public String getSendman() {
        return sendman;
    }

    public void setSendman(String sendman) {
        this.sendman = sendman;
    }

    public String getSendtosite() {
        return sendtosite;
    }

    public void setSendtosite(String sendtosite) {
        this.sendtosite = sendtosite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArrivedconditon() {
        return arrivedconditon;
    }

    public void setArrivedconditon(String arrivedconditon) {
        this.arrivedconditon = arrivedconditon;
    }

    public String getSignpicurl() {
        return signpicurl;
    }

    public void setSignpicurl(String signpicurl) {
        this.signpicurl = signpicurl;
    }

    public byte[] getSignpic() {
        return signpic;
    }

    public void setSignpic(byte[] signpic) {
        this.signpic = signpic;
    }

    public String getSigndate() {
        return signdate;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }

    public String getBackcustomer() {
        return backcustomer;
    }

    public void setBackcustomer(String backcustomer) {
        this.backcustomer = backcustomer;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public String getTeldate() {
        return teldate;
    }

    public void setTeldate(String teldate) {
        this.teldate = teldate;
    }

    public String getBackdate() {
        return backdate;
    }

    public void setBackdate(String backdate) {
        this.backdate = backdate;
    }

    public String getBackremark() {
        return backremark;
    }

    public void setBackremark(String backremark) {
        this.backremark = backremark;
    }

    public String getSendvehicleno() {
        return sendvehicleno;
    }

    public void setSendvehicleno(String sendvehicleno) {
        this.sendvehicleno = sendvehicleno;
    }

    public String getSendmadeby() {
        return sendmadeby;
    }

    public void setSendmadeby(String sendmadeby) {
        this.sendmadeby = sendmadeby;
    }

    public String getBackbsiteacceptman() {
        return backbsiteacceptman;
    }

    public void setBackbsiteacceptman(String backbsiteacceptman) {
        this.backbsiteacceptman = backbsiteacceptman;
    }

    public String getBackremarkone() {
        return backremarkone;
    }

    public void setBackremarkone(String backremarkone) {
        this.backremarkone = backremarkone;
    }

    public String getBackremark3() {
        return backremark3;
    }

    public void setBackremark3(String backremark3) {
        this.backremark3 = backremark3;
    }

    public String getHkpostdate() {
        return hkpostdate;
    }

    public void setHkpostdate(String hkpostdate) {
        this.hkpostdate = hkpostdate;
    }

    public String getBackesitesignman() {
        return backesitesignman;
    }

    public void setBackesitesignman(String backesitesignman) {
        this.backesitesignman = backesitesignman;
    }

    public String getZzyddate() {
        return zzyddate;
    }

    public void setZzyddate(String zzyddate) {
        this.zzyddate = zzyddate;
    }

    public String getZzdhaddr() {
        return zzdhaddr;
    }

    public void setZzdhaddr(String zzdhaddr) {
        this.zzdhaddr = zzdhaddr;
    }

    public String getBackdatebsite() {
        return backdatebsite;
    }

    public void setBackdatebsite(String backdatebsite) {
        this.backdatebsite = backdatebsite;
    }

    public String getAccerror() {
        return accerror;
    }

    public void setAccerror(String accerror) {
        this.accerror = accerror;
    }

    public String getAccezx() {
        return accezx;
    }

    public void setAccezx(String accezx) {
        this.accezx = accezx;
    }

    public String getAccecc() {
        return accecc;
    }

    public void setAccecc(String accecc) {
        this.accecc = accecc;
    }

    public String getAccsrjincang() {
        return accsrjincang;
    }

    public void setAccsrjincang(String accsrjincang) {
        this.accsrjincang = accsrjincang;
    }

    public String getAccchangereason() {
        return accchangereason;
    }

    public void setAccchangereason(String accchangereason) {
        this.accchangereason = accchangereason;
    }

    public String getAccadd() {
        return accadd;
    }

    public void setAccadd(String accadd) {
        this.accadd = accadd;
    }

    public String getAccreduce() {
        return accreduce;
    }

    public void setAccreduce(String accreduce) {
        this.accreduce = accreduce;
    }

    public String getAccredurereson() {
        return accredurereson;
    }

    public void setAccredurereson(String accredurereson) {
        this.accredurereson = accredurereson;
    }

    public String getSendmantel() {
        return sendmantel;
    }

    public void setSendmantel(String sendmantel) {
        this.sendmantel = sendmantel;
    }

    public String getDttosite() {
        return dttosite;
    }

    public void setDttosite(String dttosite) {
        this.dttosite = dttosite;
    }

    public String getBackdatebsite3() {
        return backdatebsite3;
    }

    public void setBackdatebsite3(String backdatebsite3) {
        this.backdatebsite3 = backdatebsite3;
    }

    public String getTosite() {
        return tosite;
    }

    public void setTosite(String tosite) {
        this.tosite = tosite;
    }

    public String getModifyremark() {
        return modifyremark;
    }

    public void setModifyremark(String modifyremark) {
        this.modifyremark = modifyremark;
    }

    public String getSendremark() {
        return sendremark;
    }

    public void setSendremark(String sendremark) {
        this.sendremark = sendremark;
    }

    public String getOutmadeby() {
        return outmadeby;
    }

    public void setOutmadeby(String outmadeby) {
        this.outmadeby = outmadeby;
    }

    public String getOutbillno() {
        return outbillno;
    }

    public void setOutbillno(String outbillno) {
        this.outbillno = outbillno;
    }

    public String getOutaccback() {
        return outaccback;
    }

    public void setOutaccback(String outaccback) {
        this.outaccback = outaccback;
    }

    public String getOutdate() {
        return outdate;
    }

    public void setOutdate(String outdate) {
        this.outdate = outdate;
    }

    public String getOutcygs() {
        return outcygs;
    }

    public void setOutcygs(String outcygs) {
        this.outcygs = outcygs;
    }

    public String getInroadcondition() {
        return inroadcondition;
    }

    public void setInroadcondition(String inroadcondition) {
        this.inroadcondition = inroadcondition;
    }

    public String getVehiclearrived() {
        return vehiclearrived;
    }

    public void setVehiclearrived(String vehiclearrived) {
        this.vehiclearrived = vehiclearrived;
    }

    public String getOutremark() {
        return outremark;
    }

    public void setOutremark(String outremark) {
        this.outremark = outremark;
    }

    public String getAccsl() {
        return accsl;
    }

    public void setAccsl(String accsl) {
        this.accsl = accsl;
    }

    public String getAccps() {
        return accps;
    }

    public void setAccps(String accps) {
        this.accps = accps;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCitytel() {
        return citytel;
    }

    public void setCitytel(String citytel) {
        this.citytel = citytel;
    }

    public String getUnit_ds() {
        return unit_ds;
    }

    public void setUnit_ds(String unit_ds) {
        this.unit_ds = unit_ds;
    }

    public String getLsname() {
        return lsname;
    }

    public void setLsname(String lsname) {
        this.lsname = lsname;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }


    public String getAcchksign() {
        return acchksign;
    }

    public void setAcchksign(String acchksign) {
        this.acchksign = acchksign;
    }

    public String getHkouttype() {
        return hkouttype;
    }

    public void setHkouttype(String hkouttype) {
        this.hkouttype = hkouttype;
    }

    public String getAcchkoutfact() {
        return acchkoutfact;
    }

    public void setAcchkoutfact(String acchkoutfact) {
        this.acchkoutfact = acchkoutfact;
    }

    public String getOutaccnow() {
        return outaccnow;
    }

    public void setOutaccnow(String outaccnow) {
        this.outaccnow = outaccnow;
    }

    public String getOutacc() {
        return outacc;
    }

    public void setOutacc(String outacc) {
        this.outacc = outacc;
    }

    public String getOutacctype() {
        return outacctype;
    }

    public void setOutacctype(String outacctype) {
        this.outacctype = outacctype;
    }


    public String getOutremotetel() {
        return outremotetel;
    }

    public void setOutremotetel(String outremotetel) {
        this.outremotetel = outremotetel;
    }

    public String getOutcygstel() {
        return outcygstel;
    }

    public void setOutcygstel(String outcygstel) {
        this.outcygstel = outcygstel;
    }

    public String getFetchagentcode() {
        return fetchagentcode;
    }

    public void setFetchagentcode(String fetchagentcode) {
        this.fetchagentcode = fetchagentcode;
    }

    public String getFetchagent() {
        return fetchagent;
    }

    public void setFetchagent(String fetchagent) {
        this.fetchagent = fetchagent;
    }

    public String getAccoperoutstate() {
        return accoperoutstate;
    }

    public void setAccoperoutstate(String accoperoutstate) {
        this.accoperoutstate = accoperoutstate;
    }

    public String getAccoperoutbackstate() {
        return accoperoutbackstate;
    }

    public void setAccoperoutbackstate(String accoperoutbackstate) {
        this.accoperoutbackstate = accoperoutbackstate;
    }

    public String getAccdeclare() {
        return accdeclare;
    }

    public void setAccdeclare(String accdeclare) {
        // Also written by both multi-product methods through reflection, so a value set before
        // setDuoPingMingData ends up reduced to the first row's share.
        this.accdeclare = accdeclare;
    }

    public String getAccdianfuzzstate() {
        return accdianfuzzstate;
    }

    public void setAccdianfuzzstate(String accdianfuzzstate) {
        this.accdianfuzzstate = accdianfuzzstate;
    }

    public String getAccmujia() {
        return accmujia;
    }

    public void setAccmujia(String accmujia) {
        this.accmujia = accmujia;
    }

    public String getAccpackage() {
        return accpackage;
    }

    public void setAccpackage(String accpackage) {
        this.accpackage = accpackage;
    }

    public String getAccsafe() {
        return accsafe;
    }

    public void setAccsafe(String accsafe) {
        this.accsafe = accsafe;
    }

    public String getAcctrans() {
        return acctrans;
    }

    public void setAcctrans(String acctrans) {
        this.acctrans = acctrans;
    }

    public String getAppcontent() {
        return appcontent;
    }

    public void setAppcontent(String appcontent) {
        this.appcontent = appcontent;
    }

    public String getAppdate() {
        return appdate;
    }

    public void setAppdate(String appdate) {
        this.appdate = appdate;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        // Writes the capitalised Area field; ToXML's area key is fed from county instead.
        Area = area;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getProductstr() {
        return productstr;
    }

    public void setProductstr(String productstr) {
        // After split drops trailing empty segments, the number of segments in this value fixes
        // how many rows setDuopinmings builds.
        this.productstr = productstr;
    }

    public String getRemainqty() {
        return remainqty;
    }

    public void setRemainqty(String remainqty) {
        // ToXML ignores this when state is "2" or the user's custom ID is "62671".
        this.remainqty = remainqty;
    }

    public String getShipperno() {
        return shipperno;
    }

    public void setShipperno(String shipperno) {
        this.shipperno = shipperno;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        // Writes the capitalised Street field, which ToXML does not put into the request.
        Street = street;
    }

    public String getTydid() {
        return tydid;
    }

    public void setTydid(String tydid) {
        this.tydid = tydid;
    }

}
