/*
 * Static helpers for the printing screens: list builders that read sites, webs and users from
 * AppSettings, small UI and parsing utilities, and the print pipeline. The pipeline starts at
 * showPrintTypeDialog or one of the print* entry points. These check Bluetooth when needed, post a
 * QSP_GET_PRINTER_UNIT_APP_V3 request through ApiClient, and hand the reply to an inline callback
 * or to PagedPrintCallback or UnitPrintCallback. Each returned record is prepared and sent to
 * dispatchPrintCommand or dispatchPrintCommandWithContext, which wrap it in a PrintCommand. The
 * command is queued on PrintThread when AppSettings.printerMode is 0 and on PrintManager
 * otherwise; printMode throughout means 0 Bluetooth, 1 LAN, 2 both.
 */
package com.qualaro.t9.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.widget.SearchMultipleDialog2;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

public class PrintUtils {
    /**
     * Index 0 is always the "全部" entry, followed by one username per user in AppSettings'
     * userList, in list order.
     */
    public static ArrayList<String> getUsernameList() {
        ArrayList<String> usernames = new ArrayList<String>();
        usernames.add("全部");
        for (User user:
                AppSettings.getInstance().userList) {
            usernames.add(user.getUsername());
        }
        return usernames;
    }

    /**
     * Same shape as getUsernameList: "全部" first, then each web's site in order.
     */
    public static ArrayList<String> getWebSiteList() {
        ArrayList<String> webSites = new ArrayList<String>();
        webSites.add("全部");

        for (Web web:AppSettings.getInstance().getWebs()) {
            webSites.add(web.getSite());
        }
        return webSites;
    }

    /**
     * Returns the bsite of every site except the current user's own; duplicates in the site list
     * are kept.
     */
    public static ArrayList<String> getOtherBsiteList() {
        ArrayList<String> sites = new ArrayList<String>();
        User user = AppSettings.getInstance().getCurrentUser();
        for (Site site: AppSettings.getInstance().getSites()) {
            if(!site.getBsite().equals(user.getBSite())) {
                sites.add(site.getBsite());
            }
        }
        return sites;
    }
    /**
     * Selects webs whose parent site is the current user's bsite, leaving out the web whose site
     * equals the user's own webid.
     */
    public static ArrayList<String> getChildSiteList(){
        ArrayList<String> sites = new ArrayList<String>();
        User user = AppSettings.getInstance().getCurrentUser();
        for (Web web: AppSettings.getInstance().getWebs()) {
            if(web.getParentsite().equals(user.getBSite())&&!web.getSite().equals(user.getWebid())){
                sites.add(web.getSite());
            }
        }
        return sites;
    }
    public static ArrayList<String> getBsiteList() {
        ArrayList<String> sites = new ArrayList<String>();
        for (Site site:AppSettings.getInstance().getSites()) {
            sites.add(site.getBsite());
        }
        return sites;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        int padding_in_px = (int) ((dp * density) + 0.5f);
        return padding_in_px;
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and resolves it to
     * pixels. Any failure along the way is logged, and the method then returns -1.
     */
    public static int getStatusBarHeight(Context ctx) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Starts with "全部", then every site's bsite, then every middle site's site, in that order.
     */
    public static ArrayList<String> getAllSiteNames() {
        ArrayList<String> allsite = new ArrayList<String>();
        allsite.add("全部");

        for (Site site:AppSettings.getInstance().getSites()) {
            allsite.add(site.getBsite());
        }
        for (MiddleSite middleSite: AppSettings.getInstance().getMiddleSites()) {
            allsite.add(middleSite.getSite());
        }
        return allsite;
    }

    /**
     * Returns a two-element array: the given string followed by "快找".
     */
    public static String[] withQuickFind(String s) {
        List<String> arr = new ArrayList<String>();
        arr.add(s);
        arr.add("快找");
        return arr.toArray(new String[0]);
    }

    /**
     * Adds up each account field whose argConfig flag equals 1 (A1–A10 and A12–A15), treating an
     * empty string as 0, then stores the sum on kz as acctotal and returns it. The float sum is
     * turned into text by concatenation, so 12.5 and 3 give "15.5", and no selected fields give
     * "0.0". A non-numeric value throws NumberFormatException to the caller.
     */
    public static String calculateAccountTotal(KuaiZhao kz){
        float total = 0;
        if (AppSettings.getInstance().argConfig.getA1() ==1) {
            total+=Float.parseFloat(kz.getAcctrans().equals("") ? "0" : kz.getAcctrans().toString());
        }
        if (AppSettings.getInstance().argConfig.getA2() ==1) {
            total+=Float.parseFloat(kz.getAccsafe().equals("") ? "0" : kz.getAccsafe());
        }
        if (AppSettings.getInstance().argConfig.getA3() ==1) {
            total+=Float.parseFloat(kz.getAcczz().equals("") ? "0" : kz.getAcczz());
        }
        if (AppSettings.getInstance().argConfig.getA4() ==1) {
            total+=Float.parseFloat(kz.getAccsend().equals("") ? "0" : kz.getAccsend());
        }
        if (AppSettings.getInstance().argConfig.getA5() ==1) {
            total+=Float.parseFloat(kz.getAcchuikou().equals("") ? "0" : kz.getAcchuikou());
        }
        if (AppSettings.getInstance().argConfig.getA6() ==1) {
            total+=Float.parseFloat(kz.getAccpackage().equals("") ? "0" : kz.getAccpackage());
        }
        if (AppSettings.getInstance().argConfig.getA7() ==1) {
            total+=Float.parseFloat(kz.getAccfetch().equals("") ? "0" : kz.getAccfetch());
        }
        if (AppSettings.getInstance().argConfig.getA8() ==1) {
            total+=Float.parseFloat(kz.getAccdaishou().equals("") ? "0" : kz.getAccdaishou().toString());
        }
        if (AppSettings.getInstance().argConfig.getA9() ==1) {
            total+=Float.parseFloat(kz.getAccdaidian().equals("") ? "0" : kz.getAccdaidian());
        }
        if (AppSettings.getInstance().argConfig.getA10() ==1) {
            total+=Float.parseFloat(kz.getSxf().equals("") ? "0" : kz.getSxf().toString());
        }
        if (AppSettings.getInstance().argConfig.getA12() ==1) {
            total+=Float.parseFloat(kz.getAcczx().equals("") ? "0" : kz.getAcczx());
        }
        if (AppSettings.getInstance().argConfig.getA13() ==1) {
            total+=Float.parseFloat(kz.getAcccc().equals("") ? "0" : kz.getAcccc().toString());
        }
        if (AppSettings.getInstance().argConfig.getA14() ==1) {
            total+=Float.parseFloat(kz.getAccbaoguan().toString().equals("") ? "0" : kz.getAccbaoguan().toString());
        }
        if (AppSettings.getInstance().argConfig.getA15() ==1) {
            total+=Float.parseFloat(kz.getAcctax().equals("") ? "0" : kz.getAcctax().toString());
        }
        kz.setAcctotal("" + total);
        return "" + total;
    }

    /**
     * Collects twelve phone, telephone, ID and card fields as EncryptionValue entries, each tagged
     * with its field name and a MaskTypes kind. The list goes to
     * EncryptedValueHelper.decryptValues and then, with kz, to AppHelper.setModelFields. Every
     * caller shown runs this only when AppSettings.isEncrypted is 1, after the signature download
     * and before dispatch.
     */
    static void encryptSensitiveFields(KuaiZhao kz){
        List<EncryptionValue>values=new ArrayList<>();
        values.add(new EncryptionValue("shippermb",kz.getShippermb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("consigneemb",kz.getConsigneemb(),MaskTypes.mobileNum));
        values.add(new EncryptionValue("chauffermb",kz.getChauffermb(),MaskTypes.mobileNum));
        values.add(new EncryptionValue("shippertel",kz.getShippertel(),MaskTypes.telephoneNum));
        values.add(new EncryptionValue("consigneetel",kz.getConsigneetel(),MaskTypes.telephoneNum));
        values.add(new EncryptionValue("sendmantel",kz.getSendmantel(),MaskTypes.telephoneNum));
        values.add(new EncryptionValue("userphone",kz.getUserphone(),MaskTypes.telephoneNum));
        values.add(new EncryptionValue("shipperId",kz.getShipperid(),MaskTypes.idNum));
        values.add(new EncryptionValue("consigneeidno",kz.getConsigneeidno(),MaskTypes.idNum));
        values.add(new EncryptionValue("fetchmancode",kz.getFetchmancode(),MaskTypes.idNum));
        values.add(new EncryptionValue("fetchagentcode",kz.getFetchagentcode(),MaskTypes.idNum));
        values.add(new EncryptionValue("bankcode",kz.getBankcode(),MaskTypes.cardNo));

        EncryptedValueHelper.decryptValues(values);
        AppHelper.setModelFields(kz,values);
    }

    /**
     * Reports a failure to the JS side as {"code":"-1","msg":msg}; with a null callback the error
     * is dropped.
     */
    static void reportPrintError(String msg,UniJSCallback cb) {
        JSONObject result = new JSONObject();
        result.put("code", "-1");
        result.put("msg", msg);
        if (cb != null) {
            cb.invoke(result);
        }
    }

    /**
     * Groups are read by number, not name. Group 1 is the whole first alternative: a 省 or 自治区
     * name, or one of the four listed cities. Group 3 is the city, 4 the county and 5 the town,
     * while groups 2 and 6 are not read. The loop keeps the last match; with no match, province,
     * city and county are null and town becomes an empty string.
     */
    public static Map<String, String> parseAddress(String fullAddress) {

            final String regex = "((?<province>[^省]+省|.+自治区)|上海|北京|天津|重庆)(?<city>[^市]+市|.+自治州)(?<county>[^县]+县|.+区|.+镇|.+局)?(?<town>[^区]+区|.+镇)?(?<village>.*)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(fullAddress);

            Map<String, String> map = new HashMap<>();
            String province=null,city=null,county=null,town=null;
            while (matcher.find()) {
                province = matcher.group(1);
                city = matcher.group(3);
                county = matcher.group(4);
                town = matcher.group(5);
            }
                map.put("province",province);
                map.put("city",city);
                map.put("county",county);
                map.put("town", TextUtils.isEmpty(town)?"":town);
                return map;

        }

    /**
     * Builds the list of bsites to search from u's esite search line. Empty or "本站" gives only the
     * current user's bsite, and "本区" gives every site on the same line as the current user's site.
     * "全部" gives getAllBsiteNames, including its leading "全部". Any other value is split on commas
     * as given, so "A,B" gives [A, B] with no trimming.
     */
    public static ArrayList<String> getEsiteLineList(User u) {
        ArrayList<String>lines=new ArrayList<String>();
        String searchline = u.getEsiteSearchLine();
        if(TextUtils.isEmpty(searchline)||searchline.equals("本站")) {
            lines.add(AppSettings.getInstance().getCurrentUser().getBSite());
        }else if(searchline.equals("本区")) {
            String myline="";
            for (Site site:AppSettings.getInstance().getSites()) {
                if(site.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                    // If the current user's bsite is not among the sites, myline stays empty and
                    // only sites with an empty line are collected.
                    myline=site.getLine();
                    break;
                }
            }

            for (Site site:AppSettings.getInstance().getSites()) {
                if(site.getLine().equals(myline)) {
                    lines.add(site.getBsite());
                }
            }

        } else if (searchline.equals("全部")||TextUtils.isEmpty(searchline)) {
            lines.addAll(getAllBsiteNames());
        } else {
            String[]  buses=searchline.split(",");
            for(String e:buses){
                lines.add(e);
            }
        }

        return lines;

    }

    /**
     * Copies in 1444-byte chunks and returns true when done. It also returns true when oldPath
     * does not exist, in which case nothing is written; any I/O error returns false. The nested
     * finally closes the output even if closing the input throws.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            int byteSum = 0;

            File oldFile=new File(oldPath);
            if(oldFile.exists()) {

                InputStream inStream = new FileInputStream(oldPath);
               //读入原文件
                FileOutputStream fs = null;
                try {
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int byteRead;

                while ( (byteRead = inStream.read(buffer)) != -1) {

                    byteSum += byteRead;
                    // Prints the running byte total after each chunk.
                    System.out.println(byteSum);

                    fs.write(buffer, 0, byteRead);
                }
                } finally {
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return false;
        }

    }

    public static boolean isValidIp(String ip) {
        Pattern p = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        Matcher m = p.matcher(ip);
        return m.matches();
    }

    /**
     * Index 0 is "全部", followed by every site's bsite; getEsiteLineList and getBsiteLineList
     * return this list for their "全部" case.
     */
    public static ArrayList<String> getAllBsiteNames() {
        ArrayList<String> allsite = new ArrayList<String>();
        allsite.add("全部");

        for (Site site:AppSettings.getInstance().getSites()) {
            allsite.add(site.getBsite());
        }
        return allsite;
    }

    /**
     * Passes empty inoneflag and cxtype, so the request leaves out both parameters.
     */
    public static void showPrintTypeDialog(String par1, Context context,
                                           MessageHelper messageHelper, int ptype) {
        showPrintTypeDialog(par1,"","",context,messageHelper,ptype);
    }
    /**
     * Offers two choices in a two-column multi-select dialog. Picking both runs
     * printViaBluetoothOrLan with printMode 2; a single pick runs it with 0 for "蓝牙打印" or 1 for
     * "局域网打印". A null result does nothing.
     */
    public static void showPrintTypeDialog(String par1, String inoneflag,String cxtype,Context context,
                                           MessageHelper messageHelper, int ptype) {
        SearchMultipleDialog2 dialog=new SearchMultipleDialog2(context);
        dialog.setColumnCount(2);
        dialog.setItems(new String[] { "蓝牙打印", "局域网打印" });
        dialog.setTitle("请选择需要打印的类型");
        dialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
            @Override
            public void OnClick(ArrayList<Object> result) {
                if (result != null) {
                    if (result.size()>1) {
                        printViaBluetoothOrLan(par1,inoneflag,cxtype,context,messageHelper,ptype,2);
                    } else {
                        for (Object item : result) {
                            if (item.toString().equals("蓝牙打印")) {
                                printViaBluetoothOrLan(par1,inoneflag,cxtype,context,messageHelper,ptype,0);
                            } else if (item.toString().equals("局域网打印")) {
                                printViaBluetoothOrLan(par1,inoneflag,cxtype,context,messageHelper,ptype,1);
                            }
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Prints with on-screen feedback: a missing adapter shows a toast, a disabled adapter gets an
     * enable request, and reply errors go to messageHelper.showError. Records are dispatched
     * directly from the callback with dispatchPrintCommand, with no page fields and no handler
     * posting.
     */
    public static void printViaBluetoothOrLan(String par1, String inoneflag, String cxtype, Context
            context, MessageHelper messageHelper, int ptype, int printMode) {
      //蓝牙打印
      if (printMode == 0||printMode==2) {
          BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
          if (mAdapter == null) {
              Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
              return;
          }
          if (!mAdapter.isEnabled()) {
              // The enable request needs context to be a BaseActivity, since the cast throws
              // otherwise, and uses request code 2. Printing stops here and must be started again
              // once Bluetooth is on.
              Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
              ((BaseActivity) (context)).startActivityForResult(enableIntent, 2);
              return;
          }
      }

        // unit_1 carries par1 unchanged. inoneflag and cxtype are added only when inoneflag is
        // non-empty, and cxtype is then sent even if it is empty.
        ServiceRequest2 req = new ServiceRequest2("QSP_GET_PRINTER_UNIT_APP_V3");
        req.putParam("unit_1", par1);

      if(!TextUtils.isEmpty(inoneflag)) {
          req.putParam("inoneflag", inoneflag);
          req.putParam("cxtype", cxtype);
      }
        ApiClient client = new ApiClient();
        client.postRequest(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                // The progress dialog shown here is dismissed first in both onFailure and
                // onSuccess.
                messageHelper.showDialog();
            }

            @Override
            public void onFailure(String error) {
                messageHelper.dismissDialog();
                messageHelper.showError(error);
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                messageHelper.dismissDialog();
                try {
                    List<KuaiZhao> kuaiZhaos = JSON.parseArray(result, KuaiZhao.class);
                    if (kuaiZhaos == null || kuaiZhaos.size() == 0) {

                        return;
                    }

                    for (int i = 0; i < kuaiZhaos.size(); i++) {
                        KuaiZhao kz = kuaiZhaos.get(i);
                        kz.adapterKztoUI();
                        kz.PrintDPM(kz.AdapterDPMUi(kz));
                        // acctotal is computed before the signature download and the field
                        // masking.
                        calculateAccountTotal(kz);
                        if(!TextUtils.isEmpty(kz.getSignpicurl())){
                            String url=AppSettings.imageBaseUrl+kz.getSignpicurl();
                            okhttp3.Request request=new Request.Builder().url(url).build();
                            // Synchronous download on the thread that delivers onSuccess; the
                            // finally closes the response even when reading the body fails.
                            Response response=AppSettings.getInstance().getHttpClient().newCall(request).execute();
                            try {
                                if(response.isSuccessful()){
                                    kz.setSignpic(response.body().bytes());
                                }
                            } finally {
                                response.close();
                            }
                        }
                        if (AppSettings.isEncrypted ==1) {
                            encryptSensitiveFields(kz);
                        }
                        if (printMode == 0||printMode==2) {
                            // The Bluetooth route uses ptype itself as the command type; with mode
                            // 2, the same record is also sent through the LAN branch below.
                            dispatchPrintCommand(ptype, kz, 1, AppSettings.tydPrinterInputCount, "");
                        }
                        if (printMode == 1||printMode == 2) {
                            int pInt = 0;
                            // LAN command codes: ptype 0→5, 1→6, 3→7, 4→22; any other ptype sends
                            // 0.
                            if (ptype == 0) {
                                pInt = 5;
                            } else if (ptype == 1) {
                                pInt = 6;
                            } else if (ptype == 3) {
                                pInt = 7;
                            } else if (ptype == 4) {
                                pInt = 22;
                            }
                            dispatchPrintCommand(pInt, kz, 1,AppSettings.tydPrinterInputCount,"");
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the loop, so records after the failing one are not
                    // printed; records already dispatched stay queued.
                    messageHelper.showError(result + e.getMessage());

                }
            }
        });
    }

    /**
     * Variant for the uni-app bridge. Bluetooth problems are reported through cb instead of
     * toasts, and no enable request is made. The reply is handled by PagedPrintCallback, which
     * posts each dispatch onto messageHelper's handler.
     */
    public static void printWithCallback(String par1, String inoneflag, String cxtype, Context context, MessageHelper
                                          messageHelper, int ptype, int printMode, UniJSCallback cb) {
        if (printMode == 0||printMode==2) {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter == null) {
                reportPrintError("没有找到蓝牙适配器",cb);
                return;
            }
            if (!mAdapter.isEnabled()) {
               reportPrintError("没有打开蓝牙",cb);
                return;
            }
        }

        ServiceRequest2 req = new ServiceRequest2("QSP_GET_PRINTER_UNIT_APP_V3");
        req.putParam("unit_1", par1);
        if(!TextUtils.isEmpty(inoneflag)) {
            req.putParam("inoneflag", inoneflag);
            req.putParam("cxtype", cxtype);
        }

        ApiClient client = new ApiClient();
        client.postRequest(req,new PagedPrintCallback(cb, printMode, messageHelper, ptype,context));
    }
    /**
     * units and par1 are both split on "@" into parallel arrays, so par1 "U1@U2" with units "3@7"
     * lets UnitPrintCallback give unit U2 row 7. With empty units both arrays stay null and no row
     * numbers are set. par1 is still sent whole as unit_1.
     */
    public static void printWithUnitCallback(String par1,String units, String inoneflag, String cxtype, Context
            context, MessageHelper messageHelper, int ptype, int printMode, UniJSCallback cb) {
        if (printMode == 0||printMode==2) {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter == null) {
                reportPrintError("没有找到蓝牙适配器",cb);
                return;
            }
            if (!mAdapter.isEnabled()) {
                reportPrintError("没有打开蓝牙",cb);
                return;
            }
        }

        String[] rows=null;
        String[] units_1=null;
        if (!TextUtils.isEmpty(units)) {
            rows=units.split("@");
            units_1=par1.split("@");
        }

        ServiceRequest2 req = new ServiceRequest2("QSP_GET_PRINTER_UNIT_APP_V3");
        req.putParam("unit_1", par1);
        if(!TextUtils.isEmpty(inoneflag)) {
            req.putParam("inoneflag", inoneflag);
            req.putParam("cxtype", cxtype);
        }

        ApiClient client = new ApiClient();
        client.postRequest(req,new UnitPrintCallback(cb, units_1,rows, printMode, messageHelper, ptype,context));
    }

    /**
     * Wraps the record in a PrintCommand, with Count taken from printerType and FirstNum from
     * totalIndex. In printerMode 0, the PrintThread singleton is bound to
     * BaseActivity.currentActivity and PrinterUtils is initialised with it before the command is
     * queued. Other modes queue the command on PrintManager.
     */
    private static void dispatchPrintCommand(int cmdType, KuaiZhao kz, int totalIndex, int printerType, String printerName) {
        PrintCommand pc = new PrintCommand();
        pc.Type = cmdType;
        pc.kz = kz;
        pc.Count =printerType;
        pc.FirstNum = totalIndex;
        if (AppSettings.printerMode == 0) {
            PrintThread printThread = PrintThread.getInstance();
            printThread.setContext(BaseActivity.currentActivity);
            PrinterUtils.getInstance(BaseActivity.currentActivity);
            printThread.addCommand(pc);
        } else {
            PrintManager.getInstance().enqueueCommand(pc);
        }
    }

    /**
     * Works like dispatchPrintCommand but uses the supplied context. It also calls start() on the
     * PrintThread singleton before binding the context and queuing. The two callbacks call it from
     * Runnables posted to their handlers.
     */
    static void dispatchPrintCommandWithContext(int cmdType, KuaiZhao kz, int totalIndex, int printerType, String printerName, Context context) {
        PrintCommand pc = new PrintCommand();
        pc.Type = cmdType;
        pc.kz = kz;
        pc.Count =printerType;
        pc.FirstNum = totalIndex;
        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance().start();
            PrintThread printThread = PrintThread.getInstance();
            printThread.setContext(context);
            PrinterUtils.getInstance(context);
            PrintThread.getInstance().addCommand(pc);
        } else {
            PrintManager.getInstance().enqueueCommand(pc);
        }
    }

    /**
     * Same rules as getEsiteLineList, but read from u's bsite search line. Empty or "本站" gives the
     * current user's bsite, "本区" the bsites on that site's line, "全部" the getAllBsiteNames list,
     * and any other value its comma-split parts.
     */
    public static ArrayList<String> getBsiteLineList(User u) {

        ArrayList<String>lines=new ArrayList<String>();
        String searchline=u.getBsiteSearchLine();
        if(TextUtils.isEmpty(searchline)||searchline.equals("本站")) {
            lines.add(AppSettings.getInstance().getCurrentUser().getBSite());
        }else if(searchline.equals("本区")){
        String myline="";
        for (Site site:AppSettings.getInstance().getSites()) {
            if(site.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                myline=site.getLine();
                break;
            }
        }

        for (Site site:AppSettings.getInstance().getSites()) {
            if(site.getLine().equals(myline)) {
                lines.add(site.getBsite());
            }
        }

    } else if (searchline.equals("全部")||TextUtils.isEmpty(searchline)) {
        lines.addAll(getAllBsiteNames());
    } else {
        String[]  buses=searchline.split(",");
        for(String e:buses){
            lines.add(e);
        }
    }

        return lines;

    }
}
