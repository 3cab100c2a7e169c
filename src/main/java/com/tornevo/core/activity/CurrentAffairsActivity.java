/*
 * Hosts CurrentAffairsFragment in cf_fragment_container. The fragment is added only on first
 * creation, because after a configuration change the fragment manager restores the existing one.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.CurrentAffairsFragment;

public class CurrentAffairsActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affairs);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.cf_fragment_container, new CurrentAffairsFragment()).commit();
    }
}
