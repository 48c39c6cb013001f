/*
 * Holds one school id and name together with one branch id and name, so each instance stands for a
 * single school-branch pair.
 */
package com.quanovik.model;

public class SchoolList {
    String schoolId;
    String schoolName;
    String branchId;
    String branchName;

    /**
     * All four arguments are Strings in id, name, branch id, branch name order; mixing up ids and
     * names still compiles.
     */
    public SchoolList(String schoolId, String schoolName, String branchId, String branchName) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.branchId = branchId;
        this.branchName = branchName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }
}
