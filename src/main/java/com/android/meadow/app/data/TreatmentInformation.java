package com.android.meadow.app.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A treatment record of a cattle (CattleInformation.treatment): the disease and the drugs used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TreatmentInformation implements Serializable, Comparable<TreatmentInformation> {
    private String disease;
    private String drug;
    private String createdTime;
    private String createdBy;

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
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
    public int compareTo(TreatmentInformation another) {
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
