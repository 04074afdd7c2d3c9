/*
 * Holds one anti-epidemic record read from JSON: the disease, vaccine and prescriber, on top of
 * what DatedInformation holds; Jackson skips properties it does not know.
 */
package com.android.meadow.app.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An anti-epidemic record of a cattle (CattleInformation.antiEpidemic).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AntiEpidemicInformation extends DatedInformation {
    /**
     * Stored as sent; a field missing from the JSON stays null.
     */
    private String disease;
    private String vaccine;
    private String prescriber;

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getVaccine() {
        return vaccine;
    }

    public void setVaccine(String vaccine) {
        this.vaccine = vaccine;
    }

    public String getPrescriber() {
        return prescriber;
    }

    public void setPrescriber(String prescriber) {
        this.prescriber = prescriber;
    }
}
