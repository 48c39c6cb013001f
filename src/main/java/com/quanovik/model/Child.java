/*
 * Holds one child's profile as strings: ids for the child, branch and class, the enrolment number,
 * class and section names, parents' mobile numbers, city, a link and several further values. The
 * long constructor sets every field. Only class, section, section name, class id and class style
 * have setters, so a caller can move the record to another class after it is built. It implements
 * Serializable, so the whole object, including values changed by those setters, can be written to
 * an object stream.
 */
package com.quanovik.model;

import java.io.Serializable;

public class Child implements Serializable {

	String childId;
	String childClass;
	String enrolmentNo;
	String imageUrl;
	String name;
	String section;
	String sectionName;
	String year;
	String pt_type;
	String branchId; 
	String classID;
	String facebookLink;
	String city;
	String dayCare;
	String fatherMobile;
	String motherMobile;
	String classCount;
	String classStyle;

	/**
	 * The no-argument constructor leaves every field null. The class-related setters can fill some
	 * fields later, but the others have no setter and stay null.
	 */
	public Child(){

	}

	/**
	 * Parameter order differs from field order: class comes before the enrolment number and child
	 * id. All eighteen parameters are Strings, so a swapped argument compiles silently.
	 */
	public Child(String childClass, String enrolmentNo, String childId, String imageUrl, String name, String section, String sectionName, String year, String pt_type, String branchId, String classID,
				 String facebookLink, String city,String dayCare,String fatherMobile,String motherMobile,String classCount,String classStyle) {
		this.childClass = childClass;
		this.enrolmentNo = enrolmentNo;
		this.childId = childId;
		this.imageUrl = imageUrl;
		this.name = name;
		this.section = section;
		this.sectionName = sectionName;
		this.year = year;
		this.pt_type = pt_type;
		this.branchId = branchId;
		this.classID = classID;
		this.facebookLink = facebookLink;
		this.city = city;
		this.dayCare = dayCare;
		this.fatherMobile = fatherMobile;
		this.motherMobile = motherMobile;
		this.classCount = classCount;
		this.classStyle = classStyle;
	}

	public String getChildClass() {
		return childClass;
	}

	public String getChildId() {
		return childId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getYear() {
		return year;
	}

	public String getSection() {
		return section;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getPt_type() {
		return pt_type;
	}

	public String getEnrolmentNo() {
		return enrolmentNo;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getClassID() {
		return classID;
	}

	public String getFacebookLink() {
		return facebookLink;
	}

	public String getCity() {
		return city;
	}

    public String getDayCare() {
        return dayCare;
    }

	public String getFatherMobile() {
		return fatherMobile;
	}

	public String getMotherMobile() {
		return motherMobile;
	}

	public String getClassCount() {
		return classCount;
	}

	public String getClassStyle() {
		return classStyle;
	}

	/**
	 * Each setter changes one field only, so childClass, classID and the section fields can
	 * disagree unless the caller sets all of them together.
	 */
	public void setChildClass(String childClass) {
		this.childClass = childClass;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setClassStyle(String classStyle) {
		this.classStyle = classStyle;
	}
}
