package com.quanovik.model;

import java.io.Serializable;

/**
 * One class and section pair a teacher can pick. Serializable because the whole object is passed
 * to the student list screen as an Intent extra.
 */
public class AttClassList implements Serializable {
    String classId;
    String className;
    String sectionId;
    String sectionName;

    public AttClassList(String classId, String className, String sectionId, String sectionName) {
        this.classId = classId;
        this.className = className;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }
}
