/*
 * One course category: a string id and its exam-category label.
 */
package com.tornevo.core.model;

public class CourseCategoryItem {
    private String id;
    private String examCategory;

    public CourseCategoryItem() {}
    public String getId() { return id; }
    public String getExamCategory() { return examCategory; }
}
