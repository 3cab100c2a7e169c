/*
 * One entry from fetchDemoCourses, which carries only a course id.
 */
package com.tornevo.core.model;

public class DemoRequestResponseDataModel {
    private String courseId;

    public DemoRequestResponseDataModel() {}
    public String getCourseId() { return courseId; }
}
