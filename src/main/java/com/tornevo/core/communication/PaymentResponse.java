/*
 * Payment reply; only its int data value has a getter.
 */
package com.tornevo.core.communication;

public class PaymentResponse {
    private int data;
    private int status;
    private String message;

    public PaymentResponse() {}
    public int getData() { return data; }
}
