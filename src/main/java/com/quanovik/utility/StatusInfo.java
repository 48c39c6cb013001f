/*
 * Callback that passes a result's success flag and message back to its caller.
 */
package com.quanovik.utility;

public interface StatusInfo {
    abstract void statusData(boolean status, String message);
}
