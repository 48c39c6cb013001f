/*
 * Pairs a count string with a menu name; both are fixed at construction for code outside this
 * package.
 */
package com.quanovik.model;

public class NotificationStatusModel {
    String count;
    String menuName;

    public NotificationStatusModel(String count, String menuName) {
        this.count = count;
        this.menuName = menuName;
    }

    public String getCount() {
        return count;
    }

    public String getMenuName() {
        return menuName;
    }
}
