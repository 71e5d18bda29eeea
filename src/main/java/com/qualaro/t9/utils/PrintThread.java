/*
 * Runs one background worker that takes print commands from an in-memory queue, fills in each
 * command's waybill snapshot with derived and masked fields from app settings, and sends it to the
 * configured printer. Callers set the context and call start(), then append commands through
 * addPrintTask, addTemplatePrintTask or addCommand. The worker peeks at the head, loads a named
 * template and renders it with ReflectPrintRenderer. Types 5–9 and 22 take a network route; all
 * other types go to a Bluetooth or built-in driver chosen from substrings of the device name. Each
 * command moves to State 1 while printing, then 2 on success or 3 on failure, and only states
 * above 1 leave the queue. Connection state, retry count and print mode are fields shared across
 * commands, and toasts reach the UI through a Handler.
 */
package com.qualaro.t9.utils;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.print.bluetooth.BitmapRasterEncoder;
import com.qualaro.t9.print.bluetooth.BluetoothUtils2;
import com.qualaro.t9.print.enums.ElementType2;
import com.qualaro.t9.print.enums.PaperType;
import com.qualaro.t9.device.label.JiaboAltPrinter;
import com.qualaro.t9.device.label.JiaboPrinter;
import com.qualaro.t9.device.xinye.BluetoothPrinter;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.print.utils.Dp330PrinterHelper;
import com.qualaro.t9.print.utils.DPPrinterUtils;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.print.utils.PrintJobSender;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.InnerResultCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.io.PrintStream;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;

import zpSDK.zpSDK.zpSDK_2;

/**
 * 接收打印信息队列并后台打印<br>
 * 数据的添加是添加到command队列，
 */
public class PrintThread {
    /**
     * Eagerly created singleton. The Handler below is built during construction without an
     * explicit Looper, so this class must first be loaded on a thread that has a Looper, or the
     * Handler constructor throws.
     */
    private static PrintThread instance = new PrintThread();
    /**
     * Created by start() to run printRunnable; stop() interrupts it.
     */
    private Thread workThread;
    /**
     * The driver objects here are created lazily on first use by the worker and kept for later
     * commands. This lets a connection opened for one command be reused by the next when
     * singlePrint is false.
     */
    private JiaboPrinter jiaboPrinter;
    private JiaboAltPrinter jiaboAltPrinter;
    private BluetoothPrinter xinyePrinter;
    /**
     * Formats charge amounts in the payment summary with at most two decimals and no trailing
     * zeros, e.g. 10.0 -> "10" and 3.456 -> "3.46".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.##");

    /**
     * Created by start(). addCommand appends to it, while the worker only reads index 0 and
     * removes an item once its State is above 1. A command left at State 1 is therefore retried on
     * the next pass.
     */
    private ArrayList<PrintCommand> commandQueue;
    /**
     * Set in start() and cleared in stop(); the worker checks it once per loop pass.
     */
    private boolean running = false;
    /**
     * Address and device name of the printer chosen for the current command. disconnectPrinter
     * reads printerModel to pick the matching disconnect call.
     */
    private String printerAddress = "";
    private String printerModel = "";
    /**
     * Failure counter shared by every printing branch. When it equals 5 after a pass, the head
     * command is dropped and the count resets; several branches set it back to 0 on a successful
     * connection.
     */
    private int retryCount = 0;
    /**
     * Decided in addCommand when a command arrives at an empty queue. True means connect and
     * disconnect for every command; false keeps one connection open until the queue drains.
     */
    private boolean singlePrint = false;
    private int printMode = 0;//0=not checked yet, 1=template without print count, 2=template with print count
    /**
     * Whether the current driver reported an open connection. Most branches reconnect only when
     * this is false or singlePrint is true.
     */
    private boolean connected = false;

    /**
     * Set from the bindService result and cleared in onDisconnected. sunmiService is filled only
     * later, from onConnected, so both must be checked before printing.
     */
    private boolean sunmiBound = false;
    private SunmiPrinterService sunmiService = null;
    /**
     * Shared callback passed to every service call. It only logs, so service results never change
     * the command's State.
     */
    private InnerResultCallback resultCallback;

    /**
     * Network printing task for waybills
     */
    private PrintJobSender primaryPrintTask = null;
    /**
     * Network printing task for labels
     */
    private PrintJobSender secondaryPrintTask = null;

    /**
     * Static so it can be set before start(). Used for the service bind, for lazily created
     * PrintJobSenders, and by the DP printer helpers.
     */
    private static Context appContext = null;

    /**
     * Message 0 shows obj as a short toast on BaseActivity.currentActivity and is dropped when no
     * activity is current; other what values are ignored. The handler is also given to each
     * PrintJobSender.
     */
    private Handler messageHandler = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch(message.what){
                case 0:
                    AppCompatActivity activity = BaseActivity.currentActivity;
                    if(activity != null){
                        Toast.makeText(activity,message.obj.toString(),Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Each pass peeks at the head command, enriches its KuaiZhao, prints it on one route, then
     * removes it if it reached a final state. An empty queue, or a head already at State 2, leads
     * to a 2 s sleep before the next pass.
     */
    private Runnable printRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                // getNextCommand does not remove the item, so the same command comes back on the
                // next pass until removeCommand is called.
                PrintCommand item = getNextCommand();
                if ((item != null) && (item.State != 2)) {
                    // The snapshot is edited in place. addPrintTask stores the caller's object
                    // directly, so the masking and blanking below also change the caller's
                    // KuaiZhao.
                    KuaiZhao kz = item.kz;
                    AppLog.debug("PrintThread", "work_Runnable kz \uff1a"+kz.toString());
                    String content = "";
                    if(kz != null){
                        // Builds a tracking URL from the customer id and unit, encrypted with
                        // CryptoUtils, and stores it on the snapshot. Any failure is only logged
                        // and leaves EncryptUnit unchanged.
                        try{
                            String unit = kz.getUnit();
                            String dogid = CryptoUtils.encrypt(AppSettings.getInstance().getCurrentUser().getCustomId()+"_"+unit,AppSettings.lastUserPhone);
                            String url = "http://tracking.example:8090/app.html?unit="+dogid;
                            kz.setEncryptUnit(url);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // When the waybill's show-total flag is "1", the total is blanked. For
                            // every company except the one compared here, all individual charge
                            // fields are blanked as well. A null flag throws; the exception is
                            // swallowed and nothing is cleared.
                            if(!kz.getIsShowTotal().equals("") && kz.getIsShowTotal().equals("1")){
                                kz.setAcctotal("");
                                if(!AppSettings.getInstance().companyId.equals("63950")){
                                    kz.setAcctrans("");
                                    kz.setAccsafe("");
                                    kz.setAcczz("");
                                    kz.setAccsend("");
                                    kz.setAcchuikou("");
                                    kz.setAccpackage("");
                                    kz.setAccfetch("");
                                    kz.setAccdaidian("");
                                    kz.setSxf("");
                                    kz.setAcczx("");
                                    kz.setAcccc("");
                                    kz.setAccbaoguan("");
                                    kz.setAcctax("");
                                    kz.setAccnow("");
                                    kz.setAccmonth("");
                                    kz.setAccback("");
                                    kz.setAccarrived("");
                                    kz.setAcchuokuankou("");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    kz.setCurrenttime(DateUtils2.now());
                    // An empty agent begin site falls back to the begin site.
                    if (TextUtils.isEmpty(kz.getDailibsite())){
                        kz.setDailibsite(kz.getBsite());
                    }
                    // BS editions match the web record by begin site, other editions by web id.
                    // The first match fills address, phone, mobile and title; with no match those
                    // fields keep their earlier values.
                    if (AppSettings.getInstance().getWebs() != null) {
                        String webid = "";
                        if (MenuManager.edition.name().contains("BS")){
                            webid = kz.getBsite();
                        }else {
                            webid = kz.getWebid();
                        }
                        for (Web web : AppSettings.getInstance().getWebs()) {
                            if (web.getSite().equals(webid)) {
                                kz.setWebaddress(web.getWebaddress());
                                kz.setWebtel(web.getTel());
                                kz.setWebmb(web.getMb());
                                kz.setWebtitle(web.getWebtitle());
                                break;
                            }
                        }
                    }
                    if (AppSettings.getInstance().getSites() != null) {
                        // The first site whose code equals the begin site supplies its line code,
                        // province and city.
                        for (Site bsite : AppSettings.getInstance().getSites()) {
                            if (bsite.getBsite().equals(kz.getBsite())) {
                                kz.setBlinecode(bsite.getLinecode());
                                kz.setBsheng(bsite.getSheng());
                                kz.setBcity(bsite.getCity());
                                break;
                            }
                        }
                        // Chooses which site's contact data is printed as the destination. With
                        // isPrintRealEsite 1 it is the end site. Otherwise one company prefers the
                        // end site and falls back to the middle site, and all others prefer the
                        // middle site and fall back to the end site. Example: middle "M1", end
                        // "E1", flag 0, any other company -> "M1".
                        String findesite = "";
                        if (AppSettings.getInstance().argConfig.getIsPrintRealEsite() == 1) {
                            findesite = kz.getEsite();
                        } else {
                            if(AppSettings.getInstance().companyId.equals("73561")){
                                findesite = TextUtils.isEmpty(kz.getEsite())? kz.getMiddlesite():kz.getEsite();
                            }else{
                                findesite = TextUtils.isEmpty(kz.getMiddlesite())? kz.getEsite():kz.getMiddlesite();
                            }
                        }
                        // The first site matching the chosen code fills the destination contact,
                        // pickup and line-code fields.
                        for (Site esite : AppSettings.getInstance().getSites()) {
                            if (esite.getBsite().equals(findesite)) {
                                kz.setEsiteMb(esite.getMb());
                                kz.setEsiteman(esite.getMan());
                                kz.setEsiteTel(esite.getTel());
                                kz.setFetchaddr(esite.getFetchaddr());
                                kz.setFetchtel(esite.getFetchtel());
                                kz.setFetchline(esite.getLine());
                                kz.setElinecode(esite.getLinecode());
                                kz.setEsheng(esite.getSheng());
                                kz.setEcity(esite.getCity());
                                break;
                            }
                        }
                    }
                    // The middle-site line code comes from the site list. With no middle site, one
                    // company copies the end line code instead.
                    if(!TextUtils.isEmpty(kz.getMiddlesite())){
                        for(Site bsite : AppSettings.getInstance().getSites()){
                            if (bsite.getBsite().equals(kz.getMiddlesite())) {
                                kz.setMlinecode(bsite.getLinecode());
                                break;
                            }
                        }
                    }else {
                        if(AppSettings.getInstance().companyId.equals("62047")){
                            kz.setMlinecode(kz.getElinecode());
                        }
                    }
                    // The city phone comes from the first middle-site record whose site equals the
                    // end site, not the middle site.
                    for (MiddleSite middleSite : AppSettings.getInstance().getMiddleSites()) {
                        if (middleSite.getSite().equals(kz.getEsite())) {
                            String citytel = middleSite.getTel();
                            kz.setCitytel(citytel);
                            break;
                        }
                    }
                    // Name masking keeps the first character and replaces each remaining one with
                    // '*', e.g. "ABCD" -> "A***". Null names and one-character names are left
                    // unchanged.
                    if(AppSettings.printHideSenderName) {
                        String shipper = kz.getShipper();
                        if (shipper != null&&shipper.length() > 1) {
                            String shipperNew = shipper.substring(0,1);
                            int hideCount = shipper.length()-1;
                            for(int i = 0; i<hideCount; i++) {
                                shipperNew += "*";
                            }
                            kz.setShipper(shipperNew);
                        }
                    }

                    if(AppSettings.printHideConsigneeName) {
                        String consignee = kz.getConsignee();
                        if (consignee != null&&consignee.length() > 1) {
                            String consigneeNew = consignee.substring(0,1);
                            int hideCount = consignee.length()-1;
                            for(int i = 0; i<hideCount; i++) {
                                consigneeNew += "*";
                            }
                            kz.setConsignee(consigneeNew);
                        }
                    }
                    // Phone masking applies to values longer than 6 characters: it keeps the first
                    // 3 and last 4 around "****". So "12345678901" -> "123****8901", while the
                    // 7-character "1234567" becomes "123****4567", repeating the middle
                    // characters.
                    if(AppSettings.printHideTel) {
                        String consigneemb = kz.getShippermb();
                        if (consigneemb != null&&consigneemb.length() > 6) {
                            consigneemb = consigneemb.substring(0,3)+"****"+consigneemb.substring(consigneemb.length()-4);
                            kz.setShippermb(consigneemb);
                        }
                        String consigneetel = kz.getShippertel();
                        if (consigneetel != null&&consigneetel.length() > 6) {
                            consigneetel = consigneetel.substring(0,3)+"****"+consigneetel.substring(consigneetel.length()-4);
                            kz.setShippertel(consigneetel);
                        }
                    }
                    // Same masking as above, applied to the consignee mobile and phone instead of
                    // the shipper's.
                    if(AppSettings.printHideConsigneeTel) {
                        String consigneemb = kz.getConsigneemb();
                        if (consigneemb != null&&consigneemb.length() > 6) {
                            consigneemb = consigneemb.substring(0,3)+"****"+consigneemb.substring(consigneemb.length()-4);
                            kz.setConsigneemb(consigneemb);
                        }
                        String consigneetel = kz.getConsigneetel();
                        if (consigneetel != null&&consigneetel.length() > 6) {
                            consigneetel = consigneetel.substring(0,3)+"****"+consigneetel.substring(consigneetel.length()-4);
                            kz.setConsigneetel(consigneetel);
                        }
                    }
                    // ID masking applies to values longer than 9 characters: it keeps the first 6
                    // and last 3 around nine '*', e.g. "ABCDEF123456789XYZ" ->
                    // "ABCDEF*********XYZ".
                    if(AppSettings.printNoCardId) {
                        String shipperno = kz.getShipperId();
                        if (!TextUtils.isEmpty(shipperno) &&shipperno.length() > 9) {
                            shipperno = shipperno.substring(0,6)+"*********"+shipperno.substring(shipperno.length()-3);
                            kz.setShipperId(shipperno);
                        }
                        String consigneeno = kz.getConsigneeidno();
                        if (!TextUtils.isEmpty(consigneeno) &&consigneeno.length() > 9) {
                            consigneeno = consigneeno.substring(0,6)+"*********"+consigneeno.substring(consigneeno.length()-3);
                            kz.setConsigneeidno(consigneeno);
                        }
                    }
                    // The logged-in user is printed as the operator. The creator's phone comes
                    // from the first user whose username equals createby; an empty phone is stored
                    // as "" and no match leaves the field unchanged.
                    kz.setPrinter(AppSettings.getInstance().getCurrentUser().getUsername());
                    try{
                        for(int i = 0;i<AppSettings.getInstance().userList.size();i++){
                            User user = AppSettings.getInstance().userList.get(i);
                            if(TextUtils.equals(user.getUsername(), kz.getCreateby())){
                                String userphone = TextUtils.isEmpty(user.getUserphone())? "":user.getUserphone();
                                kz.setUserphone(userphone);
                                break;
                            }
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Builds the payment summary. Each positive amount among the five charges adds
                    // "label:amount,", and the trailing comma is trimmed at the end. Example: now
                    // 10, back 3.5, others empty -> "…:10,…:3.5". An unparsable amount throws
                    // NumberFormatException, which leaves Payfortext untouched.
                    try {
                        double paynow = TextUtils.isEmpty(kz.getAccnow()) ? 0.00 :Double.parseDouble(kz.getAccnow());
                        double payarrived = TextUtils.isEmpty(kz.getAccarrived()) ? 0.00 :Double.parseDouble(kz.getAccarrived());
                        double payback = TextUtils.isEmpty(kz.getAccback()) ? 0.00 : Double.parseDouble(kz.getAccback());
                        double paymonth = TextUtils.isEmpty(kz.getAccmonth()) ? 0.00 :Double.parseDouble(kz.getAccmonth());
                        double payhuokuan = TextUtils.isEmpty(kz.getAcchuokuankou()) ? 0.00 :Double.parseDouble(kz.getAcchuokuankou());
                        String paytext = "";
                        if(paynow > 0){
                            paytext += String.format("\u73b0\u4ed8:%s,",priceFormat.format(paynow));
                        }
                        if(payarrived > 0){
                            paytext += String.format("\u63d0\u4ed8:%s,",priceFormat.format(payarrived));
                        }
                        if(payback > 0){
                            paytext += String.format("\u56de\u5355\u4ed8:%s,",priceFormat.format(payback));
                        }
                        if(paymonth > 0){
                            paytext += String.format("\u6708\u7ed3:%s,",priceFormat.format(paymonth));
                        }
                        if(payhuokuan > 0){
                            paytext += String.format("\u8d27\u6b3e\u6263:%s,",priceFormat.format(payhuokuan));
                        }
                        if(paytext.length() > 0){
                            paytext = paytext.substring(0,paytext.length()-1);
                        }
                        kz.setPayfortext(paytext);
                    } catch (NumberFormatException e) {
                    }
                    // BS edition only. Each flag is "1" when the matching _xf amount is positive,
                    // otherwise "0". A parse error stops at the failing field.
                    if (MenuManager.edition == InputMode.BS){
                        try {
                            double hkyifan = TextUtils.isEmpty(kz.getAcchuikou_xf()) ? 0.00 : Double.parseDouble(kz.getAcchuikou_xf());
                            kz.setHkyifan(hkyifan > 0 ? "1" : "0");
                            double dfweifu = TextUtils.isEmpty(kz.getAcczz_xf()) ? 0.00 : Double.parseDouble(kz.getAcczz_xf());
                            kz.setDfweifu(dfweifu > 0 ? "1" : "0");
                        } catch (Exception ex) {
                        }
                    }
                    // When isnoprinthuikou is "1", the rebate amount prints as "0", and in BS
                    // edition so do its _xf and _qf parts.
                    if (!TextUtils.isEmpty(kz.getIsnoprinthuikou()) && kz.getIsnoprinthuikou().equals("1")){
                        kz.setAcchuikou("0");
                        if (MenuManager.edition == InputMode.BS){
                            kz.setAcchuikou_xf("0");
                            kz.setAcchuikou_qf("0");
                        }
                    }
                    // For one company, weights below 30 are not printed: "25.5" -> "", while "30"
                    // is kept.
                    if (AppSettings.getInstance().companyId.equals("64606")) {
                        double weigth = NumberUtils.parseDoubleOrZero(kz.getWeight());
                        if (weigth < 30.00) {
                            kz.setWeight("");
                        }
                    }
                    // For one company, AccDzTotal depends on the payment-type literal. For the
                    // first type it is accarrived plus accdaishou as a double string, e.g. "100"
                    // and "50" -> "150.0". For the next two types it is accdaishou, or "0" if
                    // empty. For any other type it is acctotal, or "0" if empty.
                    if (AppSettings.getInstance().companyId.equals("62468") ){
                        String acctype = kz.getAcctype();
                        String dzTotal = "0";
                        if (acctype.equals("\u63d0\u4ed8")) {
                            double actuaryPayMoney = (TextUtils.isEmpty(kz.getAccarrived()) ? 0.00 : Double.parseDouble(kz.getAccarrived()))
                                    +(TextUtils.isEmpty(kz.getAccdaishou()) ? 0.00 : Double.parseDouble(kz.getAccdaishou()));
                            kz.setAccDzTotal(""+actuaryPayMoney);
                        } else if (acctype.equals("\u73b0\u4ed8") || acctype.equals("\u8d27\u6b3e\u6263")) {
                            if (!TextUtils.isEmpty(kz.getAccdaishou())) {
                                dzTotal = kz.getAccdaishou();
                            }
                            kz.setAccDzTotal(dzTotal);
                        }else {
                            if (!TextUtils.isEmpty(kz.getAcctotal())) {
                                dzTotal = kz.getAcctotal();
                            }
                            kz.setAccDzTotal(dzTotal);
                        }
                    }
                    // Types 5–9 and 22 go to network printing; every other type takes the
                    // Bluetooth/built-in branch further down.
                    if ((item.Type >= 5)&&(item.Type<=9 || item.Type==22)) {
                        // In mode 0 only the unit and copy count are sent to a PC listener on port
                        // 1050 at connectIp, and the PC side does the rendering.
                        if(AppSettings.netPrintMode == 0){
                            String server_ip = "";
                            // The payload is "unit|kind|count": type 5 -> kind 0, type 6 -> kind 1
                            // with the count capped at labelMaxCount, type 7 -> kind 2. Example:
                            // unit "A1", type 6, Count 12, cap 10 -> "A1|1|10". Types 8, 9 and 22
                            // send an empty payload.
                            if(item.Type==5){
                                content = kz.getUnit()+ "|0|" + item.Count;
                            }else if(item.Type==6){
                                if (item.Count > AppSettings.labelMaxCount){
                                    item.Count = AppSettings.labelMaxCount;
                                }
                                content = kz.getUnit()+"|1|" + item.Count;
                            }else if (item.Type==7){
                                content = kz.getUnit()+"|2|" + item.Count;
                            }
                            server_ip = AppSettings.connectIp;
                            // Opens a fresh socket per command. The PrintStream uses autoflush and
                            // UTF-8, and closing it flushes before the socket closes. Success
                            // marks State 2 and resets retryCount.
                            try {
                                Socket socket = new Socket(server_ip, 1050);
                                PrintStream out = new PrintStream(socket.getOutputStream(), true, "UTF-8");
                                out.print(content);
                                out.close();
                                socket.close();
                                item.State = 2;
                                retryCount = 0;
                            } catch (Exception e) {
                                // A failed LAN request stays queued and is sent again 2 s later;
                                // the fifth failure in a row drops it below.
                                showMessage("\u8fde\u63a5\u5c40\u57df\u7f51\u6253\u5370\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5PC\u7aef\u5c40\u57df\u7f51\u6253\u5370\u529f\u80fd\u662f\u5426\u5f00\u542f\u6216\u8005\u624b\u673a\u8ddfPC\u7aef\u662f\u5426\u5728\u540c\u4e00\u5c40\u57df\u7f51\u7f51\u7edc...");
                                retryCount++;
                                SystemClock.sleep(2000);
                            }
                        }else {
                            String paperLabel ="";
                            // command type 5 -> waybill, 6 -> label, 7 -> pickup slip, 22 -> delivery receipt
                            int printtype = 0;
                            // Types 8 and 9 match none of these tests, so printtype stays 0 and
                            // they print with the waybill template.
                            if(item.Type == 5){
                                printtype = 0;
                            }else if(item.Type == 6){
                                printtype = 1;
                            }else if(item.Type == 7){
                                printtype = 3;
                            }else if(item.Type == 22){
                                printtype = 4;
                            }
                            // printername selects the sender used further down. "tyd" always goes
                            // to the primary sender; "label" goes to the secondary one unless both
                            // printers share an IP.
                            String printername = "tyd";
                            switch (printtype){
                                case 0:
                                    // An explicit template on the command wins over the template
                                    // configured in settings; the same rule holds in the other
                                    // cases.
                                    if (TextUtils.isEmpty(item.Template)){
                                        paperLabel = AppSettings.tydPaperTemplate;
                                    }else{
                                        paperLabel = item.Template;
                                    }
                                    break;
                                case 1:
                                    if (TextUtils.isEmpty(item.Template)){
                                        paperLabel = AppSettings.labelTemplate;
                                    }else{
                                        paperLabel = item.Template;
                                    }
                                    // Label copies are capped at labelMaxCount here as well, e.g.
                                    // Count 15 with a cap of 10 prints 10.
                                    if (item.Count > AppSettings.labelMaxCount){
                                        item.Count = AppSettings.labelMaxCount;
                                    }
                                    printername = "label";
                                    break;
                                case 2:
                                    if (AppSettings.pbackQtyMode==1){
                                        printername = "label";
                                    }
                                    paperLabel = "\u8fd4\u6b3e\u51ed\u8bc1";
                                    break;
                                case 10:
                                    paperLabel = "\u4ee3\u6536\u51ed\u8bc1";
                                    printername = "tyd";
                                    break;
                                case 11:
                                    printername = "tyd";
                                    if (AppSettings.pbackQtyMode==1){
                                        printername = "label";
                                    }
                                    paperLabel = "\u56de\u5355\u51ed\u8bc1";
                                    break;
                                case 3:
                                    if (TextUtils.isEmpty(item.Template)){
                                        paperLabel = AppSettings.tihuoTemplate;
                                    }else{
                                        paperLabel = item.Template;
                                    }
                                    printername = "tyd";
                                    break;
                                case 4:
                                    printername = "tyd";
                                    if (TextUtils.isEmpty(item.Template)){
                                        paperLabel = "\u9001\u8d27\u7b7e\u6536";
                                    }else {
                                        paperLabel = item.Template;
                                    }
                                    break;
                            }
                            // Templates are looked up by path, company id and template name.
                            // Without a template the command fails with State 3, is removed, and
                            // the loop continues at once, skipping the 1 s pause at the end of the
                            // pass.
                            ViewManger viewManger = LabelDatabaseReader.loadManager(AppSettings.tydTemplatePath, AppSettings.getInstance().companyId, paperLabel);
                            if (viewManger == null){
                                showMessage(String.format("\u6682\u65e0[%s]\u6253\u5370\u6a21\u677f\uff0c\u8bf7\u5148\u8bbe\u7f6e\u6253\u5370\u6a21\u677f..." , paperLabel));
                                item.State = 3;
                                removeCommand(item);
                                continue;
                            }
                            // A positive collection amount copies the unit into Unit_ds.
                            // Otherwise, when the company name contains the literal shown, the
                            // bank-code element is shrunk with CutBankCodeSize.
                            double paydaishou = TextUtils.isEmpty(kz.getAccdaishou()) ?  0.00 : Double.parseDouble(kz.getAccdaishou());
                            if(paydaishou > 0){
                                kz.setUnit_ds(kz.getUnit());
                            }else{
                                if(AppSettings.getInstance().argConfig != null && AppSettings.getInstance().argConfig.getGsname().contains("\u5357\u660c")){
                                    viewManger.CutBankCodeSize();
                                }
                            }
                            // State 1 means in progress. A command that ends its pass still at
                            // State 1 stays at the head for another attempt.
                            item.State = 1;
                            viewManger.Companyid = AppSettings.getInstance().companyId;
                            // Print mode is decided once, from the first waybill template seen,
                            // and is not reset later. In mode 2 the stored print count is bumped
                            // before rendering, so the printed copy shows the new number: "" ->
                            // "1", "2" -> "3".
                            if (printMode == 0 && item.Type == 5){
                                updatePrintMode(viewManger);
                            }
                            if (printMode == 2 && item.Type == 5){
                                int tydprintCount = TextUtils.isEmpty(kz.getTydprintcount())? 0 :Integer.parseInt(kz.getTydprintcount());
                                kz.setTydprintcount(""+(tydprintCount+1));
                            }

                            // Templates with a payment QR element need a payment URL on the
                            // snapshot. The argConfig values A5 and A8 are passed as the two flags
                            // of requestWePayUrl. A failed request only shows a toast, and
                            // printing goes on.
                            if(PrinterUtils.hasWePayQr(viewManger)){
                                boolean iswxpay = AppSettings.getInstance().argConfig.getA5() == 1;
                                boolean isalpay = AppSettings.getInstance().argConfig.getA8() == 1;
                                boolean isWeOk = PrinterUtils.requestWePayUrl(kz,iswxpay,isalpay);
                                if(!isWeOk){
                                    showMessage("\u751f\u4ea7\u5fae\u4fe1\u6536\u6b3e\u4e8c\u7ef4\u7801\u51fa\u9519...");
                                }
                            }
                            ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                            renderer.setBean(kz);

                            // Senders are created here with the app context only when start() did
                            // not create them, which happens when network mode was off at start.
                            if (primaryPrintTask == null){
                                primaryPrintTask = new PrintJobSender(AppSettings.netTydPrinterIp, AppSettings.netTydPrinterPort, AppSettings.netTydPrinterType, appContext,messageHandler);
                            }
                            if(secondaryPrintTask == null){
                                secondaryPrintTask = new PrintJobSender(AppSettings.netLabelPrintIp, AppSettings.netLabelPrinterPort, AppSettings.netLabelPrinterType, appContext,messageHandler);
                            }

                            // Jobs share the primary sender when the waybill and label printers
                            // have the same IP, so one sender serves both.
                            if (printername.equals("tyd") || (AppSettings.netTydPrinterIp.equals(AppSettings.netLabelPrintIp)) ){
                                primaryPrintTask.send(printername,printMode,renderer,item.Count,item.FirstNum);
                                primaryPrintTask.execute();
                            }else {
                                secondaryPrintTask.send(printername,printMode,renderer,item.Count,item.FirstNum);
                                secondaryPrintTask.execute();
                            }
                            // State 2 is set right after the job is handed to the sender, so any
                            // later sender outcome does not change the command. In mode 2 the
                            // waybill print is then logged to the server.
                            item.State = 2;
                            if (printMode == 2 && item.Type == 5){
                                logPrintOperation(kz);
                            }
                        }
                    }else {
                        // Bluetooth/built-in route. It starts from the waybill printer and its
                        // send mode. Types printed on the label printer switch address and device
                        // name, and switch the send mode when labelGPrinterSendMode is set: "TSPL"
                        // -> 0, anything else -> 1.
                        int sendm = AppSettings.gPrinterSendMode;
                        printerAddress = AppSettings.getInstance().tydAddress;
                        printerModel = AppSettings.tydDeviceName;
                        String paperLabel ="";
                        switch(item.Type){
                            case 0:
                                if (TextUtils.isEmpty(item.Template)){
                                    paperLabel = AppSettings.tydPaperTemplate;
                                }else{
                                    paperLabel = item.Template;
                                }
                                break;
                            case 1:
                                if (TextUtils.isEmpty(item.Template)){
                                    paperLabel = AppSettings.labelTemplate;
                                }else{
                                    paperLabel = item.Template;
                                }

                                printerAddress = AppSettings.getInstance().lablePrinterAddress;
                                printerModel = AppSettings.lableDeviceName;
                                // The label copy count is capped at labelMaxCount for this route
                                // too.
                                if (item.Count > AppSettings.labelMaxCount){
                                    item.Count = AppSettings.labelMaxCount;
                                }
                                if(!TextUtils.isEmpty(AppSettings.labelGPrinterSendMode)){
                                    sendm = AppSettings.labelGPrinterSendMode.equals("TSPL")? 0:1;
                                }
                                break;
                            case 2:
                                // Return slips here, and receipt slips in case 11, go to the label
                                // printer only when pbackQtyMode is 1.
                                if(AppSettings.pbackQtyMode==1){
                                    printerAddress = AppSettings.getInstance().lablePrinterAddress;
                                    printerModel = AppSettings.lableDeviceName;
                                    if(!TextUtils.isEmpty(AppSettings.labelGPrinterSendMode)){
                                        sendm = AppSettings.labelGPrinterSendMode.equals("TSPL")? 0:1;
                                    }
                                }
                                paperLabel = "\u8fd4\u6b3e\u51ed\u8bc1";
                                break;
                            case 3:
                                if (TextUtils.isEmpty(item.Template)){
                                    paperLabel = AppSettings.tihuoTemplate;
                                }else{
                                    paperLabel = item.Template;
                                }
                                break;
                            case 4:
                                if (TextUtils.isEmpty(item.Template)){
                                    paperLabel = "\u9001\u8d27\u7b7e\u6536";
                                }else{
                                    paperLabel = item.Template;
                                }
                                break;
                            case 10:
                                paperLabel = "\u4ee3\u6536\u51ed\u8bc1";
                                break;
                            case 11:
                                if(AppSettings.pbackQtyMode==1){
                                    printerAddress = AppSettings.getInstance().lablePrinterAddress;
                                    printerModel = AppSettings.lableDeviceName;
                                    if(!TextUtils.isEmpty(AppSettings.labelGPrinterSendMode)){
                                        sendm = AppSettings.labelGPrinterSendMode.equals("TSPL")? 0:1;
                                    }
                                }
                                paperLabel = "\u56de\u5355\u51ed\u8bc1";
                                break;
                            // Any other type keeps an empty template name, and the template lookup
                            // below decides whether it prints.
                            default:
                                break;
                        }
                        // With no configured address the command fails and is removed without any
                        // connection attempt.
                        if(TextUtils.isEmpty(printerAddress)){
                            showMessage(String.format("\u672a\u8fde\u63a5\u6253\u5370\u673a..."));
                            item.State = 3;
                            removeCommand(item);
                            continue;
                        }
                        ViewManger viewManger = LabelDatabaseReader.loadManager(AppSettings.tydTemplatePath, AppSettings.getInstance().companyId,paperLabel);
                        if (viewManger == null){
                            showMessage(String.format("\u6682\u65e0[%s]\u6253\u5370\u6a21\u677f\uff0c\u8bf7\u5148\u8bbe\u7f6e\u6253\u5370\u6a21\u677f..." , paperLabel));
                            item.State = 3;
                            removeCommand(item);
                            continue;
                        }
                        double paydaishou = TextUtils.isEmpty(kz.getAccdaishou()) ? 0.00 : Double.parseDouble(kz.getAccdaishou());
                        if(paydaishou > 0){
                            kz.setUnit_ds(kz.getUnit());
                        }else{
                            if(AppSettings.getInstance().argConfig != null && AppSettings.getInstance().argConfig.getGsname().contains("\u5357\u660c")){
                                viewManger.CutBankCodeSize();
                            }
                        }
                        item.State = 1;
                        viewManger.Companyid = AppSettings.getInstance().companyId;
                        if (printMode == 0 && item.Type == 0){
                            updatePrintMode(viewManger);
                        }
                        if (printMode == 2 && item.Type == 0){
                            int tydprintCount = TextUtils.isEmpty(kz.getTydprintcount())? 0 :Integer.parseInt(kz.getTydprintcount());
                            kz.setTydprintcount(""+(tydprintCount+1));
                        }

                        if(PrinterUtils.hasWePayQr(viewManger)){
                            boolean iswxpay = AppSettings.getInstance().argConfig.getA5() == 1;
                            boolean isalpay = AppSettings.getInstance().argConfig.getA8() == 1;
                            boolean isWeOk = PrinterUtils.requestWePayUrl(kz,iswxpay,isalpay);
                            if(!isWeOk){
                                showMessage("\u751f\u4ea7\u5fae\u4fe1\u6536\u6b3e\u4e8c\u7ef4\u7801\u51fa\u9519...");
                            }
                        }
                        // For one company, label jobs on this device name are renamed. The new
                        // name lacks "PRINTER001" but contains "PRINTER", so it goes to the
                        // JiaboPrinter branch instead of the BluetoothPrinter one.
                        if (AppSettings.getInstance().companyId.equals("79105") && item.Type == 1 && printerModel.toUpperCase().contains("PRINTER001")) printerModel = "PRINTER_LQ";

                        String errorMsg = "\u8fde\u63a5\u6253\u5370\u673a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u6253\u5370\u673a\u662f\u5426\u6b63\u5e38\u4f7f\u7528\u6216\u8005\u624b\u673a\u5df2\u7ecf\u6253\u5f00\u84dd\u7259\u8fde\u63a5...";
                        // The driver is picked from the device name, and the order of tests
                        // matters because later tests are broader. A name containing "PRINTER001",
                        // for instance, never reaches the generic "PRINTER" branch.
                        if (printerModel.toUpperCase().contains("PRINTER001") || printerModel.toUpperCase().contains("PRINTRT001")){
                            if (xinyePrinter == null){
                                xinyePrinter = new BluetoothPrinter();
                            }
                            // Reconnects for every command in single-printer mode; otherwise only
                            // when no connection is open.
                            if(singlePrint || !connected){
                                connected = xinyePrinter.connect(printerAddress);
                            }
                            if (connected) {
                                ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                renderer.setBean(item.kz);
                                // Prints pages FirstNum through FirstNum+Count-1, one call each;
                                // FirstNum 1 and Count 3 give indexes 1, 2 and 3. A failing page
                                // only shows a toast, and the command is still marked done.
                                String cmdCount = item.Count + "=command.Count";
                                for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                    renderer.setPrintIndex(n);
                                    try {
                                        xinyePrinter.printPage(renderer,1);
                                    } catch (Exception e) {
                                        showMessage("\u82af\u70e8\u6253\u5370\u673a\u5f02\u5e38\uff1a" + e.getMessage());
                                    }
                                }
                                item.State = 2;
                            } else {
                                // A failed connect marks the command failed, so it is removed
                                // after this pass instead of retried.
                                connected = false;
                                item.State = 3;
                                showMessage(errorMsg);
                            }
                        }else if(printerModel.equals("InnerPrinter")){
                            // Service printing is used only when Build.MODEL contains one of the
                            // two strings and the template's paper type is label. Other
                            // InnerPrinter cases send a raster bitmap over Bluetooth below.
                            if((Build.MODEL.contains("V2_PRO") || Build.MODEL.contains("V2sPLUS")) && viewManger.Paper == PaperType.标签纸){
                                // The service is bound once. sunmiService arrives asynchronously
                                // in onConnected, so a command may find it still null; it then
                                // stays at State 1 and is retried on a later pass.
                                if(!sunmiBound){
                                    try {
                                        InnerPrinterCallback serviceCallback = new InnerPrinterCallback() {
                                            @Override
                                            protected void onConnected(SunmiPrinterService sunmiPrinterService) {
                                                sunmiService = sunmiPrinterService;
                                            }
                                            @Override
                                            protected void onDisconnected() {
                                                sunmiBound = false;
                                            }
                                        };
                                        resultCallback = new InnerResultCallback() {
                                            @Override
                                            public void onRunResult(boolean isSuccess) throws RemoteException {
                                                AppLog.debug("PrintThread","onRunResult: \u7ed3\u679c1"+isSuccess);
                                            }

                                            @Override
                                            public void onReturnString(String value) throws RemoteException {
                                                AppLog.debug("PrintThread","onReturnString: \u7ed3\u679c2"+value);

                                            }

                                            @Override
                                            public void onRaiseException(int code, String msg) throws RemoteException {
                                                AppLog.debug("PrintThread","onRaiseException: \u5f02\u5e38"+code+" s"+msg);
                                            }

                                            @Override
                                            public void onPrintResult(int code, String msg) throws RemoteException {
                                                AppLog.debug("PrintThread","onPrintResult: \u6253\u5370\u7ed3\u679c"+code +"  s"+msg );
                                            }
                                        };
                                        // sunmiBound keeps the bind result, so a failed bind is
                                        // tried again with the next command.
                                        sunmiBound = InnerPrinterManager.getInstance().bindService(appContext,serviceCallback);
                                    } catch (InnerPrinterException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(sunmiService != null && resultCallback != null){
                                    try {
                                        ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                        renderer.setBean(item.kz);
                                        // For each copy the page is drawn, rotated when needed,
                                        // located on the next label, printed between two line
                                        // wraps, and then its bitmap is recycled. labelOutput runs
                                        // once after all copies.
                                        int firstIndex = item.FirstNum;
                                        int lastIndex = item.FirstNum + item.Count;
                                        for (int i=firstIndex;i<lastIndex;i++){
                                            renderer.setPrintIndex(i);
                                            renderer.resetCanvas();
                                            renderer.drawViews();
                                            // Direction 1 means the template prints rotated, so
                                            // the rendered bitmap is rotated before it is sent.
                                            boolean rd = viewManger.Direction == 1;
                                            if (rd) viewManger.RotateBitmap();
                                            sunmiService.labelLocate();
                                            sunmiService.lineWrap(1,resultCallback);
                                            sunmiService.printBitmap(renderer.getBitmap(),resultCallback);
                                            sunmiService.lineWrap(1,resultCallback);
                                            Bitmap bitmap = renderer.getBitmap();
                                            if (bitmap != null){
                                                bitmap.recycle();
                                                AppLog.debug("recycle", "\u56de\u6536");
                                            }
                                        }
                                        sunmiService.labelOutput();
                                        item.State = 2;
                                        recycleBitmap(viewManger);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                // print the rendered bitmap directly over a bluetooth socket
                                ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                renderer.setBean(item.kz);
                                // Only page index 1 is drawn. repeatBitmap then stacks Count
                                // copies vertically, so a single write prints them all: a 384×240
                                // page with Count 3 becomes 384×720.
                                renderer.setPrintIndex(1);
                                renderer.resetCanvas();
                                renderer.drawViews();
                                BluetoothSocket socket = null;
                                try {
                                    socket = BluetoothUtils2.connectSocket(BluetoothUtils2.findPairedDevice(BluetoothUtils2.getAdapter(), printerAddress));
                                    boolean rd = viewManger.Direction == 1;
                                    if (rd) viewManger.RotateBitmap();
                                    // A null template bitmap leaves State 1 after the toast, so
                                    // the command is retried.
                                    if (viewManger.bitmap != null){
                                        BluetoothUtils2.writeBytes(BitmapRasterEncoder.encodeBitmap(repeatBitmap(viewManger.bitmap, item.Count)), socket);
                                        item.State = 2;
                                        Bitmap bitmap = renderer.getBitmap();
                                        if (bitmap != null){
                                            bitmap.recycle();
                                            AppLog.debug("recycle", "\u56de\u6536");
                                        }
                                        recycleBitmap(viewManger);
                                    }else{
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.obj = "\u751f\u6210\u56fe\u7247\u5931\u8d25\uff1a";
                                        messageHandler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String error = e.getMessage();
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = "\u6253\u5370\u5931\u8d25\uff1a" + (error != null && error.contains("attempt to invoke virtual method")
                                            ? "\u8fde\u63a5\u6253\u5370\u673a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u6253\u5370\u673a\u662f\u5426\u6b63\u5e38..."
                                            : error);
                                    messageHandler.sendMessage(msg);
                                    item.State = 3;
                                } finally {
                                    // The socket is closed whenever it was opened, whether the
                                    // write succeeded or threw.
                                    if (socket != null) {
                                        try {
                                            socket.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }else if(printerModel.toUpperCase().contains("PRINTER") ||
                                printerModel.toUpperCase().startsWith("GP-M32") ||
                                printerModel.toUpperCase().startsWith("GP-3120T") ||
                                printerModel.toUpperCase().contains("ZKCS") ||
                                printerModel.toUpperCase().contains("ZH-380A") ||
                                printerModel.toUpperCase().contains("ELP333") ||
                                printerModel.toUpperCase().contains("MTP-3") ||
                                printerModel.toUpperCase().contains("1324D")){
                            // Same lazy driver creation and reconnect rule as the BluetoothPrinter
                            // branch.
                            if (jiaboPrinter == null){
                                jiaboPrinter = new JiaboPrinter();
                            }
                            if(singlePrint || !connected){
                                connected = jiaboPrinter.connect(printerAddress);
                            }
                            if (connected) {
                                ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                renderer.setBean(item.kz);

                                if (sendm == 1){// 1 = ESC commands, 0 = TSPL commands
                                    String PrinterDebugInfo = "\u4f73\u535a ESC\u6307\u4ee4 \u6a21\u677f\u540d\u5b57 " + paperLabel;
                                    // In ESC mode each page is drawn to a bitmap and sent as an
                                    // image. The size returned by printImage paces the loop, e.g.
                                    // 26000 -> a 2000 ms wait. After an exception size stays 0, so
                                    // that page gets no wait.
                                    for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                        renderer.setPrintIndex(n);
                                        renderer.resetCanvas();
                                        renderer.drawViews();
                                        int size = 0;
                                        try {
                                            size = jiaboPrinter.printImage(renderer,1);
                                        } catch (Exception e) {
                                            String msg = "\u4f73\u535a\u6253\u5370\u673a\u5f02\u5e38\uff1a" + e.getMessage();
                                            showMessage(msg);
                                            size = 0;
                                        }
                                        Bitmap bitmap = renderer.getBitmap();
                                        if (bitmap != null){
                                            bitmap.recycle();
                                            AppLog.debug("recycle", "\u56de\u6536");
                                        }
                                        recycleBitmap(viewManger);
                                        // wait roughly in proportion to the amount of data sent
                                        SystemClock.sleep(size/13);
                                    }
                                    // Extra 100 ms pause after the last ESC page.
                                    SystemClock.sleep(100);
                                }else{
                                    String PrinterDebugInfo = "\u4f73\u535a TSPL\u6307\u4ee4 \u6a21\u677f\u540d\u5b57 " + paperLabel;
                                    String cmdCountD = item.Count + "=command.Count";
                                    // In TSPL mode each page goes out as a label command followed
                                    // by a 1 s pause. A page that throws skips its pause and only
                                    // shows a toast.
                                    for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                        String indexInfo = n +"=n";
                                        renderer.setPrintIndex(n);
                                        try {
                                            jiaboPrinter.printLabel(renderer,1);
                                            SystemClock.sleep(1000);
                                        } catch (Exception e) {
                                            String msg = "\u4f73\u535a\u6253\u5370\u673a\u5f02\u5e38\uff1a" + e.getMessage();
                                            showMessage(msg);
                                        }
                                    }
                                }
                                // Marked done even when individual pages failed.
                                item.State = 2;
                            } else {
                                connected = false;
                                item.State = 3;
                                showMessage(errorMsg);
                            }

                        }
                        else if(printerModel.contains("MY56CLOUD") || printerModel.toUpperCase().contains("LPK130")){
                            // This driver retries a failed open up to 5 more times, 2 s apart, and
                            // shows the error after the last attempt. retryCount is reset just
                            // below, so these attempts do not count toward the queue's drop limit.
                            if(singlePrint || !connected){
                                retryCount = 0;
                                connected = PrinterUtils.openPrinter(printerAddress,printerModel);
                                while ((connected == false) && (retryCount < 5)){
                                    SystemClock.sleep(2000);
                                    connected = PrinterUtils.openPrinter(printerAddress,printerModel);
                                    AppLog.debug("\u8fde\u63a5\u6253\u5370\u673a"
                                            , String.format("\u5355\u72ec\u6253\u5370\u673a:%s ,\u662f\u5426\u8fde\u63a5\u6210\u529f:%s",singlePrint,connected));
                                    retryCount++;
                                    if (retryCount >= 5 && !connected)
                                        showMessage(errorMsg);
                                }
                            }
                            AppLog.debug("PrintThread", "MY56CLOUD   \u6253\u5370\u4f4d\u56fe");
                            ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                            renderer.setBean(item.kz);
                            retryCount = 0;
                            if (connected) {
                                // Each page index goes to printWithLpk. State becomes 2 once any
                                // page is sent; with Count 0 it stays 1.
                                for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                    PrinterUtils.printWithLpk(renderer, n, 0);
                                    item.State = 2;
                                }
                            } else {
                                // A failed open after all retries marks the command failed, and it
                                // is removed.
                                item.State = 3;
                            }

                        }
                        else if(printerModel.contains("Feasy") || printerModel.contains("JLP")){
                            AppLog.debug("PrintThread","\u6d4e\u5f3a\u6253\u5370\u673a");
                            ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                            renderer.setBean(item.kz);
                            if(singlePrint || !connected){
                                connected = PrinterUtils.openPrinter(printerAddress,printerModel);
                                AppLog.debug("\u8fde\u63a5\u6253\u5370\u673a"
                                        , String.format("\u5355\u72ec\u6253\u5370\u673a:%s ,\u662f\u5426\u8fde\u63a5\u6210\u529f:%s",singlePrint,connected));
                            }
                            AppLog.debug("PrintThread","\u6d4e\u5f3a\u6253\u5370\u673a   \u6253\u5370\u4f4d\u56fe");
                            // PrinterUtils gets the app context before printing when one was set.
                            if (appContext != null){
                                PrinterUtils.setContext(appContext);
                            }
                            retryCount = 0;
                            // printOk turns false at the first failing page and stays false, so
                            // the final State is 3 if any page failed. A rendered width above 576
                            // pixels adds a size hint whose wording depends on rotation.
                            boolean printOk = true;
                            for(int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                renderer.setPrintIndex(n);
                                renderer.resetCanvas();
                                renderer.drawViews();
                                boolean rd = viewManger.Direction == 1;
                                if (rd) viewManger.RotateBitmap();
                                if (!PrinterUtils.printJqBitmap(viewManger)){
                                    if (renderer.getBitmap().getWidth() > 576){
                                        showMessage(rd ? "\u9ad8\u5ea6\u4e0d\u80fd\u5927\u4e8e80\u6beb\u7c73" : "\u5bbd\u5ea6\u4e0d\u80fd\u5927\u4e8e80\u6beb\u7c73");
                                    }
                                    printOk = false;
                                }
                                item.State = printOk ? 2 : 3;
                                Bitmap bitmap = renderer.getBitmap();
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    AppLog.debug("recycle", "\u56de\u6536");
                                }
                                recycleBitmap(viewManger);
                            }
                        }else if(printerModel.contains("BMAU") || printerModel.contains("HM")
                                || printerModel.toUpperCase().contains("SICHUAN") || printerModel.toUpperCase().contains("XD100")
                        ){
                            // This group splits in two. Names containing SICHUAN or XD100 print
                            // page by page on JiaboAltPrinter; the BMAU and HM names send all
                            // copies at once through printWithHanPrinter.
                            AppLog.debug("PrintThread", "\u6c49\u5370\u6253\u5370\u673a");
                            if (printerModel.toUpperCase().contains("SICHUAN") || printerModel.toUpperCase().contains("XD100")) {
                                if(jiaboAltPrinter == null){
                                    jiaboAltPrinter = new JiaboAltPrinter();
                                }
                                if(singlePrint || !connected){
                                    connected  = jiaboAltPrinter.connect(printerAddress);
                                }
                                if (connected) {
                                    ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                    renderer.setBean(item.kz);
                                    for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                        renderer.setPrintIndex(n);
                                        try {
                                            jiaboAltPrinter.printPage(renderer,1);

                                        } catch (Exception e) {
                                            String msg = "\u4f73\u535a\u6253\u5370\u673a\u5f02\u5e38\uff1a" + e.getMessage();
                                            showMessage(msg);
                                        }
                                    }
                                    item.State = 2;
                                } else {
                                    item.State = 3;
                                    showMessage(errorMsg);
                                }
                            }else{
                                if(singlePrint || !connected){
                                    connected = PrinterUtils.openPrinter(printerAddress,printerModel);
                                }
                                AppLog.debug("PrintThread", "run: \u6c49\u5370\u6253\u5370\u6307\u4ee4");
                                if (connected) {
                                    ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                    renderer.setBean(item.kz);
                                    // printWithHanPrinter receives the copy count and first index
                                    // and loops on its own, so this branch marks the command done
                                    // after one call.
                                    PrinterUtils.printWithHanPrinter(renderer,item.Count,item.FirstNum);
                                    item.State = 2;
                                } else {
                                    item.State = 3;
                                    showMessage(errorMsg);
                                }
                            }

                        }
                        else if(printerModel.contains("DP-230") || printerModel.contains("DP-330")){
                            // On a connect failure the first three failures keep the command at
                            // State 1 for another pass, and the fourth marks it failed. Trace:
                            // retryCount 0, 1, 2 -> no State change; at 3 -> State 3 and
                            // retryCount becomes 4. connected ends false in both cases.
                            if(singlePrint || !connected){
                                connected = DPPrinterUtils.getInstance(appContext).DP330L_Connect(printerAddress);
                            }
                            AppLog.debug("DPPrinterUtils","isConnected="+connected);
                            if (connected) {
                                retryCount = 0;
                                boolean printOk = true;
                                // Builds a new renderer for each page and waits 100 ms before each
                                // print. Any page failure makes the whole command State 3.
                                for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                    ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                    renderer.setBean(item.kz);
                                    renderer.setPrintIndex(n);
                                    try {
                                        Thread.sleep(100);
                                    }catch (Exception ex) {
                                    }
                                    if(!DPPrinterUtils.getInstance(appContext).Printer_DP330L(renderer)) {
                                        printOk = false;
                                    }
                                }
                                item.State = printOk ? 2 : 3;
                                recycleBitmap(viewManger);
                            }else{
                                if(retryCount < 3){
                                    connected = true;
                                }else{
                                    item.State = 3;
                                }
                                retryCount++;
                                connected = false;
                                showMessage(errorMsg);
                            }
                        }
                        else if(printerModel.contains("DP-130")){
                            // Same connect, retry and per-page rules as the DP-230/330 branch,
                            // using Dp330PrinterHelper.
                            if(singlePrint || !connected){
                                connected = Dp330PrinterHelper.getInstance(appContext).connect(printerAddress);
                            }
                            AppLog.debug("DPPrinterUtils","isConnected="+connected);
                            if (connected) {
                                retryCount = 0;
                                boolean printOk = true;
                                for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++){
                                    ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                    renderer.setBean(item.kz);
                                    renderer.setPrintIndex(n);
                                    try {
                                        Thread.sleep(100);
                                    }catch (Exception ex) {
                                    }
                                    if(!Dp330PrinterHelper.getInstance(appContext).printLabel(renderer)) {
                                        printOk = false;
                                    }
                                }
                                item.State = printOk ? 2 : 3;
                                recycleBitmap(viewManger);
                            }else{
                                if(retryCount < 3){
                                    connected = true;
                                }else{
                                    item.State = 3;
                                }
                                retryCount++;
                                connected = false;
                                showMessage(errorMsg);
                            }
                        }
                        else if (!printerModel.startsWith(PrinterUtils.defaultModel)
                                    && (!(printerModel.contains("XT")
                                    || printerModel.contains("CS3")
                                    || printerModel.contains("HDT334")
                                    || printerModel.contains("CC3")
                                    || printerModel.contains("CMM"))
                                    || AppSettings.zkBluetoothMode != 1)){
                            // The generic branch is taken when the name does not start with
                            // PrinterUtils.defaultModel, and it either contains none of XT, CS3,
                            // HDT334, CC3, CMM or zkBluetoothMode is not 1. Names with those
                            // substrings under mode 1, and names starting with defaultModel, fall
                            // to the last branch.
                            AppLog.debug("PrintThread","\u829d\u67ef\u6253\u5370 ViewMange");
                            ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                            renderer.setBean(item.kz);
                            if(singlePrint || !connected){
                                connected = PrinterUtils.openPrinter(printerAddress,printerModel);
                                AppLog.debug("\u8fde\u63a5\u6253\u5370\u673a"
                                        , String.format("\u5355\u72ec\u6253\u5370\u673a:%s ,\u662f\u5426\u8fde\u63a5\u6210\u529f:%s",singlePrint,connected));
                            }
                            AppLog.debug("PrintThread","\u829d\u67ef\u6253\u5370 OpenPrinter isConnected : "+connected);
                            if (connected){
                                retryCount = 0;
                                boolean printOk = true;
                                for (int n=item.FirstNum;n<(item.Count+item.FirstNum);n++) {
                                    renderer.setPrintIndex(n);
                                    renderer.resetCanvas();
                                    // Picks the print call. Names without the listed substrings
                                    // print through printQrLabels with the renderer. The listed
                                    // ones, reachable here only when zkBluetoothMode is not 1,
                                    // draw the bitmap and use printZpLabels with the template.
                                    if (printerModel.indexOf("XT") == -1 && printerModel.indexOf("HDT334") == -1 && printerModel.indexOf("CS3") == -1
                                        && printerModel.indexOf("CC3") == -1 && printerModel.indexOf("CMM") == -1)
                                    {
                                        if (!PrinterUtils.printQrLabels(1, renderer)) {
                                            printOk = false;
                                        }
                                    }
                                    else
                                    {
                                        renderer.drawViews();
                                        if (!PrinterUtils.printZpLabels(1, viewManger)) {
                                            printOk = false;
                                        }
                                        Bitmap bitmap = renderer.getBitmap();
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                            AppLog.debug("recycle", "\u56de\u6536");
                                        }
                                        recycleBitmap(viewManger);
                                    }
                                }
                                item.State = printOk ? 2 : 3;
                                recycleBitmap(viewManger);
                            }else{
                                // A failed open keeps State 1, so the command is retried. Waybill
                                // commands get a message that names the waybill printer.
                                if(item.Type == 0){
                                    errorMsg = "\u8fde\u63a5\u8fd0\u5355\u6253\u5370\u673a\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u6253\u5370\u673a\u662f\u5426\u6b63\u5e38\u4f7f\u7528\u6216\u8005\u624b\u673a\u5df2\u7ecf\u6253\u5f00\u84dd\u7259\u8fde\u63a5...";
                                }
                                if (AppSettings.getInstance().companyId.equals("71193")){
                                    errorMsg += zpSDK_2.a;
                                }
                                showMessage(errorMsg);
                                // Waits shrink with each failure: retryCount 1 -> 12 s, 2 -> 7 s,
                                // 3 -> 3 s, then 2 s each time, plus the 1 s pass pause. The fifth
                                // failure in a row drops the command.
                                retryCount++;
                                // wait longer after the first failed attempts
                                switch ((retryCount)){
                                    case 1:{
                                        SystemClock.sleep(5000);
                                        SystemClock.sleep(4000);
                                        SystemClock.sleep(3000);
                                        break;
                                    }
                                    case 2:{
                                        SystemClock.sleep(4000);
                                        SystemClock.sleep(3000);
                                        break;
                                    }
                                    case 3:{
                                        SystemClock.sleep(3000);
                                        break;
                                    }
                                    default:
                                        SystemClock.sleep(2000);
                                        break;
                                }
                            }
                            AppLog.debug("PrintThread","isSinglePrint = " + singlePrint + ", isConnected =" + connected);
                        } else {
                            // Last branch, for defaultModel names and for the listed names under
                            // zkBluetoothMode 1. printOnBtPrinter sends all copies in one call.
                            if(singlePrint || !connected){
                                connected = PrinterUtils.openPrinter(printerAddress,printerModel);
                                AppLog.debug("\u8fde\u63a5\u6253\u5370\u673a"
                                        , String.format("\u5355\u72ec\u6253\u5370\u673a:%s ,\u662f\u5426\u8fde\u63a5\u6210\u529f:%s",singlePrint,connected));
                            }
                            if (connected){
                                ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                                renderer.setBean(item.kz);
                                PrinterUtils.printOnBtPrinter(renderer,item.Count,item.FirstNum);
                                item.State = 2;
                            } else {
                                item.State = 3;
                                showMessage(errorMsg);
                            }
                        }

                        // In single-printer mode each successful connection is closed right after
                        // its command.
                        if (singlePrint && connected){
                            disconnectPrinter();
                        }

                        // The server log is written only for a successfully printed waybill in
                        // mode 2, matching the incremented print count.
                        if(item.State==2 && printMode == 2 && item.Type == 0 ){
                            logPrintOperation(kz);
                        }
                    }

                    // States 2 and 3 are final and leave the queue; State 1 stays at the head for
                    // another pass.
                    if (item.State > 1){
                        removeCommand(item);
                    }

                    // The fifth counted failure from any branch drops the head command and clears
                    // the count. Removing an item already taken out above has no effect.
                    if (retryCount == 5){
                        removeCommand(item);
                        retryCount = 0;
                    }
                    // Pauses 1 s and requests a garbage collection between commands.
                    SystemClock.sleep(1000);
                    java.lang.System.gc();
                    continue;
                }
                // Idle wait when the queue is empty or the head needs no work.
                SystemClock.sleep(2000);
            }
        }
    };

    /**
     * Closes the connection of the driver that printerModel points to, using the same kind of name
     * tests as the dispatch. Names matching no specific test go to PrinterUtils.closePrinter.
     * connected is cleared at the end in every case.
     */
    private void disconnectPrinter(){
        if (printerModel.contains("DP-330") || printerModel.contains("DP-230")) {
            // DP models wait 1 s before disconnecting.
            SystemClock.sleep(1000);
            DPPrinterUtils.getInstance(appContext).DP330L_DisConnect();
        }else if (printerModel.contains("DP-130")) {
            SystemClock.sleep(1000);
            Dp330PrinterHelper.getInstance(appContext).disconnect();
            connected = false;
        }
        else if (printerModel.toUpperCase().contains("PRINTER001") || printerModel.toUpperCase().contains("PRINTRT") || printerModel.contains("PRINTRT001")) {
            if (xinyePrinter != null) xinyePrinter.disconnect();
        }
        else if (printerModel.toUpperCase().contains("PRINTER") ||
                printerModel.toUpperCase().startsWith("GP-M32") ||
                printerModel.toUpperCase().startsWith("GP-3120T") ||
                printerModel.toUpperCase().contains("ZKCS") ||
                printerModel.toUpperCase().contains("ELP333") ||
                printerModel.toUpperCase().contains("MTP-3") ||
                printerModel.toUpperCase().contains("1324D")){
            if (jiaboPrinter != null) {
                jiaboPrinter.disconnect();
            }
        }

        else
        {
            PrinterUtils.closePrinter(printerAddress,printerModel);
        }
        connected = false;
    }

    /**
     * Returns the eagerly created instance; the lock is on the class.
     */
    public static synchronized PrintThread getInstance() {
        return instance;
    }

    /***
     * Returns the first queued command, or null when the queue is empty.
     * @return
     */
    public PrintCommand getNextCommand() {
        // Peeks without removing. When the queue is empty and a shared connection is open
        // (singlePrint false), it is closed here, so that connection lives only while commands
        // keep arriving. Errors from that close are logged and ignored.
        if(commandQueue.size() == 0){
            try {
                if(!singlePrint && connected ){
                    disconnectPrinter();
                }
                AppLog.warn("Printer", "\u7b49\u5f85\u6dfb\u52a0\u4efb\u52a1");
            }catch (Exception e){
                e.printStackTrace();
                AppLog.warn("Printer", "\u6dfb\u52a0\u4efb\u52a1\u51fa\u9519");
            }
        }
        // Locks on this, like addCommand and removeCommand.
        synchronized (this) {
            return commandQueue.size() > 0 ? commandQueue.get(0):null;
        }
    }

    private synchronized void removeCommand(PrintCommand item) {
        // ArrayList.remove(Object) removes the first element equal to item and does nothing when
        // none is present.
        commandQueue.remove(item);
    }

    /***
     * Stops the worker thread.
     */
    public void stop() {
        // The worker ends at its next check of running. SystemClock.sleep ignores interrupts, so a
        // sleeping worker finishes its current sleep first. Calling stop before start throws on
        // the null thread, and that exception is caught and logged.
        running = false;
        try{
            workThread.interrupt();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Recycles the template bitmap.
     * @return
     */
    private boolean recycleBitmap(ViewManger manger){
        // Recycles the template's cached bitmap and always clears the field. Returns false only
        // when recycle throws, and true otherwise, including when there is no bitmap.
        Bitmap bitmap = manger.bitmap;
        if(bitmap != null){
            try{
                bitmap.recycle();
                manger.bitmap = null;
            }catch(Exception ex){
                AppLog.debug("\u6253\u5370", "\u56de\u6536\u56fe\u7247\u5931\u8d25...");
                manger.bitmap = null;
                return false;
            }
            manger.bitmap = null;
        }
        return true;
    }

    public static void setContext(Context context){
        // Stores the context for the whole class; set it before start so lazily created senders
        // and drivers have one.
        appContext = context;
    }

    /**
     * Checks whether the template shows the print count.
     * @param manger
     */
    private void updatePrintMode(ViewManger manger){
        // Sets mode 2 if any Label view is bound to the DB field "Tydprintcount", otherwise mode
        // 1; the scan stops at the first match.
        boolean findResult = false;
        for(BaseView dt : manger.mView){
            if (dt.ViewType  == ElementType2.Label){
                if (((LabelView)dt).DBFieldName.equals("Tydprintcount")){
                    findResult = true;
                    break;
                }
            }
        }
        printMode = findResult? 2:1;
    }


    /***
     * Starts the worker thread.
     */
    public void start() {

        // Does anything only while not running. It initialises the LPK printer, creates both
        // network senders when network mode is on (with the current activity as context), creates
        // a new empty queue and starts the worker. The queue is null until this runs, so commands
        // must not be added before it.
        if(!running) {
            PrinterUtils.initLpkPrinter();
            if(AppSettings.netPrintMode != 0){
                primaryPrintTask = new PrintJobSender(AppSettings.netTydPrinterIp, AppSettings.netTydPrinterPort, AppSettings.netTydPrinterType, BaseActivity.currentActivity,messageHandler);
                secondaryPrintTask = new PrintJobSender(AppSettings.netLabelPrintIp, AppSettings.netLabelPrinterPort, AppSettings.netLabelPrinterType, BaseActivity.currentActivity,messageHandler);
            }
            running = true;
            commandQueue = new ArrayList<PrintCommand>();
            workThread = new Thread(printRunnable);
            workThread.start();
        }
    }

    /***
     * Shows a toast on the UI thread.
     * @param message text to show
     */
    public void showMessage(String message){
        // Posts the text as message 0 to messageHandler, so the worker thread can call it; the
        // toast appears on the handler's thread.
        String debugInfo = "strerror\u7ed1\u5b9a\u539f\u751f\u670d\u52a16"+message;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = message;
        messageHandler.sendMessage(msg);
    }

    /***
     * Adds a command to the print queue.
     * @param item print command
     */
    public synchronized void addCommand(PrintCommand item) {
        // Without permission "app_514", commands of type 0 or 6 are rejected with a toast unless
        // the bill date equals today's date, both compared as yyyy-MM-dd.
        if(!AppSettings.getInstance().hasPermission("app_514") && (item.Type == 0 || item.Type == 6)){
            if (!DateUtils2.formatCurrentTime("yyyy-MM-dd").equals(DateUtils2.formatSlashDate(item.kz.getBilldate(),"yyyy-MM-dd"))){
                showMessage("\u8be5\u8fd0\u5355\u4e0d\u662f\u4eca\u5929\u5f00\u7684\u8fd0\u5355,\u6682\u4e0d\u5141\u8bb8\u6253\u5370\u6240\u6709\u65e5\u671f\u7684\u8fd0\u5355\uff0c\u8bf7\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u5458...");
                return;
            }
        }
        if (item.kz != null){
            // Stamps the enqueue time to the minute and the creator's phone on the snapshot.
            item.kz.setNowdatetime(DateUtils2.formatNow("yyyy-MM-dd HH:mm"));
            item.kz.setCreatebytel(AppSettings.getInstance().getUserPhone(item.kz.getCreateby()));
        }
        // A command arriving at an empty queue starts a new batch. The connection flag is reset so
        // the first command reconnects. singlePrint becomes false only when the label address is
        // set and contained in the waybill address (one device for both), and true otherwise.
        if (commandQueue.size() == 0) {
            commandQueue.add(item);
            connected = false;
            if (!TextUtils.isEmpty(AppSettings.lablePrinterAddress) && AppSettings.getInstance().tydAddress.contains(AppSettings.lablePrinterAddress)){
                singlePrint = false;
            }else{
                singlePrint = true;
            }
            AppLog.warn("Printer", "\u901a\u77e5\u4efb\u52a1\u6267\u884c");
        }else{
            commandQueue.add(item);
        }
    }

    /***
     * Adds a print task.
     * @param type print type
     * @param kz waybill data
     * @param firstnum first index
     * @param count number of copies
     */
    public void addPrintTask(int type,KuaiZhao kz, int firstnum,int count) {
        // Wraps the arguments in a PrintCommand with no template, so the worker picks the template
        // from settings by type.
        PrintCommand item = new PrintCommand();
        item.Type = type;
        item.kz = kz;
        item.FirstNum = firstnum;
        item.Count = count;
        addCommand(item);
    }

    /***
     * Adds a print task with an explicit template.
     * @param type print type
     * @param kz waybill data
     * @param firstnum first index
     * @param count number of copies
     * @param template template name
     */
    public void addTemplatePrintTask(int type,KuaiZhao kz, int firstnum,int count,String template) {
        // Same as addPrintTask but with an explicit template name, which the worker prefers over
        // configured templates. addCommand writes these two stamps again.
        if (kz != null){
            kz.setNowdatetime(DateUtils2.formatNow("yyyy-MM-dd HH:mm"));
            kz.setCreatebytel(AppSettings.getInstance().getUserPhone(kz.getCreateby()));
        }
        PrintCommand item = new PrintCommand();
        item.Type = type;
        item.kz = kz;
        item.FirstNum = firstnum;
        item.Count = count;
        item.Template = template;
        addCommand(item);
    }

    private Bitmap repeatBitmap(Bitmap bitmap,int printCount){
        // Stacks printCount copies of the bitmap top to bottom in a new ARGB_8888 bitmap of height
        // height×printCount, e.g. 576×300 with 2 -> 576×600. A count of 0 gives height 0, which
        // createBitmap rejects with an exception.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Bitmap mergeBitmap = Bitmap.createBitmap(width, height * printCount, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(mergeBitmap);
        for (int i = 0; i < printCount; i++) {
            cv.drawBitmap(bitmap, 0, i * bitmap.getHeight(), null);
        }
        return mergeBitmap;
    }

    /***
     * Records the print operation on the server.
     * @param kz printed waybill
     */
    public void  logPrintOperation(KuaiZhao kz){
        // Posts one record for the printed waybill with its unit, current user, an operation label
        // and the new print count. Success is ignored, and a failure message is shown through
        // showMessage.
        ServiceRequest2 request = new ServiceRequest2("usp_add_cancel_APP_V3");
        request.putParam("unit",kz.getUnit());
        request.putParam("account","0");
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("opertype","\u6253\u5370");
        request.putParam("tydprintcount",kz.getTydprintcount());
        request.putParam("content","APP\u6253\u5370\u6258\u8fd0\u5355");
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s, int cmd) {
            }

            @Override
            public void onFailure(String errorMsg) {
                showMessage(errorMsg);
            }
        });
    }
}
