/*
 * Runs one identity-card read as a daemon thread. It opens the card through the reader channel, or
 * through the cmcc read routines when a card is present, and then connects to the SAM server. It
 * then loops, passing each server reply to the reader and each reader reply to the server, until
 * the server returns a result command. The outcome is left in status for getStatus, and the
 * finally block notifies reader.lock whichever way run ends.
 */
package com.renletro.reader;

import com.renletro.apdu.ApduCommand;
import com.renletro.hex.HexUtils;

/**
 * 数据交互线程
 */
class ReaderTransactionThread extends Thread {

    /**
     * Stays -7 if the read is cancelled before it starts or an exception escapes. Otherwise it
     * ends as 0 on success, or as -5, -6, -8, -9 or -11 at the failure points below.
     */
    int status = -7;

    //	服务器网络连接器
    private ReaderServerConnector serverConnector;

    //	以及阅读器连接通道
    private BluetoothReader channel;

    //	交互超时时间
    private long timeout = -1;
    //	交互优先级
    private long priority = -1;

    public ReaderTransactionThread(IdCardReader reader, BluetoothReader channel,
                                   ReaderServerConnector serverConnector) {
        super();
        this.reader = reader;
        setName("Reader-Trans");
        final ReaderServerInfo server = serverConnector.getServerInfo();
        this.priority = server.priority();

        setDaemon(true);

        this.channel = channel;
        this.serverConnector = serverConnector;
    }

    /**
     * Derived lazily from the server priority: a priority of 300 gives 450, and a priority of -1
     * leaves the timeout at -1.
     */
    final long getTimeout() {
        if (timeout == -1) {
            if (priority == -1)
                timeout = -1;
            else {
                timeout = priority + 150;
            }
        }
        return timeout;
    }

    final IdCardReader reader;

    int getStatus() {
        return status;
    }

    @Override
    public void run() {
        try {
            if (reader.cancelled)
                return;

            // For china_telecom the card-present flag is refreshed here; it picks between the two
            // open paths and the forwarding branches later.
            if (reader.managerInfo.accessAccount() != null && reader.managerInfo.accessAccount().equals("china_telecom")) {
                reader.cardPresent = reader.isCardPresent();
                String resultstr = "" + reader.cardPresent;
            }
            /*第一步:打开身份证*/
            reader.stateListener.stateChanged(10);
            ApduCommand rsp = null;
            for (int i = 0; i < 3; i++) {
                if (!reader.cardPresent) {
                    rsp = channel.transceive(new ApduCommand().setCommand((byte) -112).setStatus((byte) 0));
                } else {
                    rsp = new ApduCommand();
                    rsp.parse(reader.reader.read_cmcc0(channel));
                }
                // A reply counts as failed when it is null, has a non-zero status, has no data, or
                // has exactly two data bytes. Three attempts are made before status -8.
                if (rsp == null || rsp.getStatus() != 0
                        || rsp.getData() == null || rsp.getData().length == 0
                        || rsp.getData().length == 2) {

                    DebugPrinter.print(rsp != null && rsp.toBytes().length > 0 ? new String(rsp.toBytes()) : "OPENID REUTN NULL");
                    if (i + 1 == 3/*重试三次*/) {
                        status = -8;
                        DebugPrinter.print("打开身份证: 失败");
                        return;
                    } else {
                        continue;
                    }
                }
                DebugPrinter.print("打开身份证: 成功");
                break/*跳出重试*/;
            }

            /*第二步:连接sam*/
            int samStatus = serverConnector.connect(reader.managerInfo);
            if (reader.decodeListener != null)
                reader.decodeListener.getThisServer(serverConnector.getServerInfo().host(), serverConnector.getServerInfo().port());
            DebugPrinter.print("connect sam result: " + samStatus);
            String resultstr = "connect sam result: " + samStatus;
            // A samStatus of 0 means connected. A positive value gives -11; a negative value gives
            // -9 and reports the server to managerService.
            if (samStatus > 0) {
                status = -11;
                return;
            }
            if (samStatus < 0) {
                //	连接失败
                status = -9;
                reader.managerService.serverError(serverConnector.getServerInfo(), 0);
                return;
            }
            /**
             * 交互循环
             */
            while (!reader.cancelled) {
                // The first pass sends the open-card reply from step one; later passes send the
                // reader's answer to the previous server command.
                rsp = serverConnector.exchange(rsp);
                if (rsp == null) {
                    //	与服务器交互失败
                    status = -9;
                    return;
                }
                final byte resStatus = rsp.getStatus();

                final String msg = "CMD:" + Integer.toHexString(rsp.getCommand() & 0xff) + ",SAM resStatus:" + resStatus;
                // Commands -14, -13 and -12 end the session: state 16 is reported, and status
                // becomes 0 when the SAM status is 0, otherwise -5.
                if (rsp.getCommand() == -14) {
                    reader.stateListener.stateChanged(16);
                    if (resStatus == 0) {
                        DebugPrinter.print("身份证识别成功");
                        reader.handleCardData(rsp);
                        status = 0;
                        return;
                    }
                    DebugPrinter.print("身份证识别失败:SAM处理失败");
                    status = -5;
                    return;
                }
                if (rsp.getCommand() == -13) {
                    reader.stateListener.stateChanged(16);
                    if (resStatus == 0) {
                        DebugPrinter.print("识别成功");
                        // For -13 the data is kept as a UTF-8 string instead of going through
                        // handleCardData.
                        reader.lastCardInfo = new String(rsp.getData(), "UTF-8");
                        status = 0;
                        // With a card present and a serial number other than empty or X-SR, a
                        // five-byte command is also sent to the reader; its reply is not checked.
                        if (reader.cardPresent && !(reader.serialNumber.equals("") || reader.serialNumber.equalsIgnoreCase("X-SR"))) {
                            byte[] connectSetNo = {0x0b, 0x00, 0x00, 0x05, 0x00};
                            byte[] rspSetNo = channel.send_cmd_to_reader(connectSetNo);
                        }
                        return;
                    }
                    DebugPrinter.print("识别失败:SAM处理失败");
                    status = -5;
                    return;
                }
                if (rsp.getCommand() == -12) {
                    reader.stateListener.stateChanged(16);
                    if (resStatus == 0) {
                        DebugPrinter.print("识别成功");
                        reader.handleCardData(rsp);
                        status = 0;
                        return;
                    }
                    DebugPrinter.print("识别失败:SAM处理失败");
                    status = -5;
                    return;
                }

                //	其他的指令，直接转发出去
                if (!reader.cardPresent) {
                    rsp = channel.transceive(rsp);
                    if (rsp == null || rsp.getStatus() != 0) {
                        status = -6;
                        DebugPrinter.print("错误:-6");
                        if (rsp != null)
                            DebugPrinter.print(HexUtils.toHex(rsp.toBytes(), 0, 0, rsp.toBytes().length));
                        return;
                    }
                }
                // With a card present, -92 and -91 are answered by the cmcc read routines and
                // parsed back into rsp. Other commands go back to the server unchanged.
                if (rsp.getCommand() == -92 && reader.cardPresent) {
                    rsp.parse(reader.reader.read_cmcc2(channel, rsp.toBytes()));
                }
                if (rsp.getCommand() == -91 && reader.cardPresent) {
                    rsp.parse(reader.reader.read_cmcc3(channel, rsp.toBytes()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Wakes any thread waiting on reader.lock, on early returns and exceptions alike.
            synchronized (reader.lock) {
                reader.lock.notifyAll();
            }
        }
    }
}
