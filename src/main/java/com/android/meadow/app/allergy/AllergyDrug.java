package com.android.meadow.app.allergy;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A drug a cattle can be allergic to (disease/drugList.json). The list goes to the picker as a
 * Parcelable array list ("ALLERGY_DRUG_LIST"); the picked drug comes back Serializable
 * ("ALLERGY_DRUG").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllergyDrug implements Parcelable, Serializable {
    private String id;
    private String name;

    public AllergyDrug() {
    }

    protected AllergyDrug(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public static final Creator<AllergyDrug> CREATOR = new Creator<AllergyDrug>() {
        @Override
        public AllergyDrug createFromParcel(Parcel source) {
            return new AllergyDrug(source);
        }

        @Override
        public AllergyDrug[] newArray(int size) {
            return new AllergyDrug[size];
        }
    };
}
