/*
 * Callbacks for a course list screen: results, the no-network state, the chosen course, and ending
 * the refresh.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.CourseModel;

public interface CourseListListener {
    void setCourses(List<CourseModel> courseModelList);
    void setLayoutForNoConnection();
    void setSelectedCourse(CourseModel course);
    void hideDialog();
}
