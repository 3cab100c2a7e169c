/*
 * A paid course offered by a teacher, from the teacher-courses endpoints: id, title, price, mrp,
 * description, teacher id and thumbnail. price and mrp are both strings, so any saving computed
 * from them needs both parsed first.
 */
package com.tornevo.core.model;

public class TeacherPaidCourseModel {
    private String id;
    private String title;
    private String price;
    private String mrp;
    private String description;
    private String teacherId;
    private String thumbnail;

    public TeacherPaidCourseModel() {}
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getMrp() { return mrp; }
    public String getDescription() { return description; }
}
