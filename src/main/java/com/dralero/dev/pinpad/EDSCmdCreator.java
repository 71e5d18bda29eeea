/*
 * Lets the Parcelable framework rebuild EDSCmd objects from a parcel and allocate EDSCmd arrays.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

class EDSCmdCreator implements Parcelable.Creator {
    @Override
    public EDSCmd createFromParcel(Parcel parcel) {
        return new EDSCmd(parcel);
    }

    @Override
    public EDSCmd[] newArray(int i) {
        return new EDSCmd[i];
    }
}
