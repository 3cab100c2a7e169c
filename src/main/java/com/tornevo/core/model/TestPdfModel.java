/*
 * A PDF entry in a test-title listing: id, title and url.
 */
package com.tornevo.core.model;

public class TestPdfModel {
    private String id;
    private String title;
    private String url;

    public TestPdfModel() {}
    public String getTitle() { return title; }
}
