package com.qualaro.t9.label;

import android.content.Context;
import android.text.TextUtils;

import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.uniapp.UniSmsSender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Sends the company's customer text messages from the screens: the templates, the SMS settings
 * check and the sending come from UniSmsSender; this adds the screens' forms of the calls, in
 * which the party is an SmsParty and a single waybill may be given as a KuaiZhao.
 */
public class SmsSender extends UniSmsSender {

    /**
     * The side a message goes to: the shipper or the consignee of each waybill.
     */
    public enum SmsParty {
        发货人,
        收货人
    }

    public SmsSender(Context context) {
        super(context);
    }

    public static String pickMobileNumber(String mobile, String tel) {
        return choosePhone(mobile, tel);
    }

    private static PartyType toParty(SmsParty party) {
        return party == SmsParty.发货人 ? PartyType.发货人 : PartyType.收货人;
    }

    public void sendLoadingDoneSms(List<GlobalBean> bills, String chauffer, String chaufferMb, String vehicleNo, SmsParty party) {
        sendLoadingComplete(bills, chauffer, chaufferMb, vehicleNo, toParty(party));
    }

    public void sendDepartureNotice(List<GlobalBean> bills, String chauffer, String chaufferMb, String vehicleNo, SmsParty party) {
        sendLoadingComplete(bills, chauffer, chaufferMb, vehicleNo, toParty(party));
    }

    public void sendArrivalNotice(List<GlobalBean> bills, String vehicleNo, String chauffer, String chaufferMb, SmsParty party) {
        sendArrivalNotice(bills, vehicleNo, chauffer, chaufferMb, toParty(party));
    }

    public void sendArrivalNoticeSms(List<GlobalBean> bills, String vehicleNo, String chauffer, String chaufferMb, SmsParty party) {
        sendArrivalNotice(bills, vehicleNo, chauffer, chaufferMb, party);
    }

    public void sendMessages(List<GlobalBean> bills, String vehicleNo, String chauffer, String chaufferMb, SmsParty party) {
        sendArrivalNotice(bills, vehicleNo, chauffer, chaufferMb, party);
    }

    public void sendDeliveryNotice(List<GlobalBean> bills, String vehicleNo, String chauffer, String chaufferMb, SmsParty party) throws ParseException {
        sendDeliveryComplete(bills, vehicleNo, chauffer, chaufferMb, toParty(party));
    }

    public void sendTransitDone(SmsParty party, KuaiZhao bill) throws ParseException {
        sendForBill(SmsEvent.中转完成, bill, toParty(party));
    }

    public void sendPickupSigned(KuaiZhao bill, SmsParty party) throws ParseException {
        sendForBill(SmsEvent.提货签收, bill, toParty(party));
    }

    public void sendDeliverySignedSms(KuaiZhao bill, SmsParty party) throws ParseException {
        sendForBill(SmsEvent.送货签收, bill, toParty(party));
    }

    /**
     * The billing message of a new waybill goes to its consignee.
     */
    public void sendBillingSms(KuaiZhao bill) {
        try {
            sendForBill(SmsEvent.开单, bill, PartyType.收货人);
        } catch (ParseException e) {
            reportError(e.getMessage());
        }
    }

    /**
     * Fills the event's template for one waybill and sends it to the party's mobile; a waybill
     * without a mobile for that party, or an event without a template, sends nothing. The date
     * marks ([o], [yy] ... [mm]) are the bill date, which must read as "yyyy-MM-dd HH:mm:ss".
     */
    private void sendForBill(SmsEvent event, KuaiZhao bill, PartyType party) throws ParseException {
        if (bill == null || !checkSmsConfig()) {
            return;
        }
        String template = getTemplate(event, party, true);
        if (TextUtils.isEmpty(template)) {
            return;
        }
        String shipperPhone = choosePhone(bill.getShippermb(), bill.getShippertel());
        String consigneePhone = choosePhone(bill.getConsigneemb(), bill.getConsigneetel());
        if (TextUtils.isEmpty(party == PartyType.发货人 ? shipperPhone : consigneePhone)) {
            return;
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bill.getBilldate());
        String content = template.replace("[a]", bill.getShipper())
                .replace("[b]", bill.getConsignee())
                .replace("[c]", bill.getBsite())
                .replace("[d]", bill.getEsite())
                .replace("[e]", bill.getUnit())
                .replace("[f]", bill.getBillno())
                .replace("[g]", bill.getProduct())
                .replace("[h]", bill.getQty())
                .replace("[i]", AppSettings.getInstance().argConfig.getGsname())
                .replace("[o]", new SimpleDateFormat("yyyy年MM月dd").format(date))
                .replace("[yy]", new SimpleDateFormat("yy").format(date))
                .replace("[nn]", new SimpleDateFormat("MM").format(date))
                .replace("[dd]", new SimpleDateFormat("dd").format(date))
                .replace("[hh]", new SimpleDateFormat("HH").format(date))
                .replace("[mm]", new SimpleDateFormat("mm").format(date));
        sendSms(content, party, bill.getUnit(), consigneePhone, shipperPhone, bill.getShipper(), bill.getConsignee(), event.name());
    }
}
