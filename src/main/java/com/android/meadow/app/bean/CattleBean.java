/*
 * Parcelable record of one head of cattle as it is passed between components: its identity
 * (cattleid, rfid, businessCode), birth data, body and latest measurements, farm, shed,
 * cooperative and owner names and ids, status, reason, disease and selection state. Every value
 * travels as a String except beestings, isUpload and inUse, which are ints, and isSelect, which is
 * a byte. writeToParcel writes 60 values and the Parcel constructor reads 60 in the same sequence;
 * that shared order is the only thing that ties each value to its field.
 */
package com.android.meadow.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CattleBean implements Parcelable {
    public String taskid;
    public String cattleFarm;
    public String cattleFarmId;
    public String cattleid;
    public String rfid;
    public String bodyLength;// 体长
    public String breed;
    public String breedname;
    public String businessCode;
    public String chestBottom;
    public String chestWidth;
    public String dateOfBirth;
    public String gender;
    public String midwife;
    public String weightOnBirth;
    public String height;
    public String diopter;
    /**
     * Held as an int and sent with writeInt, unlike the String fields around it.
     */
    public int beestings;
    public String status;
    public String statusName;
    public String photo;
    public String moonsage;
    public String remark;
    /**
     * An int flag sent with writeInt; its values are not interpreted in this class.
     */
    public int isUpload;
    /**
     * 牲畜的最新体重
     */
    public String latestWeight;
    /**
     * 牲畜的最新体长
     */
    public String latestBodyLength;
    /**
     * 牲畜的最新胸底
     */
    public String latestChestBottom;
    /**
     * 牲畜的最新胸宽
     */
    public String latestChestWidth;
    /**
     * 牲畜的最新体高
     */
    public String latestHeight;
    public String paths;/**照片地址*/

    /**
     * 采食方式名称
     */
    public String feedName;
    /**
     * 所属合作社名称
     */
    public String cooperativeName;
    /**
     * 借给的场名称
     */
    public String borrowerName;
    /**
     * 牧场名称
     */
    public String farmName;
    /**
     * 棚舍名称
     */
    public String cowshedName;
    /**
     * 牲畜群体名称
     */
    public String populationName;
    /**
     * 采购地
     */
    public String purchaseLocation;
    /**
     * 缩略图
     */
    public String adapterPhoto;
    /**
     * 原因名称（离场、转场、疾病、免疫、消毒）
     */
    public String reasonCode;
    public String reasonName;
    /**
     * 借畜场名称
     */
    public String displayName;
    /**
     * Travels in the parcel directly after displayName, and is read back in that same slot.
     */
    public String displayId;
    /**
     * 注册场名称
     */
    public String custFarmName;
    /**
     * 注册场id
     */
    public String custFarmId;
    /**
     * 棚舍名称
     */
    public String cowshedNo;
    /**
     * 牧场id
     */
    public String dormId;
    /**
     * 入场日期
     */
    public String entranceDate;
    /**
     * 采食方式
     */
    public String feedMethod;
    /**
     * 采食方式名称
     */
    public String feedMethodName;
    /**
     * 合作社ID
     */
    public String dairy;
    /**
     * 合作社
     */
    public String dairyName;
    public String diseaseName;
    public String diseaseId;
    public String owner;
    public String deathCause;
    public String tempCodeFlag;
    public String lastDiseaseDateStr;
    /**
     * 是否选中
     */
    public boolean isSelect;
    /**
     * Sent between isSelect and inUse, near the end of the parcel.
     */
    public String carid;
    /**
     * 是否在栏：1在  0不在
     */
    public int inUse;

    /**
     * Leaves every field null, 0 or false, for callers that set the public fields directly.
     */
    public CattleBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must have a matching read of the same type at the same position in the
        // Parcel constructor.
        dest.writeString(this.taskid);
        dest.writeString(this.cattleFarm);
        dest.writeString(this.cattleFarmId);
        dest.writeString(this.cattleid);
        dest.writeString(this.rfid);
        dest.writeString(this.bodyLength);
        dest.writeString(this.breed);
        dest.writeString(this.breedname);
        dest.writeString(this.businessCode);
        dest.writeString(this.chestBottom);
        dest.writeString(this.chestWidth);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.gender);
        dest.writeString(this.midwife);
        dest.writeString(this.weightOnBirth);
        dest.writeString(this.height);
        dest.writeString(this.diopter);
        // beestings goes as an int, so the reader must use readInt at this position, not
        // readString.
        dest.writeInt(this.beestings);
        dest.writeString(this.status);
        dest.writeString(this.statusName);
        dest.writeString(this.photo);
        dest.writeString(this.moonsage);
        dest.writeString(this.remark);
        // isUpload is written as an int, the second int in the stream.
        dest.writeInt(this.isUpload);
        dest.writeString(this.latestWeight);
        dest.writeString(this.latestBodyLength);
        dest.writeString(this.latestChestBottom);
        dest.writeString(this.latestChestWidth);
        dest.writeString(this.latestHeight);
        dest.writeString(this.paths);
        dest.writeString(this.feedName);
        dest.writeString(this.cooperativeName);
        dest.writeString(this.borrowerName);
        dest.writeString(this.farmName);
        dest.writeString(this.cowshedName);
        dest.writeString(this.populationName);
        dest.writeString(this.purchaseLocation);
        dest.writeString(this.adapterPhoto);
        dest.writeString(this.reasonCode);
        dest.writeString(this.reasonName);
        dest.writeString(this.displayName);
        dest.writeString(this.displayId);
        dest.writeString(this.custFarmName);
        dest.writeString(this.custFarmId);
        dest.writeString(this.cowshedNo);
        dest.writeString(this.dormId);
        dest.writeString(this.entranceDate);
        dest.writeString(this.feedMethod);
        dest.writeString(this.feedMethodName);
        dest.writeString(this.dairy);
        dest.writeString(this.dairyName);
        dest.writeString(this.owner);
        dest.writeString(this.deathCause);
        dest.writeString(this.tempCodeFlag);
        dest.writeString(this.lastDiseaseDateStr);
        // The boolean is packed as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.carid);
        dest.writeInt(this.inUse);
        // diseaseName and diseaseId are written last, after inUse, not at their declared position;
        // the reader takes them last too.
        dest.writeString(this.diseaseName);
        dest.writeString(this.diseaseId);
    }

    /**
     * Rebuilds the bean by reading values in exactly the order they were written; one mismatched
     * read shifts every later value into the wrong field. For example, reading diseaseId before
     * diseaseName would swap the two.
     */
    protected CattleBean(Parcel in) {
        this.taskid = in.readString();
        this.cattleFarm = in.readString();
        this.cattleFarmId = in.readString();
        this.cattleid = in.readString();
        this.rfid = in.readString();
        this.bodyLength = in.readString();
        this.breed = in.readString();
        this.breedname = in.readString();
        this.businessCode = in.readString();
        this.chestBottom = in.readString();
        this.chestWidth = in.readString();
        this.dateOfBirth = in.readString();
        this.gender = in.readString();
        this.midwife = in.readString();
        this.weightOnBirth = in.readString();
        this.height = in.readString();
        this.diopter = in.readString();
        // Pairs with the writeInt for beestings; a readString here would misalign every read that
        // follows.
        this.beestings = in.readInt();
        this.status = in.readString();
        this.statusName = in.readString();
        this.photo = in.readString();
        this.moonsage = in.readString();
        this.remark = in.readString();
        this.isUpload = in.readInt();
        this.latestWeight = in.readString();
        this.latestBodyLength = in.readString();
        this.latestChestBottom = in.readString();
        this.latestChestWidth = in.readString();
        this.latestHeight = in.readString();
        this.paths = in.readString();
        this.feedName = in.readString();
        this.cooperativeName = in.readString();
        this.borrowerName = in.readString();
        this.farmName = in.readString();
        this.cowshedName = in.readString();
        this.populationName = in.readString();
        this.purchaseLocation = in.readString();
        this.adapterPhoto = in.readString();
        this.reasonCode = in.readString();
        this.reasonName = in.readString();
        this.displayName = in.readString();
        this.displayId = in.readString();
        this.custFarmName = in.readString();
        this.custFarmId = in.readString();
        this.cowshedNo = in.readString();
        this.dormId = in.readString();
        this.entranceDate = in.readString();
        this.feedMethod = in.readString();
        this.feedMethodName = in.readString();
        this.dairy = in.readString();
        this.dairyName = in.readString();
        this.owner = in.readString();
        this.deathCause = in.readString();
        this.tempCodeFlag = in.readString();
        this.lastDiseaseDateStr = in.readString();
        // Any non-zero byte restores true, matching the 1 or 0 that writeToParcel writes.
        this.isSelect = in.readByte() != 0;
        this.carid = in.readString();
        this.inUse = in.readInt();
        this.diseaseName = in.readString();
        this.diseaseId = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild CattleBean objects and typed arrays of them
     * from a Parcel.
     */
    public static final Creator<CattleBean> CREATOR = new Creator<CattleBean>() {
        @Override
        public CattleBean createFromParcel(Parcel source) {
            return new CattleBean(source);
        }

        @Override
        public CattleBean[] newArray(int size) {
            return new CattleBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
