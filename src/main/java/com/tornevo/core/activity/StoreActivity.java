/*
 * Shows one store product and runs its checkout. The product comes straight from the launching
 * intent, or for deep-link, notification and fragment launches it is fetched through
 * StoreViewModel with this activity as listener. showBottomPaymentDialog must run before payment,
 * because it stores the order model and item type that startPayment, onPaymentSuccess and
 * insertLead read. A gateway success is saved through StoreViewModel, then posted to the purchase
 * API, and the order is posted with the returned purchase id; each failure records a lead with a
 * reason. The isDeepLink, isNotification and isFragment flags decide where back navigation and
 * kill() send the user.
 */
package com.tornevo.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.fragment.ProductInfoFragment;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.listener.StoreListener;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.PaymentViewModel;
import com.tornevo.core.viewmodel.StoreViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class StoreActivity extends CustomAppCompatActivity implements StoreListener, PaymentResultListener, PaymentListener, PaymentDiscountListener {

    private static final String TAG = StoreActivity.class.getSimpleName();
    /**
     * A single fragment instance is reused; each call to moveToProductInfoFragment gives it new
     * arguments and swaps it into the frame.
     */
    private ProductInfoFragment fragment = new ProductInfoFragment();
    private ProductDataItem product;
    private boolean isNotification;
    private boolean isFragment;
    private ProgressDialog progressDialog;
    /**
     * Self reference, used where lambdas and Retrofit callbacks need this activity as context or
     * listener.
     */
    private StoreActivity storeActivity;
    private StoreViewModel storeViewModel;
    private StoreOrderModel storeOrderModel;
    private boolean isDeepLink;
    /**
     * itemType and itemId are written by startPayment, and itemType is also forced to 5 by
     * showBottomPaymentDialog. They are read later by the success, purchase and lead paths, so
     * they describe the most recent checkout.
     */
    private int itemType;
    private int itemId;
    private SharedPreferences deepLinkSharedPrefs;
    private LoginManager loginManager;
    private PaymentViewModel paymentViewModel;
    private LinearLayout couponLayout;
    private TextView applyCoupon, couponMessage;
    private EditText couponText;
    private LinearLayout couponMessageLayout;
    private ImageView couponIcon;
    private LinearLayout submitCoupon;
    private BottomSheetDialog bottomSheetDialog;
    private String purchaseTitle;
    /**
     * Amount in hundredths of the price, from startPayment: a price of "499.50" becomes 49950.0,
     * and String.valueOf later sends it as "49950.0".
     */
    private Double purchaseAmount;
    /**
     * Built once in onCreate from the stored user id and token. It is sent with both the purchase
     * and the lead calls, so later changes to the login are not picked up.
     */
    private Map<String, String> headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        storeActivity = this;

        progressDialog = new ProgressDialog(storeActivity);

        // FLAG_SECURE stops screenshots and screen recording of the store and payment screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Toolbar toolbar = findViewById(R.id.maintoolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_icons8_go_back);
        } else {
            Log.e("TOOLBAR", "NULL");
        }

        // This preferences file holds the deep-linked book id under "book" and a string flag
        // "isdeeplink". The flag is set back to "false" after a purchase call finishes and when
        // the activity is destroyed.
        deepLinkSharedPrefs = getSharedPreferences("IS_DEEP_LINK", Context.MODE_PRIVATE);

        try {
            isDeepLink = getIntent().getBooleanExtra("isdeeplink", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loginManager = new LoginManager(this);

        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());

        // getExtras() is dereferenced directly, so the launching intent must carry extras even on
        // the deep-link and notification paths.
        product = (ProductDataItem) getIntent().getExtras().get("data");
        isNotification = getIntent().getBooleanExtra("is_notification", false);
        isFragment = getIntent().getBooleanExtra("is_fragment", false);

        storeViewModel = ViewModelProviders.of(this).get(StoreViewModel.class);
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);

        // Deep links fetch the book id saved in preferences with type "5". Notification and
        // fragment launches fetch using the "id" and "type" extras. Otherwise the product passed
        // in "data" is shown at once, and nothing is shown if it is null.
        if (isDeepLink) {
            String bookId = deepLinkSharedPrefs.getString("book", "");
            storeViewModel.fetchNotificationProduct(this, bookId, "5", this);
        } else if (isNotification || isFragment) {
            storeViewModel.fetchNotificationProduct(this, getIntent().getStringExtra("id"), getIntent().getStringExtra("type"), this);
        } else {
            product = (ProductDataItem) getIntent().getExtras().get("data");
            if (product != null) {
                moveToProductInfoFragment(product);
            }
        }
    }

    /**
     * Keeps the product for startPayment, which takes the purchase title from it. It passes the
     * product to the fragment as a Serializable under "data". replace() is used without adding to
     * the back stack, so onBackPressed's entry count does not change.
     */
    public void moveToProductInfoFragment(ProductDataItem product) {
        Timber.e("onCreate: " + product.toString());
        this.product = product;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", product);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void moveToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Deep-link and notification launches clear the whole task and restart from SplashActivity. A
     * fragment launch, or a back stack holding one entry, goes to MainActivity. Any other case
     * uses the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (isDeepLink) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
        } else if (isNotification) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            if (isFragment || fm.getBackStackEntryCount() == 1) {
                moveToMainActivity();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void startPayment(int id, int type, String title, String price, Activity activity) {
        loginManager = new LoginManager(activity);
        itemId = id;
        itemType = type;
        purchaseTitle = product.getTitle();
        // Double.parseDouble throws NumberFormatException on a non-numeric price, before any
        // params are built.
        purchaseAmount = (Double.parseDouble(price) * 100);

        JSONObject params = new JSONObject();
        // If put() throws, the error is only printed, and the partly filled params are still
        // handed to the payment overload.
        try {
            params.put("base_url", "http://storeapi.example/");
            params.put("user_id", loginManager.getuserid());
            params.put("item_type", type);
            params.put("item_id", id);
            params.put("amount", purchaseAmount);
            params.put("email", storeOrderModel.getEmail());
            params.put("phone", storeOrderModel.getPhone());
            if (paymentViewModel.getDiscount() == null) {
                params.put("city", storeOrderModel.getCity());
            } else {
                params.put("city", storeOrderModel.getCity() + "&&" + paymentViewModel.getDiscount().getCouponCode());
            }
            params.put("state", storeOrderModel.getState());
            params.put("address", storeOrderModel.getAddress());
            params.put("pincode", storeOrderModel.getPinCode());
            params.put("color", storeOrderModel.getColor());
            params.put("size", storeOrderModel.getSize());
            params.put("quantity", storeOrderModel.getQuantity());
            params.put("product_id", storeOrderModel.getProductId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Timber.e(params.toString());

        startPayment(storeActivity, id, type, purchaseTitle, purchaseAmount, params, storeOrderModel.getEmail(), storeOrderModel.getPhone());
    }

    @Override
    public void startPayTMTransaction(int id, String price, int type) {
        // Passes both the stored itemType and the type argument to checksum generation.
        paymentViewModel.generateChecksum(this, this, price, id, itemType, type);
    }

    @Override
    public void kill() {
        if (isNotification || isDeepLink) {
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
        } else if (isFragment) {
            moveToMainActivity();
        } else {
            finish();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        Timber.e(Integer.parseInt(loginManager.getuserid()) + " " + itemId + " " + razorpayPaymentID + " " + itemType);
        PurchaseModel purchaseModel = new PurchaseModel(Integer.parseInt(loginManager.getuserid()), itemId, razorpayPaymentID, itemType, String.valueOf(purchaseAmount));
        Timber.e(purchaseModel.toString());
        storeViewModel.savePurchaseModel(purchaseModel);
        callPurchaseApi(razorpayPaymentID);
    }

    @Override
    public void onPaymentError(int code, String description) {
        // The gateway's code and description are not forwarded; the lead records only the fixed
        // reason.
        Toast.makeText(this, getResources().getString(R.string.transaction_failed), Toast.LENGTH_LONG).show();
        Timber.e("onPaymentError");
        insertLead("Payment Gateway Error");
    }

    /**
     * The response's data field becomes the purchase id for postOrder. A non-2xx response or a
     * network failure records a lead instead of posting the order.
     */
    public void callPurchaseApi(String id) {
        Timber.e("callPurchaseApi : " + id + " " + itemType + " " + purchaseAmount);
        RetrofitClient.getInstance().getApi().postPurchase(headers,
                Integer.parseInt(loginManager.getuserid()),
                itemId,
                id,
                itemType,
                String.valueOf(purchaseAmount)).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                Timber.e("postPurchase");
                if (response.isSuccessful()) {
                    // The deep-link flag is reset on both success and failure, so a later launch
                    // is not treated as the same deep link.
                    if ("true".equalsIgnoreCase(deepLinkSharedPrefs.getString("isdeeplink", "false"))) {
                        deepLinkSharedPrefs.edit().putString("isdeeplink", "false").apply();
                    }
                    storeViewModel.resetPurchaseModel();
                    Toast.makeText(StoreActivity.this, getResources().getString(R.string.transaction_successful), Toast.LENGTH_LONG).show();
                    // Assumes a successful response always has a body.
                    storeOrderModel.setPurchaseId(response.body().getData());
                    storeViewModel.postOrder(storeActivity, storeOrderModel);
                } else {
                    insertLead("Purchase Table not Updated");
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Timber.e("onFailure :");
                if ("true".equalsIgnoreCase(deepLinkSharedPrefs.getString("isdeeplink", "false"))) {
                    deepLinkSharedPrefs.edit().putString("isdeeplink", "false").apply();
                }
                insertLead("Purchase API Call Failed");
            }
        });
    }

    @Override
    public void validateAndCheckout() {

    }

    @Override
    public void setProducts(List<ProductDataItem> products) {

    }

    /**
     * Sends the request without waiting and without retrying. A success is only logged; a failure
     * shows the exception message in a toast.
     */
    public void insertLead(String reason) {
        Timber.e("insertLead : " + loginManager.getuserid() + " " + itemId + " " + itemType + " " + reason);
        RetrofitClient.getInstance().getApi().insertLeads(headers,
                loginManager.getuserid(),
                itemId,
                itemType,
                reason)
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                        Timber.e("insertLead onResponse " + response.code());
                    }

                    @Override
                    public void onFailure(Call<PaymentResponse> call, Throwable t) {
                        Timber.e("insertLead onFailure " + t.getMessage());
                        Toast.makeText(StoreActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void showTransactionFailedDialog() {

    }

    @Override
    public void showCouponMessage(DiscountModel discountModel) {
        dismissDialog();
        if (discountModel == null) {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);
            couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_red));
            couponMessage.setTextColor(getResources().getColor(R.color.red_900));
            couponMessage.setText(getResources().getString(R.string.invalid_coupon));
        } else {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);
            couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
            couponMessage.setTextColor(getResources().getColor(R.color.success));
            couponMessage.setText(getResources().getString(R.string.coupon_applied_successfully) + " " + discountModel.getPercentOff() + "% Off");
        }
    }

    @Override
    public void loadingData(boolean isLoading) {

    }

    /**
     * Not cancelable, so the user cannot dismiss it by tapping; it must be closed through
     * dismissDialog or hideDialog.
     */
    @Override
    public void showDialog() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait_));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike dismissDialog, also closes the payment bottom sheet.
     */
    @Override
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void setPurchaseId(int id) {
        storeOrderModel.setPurchaseId(id);
        storeViewModel.postOrder(storeActivity, storeOrderModel);
    }

    /**
     * Each call builds a new bottom sheet and rebinds the coupon views, so showCouponMessage
     * always updates the sheet made last. Both payment rows close the sheet and call
     * callPaymentApi with the price from getTransactionPrice. They differ only in the final
     * argument, 0 or 1.
     */
    public void showBottomPaymentDialog(StoreOrderModel orderModel, int id, int type, String title, String price, Activity activity) {
        storeOrderModel = orderModel;

        // Fixed to 5, the same type string the deep-link path fetches with.
        itemType = 5;

        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_payments);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        LinearLayout paytmLayout = bottomSheetDialog.findViewById(R.id.paytm_layout);
        LinearLayout razorpayLayout = bottomSheetDialog.findViewById(R.id.razorpay_layout);

        razorpayLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            storeViewModel.callPaymentApi(storeActivity, id, type, title, paymentViewModel.getTransactionPrice(price), activity, 0);
        });

        paytmLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            storeViewModel.callPaymentApi(storeActivity, id, type, title, paymentViewModel.getTransactionPrice(price), activity, 1);
        });

        applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);
        couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);
        couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        // Coupon text and message are cleared only when discounts are enabled. Otherwise the apply
        // button is hidden, so the coupon views cannot be reached.
        if (paymentViewModel.isDiscountEnabled()) {
            couponMessage.setText("");
            couponText.setText("");
            couponMessageLayout.setVisibility(View.GONE);
            applyCoupon.setVisibility(View.VISIBLE);
        } else {
            applyCoupon.setVisibility(View.GONE);
        }

        applyCoupon.setOnClickListener(view -> {
            couponLayout.setVisibility(View.VISIBLE);
        });

        // An empty code only shows a toast. Otherwise the code, an empty second field, and the
        // type and id as strings are sent, with this activity as the discount listener.
        submitCoupon.setOnClickListener(view -> {
            if (couponText.getText().toString().isEmpty()) {
                Toast.makeText(storeActivity, getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
            } else {
                paymentViewModel.discount(storeActivity, new DiscountRequestModel(couponText.getText().toString(), "", String.valueOf(type), String.valueOf(id)));
            }
        });

        // Avoids calling show() on a sheet that is already showing.
        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears the deep-link flag here, in case no purchase call reached its own reset.
        if ("true".equalsIgnoreCase(deepLinkSharedPrefs.getString("isdeeplink", "false"))) {
            deepLinkSharedPrefs.edit().putString("isdeeplink", "false").apply();
        }
    }

}
