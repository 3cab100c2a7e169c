/*
 * Result of checkCoupon: the coupon code and its percent-off value. percentOff is a String and
 * must be parsed before it is used in price arithmetic.
 */
package com.tornevo.core.model;

public class DiscountModel {
    private String couponCode;
    private String percentOff;

    public DiscountModel() {}
    public String getCouponCode() { return couponCode; }
    public String getPercentOff() { return percentOff; }
    @Override public String toString() { return "DiscountModel{couponCode=" + couponCode + ", percentOff=" + percentOff + "}"; }
}
