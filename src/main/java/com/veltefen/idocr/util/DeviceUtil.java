/*
 * Builds a device identifier and offers hex, IPv4 and host-name helpers. getDeviceCode joins a hex
 * manufacturer code from ManufacturerCode, the six-digit date code from getDateCode and the serial
 * from getDeviceSerial, which makePadding extends with a repeating fab pattern. The hex converters
 * build the delay-test probe and render its replies.
 */
package com.veltefen.idocr.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备码获取
 *
 */
public final class DeviceUtil {

    private static String cachedValue = "";

    /**
     * 设备码 = 机型编码(二进制编码转十六进制) + 日期码 + 设备编码
     *
     * @return deviceCode
     */
    public static String getDeviceCode(Context ctx) {
        String deviceCode;
        // Build.MANUFACTURER is matched with exact, case-sensitive equals, and any value not
        // listed falls to ManufacturerCode.Other.
        String manufacturer = Build.MANUFACTURER;
        String manufacturerCode;
        if (manufacturer.equals(ManufacturerCode.HZRPOS.getManufacturer())) {
            manufacturerCode = ManufacturerCode.HZRPOS.getCode();
        } else if (manufacturer.equals(ManufacturerCode.WANGPOS.getManufacturer())) {
            manufacturerCode = ManufacturerCode.WANGPOS.getCode();
        } else if (manufacturer.equals(ManufacturerCode.SHENGTENGPOS.getManufacturer())) {
            manufacturerCode = ManufacturerCode.SHENGTENGPOS.getCode();
        } else if (manufacturer.equals(ManufacturerCode.LIANDIPOS.getManufacturer())) {
            manufacturerCode = ManufacturerCode.LIANDIPOS.getCode();
        } else if (manufacturer.equals(ManufacturerCode.SUNMI.getManufacturer())) {
            manufacturerCode = ManufacturerCode.SUNMI.getCode();
        } else if (manufacturer.equals(ManufacturerCode.SAMSUNG.getManufacturer())) {
            manufacturerCode = ManufacturerCode.SAMSUNG.getCode();
        } else if (manufacturer.equals(ManufacturerCode.VIVO.getManufacturer())) {
            manufacturerCode = ManufacturerCode.VIVO.getCode();
        } else if (manufacturer.equals(ManufacturerCode.HUAWEI.getManufacturer())) {
            manufacturerCode = ManufacturerCode.HUAWEI.getCode();
        } else if (manufacturer.equals(ManufacturerCode.ZTE.getManufacturer())) {
            manufacturerCode = ManufacturerCode.ZTE.getCode();
        } else if (manufacturer.equals(ManufacturerCode.OPPO.getManufacturer())) {
            manufacturerCode = ManufacturerCode.OPPO.getCode();
        } else if (manufacturer.equals(ManufacturerCode.LG.getManufacturer())) {
            manufacturerCode = ManufacturerCode.LG.getCode();
        } else if (manufacturer.equals(ManufacturerCode.HTC.getManufacturer())) {
            manufacturerCode = ManufacturerCode.HTC.getCode();
        } else if (manufacturer.equals(ManufacturerCode.Coolpad.getManufacturer())) {
            manufacturerCode = ManufacturerCode.Coolpad.getCode();
        } else if (manufacturer.equals(ManufacturerCode.CMCC.getManufacturer())) {
            manufacturerCode = ManufacturerCode.CMCC.getCode();
        } else if (manufacturer.equals(ManufacturerCode.HUIYINGPOS.getManufacturer())) {
            manufacturerCode = ManufacturerCode.HUIYINGPOS.getCode();
        } else {
            manufacturerCode = ManufacturerCode.Other.getCode();
        }
        // The code is a binary digit string: for example, "1010" parses to 10 and becomes "a", and
        // any character other than 0 or 1 makes parseInt throw NumberFormatException.
        int i = Integer.parseInt(manufacturerCode, 2);
        String factoryNumber = Integer.toHexString(i);
        // The parts are joined without separators: the manufacturer part varies in length, the
        // date code has six characters and the serial has seventeen unless its source was longer.
        deviceCode = factoryNumber + "" + getDateCode() + getDeviceSerial(ctx);
        return deviceCode;
    }

    /**
     * 设备编码：优先取设备ID，其次取MAC地址，都没有时取当前时间，以fab补齐
     */
    public static String getDeviceSerial(Context ctx) {
        String serial = "";
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        if (id == null || "".equals(id)) {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info.getMacAddress();
            if (mac != null) {
                // Removing colons turns a six-octet MAC into 12 hex digits, so makePadding(5)
                // appends fabfa to reach 17.
                mac = mac.replaceAll(":", "");
            }
            serial = Build.SERIAL;
            if (mac == null || "".equals(mac)) {
                long time = System.currentTimeMillis();
                // A millisecond timestamp has 13 digits, and four padding characters, fabf, bring
                // it to 17.
                return time + makePadding(4);
            } else {
                return mac + makePadding(17 - mac.length());
            }
        } else {
            // An ID of 15 characters gets fa appended, while an ID longer than 17 gives a negative
            // fillCount, so makePadding adds nothing and the ID is returned unchanged.
            return id + makePadding(17 - id.length());
        }
    }

    /**
     * 获取域名ip
     */
    public static String resolveHostAddress(String host) throws UnknownHostException {
        InetAddress address;
        try {
            // Returns the text form of the address getByName resolves; an unresolvable name
            // rethrows UnknownHostException unchanged.
            address = InetAddress.getByName(host);
            String hostAddress = address.getHostAddress();
            return hostAddress;
        } catch (UnknownHostException e) {
            throw e;
        }
    }

    /**
     * 判断是否是一个ipv4地址
     *
     * @param ipv4 待判断ip
     */

    public static boolean isIpv4Address(String ipv4) {
        // "".endsWith(ipv4) is true only when ipv4 is empty, so null and empty input both return
        // false.
        if (ipv4 == null || "".endsWith(ipv4)) {
            return false;
        }
        // Each octet must be 0 to 255 without leading zeros, and the first must be 1 to 255, so an
        // address starting with 0 or holding an octet such as 01 is rejected.
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ipv4);
        return matcher.matches();
    }

    /**
     * 以fab补全fillCount个位置
     */
    private static String makePadding(int fillCount) {
        // Example: fillCount 5 gives one fab with remainder 2, so fabfa; zero or negative counts
        // give an empty string.
        int fabCount = fillCount / 3;
        int otherCount = fillCount % 3;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fabCount; i++) {
            sb.append("fab");
        }
        if (otherCount == 1) {
            sb.append("f");
        } else if (otherCount == 2) {
            sb.append("fa");
        }
        return sb.toString();
    }

    /**
     * 获取日期码(6位十六进制)：当前时间到当年上半年或下半年起始日0点的秒数，再加一天(1月1日、7月1日当天不加)，
     * 转换成十六进制，不足6位前面补0
     */
    private static String getDateCode() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int dateInt;
        Calendar cc = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1 above and the 0 and 6 passed to set for
        // January and July.
        if (month < 7) {
            cc.set(year, 0, 1, 0, 0, 0); // 当年1月1日0点
            // Example: 86410 seconds after the half-year start, adding a day gives 172810, hex
            // 2a30a, padded to 02a30a. The largest count, under 185 days of seconds, is below
            // 16^6, so it fits in six hex digits.
            dateInt = ((int) ((calendar.getTimeInMillis() - cc.getTimeInMillis()) / 1000) + 3600 * 24);
            if (month == 1 && day == 1) {// 1月1日不加一天
                dateInt = (int) ((calendar.getTimeInMillis() - cc.getTimeInMillis()) / 1000);
            }
        } else {
            cc.set(year, 6, 1, 0, 0, 0); // 当年7月1日0点
            dateInt = ((int) ((calendar.getTimeInMillis() - cc.getTimeInMillis()) / 1000) + 3600 * 24);
            if (month == 7 && day == 1) {// 7月1日不加一天
                dateInt = (int) ((calendar.getTimeInMillis() - cc.getTimeInMillis()) / 1000);
            }
        }
        // Integer.toHexString gives lowercase digits, unlike bytesToHex, which uppercases.
        String dateCode = Integer.toHexString(dateInt);// 秒数累计，再转换成十六进制
        int codeLen = 6 - dateCode.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codeLen; i++) {
            sb.append("0");
        }
        return sb.append(dateCode).toString();
    }


    /**
     * 将字节数组转换成16进制字符串
     *
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] data) {
        String buf = "";

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps negative bytes to 0 to 255, so -1 becomes FF rather than
            // ffffffff; an empty array gives an empty string.
            String tmp = Integer.toHexString(0xFF & data[i]);
            if (tmp.length() == 1)
                tmp = "0" + tmp;
            buf = buf + tmp.toUpperCase();
        }
        return buf;
    }

    /**
     * 16进制字符串转化成字节数组
     *
     * @return 字节数组
     */
    public static byte[] hexToBytes(String str) {
        // Empty input returns null, not an empty array.
        if (str.equals("")) {
            return null;
        }
        // An odd-length string gets a trailing 0, so ABC becomes ABC0 and yields 0xAB, 0xC0.
        String btmp = str.length() % 2 != 0 ? str + "0" : str;
        // Uppercasing first lets lowercase hex digits match the lookup string.
        char tar[] = (btmp.toUpperCase()).toCharArray();
        byte bytes[];
        bytes = new byte[tar.length / 2];
        for (int i = 0; i < tar.length / 2; i++) {
            // 根据索引找到对应的十六进制数，并转成byte
            byte high = (byte) "0123456789ABCDEF".indexOf(tar[i * 2]);
            byte low = (byte) "0123456789ABCDEF".indexOf(tar[i * 2 + 1]);
            bytes[i] = (byte) (high << 4 | low);

        }
        return bytes;
    }
}
