/*
 * Holds a message text and a colour string, set once in the constructor and read back through two
 * getters.
 */
package com.quanovik.model;

public class DParentDiaper {
    String dMessage;
    String dColor;

    public DParentDiaper(String dMessage, String dColor) {
        this.dMessage = dMessage;
        this.dColor = dColor;
    }

    public String getdMessage() {
        return dMessage;
    }

    public String getdColor() {
        return dColor;
    }
}
