/*
 * Holds one dated message entry and a status flag that starts at "0" and changes only through
 * setStatus.
 */
package com.quanovik.model;

public class DParentFoodHistory {
    String fHDate;
    String fHMessage;
    /**
     * setStatus stores any string without checking it.
     */
    String status = "0";     //0 is not open, 1 is open

    public DParentFoodHistory(String fHDate, String fHMessage) {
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
