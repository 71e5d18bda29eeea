/*
 * Rebuilds MagCardTrackData from a parcel by reading format, the 1/0 flag and the raw bytes in the
 * order writeToParcel wrote them. It then runs the constructor, so the tracks are parsed again.
 */
package com.dralero.dev.magcard;

import android.os.Parcel;
import android.os.Parcelable;

import lib.common.util.parcel.ParcelBytes;

class MagCardTrackDataCreator implements Parcelable.Creator<MagCardTrackData> {

	MagCardTrackDataCreator() {
	}

	@Override
	public MagCardTrackData createFromParcel(Parcel source) {
		int format = source.readInt();
		boolean encrypt = source.readInt() == 1;
		byte[] rawData = ParcelBytes.read(source);
		return new MagCardTrackData(format, encrypt, rawData);
	}

	@Override
	public MagCardTrackData[] newArray(int size) {
		return new MagCardTrackData[size];
	}
}
