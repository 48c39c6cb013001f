/*
 * Pairs a month with a payment status, both kept as the strings passed in and returned unchanged
 * by the two getters.
 */
package com.quanovik.model;

public class FeeModel {
    String month,paymentStatus;

    public FeeModel(String month, String paymentStatus) {
        this.month = month;
        this.paymentStatus = paymentStatus;
    }

    public String getMonth() {
        return month;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
