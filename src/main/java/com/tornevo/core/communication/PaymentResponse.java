package com.tornevo.core.communication;

public class PaymentResponse {
    private int data;
    private int status;
    private String message;

    public PaymentResponse() {}
    public int getData() { return data; }
    public void setData(int data) { this.data = data; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
