/*
 * Holds one menu entry: an int id, a menu name and a backgroundImage kept as an int rather than a
 * path or URL string.
 */
package com.quanovik.model;

public class Home {
    int id;
    String menuName;
    /**
     * An int field defaults to 0 in Java, but here the constructor always assigns it.
     */
    int backgroundImage;

    public Home(int id, String menuName, int backgroundImage) {
        this.id = id;
        this.menuName = menuName;
        this.backgroundImage = backgroundImage;
    }

    public int getId() {
        return id;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }
}
