/*
 * Holds a teacher record of fourteen string values, from branch id to two permission values, set
 * once in the constructor and read through getters. It implements Serializable, and all fields are
 * Strings, so default serialization keeps the full record. There are no setters, so outside this
 * package the record cannot change after it is built.
 */
package com.quanovik.model;

import java.io.Serializable;

public class Teacher implements Serializable {
    String tBranchId;
    String teacherClass;
    String teacherId;
    String teacherImageUrl;
    String teacherName;
    String tSection;
    String tYear;
    String tCity;
    String designation;
    /**
     * Kept as a String exactly as given; this class attaches no meaning to its values.
     */
    String pt_type;
    String t_fb;
    String t_fatherMobile;
    /**
     * Both permission values are Strings, not booleans; whatever value grants access is decided by
     * the code that reads them.
     */
    String galleryPermission;
    String plannerPermission;

    /**
     * Fourteen String arguments by position, in the same order as the fields; a swapped pair, such
     * as the two permissions, compiles without error.
     */
    public Teacher(String tBranchId, String teacherClass, String teacherId, String teacherImageUrl, String teacherName, String tSection, String tYear, String tCity, String designation, String pt_type, String t_fb, String t_fatherMobile, String galleryPermission, String plannerPermission) {
        this.tBranchId = tBranchId;
        this.teacherClass = teacherClass;
        this.teacherId = teacherId;
        this.teacherImageUrl = teacherImageUrl;
        this.teacherName = teacherName;
        this.tSection = tSection;
        this.tYear = tYear;
        this.tCity = tCity;
        this.designation = designation;
        this.pt_type = pt_type;
        this.t_fb = t_fb;
        this.t_fatherMobile = t_fatherMobile;
        this.galleryPermission = galleryPermission;
        this.plannerPermission = plannerPermission;
    }

    public String gettBranchId() {
        return tBranchId;
    }

    public String getTeacherClass() {
        return teacherClass;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherImageUrl() {
        return teacherImageUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String gettSection() {
        return tSection;
    }

    public String gettYear() {
        return tYear;
    }

    public String gettCity() {
        return tCity;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPt_type() {
        return pt_type;
    }

    public String getT_fb() {
        return t_fb;
    }

    public String getT_fatherMobile() {
        return t_fatherMobile;
    }

    public String getGalleryPermission() {
        return galleryPermission;
    }

    public String getPlannerPermission() {
        return plannerPermission;
    }
}
