/*
 * Pairs a count, kept as a String, with a navigation title name; it is Serializable, and both
 * values are read-only from outside the package.
 */
package com.quanovik.model;

import java.io.Serializable;

public class NStats implements Serializable {
    String count;
    String navTitleName;

    public NStats(String count, String navTitleName) {
        this.count = count;
        this.navTitleName = navTitleName;
    }

    public String getCount() {
        return count;
    }

    public String getNavTitleName() {
        return navTitleName;
    }
}
