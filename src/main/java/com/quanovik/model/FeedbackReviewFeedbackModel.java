/*
 * Holds one feedback entry for review: eight descriptive strings fixed at construction plus
 * approveStatus, editStatus, checkStatus and fDesc, which setters can change on the same object.
 * editStatus and fDesc start as empty strings and checkStatus as "0", so unset values read as
 * those defaults, not null.
 */
package com.quanovik.model;

public class FeedbackReviewFeedbackModel {
    /**
     * Only approveStatus among the changeable fields comes from the constructor; the other three
     * rely on these initializers.
     */
    String fbDate,fbEmpName,fbDescription,fbType,fbId,fbModule,fbStuId,fbStuName,approveStatus,editStatus="",checkStatus="0",fDesc="";

    /**
     * All nine parameters are Strings with approveStatus first, so swapping two arguments, such as
     * fbType and fbId, compiles and stores each in the other's field.
     */
    public FeedbackReviewFeedbackModel(String approveStatus, String fbDate, String fbEmpName, String fbDescription, String fbType, String fbId, String fbModule, String fbStuId, String fbStuName) {
        this.approveStatus = approveStatus;
        this.fbDate = fbDate;
        this.fbEmpName = fbEmpName;
        this.fbDescription = fbDescription;
        this.fbType = fbType;
        this.fbId = fbId;
        this.fbModule = fbModule;
        this.fbStuId = fbStuId;
        this.fbStuName = fbStuName;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getFbDate() {
        return fbDate;
    }

    public String getFbEmpName() {
        return fbEmpName;
    }

    public String getFbDescription() {
        return fbDescription;
    }

    public String getFbType() {
        return fbType;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFbModule() {
        return fbModule;
    }

    public String getFbStuId() {
        return fbStuId;
    }

    public String getFbStuName() {
        return fbStuName;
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
