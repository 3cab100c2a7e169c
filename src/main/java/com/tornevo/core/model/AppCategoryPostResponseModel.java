/*
 * Result of updateUserAppCategory: an int status code and a message, both of which toString
 * prints.
 */
package com.tornevo.core.model;

public class AppCategoryPostResponseModel {
    private int status;
    private String message;

    public AppCategoryPostResponseModel() {}
    @Override public String toString() { return "AppCategoryPostResponseModel{status=" + status + ", message=" + message + "}"; }
}
