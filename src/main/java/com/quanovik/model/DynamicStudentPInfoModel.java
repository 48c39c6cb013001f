package com.quanovik.model;

/**
 * One personal info row on the student profile: a header with its name, email, phone and image,
 * plus the teacher info status flag.
 */
public class DynamicStudentPInfoModel {
    String header;
    String name;
    String email;
    String phone;
    String image;
    String teacherInfoStatus;

    public DynamicStudentPInfoModel(String header, String name, String email, String phone, String image, String teacherInfoStatus) {
        this.header = header;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.image = image;
        this.teacherInfoStatus = teacherInfoStatus;
    }

    public String getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public String getMail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public String getInfoStatus() {
        return teacherInfoStatus;
    }
}
