/*
 * Pairs a message string with a period string, both fixed in the constructor and read through
 * getters.
 */
package com.quanovik.model;

public class DParentTiming {
    String tMessage;
    String tPeriod;

    public DParentTiming(String tMessage, String tPeriod) {
        this.tMessage = tMessage;
        this.tPeriod = tPeriod;
    }

    public String gettMessage() {
        return tMessage;
    }

    public String gettPeriod() {
        return tPeriod;
    }
}
