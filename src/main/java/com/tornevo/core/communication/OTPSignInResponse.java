/*
 * Holds a parsed OTP sign-in reply and exposes its numeric status and user data.
 */
package com.tornevo.core.communication;

public class OTPSignInResponse {
    private int status;
    private String message;
    private UserData data;

    public OTPSignInResponse() {}
    public int getStatus() { return status; }
    public UserData getData() { return data; }
}
