/*
 * Holds one car-loading task (car, driver, farm, date, count and tag list) and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle
 * thirteen fields in the same fixed order, which differs from the declaration order. rfidList and
 * isSelect are not part of the parcel, so an object rebuilt through CREATOR has rfidList null and
 * isSelect false.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LoadCarBean implements Parcelable {


    public int taskType;//类型
    public String carid;//车辆id
    public int withcar;
    public String terminiFarm;
    public  int  num ;
    public String taskid;//任务编号
    public String carcode;
    public String drivername;//车主名称
    public String farmid;//牧场id
    public String farmname;//牧场名称
    public String createtime;//日期
    public String contactway;//联系方式
    public List<String> rfidList;
    /**
     * Starts at 1 for objects made with the no-argument constructor, while a parcel copy takes
     * whatever value was written.
     */
    public int isedit = 1;
    public boolean isSelect;


    public LoadCarBean(){}


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: withcar, carcode, drivername, contactway, num,
        // createtime, isedit, carid, taskid, farmname, farmid, taskType, terminiFarm.
        dest.writeInt(this.withcar);
        dest.writeString(this.carcode);
        dest.writeString(this.drivername);
        dest.writeString(this.contactway);
        dest.writeInt(this.num);
        dest.writeString(this.createtime);
        dest.writeInt(this.isedit);
        dest.writeString(this.carid);
        dest.writeString(this.taskid);
        dest.writeString(this.farmname);
        dest.writeString(this.farmid);
        dest.writeInt(this.taskType);
        dest.writeString(this.terminiFarm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the write order, so adding or moving a field means changing both methods
     * together.
     */
    protected LoadCarBean(Parcel in) {
        this.withcar = in.readInt();
        this.carcode = in.readString();
        this.drivername = in.readString();
        this.contactway = in.readString();
        this.num = in.readInt();
        this.createtime = in.readString();
        this.isedit = in.readInt();
        this.carid = in.readString();
        this.taskid = in.readString();
        this.farmname = in.readString();
        this.farmid = in.readString();
        this.taskType = in.readInt();
        this.terminiFarm = in.readString();
    }

    /**
     * Android rebuilds the object through this static CREATOR field, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LoadCarBean> CREATOR = new Parcelable.Creator<LoadCarBean>() {
        @Override
        public LoadCarBean createFromParcel(Parcel source) {
            return new LoadCarBean(source);
        }

        @Override
        public LoadCarBean[] newArray(int size) {
            return new LoadCarBean[size];
        }
    };
}
