package com.android.meadow.app.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An allergy record of a cattle (CattleInformation.allergy): the drug it reacts to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllergyInformation extends DatedInformation {
    private String drug;

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }
}
