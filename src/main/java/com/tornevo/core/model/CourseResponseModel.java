/*
 * Wraps the CourseModel list returned by the course, course-by-id and my-courses endpoints.
 */
package com.tornevo.core.model;

import java.util.List;

public class CourseResponseModel {
    private List<CourseModel> data;

    public CourseResponseModel() {}
    public List<CourseModel> getData() { return data; }
}
