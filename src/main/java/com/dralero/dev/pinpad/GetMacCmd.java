/*
 * Holds the arguments of a MAC request and moves them between processes as a Parcelable. Fields
 * travel in the order mode, keyType, keyIndex, data, iv, flag, and reading and writing must keep
 * that order, since the parcel carries no field names.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import common.core.util.parcel.ByteArrayParcels;

public class GetMacCmd implements Parcelable {
    public static final Creator CREATOR = new GetMacCmdCreator();

    private byte mode = 0x00;
    private byte keyType = 0x00;
    private byte keyIndex;
    private byte[] data;
    /**
     * flag starts at 1 while mode and keyType start at 0, so a fresh command sends those defaults.
     */
    private byte flag = 1;
    private byte[] iv;

    public GetMacCmd() {
    }

    GetMacCmd(Parcel parcel) {
        this.mode = parcel.readByte();
        this.keyType = parcel.readByte();
        this.keyIndex = parcel.readByte();

        this.data = ByteArrayParcels.readBytes(parcel);
        this.iv = ByteArrayParcels.readBytes(parcel);
        this.flag = parcel.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.mode);
        parcel.writeByte(this.keyType);
        parcel.writeByte(this.keyIndex);
        ByteArrayParcels.writeBytes(parcel, this.data);
        ByteArrayParcels.writeBytes(parcel, this.iv);
        parcel.writeByte(this.flag);
    }
}
