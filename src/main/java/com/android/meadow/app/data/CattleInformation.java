/*
 * Bundles a cattle's history by record type, keyed by cattleId, with one list each for purchases,
 * feedings, treatments, anti-epidemic measures, allergies, health care, weights, transfers and
 * remarks. Jackson fills it from JSON and skips unknown properties. Every list starts null and
 * stays null when its key is missing, so callers must check for null rather than expect an empty
 * list.
 */
package com.android.meadow.app.data;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CattleInformation implements Serializable {
    private String cattleId;
    /**
     * A JSON null also leaves a list null, while an empty JSON array produces an empty list, so
     * the two cases differ for callers.
     */
    private List<PurchaseInformation> purchase = null;
    private List<FeedingInformation> feeding = null;
    private List<TreatmentInformation> treatment = null;
    private List<AntiEpidemicInformation> antiEpidemic = null;
    private List<AllergyInformation> allergy = null;
    private List<HealthCareInformation> healthCare = null;
    private List<WeightInformation> weight = null;
    private List<TransferInformation> transfer = null;
    private List<RemarkInformation> remark = null;

    public String getCattleId() {
        return cattleId;
    }

    public void setCattleId(String cattleId) {
        this.cattleId = cattleId;
    }

    public List<PurchaseInformation> getPurchase() {
        return purchase;
    }

    /**
     * Each setter stores the list it is given without copying, so later changes to the caller's
     * list show through the matching getter.
     */
    public void setPurchase(List<PurchaseInformation> purchase) {
        this.purchase = purchase;
    }

    public List<FeedingInformation> getFeeding() {
        return feeding;
    }

    public void setFeeding(List<FeedingInformation> feeding) {
        this.feeding = feeding;
    }

    public List<TreatmentInformation> getTreatment() {
        return treatment;
    }

    public void setTreatment(List<TreatmentInformation> treatment) {
        this.treatment = treatment;
    }

    public List<AntiEpidemicInformation> getAntiEpidemic() {
        return antiEpidemic;
    }

    public void setAntiEpidemic(List<AntiEpidemicInformation> antiEpidemic) {
        this.antiEpidemic = antiEpidemic;
    }

    public List<AllergyInformation> getAllergy() {
        return allergy;
    }

    public void setAllergy(List<AllergyInformation> allergy) {
        this.allergy = allergy;
    }

    public List<HealthCareInformation> getHealthCare() {
        return healthCare;
    }

    public void setHealthCare(List<HealthCareInformation> healthCare) {
        this.healthCare = healthCare;
    }

    public List<WeightInformation> getWeight() {
        return weight;
    }

    public void setWeight(List<WeightInformation> weight) {
        this.weight = weight;
    }

    public List<TransferInformation> getTransfer() {
        return transfer;
    }

    public void setTransfer(List<TransferInformation> transfer) {
        this.transfer = transfer;
    }

    public List<RemarkInformation> getRemark() {
        return remark;
    }

    public void setRemark(List<RemarkInformation> remark) {
        this.remark = remark;
    }
}
