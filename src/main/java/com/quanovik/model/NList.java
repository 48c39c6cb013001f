/*
 * Carries six string values given once to the constructor and read back through getters. It
 * implements Serializable, and every field is a String, so default Java serialization covers the
 * whole object.
 */
package com.quanovik.model;

import java.io.Serializable;

public class NList implements Serializable {
    String description;
    String nDate;
    String nEndDate;
    String nName;
    String nItemTitle;
    String imgUrl;

    /**
     * All six arguments are Strings, so passing them in the wrong order still compiles and
     * silently swaps fields.
     */
    public NList(String description, String nDate, String nEndDate, String nName, String nItemTitle, String imgUrl) {
        this.description = description;
        this.nDate = nDate;
        this.nEndDate = nEndDate;
        this.nName = nName;
        this.nItemTitle = nItemTitle;
        this.imgUrl = imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getnDate() {
        return nDate;
    }

    public String getnEndDate() {
        return nEndDate;
    }

    public String getnName() {
        return nName;
    }

    public String getnItemTitle() {
        return nItemTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
