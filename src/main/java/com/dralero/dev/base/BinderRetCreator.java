/*
 * Creator that rebuilds a BinderRet by handing the parcel to its package-private reading
 * constructor.
 */
package com.dralero.dev.base;

import android.os.Parcel;
import android.os.Parcelable;

class BinderRetCreator implements Parcelable.Creator<BinderRet> {
	@Override
	public BinderRet createFromParcel(Parcel paramParcel) {
		return new BinderRet(paramParcel);
	}

	@Override
	public BinderRet[] newArray(int paramInt) {
		return null;
	}
}
