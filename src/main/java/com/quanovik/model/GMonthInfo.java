/*
 * Wraps a single months string, set once and read through getMonths.
 */
package com.quanovik.model;

public class GMonthInfo {
    String months;

    public GMonthInfo(String months) {
        this.months = months;
    }

    public String getMonths() {
        return months;
    }
}
