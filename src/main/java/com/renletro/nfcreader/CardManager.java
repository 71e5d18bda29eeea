/*
 * Drives a SIM card through a CardChannel with hex-string APDU commands to provision blank cards,
 * verify what was written, and read identifiers back. Every exchange goes through sendApdu, which
 * uppercases the command and transmits it as bytes. It returns the response as
 * uppercase-independent hex that callers treat as data followed by a four-character status word,
 * or null when transmission failed. Most routines select the MF, then a DF, then an EF, and
 * require each select response to start with "9F" before reading or updating, so selection state
 * left by earlier calls does not matter to them. doWriteCard and writeMsgNumberTo run
 * '!'-separated command scripts and then read the files back to confirm the values; the two TLV
 * parsers serve readCardNumber.
 */
package com.renletro.nfcreader;

import android.annotation.SuppressLint;

import com.renletro.codec.ByteConverter;
import com.renletro.codec.HexDecoder;
import com.renletro.reader.DebugPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CardManager {
    private static final String TAG = "f";
    /**
     * Transport used by sendApdu for every exchange; readPhoneNumberFromCard also powers the card
     * off through it after a successful read.
     */
    CardChannel channel;

    @SuppressLint("HandlerLeak")
    public CardManager(CardChannel channel) {
        this.channel = channel;
    }

    /**
     * Builds the failure string that writeCard returns: the expected ICCID, the card response or a
     * negative code, and a message joined by "||", e.g. ("X", "6A82", "msg") gives "X||6A82||msg".
     */
    private String formatResult(String s, String s1, String s2) {
        return s + "||" + s1 + "||" + s2;
    }

    /**
     * Reads the ICCID to make sure the expected card is present, runs the script, and writes the
     * IMSI. If a phone number is given, it then writes the MSISDN record and reads back both IMSI
     * files, the SMSP record and the MSISDN record to confirm them. Returns "0" on success and a
     * formatResult string at the first failing step.
     */
    private String doWriteCard(String scriptlist, String strICCID, String strIMSI, String msgnumber) {
        String tempResp = "";
        String GGHMSP_IMSI = "";

        tempResp = sendApdu("A0A40000023F00"); // Select MF
        tempResp = sendApdu("A0A40000022FE2"); // Select EF ICCID
        tempResp = sendApdu("A0B000000A"); // Read Binary

        String iccid = "";
        // A good ICCID read is 10 data bytes plus the status word, so 24 hex characters.
        if (tempResp.length() != 24)
            return formatResult(strICCID, tempResp, "读卡失败");

        if (!tempResp.endsWith("9000")) {
            return formatResult(strICCID, tempResp, "读卡失败");
        } else {
            // The card stores ICCID digits swapped within each byte, so swapping the first 20
            // characters gives the printed order, e.g. "98" becomes "89".
            iccid = swapNibbles(tempResp.substring(0, 20));
        }
        System.out.println(iccid);
        // A mismatch means a different card is present than the one whose ICCID the caller passed,
        // so nothing is written.
        if (!iccid.equalsIgnoreCase(strICCID))
            return formatResult(strICCID, "-2", "白卡已更换,请重新读卡");

        // Each entry has the form "COMMAND,FLAG,,EXPECTED" and entries are separated by '!'. The
        // loop starts at 1, so text before the first '!' is ignored. For example,
        // "!A0A40000023F00,S,,9FXX" yields command A0A40000023F00 and expected code 9FXX.
        String[] aryCmdList = scriptlist.split("!");

        String scriptCmd = "";
        for (int i = 1; i < aryCmdList.length; i++) {
            String oneCmd = aryCmdList[i];

            int index = oneCmd.indexOf(",,");
            if (-1 == index)
                return formatResult(strICCID, "-1", "写卡脚本格式解析返回字符错误！");

            // Spaces are stripped from the expected code so that "90 00" compares equal to "9000".
            String expectedRespCode = oneCmd.substring(index + 2).replace(" ", "");

            oneCmd = oneCmd.substring(0, index);
            index = oneCmd.indexOf(",");
            if (-1 == index)
                return formatResult(strICCID, "-1", "写卡脚本格式解析脚本命令错误！");

            // scriptCmd keeps the last script command after the loop; the SMSP verification below
            // compares the card record against it. With no entries it stays "" and that check
            // fails.
            scriptCmd = oneCmd.substring(0, index);
            tempResp = sendApdu(scriptCmd);

            // "9FXX" is a wildcard for any response beginning with 9F; every other expected code
            // must match the whole response, ignoring case.
            if (expectedRespCode.equalsIgnoreCase("9FXX")) {
                if (!tempResp.toUpperCase().startsWith("9F"))
                    return formatResult(strICCID, tempResp, "执行脚本指令[" + scriptCmd + "]错误出错");
            } else {
                if (!tempResp.equalsIgnoreCase(expectedRespCode))
                    return formatResult(strICCID, tempResp, "执行脚本指令[" + scriptCmd + "]错误出错");
            }
        }

        // 加入IMIS
        strIMSI = "809" + strIMSI;
        // After prefixing, each character pair is swapped. For example, IMSI "123456789012345"
        // becomes "809123456789012345" (18 chars, iLen 9), and the swapped pairs give
        // "081932547698103254", the 9-byte form read back later. With an odd length the last
        // character is dropped.
        int iLen = strIMSI.length() / 2;

        GGHMSP_IMSI = "";
        for (int i = 0; i < iLen; i++) {
            GGHMSP_IMSI += strIMSI.substring(1, 2);
            GGHMSP_IMSI += strIMSI.substring(0, 1);
            strIMSI = strIMSI.substring(2);
        }

        // The swapped IMSI is sent twice in one command, and only an exact "9000" counts as
        // success.
        tempResp = sendApdu("A0F4000012" + GGHMSP_IMSI + GGHMSP_IMSI);
        if (!tempResp.equalsIgnoreCase("9000"))
            return formatResult(strICCID, tempResp, "加入IMIS失败");

        // An empty number ends with success right after the IMSI write, skipping the phone number
        // and every read-back check; null is not caught here and fails the length test below.
        if ("".equals(msgnumber)) {
            return "0";
        }

        tempResp = sendApdu("A0A40000023F00"); // Select MF

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000027F10"); // Select DFTELECOM

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000026F40"); // Select EF MSISDN

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        if (msgnumber == null || msgnumber.length() != 11) {
            return formatResult(strICCID, "-3", "手机号码错误");
        }

        // Padding to 12 characters lets the number split into 6 swapped pairs, e.g. "13812345678F"
        // gives "3118325476F8". The record is 28 F, six fixed characters, these 12, and 10 F: 56
        // characters, or 28 bytes. strIMSI is reused to hold it for the final comparison.
        msgnumber = msgnumber + "F";
        strIMSI = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF089168";

        for (int i = 0; i < msgnumber.length() - 1; i += 2)
            strIMSI += msgnumber.substring(i + 1, i + 2) + msgnumber.substring(i, i + 1);

        strIMSI += "FFFFFFFFFF"; // A0 DC 01 04 1C
        tempResp = sendApdu("A0DC01041C" + strIMSI);

        if (!tempResp.equalsIgnoreCase("9000"))
            return formatResult(strICCID, tempResp, "写入手机号码出错");

        tempResp = sendApdu("A0A40000023F00"); // Select MF

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000027F20"); // Select DFGSM

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000026F07"); // Select EF IMSI_GSM

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0B0000009"); // Read Binary IMSI

        // A 9-byte IMSI plus the status word is 22 hex characters.
        if (tempResp.length() != 22)
            return formatResult(strICCID, tempResp, "");

        // gsmResp is kept so that a failure in the USIM IMSI check reports the GSM read response
        // instead.
        String gsmResp = tempResp;
        String imsi_gsm = tempResp.substring(0, 18);
        if (!"9000".equalsIgnoreCase(tempResp.substring(18, 22))) {
            return formatResult(strICCID, tempResp, "验证IMSI失败");
        }
        // The stored value must equal the swapped IMSI sent by the write command; this confirms
        // the write reached this file.
        if (!GGHMSP_IMSI.equalsIgnoreCase(imsi_gsm)) {
            return formatResult(strICCID, tempResp, "验证IMSI失败");
        }

        tempResp = sendApdu("A0A40000023F00"); // Select MF

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000027FF0"); // Select DFUSIM

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000026F07"); // Select EF IMSI_ISM

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0B0000009"); // Read Binary IMSI

        if (tempResp.length() != 22)
            return formatResult(strICCID, tempResp, "");

        String imsi_ism = tempResp.substring(0, 18);
        if (!"9000".equalsIgnoreCase(tempResp.substring(18, 22))) {
            return formatResult(strICCID, gsmResp, "验证IMSI失败");
        }
        if (!GGHMSP_IMSI.equalsIgnoreCase(imsi_ism)) {
            return formatResult(strICCID, gsmResp, "验证IMSI失败");
        }

        // Select MF
        tempResp = sendApdu("A0A40000023F00");

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        // Select DF TELECOM
        tempResp = sendApdu("A0A40000027F10");

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        // Select EF SMSP
        tempResp = sendApdu("A0A40000026F42");

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        // Read Record 01 04 28
        tempResp = sendApdu("A0B2010428");

        String tmp = "";
        // The last script command is expected to be a 90-character record update: a 10-character
        // header followed by 80 characters (40 bytes) of record data, which the card must now
        // return unchanged.
        if (scriptCmd != null && scriptCmd.length() == 90) {
            tmp = scriptCmd.substring(10, 90).toUpperCase();
        } else {
            return formatResult(strICCID, "-2", "短信中心号码写入失败");
        }
        // A 40-byte record plus the status word is 84 hex characters.
        if (tempResp.length() != 84) {
            return formatResult(strICCID, tempResp, "验证短信中心号码失败");
        }
        String tmp2 = tempResp.substring(0, 80).toUpperCase();
        if (!"9000".equalsIgnoreCase(tempResp.substring(80, 84))) {
            return formatResult(strICCID, tempResp, "验证短信中心号码失败");
        }
        if (!tmp.equalsIgnoreCase(tmp2)) {
            return formatResult(strICCID, tempResp, "验证短信中心号码失败");
        }

        // Select MF
        tempResp = sendApdu("A0A40000023F00");

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000027F10"); // Select DFTELECOM

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0A40000026F40"); // Select EF MSISDN

        if (!tempResp.toUpperCase().startsWith("9F"))
            return formatResult(strICCID, tempResp, "");

        tempResp = sendApdu("A0B201041C"); // Read Record 01 04 1C

        // The 28-byte MSISDN record plus the status word is 60 hex characters.
        if (tempResp.length() != 60) {
            return formatResult(strICCID, tempResp, "电话号码校验失败");
        }
        String tmp3 = tempResp.substring(0, 56).toUpperCase();

        if (!"9000".equalsIgnoreCase(tempResp.substring(56, 60))) {
            return formatResult(strICCID, tempResp, "电话号码校验失败");
        }
        // strIMSI holds the exact record written earlier, so the card must return it byte for
        // byte.
        if (!strIMSI.equalsIgnoreCase(tmp3)) {
            return formatResult(strICCID, tempResp, "电话号码校验失败");
        }

        return "0";
    }

    /**
     * Parses a hex TLV string into a tag-to-value map. A tag takes one byte, or two when its low
     * five bits are all set; the length takes one byte, or above 0x80 it gives the count of length
     * bytes that follow. For example, "5F2403251231" gives tag "5F24" and value "251231". An empty
     * string gives an empty map. Parse and bounds errors are rethrown as RuntimeException, and
     * entries are printed as they are read.
     */
    public static Map parseTlvMap(String senc) {
        if (senc == null || senc.length() % 2 != 0) {
            throw new RuntimeException("Invalid tlv, null or odd length");
        }

        Map tlvMap = new HashMap();
        int pos = 0;
        while (pos < senc.length()) {
            // 标签位占用1个字节，即2个字符
            String tag = null;
            String len = null;
            String value = null;
            try {
                tag = senc.substring(pos, pos + 2);
                pos += 2;
                int int_tag = Integer.parseInt(tag, 16);
                // 低5个bit位表示tag占用1个还是2个字节
                if ((int_tag & 0x1F) == 0x1F) {
                    // 占用2个字节
                    tag += senc.substring(pos, pos + 2);
                    pos += 2;
                }

                // 长度位占用1个字节，即2个字符
                len = senc.substring(pos, pos + 2);
                pos += 2;
                int int_len = Integer.parseInt(len, 16);

                if (int_len > 0x80) {// 最高位置1表示长度使用多个字节
                    int_len -= 0x80;// ex. 0x90=144-128=16 表示占用后16个字节
                    // 长度使用了多个字节即int_len个字节16进制表示方法(16字节长度一般用不到)
                    len = senc.substring(pos, pos + int_len * 2);
                    pos += int_len * 2;
                    // From here len holds only the extended length bytes, not the leading count
                    // byte.
                    int_len = Integer.parseInt(len, 16);
                }
                // value占用2*len个字符位
                value = senc.substring(pos, pos + int_len * 2);
                pos += int_len * 2;

                System.out.println("tag:" + tag + " len:" + len + " value:" + value);

                // A repeated tag overwrites the earlier value, so only the last occurrence
                // survives.
                tlvMap.put(tag, value);

            } catch (NumberFormatException e) {
                throw new RuntimeException("Error parsing number", e);
            } catch (IndexOutOfBoundsException e) {
                throw new RuntimeException("Error processing field", e);
            }
        }
        return tlvMap;
    }

    /**
     * Uses the same parsing rules as parseTlvMap but keeps every entry, duplicates included, in
     * input order. Each element is a String[] of {tag, raw length hex, value}.
     */
    public static List parseTlvList(String senc) {
        if (senc == null || senc.length() % 2 != 0) {
            throw new RuntimeException("Invalid tlv, null or odd length");
        }

        List tlvList = new ArrayList<>();// tlv结果数组
        int pos = 0;
        while (pos < senc.length()) {
            // 标签位占用1个字节，即2个字符
            String tag = null;
            String len = null;
            String value = null;
            try {
                tag = senc.substring(pos, pos + 2);
                pos += 2;
                int int_tag = Integer.parseInt(tag, 16);
                // 低5个bit位表示tag占用1个还是2个字节
                if ((int_tag & 0x1F) == 0x1F) {
                    // 占用2个字节
                    tag += senc.substring(pos, pos + 2);
                    pos += 2;
                }

                // 长度位占用1个字节，即2个字符
                len = senc.substring(pos, pos + 2);
                pos += 2;
                int int_len = Integer.parseInt(len, 16);

                if (int_len > 0x80) {// 最高位置1表示长度使用多个字节
                    int_len -= 0x80;// ex. 0x90=144-128=16 表示占用后16个字节
                    // 长度使用了多个字节即int_len个字节16进制表示方法(16字节长度一般用不到)
                    len = senc.substring(pos, pos + int_len * 2);
                    pos += int_len * 2;
                    int_len = Integer.parseInt(len, 16);
                }
                // value占用2*len个字符位
                value = senc.substring(pos, pos + int_len * 2);
                pos += int_len * 2;

                System.out.println("tag:" + tag + " len:" + len + " value:" + value);

                // For multi-byte lengths the stored length is the extended bytes only, e.g. "8102"
                // yields "02".
                String[] aryValue = {tag, len, value};
                tlvList.add(aryValue);

            } catch (NumberFormatException e) {
                throw new RuntimeException("Error parsing number", e);
            } catch (IndexOutOfBoundsException e) {
                throw new RuntimeException("Error processing field", e);
            }
        }
        return tlvList;
    }

    /**
     * Swaps the characters of each adjacent pair, e.g. "1234" becomes "2143". The input must have
     * even length; otherwise the last charAt(i + 1) throws StringIndexOutOfBoundsException.
     */
    private static String swapNibbles(String str) {
        int nLen = str.length();
        String sRet = "";

        for (int i = 0; i < nLen; i++) {
            sRet += i % 2 == 0 ? str.charAt(i + 1) : str.charAt(i - 1);
        }

        return sRet;
    }

    private String sendApdu(String hexApdu) {
        String ins = hexApdu.toUpperCase();
        String msg = "apdu:" + ins;
        DebugPrinter.log("apdu:" + ins);
        byte[] apdu = HexUtil2.hexToBytes(ins);

        byte[] response = null;
        try {
            // Any exception from the channel is printed and turned into null, so callers cannot
            // tell a transport error from a null response.
            response = channel.transmitCard(apdu);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (null == response) {
            return null;
        }
        // Callers treat the last four hex characters of this result as the status word.
        String ret = HexUtil2.bytesToHex(response, response.length);

        msg = "result:" + ret;
        DebugPrinter.log("result:" + ret);

        return ret;
    }

    /**
     * 检测空白卡
     *
     * @return 0空白卡，-1不为空白卡
     */
    private String checkBlank() {
        // Select responses are not checked; only the two IMSI reads decide the outcome.
        sendApdu("A0A40000023F00");// select master file
        sendApdu("A0A40000027F20");// select DF_GSM
        sendApdu("A0A40000026F07");// select Elementry Files IMSI

        String imsi = sendApdu("A0B0000009"); // Read Binary

        if (imsi.length() != 22)
            return "-1";

        String mode = imsi.substring(0, 18);
        String sw = imsi.substring(18, 22);

        // An IMSI file of all F bytes counts as unwritten. The card is blank only if both the GSM
        // and USIM IMSI files read that way with status 9000.
        if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(mode))
            return "-1";
        if (!"9000".equalsIgnoreCase(sw))
            return "-1";

        sendApdu("A0A40000023F00");// select master file
        sendApdu("A0A40000027FF0");// select DF_USIM
        // The Get Response result is discarded and not checked.
        sendApdu("A0C0000016"); // Get Response
        sendApdu("A0A40000026F07");// select Elementry Files IMSI

        imsi = sendApdu("A0B0000009"); // Read Binary

        if (imsi.length() != 22)
            return "-1";

        mode = imsi.substring(0, 18);
        sw = imsi.substring(18, 22);

        if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(mode))
            return "-1";
        if (!"9000".equalsIgnoreCase(sw))
            return "-1";

        return "0";
    }

    /**
     * 读取ICCID
     *
     * @return ICCID
     */
    private String readIccid() {
        String resp = "";

        sendApdu("A0A40000023F00"); // select master file
        sendApdu("A0A40000022FE2");
        resp = sendApdu("A0B000000A"); // Read Binary

        if (resp.length() != 24) {
            String msg = "24 " + resp.length();
            return "-1";
        } else if (!resp.substring(20, 24).equalsIgnoreCase("9000")) {
            String strMsg = resp.substring(20, 24);
            return "-1";
        } else {
            String iccid = "";
            // This is the same pair swap as swapNibbles, applied to the 10 ICCID bytes.
            for (int i = 0; i < 20; i += 2) {
                iccid += resp.substring(i + 1, i + 2);
                iccid += resp.substring(i, i + 1);
            }
            return iccid;
        }
    }

    /**
     * 读取手机号码
     *
     * @return 手机号码
     */
    private String readPhoneNumberFromCard() {
        // Returns the 11-digit number from MSISDN record 1, or "-1" on a failed select, a short or
        // non-9000 read, or an unwritten record.
        String resp;

        resp = sendApdu("A0A40000023F00"); // Select MF

        if (!resp.substring(0, 2).toUpperCase().equals("9F"))
            return "-1";

        resp = sendApdu("A0A40000027F10"); // Select DFTELECOM

        if (!resp.substring(0, 2).toUpperCase().equals("9F"))
            return "-1";

        resp = sendApdu("A0A40000026F40"); // Select EF MSISDN

        if (!resp.substring(0, 2).toUpperCase().equals("9F"))
            return "-1";

        resp = sendApdu("A0B201041C").trim(); // Read Record 01 04 1C

        String phoneNumber = "";

        // Characters 34 to 55 are read because, in the record doWriteCard writes, the swapped
        // number starts at character 34, after 28 F and six fixed characters.
        if (resp.length() >= 60 && resp.substring(56, 60).equals("9000")) {
            for (int i = 34; i < 56; i += 2)
                phoneNumber += resp.charAt(i + 1) + "" + resp.charAt(i);

            // The 22 swapped characters include padding F, so only the first 11 digits are kept.
            phoneNumber = phoneNumber.substring(0, 11);

            // An unwritten record reads as all F.
            if (phoneNumber.equals("FFFFFFFFFFF"))
                return "-1";
        } else
            return "-1";

        // The card is powered off only on this success path; the early returns leave it powered.
        channel.cardPowerOff();

        return phoneNumber;
    }

    /**
     * 写短信中心号码
     *
     * @param number 短信中心号码
     * @param result 未使用
     * @return 执行结果
     */
    public int writeMsgNumber(String number, byte result) {
        // The byte argument is ignored, and writeMsgNumberTo also ignores its second argument.
        return writeMsgNumberTo(number, null);
    }


    /**
     * 写短信中心号码
     *
     * @param strMSGCenterNumber 短信中心号码
     * @return 执行结果
     */
    public int writeMsgNumberTo(String strMSGCenterNumber, String strMessage) {
        // Returns -1 for a number that is too short, 3 when the ICCID read has the wrong length, 0
        // when a script step or the read-back fails, and 1 on success.
        DebugPrinter.log("writeMSGNumber");

        if (strMSGCenterNumber.startsWith("+86"))
            strMSGCenterNumber = strMSGCenterNumber.substring(3, strMSGCenterNumber.length());

        // At least 11 characters must remain after stripping the prefix; there is no upper limit
        // here.
        if (strMSGCenterNumber.length() < 11) {
            DebugPrinter.log("短信中心号长度错误");
            return -1;
        }

        String[] aryIccid = {"A0A40000023F00", "A0A40000022FE2", "A0B000000A"};
        String tempResp = "";

        for (int i = 0; i < aryIccid.length; i++) {
            tempResp = sendApdu(aryIccid[i]);
        }

        // Only the length of the ICCID response is checked; its value is not compared with
        // anything.
        if (tempResp.length() != 24)
            return 3;

        // The text is prefix, number and F, then each pair is swapped, as in doWriteCard. For
        // example, "13800000000" gives "80198613800000000F", which becomes "0891683108000000F0".
        // Only 11- or 12-digit numbers yield the 18 characters that make the update command the 90
        // characters checkMsgNumber requires.
        String strTempMsg = "801986" + strMSGCenterNumber + "F";
        int iLen = strTempMsg.length() / 2;

        String strNewMsg = "";
        for (int i = 0; i < iLen; i++) {
            strNewMsg += strTempMsg.substring(1, 2);
            strNewMsg += strTempMsg.substring(0, 1);
            strTempMsg = strTempMsg.substring(2);
        }

        // The script uses the format doWriteCard parses, and the leading '!' makes the empty first
        // piece get skipped.
        String scriptlist = "!";

        //Select MF
        scriptlist += "A0A40000023F00,S,,9FXX";
        scriptlist += "!";

        //Select DF TELECOM
        scriptlist += "A0A40000027F10,S,,9FXX";
        scriptlist += "!";

        //select EF SMSP
        scriptlist += "A0A40000026F42,S,,9FXX";
        scriptlist += "!";

        //Update Record
        scriptlist += "A0DC010428FFFFFFFFFFFFFFFFFFFFFFFFFD";
        scriptlist += "FFFFFFFFFFFFFFFFFFFFFFFF" + strNewMsg + "FFFFFFFFFFFF";
        scriptlist += ",S,,9000";

        int index = 0;
        String strRespCode = "";
        String[] aryCmdList = scriptlist.split("!");
        String strScriptCmd = null;

        for (int i = 1; i < aryCmdList.length; i++) {
            String item = aryCmdList[i];
            index = item.indexOf(",,");

            // Malformed entries return 0, though the script built above always contains both
            // separators.
            if (-1 == index) return 0;

            strRespCode = item.substring(index + 2).trim();

            item = item.substring(0, index);
            index = item.indexOf(",");

            if (-1 == index) return 0;

            strScriptCmd = item.substring(0, index);
            tempResp = sendApdu(strScriptCmd);

            if ("9FXX".equals(strRespCode)) {
                if (!"9F".equals(tempResp.substring(0, 2).toUpperCase()))
                    return 0;
            } else {
                // Spaces are removed and the response is compared exactly and case-sensitively,
                // unlike doWriteCard, which ignores case.
                String[] s_array = tempResp.split(" ");
                int len = s_array.length;
                String s_src = "";
                for (int ii = 0; ii < len; ii++) {
                    s_src += s_array[ii];
                    s_src = s_src.trim();
                }

                if (s_src.equals(strRespCode))
                    continue;
                else
                    return 0;
            }
        }

        // strScriptCmd now holds the record update command, and its data must be read back
        // unchanged.
        if (!checkMsgNumber(strScriptCmd)) {
            return 0;
        }

        return 1;
    }

    /**
     * 检测白卡
     * @return 0空白卡，-1不为空白卡
     */
    public String checkCard() {
        return checkBlank();
    }

    /**
     * 写白卡（IMSI、手机号码）
     * @param scriptList 防拷贝脚本
     * @param iccid  ICCID
     * @param imsi   IMSI
     * @param msgNumber 手机号码
     * @return "0"表示执行成功，ICCID+"||"+返回码+"||"+"XXXX"表示执行失败，XXXX:错误信息
     */

    public String writeCard(String scriptList, String iccid, String imsi, String msgNumber) {
        return doWriteCard(scriptList, iccid, imsi, msgNumber);
    }

    /**
     * 检测短信中心号
     * @param script 防拷贝脚本，从防拷贝脚本中读出短信中心号
     * @return 读出空中心号或校验失败时返回false
     */
    public boolean checkMsgNumber(String script) {
        // Reads SMSP record 1 and compares its 40 data bytes with characters 10 to 89 of the
        // script command, ignoring case. Any select not starting with 9F, or a script command that
        // is not exactly 90 characters, returns false.
        DebugPrinter.log("doMSGNumber");

        String tempResp = "";

        tempResp = sendApdu("A0A40000023F00");

        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0A40000027F10"); // Select df TELECOM
        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0A40000026F42"); // select EF SMSP
        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0B2010428"); // READ
        String tempRSP = tempResp;

        String tmp = "";
        if (script != null && script.length() == 90) {
            tmp = script.substring(10, 90).toUpperCase();
        } else {
            return false;
        }
        if (tempRSP.length() != 84) {
            return false;
        }
        String tmp2 = tempRSP.substring(0, 80).toUpperCase();
        if (!"9000".equalsIgnoreCase(tempRSP.substring(80, 84))) {
            return false;
        }
        if (!tmp.equalsIgnoreCase(tmp2)) {
            return false;
        }

        return true;
    }

    /**
     * 读取卡序列号
     * @return 卡序列号
     */
    public String queryUsimNo() {
        DebugPrinter.log("queryUsimNo");
        // Returns the ICCID in digit order, or "-1" when the read fails.
        return readIccid();
    }

    /**
     * 检测IMSI
     * @param strIMSI IMSI
     * @return false:检验失败；true 检验成功
     */
    public boolean checkImsi(String strIMSI) {
        // strIMSI must be in the card's stored form (prefixed and pair-swapped), which is what
        // writeImsi passes, not the plain 15 digits. Both the GSM and USIM IMSI files must match
        // for true.
        DebugPrinter.log("doIMSI");
        String strTmp = "";

        String tempResp = "";

        tempResp = sendApdu("A0A40000023F00"); // Select MF

        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0A40000027F20"); // Select DFGSM
        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0A40000026F07"); // Select EF IMSI_GSM
        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0B0000009"); // READ Binary
        // 验证IMSI
        strTmp = strIMSI;

        if (tempResp.length() != 22)
            return false;

        String gsm = tempResp.substring(0, 18);

        tempResp = tempResp.substring(18, tempResp.length());

        if (!"9000".equalsIgnoreCase(tempResp)) {
            return false;
        }

        if (!strTmp.equalsIgnoreCase(gsm)) {
            return false;
        }

        tempResp = sendApdu("A0A40000023F00"); // Select MF
        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0A40000027FF0"); // Select DFUSIM
        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0A40000026F07"); // Select EF IMSI
        if (!tempResp.toUpperCase().startsWith("9F"))
            return false;

        tempResp = sendApdu("A0B0000009"); // READ Binary
        // 验证IMSI
        strTmp = strIMSI;

        if (tempResp.length() != 22)
            return false;

        gsm = tempResp.substring(0, 18);

        tempResp = tempResp.substring(18, tempResp.length());

        if (!"9000".equalsIgnoreCase(tempResp)) {
            return false;
        }

        if (!strTmp.equalsIgnoreCase(gsm)) {
            return false;
        }

        return true;

    }

    /**
     * 写IMSI
     * @param imsi IMSI
     * @return 0写失败；1写成功；3读取ICCID失败
     */
    public int writeImsi(String imsi) {
        // The IMSI encoding and write command are the same as in doWriteCard. Success also
        // requires checkImsi to find the new value in both IMSI files.
        DebugPrinter.log("writeIMSI");
        String[] aryIccid = {"A0A40000023F00", "A0A40000022FE2", "A0B000000A"};
        String tempResp = "";

        for (int i = 0; i < aryIccid.length; i++) {
            tempResp = sendApdu(aryIccid[i]);
        }

        if (tempResp.length() != 24)
            return 3;

        imsi = "809" + imsi;
        int iLen = imsi.length() / 2;
        String strNewMsg = "";
        for (int i = 0; i < iLen; i++) {
            strNewMsg += imsi.substring(1, 2);
            strNewMsg += imsi.substring(0, 1);
            imsi = imsi.substring(2);
        }

        String strStep = "A0F4000012";
        strStep += strNewMsg + strNewMsg;
        tempResp = sendApdu(strStep);
        // Spaces are removed before the exact "9000" comparison.
        tempResp = tempResp.replace(" ", "");
        if (!"9000".equals(tempResp)) {
            return 0;
        }
        // 验证IMSI
        if (!checkImsi(strNewMsg)) {
            return 0;
        }
        return 1;
    }

    /**
     * 读手机号码
     * @return 手机号码
     */
    public String queryPhoneNumber() {
        DebugPrinter.log("queryPhoneNumber");
        // Returns 11 digits or "-1"; on success the card is also powered off.
        return readPhoneNumberFromCard();
    }

    /**
     * 读移动短信中心号码
     * @return 移动短信中心号码
     */
    public String readMobileCardSm() {
        // The select and Get Response results are ignored. Returns the first 20 hex characters (10
        // bytes) of the read response without checking its status word, "-4" when transmission
        // failed, or "-1" for shorter responses.
        DebugPrinter.log("readMobileCardSM");
        String tempResp = "";
        sendApdu("A0A40000023F00"); // Select MF
        sendApdu("A0A40000022F02"); // Select EF 2F02
        sendApdu("A0C000000F"); // Get Response

        tempResp = sendApdu("A0B000000A"); // Read Binary

        if (tempResp == null) {
            return "-4";
        } else if (tempResp.length() < 20) {
            return "-1";
        } else {
            return tempResp.substring(0, 20);
        }
    }

    /**
     * 写移动短信中心号码
     * @param strMSGCenter 移动短信中心号码
     * @return -4 通讯失败; -5 写卡失败; -1 返回数据错误
     */
    public String writeMobileCard(String strMSGCenter) {
        // A 230-character input is prefixed with a fixed header; other lengths are sent as given.
        DebugPrinter.log("writeMobileCard");
        String response = "";
        if (strMSGCenter.length() == 230) {
            strMSGCenter = "D181940202838106089168310810000" +
                    "5F00B81836008A1018016937FF621218190912123" +
                    strMSGCenter;
        }
        ArrayList<String> arr = new ArrayList<String>();

        arr.add("a010000015ffffffffffffffffffffffffffffffffffffffffff");
        arr.add("a01400000c8103012500820282810301".toUpperCase() + "10");
        arr.add("a01400000c8103010500820282810301".toUpperCase() + "10");
        arr.add("a01400000c8103010300820282810301".toUpperCase() + "10");

        int size = arr.size();
        int i = 0;
        // The commands are tried in order until one returns exactly "9000" or all four have been
        // sent.
        while (!response.equals("9000") && i < size) {
            response = sendApdu(arr.get(i));
            if (response == null) return "-4";
            int len = response.length();
            if (len < 4) {
                break;
            }
            // 状态字91XX表示卡片有主动命令待取
            if (len >= 4 && (response.substring(len - 4, len - 2).equals("91"))) {
                do {
                    // The last byte of the 91XX status is used as the length of the follow-up
                    // command.
                    response = sendApdu("a0120000" + response.substring(len - 2, len));
                    if (response == null) return "-4";
                    len = response.length();
                } while (len >= 4 && response.substring(len - 4, len - 2).equals("90"));
            }
            i++;
        }
        // If no command produced "9000", the payload is never sent and the last response goes
        // straight to the length check.
        if (response.equals("9000")) {
            String tmps = "a0c2000097" + strMSGCenter;
            response = sendApdu(tmps);
            if (response == null) return "-4";
            if (response.equals("9000")) {
                tmps = response;
            } else {
                // A non-9000 reply to the payload triggers one follow-up built from its last byte,
                // and that reply's status must be 9000.
                tmps = "a0120000" + response.substring(response.length() - 2, response.length());
                response = sendApdu(tmps);
            }
            tmps = response.substring(response.length() - 4, response.length());
            if (!tmps.equals("9000")) return "-5";
        }

        DebugPrinter.log("写卡结果:" + response);


        // Responses shorter than 28 characters return "-1", including a bare "9000".
        if (response.length() < 28) return "-1";

        // replace strips every occurrence of "9000" anywhere in the response, not only the
        // trailing status word.
        String retstr = "30" + response.replace("D0118103012181820281028D060430", "").replace("9000", "");
        return retstr;
    }

    /**
     * 读移动短信中心号码（河北）
     * @return  短信中心号
     */
    public String readMobileCardSmHb() {
        // Uses different command headers and does no MF select first. Requires at least 20
        // characters (8 bytes plus status) and returns the 16 data characters without checking the
        // status value.
        DebugPrinter.log("readMobileCardSM_hb");
        String tempResp = "";
        sendApdu("00A4000C022F02"); // Select EF 2F02
        tempResp = sendApdu("00B0000008"); // Read Binary

        if (tempResp == null) {
            return "-4";
        } else if (tempResp.length() < 20) {
            return "-1";
        } else {
            tempResp = tempResp.substring(0, 16);
            return tempResp;
        }
    }

    /**
     * 读卡信息
     * @return   ICCID原始数据
     */
    public String readMobileCardInfo() {
        // Returns the ICCID bytes as stored, without the pair swap, after removing the last four
        // characters; the status value is not checked.
        DebugPrinter.log("readMobileCardInfo");
        String tempResp = "";
        sendApdu("A0A40000023F00"); // Select MF
        sendApdu("A0A40000022FE2"); // Select EF ICCID
        tempResp = sendApdu("A0B000000A"); // Read Binary

        if (tempResp == null) {
            return "-4";
        } else if (tempResp.length() < 24) {
            return "-1";
        } else {
            int len = tempResp.length();
            tempResp = tempResp.substring(0, len - 4);
            return tempResp;
        }
    }

    /**
     * 读IMSI
     * @return IMSI
     */
    public String readCardImsi() {
        // Select responses are ignored; only the read result is validated.
        DebugPrinter.log("readCardIMSI");
        String tempResp = "";
        String strStep = "";

        strStep = "A0A40000023F00";
        tempResp = sendApdu(strStep);

        strStep = "A0A40000027F20";
        tempResp = sendApdu(strStep);

        strStep = "A0A40000026F07";
        tempResp = sendApdu(strStep);

        strStep = "A0B0000009";
        tempResp = sendApdu(strStep);
        if (tempResp.length() != 22 || !tempResp.endsWith("9000"))
            return "-1";

        tempResp = swapNibbles(tempResp.substring(0, 18));
        // The swap restores digit order, and the first three characters, the prefix added on
        // write, are dropped. For example, "081932547698103254" becomes "809123456789012345", then
        // "123456789012345".
        tempResp = tempResp.substring(3, 18);

        return tempResp;
    }

    /**
     * 读短信中心号码
     * @return 短信中心号码
     */
    public String readCardMsgNumber() {
        DebugPrinter.log("readCardMSGNumber");
        String tempResp = "";
        String strStep = "";

        strStep = "A0A40000023F00";
        tempResp = sendApdu(strStep);

        strStep = "A0A40000027F10";
        tempResp = sendApdu(strStep);

        strStep = "A0A40000026F42";
        tempResp = sendApdu(strStep);

        strStep = "A0B2010428";
        tempResp = sendApdu(strStep);
        if (tempResp.length() != 84 || !tempResp.endsWith("9000"))
            return "-1";

        // In the record writeMsgNumberTo writes, the swapped digits begin at data character 56,
        // after the swapped six-character prefix. For example, "3108000000F0FFFF..." swaps to
        // "13800000000F...", and the first 11 characters are the number.
        tempResp = swapNibbles(tempResp.substring(56, 78));
        tempResp = tempResp.substring(0, 11);

        return tempResp;
    }

    /**
     * 读PAN
     * @return PAN=有效期
     */
    public String readCardNumber() {
        // Sends a select by name, reads a record, selects the AID found in it, and reads the next
        // record, all of which must end with 9000. Then it unwraps the outer TLV, reads tags 5A
        // and 5F24, and returns them joined by "=". Any failed step returns "".
        String strICCid = "00A404000E315041592E5359532E4444463031";
        String strSelect = "00B2010C00";
        String strGPO = "00A40400";
        String strReadSM = "00B2011400";

        String[] aryStrCap = {strICCid, strSelect, strGPO, strReadSM};

        String strTmp = "";
        for (int i = 0; i < aryStrCap.length; i++) {
            strTmp = sendApdu(aryStrCap[i]);
            // A null, empty or non-9000 response clears strTmp, so the length test below fails and
            // "" is returned.
            if (strTmp == null || strTmp.equals("") || !strTmp.substring(strTmp.length() - 4, strTmp.length()).equals("9000")) {
                strTmp = "";
                break;
            }
            if (i == 1) {
                // 第6字节为AID长度，取长度字节及AID拼接到下一条选择命令
                String strAidAndLen = strTmp.substring(10, ByteConverter.toInt(true, 0, 1, HexDecoder.decode(strTmp)[5]) * 2 + 12);
                aryStrCap[i + 1] += strAidAndLen;
            }
        }


        if (strTmp.length() > 20) {
            // The trailing status word is removed before TLV parsing.
            strTmp = strTmp.substring(0, strTmp.length() - 4);

            List array = parseTlvList(strTmp);

            // Only the value of the first outer TLV entry is parsed for the inner tags.
            String res = ((String[]) array.get(0))[2];
            Map map = parseTlvMap(res);
            strTmp = (String) map.get("5A") + "=" + (String) map.get("5F24");

            if (strTmp.contains("F")) {
                // Every F is removed, which strips padding from both the number and the date part.
                strTmp = strTmp.replace("F", "");
            }

        }

        return strTmp;
    }
}
