package com.quanovik.model;

/**
 * One class, section and subject a teacher takes, with their ids. The status flag says whether
 * the homework entry box of the row is open.
 */
public class THomeWork {
    String className;
    String section;
    String subjectName;
    String branchId;
    String classId;
    String subjectId;
    String sectionId;
    String status = "0";  //  1 means open else closed

    /**
     * The status is not passed in. It keeps its "0" default until setStatus changes it.
     */
    public THomeWork(String className, String section, String subjectName, String branchId, String classId, String subjectId, String sectionId) {
        this.className = className;
        this.section = section;
        this.subjectName = subjectName;
        this.branchId = branchId;
        this.classId = classId;
        this.subjectId = subjectId;
        this.sectionId = sectionId;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getClassId() {
        return classId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
