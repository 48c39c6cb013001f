package com.quanovik.utility;

/**
 * One slice of a PieView: its share in percent, title, colour and count.
 */
public class PieHelper {
    float percent;
    String title;
    int color;
    int count;

    public PieHelper(float percent, String title, int color, int count) {
        this.percent = percent;
        this.title = title;
        this.color = color;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }
}
