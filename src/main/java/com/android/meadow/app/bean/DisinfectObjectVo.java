package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pairs a disinfectant name with the object it is used on. The two strings are parceled in
 * declaration order.
 */
public class DisinfectObjectVo implements Parcelable {

    /**
     * disinfectName
     * 消毒物名称
     */
    public String disinfectName;
    /**
     * disinfectObject
     * 消毒对象
     */
    public String disinfectObject;

    public DisinfectObjectVo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.disinfectName);
        dest.writeString(this.disinfectObject);
    }

    /**
     * Reads disinfectName, then disinfectObject, the same order writeToParcel uses.
     */
    protected DisinfectObjectVo(Parcel in) {
        this.disinfectName = in.readString();
        this.disinfectObject = in.readString();
    }

    public static final Creator<DisinfectObjectVo> CREATOR = new Creator<DisinfectObjectVo>() {
        @Override
        public DisinfectObjectVo createFromParcel(Parcel source) {
            return new DisinfectObjectVo(source);
        }

        @Override
        public DisinfectObjectVo[] newArray(int size) {
            return new DisinfectObjectVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
