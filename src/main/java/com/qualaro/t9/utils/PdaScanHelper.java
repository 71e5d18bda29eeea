/*
 * Static helpers parse scanned code strings, turn a numeric device setting into a scan mode plus a
 * stored ScanDEVICE name, build status text, play an alarm, and insert or delete rows in the
 * PDACode and Scan_List tables through AppSettings.personDb. The one instance method,
 * createPdaDevice, reads the ScanDEVICE name that setScanDevice saved, builds the matching
 * PdaDevice and initializes it with the held Context. It also loads playAudio from settings, which
 * playAlarm then uses.
 */
package com.qualaro.t9.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.PDA.BluetoothScannerPda;
import com.qualaro.t9.utils.PDA.InitScannerPda;
import com.qualaro.t9.utils.PDA.NlscanPda;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ReceiveScanPda;
import com.qualaro.t9.utils.PDA.ScanManagerScanner;
import com.qualaro.t9.utils.PDA.ScanResultPda;
import com.qualaro.t9.utils.PDA.ScanServicePda;
import com.qualaro.t9.utils.PDA.ScannerServicePda;
import com.qualaro.t9.utils.PDA.ServiceScanner;
import com.qualaro.t9.utils.PDA.SunmiScanner;
import com.qualaro.t9.utils.PDA.ZKC3502_PDA;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdaScanHelper implements Serializable {

    private Context context;

    public PdaScanHelper(Context context) {
        this.context = context;
    }

    /**
     * Each of these nine names is also a ScanDEVICE value setScanDevice can store; its ZKC3502 and
     * SUNMIL2 values are not listed here.
     */
    public static String[] deviceNames = {
        "IDataPDA",
        "得宝PDA",
        "M5扫描器",
        "UROVO",
        "销邦PDA",
        "新大陆PDA",
        "IWRIST",
        "泰诺电子PDA",
        "凯立PDA"
    };

    /**
     * A space is checked if the trimmed code contains one, otherwise a hyphen, and the result is
     * true when split gives more than one piece. Null and single-character input give false. "A1
     * 3" and "A1-3" give true, while "A1-" gives false because split drops the trailing empty
     * piece.
     */
    public static boolean hasSeparator(String codenum) {
        boolean bool = false;
        try {
            if (codenum != null) {
                if (codenum.length() != 1) {
                    if (codenum.trim().contains(" ")) {
                        if (codenum.split(" ").length > 1) {
                            bool = true;
                        }
                    } else {
                        if (codenum.split("-").length > 1) {
                            bool = true;
                        }
                    }
                }
            }
            return bool;
        } catch (Exception localException) {
        }
        return false;
    }

    /**
     * Only text containing http or HTTP and billno is changed: it keeps the last piece after
     * "&billno=", then cuts at the next "&". For "...&billno=AB12&c=2" the result is "AB12".
     * Without the "&billno=" form, split leaves the whole string and only the cut applies.
     */
    public static String extractBillNo(String billNo) {
        if (((billNo.contains("http")) || (billNo.contains("HTTP"))) && (billNo.contains("billno"))) {
            String[] codeArr = billNo.split("&billno=");
            billNo = codeArr[(codeArr.length - 1)];
            if (billNo.contains("&")) {
                billNo = billNo.substring(0, billNo.indexOf("&"));
            }
        }
        return billNo;
    }

    /**
     * Returns [head, second, third], with missing fields defaulting to "1". With a space, the head
     * is read as hexadecimal and rewritten in decimal, so "1A 2 3" gives ["26","2","3"]. Otherwise
     * hyphens split it, so "AB-2" gives ["AB","2","1"]. A head that is not hex or does not fit an
     * int lands in the catch, giving [trimmed code,"0","0"]. So does a leading space before a
     * spaced code, which leaves the first piece empty.
     */
    public static String[] parseScanCode(String code) {
        String[] result = new String[3];
        try {
            if (code.trim().contains(" ")) {
                String[] strHex = code.split(" ");
                strHex[0] = Integer.toString(Integer.parseInt(strHex[0], 16));
                result[0] = strHex[0].trim();
                result[1] = (strHex.length > 1 ? strHex[1] : "1");
                result[2] = (strHex.length > 2 ? strHex[2] : "1");
            } else {
                String[] code_pcs = code.split("-");
                result[0] = code_pcs[0].trim();
                result[1] = (code_pcs.length > 1 ? code_pcs[1] : "1");
                result[2] = (code_pcs.length > 2 ? code_pcs[2] : "1");
            }
        } catch (Exception ex) {
            result[0] = code.trim();
            result[1] = "0";
            result[2] = "0";
        }
        return result;
    }

    /**
     * Uses the same head rule as parseScanCode, but on failure returns the input untrimmed.
     */
    public static String parseCodeHead(String code) {
        try {
            if (code.trim().contains(" ")) {
                String[] strHex = code.split(" ");
                strHex[0] = Integer.toString(Integer.parseInt(strHex[0], 16));
                return strHex[0].trim();
            } else {
                String[] code_pcs = code.split("-");
                return code_pcs[0].trim();
            }
        } catch (Exception ex) {
            return code;
        }
    }

    /**
     * 判断是否为HTML标签
     * */
    public static boolean isHtmlTag(String str){
        // Because matches() must consume the whole string and the body allows no unquoted ">",
        // only one tag passes: "<a href='x>'>" and "<>" are true, "<b>text</b>" is false.
        Pattern p = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");
        Matcher matcher = p.matcher(str);
        return matcher.matches();
    }

    /**
     * 检测字符串是否存在特殊符号
     * */
    public static boolean hasSpecialChars( String str ) {
        // One listed ASCII or full-width punctuation character anywhere gives true. The ASCII
        // hyphen, underscore, double quote and space are not in the class, so "AB-12" gives false.
        String regEx = ".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*()——+|{}【】‘；：”“’。，、？\\\\]+.*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 清除PDA暂存数据
     * */
    public static boolean clearScanData() {
        //清空
        AppSettings.getInstance().personDb.execSql("delete from Scan_List where scantype>='50'and scantype<='63'");
        // Both tables are cleared between the quoted bounds '50' and '63', but only the PDACode
        // delete sets the return value.
        return AppSettings.getInstance().personDb.execSql("delete from PDACode where Type>='50'and Type<='63'");

    }

    /**
     * 设置扫描枪设备
     * */
    public static void setScanDevice(Context context, String deviceType) {
        // Empty or null input counts as 0; other non-numeric text makes parseInt throw before
        // anything is saved.
        int dev = 0;
        if(TextUtils.isEmpty(deviceType)) {
            dev = 0;
        } else {
            dev = Integer.parseInt(deviceType);
        }
        // Codes pair per device: odd codes 1 to 21 select 按件扫描 and the next even code 按票扫描, both
        // saving the same name. For "7" the mode is 按件扫描 and ScanDEVICE becomes UROVO, which
        // createPdaDevice turns into ScanManagerScanner. Codes 101 and 102 change only the mode
        // and keep the earlier ScanDEVICE.
        switch (dev) {
            case 1:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "IDataPDA");
                break;
            case 2:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "IDataPDA");
                break;
            case 3:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "得宝PDA");
                break;
            case 4:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "得宝PDA");
                break;
            case 5:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "ZKC3502");
                break;
            case 6:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "ZKC3502");
                break;
            case 7:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "UROVO");
                break;
            case 8:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "UROVO");
                break;
            case 9:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "M5扫描器");
                break;
            case 10:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "M5扫描器");
                break;
            case 11:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "SUNMIL2");
                break;
            case 12:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "SUNMIL2");
                break;
            case 13:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "销邦PDA");
                break;
            case 14:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "销邦PDA");
                break;
            case 15:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "新大陆PDA");
                break;
            case 16:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "新大陆PDA");
                break;
            case 17:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "IWRIST");
                break;
            case 18:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "IWRIST");
                break;
            case 19:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "泰诺电子PDA");
                break;
            case 20:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "泰诺电子PDA");
                break;
            case 21:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "凯立PDA");
                break;
            case 22:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                AppSettings.saveValue(context, "ScanDEVICE", "凯立PDA");
                break;
            case 101:
                AppSettings.scanMode = ScanGranularity.按件扫描;
                break;
            case 102:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                break;
            default:
                AppSettings.scanMode = ScanGranularity.按票扫描;
                break;
        }

        // 指定公司改为按托扫描
        if(dev > 0) {
            if (AppSettings.getInstance().companyId.equals("67892")) {
                AppSettings.scanMode = ScanGranularity.按托扫描;
            }
            if (AppSettings.getInstance().companyId.equals("76972")) {
                AppSettings.scanMode = ScanGranularity.按托扫描;
                palletFlag = 1;
            }
        }

        // Empty input is stored as "0".
        AppSettings.saveValue(context,"isopenpda",""+dev);
    }

    /**
     * setScanDevice sets this to 1 for one company; nothing in this class resets it.
     */
    public static int palletFlag = 0;

    /**
     * A pdaSoundType of 2 gives the count plus destination, 1 the destination, and 0 the count.
     * Any other value keeps getEsite(). The middlesite checks produce identical text in both
     * branches.
     */
    public static String buildStatusText(Package_load scanItem) {
        String statusText = scanItem.getEsite();
        switch (AppSettings.pdaSoundType) {
            case 2:
                int loadTotal = scanItem.getLoadqty();
                if(TextUtils.isEmpty(scanItem.getMiddlesite())) {
                    statusText = "已扫描" + loadTotal + "件,目的地" + scanItem.getEsite();
                } else {
                    statusText = "已扫描" + loadTotal + "件,目的地" + scanItem.getEsite() ;
                }
                break;
            case 1:
                if(TextUtils.isEmpty(scanItem.getMiddlesite())) {
                    statusText = scanItem.getEsite();
                } else {
                    statusText = scanItem.getEsite();
                }
                break;
            case 0:
                statusText = "已扫描" + scanItem.getLoadqty() + "件";
                break;
            default: break;
        }
        return statusText;
    }

    /**
     * Created on first use and then reused, so the sound picked then stays even if playAudio
     * changes.
     */
    public static MediaPlayer alarmPlayer;
    /**
     * -1 silences playAlarm, 1 picks wav_error, and other values pick baojing; createPdaDevice
     * reloads it from PLAYAUDIO.
     */
    public static int playAudio = 0;//设置扫描失败是否播放警告声
    //全局设置
    public static void playAlarm(Context context) {
        if (playAudio == -1) return;
        try {
            // If MediaPlayer.create returns null, the exception is swallowed and alarmPlayer stays
            // null, so the next call retries.
            if (alarmPlayer == null) {
                int res_id;
                if (playAudio == 1) {
                    res_id = R.raw.wav_error;
                } else {
                    res_id = R.raw.baojing;
                }
                alarmPlayer = MediaPlayer.create(context, res_id);
                alarmPlayer.setLooping(false);
            }
            alarmPlayer.start();
        }
        catch (Exception ex) { }
    }

    public static boolean savePdaCode(String mittedLoadFlag,int scantype,String code){
        // Stamps the row with DateUtils2.currentDayAndTime() and an empty inonevehicleflag via the
        // four-argument overload.
        return savePdaCode(mittedLoadFlag, scantype, code, DateUtils2.currentDayAndTime());
    }

    /**
     * PDAUnit receives mittedLoadFlag; the result is whatever personDb.insert reports.
     */
    public static boolean savePdaCode(String mittedLoadFlag,int scantype,String code,String tiem,String  flag) {
        ContentValues values2 = new ContentValues();
        values2.put("PDAUnit", mittedLoadFlag);
        values2.put("Type", scantype);
        values2.put("Code", code);
        values2.put("scantime", tiem);
        values2.put("inonevehicleflag", flag);

        boolean b = AppSettings.getInstance().personDb.insert("PDACode", values2);
        return  b;
    }

    public static boolean savePdaCode(String mittedLoadFlag,int scantype,String code ,String tiem) {
        ContentValues values2 = new ContentValues();
        values2.put("PDAUnit", mittedLoadFlag);
        values2.put("Type", scantype);
        values2.put("Code", code);
        values2.put("scantime", tiem);
        values2.put("inonevehicleflag", "");

        boolean b = AppSettings.getInstance().personDb.insert("PDACode", values2);
        return  b;
    }

    public static boolean saveScanList(String unit,String type,String inonevehicleflag)
    {
        // SQLiteDatabase.insert returns -1 on failure, so a positive row id means success; createy
        // takes the current user's username.
        SQLiteDatabase db = AppSettings.getInstance().personDb.getDatabase();
        ContentValues values2 = new ContentValues();
        values2.put("scantype", type);
        values2.put("inonevehicleflag", inonevehicleflag);
        values2.put("unit", unit);
        values2.put("createy", AppSettings.getInstance().getCurrentUser().getUsername());
        boolean  cc = db.insert("Scan_List", null, values2)>0;
        return  cc;
    }

    public static boolean deleteByType(int scanType){
        // scantype is matched as a quoted string and Type as a bare number; only the PDACode
        // result is returned.
        AppSettings.getInstance().personDb.execSql( String.format("delete from Scan_List where scantype='%s'",scanType+""));
        return AppSettings.getInstance().personDb.execSql( String.format("delete from PDACode where Type=%s",scanType));
    }

    public static boolean deleteByTypeAndFlag(int scanType, String flag){
        // A null flag formats as the text null, so the condition becomes inonevehicleflag='null'.
        return AppSettings.getInstance().personDb.execSql( String.format("delete from PDACode where Type=%s and inonevehicleflag='%s'",scanType,escapeSql(flag)));
    }

    public static boolean deleteByUnitAndType(String unit, int scanType){
        AppSettings.getInstance().personDb.execSql( String.format("delete from Scan_List where unit='%s' and scantype='%s'",escapeSql(unit),scanType+""));
        return AppSettings.getInstance().personDb.execSql( String.format("delete from PDACode where PDAUnit='%s' and Type=%s",escapeSql(unit),scanType));
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubling single quotes keeps a value inside its SQL literal: A'B becomes A''B.
        return value == null ? null : value.replace("'", "''");
    }

    public PdaDevice createPdaDevice() {
        // Reads the name setScanDevice stores; names without a branch, including IDataPDA, fall to
        // ScanResultPda.
        String scanDevice = AppSettings.getSetting(context, "ScanDEVICE");
        PdaScanHelper.playAudio = AppSettings.getInt(context, "PLAYAUDIO", 0);

        PdaDevice pdaDevice;
        if(scanDevice.equals("得宝PDA")) {
            pdaDevice = new ScannerServicePda();
        }
        else if(scanDevice.equals("ZKC3502")) {
            pdaDevice = new ZKC3502_PDA();
        }
        else if(scanDevice.equals("UROVO")){
            pdaDevice = new ScanManagerScanner();
        }
        else if(scanDevice.equals("M5扫描器")){
            pdaDevice = new BluetoothScannerPda();
        }
        else if(scanDevice.equals("SUNMIL2")){
            pdaDevice = new SunmiScanner();
        }
        else if(scanDevice.equals("销邦PDA")){
            pdaDevice = new ScanServicePda();
        }
        else if(scanDevice.equals("新大陆PDA")){
            pdaDevice = new NlscanPda();
        }
        else if(scanDevice.equals("IWRIST")){
            pdaDevice = new InitScannerPda();
        }
        else if(scanDevice.equals("泰诺电子PDA")){
            pdaDevice = new ServiceScanner();
        }
        else if(scanDevice.equals("凯立PDA")){
            pdaDevice = new ReceiveScanPda();
        }
        else
        {
            pdaDevice = new ScanResultPda();
        }
        // init runs before returning, so callers receive a device already bound to the held
        // Context.
        pdaDevice.init(context);
        return pdaDevice;
    }
}
