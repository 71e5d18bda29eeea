/*
 * Supplies the Parcelable framework with a way to rebuild GetMacCmd from a parcel and to allocate
 * GetMacCmd arrays.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

class GetMacCmdCreator implements Parcelable.Creator {
    @Override
    public GetMacCmd createFromParcel(Parcel parcel) {
        return new GetMacCmd(parcel);
    }

    @Override
    public GetMacCmd[] newArray(int i) {
        return new GetMacCmd[i];
    }
}
