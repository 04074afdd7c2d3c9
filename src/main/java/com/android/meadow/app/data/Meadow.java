/*
 * Models a farm that travels three ways: as an object mapped from JSON with unknown keys ignored,
 * as a Serializable, and as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fourteen values in the same order, because a Parcel stores them by position only. customId
 * and isSelect are public fields set by screens, yet they are part of that stream too. The same
 * class also serves as a request body through HttpRequest.PostObject.
 */
package com.android.meadow.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.meadow.services.http.HttpRequest;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A farm (cust farm): read from the nearby-farm lookup, cached in the local farm table, passed
 * between screens as "MEADOW" (Serializable) or in lists (Parcelable) and sent when a farm is
 * added or edited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Meadow extends HttpRequest.PostObject implements Parcelable, Serializable {
    private String id;
    private String name;
    private String contactName;
    private String contactNickName;
    private String phoneWork;
    private String phoneHome;
    private String address;
    /**
     * Coordinates are held as doubles and the radius as a float. The parcel writes them with
     * matching writeDouble and writeFloat calls, so changing a type means changing both sides.
     */
    private double longitude;
    private double latitude;
    private float radius;
    /** 场标识. Its accessors keep the lower-case form getcustName/setcustName. */
    private String custName;
    private boolean disabled;

    /** The collective firm picked when a farm is added. */
    public String customId;
    /** Selection flag of the farm lists. */
    public boolean isSelect;

    /**
     * Declared explicitly because the Parcel constructor below would otherwise remove the implicit
     * default one, which Jackson needs to build a farm from JSON.
     */
    public Meadow() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. A mismatch shifts every
     * later value: swapping the first two reads, for example, puts the name into id and the id
     * into name.
     */
    protected Meadow(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.contactName = in.readString();
        this.contactNickName = in.readString();
        this.phoneWork = in.readString();
        this.phoneHome = in.readString();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.radius = in.readFloat();
        this.custName = in.readString();
        // Booleans travel as a single byte, so any non-zero byte reads back as true.
        this.disabled = in.readByte() != 0;
        this.customId = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNickName() {
        return contactNickName;
    }

    public void setContactNickName(String contactNickName) {
        this.contactNickName = contactNickName;
    }

    public String getPhoneWork() {
        return phoneWork;
    }

    public void setPhoneWork(String phoneWork) {
        this.phoneWork = phoneWork;
    }

    public String getPhoneHome() {
        return phoneHome;
    }

    public void setPhoneHome(String phoneHome) {
        this.phoneHome = phoneHome;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getcustName() {
        return custName;
    }

    public void setcustName(String custName) {
        this.custName = custName;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.contactName);
        dest.writeString(this.contactNickName);
        dest.writeString(this.phoneWork);
        dest.writeString(this.phoneHome);
        dest.writeString(this.address);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeFloat(this.radius);
        dest.writeString(this.custName);
        // Writes 1 for true and 0 for false; isSelect below uses the same encoding.
        dest.writeByte(this.disabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.customId);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * The platform uses this static CREATOR to rebuild farms from a Parcel, one at a time through
     * the Parcel constructor, or as an empty array of the requested size.
     */
    public static final Creator<Meadow> CREATOR = new Creator<Meadow>() {
        @Override
        public Meadow createFromParcel(Parcel source) {
            return new Meadow(source);
        }

        @Override
        public Meadow[] newArray(int size) {
            return new Meadow[size];
        }
    };
}
