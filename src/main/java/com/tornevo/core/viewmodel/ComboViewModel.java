/*
 * Starts a combo purchase through CustomViewModel's payment flow, always with item type 7. It
 * hands the Razorpay or Paytm step back to the listener along with the combo id and amount.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.tornevo.core.listener.CourseListener;

public class ComboViewModel extends CustomViewModel {
    private static final int COMBO = 7; // item type of a combo

    public ComboViewModel(@NonNull Application application) {
        super(application);
    }

    public void callPaymentApi(CourseListener listener, int comboId, String amount, Activity activity, int mode) {
        initiatePayment(comboId, COMBO, amount, mode, () -> listener.startPayment(comboId, COMBO, "Combo", amount, activity),
                purchaseId -> listener.startPayTMTransaction(comboId, amount, purchaseId));
    }
}
