/*
 * Pairs a serve id with its name, both strings set once by the constructor and read through
 * getters.
 */
package com.quanovik.model;

public class MealServeModel {
    String id;
    String serveName;

    public MealServeModel(String id, String serveName) {
        this.id = id;
        this.serveName = serveName;
    }

    public String getId() {
        return id;
    }

    public String getServeName() {
        return serveName;
    }
}
