/*
 * Turns UniApp print requests into PrintCommand objects or direct PrinterUtils and PrintUtils
 * calls. The full-waybill paths parse a KuaiZhao from "kuaizhao" and prepare it through its
 * adapter methods and PrintUtils.calculateAccountTotal. They then call enqueuePrint with a Type
 * code and a copy range. enqueuePrint sends the command to PrintThread or PrintManager according
 * to AppSettings.printerMode. The only shared state is the static pendingCallback, which
 * printSignedWaybill sets and reportError reads, so overlapping requests share the last callback.
 * The template and by-unit methods hand their parameters straight to the print utilities with the
 * device settings from AppSettings.
 */
package com.qualaro.t9.utils.uniapp;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.utile.CalculateUtils;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.PrintUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * UniApp 打印桥接类
 *
 * <p>解析 UniApp 前端传入的参数，组装 {@link PrintCommand} 后交给
 * {@link PrintThread} 或 {@link PrintManager} 打印。
 */
public class WaybillPrintBridge {

    /** 回调句柄，用于向前端返回错误信息 */
    private static UniJSCallback pendingCallback;

    // ========== 核心工具方法 ==========

    /**
     * 将错误描述通过 JSONObject 返回给 UniApp 前端
     */
    public static void reportError(String message) {
        // Errors go only to pendingCallback, which only printSignedWaybill sets, so calls made
        // before it are never reported, and printWaybill reports to the
        // most recent signed-waybill caller. Failure is code "-1"; the success replies elsewhere
        // use "1".
        JSONObject result = new JSONObject();
        result.put("code", "-1");
        result.put("msg", message);
        if (pendingCallback != null) {
            pendingCallback.invoke(result);
        }
    }

    /**
     * 创建打印命令并加入打印队列。
     */
    private static void enqueuePrint(int defaultType, KuaiZhao kz, int firstNum, int count, String template, android.content.Context context) {
        // Printer mode 0 opens PrintThread, gives it the context and initialises PrinterUtils
        // before addCommand. Any other mode only queues the command on PrintManager.
        PrintCommand command = new PrintCommand();
        // Type codes as the callers use them: 0 is the Bluetooth waybill and 1 is a label. 5 and 6
        // are the PC waybill and label in printWaybill. 7 or 22 is the PC waybill in
        // printSignedWaybill, and signPrintType is passed through from the caller.
        command.Type = defaultType;
        command.kz = kz;
        command.Count = count;
        command.FirstNum = firstNum;
        command.Template = template;
        String debugText = "kz绑定原生服务5" + kz;
        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance().start();
            PrintThread.getInstance();
            // The contexts are static and set again on every command in mode 0, so the latest
            // caller's context replaces any earlier one.
            PrintThread.setContext(context);
            PrinterUtils.setContext(context);
            PrintThread.getInstance().addCommand(command);
        } else {
            PrintManager manager = PrintManager.getInstance();
            manager.enqueueCommand(command);
        }
    }

    // ========== Bitmap解码 ==========

    /**
     * 从带前缀（如 {@code "data:image/png;base64,..."}）的 Base64 字符串解码图片
     *
     * <p>取 {@code split(",")[1]} 后再解码。
     *
     * @param base64Str 前端传入的 Base64 字符串
     * @return 解码后的 {@link Bitmap} 对象；解码失败返回 null
     */
    public static Bitmap decodeBase64Image(String base64Str) {
        // The input must contain a comma, and only the part after the first comma is decoded, so
        // "data:image/png;base64,AAAA" decodes "AAAA". A null input or one without a comma throws,
        // is caught, and returns null. Bytes that are not an image also give null from
        // BitmapFactory.
        Bitmap bitmap = null;
        try {
            String[] strings = base64Str.split(",");
            byte[] bitmapArray = Base64.decode(strings[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 按标识打印模板
     */
    public static void printTemplateByFlag(JSONObject params, Context context, UniJSCallback resultLog) {
        String flag = params.getString("flag");
        String template = params.getString("template");
        String strEsite = params.getString("strEsite");
        MessageHelper messageHelper = new MessageHelper(context);
        // Nothing is checked here; device name, address and the reply through resultLog are left
        // to PrinterUtils.
        PrinterUtils.printOrderSheetUni(AppSettings.tydDeviceName, AppSettings.tydAddress, template, flag, strEsite, context, messageHelper, resultLog);
    }

    /**
     * 批量模板打印
     */
    public static void printTemplateArray(JSONObject params, Context flutter, UniJSCallback resultLog) {
        JSONArray mDatas = JSON.parseArray(params.getString("mDatas"));
        String template = params.getString("template");
        // mDatas stays a raw JSONArray; each element's layout is whatever the template expects.
        PrinterUtils.printArrayUni(AppSettings.tydDeviceName, AppSettings.tydAddress, template, mDatas, flutter, resultLog);
    }


    /**
     * 后台打印托运单和（或）标签
     */
    public static void printBatchInBackground(JSONObject params, Context context, UniJSCallback resultLog) {
        // Errors and the success reply both go to resultLog; success is sent once commands
        // are queued. Replies are sent before printing finishes.
        KuaiZhao kuaiZhao = JSON.parseObject(params.getString("kuaizhao"), KuaiZhao.class);
        int FirstNum = CalculateUtils.getCustomInteger(params.getString("FirstNum"));
        int Count = CalculateUtils.getCustomInteger(params.getString("Count"));

        // getBooleanValue gives false for a missing key. The label flag is read from
        // "isPrintLable", so the frontend must send that spelling.
        boolean isPrintTYD = params.getBooleanValue("isPrintTYD");
        boolean isPrintLabel = params.getBooleanValue("isPrintLable");
        // JSON.parseObject gives null for a null or empty "kuaizhao", which ends the call here
        // with code "-1".
        if (kuaiZhao == null) {
            JSONObject error = new JSONObject();
            error.put("code", "-1");
            error.put("msg", "查无打印的托运单对象--");
            if (resultLog != null) {
                resultLog.invoke(error);
            }
            return;
        }

        if (isPrintTYD) {
            // The waybill always prints one copy from number 1 with tydPaperTemplate92811,
            // whatever FirstNum and Count say. Those two apply only to labels.
            enqueuePrint(0, kuaiZhao, 1, 1, AppSettings.tydPaperTemplate92811, context);
        }

        if (isPrintLabel) {
            enqueuePrint(1, kuaiZhao, FirstNum, Count, "", context);
        }
        // Success is replied even when both flags are false and nothing was queued.
        JSONObject object = new JSONObject();
        object.put("code", "1");
        object.put("msg", "打印已经添加到后台任务了...");
        if (resultLog != null) {
            resultLog.invoke(object);
        }
    }

    /**
     * 后台打印标签
     */
    public static void printLabelInBackground(JSONObject params, Context flutter, UniJSCallback resultLog) {
        KuaiZhao kuaiZhao = JSON.parseObject(params.getString("kuaizhao"), KuaiZhao.class);
        int FirstNum = CalculateUtils.getCustomInteger(params.getString("FirstNum"));
        int Count = CalculateUtils.getCustomInteger(params.getString("Count"));
         // Builds the same command as enqueuePrint with Type 1, except that Template is never
         // assigned. Unlike printBatchInBackground, a null kuaiZhao is still queued.
         PrintCommand command = new PrintCommand();
        command.Type = 1;
        command.kz = kuaiZhao;
        command.FirstNum = FirstNum;
        command.Count = Count;
        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance().start();
            PrintThread.getInstance();
            PrintThread.setContext(flutter);
            PrinterUtils.setContext(flutter);
            PrintThread.getInstance().addCommand(command);
        } else {
            PrintManager manager = PrintManager.getInstance();
            manager.enqueueCommand(command);
        }
        JSONObject object = new JSONObject();
        object.put("code", "1");
        object.put("msg", "标签打印已经添加到后台任务了...");
        if (resultLog != null) {
            resultLog.invoke(object);
        }
    }

    /**
     * 带签名图片打印托运单（蓝牙和/或电脑端）
     */
    public static void printSignedWaybill(JSONObject params, Context context, UniJSCallback resultLog) {
        // Set before anything else so that every reportError below reaches this caller. It stays
        // set after return, and printWaybill's errors then go here too.
        pendingCallback = resultLog;
        String kuaizhaoStr = params.getString("kuaizhao");
        // getBoolean and getInteger return wrapper objects that are unboxed here. If printBlue,
        // printPC, signPrintType or tydNum is missing, the call throws NullPointerException before
        // any error is reported.
        boolean printBlue = params.getBoolean("printBlue");
        boolean printPC = params.getBoolean("printPC");
        int signPrintType = params.getInteger("signPrintType");
        String signBase64Image = params.getString("signBase64Image");
        int tydNum = params.getInteger("tydNum");
        String tydPaperTemplate = params.getString("TYDPaper_Template");
        KuaiZhao kuaiZhao = JSON.parseObject(kuaizhaoStr, KuaiZhao.class);
        if (kuaiZhao == null) {
            reportError("查无打印的托运单对象--");
            return;
        }
        // The KuaiZhao is prepared in a fixed order: adapterKztoUI first, then AdapterDPMUi, whose
        // result feeds PrintDPM. printWaybill uses the same order and then adds adapterKzAdd.
        kuaiZhao.adapterKztoUI();
        ArrayList<DuoPinMing> list = kuaiZhao.AdapterDPMUi(kuaiZhao);
        kuaiZhao.PrintDPM(list);
        String debugText = "绑定原生服务AcctransTotal" + kuaiZhao.getAcctransTotal();
        try {
            Bitmap bmpItem = decodeBase64Image(signBase64Image);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
            // The image is decoded a second time. When it is missing or bad, decode returns null
            // and compress throws. The catch then lets printing continue without a signature
            // picture.
            decodeBase64Image(signBase64Image).compress(Bitmap.CompressFormat.JPEG, 100, baos);
            kuaiZhao.setSignpic(baos.toByteArray());
        } catch (Exception e) {
            String errorText = "Exception=" + e;
        }

        // 检查模板文件是否存在
        if (AppSettings.tydAddress.toUpperCase().contains("PRINTER") && AppSettings.lablePrinterAddress.toUpperCase().contains("PRINTER") && !new File(AppSettings.tydTemplatePath).exists() && (printBlue)) {
            // This is reached only when both printer addresses contain "PRINTER" in any case, the
            // file at tydTemplatePath is missing and Bluetooth printing was asked for. PC-only
            // requests skip this check.
            reportError("暂无打印模板--");
            return;
        }
        if (AppSettings.remarkFlag) {
            // This runs before calculateAccountTotal so that the totals see the printer copy of
            // the goods lines.
            kuaiZhao.setDuoPingMingPrinter(kuaiZhao.getDuopinmings());
        }
        // Totals are computed after every change to kuaiZhao and before any enqueue, because all
        // queued commands share this same object.
        PrintUtils.calculateAccountTotal(kuaiZhao);
        if (printBlue) {
            // 检查蓝牙是否可用
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device without Bluetooth or with Bluetooth turned off returns here. This also
            // skips the PC branch below even when printPC is true.
            if (bluetoothAdapter == null) {
                reportError("没有找到蓝牙适配器");
                return;
            }
            if (!bluetoothAdapter.isEnabled()) {
                reportError("没有打开蓝牙");
                return;
            }
            enqueuePrint(signPrintType, kuaiZhao, 1, tydNum, tydPaperTemplate, context);
        }
        if (printPC) {
            // netPrintMode 0 always uses Type 7 with no template. Otherwise signPrintType 3
            // selects 7 and any other value selects 22, both with the template. For example,
            // netPrintMode 1 and signPrintType 2 give Type 22.
            if (AppSettings.netPrintMode == 0) {
                enqueuePrint(7, kuaiZhao, 1, tydNum, "", context);
            } else {
                if (signPrintType == 3) {
                    enqueuePrint(7, kuaiZhao, 1, tydNum, tydPaperTemplate, context);
                } else {
                    enqueuePrint(22, kuaiZhao, 1, tydNum, tydPaperTemplate, context);
                }
            }
        }
    }




    /**
     * 打印托运单和标签（蓝牙和/或电脑端）
     *
     * @param params  前端传入的参数：printTYD、printLabel、printPCTYD、printPCLabel、
     *                labelFirst、labelNum、tydNum、TYDPaper_Template、kuaizhao
     * @param flutter Android Context
     */
    public static void printWaybill(JSONObject params, Context flutter) {
        // There is no callback parameter, so errors go to the pendingCallback left by the last
        // printSignedWaybill, if any. All four flags and the three counts must be present, because
        // they are unboxed here.
        String kuaizhaoStr = params.getString("kuaizhao");
        boolean printBlue = params.getBoolean("printTYD");
        boolean printLabel = params.getBoolean("printLabel");
        boolean printPC = params.getBoolean("printPCTYD");
        boolean printPCLable = params.getBoolean("printPCLabel");
        int labelFirst = params.getInteger("labelFirst");
        int labelNum = params.getInteger("labelNum");
        int tydNum = params.getInteger("tydNum");
        String tydPaperTemplate = params.getString("TYDPaper_Template");
        KuaiZhao kuaiZhao = JSON.parseObject(kuaizhaoStr, KuaiZhao.class);
        if (kuaiZhao == null) {
            reportError("查无打印的托运单对象--");
            return;
        }
        kuaiZhao.adapterKztoUI();
        ArrayList<DuoPinMing> list = kuaiZhao.AdapterDPMUi(kuaiZhao);
        kuaiZhao.PrintDPM(list);
        kuaiZhao.adapterKzAdd(list); // 将多品名统计添加到运单中
        // 检查模板文件是否存在
        if (AppSettings.tydAddress.toUpperCase().contains("PRINTER") && AppSettings.lablePrinterAddress.toUpperCase().contains("PRINTER") && !new File(AppSettings.tydTemplatePath).exists() &&
                (printBlue || printLabel)) {
            // Only the Bluetooth waybill and label flags trigger this check; PC-only requests go
            // ahead without the template file.
            reportError("暂无托运单打印模板--");
            return;
        }
        if (AppSettings.remarkFlag) {
            kuaiZhao.setDuoPingMingPrinter(kuaiZhao.getDuopinmings());
        }
        PrintUtils.calculateAccountTotal(kuaiZhao);
        // The four flags are independent, so one call can queue up to four commands. Unlike
        // printSignedWaybill, there is no Bluetooth adapter check here.
        if (printBlue) {
            enqueuePrint(0, kuaiZhao, 1, tydNum, tydPaperTemplate, flutter);
        }

        if (printLabel) {
            // Bluetooth and PC labels both use labelFirst and labelNum, while waybills always
            // start at copy 1.
            enqueuePrint(1, kuaiZhao, labelFirst, labelNum, "", flutter);
        }

        if (printPC) {
            enqueuePrint(5, kuaiZhao, 1, tydNum, "", flutter);
        }
        if (printPCLable) {
            enqueuePrint(6, kuaiZhao, labelFirst, labelNum, "", flutter);
        }
    }

    /**
     * 按运单号及行号打印
     */
    public static void printUnitsWithRowNumbers(JSONObject params, Context context, UniJSCallback resultLog) {
        String strunit = params.getString("strunit");
        String rowNumberStr = params.getString("RowNumberStr");
        MessageHelper messageHelper = new MessageHelper(context);
        // The listener body is empty, so refresh events from MessageHelper are ignored.
        messageHelper.setRefreshListener(new MessageHelper.RefreshListener() {
            @Override
            public void OnRefreshData(int i) {
            }
        });
        // The values 3 and 0 are passed through to PrintUtils as they stand; the reply reaches the
        // frontend only through resultLog.
        PrintUtils.printWithUnitCallback(strunit, rowNumberStr, "", "", context, messageHelper, 3, 0, resultLog);
    }

    /**
     * 按运单号打印（蓝牙优先，否则电脑端）
     */
    public static void printUnits(JSONObject params, Context context, UniJSCallback resultLog) {
        String strunit = params.getString("strunit");
        boolean printBlue = params.getBoolean("printBlue");
        boolean printPC = params.getBoolean("printPC");
        MessageHelper messageHelper = new MessageHelper(context);
        messageHelper.setRefreshListener(new MessageHelper.RefreshListener() {
            @Override
            public void OnRefreshData(int i) {
            }
        });
        // printBlue takes priority: when both flags are true only the Bluetooth call runs, passing
        // 0 as the last argument. printPC alone passes 1. When neither flag is set, nothing runs
        // and resultLog is never called.
        if (printBlue) {
            PrintUtils.printWithCallback(strunit, "", "", context, messageHelper, 0, 0, resultLog);
        } else if (printPC) {
            PrintUtils.printWithCallback(strunit, "", "", context, messageHelper, 0, 1, resultLog);
        }
    }


}
