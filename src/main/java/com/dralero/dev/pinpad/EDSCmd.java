/*
 * Carries a command made of two type bytes, a flags byte, a mode byte and two byte arrays across
 * processes as a Parcelable. The parcel constructor and writeToParcel must read and write the
 * fields in the same order (type, subType, flags, mode, inputData, extraData), because the parcel
 * holds only values and no field names.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import common.core.util.parcel.ByteArrayParcels;

public class EDSCmd implements Parcelable {
    public static final Creator CREATOR = new EDSCmdCreator();
    private byte[] inputData;
    private byte[] extraData;
    /**
     * Zero unless changed, so a default-constructed command sends 0 for both flags and mode.
     */
    private byte flags = (byte) 0;
    private byte mode = (byte) 0;

    private byte type;
    private byte subType;

    public EDSCmd() {
    }

    EDSCmd(Parcel parcel) {
        this.type = parcel.readByte();
        this.subType = parcel.readByte();
        this.flags = parcel.readByte();
        this.mode = parcel.readByte();
        this.inputData = ByteArrayParcels.readBytes(parcel);
        this.extraData = ByteArrayParcels.readBytes(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.type);
        parcel.writeByte(this.subType);
        parcel.writeByte(this.flags);
        parcel.writeByte(this.mode);
        ByteArrayParcels.writeBytes(parcel, this.inputData);
        ByteArrayParcels.writeBytes(parcel, this.extraData);
    }
}
