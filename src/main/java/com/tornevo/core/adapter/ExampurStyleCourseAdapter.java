/*
 * Fixes CourseAdapter's flags: the rows are not purchased courses, so a tap opens the course
 * detail, and vertical is passed as true.
 */
package com.tornevo.core.adapter;

import android.content.Context;

import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.model.CourseModel;

import java.util.List;

// Course rows of ExampurStyleCourseActivity (same rows as CourseAdapter)
public class ExampurStyleCourseAdapter extends CourseAdapter {
    public ExampurStyleCourseAdapter(Context context, CourseListListener listener, List<CourseModel> courses, DynamicLinkListener linkListener) {
        super(context, listener, courses, false, true, linkListener);
    }
}
