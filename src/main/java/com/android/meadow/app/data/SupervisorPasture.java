/*
 * Jackson bean for one report entry, filled by setters; unknown JSON fields are ignored and the
 * object can be passed on serialized.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A pasture in the supervisor report (api/Report/Pasture), with its cattle count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorPasture implements Serializable {
    private String id;
    private String name;
    /**
     * Primitive int: a missing count reads as 0.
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
