package com.android.meadow.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A drug category with the drugs picked from it, handed between the treatment screens as
 * "DRUG_CATEGORY". causeIndexLastTime keeps the disease chosen before leaving the case screen; -1
 * means none.
 */
public class DrugCategory implements Serializable {
    private String id;
    private String name;
    private List<DrugItem> drugItem;
    private int causeIndexLastTime = -1;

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

    public List<DrugItem> getDrugItem() {
        return drugItem;
    }

    public void setDrugItem(List<DrugItem> drugItem) {
        this.drugItem = drugItem;
    }

    public int getCauseIndexLastTime() {
        return causeIndexLastTime;
    }

    public void setCauseIndexLastTime(int causeIndexLastTime) {
        this.causeIndexLastTime = causeIndexLastTime;
    }
}
