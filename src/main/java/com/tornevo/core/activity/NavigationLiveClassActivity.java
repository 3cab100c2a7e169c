/*
 * Puts NavigationLiveClassFragment straight into the window's content view with no layout of its
 * own, and only on first creation, so a restored fragment is kept.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.fragment.NavigationLiveClassFragment;

public class NavigationLiveClassActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new NavigationLiveClassFragment()).commit();
    }
}
