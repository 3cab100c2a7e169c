/*
 * A drive-course listing: id, title, price, mrp, description, exam category, thumbnail, teacher id
 * and drive url, all kept as strings. price in particular has to be parsed before any arithmetic.
 */
package com.tornevo.core.model;

public class GoogleDriveCourseModel {
    private String id;
    private String title;
    private String price;
    private String mrp;
    private String description;
    private String examCategory;
    private String thumbnail;
    private String teacherId;
    private String driveUrl;

    public GoogleDriveCourseModel() {}
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getDescription() { return description; }
    public String getExamCategory() { return examCategory; }
}
