/*
 * Describes one gallery image: date, month, description, event, id, URL, class name and a status
 * string, all fixed at construction and read through getters. It implements Serializable, so an
 * instance can be written to an object stream. No setter exists for status, so reflecting a
 * changed status means building a new instance.
 */
package com.quanovik.model;

import java.io.Serializable;

public class EventGallery implements Serializable {
    String imgDate;
    String imgDescription;
    String imgEvent;
    String imgId;
    String imgStatus;   //like, unlike
    String imgMonth;
    String imgUrl;
    String stdClassName;

    /**
     * Status is the fifth argument, between id and month. All eight parameters are Strings, so a
     * swapped argument compiles and lands in the wrong field.
     */
    public EventGallery(String imgDate, String imgDescription, String imgEvent, String imgId, String imgStatus, String imgMonth, String imgUrl, String stdClassName) {
        this.imgDate = imgDate;
        this.imgDescription = imgDescription;
        this.imgEvent = imgEvent;
        this.imgId = imgId;
        this.imgStatus = imgStatus;
        this.imgMonth = imgMonth;
        this.imgUrl = imgUrl;
        this.stdClassName = stdClassName;
    }

    public String getImgDate() {
        return imgDate;
    }

    public String getImgDescription() {
        return imgDescription;
    }

    public String getImgEvent() {
        return imgEvent;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgMonth() {
        return imgMonth;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgStatus() {
        return imgStatus;
    }

    public String getStdClassName() {
        return stdClassName;
    }
}
