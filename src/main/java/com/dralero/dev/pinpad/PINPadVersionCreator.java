/*
 * Lets the Parcelable framework rebuild PINPadVersion from a parcel and create PINPadVersion
 * arrays of a requested size.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

class PINPadVersionCreator implements Parcelable.Creator {
    @Override
    public PINPadVersion createFromParcel(Parcel parcel) {
        return new PINPadVersion(parcel);
    }

    @Override
    public PINPadVersion[] newArray(int i) {
        return new PINPadVersion[i];
    }
}
