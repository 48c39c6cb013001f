/*
 * Holds bus tracking data: bus status, bus coordinates, a route id and the student's stop name and
 * coordinates. It has no constructor, so it starts empty and is filled through setters or
 * directly, since every field is also public. Setters only assign, with no range checks.
 */
package com.quanovik.model;

import java.io.Serializable;

public class MapData implements Serializable {

    /**
     * Until set, the String fields are null, the floats 0.0f and routeid 0, so an unset position
     * reads as latitude 0, longitude 0.
     */
    public String bus_status;
    /**
     * float keeps about seven significant digits; for a latitude near 12.97 the step between
     * stored values is 2^-20, about 0.00000095 degrees, so finer input is rounded.
     */
    public float bus_lat;
    public float bus_lng;
    /**
     * routeid is an int, unlike the String ids in the other models here.
     */
    public int routeid;
    public float student_stop_lat;
    public float student_stop_lng;
    public String student_stop_name;

    public String getBus_status() {
        return bus_status;
    }

    public void setBus_status(String bus_status) {
        this.bus_status = bus_status;
    }

    public float getBus_lat() {
        return bus_lat;
    }

    public void setBus_lat(float bus_lat) {
        this.bus_lat = bus_lat;
    }

    public float getBus_lng() {
        return bus_lng;
    }

    public void setBus_lng(float bus_lng) {
        this.bus_lng = bus_lng;
    }

    public int getRouteid() {
        return routeid;
    }

    public void setRouteid(int routeid) {
        this.routeid = routeid;
    }

    public float getStudent_stop_lat() {
        return student_stop_lat;
    }

    public void setStudent_stop_lat(float student_stop_lat) {
        this.student_stop_lat = student_stop_lat;
    }

    public float getStudent_stop_lng() {
        return student_stop_lng;
    }

    public void setStudent_stop_lng(float student_stop_lng) {
        this.student_stop_lng = student_stop_lng;
    }

    public String getStudent_stop_name() {
        return student_stop_name;
    }

    public void setStudent_stop_name(String student_stop_name) {
        this.student_stop_name = student_stop_name;
    }
}
