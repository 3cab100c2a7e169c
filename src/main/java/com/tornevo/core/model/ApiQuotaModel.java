package com.tornevo.core.model;

public class ApiQuotaModel {
    private int status;
    private String message;

    public ApiQuotaModel() {}
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
