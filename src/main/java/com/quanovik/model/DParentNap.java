/*
 * Holds a message text and a colour string, set once in the constructor and read back through two
 * getters.
 */
package com.quanovik.model;

public class DParentNap {
    String nMessage;
    String nColor;

    public DParentNap(String nMessage, String nColor) {
        this.nMessage = nMessage;
        this.nColor = nColor;
    }

    public String getnMessage() {
        return nMessage;
    }

    public String getnColor() {
        return nColor;
    }
}
