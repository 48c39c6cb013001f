package com.quanovik.model;

/**
 * One leave reason: its id and text.
 */
public class LeaveReason {
    String reasonId;
    String reason;

    public LeaveReason(String reasonId, String reason) {
        this.reasonId = reasonId;
        this.reason = reason;
    }

    public String getReasonId() {
        return reasonId;
    }

    public String getReason() {
        return reason;
    }
}
