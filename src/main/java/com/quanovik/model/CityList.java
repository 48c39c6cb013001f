package com.quanovik.model;

/**
 * One city row: its id and display name.
 */
public class CityList {
    String cityId;
    String cityName;

    public CityList(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
