/*
 * Pairs a month name with an image URL string, both set once in the constructor and read through
 * getters.
 */
package com.quanovik.model;

public class CalendarMonthModel {

    String monthName;
    String imgUrl  ;

    public CalendarMonthModel(String monthName, String imgUrl) {
        this.monthName = monthName;
        this.imgUrl = imgUrl;
    }

    public String getMonthName() {
        return monthName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
