/*
 * An interface that holds only String constants, which are implicitly public static final. Their
 * Chinese names label each value; some values are ASCII identifiers and others are Chinese
 * phrases. Because they are compile-time constants, callers inline the values, so changing one
 * means recompiling every class that uses it.
 */
package com.example.zckp.utile;

public interface ConstAPI {
    String 开通未绑定满运宝查询_APP弹窗 = "getBindingState";

    /*满运宝新接口部分开始**************************************************/
    String 满运宝_货源发货									=	"SupplyOfGoodsDelivery";
    String 满运宝_货源发货_单独发布货源					=	"SaveFcdContract";
    String 满运宝_发起协议									=	"contractSubmit";
    String 满运宝_企业同意支付								=	"PAY_ORDER";
    String 满运宝_确认协议									=	"SureOrRefuseAgreement";
    String 满运宝_货主履约									=	"APP货主履约";
    String 满运宝_检测客户是否绑定满运宝					=	"IsBound";
    String 满运宝_货源下架									=	"DeleteSupplyRecord";
    String 满运宝_获取授权码								=	"BoundUser";
    String 满运宝_获取公司的所有员工基本信息				=	"getContact";
    /**
     * These values are Chinese phrases containing '/' and parentheses, unlike the ASCII
     * identifiers around them.
     */
    String 满运宝__关联配载_送货							=	"关联配载/送货";
    String 满运宝__取消关联配载_送货						=	"取消关联配载/送货";
    String 满运宝__获取最新下单记录_再来一单列表			=	"获取最新下单记录(再来一单列表)";
    String	满运宝_运输轨迹查询								= "TrackTransportation";
    String	满运宝_获取短信验证码								= "selectSmsVerify";
    String	满运宝_通话记录									= "ContactDriverRecords";
    String	满运宝_退订金									= "SureRefundDeposit";
    String	满运宝_获取货源记录信息								= "GetSupplyRecordInfo";
    String	满运宝_取消订单									= "OrderCancel";
    String	满运宝_查询协议									= "SearchAgreement";//满运宝货主首页合同
    String	满运宝_满帮获取订单记录列表							= "GetSupplyRecords";//满帮订单列表
    String	满运宝_货源记录货主发起协议信息					= "GetContractInfo";//获取发起协议资料
    String	满运宝_获取动态类型接口							= "GetCarList";


    /*满运宝新接口部分结束**************************************************/
    //货源部分
    String  满运宝_货源查询建议价 = "货源查询建议价";
}
