/*
 * Describes one menu tile: an int id, a name, an int icon value and two colour strings, all fixed
 * at construction and read through getters.
 */
package com.quanovik.model;

public class DayCareModel {
    int id;
    String menuName;
    int menuIconImage;
    String mainBgColor;
    String textStripColor;

    /**
     * The two ints come first and third. The two colour strings come last, background before text
     * strip, and swapping them still compiles.
     */
    public DayCareModel(int id, String menuName, int menuIconImage, String mainBgColor, String textStripColor) {
        this.id = id;
        this.menuName = menuName;
        this.menuIconImage = menuIconImage;
        this.mainBgColor = mainBgColor;
        this.textStripColor = textStripColor;
    }

    public int getId() {
        return id;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getMenuIconImage() {
        return menuIconImage;
    }

    public String getMainBgColor() {
        return mainBgColor;
    }

    public String getTextStripColor() {
        return textStripColor;
    }
}
