/*
 * Holds a header plus a contact's name, mail and phone, all strings set in the constructor. It
 * matches DynamicTeacherInfoModel field for field but is a separate type.
 */
package com.quanovik.model;

public class DynamicStudentInfoModel {
    String header;
    String name;
    String mail;
    String phone;

    public DynamicStudentInfoModel(String header, String name, String mail, String phone) {
        this.header = header;
        this.name = name;
        this.mail = mail;
        this.phone = phone;
    }

    public String getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public String getMail() {
        return mail;
    }

    public String getPhone() {
        return phone;
    }
}
