/*
 * Holds a class teacher's contact details: image, name, phone and mail strings set in the
 * constructor and only read afterwards.
 */
package com.quanovik.model;

public class ClassTeacherInfo {
    String ctImage;
    String ctName;
    String ctPhone;
    String ctMail;

    /**
     * Phone comes before mail. Both are Strings, so swapping them still compiles.
     */
    public ClassTeacherInfo(String ctImage, String ctName, String ctPhone,String ctMail) {
        this.ctImage = ctImage;
        this.ctName = ctName;
        this.ctPhone = ctPhone;
        this.ctMail = ctMail;
    }

    public String getCtImage() {
        return ctImage;
    }

    public String getCtName() {
        return ctName;
    }

    public String getCtPhone() {
        return ctPhone;
    }

    public String getCtMail() {
        return ctMail;
    }
}
