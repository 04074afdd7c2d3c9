package com.android.meadow.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A drug of a category (disease/drugList.json) and, once picked, the spec and dose chosen for a
 * treatment. dose 0 means none entered yet.
 */
@DatabaseTable(tableName = "DrugItem")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugItem implements Serializable {
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    /** Unit the dose is given in, shown after the name. */
    @DatabaseField
    private String useUnitName;

    @DatabaseField
    private String spec;

    @DatabaseField
    private String specName;

    @DatabaseField
    private int dose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseUnitName() {
        return useUnitName;
    }

    public void setUseUnitName(String useUnitName) {
        this.useUnitName = useUnitName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public int getDose() {
        return dose;
    }

    public void setDose(int dose) {
        this.dose = dose;
    }
}
