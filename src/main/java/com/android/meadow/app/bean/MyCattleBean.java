/*
 * Wraps one page of CattleBean results together with the total record count and parcels both. The
 * list is written first as a typed list and rebuilt with CattleBean.CREATOR, then the count
 * follows.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyCattleBean implements Parcelable {


    public List<CattleBean> result;

    /**
     * result : []
     * totalRecord : 0
     */
    public int totalRecord;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as a -1 length, and createTypedArrayList then gives
        // back null instead of an empty list.
        dest.writeTypedList(this.result);
        dest.writeInt(this.totalRecord);
    }

    protected MyCattleBean(Parcel in) {
        this.result = in.createTypedArrayList(CattleBean.CREATOR);
        this.totalRecord = in.readInt();
    }

    public static final Creator<MyCattleBean> CREATOR = new Creator<MyCattleBean>() {
        @Override
        public MyCattleBean createFromParcel(Parcel source) {
            return new MyCattleBean(source);
        }

        @Override
        public MyCattleBean[] newArray(int size) {
            return new MyCattleBean[size];
        }
    };
}
