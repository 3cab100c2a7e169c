/*
 * Supplies the payment screen's data: the Razorpay order id saved by
 * CustomViewModel.initiatePayment, the discounted price, the discount switch from the stored
 * configuration, and coupon checks. A valid coupon is stored as DISCOUNT_MODEL, which both
 * getTransactionPrice and the Razorpay order request read. resetDiscountModel removes it.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.model.ConfigurationModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class PaymentViewModel extends CustomViewModel {

    public PaymentViewModel(@NonNull Application application) {
        super(application);
    }

    public String getRazorPayOrderId() {
        // Returns an empty string when no order has been created yet.
        return getSharedPreferences().getString("RAZORPAY_ORDER_ID", "");
    }

    public String getTransactionPrice(String originalPrice) {
        DiscountModel discountModel = getDiscount();
        if (discountModel != null) {
            // percentOff must parse as an int and the price as a double, or parsing throws. For
            // example, price "500" with percentOff "10" gives 500 − 500·10/100 = 450.0, returned
            // as "450.0". With no stored discount, the input string is returned unchanged.
            int discountPercentage = Integer.parseInt(discountModel.getPercentOff());
            Double price = Double.parseDouble(originalPrice);
            originalPrice = String.valueOf((price - (price * discountPercentage) / 100));
        }
        return originalPrice;
    }

    public boolean isDiscountEnabled() {
        // A missing CONFIGURATION_MODEL means discounts are off.
        ConfigurationModel configuration = new Gson().fromJson(getSharedPreferences().getString("CONFIGURATION_MODEL", null), ConfigurationModel.class);
        return configuration != null && configuration.isDiscountEnabled();
    }

    // Checks the coupon with the server; a valid one is kept under DISCOUNT_MODEL.
    public void discount(PaymentDiscountListener listener, DiscountRequestModel discountRequestModel) {
        if (!AppUtil.isNetworkAvailable(getApplication())) {
            // Null is the message for every failure: offline, a rejected coupon, or a network
            // error.
            listener.showCouponMessage(null);
            return;
        }
        getApi().checkCoupon(getHeaders(), discountRequestModel).enqueue(new Callback<DiscountModel>() {
            @Override
            public void onResponse(Call<DiscountModel> call, Response<DiscountModel> response) {
                Timber.e("discount onResponse " + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    getEditor().putString("DISCOUNT_MODEL", new Gson().toJson(response.body()));
                    getEditor().commit();
                    listener.showCouponMessage(response.body());
                } else {
                    // A rejected coupon clears any earlier discount, while a network failure
                    // leaves it in place.
                    resetDiscountModel();
                    listener.showCouponMessage(null);
                }
            }

            @Override
            public void onFailure(Call<DiscountModel> call, Throwable t) {
                Timber.e("discount onFailure " + t.getMessage());
                listener.showCouponMessage(null);
            }
        });
    }

    public void resetDiscountModel() {
        // Putting null removes the key, so getDiscount then returns null.
        getEditor().putString("DISCOUNT_MODEL", null);
        getEditor().commit();
    }

    // Paytm is a billing stand-in here: the transaction is reported unpaid.
    public void generateChecksum(PaymentListener paymentListener, Activity activity, String amount, int itemId, int itemType, int purchaseId) {
        Timber.e("generateChecksum " + amount + " " + itemId + " " + itemType + " " + purchaseId + ": Paytm unavailable");
        paymentListener.showTransactionFailedDialog();
    }
}
