/*
 * Holds the lookup tables read from JSON, one Dictionary array per category such as breeds,
 * genders, statuses, diseases and drug categories. Each array starts with length 0, so a category
 * missing from the JSON reads as empty instead of null, although an explicit JSON null still
 * replaces it with null. Getters and setters hand out and store the arrays themselves without
 * copying, so writing into a returned array changes the shared table.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DictionaryList implements Serializable {
    /**
     * The fields have package access, so code in this package can read them directly as well as
     * through the getters.
     */
    Dictionary[] breeds = new Dictionary[0];
    Dictionary[] genders = new Dictionary[0];
    Dictionary[] statuses = new Dictionary[0];
    Dictionary[] moonsages = new Dictionary[0];
    Dictionary[] demiseReason = new Dictionary[0];
    Dictionary[] saleReasons = new Dictionary[0];
    Dictionary[] diseases = new Dictionary[0];
    Dictionary[] antiEpidemicDisease = new Dictionary[0];
    Dictionary[] vaccineCategories = new Dictionary[0];
    Dictionary[] drugCategories = new Dictionary[0];
    Dictionary[] healthCareMethods = new Dictionary[0];

    public Dictionary[] getBreeds() {
        return breeds;
    }

    public void setBreeds(Dictionary[] breeds) {
        this.breeds = breeds;
    }

    public Dictionary[] getGenders() {
        return genders;
    }

    public void setGenders(Dictionary[] genders) {
        this.genders = genders;
    }

    public Dictionary[] getStatuses() {
        return statuses;
    }

    public void setStatuses(Dictionary[] statuses) {
        this.statuses = statuses;
    }

    public Dictionary[] getMoonsages() {
        return moonsages;
    }

    public void setMoonsages(Dictionary[] moonsages) {
        this.moonsages = moonsages;
    }

    /**
     * The getter and setter are named after demiseReason, so the JSON key must use that exact
     * singular form.
     */
    public Dictionary[] getDemiseReason() {
        return demiseReason;
    }

    public void setDemiseReason(Dictionary[] demiseReason) {
        this.demiseReason = demiseReason;
    }

    public Dictionary[] getAntiEpidemicDisease() {
        return antiEpidemicDisease;
    }

    public void setAntiEpidemicDisease(Dictionary[] antiEpidemicDisease) {
        this.antiEpidemicDisease = antiEpidemicDisease;
    }

    public Dictionary[] getVaccineCategories() {
        return vaccineCategories;
    }

    public void setVaccineCategories(Dictionary[] vaccineCategories) {
        this.vaccineCategories = vaccineCategories;
    }

    public Dictionary[] getHealthCareMethods() {
        return healthCareMethods;
    }

    public void setHealthCareMethods(Dictionary[] healthCareMethods) {
        this.healthCareMethods = healthCareMethods;
    }

    public Dictionary[] getSaleReasons() {
        return saleReasons;
    }

    public void setSaleReasons(Dictionary[] saleReasons) {
        this.saleReasons = saleReasons;
    }

    public Dictionary[] getDrugCategories() {
        return drugCategories;
    }

    public void setDrugCategories(Dictionary[] drugCategories) {
        this.drugCategories = drugCategories;
    }

    public Dictionary[] getDiseases() {
        return diseases;
    }

    public void setDiseases(Dictionary[] diseases) {
        this.diseases = diseases;
    }
}
