package com.quanovik.model;

/**
 * One circular. Built empty and filled through the setters.
 */
public class CircularData {
    int id;
    String circularDate;
    String description;
    String link;
    String title;
    String location;
    String locationName;
    String dateColor;
    int detailBackground;   // drawable resource id

    public CircularData() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCircularDate() {
        return circularDate;
    }

    public void setCircularDate(String circularDate) {
        this.circularDate = circularDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getDateColor() {
        return dateColor;
    }

    public void setDateColor(String dateColor) {
        this.dateColor = dateColor;
    }

    public int getDetailBackground() {
        return detailBackground;
    }

    public void setDetailBackground(int detailBackground) {
        this.detailBackground = detailBackground;
    }
}
