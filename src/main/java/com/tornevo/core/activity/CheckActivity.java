/*
 * Displays a message screen: the intent extras title and message fill two text views, and nothing
 * else is read or acted on.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tornevo.core.R;

public class CheckActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ((TextView) findViewById(R.id.check_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.check_message)).setText(getIntent().getStringExtra("message"));
    }
}
