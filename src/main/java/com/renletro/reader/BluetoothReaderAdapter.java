/*
 * Bridges a Bluetooth SPP card reader to the rest of the package. The constructor builds the SPP
 * client and a card reader over it, then registers this object as the callback target of both the
 * client and a BTReceiver, so discovery callbacks fill foundDevices. connect(mac) can find only
 * devices already reported through onFindReader. The connected and cardInserted flags are set both
 * by direct calls and by the callbacks.
 */
package com.renletro.reader;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.imagpay.spp.BTReceiver;

import java.util.ArrayList;
import java.util.List;

public class BluetoothReaderAdapter implements com.imagpay.spp.e_2 {
    private String className = BluetoothReaderAdapter.class.getName();

    private boolean connected = false;
    private boolean cardInserted = false;

    private com.imagpay.spp.d_2 sppClient;
    private g.g.b_2 cardReader;
    /**
     * Filled by onFindReader with duplicates kept; findDevice returns the first match.
     */
    private List foundDevices = new ArrayList();
    private BTReceiver receiver;


    public BluetoothReaderAdapter(Context context) {
        sppClient = new com.imagpay.spp.d_2(context);

        sppClient.b(true);
        sppClient.a(true);
        sppClient.a(this);

        cardReader = new g.g.b_2(sppClient);

        receiver = new BTReceiver(context);
        receiver.a(this);
        receiver.a();
        receiver.a(true);
        receiver.b();
    }

    private BluetoothDevice findDevice(String mac) {
        if (foundDevices != null && foundDevices.size() > 0) {
            for (BluetoothDevice device : (List<BluetoothDevice>) foundDevices) {
                // Only the device address is upper-cased, so a lower-case mac never matches and
                // findDevice returns null.
                if (device.getAddress().toUpperCase().equals(mac)) {
                    return device;
                }
            }
        }
        return null;
    }

    @Override
    public void onStartedDiscovery() {
    }

    @Override
    public void onFinishedDiscovery() {
    }

    @Override
    public boolean onFindReader(BluetoothDevice device) {
        foundDevices.add(device);
        return false;
    }

    @Override
    public void onConnected() {
        connected = true;
    }

    @Override
    public void onDisconnect() {
        connected = false;
    }

    public boolean isCardInserted() {
        // The queried value is returned after a 500 ms pause, and onCardDetected may overwrite it
        // during that pause. Because the return sits in finally, an interrupt during the sleep
        // still yields a result.
        cardInserted = cardReader.a();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            return cardInserted;
        }
    }

    public boolean connect(String mac) {
        // findDevice gives null when the address was never discovered; the boolean returned by
        // sppClient.a(device) becomes the connected flag.
        BluetoothDevice device = findDevice(mac);
        connected = sppClient.a(device);
        String msg = "连接蓝牙POS:" + connected;
        return connected;
    }

    /**
     * 以空格分隔的十六进制形式发送指令, 返回去掉前两个字符的结果
     */
    public String sendHexCommand(String hex) {
        String response = "";
        StringBuffer buffer = new StringBuffer();
        try {
            // A space follows every odd index, so "00A4" becomes "00 A4 " with a trailing space.
            for (int i = 0; i < hex.length(); i++) {
                buffer.append(hex.charAt(i));
                if (i > 0 && (i - 1) % 2 == 0) {
                    buffer.append(" ");
                }
            }
            String spaced = buffer.toString();
            response = cardReader.a(spaced);
            return response.substring(2);
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public void onParseData(String responseCmd) {
    }

    @Override
    public void onPinPad(g.g.d.b_2 responseCode) {
    }

    @Override
    public void onCardDetected(g.g.d.a_2 type) {
        cardInserted = (type == g.g.d.a_2.INSERTED);
    }
}
