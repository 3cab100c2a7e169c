/*
 * Checks the one-time code sent for the email passed in the "Email" extra. On success it stores
 * the session fields from the response through LoginManager, clears TinyDb, and returns to the
 * caller. Both that success and the skip link end in moveToNextActivity, which returns Login=true
 * with OpeningActivity.LoginResultCode.
 */
package com.tornevo.core.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevo.core.R;
import com.tornevo.core.communication.SignUpResponse;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPhoneNumberActivity extends CustomAppCompatActivity {
    Button verifyOTP;
    private String userEmail;
    private LoginManager loginManager;
    EditText otp;
    TextView skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView, so the code entry screen can never be captured in
        // screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_verify_phone_number);


        // Can be null when the extra is missing; it is passed to the verify call unchanged.
        userEmail = getIntent().getStringExtra("Email");
        loginManager = new LoginManager(VerifyPhoneNumberActivity.this);

        verifyOTP = findViewById(R.id.verify_otp);
        skip = findViewById(R.id.skip);
        otp = findViewById(R.id.otp);

        findViewById(R.id.verify_pass_back_Layout).setOnClickListener(v -> {finish();});

        verifyOTP.setOnClickListener(v -> {
            String otpGot = otp.getText().toString();
            if (otpGot.isEmpty()) {
                Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.please_enter_otp_you_received), Toast.LENGTH_SHORT).show();
            } else {
                verifyOTPFunc(otpGot);
            }
        });
        
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToNextActivity();
            }
        });
    }

    /**
     * Only checks that an active network exists, not that it can reach the server. Any failure
     * then comes back through the Retrofit onFailure path.
     */
    private Boolean isInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Without a network it only shows a toast and sends no request. The progress dialog is made
     * per request and closed in every response and failure branch.
     */
    private void verifyOTPFunc(String otpGot) {
        if (isInternet()) {
            ProgressDialog progressDialog = new ProgressDialog(VerifyPhoneNumberActivity.this);
            progressDialog.setTitle(getResources().getString(R.string.please_wait_));
            progressDialog.setMessage(getResources().getString(R.string.verifying_otp));
            progressDialog.setCancelable(false);
            progressDialog.show();
            RetrofitClient.getInstance().getApi().verifySignUp(userEmail, otpGot).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (response.isSuccessful()) {
                        // An HTTP success is not enough: the body's error field must equal 200,
                        // and any other value is shown as an incorrect code. Assumes a successful
                        // response has a body.
                        if (response.body().getError() == 200) {
                            progressDialog.dismiss();
                            SignUpResponse loginResponse = response.body();
                            AppUtil.CreateNotification(VerifyPhoneNumberActivity.this, "Welcome to Sample Academy", "Sample Academy parivaar mein aapka swagat hai");
                            loginManager.SetLoginStatus(false);
                            loginManager.settoken(loginResponse.getData().getToken());
                            loginManager.setuserid(loginResponse.getData().getId());
                            loginManager.setEmailid(loginResponse.getData().getEmail());
                            loginManager.setname(loginResponse.getData().getName());
                            loginManager.setNumber(loginResponse.getData().getPhone());
                            loginManager.setusername(loginResponse.getData().getUsername());
                            // Local TinyDb data is wiped after the new session fields are stored,
                            // so nothing cached stays from an earlier account.
                            TinyDb tinyDb = new TinyDb(VerifyPhoneNumberActivity.this);
                            tinyDb.deleteAll();
                            moveToNextActivity();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.incorrect_otp), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.no_response_from_server_try_again_later), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(VerifyPhoneNumberActivity.this, getResources().getString(R.string.server_response_failed), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Success and skip both return the same result, so the caller cannot tell a verified sign-up
     * from a skipped one.
     */
    public void moveToNextActivity() {
        Intent intent = new Intent();
        intent.putExtra("Login", true);
        setResult(OpeningActivity.LoginResultCode, intent);
        finish();
    }
}
