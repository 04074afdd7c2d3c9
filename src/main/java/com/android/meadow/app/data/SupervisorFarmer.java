/*
 * Plain bean that Jackson fills through its setters from one report entry; JSON fields with no
 * matching property are skipped instead of failing, and Serializable lets a row be passed on as a
 * serialized value.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A signed farmer in the supervisor report (api/Report/Cattleman), with his cattle count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorFarmer implements Serializable {
    private String id;
    private String name;
    private String address;
    private String phoneWork;
    /**
     * A primitive, so an entry without this field reads as 0 rather than null.
     */
    private int amount;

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

    public String getPhoneWork() {
        return phoneWork;
    }

    public void setPhoneWork(String phoneWork) {
        this.phoneWork = phoneWork;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
