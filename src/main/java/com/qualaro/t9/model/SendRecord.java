/*
 * Holds one dispatch record. It covers a trip identifier, vehicle and carrier details, the send
 * date and target site, totals for pieces, weight and volume, a series of payment amounts, and
 * remarks. The block comment above names each entry as an optional string, and each Java field is
 * that name lower-cased. Every value is a string that starts empty, and nothing here sums or
 * checks the amounts.
 */
package com.qualaro.t9.model;

/*
    SendInOneFlag (string, optional): 出车单号 ,
    SendVehicleNo (string, optional): 车牌号 ,
    SendMan (string, optional): 承运人 ,
    SendManTel (string, optional): 承运人电话 ,
    EsiteSendDate (string, optional): 发车时间 ,
    SendToSite (string, optional): 送货网点 ,
    Qty (string, optional): 总件数 ,
    Weight (string, optional): 总重量 ,
    Volumn (string, optional): 总体积 ,
    AccNow (string, optional): 现付款金额 ,
    AccArrived (string, optional): 到付款金额 ,
    AccBack (string, optional): 回单付款金额 ,
    AccMonth (string, optional): 月结付款金额 ,
    AccHuoKuanKou (string, optional): 货款扣款金额 ,
    AccHuiKou (string, optional): 回扣扣款金额 ,
    AccSend (string, optional): 接货付款金额 ,
    AccSendOut (string, optional): 送货付款金额 ,
    AccDaiShou (string, optional): 代收货款金额 ,
    SendMadeBy (string, optional): 发货人员 ,
    SendRemark (string, optional): 备注
     */
public class SendRecord extends BaseModel {

    /**
     * The fields are public, so code can assign them directly without the setters. Because each
     * setter only assigns its field, both routes leave the record in the same state.
     */
    public String sendinoneflag = "";
    public String sendvehicleno = "";
    public String sendman = "";
    public String sendmantel = "";
    public String esitesenddate = "";
    public String sendtosite = "";
    public String qty = "";
    public String weight = "";
    /**
     * The spelling volumn matches Volumn in the block comment and is kept in getVolumn and
     * setVolumn; renaming only the field would break that correspondence.
     */
    public String volumn = "";
    /**
     * Amounts are strings, so adding accnow "100" to accarrived "50" means parsing both first;
     * joining them as strings gives "10050".
     */
    public String accnow = "";
    public String accarrived = "";
    public String accback = "";
    public String accmonth = "";
    public String acchuokuankou = "";
    public String acchuikou = "";
    public String accsend = "";
    public String accsendout = "";
    public String accdaishou = "";
    public String sendmadeby = "";
    public String sendremark = "";


    @Override
    public String getfilterStr() {
        return "";
    }

    /**
     * Accessors are ordered alphabetically, not in field order; accdaishou, for instance, sits
     * between accback and acchuikou.
     */
    public String getAccarrived() {
        return accarrived;
    }

    public String getAccback() {
        return accback;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public String getAcchuikou() {
        return acchuikou;
    }

    public String getAcchuokuankou() {
        return acchuokuankou;
    }

    public String getAccmonth() {
        return accmonth;
    }

    public String getAccnow() {
        return accnow;
    }

    public String getAccsend() {
        return accsend;
    }

    public String getAccsendout() {
        return accsendout;
    }

    public String getEsitesenddate() {
        return esitesenddate;
    }

    public String getQty() {
        return qty;
    }

    public String getSendinoneflag() {
        return sendinoneflag;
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

    public String getSendremark() {
        return sendremark;
    }

    public String getSendtosite() {
        return sendtosite;
    }

    public String getSendvehicleno() {
        return sendvehicleno;
    }

    public String getVolumn() {
        return volumn;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store the argument as given, so passing null replaces the empty-string default.
     */
    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setAcchuikou(String acchuikou) {
        this.acchuikou = acchuikou;
    }

    public void setAcchuokuankou(String acchuokuankou) {
        this.acchuokuankou = acchuokuankou;
    }

    public void setAccmonth(String accmonth) {
        this.accmonth = accmonth;
    }

    public void setAccnow(String accnow) {
        this.accnow = accnow;
    }

    public void setAccsend(String accsend) {
        this.accsend = accsend;
    }

    public void setAccsendout(String accsendout) {
        this.accsendout = accsendout;
    }

    public void setEsitesenddate(String esitesenddate) {
        this.esitesenddate = esitesenddate;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSendinoneflag(String sendinoneflag) {
        this.sendinoneflag = sendinoneflag;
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

    public void setSendremark(String sendremark) {
        this.sendremark = sendremark;
    }

    public void setSendtosite(String sendtosite) {
        this.sendtosite = sendtosite;
    }

    public void setSendvehicleno(String sendvehicleno) {
        this.sendvehicleno = sendvehicleno;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
