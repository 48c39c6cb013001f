/*
 * Holds one dated history entry with message and colour strings, plus a status flag that callers
 * change through setStatus.
 */
package com.quanovik.model;

public class DParentNapHistory {
    String nHDate;
    String nHMessage;
    String nHColor;
    /**
     * Every new entry starts closed. setStatus accepts any string, so only "0" and "1" carry the
     * meanings noted here.
     */
    String status = "0";     //0 is not open, 1 is open

    public DParentNapHistory(String nHDate, String nHMessage, String nHColor) {
        this.nHDate = nHDate;
        this.nHMessage = nHMessage;
        this.nHColor = nHColor;
    }

    public String getnHDate() {
        return nHDate;
    }

    public String getnHMessage() {
        return nHMessage;
    }

    public String getnHColor() {
        return nHColor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
