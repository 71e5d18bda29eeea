/*
 * Connects over Bluetooth RFCOMM to the device whose address is stored under the
 * "EleWeigherAdress" setting and streams its readings to a Handler. A reader thread collects
 * 7-byte frames that start with '=', strips the '=' and reverses the rest, then posts the result
 * with what 1008. Status and error texts go out with what 1009. connect runs on a new thread; the
 * first success starts the reader, and later successes wake it through the ready flag and
 * notifyAll. disconnect clears ready, waits two seconds on the caller's thread, then closes the
 * stream and socket, which makes the reader's read fail so it waits for the next connect.
 */
package com.qualaro.t9.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class ResourceHelper {
    private InputStream inputStream;
    private Context context;
    private BluetoothDevice device = null;
    private BluetoothSocket socket = null;
    private boolean running = false;
    /**
     * While false, the reader waits instead of reading.
     */
    private boolean ready = true;
    /**
     * Gets each full frame followed by CRLF, while rawBuffer gets all decoded text; neither is
     * cleared in this class.
     */
    private String received = "";
    private String rawBuffer = "";
    private Handler handler;

    /**
     * A Thread can be started only once, which is why connect uses running to decide between
     * starting it and waking it.
     */
    Thread readThread = new Thread() {
        public void run() {
            byte[] buf = new byte[1024];
            byte[] rev_buf = new byte[1024];
            int rev_len = 0;

            ready = true; //表示可以读取数据
            while (true) {
                try {
                    // Polls available(), spinning while ready is false.
                    while ((inputStream.available() == 0)) //无数据可读时等待
                    {
                        while (!ready) //如果串口没有准备好，则等待
                        {
                        }
                    }
                    while (true) {
                        // Checked before each read; when false, the thread posts a status message
                        // and ends.
                        if (!running) {
                            handler.sendMessage(handler.obtainMessage(1009, "bThread=" + running + " 跳出循环"));
                            return;
                        }
                        int num = inputStream.read(buf);
                        // Decoded with the platform default charset.
                        String s = new String(buf, 0, num);
                        rawBuffer = rawBuffer + s;

                        for (int i = 0; i < num; i++) {
                            // Bytes before a '=' are dropped; rev_len persists across reads, so a
                            // frame can span two chunks.
                            if (rev_len == 0) {
                                if (buf[i] == '=') {
                                    rev_buf[rev_len] = buf[i];
                                    rev_len++;
                                }
                            } else {
                                rev_buf[rev_len] = buf[i];
                                rev_len++;
                                // Seven bytes including the '=' complete a frame.
                                if (rev_len >= 7) {
                                    String slh = new String(rev_buf, 0, rev_len);
                                    received = received + slh;
                                    received = received + "\r\n";
                                    rev_len = 0;

                                    // Example: frame "=4321.0" becomes "4321.0", then reversed,
                                    // "0.1234". replace removes every '=', not just the first.
                                    StringBuilder sb = new StringBuilder(slh.replace("=", "")); // 逆序
                                    sb.reverse();

                                    Message msg = new Message();
                                    msg.what = 1008;
                                    msg.obj = sb.toString();
                                    handler.sendMessage(msg);
                                    rev_len = 0;
                                }
                            }
                        }
                        // Returns to the outer wait loop once the buffered bytes are used up.
                        if (inputStream.available() == 0)
                            break;  //跳出循环
                    }
                } catch (IOException e) {
                    // Reached when a read fails, for example after disconnect closes the stream.
                    handler.sendMessage(handler.obtainMessage(1009, "读取线程失败" + e.getMessage()));
                    // While disconnected, wait here until connect sets ready again.
                    synchronized (ResourceHelper.this) {
                        // If ready is still true, the outer loop resumes at once; an interrupt
                        // ends the thread.
                        while (!ready) {
                            try {
                                ResourceHelper.this.wait();
                            } catch (InterruptedException ie) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    };

    public ResourceHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void connect() {
        // Nothing is attempted without a stored address.
        final String address = AppSettings.getSetting(context, "EleWeigherAdress");
        if (TextUtils.isEmpty(address))
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null when the device has no Bluetooth adapter.
                BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

                if (bluetooth == null) {
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    return;
                }

                device = bluetooth.getRemoteDevice(address);

                try {
                    socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                } catch (IOException e) {
                    handler.sendMessage(handler.obtainMessage(1009, "连接失败1！" + e.getMessage()));
                    return;
                }

                try {
                    // Blocks until connected or failed, which is why this runs on its own thread.
                    socket.connect();

                    handler.sendMessage(handler.obtainMessage(1009, "连接" + device.getName() + "成功！"));
                } catch (IOException e) {
                    try {
                        handler.sendMessage(handler.obtainMessage(1009, "连接失败2！" + e.getMessage()));
                        // A failed connect closes the socket and clears it, so disconnect later
                        // takes the no-socket branch.
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                    } catch (IOException ee) {
                        handler.sendMessage(handler.obtainMessage(1009, "连接失败3！" + e.getMessage()));
                    }
                    return;
                }

                try {
                    inputStream = socket.getInputStream();
                } catch (IOException e) {
                    handler.sendMessage(handler.obtainMessage(1009, "接收数据失败！" + e.getMessage()));
                    return;
                }
                // running stays true after the first start, so reconnects only flip ready and wake
                // the waiting reader.
                if (!running) {
                    running = true;
                    readThread.start();
                } else {
                    // notifyAll must be called while holding the monitor the reader waits on.
                    synchronized (ResourceHelper.this) {
                        ready = true;
                        ResourceHelper.this.notifyAll();
                    }
                }
            }
        }).start();
    }

    public void disconnect() {
        if (socket != null) {
            try {
                // ready is cleared before closing, so the reader's resulting IOException leads it
                // to wait rather than loop.
                ready = false;
                // The two-second sleep blocks the calling thread.
                Thread.sleep(2000);
                if (inputStream != null) {
                    inputStream.close();
                }
                socket.close();
                socket = null;
            } catch (IOException e) {
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ready = false;
                Thread.sleep(2000);
                // Without a socket, any stream left from an earlier connection is still closed.
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
