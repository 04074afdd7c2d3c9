/*
 * Holds one breeding, pregnancy-check or calving record in public fields and carries it between
 * Android components through a Parcel. writeToParcel writes every field in a fixed order, and the
 * Parcel constructor, called by CREATOR, reads them back in that same order. A field added,
 * removed or moved must change identically in both methods, or every later field is read from the
 * wrong slot.
 */
package com.android.meadow.app.activity.breed;

import android.os.Parcel;
import android.os.Parcelable;

public class BreedBean implements Parcelable{

    public String cattleid;
    public String cowManageCode;
    public String estrusTime;
    public String breedingTime;
    public String expectedChildbirth;
    public String freezeSpermNo;
    /**
     * Boxed Integer, so it can be null; writeValue and readValue carry that null across, which
     * writeInt could not.
     */
    public Integer freezeSpermNumber;
    public String remark;
    public String createTime;
    public String checkTime;
    /**
     * Primitive int written with writeInt; an unset record arrives as 0.
     */
    public int isPregnant;
    /**
     * CalvingManageAdapter shows exactly "00" as male and any other value, including null, as
     * female.
     */
    public String sex;
    public String childbirth;
    public String childbirthDetail;

    /**
     * Shown in CalvingManageAdapter as the calf's manage code, separate from cowManageCode.
     */
    public String manageCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cattleid);
        dest.writeString(this.cowManageCode);
        dest.writeString(this.estrusTime);
        dest.writeString(this.breedingTime);
        dest.writeString(this.expectedChildbirth);
        dest.writeString(this.freezeSpermNo);
        dest.writeValue(this.freezeSpermNumber);
        dest.writeString(this.remark);
        dest.writeString(this.createTime);
        dest.writeString(this.checkTime);
        dest.writeInt(this.isPregnant);
        dest.writeString(this.sex);
        dest.writeString(this.childbirth);
        dest.writeString(this.childbirthDetail);
        // Written last, so it must also be read last, as in the Parcel constructor.
        dest.writeString(manageCode);
    }

    public BreedBean() {
    }

    protected BreedBean(Parcel in) {
        this.cattleid = in.readString();
        this.cowManageCode = in.readString();
        this.estrusTime = in.readString();
        this.breedingTime = in.readString();
        this.expectedChildbirth = in.readString();
        this.freezeSpermNo = in.readString();
        // readValue returns the boxed Integer or null, mirroring the writeValue call in
        // writeToParcel; the Integer class loader is only used to resolve the value's type.
        this.freezeSpermNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remark = in.readString();
        this.createTime = in.readString();
        this.checkTime = in.readString();
        this.isPregnant = in.readInt();
        this.sex = in.readString();
        this.childbirth = in.readString();
        this.childbirthDetail = in.readString();
        this.manageCode = in.readString();
    }

    public static final Parcelable.Creator<BreedBean> CREATOR = new Parcelable.Creator<BreedBean>() {
        @Override
        public BreedBean createFromParcel(Parcel source) {
            return new BreedBean(source);
        }

        @Override
        public BreedBean[] newArray(int size) {
            return new BreedBean[size];
        }
    };
}
