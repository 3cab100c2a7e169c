/*
 * Sign-up reply: an error code, a message and the signed-up user's UserData.
 */
package com.tornevo.core.communication;

public class SignUpResponse {
    private int error;
    private String message;
    private UserData data;

    public SignUpResponse() {}
    public int getError() { return error; }
    public UserData getData() { return data; }
}
