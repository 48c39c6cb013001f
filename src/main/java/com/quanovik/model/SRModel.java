/*
 * Holds an id, a latitude, a longitude and a stop value, all as Strings, set once by the
 * constructor.
 */
package com.quanovik.model;

public class SRModel {
    String srId;
    /**
     * Coordinates are kept as text; callers must parse them before any numeric or map use.
     */
    String srLat;
    String srLong;
    String srStop;

    public SRModel(String srId, String srLat, String srLong, String srStop) {
        this.srId = srId;
        this.srLat = srLat;
        this.srLong = srLong;
        this.srStop = srStop;
    }

    public String getSrId() {
        return srId;
    }

    public String getSrLat() {
        return srLat;
    }

    public String getSrLong() {
        return srLong;
    }

    public String getSrStop() {
        return srStop;
    }
}
