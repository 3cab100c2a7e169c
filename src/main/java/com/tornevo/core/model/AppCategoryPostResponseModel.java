package com.tornevo.core.model;

public class AppCategoryPostResponseModel {
    private int status;
    private String message;

    public AppCategoryPostResponseModel() {}
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    @Override public String toString() { return "AppCategoryPostResponseModel{status=" + status + ", message=" + message + "}"; }
}
