/*
 * Parcelable transfer-count record: planned and actually received counts, confirmed and total
 * counts, farm ids, names and type, a task id, and a nested list of further CattlecountBean
 * records. All scalar values travel as Strings, and the nested list is written and rebuilt
 * recursively through this class's own writeToParcel and CREATOR. Reads in the Parcel constructor
 * follow the write order one to one.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CattlecountBean implements Parcelable {

    /**
     * planreceive : 计划转入牲畜个数
     * realreceive : 实际转入牲畜确认个数
     */
    public String planreceive;
    /**
     * The counts are Strings, not numbers, so callers must parse them before doing any arithmetic.
     */
    public String realreceive;
    public String confirmedCount;
    public String totalCount;
    /**
     * May be null; null is written as a marker and read back as null.
     */
    public List<CattlecountBean> cattlecount;
    public String custfarmid;
    public String custfarmname;
    public String farmtype;
    public String num;
    public String farmname;
    public String farmid;
    public String taskid;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planreceive);
        dest.writeString(this.realreceive);
        dest.writeString(this.confirmedCount);
        dest.writeString(this.totalCount);
        // The list takes the fifth slot in the stream, between totalCount and custfarmid, and is
        // read back at the same slot.
        dest.writeTypedList(this.cattlecount);
        dest.writeString(this.custfarmid);
        dest.writeString(this.custfarmname);
        dest.writeString(this.farmtype);
        dest.writeString(this.num);
        dest.writeString(this.farmname);
        dest.writeString(this.farmid);
        dest.writeString(this.taskid);
    }

    public CattlecountBean() {
    }

    protected CattlecountBean(Parcel in) {
        this.planreceive = in.readString();
        this.realreceive = in.readString();
        this.confirmedCount = in.readString();
        this.totalCount = in.readString();
        // CREATOR rebuilds each nested element, so a nested list inside a child is restored too.
        this.cattlecount = in.createTypedArrayList(CattlecountBean.CREATOR);
        this.custfarmid = in.readString();
        this.custfarmname = in.readString();
        this.farmtype = in.readString();
        this.num = in.readString();
        this.farmname = in.readString();
        this.farmid = in.readString();
        this.taskid = in.readString();
    }

    public static final Creator<CattlecountBean> CREATOR = new Creator<CattlecountBean>() {
        @Override
        public CattlecountBean createFromParcel(Parcel source) {
            return new CattlecountBean(source);
        }

        @Override
        public CattlecountBean[] newArray(int size) {
            return new CattlecountBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
