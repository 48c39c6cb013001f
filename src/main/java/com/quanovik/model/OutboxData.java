/*
 * Holds one row of twelve string values passed to the constructor and exposed through a getter
 * each. It implements Serializable, and all fields are Strings, so default serialization keeps
 * every value. No setters exist, so from outside the package an instance is read-only after
 * construction.
 */
package com.quanovik.model;

import java.io.Serializable;

public class OutboxData implements Serializable {
    String fClass;
    String fDate;
    String deleteId;
    String deletedBy;
    String fTeacherName;
    String feedback;
    String fAlias;
    String fName;
    String fId;
    String others;
    String fSection;
    String fSubjectName;

    /**
     * Takes twelve Strings by position; the order here differs from the getter order, and a
     * swapped pair compiles without error, so match callers carefully.
     */
    public OutboxData(String fClass, String fDate, String deleteId, String deletedBy, String fTeacherName, String feedback, String fAlias, String fName, String fId, String others, String fSection, String fSubjectName) {
        this.fClass = fClass;
        this.fDate = fDate;
        this.deleteId = deleteId;
        this.deletedBy = deletedBy;
        this.fTeacherName = fTeacherName;
        this.feedback = feedback;
        this.fAlias = fAlias;
        this.fName = fName;
        this.fId = fId;
        this.others = others;
        this.fSection = fSection;
        this.fSubjectName = fSubjectName;
    }

    public String getfDate() {
        return fDate;
    }

    public String getfTeacherName() {
        return fTeacherName;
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
