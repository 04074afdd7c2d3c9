package com.android.meadow.app.antiepidemic;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A vaccine or dewormer, and once added to a record the dose given. Its fields are also the columns
 * of the local durg_list table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineItem implements Serializable {
    public String id;
    public String name;
    public String dose;
    public String used;
    public String category;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }
}
