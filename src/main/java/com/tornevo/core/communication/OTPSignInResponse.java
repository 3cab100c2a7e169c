package com.tornevo.core.communication;

public class OTPSignInResponse {
    private int status;
    private String message;
    private UserData data;

    public OTPSignInResponse() {}
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public UserData getData() { return data; }
    public void setData(UserData data) { this.data = data; }
}
