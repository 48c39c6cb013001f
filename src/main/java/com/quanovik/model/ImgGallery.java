/*
 * Pairs an image URL with an imgMonths string, both set by the constructor and returned as given.
 */
package com.quanovik.model;

public class ImgGallery {
    String imgUrl,imgMonths;

    public ImgGallery(String imgUrl, String imgMonths) {
        this.imgUrl = imgUrl;
        this.imgMonths = imgMonths;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgMonths() {
        return imgMonths;
    }
}
