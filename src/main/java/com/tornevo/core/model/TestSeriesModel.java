package com.tornevo.core.model;

public class TestSeriesModel {
    private String id;
    private String title;
    private String price;
    private String description;
    private String testSeriesSlug;

    public TestSeriesModel() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTestSeriesSlug() { return testSeriesSlug; }
    public void setTestSeriesSlug(String testSeriesSlug) { this.testSeriesSlug = testSeriesSlug; }
}
