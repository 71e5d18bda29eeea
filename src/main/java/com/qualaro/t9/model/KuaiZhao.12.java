package com.qualaro.t9.model;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import java.util.ArrayList;

/**
 * Waybill snapshot model. Text fields start as "" rather than null, so string methods such as
 * split and equals can be called on them without a null check. A multi-product order keeps its
 * items as parallel "@"-joined strings in the *str fields, and setDuopinmings expands those into
 * the duopinmings list.
 */
public class KuaiZhao extends BaseModel {

    private String orderno = "";
    private String esite = "";
    private String middlesite = "";
    /**
     * The default handling mode is "自提", so a snapshot whose handling mode is never set still
     * carries a value.
     */
    private String okprocess = "自提";
    private String product = "";
    private String packages = "";

    private String kxbilldate = "";
    private String kxcreateby = "";

    private String ewebid = "";

    private String guige = "";

    /**
     * These *str fields are parallel lists joined by "@". Segment i of each one belongs to product
     * segment i of productstr. For example, productstr "A@B" with qtystr "3@5" gives A with
     * quantity 3 and B with quantity 5.
     */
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

    private String esiteMb = "";// 预约派送手机号
    private String esiteTel = "";
    private String esiteman = "";

    //厂商出库费
    private String hkfactout = "";
    //厂商到付款
    private String hkfactin = "0";
    //网点取货价
    private String netBsite = "";
    //修改原因
    private String hkmodifyreason = "";
    //到站日期
    private String hkindate = "";
    //出站日期
    private String hkoutdate = "";
    //是否转回
    private String hkisback = "";
    //是否已出库
    private String hkisout = "";
    private String hkyifan = "0";

    private String lng = "";//经度
    private String lat = "";//纬度

    private String outbillno = "";//出库单号
    private String outmadeby = "";//出库人
    private String outaccback = "";//出库返点
    private String outdate = "";//出库日期
    private String outcygs = "";//出车公司
    private String inroadcondition = "";//入库路况
    private String outremark = "";//出库备注

    private String fetchman = "";//取货员工姓名
    private String fetchmancode = "";//取货员工编码

    private String fetchmadeby = "";//取货人
    private String fetchdate = "";//取货日期
    private String fetchremark = "";//取货备注
    private String outcygstel = "";//出车公司电话
    private String outremotetel = "";
    private String modifiedman = "";//修改审核人

    /**
     * Only "0" counts as a single product. Any other value, including "", makes setDuopinmings
     * split the *str fields. A null value here makes setDuopinmings throw.
     */
    private String isdupproduct = "0";//是否有多品名
    private String ismodify = "0";//是否修改过快照

    private String localremark = "";//运营备注

    private String fapiaono = "";//发票号

    private String fetchvehicleno = "";//车牌号
    private String fetchchauffer = "";//司机
    private String line = "";
    /**
     * The numeric-looking fields below default to "0" or "0.00" rather than "", so they still hold
     * a number when the server leaves them out.
     */
    private String outacc_c = "0";
    private String fetchaddr = "";//派送地址
    private String fetchtel = "";//送货人电话
    private String fetchline = "";//派车网点
    private String elinecode = "";//派件网点 原始网点
    private String mlinecode = "";//起始网点 原始网点

    private String EncryptUnit = "";//是否显示小网点

    private String isShowTotal = "";
    private String printer="";//打印机名称
    private String madeby = "";//快照操作人
    private String middlesiteRatio = "0.00";//中转费比例
    private String esiteRatio = "0.00";//派送费比例
    /**
     * This is stamped once, when the object is built, not when it is saved. Call setModifydate to
     * record a later time.
     */
    private String modifydate = DateUtils2.now();
    /**
     * The default operation label is "修改".
     */
    private String oper = "修改";

    private String paytype = "";//付款方式
    private String hkouttype = "";//合伙人提货方式
    private String outacc = "";//返点
    private String outacctype = "";//返点类型
    private String esitesenddate = "";//预约派件时间
    private String fetchagent = "";//第三方代理
    private String fetchagentcode = "";//第三方代理编码
    private String inonevehicleflag = "";//是否入库绑定车牌号
    private String hkpostdate = "";//预计到站日期
    private String outaccnow = "";//返点

    private String modifyremark = "";//快照修改原因
    private String isagent = "0";//是否存在代收

    private String hxstate = "";//核销状态
    private String hkstate = "";
    private String id = "";
    private String outaccpackage = "";//包装费
    private String outacczx = "";//装卸费
    private String outacccc = "";//车船费

    private String jsdate = "";//结算时间
    private String orderdate = "";//下单时间
    private String isdx = "";//是否短信
    private String issave = "";//是否上传
    private String issend = "";

    private String product0 = "";
    private String product1 = "";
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

    private String esheng = "";//城市二级
    private String ecity = "";//城市三级
    private String Location_number = "";//楼号
    private String lsname = "";//小伙伴姓名
    private String floor = "";//楼层
    private String genre = "";//类型
    private String kdunit = "";//快递公司
    private String esitefc = "0";//是否开启分拣

    private String payfortext = "";//代收金额

    private String dxacctype = "";//对象-录单返点
    private String dxcnt = "";//联系方式-录单返点

    private int isbackups = 0;
    private String isnoprinthuikou = "0";//回扣是否打印
    private String innerqty = "";

    //    是否委托到付
    private int iswttxfk = 0;
    private String fhman = "";

    private String location = "";//位置信息

    private String opermb = "";//操作人手机号

    private String lhno = "";

    private String modifyxm = "";

    private String modifycenten = "";

    //二维码内容
    private String hkqrcode = "";
    //二维码中心地址
    private String hkcode = "";

    //     跨站 true 跨站， 否则公司内出库
    private String isOutAnother = "0";

    //仓位同步到中心进行出库  true 仓位同步到中心
    private String isCangweiToUnit = "0";

    //     手动选择的出库网点
    private String outcompanyid = "";

    private String nowdatetime = "";

    private String pagecount = "";
    private String pageindex = "";

    //回口核销状态
    private String huikouhxstate = "";

    //是否是扫码的
    private int isscan = 0;

    private String eidtqtytype = "";

    private int openDialogFlag = 0;

    private int prep_id = 0;

    /**
     * It is never null. It starts empty and is either replaced by the caller's list or rebuilt by
     * setDuopinmings.
     */
    private ArrayList<DuoPinMing> duopinmings = new ArrayList<DuoPinMing>();

    /**
     * 为 true 时直接使用传入的列表，否则按 "@" 分隔的字段拆分出多品名列表
     */
    public void setDuopinmings(ArrayList<DuoPinMing> arrayList, boolean isOrder) {
        // The caller's list is stored as the same reference, not a copy. Later changes to that
        // list show up here.
        if (isOrder) {
            this.duopinmings = arrayList;
        } else {
            // When isdupproduct is "0", the existing list is left as it is and only
            // setDuoPingMingData runs.
            if (!isdupproduct.equals("0")) {
                // The product count drives every loop below. Each other array is read at the same
                // index, so it must have at least as many segments. For example, productstr "A@B"
                // with qtystr "3" fails at index 1 with ArrayIndexOutOfBoundsException.
                // String.split drops trailing empty segments, so "3@" also yields just one
                // element.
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


                // The previous list is dropped only here, on the split path.
                duopinmings = new ArrayList<DuoPinMing>();
                // The BS edition also reads warehouse slots (cangwei). The other edition reads
                // per-piece sizes instead.
                if (MenuManager.edition == InputMode.BS) {
                    // Like guige, cangwei falls back to "" only when the split gives zero
                    // elements. That happens only when cangweistr consists entirely of "@", such
                    // as "@@". An empty cangweistr splits to [""], so it covers just one product.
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
                        // A zero-length array arises only when guigestr is all "@" characters. An
                        // empty guigestr gives [""] and still needs a segment for each product
                        // past the first.
                        dm.setGuige(guigeStrs.length == 0 ? "" : guigeStrs[i]);

                        dm.setCangwei(cangStrs.length == 0 ? "" : cangStrs[i]);

                        duopinmings.add(dm);
                    }
                } else {
                    // These are split on every call. They are read only when isckg is 1, so with
                    // any other setting their lengths do not matter.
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
                        dm.setGuige(guigeStrs.length == 0 ? "" : guigeStrs[i]);


                        // Per-piece volume, weight and dimensions are copied only when the isckg
                        // setting is 1. Otherwise the DuoPinMing entries keep their own defaults
                        // for these values.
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
        // This runs on every path, including isOrder and single-product snapshots, so it always
        // sees the list as it stands after this method.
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
        // The field name starts with a capital letter, so it is assigned without "this.".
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
     * Set this before calling setDuopinmings(list, false), because that call reads it. Pass "0" to
     * stop the "@" strings from being split.
     */
    public void setIsdupproduct(String isdupproduct) {
        this.isdupproduct = isdupproduct;
    }

    public void setIsdx(String isdx) {
        this.isdx = isdx;
    }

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
        // The field name starts with a capital letter, so it is assigned without "this.".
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
     * setPackage and setPackages write the same field. Whichever runs last wins.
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

    /**
     * packagestr must have one "@" segment per product in productstr when isdupproduct is not "0".
     */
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
}
