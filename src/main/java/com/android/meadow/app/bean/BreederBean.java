/*
 * Parcelable node holding an id, a display name and a nested list of further BreederBean entries,
 * so a whole tree can pass between Android components. Children are written and rebuilt
 * recursively through the same writeToParcel and CREATOR.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BreederBean implements Parcelable {
    public String id;
    public String displayName;
    public List<BreederBean> breederList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        // writeTypedList writes a marker for a null list, and createTypedArrayList turns that
        // marker back into null.
        dest.writeTypedList(this.breederList);
    }

    public BreederBean() {
    }

    protected BreederBean(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        // Reads must follow the write order: id, then displayName, then the list.
        this.breederList = in.createTypedArrayList(BreederBean.CREATOR);
    }

    public static final Creator<BreederBean> CREATOR = new Creator<BreederBean>() {
        @Override
        public BreederBean createFromParcel(Parcel source) {
            return new BreederBean(source);
        }

        @Override
        public BreederBean[] newArray(int size) {
            return new BreederBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
