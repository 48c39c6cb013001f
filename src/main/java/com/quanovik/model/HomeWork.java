/*
 * Holds one homework row for display: date, subject, status, detail and dateColor as strings, plus
 * detailBackground as an int. Values come only through the constructor and are read back by
 * getters.
 */
package com.quanovik.model;

public class HomeWork {
    /**
     * dateColor is text while detailBackground is an int, so the two visual values take different
     * forms.
     */
    String date, hw_subject, hw_status, hw_detail, dateColor;
    int detailBackground;

    /**
     * The five String parameters come first and can be mixed up without a compile error; only
     * detailBackground is type-checked.
     */
    public HomeWork(String date, String hw_subject, String hw_status, String hw_detail, String dateColor, int detailBackground) {
        this.date = date;
        this.hw_subject = hw_subject;
        this.hw_status = hw_status;
        this.hw_detail = hw_detail;
        this.dateColor = dateColor;
        this.detailBackground = detailBackground;
    }

    public String getDate() {
        return date;
    }

    public String getHw_subject() {
        return hw_subject;
    }

    public String getHw_status() {
        return hw_status;
    }

    public String getHw_detail() {
        return hw_detail;
    }

    public String getDateColor() {
        return dateColor;
    }

    public int getDetailBackground() {
        return detailBackground;
    }
}
