/*
 * Result of postOrder: an int status and a message.
 */
package com.tornevo.core.model;

public class SubmitOrderResponse {
    private int status;
    private String message;

    public SubmitOrderResponse() {}
}
