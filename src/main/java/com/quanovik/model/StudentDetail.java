/*
 * Groups a branch id, class id, branch city and a link string, each set once in the constructor.
 */
package com.quanovik.model;

public class StudentDetail {
    String s_branchId;
    String s_classId;
    String branchCity;
    String fb_link;

    /**
     * Four String arguments by position; the two id arguments come first, and swapping them
     * compiles unnoticed.
     */
    public StudentDetail(String s_branchId, String s_classId, String branchCity, String fb_link) {
        this.s_branchId = s_branchId;
        this.s_classId = s_classId;
        this.branchCity = branchCity;
        this.fb_link = fb_link;
    }

    public String getS_branchId() {
        return s_branchId;
    }

    public String getS_classId() {
        return s_classId;
    }

    public String getBranchCity() {
        return branchCity;
    }

    public String getFb_link() {
        return fb_link;
    }
}
