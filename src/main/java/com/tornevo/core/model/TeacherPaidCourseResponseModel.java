/*
 * Wraps the course list returned by getAllParamCourses and getCourseByTeacherId.
 */
package com.tornevo.core.model;

import java.util.List;

public class TeacherPaidCourseResponseModel {
    private List<TeacherPaidCourseModel> data;

    public TeacherPaidCourseResponseModel() {}
    public List<TeacherPaidCourseModel> getData() { return data; }
}
