package com.tornevo.core.model;

public class SubmitOrderResponse {
    private int status;
    private String message;

    public SubmitOrderResponse() {}
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
