package com.android.meadow.app.allergy;

import com.android.meadow.services.http.HttpRequest;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of an allergy record (routine/saveAllergy.json, api/AllergyRecord): the drug picked
 * (a one-entry list), a remark and the cattle scanned. It is kept under "ALLERGY" until submitted.
 */
public class AllergyRecord extends HttpRequest.PostObject implements Serializable {
    private AllergyDrugList drug;
    private String remark;
    private List<AllergyCattle> cattles;

    public AllergyDrugList getDrug() {
        return drug;
    }

    public void setDrug(AllergyDrugList drug) {
        this.drug = drug;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<AllergyCattle> getCattles() {
        return cattles;
    }

    public void setCattles(List<AllergyCattle> cattles) {
        this.cattles = cattles;
    }
}
