/*
 * Holds one usage-count record as strings plus an int id, built by one of three constructors and
 * read through getters. Fields are package-private, so other code in this package can change them
 * directly; from outside, only the click count can change, through its setter.
 */
package com.quanovik.model;

public class ModuleUsesStatsModel {
    /**
     * Stays 0 when the no-argument or six-argument constructor is used, because neither assigns
     * it.
     */
    int id;
    String date;
    String userType;
    String userId;
    String branchId;
    String moduleId;
    String clickCount;

    /**
     * Leaves every String field null and id at 0.
     */
    public ModuleUsesStatsModel() {
    }

    public ModuleUsesStatsModel(int id, String date, String userType, String userId, String branchId, String moduleId, String clickCount) {
        this.id = id;
        this.date = date;
        this.userType = userType;
        this.userId = userId;
        this.branchId = branchId;
        this.moduleId = moduleId;
        this.clickCount = clickCount;
    }

    /**
     * Same as the full constructor but without id, so id keeps its default of 0.
     */
    public ModuleUsesStatsModel(String date, String userType, String userId, String branchId, String moduleId, String clickCount) {
        this.date = date;
        this.userType = userType;
        this.userId = userId;
        this.branchId = branchId;
        this.moduleId = moduleId;
        this.clickCount = clickCount;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserId() {
        return userId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getClickCount() {
        return clickCount;
    }

    /**
     * The only setter, so clickCount is the one value outside code can change after construction;
     * it is stored as a String, and any numeric handling is left to callers.
     */
    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }
}
