package com.android.meadow.app.antiepidemic;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A vaccine category with its vaccines (disease/vaccineList.json, api/Vaccine), or the vaccine
 * picked from it. It travels as "VACCINE_ITEM_LIST"; causeIndexLastTime -1 means no earlier choice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Vaccine implements Serializable {
    private String id;
    private String name;
    private List<VaccineItem> vaccineItem;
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

    public List<VaccineItem> getVaccineItem() {
        return vaccineItem;
    }

    public void setVaccineItem(List<VaccineItem> vaccineItem) {
        this.vaccineItem = vaccineItem;
    }

    public int getCauseIndexLastTime() {
        return causeIndexLastTime;
    }

    public void setCauseIndexLastTime(int causeIndexLastTime) {
        this.causeIndexLastTime = causeIndexLastTime;
    }
}
