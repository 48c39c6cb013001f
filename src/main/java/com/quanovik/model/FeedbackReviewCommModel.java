/*
 * Holds one comment entry for review: seven descriptive strings fixed by the constructor plus
 * approveStatus, editStatus, checkStatus and fDesc, which setters can change later. The same
 * object can carry its review state as it is edited. The three status fields with no constructor
 * parameter start as empty strings, so their getters return "" rather than null until set.
 */
package com.quanovik.model;

public class FeedbackReviewCommModel {
    /**
     * checkStatus starts as an empty string here, while the feedback and homework review models
     * start it at "0", so the same field's first value depends on the type.
     */
    String comId,comDescription,comDate,comStuId,comStuName,comSubject,comTeacherName,approveStatus,editStatus="",checkStatus="",fDesc="";

    /**
     * Every parameter is a String and approveStatus comes first, out of field order, so shifting
     * one argument still compiles but stores values in the wrong fields.
     */
    public FeedbackReviewCommModel(String approveStatus, String comId, String comDescription, String comDate, String comStuId, String comStuName, String comSubject, String comTeacherName) {
        this.approveStatus = approveStatus;
        this.comId = comId;
        this.comDescription = comDescription;
        this.comDate = comDate;
        this.comStuId = comStuId;
        this.comStuName = comStuName;
        this.comSubject = comSubject;
        this.comTeacherName = comTeacherName;
    }

    public String getComTeacherName() {
        return comTeacherName;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getComId() {
        return comId;
    }

    public String getComDescription() {
        return comDescription;
    }

    public String getComDate() {
        return comDate;
    }

    public String getComStuId() {
        return comStuId;
    }

    public String getComStuName() {
        return comStuName;
    }

    public String getComSubject() {
        return comSubject;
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
