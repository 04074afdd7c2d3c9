/*
 * Parcelable vehicle record for a task: whether a vehicle is used, its plate code, the driver, a
 * contact and an int count. The write order differs from the declaration order, and the Parcel
 * constructor mirrors the write order exactly.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarBean implements Parcelable {

    public String taskid;
    /**
     * withcar
     * 有 1  无 2
     */
    public String withcar;
    public String carcode;
    public String drivername;
    public String contactway;
    public int num;

    public CarBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is withcar, carcode, drivername, contactway, num, then taskid, so taskid goes
        // last even though it is declared first.
        dest.writeString(withcar);
        dest.writeString(carcode);
        dest.writeString(drivername);
        dest.writeString(contactway);
        dest.writeInt(num);
        dest.writeString(taskid);
    }

    /**
     * Any new field must be added at the same position here and in writeToParcel, since values are
     * matched only by position; num must be read with readInt to stay aligned.
     */
    protected CarBean(Parcel in) {
        this.withcar = in.readString();
        this.carcode = in.readString();
        this.drivername = in.readString();
        this.contactway = in.readString();
        this.num = in.readInt();
        this.taskid = in.readString();
    }

    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel source) {
            return new CarBean(source);
        }

        @Override
        public CarBean[] newArray(int size) {
            return new CarBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
