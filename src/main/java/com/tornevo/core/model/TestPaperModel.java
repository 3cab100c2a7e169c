/*
 * A test paper with an id, a title and a completed flag that reads false until setCompleted is
 * called.
 */
package com.tornevo.core.model;

public class TestPaperModel {
    private String id;
    private String title;
    private boolean completed;

    public TestPaperModel() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setCompleted(boolean completed) { this.completed = completed; }
}
