/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.config;

/** The reader's link settings, kept for the commands that send them. */
public class PacketCodec {
    static byte baudRate;
    static byte clock;
    static byte duplexMode;
    static byte interfaceType;
    static byte workMode;
    static byte[] pin;
    static byte[] serialNumber;
    static byte[] timeTag;

    public static void setBaudRate(byte value) {
        baudRate = value;
    }

    public static void setClock(byte value) {
        clock = value;
    }

    public static void setDuplexMode(byte value) {
        duplexMode = value;
    }

    public static void setInterface(byte value) {
        interfaceType = value;
    }

    public static void setWorkMode(byte value) {
        workMode = value;
    }

    public static void setPin(byte[] value) {
        pin = value;
    }

    public static void setSerialNumber(byte[] value) {
        serialNumber = value;
    }

    public static void setTimeTag(byte[] value) {
        timeTag = value;
    }
}
