/*
 * Holds two strings, amount and lName, set by the constructor and returned unchanged by the
 * getters.
 */
package com.quanovik.model;

public class FeeBottomDetailModel {
    String amount,lName;

    public FeeBottomDetailModel( String amount, String lName) {
        this.amount = amount;
        this.lName = lName;
    }

    public String getAmount() {
        return amount;
    }

    public String getlName() {
        return lName;
    }
}
