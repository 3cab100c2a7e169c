/*
 * Body of the two sub-category endpoints: a plain list of strings.
 */
package com.tornevo.core.model;

import java.util.List;

public class CourseSubCategoryResponse {
    private List<String> data;

    public CourseSubCategoryResponse() {}
}
