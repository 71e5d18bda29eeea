package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import common.core.util.parcel.ByteArrayParcels;

/**
 * Implementation of the EDRSACmd class that implements the Parcelable interface
 * Allows the class's data to be passed between processes using Binder objects
 */
public class EDRSACmd implements Parcelable {

    /**
     * All bytes default to zero and data defaults to null.
     */
    public EDRSACmd() {
    }

    /**
     * During parcelization, reads data in the order of fields written
     */
    EDRSACmd(Parcel in) {
        // Reads type, keyType, keyIndex and then data. This must stay in step with writeToParcel,
        // or every later field shifts.
        this.type = in.readByte();
        this.keyType = in.readByte();
        this.keyIndex = in.readByte();
        this.data = ByteArrayParcels.readBytes(in);
    }

    private byte type;
    private byte keyType;
    private byte keyIndex;
    private byte[] data;

    /**
     * Describes the types of special objects contained in this parcel's marshaled representation.
     * Simple classes do not need to describe anything.
     * 
     * @return a bitmask showing the types of special objects included
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances. The Parcelable contract requires the name CREATOR.
     */
    public static final Creator CREATOR = new EDRSACmdCreator();

    /**
     * Writes data to `parcel` in the same order as read by the other constructor
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.type);
        parcel.writeByte(this.keyType);
        parcel.writeByte(this.keyIndex);
        ByteArrayParcels.writeBytes(parcel, this.data);
    }
}
