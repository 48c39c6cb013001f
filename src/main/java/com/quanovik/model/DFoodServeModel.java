/*
 * Pairs an id with a serve name, both strings fixed in the constructor and read through getters.
 */
package com.quanovik.model;

public class DFoodServeModel {

    String id;
    String serveName;

    public DFoodServeModel(String id, String serveName) {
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
