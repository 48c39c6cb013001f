/*
 * Wraps a single message string that is set once and read back.
 */
package com.quanovik.model;

public class SParentMealModel {
    String fMessage;

    public SParentMealModel(String fMessage) {
        this.fMessage = fMessage;
    }

    public String getfMessage() {
        return fMessage;
    }
}
