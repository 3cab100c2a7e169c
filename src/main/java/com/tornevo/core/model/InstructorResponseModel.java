/*
 * Wraps the instructor list from getInstructorList. toString embeds the list's own string form, so
 * items print with whatever toString they have.
 */
package com.tornevo.core.model;

import java.util.List;

public class InstructorResponseModel {
    private List<InstructorDataItem> data;

    public InstructorResponseModel() {}
    public List<InstructorDataItem> getData() { return data; }
    @Override public String toString() { return "InstructorResponseModel{data=" + data + "}"; }
}
