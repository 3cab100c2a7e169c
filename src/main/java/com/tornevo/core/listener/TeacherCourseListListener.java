/*
 * Callbacks that hand a view its paid teacher courses or switch it to the no-connection layout.
 */
package com.tornevo.core.listener;

import java.util.List;
import com.tornevo.core.model.TeacherPaidCourseModel;

public interface TeacherCourseListListener {
    void setPaidCourses(List<TeacherPaidCourseModel> courses);
    void setLayoutForNoConnection();
}
