/*
 * Holds one student row for meal tracking: id, image, name and class and section details, fixed by
 * the constructor. Only status can change, through setStatus, and it starts as an empty string,
 * not null. The same object can therefore be marked after it is built.
 */
package com.quanovik.model;

public class MealStudentInfoModel {
    /**
     * status is the one field with an initial value and the one field with a setter.
     */
    String sId,sImage,sName,status="";
    String classId;
    String className;
    String classSection;
    String sectionId;
    String sectionName;

    /**
     * Eight String parameters in a fixed order; classSection and sectionName sit apart and can be
     * mixed up without a compile error.
     */
    public MealStudentInfoModel( String sId, String sImage, String sName, String classId, String className, String classSection, String sectionId, String sectionName) {
        this.sId = sId;
        this.sImage = sImage;
        this.sName = sName;
        this.classId = classId;
        this.className = className;
        this.classSection = classSection;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }

    public String getsId() {
        return sId;
    }

    public String getsImage() {
        return sImage;
    }

    public String getsName() {
        return sName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Assigns the value as given; null is stored unchanged and replaces the empty default.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassSection() {
        return classSection;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }
}
