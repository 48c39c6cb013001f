package com.quanovik.model;

/**
 * One class, section and subject a teacher takes.
 */
public class TClassListModel {
    String className;
    String section;
    String subject;

    public TClassListModel(String className, String section, String subject) {
        this.className = className;
        this.section = section;
        this.subject = subject;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getSubject() {
        return subject;
    }
}
