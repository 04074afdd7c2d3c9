package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A user who can own cattle, as the user search (api/User?keyword) lists them. Returned as
 * "CATTLE_OWNER".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Owner implements Serializable {
    private String id;
    private String name;
    private String phoneWork;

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
}
