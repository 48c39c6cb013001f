/*
 * Holds a student's id, image and name, fixed at construction, plus a status string changed
 * through setStatus.
 */
package com.quanovik.model;

public class DStudentInfoModel {

    /**
     * Status starts as an empty string, so it is null only if a caller passes null to setStatus.
     */
    String status = "";
    String sId;
    String sImage;
    String sName;

    public DStudentInfoModel(String sId, String sImage, String sName) {
        this.sId = sId;
        this.sImage = sImage;
        this.sName = sName;
    }

    public String getsId() {
        return sId;
    }

    public String getsImage() {
        return sImage;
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
