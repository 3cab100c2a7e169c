package com.tornevo.core.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;

// Course list of ExampurStyleCourseActivity: the all-courses list, with the activity's extras as arguments
public class ExampurStyleCourseFragment extends AllCourseFragment {

    /**
     * Scrolls course_list back to the first item; requireView throws if called before the view
     * exists.
     */
    public void switchToHomeCourse() {
        ((RecyclerView) requireView().findViewById(R.id.course_list)).scrollToPosition(0);
    }
}
