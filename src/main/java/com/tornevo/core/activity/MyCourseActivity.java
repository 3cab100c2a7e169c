/*
 * Forwards every one of its own intent extras unchanged as the fragment's arguments, so whatever
 * keys the caller set, such as courseid, testid and isPurchased from QRScannerActivity, reach
 * PurchasedCourseWOTestSeriesFragment. This happens only on first creation.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.PurchasedCourseWOTestSeriesFragment;

// A purchased course: PurchasedCourseWOTestSeriesFragment with this activity's extras
public class MyCourseActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        if (savedInstanceState == null) {
            PurchasedCourseWOTestSeriesFragment fragment = new PurchasedCourseWOTestSeriesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
