package com.tornevo.core.model;

public class TestTitleModel {
    private String id;
    private String title;
    private String testSeriesId;

    public TestTitleModel() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTestSeriesId() { return testSeriesId; }
    public void setTestSeriesId(String testSeriesId) { this.testSeriesId = testSeriesId; }
    @Override public String toString() { return "TestTitleModel{id=" + id + ", title=" + title + ", testSeriesId=" + testSeriesId + "}"; }
}
