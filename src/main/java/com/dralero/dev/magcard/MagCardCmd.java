/*
 * Swipe-request command that crosses the binder as mode, flags, a payload length and the payload
 * bytes, and the Parcel constructor reads them back in that order through MagCardCmdCreator.
 */
package com.dralero.dev.magcard;

import android.os.Parcel;
import android.os.Parcelable;

public class MagCardCmd implements Parcelable {
	public static final Creator<MagCardCmd> CREATOR = new MagCardCmdCreator();
	private byte mode = 1;
	private byte flags = 0;
	private byte[] payload;

	public MagCardCmd() {
	}

	MagCardCmd(Parcel in) {
		mode = in.readByte();
		flags = in.readByte();
		int length = in.readInt();
		if (length >= 0) {
			payload = new byte[length];
			if (length > 0) {
				in.readByteArray(payload);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(mode);
		// The parameter shadows the field, so this.flags is needed to write the stored value.
		dest.writeByte(this.flags);
		// Length -1 marks a null payload and 0 an empty one, and both skip writeByteArray. The
		// constructor skips readByteArray on the same condition, so the two must stay in step.
		if (payload != null) {
			dest.writeInt(payload.length);
			if (payload.length > 0) {
				dest.writeByteArray(payload);
			}
		} else {
			dest.writeInt(-1);
		}
	}
}
