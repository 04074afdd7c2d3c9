package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A fodder offered for a month-age group (feeding/fodderList.json, api/Fodder). amount is the
 * quantity the user picks; the chosen feeds are stored under "FEED_LIST" and sent back whole.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Feed implements Serializable {
    private String id;
    private String name;
    private String desc;
    /** Photo id, shown from the server's photo path. */
    private String photo;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
