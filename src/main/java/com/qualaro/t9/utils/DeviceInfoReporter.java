/*
 * Reports peripheral and handset identity to the backend through ApiClient.reportDeviceInfo; each
 * call passes a category label, a name, an address and a device ID, and leaves unused slots empty.
 * Bluetooth values come from static AppSettings fields. Scanner and ID-card reader values come
 * from stored settings, and handset IDs come from readDeviceId. reportAllDeviceInfo puts the
 * reports behind three stored boolean flags, so a group is skipped once its flag reads true; this
 * class only reads those flags and never sets them.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息上报工具类
 */
public class DeviceInfoReporter {
    /**
     * 上报蓝牙设备信息（如变更）
     */
    public static void reportBluetoothChanged() {
        // Sends only when a label device name is set and its printer address differs from
        // tydAddress, so when both printers share one address reportAllDeviceInfo sends only the
        // entry from reportBluetoothDevice.
        if (!TextUtils.isEmpty(AppSettings.lableDeviceName) && !AppSettings.tydAddress.equals(AppSettings.lablePrinterAddress)) {
            new ApiClient().reportDeviceInfo("蓝牙", AppSettings.lableDeviceName, AppSettings.lablePrinterAddress, "");
        }
    }

    /**
     * 上报所有尚未上报的设备信息
     */
    public static void reportAllDeviceInfo(Context context) {
        // The TYD printer is reported before the label printer, and both sit behind the single
        // ISPOSTADRESSINFO flag.
        if (!AppSettings.getBoolean(context, "ISPOSTADRESSINFO", false)) {
            reportBluetoothDevice();
            reportBluetoothChanged();
        }
        if (!AppSettings.getBoolean(context, "ISPOSTIDCARDINFO", false)) {

            reportIdCardReader(context);
        }
        // This branch also needs a matching device model, so on other hardware it sends nothing
        // even while the flag is false.
        if (!AppSettings.getBoolean(context, "ISPOSTSUNMIINFO", false)) {
            reportShangmiDevice(context);
        }


    }
    //IDATA

    public static void reportIdataDeviceId(Context context) {
        // Reports under category PDA with brand IDATA only when a device ID could be read; the
        // Kaili and Dexin methods differ only in the brand label.
        String deviceId = readDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            new ApiClient().reportDeviceInfo("PDA", "IDATA", "", deviceId);
        }
    }

    //凯立

    public static void reportKailiDeviceId(Context context) {
        String deviceId = readDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            new ApiClient().reportDeviceInfo("PDA", "凯立", "", deviceId);
        }
    }


    /**
     * 上报扫描器信息
     */
    public static void reportScannerInfo(Context context) {
        String scannerName = AppSettings.getSetting(context, "PDA_ScanName");
        String scannerAddress = AppSettings.getSetting(context, "PDA_ScanAddress");
        // Only the address is required, so an empty scanner name is still sent.
        if (!TextUtils.isEmpty(scannerAddress)) {
            new ApiClient().reportDeviceInfo("PDA扫描器", scannerName, scannerAddress, "");
        }
    }

    //商米

    public static void reportShangmiDevice(Context context) {
        String deviceId = readDeviceId(context);
        // Sends only on model V1-M-S, and Build.MODEL itself becomes the device name.
        if (Build.MODEL.equals("V1-M-S") && !TextUtils.isEmpty(deviceId)) {
            new ApiClient().reportDeviceInfo("商米", Build.MODEL, "", deviceId);
        }
    }

    //身份证识别仪

    public static void reportIdCardReader(Context context) {
        String srName = AppSettings.getSetting(context, "SRName");
        String srAdress = AppSettings.getSetting(context, "SRAdress");
        // As with the scanner, a stored address is enough, and an empty reader name is sent as is.
        if (!TextUtils.isEmpty(srAdress)) {
            new ApiClient().reportDeviceInfo("身份证识别仪", srName, srAdress, "");
        }
    }

    /**
     * 读取设备ID
     */
    public static String readDeviceId(Context context) {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, and callers test with TextUtils.isEmpty, so a null ID
            // and an empty ID are both skipped.
            result = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // Any failure, such as a null service or a refused permission, yields an empty string,
            // so the calling report sends nothing.
            result = "";
        }
        return result;
    }

    //得实
    public static void reportDexinDeviceId(Context mContext) {
        String deviceId = readDeviceId(mContext);

        if (!TextUtils.isEmpty(deviceId)) {
            new ApiClient().reportDeviceInfo("PDA", "得实", "", deviceId);
        }
    }

    //蓝牙

    /**
     * TYD蓝牙打印设备信息
     */
    public static void reportBluetoothDevice() {
        if (!TextUtils.isEmpty(AppSettings.tydDeviceName)) {
            new ApiClient().reportDeviceInfo("蓝牙", AppSettings.tydDeviceName, AppSettings.tydAddress, "");
        }
    }

}
