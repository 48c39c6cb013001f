package com.quanovik.model;

/**
 * One result of the user verification call.
 */
public class Verification {
    String message;
    String status;
    String otp;

    /**
     * The order is message, status, otp.
     */
    public Verification(String message, String status, String otp) {
        this.message = message;
        this.status = status;
        this.otp = otp;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }
}
