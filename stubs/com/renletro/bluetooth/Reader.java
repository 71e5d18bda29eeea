/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.bluetooth;

import com.renletro.reader.BluetoothReader;

/** The reader's card commands: open the card, then read its two data blocks. */
public class Reader {
    private static byte[] key;

    public static void setKey(byte[] readerKey) {
        key = readerKey;
    }

    /** Opens the card on the reader; the reply the reader sends. */
    public byte[] read_cmcc0(BluetoothReader channel) {
        return channel.send_cmd_to_reader(new byte[]{(byte) 0x90});
    }

    /** Passes the server's first request to the card; the card's reply. */
    public byte[] read_cmcc2(BluetoothReader channel, byte[] request) {
        return channel.send_cmd_to_reader(request);
    }

    /** Passes the server's second request to the card; the card's reply. */
    public byte[] read_cmcc3(BluetoothReader channel, byte[] request) {
        return channel.send_cmd_to_reader(request);
    }
}
