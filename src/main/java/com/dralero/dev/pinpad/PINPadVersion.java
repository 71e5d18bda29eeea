/*
 * Holds the PIN pad's version fields as six byte arrays and moves them between processes as a
 * Parcelable. The arrays are written and read in the order hardwareInfo, bootInfo, firmwareInfo,
 * kernelInfo, configInfo, signature, which differs from the order the fields are declared in, and
 * both methods must keep that same sequence.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import common.core.util.parcel.ByteArrayParcels;

public class PINPadVersion implements Parcelable {
    public static final Creator CREATOR = new PINPadVersionCreator();
    private byte[] bootInfo;
    private byte[] configInfo;
    private byte[] firmwareInfo;
    private byte[] hardwareInfo;
    private byte[] kernelInfo;
    private byte[] signature;

    /**
     * Preallocates zero-filled buffers of 32 bytes for firmwareInfo and signature and 16 bytes for
     * the other four.
     */
    public PINPadVersion() {
        this.hardwareInfo = new byte[16];
        this.bootInfo = new byte[16];
        this.firmwareInfo = new byte[32];
        this.kernelInfo = new byte[16];
        this.configInfo = new byte[16];
        this.signature = new byte[32];
    }

    /**
     * Each field takes the array returned by ByteArrayParcels.readBytes in place of the fixed
     * sizes set by the no-argument constructor.
     */
    PINPadVersion(Parcel parcel) {
        this.hardwareInfo = ByteArrayParcels.readBytes(parcel);
        this.bootInfo = ByteArrayParcels.readBytes(parcel);
        this.firmwareInfo = ByteArrayParcels.readBytes(parcel);
        this.kernelInfo = ByteArrayParcels.readBytes(parcel);
        this.configInfo = ByteArrayParcels.readBytes(parcel);
        this.signature = ByteArrayParcels.readBytes(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ByteArrayParcels.writeBytes(parcel, this.hardwareInfo);
        ByteArrayParcels.writeBytes(parcel, this.bootInfo);
        ByteArrayParcels.writeBytes(parcel, this.firmwareInfo);
        ByteArrayParcels.writeBytes(parcel, this.kernelInfo);
        ByteArrayParcels.writeBytes(parcel, this.configInfo);
        ByteArrayParcels.writeBytes(parcel, this.signature);
    }
}
