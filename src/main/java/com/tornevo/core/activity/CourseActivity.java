/*
 * Hosts course browsing. On first creation it puts AllCourseFragment, built from the class intent
 * extra, into R.id.layout. showCourseDetail moves any course host to its detail view.
 */
package com.tornevo.core.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tornevo.core.R;
import com.tornevo.core.fragment.AllCourseFragment;
import com.tornevo.core.fragment.CourseDetailFragment;

public class CourseActivity extends PaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // Skipped on recreation because the fragment manager restores the existing fragment, and
        // replacing it would discard that state.
        if (savedInstanceState == null) {
            // The value is -1 when the caller passed no class extra.
            int classNumber = getIntent().getIntExtra("class", -1);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout, new AllCourseFragment(classNumber), AllCourseFragment.TAG).commit();
        }
    }

    public void moveToCourseDetailFragment() {
        showCourseDetail(this);
    }

    // Course detail for any course host: ExampurStyleCourseActivity its own way, others in R.id.layout
    public static void showCourseDetail(Context context) {
        // Unless context is an ExampurStyleCourseActivity, it must be a FragmentActivity with an
        // R.id.layout container, or the cast throws. The named back-stack entry lets Back return
        // to the previous fragment.
        if (context instanceof ExampurStyleCourseActivity) {
            ((ExampurStyleCourseActivity) context).moveToCourseDetailFragment();
        } else {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout, new CourseDetailFragment(), "COURSE_DETAIL")
                    .addToBackStack("COURSE_DETAIL").commit();
        }
    }
}
