package com.tornevo.core.model;

public class InstructorDataItem {
    private String id;
    private String name;
    private String subject;
    private String image;

    public InstructorDataItem() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
