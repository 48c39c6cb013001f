/*
 * Wraps a single message string set in the constructor and read through its getter.
 */
package com.quanovik.model;

public class DParentFood {
    String fMessage;

    public DParentFood(String fMessage) {
        this.fMessage = fMessage;
    }

    public String getfMessage() {
        return fMessage;
    }
}
