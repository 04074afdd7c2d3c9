package com.android.meadow.app.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The creation date and author that each record of a cattle's file carries (allergy, anti-epidemic,
 * health care, remark, treatment), and their order.
 */
public abstract class DatedInformation implements Serializable, Comparable<DatedInformation> {
    private String createdTime;
    private String createdBy;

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
    public int compareTo(DatedInformation another) {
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
