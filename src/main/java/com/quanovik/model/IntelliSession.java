/*
 * Mutable bean that keeps the current student and school details, such as ids, names, class,
 * section, branch, image and contact numbers, as strings. It declares no constructor, so it is
 * built empty with the default one and filled through setters. Each of its twenty-one fields has a
 * getter and a setter, and the setters only assign, with no checks. Fields that have not been set
 * return null, except stu_class_style.
 */
package com.quanovik.model;

public class IntelliSession {
    /**
     * All fields are Strings, so phone numbers keep leading zeros or a leading plus sign, and ids
     * need parsing wherever they are used as numbers.
     */
    String school_id,school_name,student_id,student_name,student_class,student_section,student_year,student_branchId ,student_classId,student_image,branchCity,userMobileNumber,pt_type,sFbLink,enrollmentNo,dcName,fatherMobile,motherMobile,student_sectionId,stu_class_count;
    /**
     * This field alone starts as an empty string, so its getter returns "" instead of null before
     * any setter runs.
     */
    String stu_class_style="";

    public String getSchool_id() {
        return school_id;
    }

    /**
     * The setters overwrite the value without validating it, so passing null clears a field back
     * to its unset state.
     */
    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_class() {
        return student_class;
    }

    public void setStudent_class(String student_class) {
        this.student_class = student_class;
    }

    public String getStudent_section() {
        return student_section;
    }

    public void setStudent_section(String student_section) {
        this.student_section = student_section;
    }

    public String getStudent_year() {
        return student_year;
    }

    public void setStudent_year(String student_year) {
        this.student_year = student_year;
    }

    public String getStudent_branchId() {
        return student_branchId;
    }

    public void setStudent_branchId(String student_branchId) {
        this.student_branchId = student_branchId;
    }

    public String getStudent_classId() {
        return student_classId;
    }

    public void setStudent_classId(String student_classId) {
        this.student_classId = student_classId;
    }

    public String getStudent_image() {
        return student_image;
    }

    public void setStudent_image(String student_image) {
        this.student_image = student_image;
    }

    public String getBranchCity() {
        return branchCity;
    }

    public void setBranchCity(String branchCity) {
        this.branchCity = branchCity;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    public String getPt_type() {
        return pt_type;
    }

    public void setPt_type(String pt_type) {
        this.pt_type = pt_type;
    }

    public String getEnrollmentNo() {
        return enrollmentNo;
    }

    public void setEnrollmentNo(String enrollmentNo) {
        this.enrollmentNo = enrollmentNo;
    }

    /**
     * The accessor names for sFbLink follow the field's odd capitalisation, getsFbLink and
     * setsFbLink, which matters for any code that looks up bean properties by name.
     */
    public String getsFbLink() {
        return sFbLink;
    }

    public void setsFbLink(String sFbLink) {
        this.sFbLink = sFbLink;
    }

    public String getDcName() {
        return dcName;
    }

    public void setDcName(String dcName) {
        this.dcName = dcName;
    }

    public String getFatherMobile() {
        return fatherMobile;
    }

    public void setFatherMobile(String fatherMobile) {
        this.fatherMobile = fatherMobile;
    }

    public String getMotherMobile() {
        return motherMobile;
    }

    public void setMotherMobile(String motherMobile) {
        this.motherMobile = motherMobile;
    }

    public String getStudent_sectionId() {
        return student_sectionId;
    }

    public void setStudent_sectionId(String student_sectionId) {
        this.student_sectionId = student_sectionId;
    }

    public String getStu_class_count() {
        return stu_class_count;
    }

    /**
     * stu_class_count is held as a String, so any arithmetic on it must parse it first.
     */
    public void setStu_class_count(String stu_class_count) {
        this.stu_class_count = stu_class_count;
    }

    public String getStu_class_style() {
        return stu_class_style;
    }

    public void setStu_class_style(String stu_class_style) {
        this.stu_class_style = stu_class_style;
    }
}
