package com.quanovik.model;

/**
 * One food type: its id and item name.
 */
public class DFoodTypeModel {
    String id;
    String item;

    public DFoodTypeModel(String id, String item) {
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
