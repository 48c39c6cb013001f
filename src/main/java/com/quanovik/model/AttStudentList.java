/*
 * Represents one student row in an attendance list. Id, image and name are fixed at construction,
 * and presence is the only field with a setter, so a caller can change it after the row is built.
 */
package com.quanovik.model;

public class AttStudentList {
    String id;
    String imageUrl;
    String presence;
    String studentId;
    String studentName;

    public AttStudentList(String id, String imageUrl, String presence, String studentId, String studentName) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.presence = presence;
        this.studentId = studentId;
        this.studentName = studentName;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPresence() {
        return presence;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Replaces the stored presence value with whatever string is passed; no check limits which
     * values are accepted.
     */
    public void setPresence(String presence){
        this.presence = presence;
    }
}
