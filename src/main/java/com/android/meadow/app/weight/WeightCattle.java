package com.android.meadow.app.weight;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A cattle weighed in this session, stored locally once the server has the weighing. The business
 * code is the row id.
 */
@DatabaseTable(tableName = "WeightCattle")
public class WeightCattle implements Serializable {
    @DatabaseField(id = true)
    private String businessCode;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }
}
