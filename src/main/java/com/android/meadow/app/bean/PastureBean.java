/*
 * Pairs a farm's display name with its id and parcels them. The write order is farmid then name,
 * the reverse of the field declarations, and the Parcel constructor reads them in that same order.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PastureBean implements Parcelable {


    public String name;//牧场名称
    public String farmid;//牧场ID

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.farmid);
        dest.writeString(this.name);
    }

    /**
     * Empty constructor for code that fills the public fields directly.
     */
    public PastureBean() {
    }

    protected PastureBean(Parcel in) {
        this.farmid = in.readString();
        this.name = in.readString();
    }

    public static final Creator<PastureBean> CREATOR = new Creator<PastureBean>() {
        @Override
        public PastureBean createFromParcel(Parcel source) {
            return new PastureBean(source);
        }

        @Override
        public PastureBean[] newArray(int size) {
            return new PastureBean[size];
        }
    };
}
