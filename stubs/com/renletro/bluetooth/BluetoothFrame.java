/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.bluetooth;

/** One frame to or from the Bluetooth reader. */
public class BluetoothFrame {
    private byte[] raw;

    public void pack(byte[] payload) throws java.io.IOException {
        raw = payload;
    }

    public byte[] unpack() {
        return raw == null ? new byte[0] : raw;
    }

    public byte[] getRaw() {
        return raw;
    }

    void setRaw(byte[] raw) {
        this.raw = raw;
    }
}
