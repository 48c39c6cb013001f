package com.quanovik.model;

/**
 * One class a teacher can address: its id and name.
 */
public class ClassDetails {
    String id;
    String className;

    public ClassDetails(String id, String className) {
        this.id = id;
        this.className = className;
    }

    public String getClassId() {
        return id;
    }

    public String getClassName() {
        return className;
    }
}
