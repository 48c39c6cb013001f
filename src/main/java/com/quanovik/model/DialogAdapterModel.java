/*
 * Holds an id, a display value and an extra value, all strings set in the constructor and only
 * read afterwards.
 */
package com.quanovik.model;

public class DialogAdapterModel {
    String id;
    String value;
    String extraValue;

    public DialogAdapterModel(String id, String value, String extraValue) {
        this.id = id;
        this.value = value;
        this.extraValue = extraValue;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getExtraValue() {
        return extraValue;
    }
}
