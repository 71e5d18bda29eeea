/*
 * Drives one identity-card reader session and reports to an Android Handler. The constructor
 * configures a ManagerInfo and builds an IdCardReader wired to CardEventHandler, ReadStateListener
 * and RetryPolicy, all sharing this object's idCard and maxState. readCardInternal resets that
 * state, waits for a card, and sends progress or an error message. It then always disconnects and
 * uploads the result code. connectReader must succeed before readIdCard, which checks the SIM
 * through CardManager using this class's transmitCard and cardPowerOff, and disconnects when done.
 */
package card.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.renletro.icardreader.model.IDReadCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.nfcreader.CardChannel;
import com.renletro.nfcreader.CardManager;
import com.renletro.reader.DatePickerDialog2;
import com.renletro.reader.DebugPrinter;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.IdCardReader;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManager;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CardReader implements CardChannel, ReaderCallback {

    private Handler handler;

    private IdCardReader readerSession;
    /**
     * Maps reader error codes -1 to -12 to "number:text" strings and is filled by
     * initErrorMessages during construction.
     */
    private Map errorMessages = null;
    /**
     * Highest reader state seen in the current read; ReadStateListener uses it so that progress
     * only moves forward.
     */
    int maxState = 0;
    private boolean connected = false;
    private Context context;
    private String deviceId = "";

    private ManagerInfo managerInfo;

    /**
     * Card being filled during a read; it is replaced at the start of each read and again by
     * CardEventHandler.idInfo.
     */
    IdentityCardZ idCard;

    String cardNo;
    String cardName;

    public CardReader(Handler handler, Context context, String address, String key, String group) {
        this.handler = handler;

        // Reuses the service's existing ManagerInfo when there is one, and the chain below then
        // overwrites its account, password, authorisation, host, port and key.
        ManagerInfo managerInfo = ReaderManagerService.getManager().getManagerInfo();
        if (managerInfo == null) {
            managerInfo = new ManagerInfo();
        }
        this.managerInfo = managerInfo
                .accessAccount(address)
                .accessPassword(key)
                .authorise(true)
                .host("id.cardservice.example")
                .port(6100)
                .key(group);

        this.context = context;
        // Must follow the context assignment, because getAppPackageName reads context.
        this.managerInfo.appid(getAppPackageName());

        deviceId = DatePickerDialog2.getDeviceId(context);
        initReader(deviceId);

        ReaderManagerService.iniManager(context);
        ReaderManagerService.getManager().start();
    }

    void sendMessage(int event, Object data) {
        // The event code is passed as what, arg1 and arg2, with data as the message object.
        handler.obtainMessage(event, event, event, data).sendToTarget();
    }

    private void reportError(int code) {
        try {
            // Keys are autoboxed Integers, and a code with no entry falls back to the -6 message.
            String m = (String) errorMessages.get(code);
            if (m == null) {
                m = (String) errorMessages.get(-6);
            }
            String[] me = m.split(":");
            // Sends only the text after the colon, with what and arg2 set to the code and arg1
            // fixed at -11; for code -4 the "40004:..." entry yields just its message part.
            handler.obtainMessage(code, -11, code, me[1]).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugPrinter.log("读身份证失败: " + code);
        }
    }

    private void initReader(String deviceId) {
        readerSession = new IdCardReader(deviceId, new CardEventHandler(this),
                new ReadStateListener(this), new RetryPolicy(this), managerInfo);
        initErrorMessages();
    }

    @SuppressLint("UseSparseArrays")
    private void initErrorMessages() {
        errorMessages = new HashMap();
        errorMessages.put(-1, "40001:没有找到阅读器");
        errorMessages.put(-2, "40002:阅读器忙");

        errorMessages.put(-3, "40003:网络错误,请检查网络连接是否正常");
        errorMessages.put(-4, "40004:没有检测到身份证,请检查身份证是否正确放置");
        errorMessages.put(-5, "40005:与后台传输超时,请更换较好的网络环境再试");
        errorMessages.put(-6, "40006:读取身份证出错,请不要移动身份证");
        errorMessages.put(-7, "40007:出现错误需要重试");
        errorMessages.put(-8, "40008:打开身份证错误,请检查身份证是否正确放置");
        errorMessages.put(-9, "40009:连接服务器失败,请检查网络是否正常连接");
        errorMessages.put(-10, "40010:获取服务器地址失败，请检查后台配置是否正确");
        errorMessages.put(-11, "40011:网络传输中断，请检测网络是否正常");
        errorMessages.put(-12, "40012:服务器繁忙,请稍后再试");
    }

    /**
     * Fills iccid with the card's ICCID bytes and returns 1 when the card type is "1", 0 when it
     * is "0", and -1 on failure or any other type. The buffer must hold all the ICCID bytes, or
     * arraycopy throws and -1 is returned. readIdCard also disconnects, so connectReader is needed
     * again before the next call.
     */
    public int readIccid(byte[] iccid) {
        try {
            IDReadCardInfo cardInfo = readIdCard();
            if (cardInfo.retCode.equals("0")) {
                byte[] iccidData;
                if (cardInfo.CARDTYPE.equals("1")) {
                    iccidData = cardInfo.ICCID.getBytes();
                    System.arraycopy(iccidData, 0, iccid, 0, iccidData.length);
                    return 1;
                } else if (cardInfo.CARDTYPE.equals("0")) {
                    iccidData = cardInfo.ICCID.getBytes();
                    System.arraycopy(iccidData, 0, iccid, 0, iccidData.length);
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void readCardWithTimeout(int timeoutSeconds) {
        // Converts seconds to milliseconds, so 5 becomes 5000.
        readCardInternal((long) (timeoutSeconds * 1000));
    }

    public void readCardInternal(long timeout) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String transDate = df.format(new Date());//读卡日期
        try {
            managerInfo.setConnectMethod(3);
            // Event 1 tells the handler that a read has started.
            sendMessage(1, null);

            //读卡前初始化相关信息
            maxState = 0;
            // Resets progress tracking and gives the callbacks a fresh card object, so nothing
            // carries over from the previous read.
            idCard = new IdentityCardZ();
            //进行读卡
            int code = readerSession.waitForCard(timeout);
            if (code == 0) {
                // Event 20000002 carries progress, so a successful read reports 100.
                sendMessage(20000002, 100);
            } else {
                reportError(code);
                idCard.resCode = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception counts as error -6, both for the handler and for the uploaded result.
            reportError(-6);
            idCard.resCode = -6;
        } finally {
            // Runs on every path, so the reader is closed and the result code, with the read's
            // start time, is uploaded even after errors.
            disconnectReader();
            DatePickerDialog2.uploadReadResult(idCard.resCode, managerInfo, managerInfo.host(), managerInfo.port(), transDate);
        }
    }

    public void setListener(IDecodeIDServerListener listener) {
        readerSession.setDecodeListener(listener);
    }

    public void setServerAddress(String serverAddress, int serverPort) {
        // Replaces the whole server list with the one given address and passes that list to the
        // session.
        managerInfo.theSetServer().clear();
        managerInfo.setServer(new ReaderServerInfo().host(serverAddress).port(serverPort));
        readerSession.setExtraServers(managerInfo.theSetServer());
    }

    public void clearManagerHost(boolean preset) {
        // The manager host is reset to null and port 0 only when no preset host is used.
        if (!preset) {
            ReaderManager.getManager().intManagerHost(null, 0);
        }
    }

    public boolean isReaderReady() {
        try {
            // Ready means readCardBytes returned non-null without throwing.
            if (readerSession.readCardBytes() != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean connectReader(String serialNumber) {
        int result = readerSession.connectToDevice(serialNumber);
        // On success the reader's details are copied into managerInfo; on failure the code goes to
        // the handler as an error.
        if (result == 0) {
            connected = true;
            readReaderInfo();
        } else {
            connected = false;
            reportError(result);
        }
        System.out.println("连接阅读器结果:" + result);
        return result == 0;
    }

    public void disconnectReader() {
        System.out.println("关闭阅读器");
        try {
            readerSession.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        connected = false;
    }

    public String getAppPackageName() {
        String pName = context.getPackageName();
        PackageManager pManager = context.getPackageManager();
        String temp = null;
        try {
            ApplicationInfo ai = pManager.getApplicationInfo(pName, 0);
            temp = ai.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public void cardPowerOff() {
        try {
            readerSession.restartCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] transmitCard(byte[] commnad) {
        try {
            // CardChannel hook through which CardManager exchanges APDUs during readIdCard; it
            // gives null when the exchange throws an IOException.
            return readerSession.transmitApdu(commnad);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map readReaderInfo() {
        Map map = new HashMap();
        try {
            // These empty defaults stay in the map, and so reach managerInfo, when the serial is
            // empty or parsing throws.
            map.put("sn", "");
            map.put("factoryName", "");
            map.put("type", "");
            map.put("verCode", "");
            map.put("creatTime", "");
            String sn = readerSession.readFormattedId();
            String verCode = readerSession.readCardText();
            if (!sn.equals("")) {//表示连接设备判定成功
                // Type is the character at index 2. creatTime is characters 3 to 6 followed by the
                // decimal value of the hex digit at index 7, so characters "1234" and "a" give
                // "123410". A serial shorter than 8 characters throws here before any value is
                // stored.
                String type = sn.substring(2, 3);
                String creatTime = sn.substring(3, 7) + Integer.parseInt(sn.substring(7, 8), 16);
                map.put("sn", sn);
                map.put("factoryName", "Sunrise");
                map.put("type", type);
                map.put("verCode", verCode);
                map.put("creatTime", creatTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        managerInfo.setFactoryName((String) map.get("factoryName"));
        managerInfo.setHardwareModel((String) map.get("type"));
        managerInfo.setProductionDate((String) map.get("creatTime"));
        managerInfo.setHardwareVersion((String) map.get("verCode"));
        managerInfo.setReaderSN((String) map.get("sn"));
        return map;
    }

    public IDReadCardInfo readIdCard() {
        IDReadCardInfo info = new IDReadCardInfo();
        try {
            // Requires an earlier successful connectReader.
            if (!connected) {
                info.retCode = IDReadCardInfo.RES_CARD_NO_DERVICE;
                return info;
            }
            if (!isReaderReady()) {
                info.retCode = (IDReadCardInfo.RES_CARD_FAILED);
                return info;
            }
            CardManager cardManager = new CardManager(this);
            String cardType = cardManager.checkCard();
            String iccid = cardManager.queryUsimNo();
            // A checkCard result of "-1" marks the type as "1", and any other result marks it as
            // "0".
            if ("-1".equalsIgnoreCase(cardType)) {
                info.CARDTYPE = ("1");
            } else {
                info.CARDTYPE = ("0");
            }
            // An ICCID of "-1" means failure and is stored as an empty string.
            if ("-1".equalsIgnoreCase(iccid)) {
                info.retCode = IDReadCardInfo.RES_CARD_FAILED;
                info.ICCID = "";
            } else {
                info.retCode = IDReadCardInfo.RES_CARD_SUCCESS;
                info.ICCID = iccid;
            }
        } catch (Exception e) {
            e.printStackTrace();
            info.retCode = IDReadCardInfo.RES_CARD_FAILED;
        } finally {
            // Disconnects on every path, including the early returns above.
            disconnectReader();
        }
        return info;
    }
}
