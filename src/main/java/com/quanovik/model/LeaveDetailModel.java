/*
 * Holds one leave request: ids, dates, image URL, description, lName, reason fields and status,
 * all as strings fixed by the constructor. Dates are stored as given, with no parsing or range
 * check, and each field has a getter but no setter.
 */
package com.quanovik.model;

public class LeaveDetailModel {
    /**
     * leaveReason, leaveReasonId and reason are three separate fields, so callers must pick the
     * getter they mean.
     */
    String fromDate,leaveId,lImageUrl,leaveDesc,lName,leaveReason,leaveReasonId,leaveStatus,lStudentId,toDate,reason;

    /**
     * Eleven String parameters in a fixed order; because fromDate is first and toDate is next to
     * last, swapping them or any neighbours still compiles.
     */
    public LeaveDetailModel( String fromDate, String leaveId, String lImageUrl, String leaveDesc, String lName, String leaveReason, String leaveReasonId, String leaveStatus, String lStudentId, String toDate, String reason) {
        this.fromDate = fromDate;
        this.leaveId = leaveId;
        this.lImageUrl = lImageUrl;
        this.leaveDesc = leaveDesc;
        this.lName = lName;
        this.leaveReason = leaveReason;
        this.leaveReasonId = leaveReasonId;
        this.leaveStatus = leaveStatus;
        this.lStudentId = lStudentId;
        this.toDate = toDate;
        this.reason = reason;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public String getLeaveDesc() {
        return leaveDesc;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public String getLeaveReasonId() {
        return leaveReasonId;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public String getlStudentId() {
        return lStudentId;
    }

    public String getToDate() {
        return toDate;
    }

    public String getReason() {
        return reason;
    }

    public String getlImageUrl() {
        return lImageUrl;
    }

    public String getlName() {
        return lName;
    }
}
