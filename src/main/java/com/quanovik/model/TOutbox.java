/*
 * Holds one reply row of fourteen string values, most named with an rF prefix, set once by the
 * constructor and read through getters. It is Serializable, with only String fields, so default
 * serialization keeps every value. There are no setters, so from outside the package the object is
 * read-only.
 */
package com.quanovik.model;

import java.io.Serializable;

public class TOutbox implements Serializable {
    String rFClass;
    String rFDate;
    String deleteId;
    String deletedBy;
    String rFStudentName;
    String rFeedback;
    String rFAlias;
    String rFeedbackName;
    /**
     * Stored next to rFeedback, so a record carries both the original text and the reply text.
     */
    String rFReplyMsg;
    String rFId;
    String rFOthers;
    String rFSection;
    String rFStudentId;
    String rFSubjectName;

    /**
     * Fourteen String parameters by position; deleteId and deletedBy sit third and fourth without
     * the rF prefix, and swapping any two compiles silently.
     */
    public TOutbox(String rFClass, String rFDate, String deleteId, String deletedBy, String rFStudentName, String rFeedback, String rFAlias, String rFeedbackName, String rFReplyMsg, String rFId, String rFOthers, String rFSection, String rFStudentId, String rFSubjectName) {
        this.rFClass = rFClass;
        this.rFDate = rFDate;
        this.deleteId = deleteId;
        this.deletedBy = deletedBy;
        this.rFStudentName = rFStudentName;
        this.rFeedback = rFeedback;
        this.rFAlias = rFAlias;
        this.rFeedbackName = rFeedbackName;
        this.rFReplyMsg = rFReplyMsg;
        this.rFId = rFId;
        this.rFOthers = rFOthers;
        this.rFSection = rFSection;
        this.rFStudentId = rFStudentId;
        this.rFSubjectName = rFSubjectName;
    }

    public String getrFDate() {
        return rFDate;
    }

    public String getrFStudentName() {
        return rFStudentName;
    }

    public String getrFeedback() {
        return rFeedback;
    }

    public String getrFAlias() {
        return rFAlias;
    }

    public String getrFeedbackName() {
        return rFeedbackName;
    }

    public String getrFReplyMsg() {
        return rFReplyMsg;
    }

    public String getrFId() {
        return rFId;
    }

    public String getrFOthers() {
        return rFOthers;
    }

    public String getrFStudentId() {
        return rFStudentId;
    }

    public String getrFSubjectName() {
        return rFSubjectName;
    }

    public String getrFClass() {
        return rFClass;
    }

    public String getrFSection() {
        return rFSection;
    }

    public String getDeleteId() {
        return deleteId;
    }

    public String getDeletedBy() {
        return deletedBy;
    }
}
