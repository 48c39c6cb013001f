/*
 * Tracks one student's drop-off and pick-up. Id, image, name and a list of in/out records are
 * fixed at construction. Drop-off person, pick-up person, both times and two status flags start at
 * defaults and change through setters. The constructor keeps the caller's list reference, so later
 * edits to that list show through getStuInOutInfoList, which returns the same list.
 */
package com.quanovik.model;

import java.util.ArrayList;

public class DStTimeInfoModel {

    String studentId;
    String studentImage;
    String studentName;
    /**
     * The four text fields start as empty strings rather than null, so display code can read them
     * before any setter runs.
     */
    String dropBy = "";
    String pickupBy = "";
    String timeIn = "";
    String timeOut = "";
    /**
     * Both status flags start at "0". The setters accept any string, and nothing ties a flag to
     * its matching time field, so a caller must update both.
     */
    String timeInStatus = "0";
    String timeOutStatus = "0";
    ArrayList<DstInOutInfoModel> stuInOutInfoList;

    public DStTimeInfoModel(String studentId, String studentImage, String studentName, ArrayList<DstInOutInfoModel> stuInOutInfoList) {
        this.studentId = studentId;
        this.studentImage = studentImage;
        this.studentName = studentName;
        this.stuInOutInfoList = stuInOutInfoList;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public String getStudentName() {
        return studentName;
    }

    public ArrayList<DstInOutInfoModel> getStuInOutInfoList() {
        return stuInOutInfoList;
    }

    public String getDropBy() {
        return dropBy;
    }

    public void setDropBy(String dropBy) {
        this.dropBy = dropBy;
    }

    public String getPickupBy() {
        return pickupBy;
    }

    public void setPickupBy(String pickupBy) {
        this.pickupBy = pickupBy;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getTimeInStatus() {
        return timeInStatus;
    }

    public void setTimeInStatus(String timeInStatus) {
        this.timeInStatus = timeInStatus;
    }

    public String getTimeOutStatus() {
        return timeOutStatus;
    }

    public void setTimeOutStatus(String timeOutStatus) {
        this.timeOutStatus = timeOutStatus;
    }
}
