/*
 * Carries a signing request, made of a mode byte and three byte arrays, across processes as a
 * Parcelable. The parcel order is mode, signData, cardData, randomData, which differs from the
 * declaration order, and the reading constructor must match writeToParcel exactly.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import common.core.util.parcel.ByteArrayParcels;

public class PINSignCmd implements Parcelable {
    public static final Creator CREATOR = new PINSignCmdCreator();
    private byte[] cardData;
    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private byte mode = 0x00;
    private byte[] randomData;
    private byte[] signData;

    public PINSignCmd() {
    }

    PINSignCmd(Parcel parcel) {
        this.mode = parcel.readByte();
        this.signData = ByteArrayParcels.readBytes(parcel);
        this.cardData = ByteArrayParcels.readBytes(parcel);
        this.randomData = ByteArrayParcels.readBytes(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.mode);
        ByteArrayParcels.writeBytes(parcel, this.signData);
        ByteArrayParcels.writeBytes(parcel, this.cardData);
        ByteArrayParcels.writeBytes(parcel, this.randomData);
    }
}
