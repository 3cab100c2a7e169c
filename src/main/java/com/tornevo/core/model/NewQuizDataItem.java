package com.tornevo.core.model;

public class NewQuizDataItem {
    private String id;
    private String title;
    private String description;

    public NewQuizDataItem() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
