/*
 * Runs a Razorpay checkout for one course item and records the outcome on the app server.
 * startPayment stores the item id and type in fields. onPaymentSuccess then posts the purchase
 * with those fields and the constructor's amount. Gateway errors and failed purchase posts go to
 * insertLead, which shows a failure dialog and logs a lead. The User-ID and Authorization headers
 * are read from LoginManager once, in the constructor, and reused for every request. startPayment
 * must run before either result callback, or itemId and itemType stay 0.
 */
package com.tornevo.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.tornevo.core.R;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.retrofit.RetrofitClient;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PaymentHelper implements PaymentResultListener, PaymentListener {
    private int itemId;
    private int itemType;
    private String purchaseTitle;
    private int purchaseAmount;
    private Context context;
    /**
     * Amount string sent with the purchase record; it is set once in the constructor and is
     * separate from the itemValue passed to the gateway.
     */
    private String amount;
    private static final String TAG = "PaymentHelper";
    private PaymentFailedDialog failedDialog;
    private LoginManager loginManager = LoginManager.getInstance();
    private Map<String, String> headers;

    public PaymentHelper(Context context, String amount) {
        this.context = context;
        this.amount = amount;
        headers = new HashMap<>();
        headers.put("User-ID",loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // The user id is parsed to int here, so it must be numeric text or parseInt throws before
        // any request goes out; insertLead sends the same id as a string.
        RetrofitClient
                .getInstance()
                .getApi()
                .postPurchase(this.headers,Integer.parseInt(loginManager.getuserid()), itemId,razorpayPaymentID,itemType,amount)
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                        // A non-2xx reply means the payment went through but the purchase was not
                        // stored, so a lead is logged instead of showing the success message.
                        if (response.isSuccessful()) {
                            Toast.makeText(context, "Transaction Successful", Toast.LENGTH_LONG).show();
                        } else {
                            insertLead("Purchase Table not Updated");
                        }
                    }
                    @Override
                    public void onFailure(Call<PaymentResponse> call, Throwable t) {
                        Toast.makeText(context, "Transaction Failed", Toast.LENGTH_LONG).show();
                        insertLead("Purchase API Call Failed");
                    }
                });
    }

    public void insertLead(String reason)
    {
        // The failure dialog is shown before the request, so it appears whether or not the lead
        // call succeeds; a successful lead reply does nothing further.
        showTransactionFailedDialog();
        RetrofitClient
                .getInstance()
                .getApi()
                .insertLeads(this.headers,loginManager.getuserid(), itemId,itemType,reason)
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                        if (response.isSuccessful()) {

                        }

                    }

                    @Override
                    public void onFailure(Call<PaymentResponse> call, Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });

    }
    @Override
    public void onPaymentError(int code, String description) {
        Toast.makeText(context, "Transaction Failed", Toast.LENGTH_LONG).show();
        insertLead("Payment Gateway Error");
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void setPurchaseId(int purchaseId) {

    }

    public void startPayment(final int itemId,final int itemType,String itemTitle,Integer itemValue,Activity activity) {
        this.itemId=itemId;
        this.itemType=itemType;
        Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.app_logo);
        // The gateway notes carry the user, item and amount; a JSONException is printed and
        // checkout still opens with whatever notes were set.
        final JSONObject notes = new JSONObject();
        try {
            notes.put("base_url","http://api.coaching.example/");
            notes.put("user_id",loginManager.getuserid());
            notes.put("item_type",itemType);
            notes.put("item_id",itemId);
            notes.put("amount",itemValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.purchaseTitle="Buying a Course : "+itemTitle;
        // itemValue is unboxed here, so it must not be null.
        this.purchaseAmount= itemValue;

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Learning Academy Official");
            options.put("description", this.purchaseTitle);
            options.put("currency", "INR");
            // Razorpay reads amount in the smallest currency unit, so a value of 49900 charges 499
            // rupees.
            options.put("amount",this.purchaseAmount);
            options.put("prefill.email", loginManager.getEmailid());
            options.put("prefill.contact",loginManager.getnumber());
            // payment_capture 1 asks the gateway to capture the payment automatically after
            // authorization.
            options.put("payment_capture", 1);
            options.put("notes", notes);
            checkout.open(activity, options);
            Timber.e(options.toString());
        } catch(Exception e) {
            Timber.e("Error in starting Razorpay Checkout", e);
        }
    }
    @Override
    public void showTransactionFailedDialog() {
        // Each call creates a new dialog and replaces the field; the Handler binds to the calling
        // thread's Looper, so the 200 ms delayed show needs a Looper thread.
        failedDialog = new PaymentFailedDialog(context, null);
        failedDialog.setCancelable(false);
        failedDialog.setCanceledOnTouchOutside(false);
        new Handler().postDelayed(() -> failedDialog.show(), 200);
    }
}
