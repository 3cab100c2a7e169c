/*
 * Request body for checkCoupon. It names the coupon, the user, and the item type and id the coupon
 * should apply to, all as strings; the four-argument constructor sets them in that order.
 */
package com.tornevo.core.model;

public class DiscountRequestModel {
    private String couponCode;
    private String userId;
    private String itemType;
    private String itemId;

    public DiscountRequestModel() {}
    public DiscountRequestModel(String couponCode, String userId, String itemType, String itemId) {
        this.couponCode = couponCode;
        this.userId = userId;
        this.itemType = itemType;
        this.itemId = itemId;
    }
}
