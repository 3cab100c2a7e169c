/*
 * Coupon callbacks: show a discount result message, or dismiss the dialog.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.DiscountModel;

public interface PaymentDiscountListener {
    void showCouponMessage(DiscountModel discountModel);
    void dismissDialog();
}
