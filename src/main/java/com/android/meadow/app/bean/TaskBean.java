/*
 * A pending task (id, sender, start time, type code and name, main type and car code) that can be
 * passed between components as a Parcelable. The parcel order is taskid, sendname, createtime,
 * typename, type, maintype, carcode, which differs from the declaration order. The Parcel
 * constructor mirrors that order exactly; all seven fields are strings, so a mismatch would swap
 * values instead of failing.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待办任务
 */
public class TaskBean implements Parcelable{

    /**
     * taskid : 任务编号
     * sendname : 打件人
     * createtime : 开始时间
     * typename : 类型名称
     * type : 类型
     */
    public String maintype;
    public String type;
    public String typename;
    public String taskid;
    public String sendname;
    public String createtime;
    public String carcode;


    public TaskBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field here may be null; writeString and readString carry null through the parcel
        // as null.
        dest.writeString(this.taskid);
        dest.writeString(this.sendname);
        dest.writeString(this.createtime);
        dest.writeString(this.typename);
        dest.writeString(this.type);
        dest.writeString(this.maintype);
        dest.writeString(this.carcode);
    }

    protected TaskBean(Parcel in) {
        this.taskid = in.readString();
        this.sendname = in.readString();
        this.createtime = in.readString();
        this.typename = in.readString();
        this.type = in.readString();
        this.maintype = in.readString();
        this.carcode = in.readString();
    }

    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };
}
