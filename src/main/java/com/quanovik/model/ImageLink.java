/*
 * Holds an image link with its title and status; being Serializable with only String fields, a
 * whole instance can be written with Java serialization.
 */
package com.quanovik.model;

import java.io.Serializable;

public class ImageLink implements Serializable {

    String imgLink, imgTitle, imgStatus;

    public ImageLink(String imgLink, String imgTitle, String imgStatus) {
        this.imgLink = imgLink;
        this.imgTitle = imgTitle;
        this.imgStatus = imgStatus;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public String getImgStatus() {
        return imgStatus;
    }
}
