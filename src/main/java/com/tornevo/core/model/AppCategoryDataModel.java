/*
 * One app category as listed by getAppCategories: a string id and a display name.
 */
package com.tornevo.core.model;

public class AppCategoryDataModel {
    private String id;
    private String name;

    public AppCategoryDataModel() {}
    public String getId() { return id; }
    public String getName() { return name; }
}
