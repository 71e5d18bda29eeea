/*
 * Parcelable result holding an int code, an optional nested Parcelable and an optional byte array.
 * The parcel constructor reads the fields in the same order that writeToParcel writes them, so the
 * two must be changed together.
 */
package com.dralero.dev.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BinderRet implements Parcelable {
	private int code;
	private Parcelable extra;
	private byte[] data;

	BinderRet(Parcel paramParcel) {
		this.code = paramParcel.readInt();
		this.extra = paramParcel.readParcelable(BinderRet.class
				.getClassLoader());
		// a negative length marks a null array
		int i = paramParcel.readInt();
		if (i >= 0) {
			this.data = new byte[i];
			if (i > 0)
				paramParcel.readByteArray(this.data);
		}
	}

	/**
	 * The proxy uses CREATOR to rebuild instances from reply parcels.
	 */
	public static final Parcelable.Creator CREATOR = new BinderRetCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeInt(this.code);
		paramParcel.writeParcelable(this.extra, paramInt);
		if (this.data == null) {
			// Writing -1 keeps a null array distinct from an empty one, whose length is 0.
			paramParcel.writeInt(-1);
		} else {
			paramParcel.writeInt(this.data.length);
			paramParcel.writeByteArray(this.data);
		}
	}
}
