/*
 * A general status-and-message result returned by several POST endpoints, among them
 * reattemptTest, requestDemo and qrCodeValidation.
 */
package com.tornevo.core.model;

public class StatusResponseModel {
    private int status;
    private String message;

    public StatusResponseModel() {}
    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
