package com.quanovik.model;

/** One card of a gallery month's stack: the picture's URL. */
public class CardViewBean {
    String urlImage;

    public CardViewBean(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
