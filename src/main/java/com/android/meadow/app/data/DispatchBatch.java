/*
 * Groups dispatch records under one supercargo string read from JSON, skipping unknown properties;
 * items stays null when the JSON lacks it, and the setter keeps the given list without copying.
 */
package com.android.meadow.app.data;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchBatch implements Serializable {
    private String supercargo;
    private List<DispatchRecord> items = null;

    public String getSupercargo() {
        return supercargo;
    }

    public void setSupercargo(String supercargo) {
        this.supercargo = supercargo;
    }

    public List<DispatchRecord> getItems() {
        return items;
    }

    public void setItems(List<DispatchRecord> items) {
        this.items = items;
    }
}
