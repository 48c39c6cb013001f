/*
 * Holds one stop with its location, priority and time, all as strings, so priority is compared as
 * text unless parsed. It is Serializable with only String fields.
 */
package com.quanovik.model;

import java.io.Serializable;

public class Location implements Serializable {
    String stopLocation,priority,stopTime;

    public Location(String stopLocation, String priority, String stopTime) {
        this.stopLocation = stopLocation;
        this.priority = priority;
        this.stopTime = stopTime;
    }

    public String getStopLocation() {
        return stopLocation;
    }

    public String getPriority() {
        return priority;
    }

    public String getStopTime() {
        return stopTime;
    }
}
