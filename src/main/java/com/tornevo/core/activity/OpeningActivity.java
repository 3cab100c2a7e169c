/*
 * Runs the login screen through DashboardViewModel calls that report back via OTPListener. Get OTP
 * and email login both call getOTP, and emailLogin records which one asked. OTPSentSuccessfully
 * then either reveals the OTP field and the verify button, or hands the email to
 * VerifyPhoneNumberActivity for a result. A verified response stores token, id, name, email and
 * phone in LoginManager, and a blank name swaps the login widgets for a profile form whose save
 * calls updateProfileThroughOTP. Every successful path ends in openMain, which starts MainActivity
 * and finishes this screen.
 */
package com.tornevo.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.communication.OTPSignInResponse;
import com.tornevo.core.communication.UserData;
import com.tornevo.core.listener.OTPListener;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.DashboardViewModel;

// Login screen: phone -> OTP -> verify, optional profile form, or email login through VerifyPhoneNumberActivity.
public class OpeningActivity extends CustomAppCompatActivity implements OTPListener {

    /**
     * Request code for VerifyPhoneNumberActivity; onActivityResult acts only on results carrying
     * it.
     */
    public static int LoginResultCode = 101;
    private DashboardViewModel dashboardViewModel;
    private LoginManager loginManager;
    private EditText phone, otp, name, email, city;
    /**
     * Set just before each getOTP call, because both flows share the OTPSentSuccessfully callback.
     */
    private boolean emailLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        loginManager = new LoginManager(this);
        phone = findViewById(R.id.opening_phone);
        otp = findViewById(R.id.opening_otp);
        name = findViewById(R.id.opening_name);
        email = findViewById(R.id.opening_email);
        city = findViewById(R.id.opening_city);

        findViewById(R.id.opening_get_otp).setOnClickListener(v -> {
            // Input is trimmed, so a phone field holding only spaces counts as empty.
            if (phone.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
                return;
            }
            emailLogin = false;
            // Each view-model call here follows showPleaseWaitDialog, and each OTPListener
            // callback below dismisses the dialog first.
            showPleaseWaitDialog();
            dashboardViewModel.getOTP(phone.getText().toString().trim(), this);
        });
        findViewById(R.id.opening_verify).setOnClickListener(v -> {
            if (otp.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.please_enter_otp_you_received), Toast.LENGTH_SHORT).show();
                return;
            }
            showPleaseWaitDialog();
            // Reads the phone field again, so editing it after requesting the OTP verifies a
            // different number.
            dashboardViewModel.verifyOTP(phone.getText().toString().trim(), otp.getText().toString().trim(), this);
        });
        findViewById(R.id.opening_save).setOnClickListener(v -> {
            if (name.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                return;
            }
            showPleaseWaitDialog();
            // Resends the phone number from the first step with the name, email and city; only the
            // name is required, so email and city may be blank.
            dashboardViewModel.updateProfileThroughOTP(phone.getText().toString().trim(), name.getText().toString().trim(),
                    email.getText().toString().trim(), city.getText().toString().trim(), this);
        });
        findViewById(R.id.opening_email_login).setOnClickListener(v -> {
            if (email.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                return;
            }
            emailLogin = true;
            showPleaseWaitDialog();
            dashboardViewModel.getOTP(email.getText().toString().trim(), this);
        });
    }

    @Override
    public void OTPSentSuccessfully(String message) {
        dismissPleaseWaitDialog();
        // In the email flow, verification happens in VerifyPhoneNumberActivity and the outcome
        // returns through onActivityResult.
        if (emailLogin) {
            Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
            intent.putExtra("Email", email.getText().toString().trim());
            startActivityForResult(intent, LoginResultCode);
            return;
        }
        otp.setVisibility(View.VISIBLE);
        findViewById(R.id.opening_verify).setVisibility(View.VISIBLE);
    }

    @Override
    public void inCorrectOTP() {
        dismissPleaseWaitDialog();
        Toast.makeText(this, getResources().getString(R.string.incorrect_otp), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void verifiedSuccessfully(OTPSignInResponse response) {
        dismissPleaseWaitDialog();
        UserData data = response.getData();
        loginManager.settoken(data.getToken());
        loginManager.setuserid(data.getId());
        loginManager.setname(data.getName());
        loginManager.setEmailid(data.getEmail());
        loginManager.setNumber(data.getPhone());
        loginManager.SetLoginStatus(false);
        // A null or empty name starts the profile form: the login widgets hide and the name, city
        // and save widgets show, while the email field keeps its current visibility.
        if (data.getName() == null || data.getName().isEmpty()) {
            for (int id : new int[]{R.id.opening_phone, R.id.opening_get_otp, R.id.opening_otp, R.id.opening_verify, R.id.opening_email_login})
                findViewById(id).setVisibility(View.GONE);
            for (int id : new int[]{R.id.opening_name, R.id.opening_city, R.id.opening_save})
                findViewById(id).setVisibility(View.VISIBLE);
        } else {
            openMain();
        }
    }

    @Override
    public void profileUpdated(String message) {
        dismissPleaseWaitDialog();
        // Saves the form's name and email locally; the city is sent to the server but not stored
        // in LoginManager.
        loginManager.setname(name.getText().toString().trim());
        loginManager.setEmailid(email.getText().toString().trim());
        openMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose Login extra is true opens main; a cancel with null data keeps the
        // user on this screen.
        if (requestCode == LoginResultCode && data != null && data.getBooleanExtra("Login", false))
            openMain();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
