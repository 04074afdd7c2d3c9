/*
 * Describes one feeding record (batch, fodder, amount, creator and creation day) read from JSON.
 * compareTo puts newer days first and, within one day, smaller batch numbers first, so sorting a
 * list puts the most recent feedings at the top.
 */
package com.android.meadow.app.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedingInformation implements Serializable, Comparable<FeedingInformation> {
    private String batch;
    private String fodder;
    private int amount;
    private String createdTime;
    private String createdBy;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getFodder() {
        return fodder;
    }

    public void setFodder(String fodder) {
        this.fodder = fodder;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    // 按时间从新到旧排序，同一天按批次从小到大
    @Override
    public int compareTo(FeedingInformation another) {
        // Only the yyyy-MM-dd start of each string is read, so any time part after the date is
        // ignored, and two records from the same day fall through to the batch comparison.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int result = 0;
        try {
            Date d1 = sdf.parse(createdTime);
            Date d2 = sdf.parse(another.getCreatedTime());
            // An earlier d1 gives 1, which places this record after the newer one; for example, a
            // record from the day before another sorts below it.
            if (d1.before(d2)) {
                result = 1;
            } else {
                if (d1.after(d2)) {
                    result = -1;
                } else {
                    // Batches are compared as numbers, not as text: batch 9 against batch 10 gives
                    // -1, so 9 comes first, whereas a string comparison would put 10 first.
                    long l1 = Long.parseLong(batch);
                    long l2 = Long.parseLong(another.getBatch());
                    if (l1 <= l2) {
                        if (l1 < l2) {
                            result = -1;
                        }
                    } else {
                        result = 1;
                    }
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return result;
    }
}
