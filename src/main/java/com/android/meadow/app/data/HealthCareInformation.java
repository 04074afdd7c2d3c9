package com.android.meadow.app.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A health-care record of a cattle (CattleInformation.healthCare).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HealthCareInformation implements Serializable, Comparable<HealthCareInformation> {
    private String healthcaremethod;
    private String createdTime;
    private String createdBy;

    public String getHealthcaremethod() {
        return healthcaremethod;
    }

    public void setHealthcaremethod(String healthcaremethod) {
        this.healthcaremethod = healthcaremethod;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Newer days first. Only the yyyy-MM-dd part is compared; records of the same day, or whose
     * date does not parse, compare as equal.
     */
    @Override
    public int compareTo(HealthCareInformation another) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int ret = 0;
        try {
            Date dateFirst = sdf.parse(createdTime);
            Date dateSecond = sdf.parse(another.getCreatedTime());
            if (dateFirst.before(dateSecond)) {
                ret = 1;
            } else if (dateFirst.after(dateSecond)) {
                ret = -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
