package com.android.meadow.app.data;

/**
 * A drug as a treatment record sends it: id, dose and spec.
 */
public class Drug {
    private String id;
    private int dose;
    private String spec;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDose() {
        return dose;
    }

    public void setDose(int dose) {
        this.dose = dose;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
