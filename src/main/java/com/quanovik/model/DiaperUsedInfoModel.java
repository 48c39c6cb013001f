/*
 * Records one use entry with an id, a reason name and a time string. Unlike most models here,
 * every field has a setter, so an entry can be edited in place after construction.
 */
package com.quanovik.model;

public class DiaperUsedInfoModel {

    String usedId;
    String reasonName;
    String time;

    public DiaperUsedInfoModel(String usedId, String reasonName, String time) {
        this.usedId = usedId;
        this.reasonName = reasonName;
        this.time = time;
    }

    public String getUsedId() {
        return usedId;
    }

    public void setUsedId(String usedId) {
        this.usedId = usedId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
