/*
 * Manages the TCP link to the business server for one session. setServerInfo must be called before
 * connect. connect opens the socket and, depending on the account, either keeps a plain SocketLink
 * or runs a ReaderSession handshake. exchange then relays one ApduCommand per call over whichever
 * path was chosen, and the account string saved in connect decides the path for exchange and
 * disconnect. Each state change is pushed to the ReaderStateListener.
 */
package com.renletro.reader;

import com.renletro.apdu.ApduCommand;
import com.renletro.bits.BitUtils;
import com.renletro.codec.PacketCodec;
import com.renletro.session.ReaderSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 服务器链接器
 * 负责与业务服务器进行交互
 */
public class ReaderServerConnector {


    //	交互器的名称
    private String name = "ReaderServer";

    //	当前状态
    private int state = 4;

    //	服务器交互通道
    private ReaderSession channel;

    //	服务器信息
    private ReaderServerInfo serverInfo;

    /**
     * Used only when the account is unicom_china; otherwise channel carries the traffic.
     */
    private SocketLink socketLink;

    /**
     * Empty unless connect chose the unicom_china path; exchange and disconnect branch on it.
     */
    private String account = "";

    private ReaderStateListener stateListener;

    public ReaderServerConnector(ReaderStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 连接服务器
     */
    public int connect(ManagerInfo info) {
        // Returns -2 without touching state when no server was selected. Other results are 0 on
        // success, the handshake's own code when it is non-zero, and -9 on any exception,
        // including a null account name.
        if (info == null || serverInfo == null)
            return -2;

        final String msg = "正在连接后台...  " + serverInfo.host() + "  " + serverInfo.port();
        DebugPrinter.print(msg);
        //	发送到服务器,并处理
        byte[] sendBuffer = new byte[2000];
        short[] outLen = new short[1];
        PacketCodec.encode(new byte[0], (short) 0, sendBuffer, outLen, 1);
        Socket socket = null;
        try {
            // State is 5 while connecting, 6 once linked and 4 after a failure.
            setState(5);
            socket = new Socket();
            socket.setTrafficClass(18);
            socket.setReceiveBufferSize(64);
            socket.setSendBufferSize(64);
            socket.setTcpNoDelay(true);
            // Reads block for at most 5 s, and the connect attempt is also limited to 5 s.
            socket.setSoTimeout(5000);

            socket.bind(null);

            socket.connect(new InetSocketAddress(serverInfo.host(), serverInfo.port()), 5000);
            if (info.accessAccount().equals("unicom_china")) {
                account = info.accessAccount();
                socketLink = new SocketLink(socket);
            } else {
                account = "";
                channel = ReaderSession.create(socket, null, new ServerAuthHandler(info, serverInfo));
                int r = channel.handshake(null);
                // A non-zero handshake code is returned as is, and state stays at 5.
                if (r == 0)
                    setState(6);
                return r;
            }
            setState(6);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        setState(4);
        return -9;
    }

    /**
     * 交换安全
     */
    public ApduCommand exchange(ApduCommand rcvApdu) {
        ApduCommand serverApdu;
        try {
            //	第一步, 向安全SAM卡传输指令
            rcvApdu.setType((byte) 0x10);
            if (account.equals("unicom_china")) {
                socketLink.send(rcvApdu);
                serverApdu = socketLink.receive(rcvApdu);
            } else {
                channel.send(rcvApdu);
                serverApdu = channel.receive(rcvApdu);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } finally {
            // State returns to 6 after every exchange, a failed one included; the caller sees
            // failure only as null.
            setState(6);
        }
        return serverApdu;
    }

    /**
     * 获取当前的服务器信息
     */
    public ReaderServerInfo getServerInfo() {
        return serverInfo;
    }

    /**
     * 切换服务器
     *
     * @param serverInfo
     */
    public ReaderServerConnector setServerInfo(ReaderServerInfo serverInfo) {
        // Returns this so the call can be chained before connect.
        this.serverInfo = serverInfo;
        final String msg = "切换后台服务器：" + serverInfo;
        return this;
    }

    protected void setState(int state) {
        this.state = state;
        if (this.stateListener != null)
            this.stateListener.stateChanged(state);
    }

    public void disconnect() {
        if (account.equals("unicom_china")) {
            try {
                //	发送到服务器,并处理
                byte[] sendBuffer = new byte[2000];
                short[] outLen = new short[1];
                PacketCodec.encode(new byte[0], (short) 0, sendBuffer, outLen, 1);
                try {
                    // Sends an encoded empty packet and reads one framed reply: 1 lead byte, a
                    // 2-byte length decoded by BitUtils.toInt, length minus 2 body bytes, then 1
                    // trailing byte. For example, a length of 10 reads 8 body bytes, 12 bytes in
                    // all.
                    socketLink.output.write(sendBuffer, 0, outLen[0]);
                    socketLink.output.flush();

                    ByteArrayOutputStream rspBuffer = new ByteArrayOutputStream();
                    byte[] cb = new byte[1];
                    socketLink.input.readFully(cb);
                    rspBuffer.write(cb);
                    cb = new byte[2];
                    socketLink.input.readFully(cb);
                    int bytes = BitUtils.toInt(false, 0, 2, cb);
                    rspBuffer.write(cb);
                    cb = new byte[bytes - 2];
                    socketLink.input.readFully(cb);
                    rspBuffer.write(cb);
                    cb = new byte[1];
                    socketLink.input.readFully(cb);
                    rspBuffer.write(cb);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Errors in the exchange above are swallowed, so the link is closed and state set
                // to 4 regardless.
                if (socketLink != null) {
                    socketLink.close(false);
                    socketLink = null;
                }
                setState(4);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return;
        }
        // On the ReaderSession path the channel is closed without a state change.
        if (channel != null) {
            channel.close(true);
            channel = null;
        }
    }
}
