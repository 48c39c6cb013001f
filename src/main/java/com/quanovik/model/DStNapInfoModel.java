package com.quanovik.model;

/**
 * One student row on the nap screen. The status flag is toggled by the card tap.
 */
public class DStNapInfoModel {
    String studentId;
    String studentImage;
    String studentName;
    String status = "0";  //  1 means napping else not

    /**
     * Only the id, image and name are passed in. The status keeps its "0" default until
     * setStatus changes it.
     */
    public DStNapInfoModel(String studentId, String studentImage, String studentName) {
        this.studentId = studentId;
        this.studentImage = studentImage;
        this.studentName = studentName;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStudentId() {
        return studentId;
    }
}
