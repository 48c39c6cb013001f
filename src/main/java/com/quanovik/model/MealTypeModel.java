package com.quanovik.model;

/**
 * One meal type: its id and item name.
 */
public class MealTypeModel {
    String id;
    String item;

    public MealTypeModel(String id, String item) {
        this.id = id;
        this.item = item;
    }

    public String getId() {
        return id;
    }

    public String getItem() {
        return item;
    }
}
