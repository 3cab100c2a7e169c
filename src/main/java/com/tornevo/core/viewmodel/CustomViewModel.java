/*
 * Base class for the app's view models: supplies the API from RetrofitClient, auth headers from
 * LoginManager, the APP_PREFS file with one shared editor, the stored discount, error toasts and
 * the payment start. initiatePayment first posts a purchase record with transaction "0". It then
 * either passes the returned purchase id to the Paytm callback, or requests a Razorpay order,
 * stores its id and only then runs the Razorpay callback. RetrofitClient posts callbacks to the
 * main thread, so the toasts and listener calls here run there.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;
import com.tornevo.core.R;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.RazorPayOrderModel;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class CustomViewModel extends AndroidViewModel {
    private final SharedPreferences preferences;
    /**
     * One editor is created per view model and reused by all its writes. Edits from different
     * callers share it until the next commit.
     */
    private final SharedPreferences.Editor prefsEditor;

    public CustomViewModel(@NonNull Application application) {
        super(application);
        preferences = AppUtil.getAppPreferences(application);
        prefsEditor = preferences.edit();
    }

    public Api getApi() {
        // The API is looked up on each call because RetrofitClient replaces its instance when the
        // base URL setting changes.
        return RetrofitClient.getInstance().getApi();
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // When nobody is logged in, these headers carry "-1" as the user id and an empty token.
        headers.put("User-ID", getLoginManager().getuserid());
        headers.put("Authorization", getLoginManager().gettoken());
        return headers;
    }

    public LoginManager getLoginManager() {
        // A new instance is created on each call; it reads the same LOGIN_PREFS file, so nothing
        // is cached.
        return new LoginManager(getApplication());
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public DiscountModel getDiscount() {
        // Gson returns null for a missing key, so a null result means no coupon is applied.
        return new Gson().fromJson(preferences.getString("DISCOUNT_MODEL", null), DiscountModel.class);
    }

    public SharedPreferences.Editor getEditor() {
        return prefsEditor;
    }

    // 1001 = offline, 404 = nothing found, anything else = server error.
    public void handleError(CommonListener listener, int code) {
        listener.dismissPleaseWaitDialog();
        String message = code == 1001 ? getApplication().getString(R.string.no_internet_connection)
                : code == 404 ? "Not found" : getApplication().getString(R.string.server_error);
        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    // Records the purchase as started (transaction "0"), then opens Razorpay (mode 0, after its
    // order id is kept under RAZORPAY_ORDER_ID) or Paytm (mode 1, given the purchase id).
    protected void initiatePayment(int itemId, int itemType, String amount, int mode, Runnable razorpay, IntConsumer paytm) {
        // Offline, this returns with no toast or callback, so the caller gets no signal at all.
        if (!AppUtil.isNetworkAvailable(getApplication())) return;
        // The user id is parsed as an int here. A non-numeric stored id throws
        // NumberFormatException before any request is sent.
        getApi().postPurchase(getHeaders(), Integer.parseInt(getLoginManager().getuserid()), itemId, "0", itemType, amount).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if (!response.isSuccessful()) {
                    toast(R.string.transaction_initiation_failed);
                    return;
                }
                toast(R.string.transaction_initiated);
                // Any mode other than 1 takes the Razorpay path, not only mode 0.
                if (mode == 1) {
                    // getData on the successful body supplies the purchase id that the paytm
                    // callback receives.
                    paytm.accept(response.body().getData());
                    return;
                }
                DiscountModel discount = getDiscount();
                // An empty coupon code is sent when no discount is stored.
                getApi().createRazorPayOrderV2(getHeaders(), getLoginManager().getuserid(), itemId, itemType, discount == null ? "" : discount.getCouponCode()).enqueue(new Callback<RazorPayOrderModel>() {
                    @Override
                    public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                        Timber.e("createRazorPayOrder onResponse " + response.code());
                        // An unsuccessful order reply is only logged, and the Razorpay callback
                        // does not run.
                        if (response.isSuccessful()) {
                            // The order id is stored before razorpay.run so that anything it
                            // triggers can read it back, as PaymentViewModel.getRazorPayOrderId
                            // does.
                            prefsEditor.putString("RAZORPAY_ORDER_ID", response.body().getOrderId());
                            prefsEditor.commit();
                            razorpay.run();
                        }
                    }

                    @Override
                    public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                        Timber.e("createRazorPayOrder onFailure " + t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Timber.e("onFailure : initiatePayment");
                toast(R.string.transaction_initiation_failed);
            }
        });
    }

    private void toast(int message) {
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
    }
}
