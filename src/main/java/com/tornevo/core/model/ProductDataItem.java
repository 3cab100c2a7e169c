/*
 * A store product with string id, title, price, description and image. It implements Serializable,
 * so an instance can be passed whole through an Android Bundle or Intent extra; every field is a
 * String, and String serializes directly.
 */
package com.tornevo.core.model;

import java.io.Serializable;

public class ProductDataItem implements Serializable {
    private String id;
    private String title;
    private String price;
    private String description;
    private String image;

    public ProductDataItem() {}
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getDescription() { return description; }
    @Override public String toString() { return "ProductDataItem{id=" + id + ", title=" + title + ", price=" + price + ", description=" + description + ", image=" + image + "}"; }
}
