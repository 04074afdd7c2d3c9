/*
 * Parcelable record of a cattle's source farm: the farm's id and name, its contact person and
 * phone, and the purchase type code. The values go into the parcel in one fixed order (name,
 * contactTel, id, type, contactName), and the Parcel constructor reads them back in that same
 * order.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyInfoBean implements Parcelable {
    public String name;// 牲畜场名称
    public String contactTel;// 联系人电话
    public String id;// 牲畜场id
    public String type;// 购买类型（ 1：自育  2：购买  3：借入）
    public String contactName;// 联系人

    public BuyInfoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(contactTel);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(contactName);
    }

    /**
     * A Parcel holds values by position, not by name, so swapping two reads here would put the
     * contact phone into name.
     */
    protected BuyInfoBean(Parcel in) {
        this.name = in.readString();
        this.contactTel = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.contactName = in.readString();
    }

    public static final Creator<BuyInfoBean> CREATOR = new Creator<BuyInfoBean>() {
        @Override
        public BuyInfoBean createFromParcel(Parcel source) {
            return new BuyInfoBean(source);
        }

        @Override
        public BuyInfoBean[] newArray(int size) {
            return new BuyInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
