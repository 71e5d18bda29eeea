/*
 * Holds one collection-on-delivery record for a waybill: the parties, sites, goods, carrier
 * details, and the total and already-received collection amounts. Everything is text except the
 * integer gettype. No field has an initializer, so each String getter returns null, and getGettype
 * returns 0, until the matching setter is called. The class adds no logic beyond its accessors.
 */
package com.qualaro.t9.model;

/**
 * @describe:代收货款
 */
public class agent extends BaseModel {


    /**
     * Unlike the other fields, this one has its accessors declared next to it, but it behaves the
     * same way: it is null until set.
     */
    String vipno;

    public String getVipno() {
        return vipno;
    }

    public void setVipno(String vipno) {
        this.vipno = vipno;
    }

    String billno;//运单号
    String outbillno;//外部单号
    String billdate;//下单时间
    String shipper;//寄货人
    String addr;//发货地址
    String shippertel;//寄货人电话
    String shippermb;//寄货人手机

    String consignee;//收货人
    String consigneetel;//收货人电话
    String consigneemb;//收货人手机
    String zzdhaddr;//目的地址
    String zzyddate;
    String esite;//到达网点 esite
    String outdate;//预计收货时间 outdate
    String middlesite;//经停网点
    String outcygs;//承运公司
    String outcygstel;
    String product;//货品名称
    String unit;//单位
    /**
     * Quantity, weight and volume are strings, so sums or comparisons need parsing first, and a
     * null or empty value must be handled before parsing.
     */
    String qty;//件数
    String weight;//重量
    String volumn;//体积
    /**
     * Both amounts are text, so any arithmetic on them needs parsing by the caller; for example,
     * "500" and "200" must become numbers before a difference of 300 can be formed.
     */
    String accdaishou;//总代收
    String outremotetel;//联系人电话
    String accarrived;//已收货款
    String bsite;//始发网点
    /**
     * The default 0 is none of the four listed codes, so a record whose setter was never called
     * matches none of those cases.
     */
    int gettype;//1接货总代收，  2送货总代收， 3分批收银已送货，  4分批收银已接货,   1 2 代收货款菜单列表不要显示详细，3 和 4就显示出来   gettype

    /**
     * Returns null rather than a filter string.
     */
    @Override
    public String getfilterStr() {
        return null;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAddr() {
        return addr;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillno() {
        return billno;
    }

    public String getBsite() {
        return bsite;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneemb() {
        return consigneemb;
    }

    public String getConsigneetel() {
        return consigneetel;
    }

    public String getEsite() {
        return esite;
    }

    /**
     * Returns the raw code. Whether a record shows detail is left to the code that reads this
     * value, following the rule noted beside the field.
     */
    public int getGettype() {
        return gettype;
    }

    public String getMiddlesite() {
        return middlesite;
    }

    public String getOutbillno() {
        return outbillno;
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

    public String getOutremotetel() {
        return outremotetel;
    }

    public String getProduct() {
        return product;
    }

    public String getQty() {
        return qty;
    }

    public String getShipper() {
        return shipper;
    }

    public String getShippermb() {
        return shippermb;
    }

    public String getShippertel() {
        return shippertel;
    }

    public String getUnit() {
        return unit;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWeight() {
        return weight;
    }

    public String getZzdhaddr() {
        return zzdhaddr;
    }

    public String getZzyddate() {
        return zzyddate;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigneemb(String consigneemb) {
        this.consigneemb = consigneemb;
    }

    public void setConsigneetel(String consigneetel) {
        this.consigneetel = consigneetel;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    /**
     * Accepts any int; nothing here limits the value to 1 through 4.
     */
    public void setGettype(int gettype) {
        this.gettype = gettype;
    }

    public void setMiddlesite(String middlesite) {
        this.middlesite = middlesite;
    }

    public void setOutbillno(String outbillno) {
        this.outbillno = outbillno;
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

    public void setOutremotetel(String outremotetel) {
        this.outremotetel = outremotetel;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setShippermb(String shippermb) {
        this.shippermb = shippermb;
    }

    public void setShippertel(String shippertel) {
        this.shippertel = shippertel;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setZzdhaddr(String zzdhaddr) {
        this.zzdhaddr = zzdhaddr;
    }

    public void setZzyddate(String zzyddate) {
        this.zzyddate = zzyddate;
    }
}
