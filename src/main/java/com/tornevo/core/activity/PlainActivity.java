package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tornevo.core.R;

// Shared base of the tile screens that only open with their title.
public class PlainActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        // "JobAlertActivity" becomes "Job Alert". A space goes between a lowercase letter and a
        // following capital or digit.
        String title = getClass().getSimpleName().replace("Activity", "").replaceAll("([a-z])([A-Z0-9])", "$1 $2");
        setTitle(title);
        ((TextView) findViewById(R.id.plain_title)).setText(title);
    }
}
