/*
 * Holds one employee row of the supervisor report: the id, name and work phone as strings, and
 * amount as an int count. Unknown JSON keys are ignored, and Serializable lets a row be serialized
 * whole.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An employee of a pasture in the supervisor report (api/Report/Employee), with his cattle count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorEmployee implements Serializable {
    private String id;
    private String name;
    private String phoneWork;
    /**
     * Being a primitive int, it stays 0 when the JSON reply omits the key.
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
