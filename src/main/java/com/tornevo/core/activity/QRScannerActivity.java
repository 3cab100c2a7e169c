/*
 * Sends the typed code to validateQrCode with this activity as QRListener. A valid code leads to
 * redirectToMyCourses, which opens MyCourseActivity, and a rejected code shows the returned
 * message on this screen.
 */
package com.tornevo.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.listener.QRListener;
import com.tornevo.core.viewmodel.DashboardViewModel;

// The camera is a device: a text field stands in for the scanned code.
public class QRScannerActivity extends CustomAppCompatActivity implements QRListener {

    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        message = findViewById(R.id.message);
        EditText code = findViewById(R.id.code);
        DashboardViewModel dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        // The code is sent exactly as typed, without trimming.
        findViewById(R.id.validate).setOnClickListener(v -> dashboardViewModel.validateQrCode(code.getText().toString(), this, this));
    }

    @Override
    public void redirectToMyCourses() {
        // The code names no course, so the purchased-course screen opens with empty ids.
        Intent intent = new Intent(this, MyCourseActivity.class);
        intent.putExtra("courseid", "");
        intent.putExtra("testid", "");
        // isPurchased is stored as the String "true", not as a boolean, so it must be read as a
        // string.
        intent.putExtra("isPurchased", "true");
        // This screen is not finished, so Back from MyCourseActivity returns here.
        startActivity(intent);
    }

    @Override
    public void showFailedMessage(String msg) {
        message.setText(msg);
    }
}
