// Stand-in for Razorpay Checkout (billing): every payment answers unpaid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    private int image;

    public static void preload(Context context) {
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            // Shows no payment screen, unlike Razorpay; activities that implement the listener
            // always get a cancel.
            new Handler(Looper.getMainLooper()).post(() ->
                    ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment not completed"));
        }
    }
}
