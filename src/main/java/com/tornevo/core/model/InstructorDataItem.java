/*
 * One instructor from getInstructorList: an id, a name, a subject and an image reference, all
 * strings.
 */
package com.tornevo.core.model;

public class InstructorDataItem {
    private String id;
    private String name;
    private String subject;
    private String image;

    public InstructorDataItem() {}
    public String getId() { return id; }
    public String getName() { return name; }
}
