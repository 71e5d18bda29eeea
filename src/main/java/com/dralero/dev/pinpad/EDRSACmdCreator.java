/*
 * Rebuilds EDRSACmd objects from a parcel for the Parcelable framework, and makes typed arrays of
 * them when a list is unparceled.
 */
package com.dralero.dev.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

class EDRSACmdCreator implements Parcelable.Creator {
    /**
     * 基于Parcel流数据创建一个新的实体类
     */
    @Override
    public EDRSACmd createFromParcel(Parcel source) {
        return new EDRSACmd(source);
    }

    /**
     * 创建一个EDRSACmd[]数组
     */
    @Override
    public EDRSACmd[] newArray(int size) {
        return new EDRSACmd[size];
    }
}
