/*
 * Bundles the settings for a PIN entry request and passes them across processes as a Parcelable.
 * Single bytes come first, then cardNo and extraData as byte arrays, then four booleans as ints of
 * 1 or 0, then the timeout, and last a two-byte array holding echoChar and the echo flag. The
 * parcel constructor reads exactly what writeToParcel wrote, so the two must change together.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

import common.core.util.parcel.ByteArrayParcels;

public class GetPinCmd implements Parcelable {
    public static final Creator CREATOR = new GetPinCmdCreator();
    /**
     * Static and mutable, so changing it sets the pinType of every GetPinCmd made afterwards with
     * the no-argument constructor.
     */
    public static byte defaultPinType = 0x01;
    private byte mode = 0x00;
    private byte pinType;
    private byte keyType;
    private byte keyIndex;
    private byte algorithm;
    /**
     * The minimum and maximum length both start at 6.
     */
    private byte minLength = 0x06;
    private byte maxLength = 0x06;
    private byte[] cardNo = null;
    private byte[] extraData;
    private byte echoChar;


    private boolean showInput = true;
    private boolean cancelable = true;
    private boolean autoFinish = false;
    private boolean mute = false;
    private boolean echoEnabled = false;
    /**
     * In milliseconds: 60 * 1000 gives a default of 60000 ms.
     */
    private int timeout = 60 * 1000;

    public GetPinCmd() {
        this.pinType = defaultPinType;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    GetPinCmd(Parcel parcel) {
        this.mode = parcel.readByte();

        this.pinType = parcel.readByte();
        this.keyType = parcel.readByte();
        this.keyIndex = parcel.readByte();
        this.algorithm = parcel.readByte();
        this.minLength = parcel.readByte();
        this.maxLength = parcel.readByte();
        this.cardNo = ByteArrayParcels.readBytes(parcel);
        this.extraData = ByteArrayParcels.readBytes(parcel);

        // Each boolean was written as an int, so only 1 reads back as true, and 0 or any other
        // value gives false.
        this.showInput = (parcel.readInt() == 1);
        this.cancelable = (parcel.readInt() == 1);
        this.autoFinish = (parcel.readInt() == 1);
        this.mute = (parcel.readInt() == 1);
        this.timeout = parcel.readInt();
        // The last array packs echoChar at index 0 and echoEnabled at index 1, and an empty array
        // leaves both at their defaults.
        byte[] boolBytes = ByteArrayParcels.readBytes(parcel);
        if (boolBytes.length > 0) {
            this.echoChar = boolBytes[0];
            this.echoEnabled = (boolBytes[1] == 1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.mode);

        parcel.writeByte(this.pinType);
        parcel.writeByte(this.keyType);
        parcel.writeByte(this.keyIndex);
        parcel.writeByte(this.algorithm);
        parcel.writeByte(this.minLength);
        parcel.writeByte(this.maxLength);
        ByteArrayParcels.writeBytes(parcel, this.cardNo);
        ByteArrayParcels.writeBytes(parcel, this.extraData);

        parcel.writeInt(this.showInput ? 1 : 0);
        parcel.writeInt(this.cancelable ? 1 : 0);
        parcel.writeInt(this.autoFinish ? 1 : 0);
        parcel.writeInt(this.mute ? 1 : 0);
        parcel.writeInt(this.timeout);

        // Packs echoChar and the echo flag into one array: for example, echoChar 42 with echo on
        // gives {42, 1}.
        ByteArrayOutputStream boolBytes = new ByteArrayOutputStream();
        boolBytes.write(this.echoChar);
        boolBytes.write(this.echoEnabled ? 1 : 0);
        ByteArrayParcels.writeBytes(parcel, boolBytes.toByteArray());
    }
}
