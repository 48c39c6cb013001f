/*
 * Represents one recipient entry. Image URL, id and name are fixed at construction, and a status
 * string changes through setStatus.
 */
package com.quanovik.model;

public class CommMsgSaveModel {

    String imgUrl;
    String sId;
    String sName;
    /**
     * Status starts as an empty string rather than null, so callers can compare it before any
     * setStatus call.
     */
    String status = "";

    public CommMsgSaveModel(String imgUrl, String sId, String sName) {
        this.imgUrl = imgUrl;
        this.sId = sId;
        this.sName = sName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getsId() {
        return sId;
    }

    public String getsName() {
        return sName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
