/*
 * Holds one in/out record as a relation, a time and a time zone, all strings fixed at construction
 * and read through getters.
 */
package com.quanovik.model;

public class DstInOutInfoModel {
    String relation;
    String time;
    String timeZone;

    public DstInOutInfoModel(String relation, String time, String timeZone) {
        this.relation = relation;
        this.time = time;
        this.timeZone = timeZone;
    }

    public String getRelation() {
        return relation;
    }

    public String getTime() {
        return time;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
