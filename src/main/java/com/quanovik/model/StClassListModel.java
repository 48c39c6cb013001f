/*
 * Holds a class name and id, a section and its id, and a style string, all fixed at construction.
 */
package com.quanovik.model;

public class StClassListModel {
    String className;
    String classId;
    String section;
    String sectionId;
    /**
     * Passed through unchanged; nothing here parses or validates it.
     */
    String s_classStyle;

    public StClassListModel(String className, String classId, String section, String sectionId, String s_classStyle) {
        this.className = className;
        this.classId = classId;
        this.section = section;
        this.sectionId = sectionId;
        this.s_classStyle = s_classStyle;
    }

    public String getClassName() {
        return className;
    }

    public String getClassId() {
        return classId;
    }

    public String getSection() {
        return section;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getS_classStyle() {
        return s_classStyle;
    }
}
