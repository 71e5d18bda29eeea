/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.apdu;

import java.io.ByteArrayOutputStream;

/**
 * A reader command or reply. As bytes: type, cla, command, status, the data, checksum (the
 * stand-in's own framing).
 */
public class ApduCommand {
    private byte type;
    private byte cla;
    private byte command;
    private byte status;
    private byte checksum;
    private byte[] header = new byte[0];
    private byte[] data = new byte[0];

    public ApduCommand setType(byte type) {
        this.type = type;
        return this;
    }

    public ApduCommand setCla(byte cla) {
        this.cla = cla;
        return this;
    }

    public ApduCommand setCommand(byte command) {
        this.command = command;
        return this;
    }

    public ApduCommand setStatus(byte status) {
        this.status = status;
        return this;
    }

    public ApduCommand setChecksum(byte checksum) {
        this.checksum = checksum;
        return this;
    }

    public ApduCommand setHeader(byte[] header) {
        this.header = header == null ? new byte[0] : header;
        return this;
    }

    public ApduCommand setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
        return this;
    }

    public byte getType() {
        return type;
    }

    public byte getCommand() {
        return command;
    }

    public byte getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        out.write(cla);
        out.write(command);
        out.write(status);
        out.write(data, 0, data.length);
        out.write(checksum);
        return out.toByteArray();
    }

    /** Reads the fields back from toBytes' form; shorter input leaves the command empty. */
    public ApduCommand parse(byte[] bytes) throws java.io.IOException {
        if (bytes == null || bytes.length < 5) {
            data = new byte[0];
            status = -1;
            return this;
        }
        type = bytes[0];
        cla = bytes[1];
        command = bytes[2];
        status = bytes[3];
        data = new byte[bytes.length - 5];
        System.arraycopy(bytes, 4, data, 0, data.length);
        checksum = bytes[bytes.length - 1];
        return this;
    }
}
