/*
 * Keeps a title, an image value and an id as Strings, set once and read through getters; it is
 * Serializable.
 */
package com.quanovik.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    String nTitle;
    String nImage;
    String nId;

    /**
     * Arguments go in title, image, id order; swapping two of them still compiles.
     */
    public NotificationModel(String nTitle, String nImage, String nId) {
        this.nTitle = nTitle;
        this.nImage = nImage;
        this.nId = nId;
    }

    public String getnImage() {
        return nImage;
    }

    public String getnTitle() {
        return nTitle;
    }

    public String getnId() {
        return nId;
    }
}
