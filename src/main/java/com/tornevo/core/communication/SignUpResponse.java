package com.tornevo.core.communication;

public class SignUpResponse {
    private int error;
    private String message;
    private UserData data;

    public SignUpResponse() {}
    public int getError() { return error; }
    public void setError(int error) { this.error = error; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public UserData getData() { return data; }
    public void setData(UserData data) { this.data = data; }
}
