/*
 * Holds a student's image value, id and name for a list row, plus an expanded flag that the caller
 * toggles.
 */
package com.quanovik.model;

public class TStudentList {
    String t_imageUrl;
    String t_studentId;
    String t_studentName;
    /**
     * Starts false and is not a constructor argument, so every new row starts collapsed until
     * setExpanded(true) is called.
     */
    boolean expanded = false;

    public TStudentList(String t_imageUrl, String t_studentId, String t_studentName) {
        this.t_imageUrl = t_imageUrl;
        this.t_studentId = t_studentId;
        this.t_studentName = t_studentName;
    }

    public String getT_imageUrl() {
        return t_imageUrl;
    }

    public String getT_studentId() {
        return t_studentId;
    }

    public String getT_studentName() {
        return t_studentName;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
