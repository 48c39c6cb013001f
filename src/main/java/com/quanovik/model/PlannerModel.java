/*
 * Bundles five string values for one planner entry, set once in the constructor and read through
 * getters.
 */
package com.quanovik.model;

public class PlannerModel {
    String plannerName;
    String type;
    String plannerUrl;
    /**
     * Kept as a raw String; nothing here parses or checks it, so callers decide its format.
     */
    String color;
    String pClassName;

    public PlannerModel(String plannerName, String type, String plannerUrl, String color, String pClassName) {
        this.plannerName = plannerName;
        this.type = type;
        this.plannerUrl = plannerUrl;
        this.color = color;
        this.pClassName = pClassName;
    }

    public String getPlannerName() {
        return plannerName;
    }

    public String getType() {
        return type;
    }

    public String getPlannerUrl() {
        return plannerUrl;
    }

    public String getColor() {
        return color;
    }

    public String getpClassName() {
        return pClassName;
    }
}
