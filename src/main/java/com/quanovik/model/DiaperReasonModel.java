package com.quanovik.model;

/**
 * One diaper change reason: its id and name.
 */
public class DiaperReasonModel {
    String reasonId;
    String reasonName;

    public DiaperReasonModel(String reasonId, String reasonName) {
        this.reasonId = reasonId;
        this.reasonName = reasonName;
    }

    public String getReasonName() {
        return reasonName;
    }
}
