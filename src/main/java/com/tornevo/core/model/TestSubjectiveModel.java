/*
 * A subjective entry in a test-title listing: id, title and url.
 */
package com.tornevo.core.model;

public class TestSubjectiveModel {
    private String id;
    private String title;
    private String url;

    public TestSubjectiveModel() {}
    public String getTitle() { return title; }
}
