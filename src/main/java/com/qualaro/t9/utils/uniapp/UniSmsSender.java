/*
 * Builds SMS texts for waybill events from configured templates and posts each one to the "Sms"
 * service. Each event sender first checks the SMS account settings, fetches the event's template
 * text for the chosen party through getTemplate, and looks up helper phones in the shared
 * AppSettings singleton. It then walks the selected rows, picks each row's recipient number with
 * choosePhone, skips rows without a usable number, fills the template's bracket tokens, and hands
 * the text to sendSms. When AppSettings.isEncrypted is 1, the delivery and arrival sends run on a
 * background thread that first decrypts the phone fields. Outcomes reach the JavaScript side only
 * through the optional callback.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.SMSTemplate;
import com.qualaro.t9.model.SMSTemplateTel;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据系统中配置的短信模板生成短信内容，并通过Sms服务发送
 **/
public class UniSmsSender {
    /**
     * Recipient side of a message: it decides which phone pair choosePhone sees and which name
     * argument sendSms puts in "fshipper".
     */
    public enum PartyType {
        发货人,
        收货人
    }
    /**
     * getTemplate compares each constant's name() with a template's xm text, so these names must
     * match the configured item names character for character.
     */
    public enum SmsEvent {
        开单,配载完成,在途跟踪,中转完成,中转跟踪,到货通知自提,到货通知送货,到货等通知放货,提货签收,送货完成,送货签收,回单寄出,回单返回,货款回收,货款到账,货款发放,派车单通知司机,放货调整
    }
    /**
     * Receives every result and error as a JSON object with "code" and "msg". It is null after the
     * one-argument constructor, and then reportError and the success branch report nothing.
     */
    private UniJSCallback callback;
    /**
     * The context argument is not kept.
     */
    public UniSmsSender(Context context, UniJSCallback callback){
        this.callback=callback;
    }

    /**
     * Leaves callback null, so messages are still posted but no success or error is returned to
     * the caller.
     */
    public UniSmsSender(Context context){

    }

    /**
     * Returns the first argument that is exactly eleven digits beginning with 1, otherwise the
     * second if it matches, otherwise "". For example, a landline with an area-code dash in m1
     * fails, so a matching m2 is returned. If both fail, every caller skips the row. Spaces or a
     * country prefix make a number fail.
     */
    public static String choosePhone(String m1, String m2) {
        String phoneNumber="";
        // The match is on the whole string, so a longer string that contains a valid number still
        // fails.
        String regexPhone = "^[1][0-9]{10}$";
        Pattern p1= Pattern.compile(regexPhone);
        Matcher matcher=p1.matcher(m1);
        if (matcher.matches()) {
            phoneNumber= m1;
        } else if (p1.matcher(m2).matches()) {
            phoneNumber= m2;
        }

        return phoneNumber;
    }

    /**
     * Puts the code in as the string "-1", in the same form as the string "1" used on success in
     * sendSms.
     */
    public void reportError(String msg) {
        JSONObject dic=new JSONObject();
        dic.put("code","-1");
        dic.put("msg",msg);
        if(callback!=null){
            callback.invoke(dic);
        }
    }

    /**
     * Checks the enterprise ID, account and password in that order and reports only the first
     * empty one. Each of the three event senders calls this first and stops on false.
     */
    public boolean checkSmsConfig(){
        if (AppSettings.getInstance().argConfig.getSmsuserid().equals("")) {
            reportError("没有短信企业ID,无法发送短信!");
            return false;
        } else if (AppSettings.getInstance().argConfig.getSmsid().equals("")) {
            reportError("没有短信账号,无法发送短信!");
            return false;
        } else if (AppSettings.getInstance().argConfig.getSmspassword().equals("")) {
            reportError("没有短信密码,无法发送短信!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取到指定收件对象的短信模板
     **/
    public String getTemplate(SmsEvent event, PartyType party, boolean hasBackZhuangBeiWen) {
        // Shared list held by AppSettings. A null or empty list is reported as an error. A list
        // with no entry for the event returns "" with no report.
        ArrayList<SMSTemplate> templates = AppSettings.getInstance().smsTemplates;
        if (templates == null || templates.size() == 0) {
            reportError("发送失败!" + event + "环节没有定义给{1}的短信内容!\\r\\n\\r\\n如果您确认已经定义了,请重新启动登录软件!");
            return "";
        }
        // Any exception while scanning, such as a null xm, is swallowed, and the method then
        // returns "" with no report.
        try {
            for (SMSTemplate temp : templates) {
                // The first template whose xm equals the event name wins, and later entries with
                // the same name are ignored.
                if (temp.getXm().equals(event.name())) {
                    if (party == PartyType.收货人) {
                        return temp.getToconsignee();
                    } else {
                        // Both values of the flag return the shipper text.
                        if (hasBackZhuangBeiWen) {
                            return temp.getToshipper();
                        } else {
                            return temp.getToshipper();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 配载完成事件短信
     **/
    public void sendLoadingComplete(List<GlobalBean> selectedModels, String companyLoginNo, String companyTel, String companyWxHao, PartyType party) {
        // Stops silently for the caller because checkSmsConfig has already reported which setting
        // is missing.
        if (!checkSmsConfig()) {
            return;
        }

        String baseTemplate="";
        // One template string for the whole batch. Each row fills its own copy held in template.
        baseTemplate=getTemplate(SmsEvent.配载完成, party, true);

        // Nothing more is reported here, so a template list that lacks a 配载完成 entry ends the send
        // with only getTemplate's own reporting.
        if (baseTemplate.equals("")) {
            return;
        }

        String tel="";
        String gstel="";
        GlobalBean model=null;

        //读取配载完成及公司签名的模板电话
        if (AppSettings.getInstance().smsTemplateTels.size() > 0) {
            // Placeholder objects, used as they are when no entry has the item name.
            SMSTemplateTel tr = new SMSTemplateTel();
            SMSTemplateTel sr = new SMSTemplateTel();
            for (int i = 0; i < AppSettings.getInstance().smsTemplateTels.size(); i++) {
                if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("配载完成")) {
                    tr = AppSettings.getInstance().smsTemplateTels.get(i);
                }

                if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("公司签名")) {
                    sr = AppSettings.getInstance().smsTemplateTels.get(i);
                }
            }
            tel = tr.getTel();
            gstel = sr.getTel();
        }

        // The logged-in user's company name fills [i2], while [i] is filled from argConfig's name.
        String gsname = AppSettings.getInstance().getCurrentUser().getGsname();
        String qty = "";
        String address = "";
        String weight = "";
        String volumn = "";
        String bsite = "";
        String esite = "";
        String middlesite = "";
        String billno = "";
        String sender = "";
        String receiver = "";
        String goodsName = "";
        String title = "";
        double money = 0;
        double collectMoney = 0;
        String payMethod = "";
        String sitetfh="";
        String feeDicription = "";
        // Each row with a usable phone makes one sendSms call, and so one request and one callback
        // result. Rows without a phone are skipped with no report.
        for (GlobalBean item : selectedModels) {
            model = item;
            String tempTel = "";
            if (party == PartyType.发货人) {
                tempTel = choosePhone(model.getShippermb(), model.getShippertel());
            } else {
                tempTel = choosePhone(model.getConsigneemb(), model.getConsigneetel());
            }

            if (TextUtils.isEmpty(tempTel)) {
                continue;
            }
            // These locals are reassigned on every sent row, so each message uses only its own
            // row's values.
            qty = model.getQty();
            esite = model.getEsite();
            middlesite = model.getMiddlesite();
            billno = model.getBillno();
            sender = model.getShipper();
            receiver = model.getConsignee();
            title = model.getUnit();
            goodsName = model.getProduct();
            bsite = model.getBsite();
            payMethod = model.getAcctype();
            // An empty string counts as 0. Any other non-numeric text makes parseDouble throw
            // NumberFormatException. Nothing in this method catches it, so it ends the loop and
            // reaches the caller.
            money = (model.getAccdaishou().equals("") ? 0 : Double.parseDouble(model.getAccdaishou()));
            collectMoney = (model.getAccarrived().equals("") ? 0 : Double.parseDouble(model.getAccarrived()));
            address = model.getAddress();
            weight = model.getWeight();
            volumn = model.getVolumn();
            //提货电话取到站网点，找不到时取中转网点
            boolean isFindSite = false;
            sitetfh = "";
            // The pickup phone comes from the last site whose bsite equals the destination. If no
            // site matches, the middle site is tried the same way. If that also fails, [TZTEL]
            // becomes "".
            for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
                if (((Site) AppSettings.getInstance().getSites().get(i)).getBsite().equals(esite)) {
                    isFindSite = true;
                    sitetfh= ((Site) AppSettings.getInstance().getSites().get(i)).getFetchtel();
                }
            }
            if (!isFindSite) {
                for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
                    if (((Site) AppSettings.getInstance().getSites().get(i)).getBsite().equals(middlesite)) {
                        sitetfh= ((Site) AppSettings.getInstance().getSites().get(i)).getFetchtel();
                    }
                }
            }

            // Reset per row so one row's fee text does not carry into the next. Example: freight
            // 30 and goods payment 100 give "及运费30.0元和货款100.0元". Goods payment 100 alone gives
            // "及货款100.0元". Zero or negative amounts give "".
            feeDicription = "";
            if (collectMoney > 0) {
                feeDicription = feeDicription+"及运费" + collectMoney + "元";
                if (money > 0) {
                    feeDicription = feeDicription+"和货款" + money + "元";
                }
            } else {
                if (money > 0) {
                    feeDicription = feeDicription+"及货款" + money + "元";
                }
            }
            // Fresh copy of the batch template for this row, so tokens filled for one row never
            // stay in another row's text.
            String template = baseTemplate;
            if (TextUtils.isEmpty(template)) {
                reportError("暂无短信发送模板，请先配置好短信模板...");
                return;
            }
            // Each replace swaps every literal occurrence of its token. Later replaces also scan
            // values inserted earlier, so a name that itself contains a token such as "[b]" is
            // substituted too. No token is a substring of another token, so the order of these
            // lines changes nothing else.
            template = template.replace("[a]", sender);
            template = template.replace("[b]", receiver);
            template = template.replace("[c]", bsite);
            template = template.replace("[d]", esite);
            template = template.replace("[l]", middlesite);
            template = template.replace("[e]", title);
            template = template.replace("[f]", billno);
            template = template.replace("[g]", goodsName);
            template = template.replace("[h]", qty);
            // Amounts print in double form, so 100 appears as "100.0".
            template = template.replace("[$$]", money+"");
            template = template.replace("[$$$]", collectMoney+"");
            // [we], [T16] and [k] are cleared to "" in this event rather than left in the text.
            template = template.replace("[we]", "");
            template = template.replace("[i]", AppSettings.getInstance().argConfig.getGsname());//当前登录的公司名称
            // The pattern ends with the day digits. [o], [p] and [po] all receive the current date
            // in this form.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
            //系统当前时间
            template = template.replace("[o]", formatter.format(new Date()));
            // Every date token in this method uses the current device time. Each one formats its
            // own new Date(), so a fill that crosses a minute boundary can mix two minutes.
            template = template.replace("[yy]", new SimpleDateFormat("yy").format(new Date()));
            template = template.replace("[nn]", new SimpleDateFormat("MM").format(new Date()));
            template = template.replace("[dd]", new SimpleDateFormat("dd").format(new Date()));
            template = template.replace("[hh]", new SimpleDateFormat("HH").format(new Date()));
            template = template.replace("[mm]", new SimpleDateFormat("mm").format(new Date()));
            template = template.replace("[p]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
            template = template.replace("[YY]", new SimpleDateFormat("yy").format(new Date()));
            template = template.replace("[NN]", new SimpleDateFormat("MM").format(new Date()));
            template = template.replace("[DD]", new SimpleDateFormat("dd").format(new Date()));
            template = template.replace("[HH]", new SimpleDateFormat("HH").format(new Date()));
            template = template.replace("[MM]", new SimpleDateFormat("mm").format(new Date()));
            template = template.replace("[po]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
            template = template.replace("[py]", new SimpleDateFormat("yy").format(new Date()));
            template = template.replace("[pn]", new SimpleDateFormat("MM").format(new Date()));
            template = template.replace("[pd]", new SimpleDateFormat("dd").format(new Date()));
            template = template.replace("[ph]", new SimpleDateFormat("HH").format(new Date()));
            template = template.replace("[pm]", new SimpleDateFormat("mm").format(new Date()));
            template = template.replace("[T16]", "");
            template = template.replace("[T17]", address);
            template = template.replace("[T18]", weight);
            template = template.replace("[T19]", volumn);
            template = template.replace("[TZTEL]", sitetfh);
            // A payment reminder is added only when the payment method is exactly "货到前付", and
            // otherwise the token is removed.
            template = template.replace("[pt]", payMethod.equals("货到前付") ? "为了不延误货物交接，请及时付款，" : "");
            template = template.replace("[T2]", tel);
            template = template.replace("[k]", "");
            template = template.replace("[T6]", tel);
            // Sum of freight and goods payment, for example 30 + 100 prints as "130.0".
            template = template.replace("[T15]", (collectMoney + money) + "");
            template = template.replace("[tf]", feeDicription);
            // The three company arguments are placed as passed. [T22] and [22] both take the
            // WeChat value.
            template = template.replace("[T20]", companyLoginNo);
            template = template.replace("[T21]", companyTel);
            template = template.replace("[T22]", companyWxHao);
            template = template.replace("[22]", companyWxHao);
            template = template.replace("[i2]", gsname);
            template = template.replace("[gs]", gstel);

            // Both phone arguments are tempTel, so mb is the chosen number for either party.
            // Arguments six and seven are consignee then shipper, so fshipper carries the
            // shipper for 发货人 and the consignee for 收货人.
            sendSms(template, party, title, tempTel, tempTel, receiver, sender, "配载完成");
        }
    }

    /**
     * 送货完成事件短信
     **/
    public void sendDeliveryComplete(List<GlobalBean> selectedModels, String companyWxHao, String companyLoginNo, String companyTel, PartyType party) throws ParseException {
        // Every exception from the unencrypted path is caught below and reported, so the declared
        // ParseException is never thrown out of this body.
        try {
            if (!checkSmsConfig()) {
                return;
            }

            // An empty selection returns with no report.
            if (selectedModels.size() == 0) {
                return;
            }

            // Encrypted data is handled on a background thread, and this call returns at once.
            // That path decrypts phones first and handles errors in its own way.
            if (AppSettings.isEncrypted == 1) {
                sendDeliveryCompleteThreaded(selectedModels, companyWxHao, companyLoginNo, companyTel, party);
                return;
            }

            // A missing template is reported here. When the template list is empty, getTemplate
            // has already reported, so the user gets two error messages.
            String baseTemplate = getTemplate(SmsEvent.送货完成, party, true);
            if (TextUtils.isEmpty(baseTemplate)) {
                reportError("暂无短信发送模板，请先配置好短信模板...");
                return;
            }

            String tel = "";
            String gstel = "";
            SMSTemplateTel tr;
            SMSTemplateTel sr;
            GlobalBean model;

            // The same last-match scan as in the loading send, keyed on 送货完成. The value found
            // fills [T8].
            if (AppSettings.getInstance().smsTemplateTels.size() > 0) {
                tr = new SMSTemplateTel();
                sr = new SMSTemplateTel();
                for (int i = 0; i < AppSettings.getInstance().smsTemplateTels.size(); i++) {
                    if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("送货完成")) {
                        tr = AppSettings.getInstance().smsTemplateTels.get(i);
                    }

                    if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("公司签名")) {
                        sr = AppSettings.getInstance().smsTemplateTels.get(i);
                    }
                }
                tel = tr.getTel();
                gstel = sr.getTel();
            }

            String gsname = AppSettings.getInstance().getCurrentUser().getGsname();
            String qty = "";
            String sender = "";
            String receiver = "";
            String goodsName = "";
            String bsite = "";
            String esite = "";
            String middlesite = "";
            String billno = "";
            String templatename = "";

            String address = "";
            String weight = "";
            String volumn = "";
            for (int i = 0; i < selectedModels.size(); i++) {
                model = selectedModels.get(i);
                String tempTel = "";
                if (party == PartyType.发货人) {
                    tempTel = choosePhone(model.getShippermb(), model.getShippertel());
                } else {
                    tempTel = choosePhone(model.getConsigneemb(), model.getConsigneetel());
                }

                if (TextUtils.isEmpty(tempTel)) {
                    continue;
                }
                qty = model.getQty();
                bsite = model.getBsite();
                esite = model.getEsite();
                middlesite = model.getMiddlesite();
                billno = model.getBillno();
                templatename = model.getOkprocess();
                sender = model.getShipper();
                receiver = model.getConsignee();
                String title = model.getUnit();
                goodsName = model.getProduct();

                address = model.getAddress();
                weight = model.getWeight();
                volumn = model.getVolumn();

                // Fresh copy per row. [o] and the lower-case [yy] to [mm] tokens come from the
                // row's bill date. [p], the upper-case tokens and the [s] group use the current
                // time.
                String template = baseTemplate;
                template = template.replace("[a]", sender);
                template = template.replace("[b]", receiver);
                template = template.replace("[c]", bsite);
                template = template.replace("[d]", esite);
                template = template.replace("[l]", middlesite);
                template = template.replace("[e]", title);
                template = template.replace("[f]", billno);
                template = template.replace("[g]", goodsName);
                template = template.replace("[h]", qty);
                template = template.replace("[i]", AppSettings.getInstance().argConfig.getGsname());//当前登录的公司名称
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
                // Bill dates must follow this exact pattern, for example a date, a space and then
                // hours:minutes:seconds.
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;

                // A billdate that does not parse as "yyyy-MM-dd HH:mm:ss" throws ParseException.
                // The outer catch reports it through the callback, and this row and every later
                // row go unsent.
                date = time.parse(model.getBilldate());
                template = template.replace("[o]", formatter.format(date));
                template = template.replace("[yy]", new SimpleDateFormat("yy").format(date));
                template = template.replace("[nn]", new SimpleDateFormat("MM").format(date));
                template = template.replace("[dd]", new SimpleDateFormat("dd").format(date));
                template = template.replace("[hh]", new SimpleDateFormat("HH").format(date));
                template = template.replace("[mm]", new SimpleDateFormat("mm").format(date));
                //系统当前时间
                template = template.replace("[p]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
                template = template.replace("[YY]", new SimpleDateFormat("yy").format(new Date()));
                template = template.replace("[NN]", new SimpleDateFormat("MM").format(new Date()));
                template = template.replace("[DD]", new SimpleDateFormat("dd").format(new Date()));
                template = template.replace("[HH]", new SimpleDateFormat("HH").format(new Date()));
                template = template.replace("[MM]", new SimpleDateFormat("mm").format(new Date()));


                // The [s] group repeats the current-date values of [p] through [MM] under separate
                // token names.
                template = template.replace("[s]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
                template = template.replace("[sy]", new SimpleDateFormat("yy").format(new Date()));
                template = template.replace("[sn]", new SimpleDateFormat("MM").format(new Date()));
                template = template.replace("[sd]", new SimpleDateFormat("dd").format(new Date()));
                template = template.replace("[sh]", new SimpleDateFormat("HH").format(new Date()));
                template = template.replace("[sm]", new SimpleDateFormat("mm").format(new Date()));
                template = template.replace("[T16]", "");
                template = template.replace("[T17]", address);
                template = template.replace("[T18]", weight);
                template = template.replace("[T19]", volumn);

                // The phone from the 送货完成 entry. It is "" when the phone list is empty.
                template = template.replace("[T8]", tel);
                template = template.replace("[T20]", companyLoginNo);
                template = template.replace("[T21]", companyTel);
                template = template.replace("[T22]", companyWxHao);
                template = template.replace("[i2]", gsname);
                template = template.replace("[gs]", gstel);

                // Both phone arguments are tempTel, so mb is the chosen number for either party.
                // The next two arguments are consignee then shipper, so fshipper carries the
                // shipper name for 发货人 and the consignee name for 收货人.
                sendSms(template, party, title, tempTel, tempTel, model.getConsignee(), model.getShipper(), "送货完成");
            }
        } catch (Exception ex) {
            String abc = "send2222   " + ex.getMessage();
            ex.printStackTrace();
            // Messages already handed to sendSms for earlier rows are not withdrawn. The caller
            // gets one error with the exception text.
            reportError("发送失败!" + ex.getMessage());
        }
    }


    /**
     * Runs the delivery-complete send on a new thread and returns at once. Results arrive only
     * through the callback. The caller's list and its models are read, and their phone fields
     * rewritten, from this thread.
     */
    private void sendDeliveryCompleteThreaded(final List<GlobalBean> selectedModels, final String companyWxHao, final String companyLoginNo, final String companyTel, final PartyType party) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decrypts the companyTel argument. The decrypted value, not the argument, fills
                // [T21]. The list holds one element, so get(0) is that value.
                List<EncryptionValue> list = new ArrayList<EncryptionValue>();
                list.add(new EncryptionValue("str", companyTel, MaskTypes.mobileNum));
                EncryptedValueHelper.decryptValues(list);
                String startTablePh = list.get(0).value;
                // An empty template ends the thread here. No report is made beyond any that
                // getTemplate produced.
                String baseTemplate = getTemplate(UniSmsSender.SmsEvent.送货完成, party, true);
                if (TextUtils.isEmpty(baseTemplate)) {
                    return;
                }

                String tel = "";
                String gstel = "";
                SMSTemplateTel tr;
                SMSTemplateTel sr;

                // Same last-match lookup of the 送货完成 and 公司签名 phones as in the unthreaded send.
                if (AppSettings.getInstance().smsTemplateTels.size() > 0) {
                    tr = new SMSTemplateTel();
                    sr = new SMSTemplateTel();
                    for (int i = 0; i < AppSettings.getInstance().smsTemplateTels.size(); i++) {
                        if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("送货完成")) {
                            tr = AppSettings.getInstance().smsTemplateTels.get(i);
                        }

                        if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("公司签名")) {
                            sr = AppSettings.getInstance().smsTemplateTels.get(i);
                        }
                    }
                    tel = tr.getTel();
                    gstel = sr.getTel();
                }

                // Final copies of the phones found above. The loop only reads them.
                final String finalTel = tel;
                final String finalGstel = gstel;
                final String gsname = AppSettings.getInstance().getCurrentUser().getGsname();
                for (int i = 0; i < selectedModels.size(); i++) {
                    GlobalBean model = selectedModels.get(i);
                    //流程：1、对已经标记为加密的字段进行解密，并绑定到model实例中。
                    List<EncryptionValue> decryptionList = new ArrayList<EncryptionValue>();
                    decryptionList.add(new EncryptionValue("shippermb", model.getShippermb(), MaskTypes.mobileNum));
                    decryptionList.add(new EncryptionValue("consigneemb", model.getConsigneemb(), MaskTypes.mobileNum));
                    decryptionList.add(new EncryptionValue("shippertel", model.getShippertel(), MaskTypes.telephoneNum));
                    decryptionList.add(new EncryptionValue("consigneetel", model.getConsigneetel(), MaskTypes.telephoneNum));
                    EncryptedValueHelper.decryptValues(decryptionList);
                    AppHelper.setModelFields(model, decryptionList);//解密完毕

                    String tempTel = "";
                    if (party == UniSmsSender.PartyType.发货人) {
                        tempTel = UniSmsSender.choosePhone(model.getShippermb(), model.getShippertel());
                    } else {
                        tempTel = UniSmsSender.choosePhone(model.getConsigneemb(), model.getConsigneetel());
                    }

                    // Rows whose decrypted phones both fail choosePhone are skipped with no
                    // report.
                    if (TextUtils.isEmpty(tempTel)) {
                        continue;
                    }
                    String qty = model.getQty();
                    String bsite = model.getBsite();
                    String esite = model.getEsite();
                    String middlesite=model.getMiddlesite();
                    String billno = model.getBillno();
                    String templatename = model.getOkprocess();
                    String sender = model.getShipper();
                    String receiver = model.getConsignee();
                    String title = model.getUnit();
                    String goodsName = model.getProduct();

                    String address = model.getAddress();
                    String weight = model.getWeight();
                    String volumn = model.getVolumn();

                    String template = baseTemplate;
                    template = template.replace("[a]", sender);
                    template = template.replace("[b]", receiver);
                    template = template.replace("[c]", bsite);
                    template = template.replace("[d]", esite);
                    template = template.replace("[l]", middlesite);
                    template = template.replace("[e]", title);
                    template = template.replace("[f]", billno);
                    template = template.replace("[g]", goodsName);
                    template = template.replace("[h]", qty);
                    template = template.replace("[i]", AppSettings.getInstance().argConfig.getGsname());//当前登录的公司名称
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
                    SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;

                    // A bad bill date here is reported and only that row is skipped, and the loop
                    // goes on. In the unthreaded path, the same failure stops all later rows.
                    try {
                        date = time.parse(model.getBilldate());
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        reportError("发送失败!" + ex.getMessage());
                        continue;
                    }
                    String billDate = formatter.format(date);
                    template = template.replace("[o]", billDate);
                    template = template.replace("[yy]", new SimpleDateFormat("yy").format(date));
                    template = template.replace("[nn]", new SimpleDateFormat("MM").format(date));
                    template = template.replace("[dd]", new SimpleDateFormat("dd").format(date));
                    template = template.replace("[hh]", new SimpleDateFormat("HH").format(date));
                    template = template.replace("[mm]", new SimpleDateFormat("mm").format(date));
                    //系统当前时间
                    template = template.replace("[p]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
                    template = template.replace("[YY]", new SimpleDateFormat("yy").format(new Date()));
                    template = template.replace("[NN]", new SimpleDateFormat("MM").format(new Date()));
                    template = template.replace("[DD]", new SimpleDateFormat("dd").format(new Date()));
                    template = template.replace("[HH]", new SimpleDateFormat("HH").format(new Date()));
                    template = template.replace("[MM]", new SimpleDateFormat("mm").format(new Date()));

                    template = template.replace("[s]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
                    template = template.replace("[sy]", new SimpleDateFormat("yy").format(new Date()));
                    template = template.replace("[sn]", new SimpleDateFormat("MM").format(new Date()));
                    template = template.replace("[sd]", new SimpleDateFormat("dd").format(new Date()));
                    template = template.replace("[sh]", new SimpleDateFormat("HH").format(new Date()));
                    template = template.replace("[sm]", new SimpleDateFormat("mm").format(new Date()));
                    template = template.replace("[T16]", "");
                    template = template.replace("[T17]", address);
                    template = template.replace("[T18]", weight);
                    template = template.replace("[T19]", volumn);

                    template = template.replace("[T8]", finalTel);
                    template = template.replace("[T20]", companyLoginNo);
                    // The decrypted company phone fills [T21], where the unthreaded path places
                    // companyTel as passed.
                    template = template.replace("[T21]", startTablePh);
                    template = template.replace("[T22]", companyWxHao);
                    template = template.replace("[i2]", gsname);
                    template = template.replace("[gs]", finalGstel);
                    UniSmsSender.this.sendSms(template, party, title, tempTel, tempTel, model.getConsignee(), model.getShipper(), "送货完成");
                }
            }
        }).start();
    }

    /**
     * Background form of sendArrivalNotice. It decrypts the company phone and each row's phone
     * fields, then applies the same template choice and token rules. It returns at once. The
     * thread ends at the first row whose template is empty, without a report of its own.
     */
    private void sendArrivalNoticeThreaded(final List<GlobalBean> selectedModels, final String companyWxHao, final String companyLoginNo, final String companyTel, final PartyType party) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EncryptionValue> list = new ArrayList<EncryptionValue>();
                list.add(new EncryptionValue("str", companyTel, MaskTypes.mobileNum));
                EncryptedValueHelper.decryptValues(list);
                String startTablePh = list.get(0).value;

                //自提
                String templeteZt = "";
                // The self-pickup template is fetched only when some row's okprocess is exactly
                // "自提". The delivery template is fetched only when some row is exactly "送货". Each
                // is fetched at most once per batch.
                for (int i = 0; i < selectedModels.size(); i++) {
                    if (selectedModels.get(i).getOkprocess().equals("自提")) {
                        templeteZt = getTemplate(UniSmsSender.SmsEvent.到货通知自提, party, false);//返回到货通知自提模板
                        break;
                    }
                }

                //送货
                String templeteSh = "";
                for (int i = 0; i < selectedModels.size(); i++) {
                    if (selectedModels.get(i).getOkprocess().equals("送货")) {
                        templeteSh = getTemplate(UniSmsSender.SmsEvent.到货通知送货, party, false);
                        break;
                    }
                }

                String tel = "";
                String gstel = "";
                SMSTemplateTel tr;
                SMSTemplateTel sr;

                if (AppSettings.getInstance().smsTemplateTels.size() > 0) {
                    tr = new SMSTemplateTel();
                    sr = new SMSTemplateTel();
                    for (int i = 0; i < AppSettings.getInstance().smsTemplateTels.size(); i++) {
                        // The [T6] phone comes from the 到货通知自提 entry for both pickup and delivery
                        // notices.
                        if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("到货通知自提")) {
                            tr = AppSettings.getInstance().smsTemplateTels.get(i);
                        }

                        if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("公司签名")) {
                            sr = AppSettings.getInstance().smsTemplateTels.get(i);
                        }
                    }
                    tel = tr.getTel();
                    gstel = sr.getTel();
                }

                final String finalTemplateZt = templeteZt;
                final String finalTemplateSh = templeteSh;
                final String finalTel = tel;
                final String finalGstel = gstel;
                final String finalStartTablePh = startTablePh;
                // The company name of the logged-in user, read once for the whole batch and used
                // for [i2].
                final String gsname = AppSettings.getInstance().getCurrentUser().getGsname();
                String qty = "";
                String webTel2 = "";
                String webAddr2 = "";
                String fetchAddr2 = "";

                for (int i = 0; i < selectedModels.size(); i++) {
                    GlobalBean model = selectedModels.get(i);
                    String tempTel = "";
                    //流程：1、对已经标记为加密的字段进行解密，并绑定到model实例中。
                    List<EncryptionValue> decryptionList = new ArrayList<EncryptionValue>();
                    // Decrypted values are written into the model before the party's phone is
                    // chosen and before [T34] reads the consignee numbers.
                    decryptionList.add(new EncryptionValue("shippermb", model.getShippermb(), MaskTypes.mobileNum));
                    decryptionList.add(new EncryptionValue("consigneemb", model.getConsigneemb(), MaskTypes.mobileNum));
                    decryptionList.add(new EncryptionValue("shippertel", model.getShippertel(), MaskTypes.telephoneNum));
                    decryptionList.add(new EncryptionValue("consigneetel", model.getConsigneetel(), MaskTypes.telephoneNum));
                    EncryptedValueHelper.decryptValues(decryptionList);
                    AppHelper.setModelFields(model, decryptionList);//解密完毕

                    if (party == UniSmsSender.PartyType.发货人) {
                        tempTel = UniSmsSender.choosePhone(model.getShippermb(), model.getShippertel());
                        String temp = "mb1=" + tempTel;
                    } else {
                        tempTel = UniSmsSender.choosePhone(model.getConsigneemb(), model.getConsigneetel());
                        String temp = "mb2=" + tempTel;
                    }


                    // Rows without a usable number are skipped before any site or fee work is done
                    // for them.
                    if (TextUtils.isEmpty(tempTel)) {
                        continue;
                    }
                    qty = model.getQty();
                    String esite = model.getEsite();
                    String middlesite=model.getMiddlesite();
                    // Reset per row so a row whose destination matches nothing does not inherit
                    // the previous row's web or pickup details.
                    webTel2 = "";
                    webAddr2 = "";
                    fetchAddr2 = "";

                    // The last web entry whose site equals the destination supplies the phone for
                    // [T24] and the address for [T23].
                    for (int j = 0; j < AppSettings.getInstance().getWebs().size(); j++) {
                        if (((Web) AppSettings.getInstance().getWebs().get(j)).getSite().equals(esite)) {
                            webTel2 = ((Web) AppSettings.getInstance().getWebs().get(j)).getTel();
                            webAddr2 = ((Web) AppSettings.getInstance().getWebs().get(j)).getWebaddress();
                        }
                    }

                    // The last site whose bsite equals the destination supplies the pickup address
                    // for [k]. No middle-site fallback is tried here.
                    for (int j = 0; j < AppSettings.getInstance().getSites().size(); j++) {
                        if (((Site) AppSettings.getInstance().getSites().get(j)).getBsite().equals(esite)) {
                            fetchAddr2 = ((Site) AppSettings.getInstance().getSites().get(j)).getFetchaddr();
                        }
                    }

                    String billno = model.getBillno();
                    String templatename = model.getOkprocess();
                    String sender = model.getShipper();
                    String receiver = model.getConsignee();
                    String title = model.getUnit();
                    String goodsName = model.getProduct();

                    String address = model.getAddress();
                    String weight = model.getWeight();
                    String volumn = model.getVolumn();

                    String bsite = model.getBsite();
                    String payMethod = model.getAcctype();
                    address = model.getAddress();
                    // An empty string counts as 0, and other non-numeric text throws. Nothing in
                    // run catches that exception, so no later row is sent.
                    double money = (model.getAccdaishou().equals("") ? 0 : Double.parseDouble(model.getAccdaishou()));
                    double collectMoney = (model.getAccarrived().equals("") ? 0 : Double.parseDouble(model.getAccarrived()));
                    String accezx = model.getAccezx();
                    String accdaidian = model.getAccdaidian();

                    // Same fee wording as the loading send, for example "及运费30.0元和货款100.0元" for
                    // freight 30 and goods payment 100.
                    String feeDicription = "";
                    if (collectMoney > 0) {
                        feeDicription = feeDicription + "及运费" + collectMoney + "元";
                        if (money > 0) {
                            feeDicription = feeDicription + "和货款" + money + "元";
                        }
                    } else {
                        if (money > 0) {
                            feeDicription = feeDicription + "及货款" + money + "元";
                        }
                    }

                    String template = "";
                    String templatetype = "";
                    // Any okprocess other than "自提", whether "送货", empty or something else, takes
                    // the delivery template. That template is empty unless some row in the batch
                    // is exactly "送货".
                    if (templatename.equals("自提")) {
                        template = finalTemplateZt;
                        templatetype = "到货通知自提";
                    }

                    if (!templatename.equals("自提")) {
                        templatetype = "到货通知送货";
                        template = finalTemplateSh;
                    }

                    // This is a return, not a continue, so the first row without a template ends
                    // the whole run. Example: with rows of some other process value followed by a
                    // "自提" row, the first row gets an empty delivery template, and the pickup row
                    // is never sent.
                    if (TextUtils.isEmpty(template)) {
                        return;
                    }
                    template = template.replace("[a]", sender);
                    template = template.replace("[b]", receiver);
                    template = template.replace("[c]", bsite);
                    template = template.replace("[d]", esite);
                    template = template.replace("[l]", middlesite);
                    template = template.replace("[e]", title);
                    template = template.replace("[f]", billno);
                    template = template.replace("[g]", goodsName);
                    template = template.replace("[h]", qty);
                    template = template.replace("[$$]", money + "");
                    template = template.replace("[$$$]", collectMoney + "");
                    template = template.replace("[i]", AppSettings.getInstance().argConfig.getGsname());//当前登录的公司名称
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
                    // [o] gets the bill date text as stored, unparsed. Every other date token here
                    // uses the current time.
                    template = template.replace("[o]", model.getBilldate());
                    template = template.replace("[yy]", new SimpleDateFormat("yy").format(new Date()));
                    template = template.replace("[nn]", new SimpleDateFormat("MM").format(new Date()));
                    template = template.replace("[dd]", new SimpleDateFormat("dd").format(new Date()));
                    template = template.replace("[hh]", new SimpleDateFormat("HH").format(new Date()));
                    template = template.replace("[mm]", new SimpleDateFormat("mm").format(new Date()));
                    template = template.replace("[p]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
                    template = template.replace("[YY]", new SimpleDateFormat("yy").format(new Date()));
                    template = template.replace("[NN]", new SimpleDateFormat("MM").format(new Date()));
                    template = template.replace("[DD]", new SimpleDateFormat("dd").format(new Date()));
                    template = template.replace("[HH]", new SimpleDateFormat("HH").format(new Date()));
                    template = template.replace("[MM]", new SimpleDateFormat("mm").format(new Date()));
                    // Sum of freight and goods payment, printed as a double.
                    template = template.replace("[T15]", (collectMoney + money) + "");
                    template = template.replace("[T6]", finalTel);
                    template = template.replace("[gs]", finalGstel);
                    template = template.replace("[tf]", feeDicription);
                    template = template.replace("[k]", fetchAddr2);
                    template = template.replace("[T16]", "");
                    template = template.replace("[T17]", address);
                    template = template.replace("[T18]", weight);
                    template = template.replace("[T19]", volumn);
                    template = template.replace("[i2]", gsname);
                    template = template.replace("[T23]", webAddr2);
                    template = template.replace("[T24]", webTel2);
                    // [T30] and [T31] take the row's accezx and accdaidian text as stored.
                    template = template.replace("[T30]", accezx);
                    template = template.replace("[T31]", accdaidian);
                    // The consignee's mobile, or the consignee's landline when the mobile is
                    // empty. On this path both are already decrypted.
                    template = template.replace("[T34]", model.getConsigneemb().equals("") ? model.getConsigneetel() : model.getConsigneemb());
                    template = template.replace("[T20]", companyLoginNo);
                    template = template.replace("[T21]", finalStartTablePh);
                    template = template.replace("[T22]", companyWxHao);
                    if (template.length() > 0) {
                        UniSmsSender.this.sendSms(template, party, title, tempTel, tempTel, model.getConsignee(), model.getShipper(), templatetype);
                    }

                }
            }
        }).start();
    }

    /**
     * 到货通知短信
     **/
    public void sendArrivalNotice(List<GlobalBean> selectedModels, String companyWxHao, String companyLoginNo, String companyTel, PartyType party) {
        // Same configuration gate as the other senders.
        if (!checkSmsConfig()) {
            return;
        }

        // Encrypted data goes to sendArrivalNoticeThreaded, and this call returns at once.
        if (AppSettings.isEncrypted == 1) {
            sendArrivalNoticeThreaded(selectedModels, companyWxHao, companyLoginNo, companyTel, party);
            return;
        }

        //自提
        String templeteZt = "";
        // Same once-per-batch template fetch as the threaded form, depending on which okprocess
        // values appear among the rows.
        for (int i = 0; i < selectedModels.size(); i++) {
            if (selectedModels.get(i).getOkprocess().equals("自提")) {
                templeteZt = getTemplate(UniSmsSender.SmsEvent.到货通知自提, party, false);//返回到货通知自提模板
                break;
            }
        }

        //送货
        String templeteSh = "";
        for (int i = 0; i < selectedModels.size(); i++) {
            if (selectedModels.get(i).getOkprocess().equals("送货")) {
                templeteSh = getTemplate(UniSmsSender.SmsEvent.到货通知送货, party, false);
                break;
            }
        }

        String tel = "";
        GlobalBean model;
        String gstel = "";
        SMSTemplateTel tr;
        SMSTemplateTel sr;

        // The [T6] phone is again taken from the 到货通知自提 entry for both notice types, with a
        // last-match scan.
        if (AppSettings.getInstance().smsTemplateTels.size() > 0) {
            tr = new SMSTemplateTel();
            sr = new SMSTemplateTel();
            for (int i = 0; i < AppSettings.getInstance().smsTemplateTels.size(); i++) {
                if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("到货通知自提")) {
                    tr = AppSettings.getInstance().smsTemplateTels.get(i);
                }

                if (AppSettings.getInstance().smsTemplateTels.get(i).getXm().equals("公司签名")) {
                    sr = AppSettings.getInstance().smsTemplateTels.get(i);
                }
            }
            tel = tr.getTel();
            gstel = sr.getTel();
        }

        String gsname = AppSettings.getInstance().getCurrentUser().getGsname();
        String qty = "";
        String webTel2 = "";
        String webAddr2 = "";
        String fetchAddr2 = "";
        // Parsing of the amount fields is not wrapped here, so non-numeric text other than ""
        // throws out of this method to the caller.
        for (int i = 0; i < selectedModels.size(); i++) {
            model = selectedModels.get(i);
            String tempTel = "";
            if (party == PartyType.发货人) {
                tempTel = choosePhone(model.getShippermb(), model.getShippertel());
            } else {
                tempTel = choosePhone(model.getConsigneemb(), model.getConsigneetel());
            }

            if (TextUtils.isEmpty(tempTel)) {
                continue;
            }
            qty = model.getQty();
            String esite = model.getEsite();
            String middlesite=model.getMiddlesite();
            webTel2 = "";
            webAddr2 = "";
            fetchAddr2 = "";
            // Web and site lookups by destination, with the last match winning and "" when nothing
            // matches.
            for (int j = 0; j < AppSettings.getInstance().getWebs().size(); j++) {
                if (((Web) AppSettings.getInstance().getWebs().get(j)).getSite().equals(esite)) {
                    webTel2 = ((Web) AppSettings.getInstance().getWebs().get(j)).getTel();
                    webAddr2 = ((Web) AppSettings.getInstance().getWebs().get(j)).getWebaddress();
                }
            }

            for (int j = 0; j < AppSettings.getInstance().getSites().size(); j++) {
                if (((Site) AppSettings.getInstance().getSites().get(j)).getBsite().equals(esite)) {
                    fetchAddr2 = ((Site) AppSettings.getInstance().getSites().get(j)).getFetchaddr();
                }
            }

            String billno = model.getBillno();
            String templatename = model.getOkprocess();
            String sender = model.getShipper();
            String receiver = model.getConsignee();
            String title = model.getUnit();
            String goodsName = model.getProduct();

            String address = model.getAddress();
            String weight = model.getWeight();
            String volumn = model.getVolumn();

            String bsite = model.getBsite();
            String payMethod = model.getAcctype();
            address = model.getAddress();
            double money = (model.getAccdaishou().equals("") ? 0 : Double.parseDouble(model.getAccdaishou()));
            double collectMoney = (model.getAccarrived().equals("") ? 0 : Double.parseDouble(model.getAccarrived()));
            String accezx = model.getAccezx();
            String accdaidian = model.getAccdaidian();

            String feeDicription = "";
            if (collectMoney > 0) {
                feeDicription = feeDicription + "及运费" + collectMoney + "元";
                if (money > 0) {
                    feeDicription = feeDicription + "和货款" + money + "元";
                }
            } else {
                if (money > 0) {
                    feeDicription = feeDicription + "及货款" + money + "元";
                }
            }

            // Rows with okprocess "自提" use the pickup template, and all others use the delivery
            // template. templatetype is passed on to sendSms as the push step.
            String template = "";
            String templatetype = "";
            if (templatename.equals("自提")) {
                template = templeteZt;
                templatetype = "到货通知自提";
            }

            if (!templatename.equals("自提")) {
                templatetype = "到货通知送货";
                template = templeteSh;
            }

            // The first row without a template reports and returns. Later rows are not sent, even
            // pickup rows whose template exists.
            if (TextUtils.isEmpty(template)) {
                reportError("暂无短信发送模板，请先配置好短信模板...");
                return;
            }
            template = template.replace("[a]", sender);
            template = template.replace("[b]", receiver);
            template = template.replace("[c]", bsite);
            template = template.replace("[d]", esite);
            template = template.replace("[l]", middlesite);
            template = template.replace("[e]", title);
            template = template.replace("[f]", billno);
            template = template.replace("[g]", goodsName);
            template = template.replace("[h]", qty);
            template = template.replace("[$$]", money + "");
            template = template.replace("[$$$]", collectMoney + "");
            template = template.replace("[i]", AppSettings.getInstance().argConfig.getGsname());//当前登录的公司名称
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
            // Bill date text as stored, with no parsing.
            template = template.replace("[o]", model.getBilldate());
            template = template.replace("[yy]", new SimpleDateFormat("yy").format(new Date()));
            template = template.replace("[nn]", new SimpleDateFormat("MM").format(new Date()));
            template = template.replace("[dd]", new SimpleDateFormat("dd").format(new Date()));
            template = template.replace("[hh]", new SimpleDateFormat("HH").format(new Date()));
            template = template.replace("[mm]", new SimpleDateFormat("mm").format(new Date()));
            template = template.replace("[p]", new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
            template = template.replace("[YY]", new SimpleDateFormat("yy").format(new Date()));
            template = template.replace("[NN]", new SimpleDateFormat("MM").format(new Date()));
            template = template.replace("[DD]", new SimpleDateFormat("dd").format(new Date()));
            template = template.replace("[HH]", new SimpleDateFormat("HH").format(new Date()));
            template = template.replace("[MM]", new SimpleDateFormat("mm").format(new Date()));
            template = template.replace("[T15]", (collectMoney + money) + "");
            template = template.replace("[T6]", tel);
            template = template.replace("[gs]", gstel);
            template = template.replace("[tf]", feeDicription);
            template = template.replace("[k]", fetchAddr2);
            template = template.replace("[T16]", "");
            template = template.replace("[T17]", address);
            template = template.replace("[T18]", weight);
            template = template.replace("[T19]", volumn);
            template = template.replace("[i2]", gsname);
            template = template.replace("[T23]", webAddr2);
            template = template.replace("[T24]", webTel2);
            template = template.replace("[T30]", accezx);
            template = template.replace("[T31]", accdaidian);
            // No decryption step runs on this path, so the consignee numbers are used as stored.
            template = template.replace("[T34]", model.getConsigneemb().equals("") ? model.getConsigneetel() : model.getConsigneemb());
            template = template.replace("[T20]", companyLoginNo);
            // companyTel is placed as passed, while the threaded path uses its decrypted value.
            template = template.replace("[T21]", companyTel);
            template = template.replace("[T22]", companyWxHao);
            if (template.length() > 0) {
                sendSms(template, party, title, tempTel, tempTel, model.getConsignee(), model.getShipper(), templatetype);
            }

        }
    }

    /**
     * 调用Sms服务发送短信，发货人时发往shipper号码，否则发往sendSmsTel
     */
    public void sendSms(String content, PartyType party, String title, String sendSmsTel, String shipper, String sender, String receiver, String templatename) {
        // Empty content sends nothing and reports nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // User id and name go with every request, so a logged-in user must be set before any send.
        User user = AppSettings.getInstance().getCurrentUser();
        ServiceRequest2 request = new ServiceRequest2("Sms", "Sms");
        request.putParam("content", content);
        request.putParam("unit", title);
        request.putParam("userid", user.getUserid());
        request.putParam("username", user.getUsername());

        // For 发货人 the message goes to the shipper argument, and otherwise to sendSmsTel. Each
        // caller in this class passes the same number in both.
        if (party == UniSmsSender.PartyType.发货人) {
            request.putParam("mb", shipper);
        } else {
            request.putParam("mb", sendSmsTel);
        }
        // fshipper takes the receiver argument for 发货人 and the sender argument for 收货人.
        if (party == UniSmsSender.PartyType.发货人) {
            request.putParam("fshipper", receiver);
        } else {
            request.putParam("fshipper", sender);
        }

        // The push step is added only in the BS edition. Other editions send no pushstep
        // parameter.
        if (MenuManager.edition == InputMode.BS) {
            request.putParam("pushstep", templatename);//推送环节
        }

        // Each call builds its own post, and its outcome is handled in onResponse, so a batch of N
        // rows can produce N separate callback results.
        new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean isSuccess) {
                // On success, a fixed message is sent with code "1". On failure, the service's raw
                // result text goes through reportError with code "-1".
                String resultMessage = "" + result;
                if (isSuccess) {
                    resultMessage = "短信发送成功";
                    JSONObject dic=new JSONObject();
                    dic.put("code","1");
                    dic.put("msg",resultMessage);
                    if(callback!=null){
                        callback.invoke(dic);
                    }
                } else {
                    reportError(result);
                }
            }
        };
    }
}
