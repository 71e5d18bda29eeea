/*
 * Gives the Parcelable framework a way to rebuild GetPinCmd from a parcel and to allocate
 * GetPinCmd arrays.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

class GetPinCmdCreator implements Parcelable.Creator {
    @Override
    public GetPinCmd createFromParcel(Parcel parcel) {
        return new GetPinCmd(parcel);
    }

    @Override
    public GetPinCmd[] newArray(int i) {
        return new GetPinCmd[i];
    }
}
