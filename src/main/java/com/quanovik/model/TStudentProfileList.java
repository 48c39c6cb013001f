/*
 * Holds a student profile whose fields are all public and are filled after construction through
 * setters or direct assignment. There is no explicit constructor, so Java supplies a no-argument
 * one that leaves ID at 0, every String null and leaveList null. Getters and setters only read and
 * write the matching field, with no checks, so values assigned directly and through setters behave
 * the same.
 */
package com.quanovik.model;

import java.util.ArrayList;

public class TStudentProfileList {
    /**
     * Public and not final, so any code can overwrite it directly, skipping setID.
     */
    public int ID;
    public String allergies;
    public String bloodGroup;
    public String className;
    public String dayCareName;
    public String emailID;
    public String enrollmentNumber;
    public String fatherImageUrl;
    public String fatherMobileNumber;
    public String fatherName;
    public String imgUrl;
    /**
     * Null until set, so callers must check it before iterating.
     */
    public ArrayList<LeaveModel> leaveList;
    public String motherImageUrl;
    public String motherMobileNumber;
    public String motherName;
    public String sectionName;
    public String studentAddress;
    public String studentName;


    /**
     * Returns the field as stored, null until set.
     */
    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies){
        this.allergies = allergies;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup){
        this.bloodGroup = bloodGroup;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className){
        this.className = className;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID){
        this.emailID = emailID;
    }

    public String getEnrollmentNumber() {
        return enrollmentNumber;
    }

    public void setEnrollmentNumber(String enrollmentNumber){
        this.enrollmentNumber = enrollmentNumber;
    }

    public String getFatherMobileNumber() {
        return fatherMobileNumber;
    }

    public void setFatherMobileNumber(String fatherMobileNumber){
        this.fatherMobileNumber = fatherMobileNumber;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName){
        this.fatherName = fatherName;
    }

    public int getID() {
        return ID;
    }

    /**
     * Stores the int as given; no range check, so 0 or negatives are accepted.
     */
    public void setID(int ID){
        this.ID = ID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl){
        this.imgUrl = imgUrl;
    }

    public String getMotherMobileNumber() {
        return motherMobileNumber;
    }

    public void setMotherMobileNumber(String motherMobileNumber){
        this.motherMobileNumber = motherMobileNumber;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName){
        this.motherName = motherName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName){
        this.sectionName = sectionName;
    }

    public String getStudentAddress() {
        return studentAddress;
    }

    public void setStudentAddress(String studentAddress){
        this.studentAddress = studentAddress;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName){
        this.studentName = studentName;
    }

    /**
     * Returns the same list object that is stored, not a copy, so changes made through it change
     * this profile.
     */
    public ArrayList<LeaveModel> getLeaveList() {
        return leaveList;
    }

    /**
     * Keeps the passed reference, so later edits to the caller's list show here; passing null
     * clears it.
     */
    public void setLeaveList(ArrayList<LeaveModel> leaveList) {
        this.leaveList = leaveList;
    }

    /**
     * Like the other accessors, this gives back the stored value without any default.
     */
    public String getDayCareName() {
        return dayCareName;
    }

    public void setDayCareName(String dayCareName) {
        this.dayCareName = dayCareName;
    }

    /**
     * Image values for both parents are kept apart from imgUrl, so each picture has its own field.
     */
    public String getFatherImageUrl() {
        return fatherImageUrl;
    }

    public void setFatherImageUrl(String fatherImageUrl) {
        this.fatherImageUrl = fatherImageUrl;
    }

    public String getMotherImageUrl() {
        return motherImageUrl;
    }

    public void setMotherImageUrl(String motherImageUrl) {
        this.motherImageUrl = motherImageUrl;
    }
}
