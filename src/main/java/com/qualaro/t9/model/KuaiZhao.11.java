package com.qualaro.t9.model;

import android.text.TextUtils;

import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.utils.AppLog;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 运单快照
 */
public class KuaiZhao extends BaseModel{


	/**
	 * 运单编号
	 */
	private String billno="";




	/**
	 * 运单日期
	 */
	private String billdate="";
	/**
	 * 开单站点
	 */
	private String bsite="";
	/**
	 * 回单状态
	 */
	private String backqty="";
	/**
	 * 收货人
	 */
	private String consignee="";
	/**
	 * 收货人电话
	 */
	private String consigneetel="";
	/**
	 * 收货人手机
	 */
	private String consigneemb="";
	/**
	 * 收货人证件号
	 */
	private String consigneeidno="";
	/**
	 * 收货地址
	 */
	private String address="";
	/**
	 * 品名
	 */
	private String product="";
	/**
	 * 包装名称
	 */
	private String packages="";
	/**
	 * 操作人
	 */
	private String createby="";
	/**
	 * 内容说明
	 */
	private String content="";
	/**
	 * 到付
	 */
	private String accsite="0";
	/**
	 * 结算类型
	 */
	private String acctype="";
	/**
	 * 行别编码
	 */
	private String bankcode="";
	/**
	 * 代收货款
	 */
	private String acctrans="0";
	/**
	 * 实际重量
	 */
	private String weight="0";
	/**
	 * 体积
	 */
	private String volumn="0";

	/**
	 * 件数
	 */
	private String qty="0";
	/**
	 * 汇款银行
	 */
	private String bankname="";
	/**
	 * 汇款人
	 */
	private String bankman="";

	/**
	 * 数量
	 */
	private String qtyprice="";
	/**
	 * 现付
	 */
	private String acczz_xf = "";
	/**
	 * 货款
	 */
	private String acczz_qf = "";
	/**
	 * 手续费
	 */
	private String acczz_wf = "";
	/**
	 * 送货费
	 */
	private String acczz_yf = "";

	/**
	 * 保价说明
	 */
	private String accsafestr = "";

	/**
	 * 代付说明
	 */
	private String acctransstr = "";

	/**
	 * 仓位备注
	 */
	private String cangweistr="";

	/**
	 * 收货人详细地址
	 */
	private String addr="";


	/**
	 * 应收
	 */
	private double amount=0;
	/**
	 * 发车站人员
	 */
	private String bsiteman = "";

	/**
	 * 保险费
	 */
	private String acczx="0";

	/**
	 * 其它费用
	 */
	private String acczz="0";

	/**
	 * 会员卡抵用
	 */
	private String acctax="0";

	/**
	 * 进仓费
	 */
	private String accsrjincang="0";

	/**
	 * 报关费
	 */
	private String accdeclare="0";

	/**
	 * 保价费
	 */
	private String accsafe="0";

	/**
	 * 提货费
	 */
	private String accsend="0";

	/**
	 * 第三方已返
	 */
	private String dfyifan="0";

	/**
	 * 第三方未付
	 */
	private String dfweifu="0";

	/**
	 * 送货人员
	 */
	private String chauffer="";
	/**
	 * 送货人员电话
	 */
	private String chauffermb = "";

	/**
	 * 预计到达时间
	 */
	private String arriveddate = "";

	/**
	 * 其他费用说明
	 */
	private String acczzout="";

	/**
	 * 提货费用说明
	 */
	private String accsendout="";

	/**
	 * 市
	 */
	private String city="";
	/**
	 * 镇
	 */
	private String county="";



	/**
	 * 应收合计
	 */
	private String acctotal = "";
	/**
	 * 代收合计
	 */
	private String acctransTotal="0";
	
	/**
	 * 收货人单位
	 */
	private String consigneecompany="";

	/**
	 * 大宗多品名标识
	 */
	private String isdupproduct = "0";

	/**
	 * 单据类别
	 */
	private String billtype="1";

	/**
	 * 开单方式
	 */
	private String billsendtype = "专线";


	/**
	 * 无单无品名
	 */
	private String wprice="0";

	/**
	 * 无单有品名
	 */
	private String vprice="0";
	/**
	 * 短拨其他
	 */
	private String bdqita="0";


	/**
	 * 短拨费备注
	 */
	private String bdqitaremark = "";

	/**
	 * 短拨提货费
	 */
	private String accsend_c="0";


	/**
	 * 当前日期
	 */
	private String currenttime = "";



	/**
	 * 专线代码
	 */
	private String blinecode = "";


	/**
	 * 配载员比例
	 */
	private String bsiteRatio = "0.00";


	/**
	 * 留言
	 */
	private String appcontent = "";

	/**
	 * 留言时间
	 */
	private String appdate = "";



	/**
	 * 回单日期
	 */
	private String backdate = "";

	/**
	 * 回单经办人
	 */
	private String backdatebsite = "";


	/**
	 * 回单备注
	 */
	private String backremark = "";

	/**
	 * 送达情况
	 */
	private String arrivedconditon = "";

	/**
	 * 回单签收人
	 */
	private String backcustomer = "";

	/**
	 * 运单签收人
	 */
	private String backremarkone = "";

	/**
	 * 运单签收人证件
	 */
	private String backremark3 = "";

	/**
	 * 接收方签收人
	 */
	private String backesitesignman = "";

	/**
	 * 配载员确认接收
	 */
	private String backbsiteacceptman = "";

	/**
	 * 运单回传时间
	 */
	private String backtocustomercreateby = "";

	/**
	 * 接收方到货时间
	 */
	private String backdatebsite3 = "";


	/**
	 * 单据状态
	 */
	private String dttosite = "";


	/**
	 * 所属单位
	 */
	private String down_unit = "";

	/**
	 * 所属配载
	 */
	private String down_name = "";

	/**
	 * 所属COID
	 */
	private String down_coid = "";

	/**
	 * 所属TmsCode
	 */
	private String down_tmscode = "";

	/**
	 * 操作日期
	 */
	private String createdate = "";

	/**
	 * 所属片区
	 */
	private String Area = "";

	/**
	 * 收件地址
	 */
	private String consigneeaddr = "";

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
	 * 发货人所属省
	 */
	private String bsheng = "";

	/**
	 * 发货人所属市
	 */
	private String bcity = "";

	/**
	 * 设备状态
	 */
	private String devicestate = "0";

	private String accsl = "";

	/**
	 * 市电话
	 */
	private String citytel = "";






	/**
	 * 仓位
	 */
	private String cangwei = "";

	/**
	 * 揽件网点
	 */
	private String CYBsite = "";
	/**
	 * 揽件小哥
	 */
	private String CYBPhone = "";

	/**
	 * 配载网点
	 */
	private String CYEsite = "";
	/**
	 * 配载小哥
	 */
	private String CYEPhone = "";




	/**
	 * 返回是否代付的类型
	 */
	private String acctrans_show="";

	private String accsend_show="";

	private String acczz_show="";

	/**
	 * 代理网点
	 */
	private String dailibsite="";

	/**
	 * 代付费比例
	 */
	private String acctransbili="";

	/**
	 * 代付费折扣
	 */
	private String acctransdiscount="";

	/**
	 * 是否三包
	 */
	private String accsanbao="0";

	/**
	 * 代付反馈
	 */
	private String acctrans_fh="";

	/**
	 * 是否制单
	 */
	private String acczhidan="0";

	/**
	 * 收货人公司
	 */
	private String company="";

	/**
	 * 开单员电话
	 */
	private String createbytel ="";

	/**
	 * 跟车方姓名
	 */
	private String carfollowman ="";

	/**
	 * 跟车方电话
	 */
	private String carfollowtel ="";





	/**
	 * 多品名列表
	 */
	private ArrayList<DuoPinMing> duopinmings = new ArrayList<>();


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
		// Only the exact text "null" is mapped to "0". An empty string is stored unchanged.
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


	public void setAcctransstr(String acctransstr) {
		this.acctransstr = acctransstr;
	}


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


	public void setDevicestate(String devicestate) {
		this.devicestate = devicestate;
	}


	public void setDfweifu(String dfweifu) {
		this.dfweifu = dfweifu;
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


	/**
	 * 设置是否大宗，拆分，合并 品名运算
	 * @return
	 */
	public boolean setDuoPingMingData(){
		// Only when isdupproduct is not "0" and duopinmings is non-empty, this builds a head item
		// from the snapshot's main fields. The head's numeric fields hold the snapshot total minus
		// every listed item. The head is inserted at index 0 and the same remainders are written
		// back onto this snapshot. Returns true only in that case.
		boolean isHavaMoreProject =false;
		//判断是否大宗多品名
		//大宗多品名就执行以下代码
		if (!isdupproduct.equals("0")){
			if (duopinmings!=null&&duopinmings.size()!=0){
				isHavaMoreProject =true;
				// Up to four decimals with no trailing zeros and no grouping: 50.0 becomes "50"
				// and 1.23456 becomes "1.2346".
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
					Field field =fields.get(i);
					field.setAccessible(true);
					DbColumn dbColumn =field.getAnnotation(DbColumn.class);
					try {
						// DbColumn.DBName() must equal a field name declared directly on KuaiZhao.
						// getDeclaredField ignores BaseModel fields and throws
						// NoSuchFieldException instead of returning null. A mismatch therefore
						// only logs and leaves r[i] at 0.
						Field kuaiZhaoField =KuaiZhao.class.getDeclaredField(dbColumn.DBName());
						if (kuaiZhaoField!=null){
							kuaiZhaoField.setAccessible(true);
							//判断回去到的值是不为空 为空则为0
							String v =kuaiZhaoField.get(KuaiZhao.this).toString();
							// An empty value counts as 0. A non-numeric one throws into the catch
							// below and also leaves r[i] at 0.
							double rt =TextUtils.isEmpty(v)?0:Double.parseDouble(v);
							r[i]=rt;
						}
					} catch (Exception e) {
						AppLog.debug("快找多品名赋值出错",dbColumn.DBName());
					}
				}
				//开始计算：减去其他品名的值
				for (int a=0;a<duopinmings.size();a++){
					// Worked example: snapshot weight "100" with items of 30 and 20 leaves r = 50,
					// so the head item and the snapshot both end up with "50". Items that add up
					// to more than the total give a negative remainder, which is stored as is.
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
								// A value that does not parse is skipped for this field only. That
								// item is then not subtracted, and its share stays in the head's
								// remainder.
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
					// The head is already in the list and the snapshot fields are overwritten with
					// the remainders. A second call therefore prepends another head and subtracts
					// again from already reduced values, this time including the previous head.
					Field field =fields.get(i);
					DbColumn dbColumn =field.getAnnotation(DbColumn.class);
					try {
						Field kuaiZhaoField =KuaiZhao.class.getDeclaredField(dbColumn.DBName());
						if (kuaiZhaoField!=null){
							// The head item and the snapshot get the same formatted string. When
							// the snapshot value existed but did not parse, the field is still
							// written, as 0 minus the items.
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
		// Spreads the given list over numbered slot fields and rebuilds the main fields from it.
		// It works on the argument, not on duopinmings. With a null or empty list it copies the
		// main fields into slot 0 and returns false.
		boolean isHavaMoreProject =false;
		//没有多品名时，把主字段复制到第0组字段
		if (duoPinMings==null || duoPinMings.size()==0){
			// The slot-0 fields mirror the single product, so readers of the numbered fields see
			// the same data with or without a list.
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
					// Slot fields are found by name, so item 2 goes into product2 and packages2.
					// When no field exists for an index, the exception is swallowed without a log
					// and that item's text is not placed.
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

						// Index a needs a field named DBName()+a on this class, e.g. weight3.
						// Otherwise NoSuchFieldException is logged, and the item is left out of
						// both the slot and the sum.
						if (insertField!=null){
							insertField.setAccessible(true);
							// Empty becomes "0" in the slot. A non-numeric string is still written
							// to the slot but adds 0 to the total.
							String  rt =TextUtils.isEmpty(v)?"0":v;
							//要累加的。。
							double rd = 0;
							try {
								rd =Double.parseDouble(rt);
							} catch (NumberFormatException e) {
							}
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
							// The sum is turned into text by plain concatenation, not by a
							// DecimalFormat. Items of 30 and 20 give "50.0", and 0.1 plus 0.2
							// gives "0.30000000000000004".
							kuaiZhaoField.set(this,r[i]+"");
						}
						//否则取第一个
						else {
							// A null value on the first item throws on toString and is only
							// logged, leaving the snapshot field as it was.
							kuaiZhaoField.set(this,field.get(onedpm).toString());
						}
					}
				} catch (Exception e) {
					AppLog.debug("快找多品名赋值出错",dbColumn.DBName());
				}
			}
			// These are the same six fields setDuoPingMingData copies into its head item, now
			// taken back from the first item.
			setPackages(onedpm.getPackages());
			setProduct(onedpm.getProduct());
			setVprice(onedpm.getVprice());
			setWprice(onedpm.getWprice());
			setQtyprice(onedpm.getQtyprice());
			setGuige(onedpm.getGuige());
		}
		return isHavaMoreProject;
	}

}
