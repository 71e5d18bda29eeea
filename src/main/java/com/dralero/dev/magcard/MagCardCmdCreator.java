/*
 * Rebuilds MagCardCmd objects for the binder stub by delegating to the package-private Parcel
 * constructor, and allocates typed arrays.
 */
package com.dralero.dev.magcard;

import android.os.Parcel;
import android.os.Parcelable;

class MagCardCmdCreator implements Parcelable.Creator<MagCardCmd> {

	MagCardCmdCreator() {
	}

	@Override
	public MagCardCmd createFromParcel(Parcel in) {
		return new MagCardCmd(in);
	}

	@Override
	public MagCardCmd[] newArray(int size) {
		return new MagCardCmd[size];
	}
}
