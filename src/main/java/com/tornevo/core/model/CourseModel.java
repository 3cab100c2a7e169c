/*
 * A course record returned by the course and my-courses endpoints. Every scalar is kept as a
 * String, and categories is a list of strings. toString prints all eleven fields.
 */
package com.tornevo.core.model;

import java.util.List;

public class CourseModel {
    private String id;
    private String title;
    /**
     * price and mrp are text, so they must be parsed before any arithmetic or numeric comparison,
     * and parsing fails on non-numeric values.
     */
    private String price;
    private String mrp;
    private String description;
    private String examCategory;
    /**
     * categories stays null until it is filled, so check it before iterating.
     */
    private List<String> categories;
    private String courseSlug;
    private String bookId;
    /**
     * isPaid is a String rather than a boolean, so callers compare its text, and a null value has
     * to be handled before equals is called on it.
     */
    private String isPaid;
    private String thumbnail;

    public CourseModel() {}
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getDescription() { return description; }
    public String getExamCategory() { return examCategory; }
    public List<String> getCategories() { return categories; }
    public String getCourseSlug() { return courseSlug; }
    public String getBookId() { return bookId; }
    public String getIsPaid() { return isPaid; }
    @Override public String toString() { return "CourseModel{id=" + id + ", title=" + title + ", price=" + price + ", mrp=" + mrp + ", description=" + description + ", examCategory=" + examCategory + ", categories=" + categories + ", courseSlug=" + courseSlug + ", bookId=" + bookId + ", isPaid=" + isPaid + ", thumbnail=" + thumbnail + "}"; }
}
