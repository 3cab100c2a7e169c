/*
 * startPayment builds a fresh PaymentHelper for each attempt, gives it the amount as a string, and
 * lets it open the checkout. Both Razorpay result callbacks go to that latest helper, so they rely
 * on startPayment having run first.
 */
package com.tornevo.core.activity;

import com.razorpay.PaymentResultListener;
import com.tornevo.core.utils.PaymentHelper;

// Screens whose Buy opens the checkout: PaymentHelper opens it and records the Razorpay result
public class PaymentActivity extends CustomAppCompatActivity implements PaymentResultListener {
    private PaymentHelper paymentHelper;

    public void startPayment(int itemId, int itemType, String title, int amount) {
        paymentHelper = new PaymentHelper(this, String.valueOf(amount));
        paymentHelper.startPayment(itemId, itemType, title, amount, this);
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        paymentHelper.onPaymentSuccess(paymentId);
    }

    @Override
    public void onPaymentError(int code, String message) {
        paymentHelper.onPaymentError(code, message);
    }
}
