/*
 * Gives the Parcelable framework a way to rebuild PINSignCmd from a parcel and to allocate
 * PINSignCmd arrays.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

class PINSignCmdCreator implements Parcelable.Creator {
    @Override
    public PINSignCmd createFromParcel(Parcel parcel) {
        return new PINSignCmd(parcel);
    }

    @Override
    public PINSignCmd[] newArray(int i) {
        return new PINSignCmd[i];
    }
}
