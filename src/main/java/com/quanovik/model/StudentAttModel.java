/*
 * Holds five string values for one attendance entry, set only through the constructor and read
 * through getters.
 */
package com.quanovik.model;

public class StudentAttModel {
    String attAlias;
    String attColor;
    String attDate;
    String attStatus;
    String indText;

    /**
     * The last parameter has no spacing before it but is an ordinary String like the rest; all
     * five are assigned in order.
     */
    public StudentAttModel(String attAlias, String attColor, String attDate, String attStatus,String indText) {
        this.attAlias = attAlias;
        this.attColor = attColor;
        this.attDate = attDate;
        this.attStatus = attStatus;
        this.indText= indText;
    }

    public String getAttAlias() {
        return attAlias;
    }

    public String getAttColor() {
        return attColor;
    }

    public String getAttDate() {
        return attDate;
    }

    public String getAttStatus() {
        return attStatus;
    }

    public String getIndText() {
        return indText;
    }
}
