/*
 * Holds a student entry of image URL, name and id; as a Serializable object with only String
 * fields it can be written with Java serialization.
 */
package com.quanovik.model;

import java.io.Serializable;

public class LeaveStuListModel implements Serializable {
    String imageUrl,stuName,stuId;

    public LeaveStuListModel( String imageUrl, String stuName, String stuId) {
        this.imageUrl = imageUrl;
        this.stuName = stuName;
        this.stuId = stuId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStuName() {
        return stuName;
    }

    public String getStuId() {
        return stuId;
    }
}
