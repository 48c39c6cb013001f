/*
 * Holds one incoming row of fourteen string values, from class and date to subject name, passed to
 * the constructor and read through getters. It implements Serializable, and every field is a
 * String, so default serialization keeps all values. There are no setters, so outside the package
 * an instance cannot change after construction.
 */
package com.quanovik.model;

import java.io.Serializable;

public class TInbox implements Serializable {
    String fClass;
    String fDate;
    String deleteId;
    String deletedBy;
    String fStudentName;
    String feedback;
    String fAlias;
    String fName;
    String fId;
    String others;
    /**
     * A String, not a boolean; whatever values mark a reply are decided by the code that builds
     * and reads it.
     */
    String replied;
    String fSection;
    /**
     * Kept apart from fId and fName, so code must pick the right id getter.
     */
    String studentId;
    String fSubjectName;

    /**
     * Fourteen Strings by position; their order is not the getter order, and a swapped pair
     * compiles, so check every call site against this list.
     */
    public TInbox(String fClass, String fDate, String deleteId, String deletedBy, String fStudentName, String feedback, String fAlias, String fName, String fId, String others, String replied, String fSection, String studentId, String fSubjectName) {
        this.fClass = fClass;
        this.fDate = fDate;
        this.deleteId = deleteId;
        this.deletedBy = deletedBy;
        this.fStudentName = fStudentName;
        this.feedback = feedback;
        this.fAlias = fAlias;
        this.fName = fName;
        this.fId = fId;
        this.others = others;
        this.replied = replied;
        this.fSection = fSection;
        this.studentId = studentId;
        this.fSubjectName = fSubjectName;
    }

    public String getfDate() {
        return fDate;
    }

    public String getfStudentName() {
        return fStudentName;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getfAlias() {
        return fAlias;
    }

    public String getfName() {
        return fName;
    }

    public String getfId() {
        return fId;
    }

    public String getOthers() {
        return others;
    }

    public String getReplied() {
        return replied;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getfSubjectName() {
        return fSubjectName;
    }

    public String getfClass() {
        return fClass;
    }

    public String getfSection() {
        return fSection;
    }

    public String getDeleteId() {
        return deleteId;
    }

    public String getDeletedBy() {
        return deletedBy;
    }
}
