/*
 * Filters the course list once, at construction, before handing it to CourseAdapter. The rows are
 * fixed to the courses that matched at that moment.
 */
package com.tornevo.core.adapter;

import com.tornevo.core.activity.CategorizedCourseActivity;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.DynamicLinkListener;
import com.tornevo.core.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

// Course rows of one category (exam category, or sub-category id among its categories) of CategorizedCourseActivity
public class CourseAdapter2 extends CourseAdapter {
    public CourseAdapter2(CategorizedCourseActivity activity, CourseListListener listener, DynamicLinkListener linkListener, List<CourseModel> courses,
                          boolean isMyCourse, String category, boolean vertical, String subCategory) {
        super(activity, listener, filter(courses, category, subCategory), isMyCourse, vertical, linkListener);
    }

    private static List<CourseModel> filter(List<CourseModel> courses, String category, String subCategory) {
        List<CourseModel> list = new ArrayList<>();
        for (CourseModel c : courses) {
            // category and subCategory must be non-null. An empty subCategory disables the
            // sub-category match, so category "SSC" alone keeps only courses whose exam category
            // equals it ignoring case.
            boolean inSub = !subCategory.isEmpty() && c.getCategories() != null && c.getCategories().contains(subCategory);
            if (inSub || category.equalsIgnoreCase(c.getExamCategory())) {
                list.add(c);
            }
        }
        return list;
    }
}
