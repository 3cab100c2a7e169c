/*
 * Base activity behind the app's shared CommonListener callbacks: applying the saved language,
 * showing a blocking wait dialog, opening a Razorpay checkout, showing a result screen and logging
 * out. The language is applied in attachBaseContext, which runs before onCreate, from the
 * "LANGUAGE" preference (default "en"). onPause, onStop and onDestroy each dismiss the wait dialog
 * so it never outlives the window. Both startPayment overloads read the Razorpay order id already
 * held by this activity's PaymentViewModel, so that id must be stored there before either is
 * called. logout signs out of Google, Firebase and Facebook, wipes stored user data and saved
 * files, then returns to OpeningActivity after a short delay.
 */
package com.tornevo.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.CustomGoogleSignIn;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.DashboardViewModel;
import com.tornevo.core.viewmodel.PaymentViewModel;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.razorpay.Checkout;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CustomAppCompatActivity extends AppCompatActivity implements CommonListener {

    private static final String TAG = "CustomAppCompatActivity";
    /**
     * Replaced on every showPleaseWaitDialog call, so dismissPleaseWaitDialog only reaches the
     * most recently created dialog.
     */
    private ProgressDialog pDialog;
    private DashboardViewModel dashboardViewModel;
    private SharedPreferences sharedpreferences;
    private LoginManager loginManager;
    private Map<String, String> headers;
    private PaymentViewModel paymentViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping here means every resource loaded after attach already resolves in the chosen
        // language.
        super.attachBaseContext(updateBaseContextLocale(base));
    }

    /**
     * Sets the JVM default locale in every case. On API 24 and above it leaves the work to
     * AppUtil.setLocale and returns the same context. Below that it preloads Razorpay Checkout and
     * rewrites the Resources configuration in place. For example, with no stored value the result
     * is Locale("en").
     */
    private Context updateBaseContextLocale(Context context) {
        sharedpreferences = AppUtil.getAppPreferences(context);
        String language = sharedpreferences.getString("LANGUAGE", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppUtil.setLocale(context, language);
            return context;
        }
        else {
            Checkout.preload(context);
            return updateResourcesLocaleLegacy(context, locale);
        }
    }

    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    @Override
    public void showPleaseWaitDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.show();
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    @Override
    public void setLayoutForNoResult(String msg) {

    }

    @Override
    public void dismissPleaseWaitDialog() {
        // The guard lets this run repeatedly, and before any dialog exists, without error.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void startPayment(Activity activity, int id, int type, String courseName, double amount) {
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
        loginManager = new LoginManager(activity);
        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        final Checkout checkout = new Checkout();

        checkout.setImage(R.drawable.app_logo);
        // These notes travel with the payment so it can be matched to the user, item type, item id
        // and amount.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("base_url", "http://tutorapi.example/");
            jsonObject.put("user_id", loginManager.getuserid());
            jsonObject.put("item_type", type);
            jsonObject.put("item_id", id);
            jsonObject.put("amount", amount);
            // coupon_code is included only when a discount is set in the view model; otherwise the
            // key is absent.
            if (paymentViewModel.getDiscount() != null) {
                jsonObject.put("coupon_code", paymentViewModel.getDiscount().getCouponCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject options = new JSONObject();
            // ViewModelProviders.of(this) returns the instance scoped to this activity, so the
            // order id must have been set on that same instance earlier.
            options.put("order_id", paymentViewModel.getRazorPayOrderId());
            options.put("name", "Sample Tutor Classes");
            // The user's state is appended to the course name; for example, "Physics" and "Kerala"
            // give "Physics&&state=Kerala".
            options.put("description", courseName + "&&state=" + loginManager.getState());
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("prefill.email", loginManager.getEmailid());
            options.put("prefill.contact", loginManager.getnumber());
            options.put("payment_capture", 1);
            options.put("notes", jsonObject);
            checkout.open(activity, options);
            Timber.e(options.toString());
        } catch (Exception e) {
            Timber.e(getResources().getString(R.string.error_razorpay), e);
        }
    }

    @Override
    public void startPayment(Activity activity, int id, int type, String courseName, double amount, JSONObject jsonObject, String email, String contact) {
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
        loginManager = new LoginManager(activity);
        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        final Checkout checkout = new Checkout();

        checkout.setImage(R.drawable.app_logo);
        try {
            JSONObject options = new JSONObject();
            options.put("order_id", paymentViewModel.getRazorPayOrderId());
            options.put("name", "Sample Tutor Classes");
            options.put("description", courseName + "&&state=" + loginManager.getState());
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("prefill.email", email);
            options.put("prefill.contact", contact);
            options.put("payment_capture", 1);
            options.put("notes", jsonObject);
            checkout.open(activity, options);
            Timber.e(options.toString());
        } catch (Exception e) {
            Timber.e(getResources().getString(R.string.error_razorpay), e);
        }
    }

    @Override
    public void checkResult(String title, String message, int type) {
        Intent intent = new Intent(this, CheckActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("type", type);
        // NEW_TASK with CLEAR_TASK empties the current task first, so CheckActivity becomes the
        // only screen and back cannot return to the payment flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void logout() {
        sharedpreferences = AppUtil.getAppPreferences(this);
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        loginManager = new LoginManager(this);

        // Google sign-out runs only when the sign-in flag is set. The flag is cleared
        // asynchronously in the completion listener, whether or not the task succeeded.
        if (sharedpreferences.getBoolean("GOOGLE_SIGN_IN", false)) {
            try {
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), CustomGoogleSignIn.getInstance().getGso(getApplicationContext()));
                googleSignInClient.signOut()
                        .addOnCompleteListener(this, task -> {
                            sharedpreferences.edit().putBoolean("GOOGLE_SIGN_IN", false).apply();
                            Timber.e("Google SignOut Success:");
                        });
            } catch (Exception e) {
                Timber.e("Google SignOut error:" + e.getMessage());
            }
        }

        try {
            // Firebase sign-out runs on every logout, not only for a particular provider.
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {
            Timber.e("FirebaseAuth SignOut error:" + e.getMessage());
        }

        if (sharedpreferences.getBoolean("FACEBOOK_SIGN_IN", false)) {
            // The flag is cleared before the asynchronous Facebook request is sent, so a failed
            // request leaves it false anyway.
            sharedpreferences.edit().putBoolean("FACEBOOK_SIGN_IN", false).apply();
            logoutFromFacebook();
        }

        dashboardViewModel.removeUserListeners();
        loginManager.ClearSharedPrefs();
        dashboardViewModel.clearData();
        // Remove the files saved for the logged-out user
        File cache = new File(AppUtil.getNewSaveDir(this));
        // Only direct children are deleted. File.delete fails on a non-empty subdirectory, so
        // nested content can remain.
        if (cache.isDirectory()) {
            String[] children = cache.list();
            if (children != null) {
                for (String child : children)
                    new File(cache, child).delete();
            }
        }

        Handler handler = new Handler();
        Appx.fetch.removeAll();
        Appx.fetch.deleteAll();
        // After 500 ms this opens OpeningActivity with CLEAR_TOP and finishes the current
        // activity.
        handler.postDelayed(() -> {
            Intent i = new Intent(getApplicationContext(), OpeningActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }, 500);
    }

    public void logoutFromFacebook() {
        // Without a current access token there is nothing to revoke, so this returns at once.
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }

        // A DELETE on /me/permissions/ revokes the app's Facebook permissions. The SDK logOut then
        // runs in the callback whatever the response is.
        new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE,
                graphResponse -> com.facebook.login.LoginManager.getInstance().logOut()).executeAsync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissPleaseWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPleaseWaitDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissPleaseWaitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes this activity, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
