/*
 * Holds the result of one swipe: a format, a flag and the raw bytes. For formats 1 and 5 the
 * constructor splits the raw bytes into track arrays. Only format, flag and raw bytes go into the
 * parcel, and MagCardTrackDataCreator passes them to the same constructor, so the tracks are
 * parsed again on the receiving side.
 */
package com.dralero.dev.magcard;

import android.os.Parcel;
import android.os.Parcelable;

import lib.common.util.parcel.ParcelBytes;

public class MagCardTrackData implements Parcelable {

   public static Creator CREATOR = new MagCardTrackDataCreator();
   private int format = 1;
   private boolean flag;
   private byte[] rawData;
   private byte[] track1;
   private byte[] track2;
   private byte[] track3;

   public MagCardTrackData(int format, boolean encrypted, byte[] rawData) {
      this.format = format;
      this.flag = encrypted;
      this.rawData = rawData;
      if(rawData != null && rawData.length != 0) {
         if(format == 1 || format == 5) {
            // Each track is stored as a length byte followed by its bytes; format 5 carries an extra leading track.
            int index = 0;
            int len;
            if(format == 5) {
               // Masking with 255 reads the length as 0 to 255 instead of a negative byte.
               len = rawData[index] & 255;
               if(len > 0) {
                  // A length that runs past the end stops parsing and leaves this track and any
                  // later ones null.
                  if(len > rawData.length - index - 1) {
                     return;
                  }
                  this.track1 = new byte[len];
                  System.arraycopy(rawData, index + 1, this.track1, 0, len);
                  index += len + 1;
               } else {
                  ++index;
               }
            }

            if(index >= rawData.length) {
               return;
            }
            // Example with format 1 and raw bytes {2, x, y, 0}: track2 becomes {x, y}, index moves
            // to 3, and the zero length there leaves track3 null.
            len = rawData[index] & 255;
            if(len > 0) {
               if(len > rawData.length - index - 1) {
                  return;
               }
               this.track2 = new byte[len];
               System.arraycopy(rawData, index + 1, this.track2, 0, len);
               index += len + 1;
            } else {
               ++index;
            }

            if(index >= rawData.length) {
               return;
            }
            len = rawData[index] & 255;
            if(len > 0) {
               if(len > rawData.length - index - 1) {
                  return;
               }
               this.track3 = new byte[len];
               System.arraycopy(rawData, index + 1, this.track3, 0, len);
            }
         }
      }

   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.format);
      dest.writeInt(this.flag?1:0);
      ParcelBytes.write(dest, this.rawData);
   }
}
