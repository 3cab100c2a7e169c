package com.tornevo.core.activity;

import android.widget.Toast;

import com.razorpay.PaymentResultListener;
import com.tornevo.core.R;

import timber.log.Timber;

// Razorpay result for the screens whose CourseDetailFragment Buy opens the checkout
public class CoursePaymentActivity extends CustomAppCompatActivity implements PaymentResultListener {

    @Override
    public void onPaymentSuccess(String paymentId) {
        Timber.e("onPaymentSuccess : %s", paymentId);
    }

    @Override
    public void onPaymentError(int code, String message) {
        Timber.e("onPaymentError : " + code + " " + message);
        Toast.makeText(this, R.string.transaction_failed, Toast.LENGTH_LONG).show();
    }
}
