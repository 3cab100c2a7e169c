/*
 * One test series: id, title, price as a string, description and a slug. The same model serves the
 * live, free, paid and my-test-series lists as well as the by-id lookup.
 */
package com.tornevo.core.model;

public class TestSeriesModel {
    private String id;
    private String title;
    private String price;
    private String description;
    private String testSeriesSlug;

    public TestSeriesModel() {}
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getTestSeriesSlug() { return testSeriesSlug; }
}
