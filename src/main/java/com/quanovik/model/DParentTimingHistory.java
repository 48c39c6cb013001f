/*
 * Holds one dated history entry with message and period strings, plus a status flag that callers
 * change through setStatus.
 */
package com.quanovik.model;

public class DParentTimingHistory {
    String tHDate;
    String tHMessage;
    String tHPeriod;
    /**
     * Every new entry starts closed. setStatus accepts any string, so only "0" and "1" carry the
     * meanings noted here.
     */
    String status = "0";     //0 is not open, 1 is open

    public DParentTimingHistory(String tHDate, String tHMessage, String tHPeriod) {
        this.tHDate = tHDate;
        this.tHMessage = tHMessage;
        this.tHPeriod = tHPeriod;
    }

    public String gettHDate() {
        return tHDate;
    }

    public String gettHMessage() {
        return tHMessage;
    }

    public String gettHPeriod() {
        return tHPeriod;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
