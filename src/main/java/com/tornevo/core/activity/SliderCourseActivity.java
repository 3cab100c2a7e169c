/*
 * Shows the course whose id arrives in the intent once the view model has fetched it and written
 * it to app preferences. onCreate clears the stored key, then registers the listener, then starts
 * the fetch, so the display is triggered only by the write that comes from this fetch. onDestroy
 * removes the listener.
 */
package com.tornevo.core.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.tornevo.core.R;
import com.tornevo.core.fragment.CourseDetailFragment;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.CourseViewModel;

// The course of a slide or notification (extra id), shown as CourseDetailFragment in mainLayout
public class SliderCourseActivity extends PaymentActivity {
    private CourseViewModel courseViewModel;
    private SharedPreferences preferences;
    // fetchCourseById stores the course under CURRENT_COURSE_BY_ID; show it once it is there
    private final SharedPreferences.OnSharedPreferenceChangeListener courseListener = (prefs, key) -> {
        if ("CURRENT_COURSE_BY_ID".equals(key)) {
            courseViewModel.setSelectedCourse(courseViewModel.getCourseById());
            getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, new CourseDetailFragment()).commitAllowingStateLoss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_course);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        preferences = AppUtil.getAppPreferences(this);
        // Removed with a synchronous commit before the listener is registered, so the coming write
        // counts as a change even if the same course was stored before.
        preferences.edit().remove("CURRENT_COURSE_BY_ID").commit();
        preferences.registerOnSharedPreferenceChangeListener(courseListener);
        // The cast picks the CourseActivity overload and passes no activity. The result reaches
        // this screen only through the preference listener.
        courseViewModel.fetchCourseById(null, getIntent().getStringExtra("id"), (CourseActivity) null);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops a later write to the key from replacing fragments in a
        // destroyed activity.
        preferences.unregisterOnSharedPreferenceChangeListener(courseListener);
        super.onDestroy();
    }
}
