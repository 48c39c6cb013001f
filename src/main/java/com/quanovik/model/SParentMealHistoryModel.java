/*
 * Stores a date and message string pair plus a status flag that starts at "0" and can be changed
 * later.
 */
package com.quanovik.model;

public class SParentMealHistoryModel {
    String fHDate;
    String fHMessage;
    /**
     * Starts at "0" rather than null because the constructor never sets it; only setStatus changes
     * it afterwards.
     */
    String status = "0";

    public SParentMealHistoryModel(String fHDate, String fHMessage) {
        this.fHDate = fHDate;
        this.fHMessage = fHMessage;
    }

    public String getfHDate() {
        return fHDate;
    }

    public String getfHMessage() {
        return fHMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
