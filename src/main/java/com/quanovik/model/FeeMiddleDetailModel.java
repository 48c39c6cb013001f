/*
 * Holds an amount and an lName as strings; amount stays text, so nothing here parses it as a
 * number.
 */
package com.quanovik.model;

public class FeeMiddleDetailModel {
    String amount,lName;

    public FeeMiddleDetailModel( String amount, String lName) {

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
