/*
 * Adds the health-care method to the date and author inherited from DatedInformation. These
 * records therefore sort by day, newest first, like the other records of a cattle's file.
 */
package com.android.meadow.app.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A health-care record of a cattle (CattleInformation.healthCare).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HealthCareInformation extends DatedInformation {
    private String healthcaremethod;

    public String getHealthcaremethod() {
        return healthcaremethod;
    }

    public void setHealthcaremethod(String healthcaremethod) {
        this.healthcaremethod = healthcaremethod;
    }
}
