/*
 * One history entry for an RFID tag: its management code, a flag number with its display name, and
 * a creation time. It is Parcelable so entries can be passed between components. The five fields
 * are written and read in declaration order, with flag as the one int between strings, so both
 * methods must change together.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RfidProductHistoryBean implements Parcelable{


    /**
     * manageCode : 75771156361
     * flagName : 入库
     * flag : 1
     * rfid : 6F0C2D33699ED6E29350C1BC0E1D9E1B
     */

    public String createTime;
    public String manageCode;
    public String flagName;
    public int flag;
    public String rfid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeString(this.manageCode);
        dest.writeString(this.flagName);
        dest.writeInt(this.flag);
        dest.writeString(this.rfid);
    }

    /**
     * Empty constructor for code that sets the public fields directly; rebuilding from a parcel
     * goes through CREATOR instead.
     */
    public RfidProductHistoryBean() {
    }

    protected RfidProductHistoryBean(Parcel in) {
        this.createTime = in.readString();
        this.manageCode = in.readString();
        this.flagName = in.readString();
        this.flag = in.readInt();
        this.rfid = in.readString();
    }

    /**
     * Android rebuilds entries through this static CREATOR field.
     */
    public static final Parcelable.Creator<RfidProductHistoryBean> CREATOR = new Parcelable.Creator<RfidProductHistoryBean>() {
        @Override
        public RfidProductHistoryBean createFromParcel(Parcel source) {
            return new RfidProductHistoryBean(source);
        }

        @Override
        public RfidProductHistoryBean[] newArray(int size) {
            return new RfidProductHistoryBean[size];
        }
    };
}
