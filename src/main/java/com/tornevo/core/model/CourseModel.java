package com.tornevo.core.model;

import java.util.List;

public class CourseModel {
    private String id;
    private String title;
    private String price;
    private String mrp;
    private String description;
    private String examCategory;
    private List<String> categories;
    private String courseSlug;
    private String bookId;
    private String isPaid;
    private String thumbnail;

    public CourseModel() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getMrp() { return mrp; }
    public void setMrp(String mrp) { this.mrp = mrp; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getExamCategory() { return examCategory; }
    public void setExamCategory(String examCategory) { this.examCategory = examCategory; }
    public List<String> getCategories() { return categories; }
    public void setCategories(List<String> categories) { this.categories = categories; }
    public String getCourseSlug() { return courseSlug; }
    public void setCourseSlug(String courseSlug) { this.courseSlug = courseSlug; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getIsPaid() { return isPaid; }
    public void setIsPaid(String isPaid) { this.isPaid = isPaid; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    @Override public String toString() { return "CourseModel{id=" + id + ", title=" + title + ", price=" + price + ", mrp=" + mrp + ", description=" + description + ", examCategory=" + examCategory + ", categories=" + categories + ", courseSlug=" + courseSlug + ", bookId=" + bookId + ", isPaid=" + isPaid + ", thumbnail=" + thumbnail + "}"; }
}
