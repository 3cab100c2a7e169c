/*
 * Result of requestOTP: an int status and a message.
 */
package com.tornevo.core.model;

public class OTPRequestResponse {
    private int status;
    private String message;

    public OTPRequestResponse() {}
    public int getStatus() { return status; }
}
