/*
 * Wraps the category list returned by getAppCategories; getData returns null until the field is
 * filled.
 */
package com.tornevo.core.model;

import java.util.List;

public class AppCategoryResponseModel {
    private List<AppCategoryDataModel> data;

    public AppCategoryResponseModel() {}
    public List<AppCategoryDataModel> getData() { return data; }
}
