/*
 * Holds one homework entry for review: six strings fixed by the constructor, plus approveStatus,
 * editStatus, checkStatus and fDesc, which setters can change later. Unset editStatus and fDesc
 * read as empty strings and checkStatus as "0".
 */
package com.quanovik.model;

public class FeedbackReviewHomeModel {
    /**
     * Of the four changeable fields only approveStatus is passed in; the rest take these initial
     * values, the same as in the feedback review model.
     */
    String hwClassId,hwClassName,hwDescription,hwDate,hwId,hwSubject,approveStatus,editStatus="",checkStatus="0",fDesc="";

    /**
     * approveStatus leads the parameter list ahead of hwClassId, and every parameter is a String,
     * so the compiler cannot catch arguments given in the wrong order.
     */
    public FeedbackReviewHomeModel(String approveStatus, String hwClassId, String hwClassName, String hwDescription, String hwDate, String hwId, String hwSubject) {
        this.approveStatus = approveStatus;
        this.hwClassId = hwClassId;
        this.hwClassName = hwClassName;
        this.hwDescription = hwDescription;
        this.hwDate = hwDate;
        this.hwId = hwId;
        this.hwSubject = hwSubject;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getHwClassId() {
        return hwClassId;
    }
    public String getHwClassName() {
        return hwClassName;
    }

    public String getHwDescription() {
        return hwDescription;
    }

    public String getHwDate() {
        return hwDate;
    }

    public String getHwId() {
        return hwId;
    }

    public String getHwSubject() {
        return hwSubject;
    }

    public String getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(String editStatus) {
        this.editStatus = editStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getfDesc() {
        return fDesc;
    }

    public void setfDesc(String fDesc) {
        this.fDesc = fDesc;
    }
}
