/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.bluetooth;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Frames over the reader's serial streams: a 2-byte length, then the frame. */
public class BluetoothTransport {
    private final DataInputStream input;
    private final DataOutputStream output;

    private BluetoothTransport(DataInputStream input, DataOutputStream output) {
        this.input = input;
        this.output = output;
    }

    public static BluetoothTransport create(DataInputStream input, DataOutputStream output) {
        return new BluetoothTransport(input, output);
    }

    public void send(BluetoothFrame frame) throws IOException {
        byte[] raw = frame.unpack();
        output.writeShort(raw.length);
        output.write(raw);
        output.flush();
    }

    public BluetoothFrame receive() throws IOException {
        byte[] raw = new byte[input.readUnsignedShort()];
        input.readFully(raw);
        BluetoothFrame frame = new BluetoothFrame();
        frame.setRaw(raw);
        return frame;
    }

    public void close(boolean quietly) {
        try {
            output.close();
            input.close();
        } catch (IOException ignored) {
        }
    }
}
