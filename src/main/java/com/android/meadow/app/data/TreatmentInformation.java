package com.android.meadow.app.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A treatment record of a cattle (CattleInformation.treatment): the disease and the drugs used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TreatmentInformation extends DatedInformation {
    private String disease;
    private String drug;

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }
}
