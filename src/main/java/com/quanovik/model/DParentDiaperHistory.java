/*
 * Holds one dated history entry with message and colour strings, plus a status flag that callers
 * change through setStatus.
 */
package com.quanovik.model;

public class DParentDiaperHistory {
    String dHDate;
    String dHMessage;
    String dHColor;
    /**
     * Every new entry starts closed. setStatus accepts any string, so only "0" and "1" carry the
     * meanings noted here.
     */
    String status = "0";     //0 is not open, 1 is open


    public DParentDiaperHistory(String dHDate, String dHMessage, String dHColor) {
        this.dHDate = dHDate;
        this.dHMessage = dHMessage;
        this.dHColor = dHColor;
    }

    public String getdHDate() {
        return dHDate;
    }

    public String getdHMessage() {
        return dHMessage;
    }

    public String getdHColor() {
        return dHColor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
