/*
 * Parcelable farm entry with an id, a name, contact names, work and home phones, an address and a
 * radius, all as Strings, plus an isSelect flag. In the parcel, isSelect comes first as one byte
 * and the eight Strings follow in declaration order. The Parcel constructor reads them back in
 * exactly that order.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CattleFarmBean implements Parcelable {
    public boolean isSelect;
    public String id;
    public String name;
    public String contactName;
    public String contactNickName;
    public String phoneWork;
    public String phoneHome;
    public String address;
    /**
     * The radius is kept and sent as a String, so callers must parse it before using it as a
     * number.
     */
    public String radius;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is packed as 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.contactName);
        dest.writeString(this.contactNickName);
        dest.writeString(this.phoneWork);
        dest.writeString(this.phoneHome);
        dest.writeString(this.address);
        dest.writeString(this.radius);
    }

    public CattleFarmBean() {
    }

    protected CattleFarmBean(Parcel in) {
        // This read must come first because isSelect was written first; any non-zero byte gives
        // true.
        this.isSelect = in.readByte() != 0;
        this.id = in.readString();
        this.name = in.readString();
        this.contactName = in.readString();
        this.contactNickName = in.readString();
        this.phoneWork = in.readString();
        this.phoneHome = in.readString();
        this.address = in.readString();
        this.radius = in.readString();
    }

    public static final Creator<CattleFarmBean> CREATOR = new Creator<CattleFarmBean>() {
        @Override
        public CattleFarmBean createFromParcel(Parcel source) {
            return new CattleFarmBean(source);
        }

        @Override
        public CattleFarmBean[] newArray(int size) {
            return new CattleFarmBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
