/*
 * One test title inside a test series, linked to it by testSeriesId; toString prints all three
 * fields.
 */
package com.tornevo.core.model;

public class TestTitleModel {
    private String id;
    private String title;
    private String testSeriesId;

    public TestTitleModel() {}
    public String getId() { return id; }
    public String getTitle() { return title; }
    @Override public String toString() { return "TestTitleModel{id=" + id + ", title=" + title + ", testSeriesId=" + testSeriesId + "}"; }
}
