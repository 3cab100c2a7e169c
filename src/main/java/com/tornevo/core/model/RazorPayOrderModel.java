/*
 * Result of createRazorPayOrderV2, which holds the order id; toString prints it.
 */
package com.tornevo.core.model;

public class RazorPayOrderModel {
    private String orderId;

    public RazorPayOrderModel() {}
    public String getOrderId() { return orderId; }
    @Override public String toString() { return "RazorPayOrderModel{orderId=" + orderId + "}"; }
}
