package com.tornevo.core.model;

public class CourseCategoryItem {
    private String id;
    private String examCategory;

    public CourseCategoryItem() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getExamCategory() { return examCategory; }
    public void setExamCategory(String examCategory) { this.examCategory = examCategory; }
}
