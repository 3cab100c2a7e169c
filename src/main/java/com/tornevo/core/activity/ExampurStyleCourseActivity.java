/*
 * Hosts the course list screen and the flow from browsing a course to paying for it, as the
 * listener that fragments and view models call back into. onCreate shows the list fragment, may
 * stack the detail fragment on top, and loads a course from a saved deep-link id when the intent
 * asks for it. A purchase runs from showBottomPaymentDialog, where the user picks one of two
 * payment options and may apply a coupon, through startPayment, which records the item in fields,
 * to onPaymentSuccess or onPaymentError. Those callbacks read the same fields and post the
 * purchase or a lead to the backend with the user headers built in onCreate.
 */
package com.tornevo.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.fragment.CourseDetailFragment;
import com.tornevo.core.fragment.ExampurStyleCourseFragment;
import com.tornevo.core.listener.CourseListener;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.PaymentFailedDialog;
import com.tornevo.core.viewmodel.ComboViewModel;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.PaymentViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ExampurStyleCourseActivity extends CustomAppCompatActivity implements CourseListener, PaymentResultListener, PaymentListener, PaymentDiscountListener {
    private static final String TAG = "ExampurStyleCourseActivity";
    private CourseViewModel courseViewModel;
    private ComboViewModel comboViewModel;
    private ProgressDialog progressDialog;
    private LoginManager loginManager;
    /**
     * Always this activity; lambdas and anonymous callbacks use it where they need the activity as
     * context or listener.
     */
    private ExampurStyleCourseActivity courseActivity;
    private FragmentManager myFragmentManager;
    private FragmentTransaction fragmentTransaction;
    private BottomSheetDialog bottomSheetDialog;
    private PaymentViewModel paymentViewModel;
    /**
     * Set by startPayment (and itemType also by showBottomPaymentDialog) and read later by
     * onPaymentSuccess, callPurchaseApi, insertLead and startPayTMTransaction, so a payment result
     * is reported for the last item started.
     */
    private int itemId, itemType;
    private String purchaseTitle;
    /**
     * Amount in hundredths of the price string, stored as a double but sent to the backend
     * truncated to an int.
     */
    private double purchaseAmount;
    /**
     * User-ID and Authorization headers sent with the purchase and lead calls; filled in onCreate,
     * so those calls need onCreate to have run.
     */
    private Map<String, String> headers;
    private Bundle bundle;
    private TextView applyCoupon, couponMessage;
    private LinearLayout couponLayout, submitCoupon, couponMessageLayout;
    private ImageView couponIcon;
    private EditText couponText;
    private PaymentFailedDialog failedDialog;
    private ExampurStyleCourseFragment courseFragment;
    private CourseDetailFragment courseDetailFragment;
    Dialog request_dialog;

    private SharedPreferences deepLinkSharedPrefs;
    /**
     * True when the launching or newest intent carried isdeeplink; it changes where back
     * navigation goes and is forwarded to MyCourseActivity.
     */
    private boolean isDeepLink;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A new intent re-reads the flag, so a deep link can arrive while this activity is
            // already open.
            isDeepLink = intent.getBooleanExtra("isdeeplink",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDeepLink) {
            showPleaseWaitDialog();
            // The course id comes from the IS_DEEP_LINK preferences, not the intent; with no saved
            // id the empty string is passed on to the fetch.
            String courseId = deepLinkSharedPrefs.getString("course","");
            Log.d("Id",courseId);
            courseViewModel.fetchCourseById(null,courseId,ExampurStyleCourseActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_course);

        try {
            isDeepLink = getIntent().getBooleanExtra("isdeeplink", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog = new ProgressDialog(this);
        courseActivity = this;
        bottomSheetDialog = new BottomSheetDialog(this);

        deepLinkSharedPrefs = getSharedPreferences("IS_DEEP_LINK", Context.MODE_PRIVATE);

        //To show Back button in the Toolbar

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

        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        comboViewModel = ViewModelProviders.of(this).get(ComboViewModel.class);

        showDialog();
        // The wait dialog is closed after a fixed 2000 ms, whether or not fetchAllCourses has
        // finished.
        new Handler().postDelayed(this::dismissDialog, 2000);
        courseViewModel.fetchAllCourses(null);

        myFragmentManager = getSupportFragmentManager();
        courseFragment = new ExampurStyleCourseFragment();
        courseDetailFragment = new CourseDetailFragment();
        fragmentTransaction = myFragmentManager.beginTransaction();
        // The list fragment receives the intent extras unchanged as its arguments.
        courseFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.replace(R.id.layout, courseFragment, "COURSE");
        fragmentTransaction.commit();

        bundle = getIntent().getExtras();
        // Opening from search goes straight to the detail fragment, added on top of the list that
        // was just committed.
        if (bundle != null && "SEARCH".equals(bundle.getString("screenName"))) {
            moveToCourseDetailFragment();
        }

        if (isDeepLink) {
            String courseId = deepLinkSharedPrefs.getString("course","");
            Log.d("Id",courseId);
            // The wait dialog is closed by dismissPleaseWaitDialog, which
            // moveToCourseDetailFragment and moveToNextFragment both call.
            showPleaseWaitDialog();
            courseViewModel.fetchCourseById(null,courseId,ExampurStyleCourseActivity.this);
        }

        loginManager = new LoginManager(courseActivity);
        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());

        // A non-null detail extra also opens the detail fragment.
        if (getIntent().getStringExtra("detail") != null)
            moveToCourseDetailFragment();
    }

    /**
     * Collects a phone number for a demo request; the only checks are non-empty and exactly 10
     * characters, so "98765" gets the 10-digit message. A valid entry only shows a toast and
     * closes the dialog.
     */
    public void OpenPopup(View view) {
        request_dialog = new Dialog(ExampurStyleCourseActivity.this);
        request_dialog.setContentView(R.layout.dialog_request_demo);
        EditText editText = request_dialog.findViewById(R.id.number);
        Button submit = request_dialog.findViewById(R.id.submit_request);
        Button cancel = request_dialog.findViewById(R.id.cancel_request);

        Objects.requireNonNull(request_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        request_dialog.show();

        cancel.setOnClickListener(view1 -> request_dialog.dismiss());

        submit.setOnClickListener(view1 -> {
            if (editText.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.enter_phone_number),Toast.LENGTH_LONG).show();
            } else {
                if (editText.getText().toString().length() == 10) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.request_success), Toast.LENGTH_LONG).show();
                    request_dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.enter_10_digits), Toast.LENGTH_LONG).show();
                }
            }
        });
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
    public void showDialog() {
        progressDialog.setMessage(getResources().getString(R.string.please_wait_));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Same validation and outcome as OpenPopup, but with fixed English messages instead of string
     * resources.
     */
    public void openRequestDemoDialog() {
        request_dialog = new Dialog(ExampurStyleCourseActivity.this);
        request_dialog.setContentView(R.layout.dialog_request_demo);
        EditText editText = request_dialog.findViewById(R.id.number);
        Button submit = request_dialog.findViewById(R.id.submit_request);
        Button cancel = request_dialog.findViewById(R.id.cancel_request);

        Objects.requireNonNull(request_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        request_dialog.show();

        cancel.setOnClickListener(view -> request_dialog.dismiss());

        submit.setOnClickListener(view -> {
            if (editText.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please Enter your phone number to continue", Toast.LENGTH_LONG).show();
            } else {
                if (editText.getText().toString().length() == 10) {
                    Toast.makeText(getApplicationContext(), "Your Request is successfully Submitted", Toast.LENGTH_LONG).show();
                    request_dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter 10 digit number", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
            bottomSheetDialog.dismiss();
    }

    @Override
    public void showTransactionFailedDialog() {

        // Built as non-cancelable so the user must act on it; it is shown 200 ms later rather than
        // at once.
        failedDialog = new PaymentFailedDialog(this, this);
        failedDialog.setCancelable(false);
        failedDialog.setCanceledOnTouchOutside(false);
        new Handler().postDelayed(() -> failedDialog.show(), 200);
    }

    @Override
    public void setPurchaseId(int purchaseId) {
        // Only a course with a linked book (book id above 0) and a stored order gets its order
        // submitted, tagged with the purchase id and the book as product. A book id that is not an
        // integer makes parseInt throw.
        if (Integer.parseInt(courseViewModel.getSelectedCourse().getBookId()) > 0 && courseViewModel.getSelectedBookUserModel() != null) {
            StoreOrderModel orderModel = courseViewModel.getSelectedBookUserModel();
            orderModel.setPurchaseId(purchaseId);
            orderModel.setProductId(courseViewModel.getSelectedCourse().getBookId());
            courseViewModel.submitOrder(orderModel);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    @Override
    public void moveToCourseDetailFragment() {
        dismissPleaseWaitDialog();
        fragmentTransaction = myFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout, courseDetailFragment, "COURSE_DETAIL");
        fragmentTransaction.addToBackStack("COURSE_DETAIL");
        fragmentTransaction.commit();
    }

    /**
     * Same stacking as the detail screen, under the BOOK_ORDER_DETAIL tag, for whatever fragment
     * the caller passes.
     */
    public void moveToNextFragment(Fragment fragment) {
        dismissPleaseWaitDialog();
        fragmentTransaction = myFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout, fragment, "BOOK_ORDER_DETAIL");
        fragmentTransaction.addToBackStack("BOOK_ORDER_DETAIL");
        fragmentTransaction.commit();
    }

    public void nextActivity(String courseid, String testid, String isPurchased) {
        Intent intent = new Intent(this, MyCourseActivity.class);
        intent.putExtra("courseid", courseid);
        intent.putExtra("testid", testid);
        intent.putExtra("isPurchased", isPurchased);

        // The extra is only added when true, so the next screen learns of a deep-link entry and
        // otherwise gets no isdeeplink extra.
        if (isDeepLink)
            intent.putExtra("isdeeplink", isDeepLink);

        startActivity(intent);
    }

    @Override
    public void startPayment(int itemId, int itemType, String title, String amount, Activity activity) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.purchaseTitle = "Buying a Course : " + title;
        this.purchaseAmount = Math.round(Double.parseDouble(amount) * 100);
        Timber.e(courseViewModel.getSelectedCourse().toString());

        // Courses with a linked book and a stored order carry shipping details in a JSON object;
        // other courses go through the shorter overload.
        if (Integer.parseInt(courseViewModel.getSelectedCourse().getBookId()) > 0 && courseViewModel.getSelectedBookUserModel() != null) {
            JSONObject payObject = new JSONObject();
            StoreOrderModel orderModel = courseViewModel.getSelectedBookUserModel();

            try {
                payObject.put("base_url", "https://courseapi.example/");
                payObject.put("user_id", loginManager.getuserid());
                payObject.put("item_type", itemType);
                payObject.put("item_id", itemId);
                payObject.put("amount", purchaseAmount);
                payObject.put("email", orderModel.getEmail());
                payObject.put("phone", orderModel.getPhone());
                payObject.put("city", orderModel.getCity());
                payObject.put("state", orderModel.getState());
                // Address and landmark travel as one field joined by ";;", for example "12 Main
                // St;;near park".
                payObject.put("address", orderModel.getAddress() + ";;" + orderModel.getLandmark());
                payObject.put("pincode", orderModel.getPinCode());
                payObject.put("quantity", orderModel.getQuantity());
                payObject.put("phone_number_2", orderModel.getPhone2());
                payObject.put("post_office", orderModel.getPost());
                // care_of always ends with "&&" followed by the coupon code, if any:
                // "home&&SAVE10" with a discount, "home&&" without.
                if (paymentViewModel.getDiscount() == null)
                    payObject.put("care_of", orderModel.getCareOf() + "&&");
                else
                    payObject.put("care_of", orderModel.getCareOf() + "&&" + paymentViewModel.getDiscount().getCouponCode());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Timber.e(payObject.toString());
            startPayment(courseActivity, itemId, itemType, purchaseTitle, purchaseAmount, payObject, orderModel.getEmail(), orderModel.getPhone());
        } else {
            startPayment(courseActivity, itemId, itemType, purchaseTitle, purchaseAmount);
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        Timber.e(Integer.parseInt(loginManager.getuserid()) + " " + itemId + " " + razorpayPaymentID + " " + itemType);

        // An applied coupon travels inside the transaction id, so "P1" with coupon SAVE10 becomes
        // "P1_SAVE10".
        if (paymentViewModel.getDiscount() != null)
            razorpayPaymentID = razorpayPaymentID + "_" + paymentViewModel.getDiscount().getCouponCode();

        // The purchase is saved in the view model before the network post, so it is kept even if
        // callPurchaseApi fails; the amount goes out as an integer string, 49950.0 giving "49950".
        PurchaseModel model = new PurchaseModel(Integer.parseInt(loginManager.getuserid()), itemId, razorpayPaymentID, itemType, String.valueOf((int) purchaseAmount));
        Timber.e(model.toString());
        courseViewModel.savePurchaseModel(model);
        callPurchaseApi(razorpayPaymentID);
        courseViewModel.resetBookCourseModel();
    }

    @Override
    public void onPaymentError(int code, String description) {
        try {
            Timber.e("onPaymentError : " + description + " - code " + code);
            Toast.makeText(courseActivity, getResources().getString(R.string.transaction_failed), Toast.LENGTH_LONG).show();
            insertLead("Payment Gateway Error");
        } catch (Exception e) {
            Timber.e("onPaymentError : " + e.getMessage());
        }
    }

    @Override
    public void startPayTMTransaction(int item_id, String amount, int purchase_id) {
        // Uses the itemType field, not a parameter, so it relies on a prior
        // showBottomPaymentDialog or startPayment having set it.
        paymentViewModel.generateChecksum(this, this, amount, item_id, itemType, purchase_id);
    }

    /**
     * Builds a new sheet on each call, so the coupon view fields below always point at the newest
     * sheet, which showCouponMessage then updates. The itemType field is forced to 1, while the
     * click handlers use the itemType parameter.
     */
    public void showBottomPaymentDialog(int itemId, int itemType, String title, String price, Activity activity) {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_payments);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        this.itemType = 1;
        LinearLayout paytmLayout = bottomSheetDialog.findViewById(R.id.paytm_layout);
        LinearLayout razorpayLayout = bottomSheetDialog.findViewById(R.id.razorpay_layout);

        // The last argument, 0 or 1, is what tells the two payment options apart; the price is
        // computed when an option is tapped, not when the sheet opens.
        razorpayLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            courseViewModel.callPaymentApi(courseActivity, itemId, itemType, title, paymentViewModel.getTransactionPrice(price), activity, 0);
        });
        paytmLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            courseViewModel.callPaymentApi(courseActivity, itemId, itemType, title, paymentViewModel.getTransactionPrice(price), activity, 1);
        });

        applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);
        couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);
        couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        // The coupon entry is offered only when the payment view model enables discounts, and it
        // starts empty with no previous message showing.
        if (paymentViewModel.isDiscountEnabled()) {
            couponMessage.setText("");
            couponText.setText("");
            couponMessageLayout.setVisibility(View.GONE);
            applyCoupon.setVisibility(View.VISIBLE);
        } else {
            applyCoupon.setVisibility(View.GONE);
        }

        applyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponLayout.setVisibility(View.VISIBLE);
            }
        });

        submitCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponText.getText().toString().isEmpty()) {
                    Toast.makeText(courseActivity, getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
                } else {
                    // The coupon is checked against this item's id and type; the result comes back
                    // through showCouponMessage.
                    paymentViewModel.discount(courseActivity, new DiscountRequestModel(couponText.getText().toString(), "", String.valueOf(itemType), String.valueOf(itemId)));
                }
            }
        });

        if (!bottomSheetDialog.isShowing())
            bottomSheetDialog.show();
    }

    /**
     * Same sheet as the price-based overload, but the price comes from getCourseAmount on the
     * given course when an option is tapped.
     */
    public void showBottomPaymentDialog(int course_id, int course_type, String title, CourseModel courseModel, Activity activity) {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_payments);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        itemType = 1;
        LinearLayout paytmLayout = bottomSheetDialog.findViewById(R.id.paytm_layout);
        LinearLayout razorpayLayout = bottomSheetDialog.findViewById(R.id.razorpay_layout);

        razorpayLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            courseViewModel.callPaymentApi(courseActivity, course_id, course_type, title, paymentViewModel.getTransactionPrice(getCourseAmount(courseModel)), activity, 0);
        });
        paytmLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            courseViewModel.callPaymentApi(courseActivity, course_id, course_type, title, paymentViewModel.getTransactionPrice(getCourseAmount(courseModel)), activity, 1);
        });

        applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);
        couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);
        couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        if (paymentViewModel.isDiscountEnabled()) {
            couponMessage.setText("");
            couponText.setText("");
            couponMessageLayout.setVisibility(View.GONE);
            applyCoupon.setVisibility(View.VISIBLE);
        } else {
            applyCoupon.setVisibility(View.GONE);
        }

        applyCoupon.setOnClickListener(view -> couponLayout.setVisibility(View.VISIBLE));

        submitCoupon.setOnClickListener(view -> {
            if (couponText.getText().toString().isEmpty()) {
                Toast.makeText(courseActivity, getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
            } else {
                paymentViewModel.discount(courseActivity, new DiscountRequestModel(couponText.getText().toString(), "", String.valueOf(course_type), String.valueOf(course_id)));
            }
        });

        if (!bottomSheetDialog.isShowing())
            bottomSheetDialog.show();
    }

    /**
     * Combos skip the sheet and the coupon step and always go through the option marked 0.
     */
    public void showBottomPaymentDialog(int comboId, String amount, Activity activity) {
        comboViewModel.callPaymentApi(courseActivity, comboId, paymentViewModel.getTransactionPrice(amount), activity, 0);
    }

    public void callPurchaseApi(final String transactionId) {
        // The wait dialog shown here is closed by hideDialog in both callbacks.
        showDialog();
        Timber.e("callPurchaseApi : " + transactionId + " " + itemType + " " + String.valueOf(purchaseAmount));
        RetrofitClient.getInstance().getApi()
                .postPurchase(headers, Integer.parseInt(loginManager.getuserid()), itemId, transactionId, itemType, String.valueOf((int) purchaseAmount)).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                hideDialog();
                Timber.e("postPurchase");
                // Only a successful HTTP status clears the saved purchase; any other status keeps
                // it and records a lead instead.
                if (response.isSuccessful()) {
                    courseViewModel.resetPurchaseModel();
                    Toast.makeText(ExampurStyleCourseActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();
                } else {
                    insertLead("Purchase Table not Updated");
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Timber.e("onFailure : onPaymentSuccess");
                // On a network failure the wait dialog closes and a lead is recorded, which also
                // shows the failure dialog. The saved purchase is posted again at the next start.
                hideDialog();
                insertLead("Purchase API Call Failed");
            }
        });
    }

    /**
     * The failure dialog is shown before the lead is posted, so the user sees it whether or not
     * the lead call succeeds.
     */
    public void insertLead(String message) {
        Timber.e("insertLead : " + loginManager.getuserid() + " " + itemId + " " + itemType + " " + message);
        showTransactionFailedDialog();
        RetrofitClient.getInstance().getApi().insertLeads(headers, loginManager.getuserid(), itemId, itemType, message)
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                        Timber.e("insertLead onResponse " + response.code());
                    }

                    @Override
                    public void onFailure(Call<PaymentResponse> call, Throwable t) {
                        Timber.e("insertLead onFailure " + t.getMessage());
                        // A failed lead post also shows the network error text to the user.
                        Toast.makeText(courseActivity, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow goes through onBackPressed, so it follows the same back rules as the
        // system key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any applied coupon is cleared each time the activity returns to the foreground.
        paymentViewModel.resetDiscountModel();
    }

    /**
     * Set for 2000 ms after a back press that did not leave the screen; a second press inside that
     * window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Stacked fragments are popped first, before the deep-link or exit handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        } else if (isDeepLink) {
            // A deep-link entry has no screen of its own behind it, so back clears the task and
            // restarts from the splash screen.
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            } else {
                // First press on the list switches it to its home courses; a second press within
                // 2000 ms, for example at 1500 ms, reaches super.onBackPressed and leaves.
                courseFragment.switchToHomeCourse();
            }
        }
        this.doubleBackToExitPressedOnce = true;
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * Returns the course's own price in both branches; the applied discount only changes what gets
     * logged, and callers pass the result on to getTransactionPrice.
     */
    public String getCourseAmount(CourseModel courseModel) {
        Timber.e("getCourseAmount :" + courseModel.toString());
        if (paymentViewModel.getDiscount() == null) {
            Timber.e("getCourseAmount : ok");
            return courseModel.getPrice();
        } else {
            Timber.e("getCourseAmount :" + paymentViewModel.getDiscount().toString());
            return courseModel.getPrice();
        }
    }
}
