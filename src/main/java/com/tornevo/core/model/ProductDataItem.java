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
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    @Override public String toString() { return "ProductDataItem{id=" + id + ", title=" + title + ", price=" + price + ", description=" + description + ", image=" + image + "}"; }
}
