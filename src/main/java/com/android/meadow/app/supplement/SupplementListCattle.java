/*
 * Holds one cattle record for local storage in the SupplementListCattle table through ORMLite and
 * for JSON mapping through Jackson. setSupplementListCattle fills it from a Cattle, after which a
 * DAO can save it with createOrUpdate keyed on businessCode. created, ownerObject and the three
 * selected fields carry no DatabaseField annotation, so they are never written to or read from the
 * table.
 */
package com.android.meadow.app.supplement;

import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.Owner;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown lets a JSON body with extra properties map onto this class without an error, and
 * Serializable lets an instance travel in an Intent extra or a Bundle.
 */
@DatabaseTable(tableName = "SupplementListCattle")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupplementListCattle implements Serializable {

	@DatabaseField(id = true)
	private String businessCode;
	@DatabaseField
	private String rfid;
	@DatabaseField
	private String dateOfBirth;
	/**
	 * Kept as text, like every date and time field in this class.
	 */
	@DatabaseField
	private String month;
	/**
	 * Measurements are floats, and a value never set stays 0.
	 */
	@DatabaseField
	private float weightOnBirth;
	@DatabaseField
	private float chestWidth;
	@DatabaseField
	private float chestBottom;
	@DatabaseField
	private float bodyLength;
	@DatabaseField
	private float height;
	@DatabaseField
	private String breed;
	@DatabaseField
	private String gender;
	@DatabaseField
	private String midwife;
	@DatabaseField
	private boolean beestings;
	@DatabaseField
	private String purchaseTime;
	@DatabaseField
	private String purchaseLocation;
	/**
	 * Owner as a plain string column; the matching Owner object sits in ownerObject.
	 */
	@DatabaseField
	private String owner;
	@DatabaseField
	private String status;
	@DatabaseField
	private float diopter;
	@DatabaseField
	private String photo;
	@DatabaseField
	private String departureTime;
	@DatabaseField
	private String createdBy;
	/**
	 * Has no DatabaseField, so this value lives only in memory and is lost when the row is read
	 * back from the table.
	 */
	private String created;
	@DatabaseField
	private String allergyDrugs;
	@DatabaseField
	private String remark;
	/**
	 * Full owner object beside the owner string; it is not a column, so only the in-memory
	 * instance carries it.
	 */
	private Owner ownerObject;
	
	/**
	 * Public and unannotated, and not copied by setSupplementListCattle, so each of these starts
	 * at 0 and is never stored in the table.
	 */
	public int selectedBreed;
	public int selectedMonth;
	public int selectedStatus;
	
	public String getRfid() {
		return rfid;
	}
	public void setRfid(String rfid) {
		this.rfid = rfid;
	}
	public String getBusinessCode() {
		return businessCode;
	}
	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}
	public String getDateOfBirth() {
		return dateOfBirth;
	}
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public float getWeightOnBirth() {
		return weightOnBirth;
	}
	public void setWeightOnBirth(float weightOnBirth) {
		this.weightOnBirth = weightOnBirth;
	}
	public float getChestWidth() {
		return chestWidth;
	}
	public void setChestWidth(float chestWidth) {
		this.chestWidth = chestWidth;
	}
	public float getChestBottom() {
		return chestBottom;
	}
	public void setChestBottom(float chestBottom) {
		this.chestBottom = chestBottom;
	}
	public float getBodyLength() {
		return bodyLength;
	}
	public void setBodyLength(float bodyLength) {
		this.bodyLength = bodyLength;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public String getBreed() {
		return breed;
	}
	public void setBreed(String breed) {
		this.breed = breed;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMidwife() {
		return midwife;
	}
	public void setMidwife(String midwife) {
		this.midwife = midwife;
	}
	public boolean isBeestings() {
		return beestings;
	}
	public void setBeestings(boolean beestings) {
		this.beestings = beestings;
	}
	public String getPurchaseTime() {
		return purchaseTime;
	}
	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}
	public String getPurchaseLocation() {
		return purchaseLocation;
	}
	public void setPurchaseLocation(String purchaseLocation) {
		this.purchaseLocation = purchaseLocation;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public float getDiopter() {
		return diopter;
	}
	public void setDiopter(float diopter) {
		this.diopter = diopter;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getAllergyDrugs() {
		return allergyDrugs;
	}
	public void setAllergyDrugs(String allergyDrugs) {
		this.allergyDrugs = allergyDrugs;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public Owner getOwnerObject() {
		return ownerObject;
	}
	public void setOwnerObject(Owner ownerObject) {
		this.ownerObject = ownerObject;
	}
	/**
	 * Copies all 25 fields from the given Cattle, overwriting earlier values, including
	 * businessCode, which decides the row a later save hits. The selected fields are left as they
	 * are. A null cattleInfo throws NullPointerException at the first read. ownerObject is copied
	 * as a reference, so both objects then share one Owner.
	 */
	public void setSupplementListCattle(Cattle cattleInfo) {
		this.rfid = cattleInfo.getRfid();
		this.businessCode = cattleInfo.getBusinessCode();
		this.dateOfBirth = cattleInfo.getDateOfBirth();
		this.month = cattleInfo.getMonth();
		this.weightOnBirth = cattleInfo.getWeightOnBirth();
		this.chestBottom = cattleInfo.getChestBottom();
		this.chestWidth = cattleInfo.getChestWidth();
		this.bodyLength = cattleInfo.getBodyLength();
		this.height = cattleInfo.getHeight();
		this.breed = cattleInfo.getBreed();
		this.gender = cattleInfo.getGender();
		this.midwife = cattleInfo.getMidwife();
		this.beestings = cattleInfo.isBeestings();
		this.purchaseTime = cattleInfo.getPurchaseTime();
		this.purchaseLocation = cattleInfo.getPurchaseLocation();
		this.owner = cattleInfo.getOwner();
		this.status = cattleInfo.getStatus();
		this.diopter = cattleInfo.getDiopter();
		this.photo = cattleInfo.getPhoto();
		this.departureTime = cattleInfo.getDepartureTime();
		this.createdBy = cattleInfo.getCreatedBy();
		this.created = cattleInfo.getCreated();
		this.allergyDrugs = cattleInfo.getAllergyDrugs();
		this.remark = cattleInfo.getRemark();
		this.ownerObject = cattleInfo.getOwnerObject();
	}
};
