package com.android.meadow.app.bean;

/**
 * A drug given in a treatment or anti-epidemic record: name, spec name and dose.
 */
public class DrugBean {
    private String name;
    private String specName;
    private String dose;

    public String getName() {
        return name;
    }

    public String getSpecName() {
        return specName;
    }

    public String getDose() {
        return dose;
    }
}
