/*
 * One line of a dispatch, read from JSON with unknown properties skipped: an id, a count in
 * amount, a moonsage held as an int, the source and destination venues, and a semis flag.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchRecord implements Serializable {
    private String id;
    private int amount;
    /**
     * moonsage is an int here while Cattle stores moonsage as a String, so moving a value between
     * them needs a conversion.
     */
    private int moonsage;
    private String sourceVenue;
    private String destinationVenue;

    private boolean semis;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMoonsage() {
        return moonsage;
    }

    public void setMoonsage(int moonsage) {
        this.moonsage = moonsage;
    }

    public String getSourceVenue() {
        return sourceVenue;
    }

    public void setSourceVenue(String sourceVenue) {
        this.sourceVenue = sourceVenue;
    }

    public String getDestinationVenue() {
        return destinationVenue;
    }

    public void setDestinationVenue(String destinationVenue) {
        this.destinationVenue = destinationVenue;
    }

    /**
     * This boolean getter uses the get prefix; Jackson accepts that form and still names the
     * property semis.
     */
    public boolean getSemis() {
        return semis;
    }

    public void setSemis(boolean semis) {
        this.semis = semis;
    }
}
