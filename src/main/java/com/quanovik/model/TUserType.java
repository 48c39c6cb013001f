package com.quanovik.model;

/**
 * One teacher a message can be sent to. The getter names say "student", but they return the
 * teacher's id and name.
 */
public class TUserType {
    String id;
    String name;

    public TUserType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getStudentId() {
        return id;
    }

    public String getStudentName() {
        return name;
    }
}
