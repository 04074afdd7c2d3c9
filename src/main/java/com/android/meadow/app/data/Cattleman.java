package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A farmer (api/Cattleman) with the number of cattle he owns now. Passed on as "FARMER".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cattleman implements Serializable {
    private String id;
    private String name;
    private String address;
    private int currentOwned;

    /** Selection flag of the farmer list. */
    public boolean isSelect;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCurrentOwned() {
        return currentOwned;
    }

    public void setCurrentOwned(int currentOwned) {
        this.currentOwned = currentOwned;
    }
}
