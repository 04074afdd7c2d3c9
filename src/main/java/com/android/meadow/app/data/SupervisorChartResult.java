/*
 * Holds one data point of a monthly chart as three ints: year and month together name the point,
 * and amount is its count. All three are mapped from JSON, with unknown keys ignored.
 */
package com.android.meadow.app.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One month of a supervisor chart (api/Report/MonthlyOf...): the count for that year and month.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupervisorChartResult implements Serializable {
    private int year;
    private int month;
    private int amount;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
