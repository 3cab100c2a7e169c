package com.tornevo.core.model;

public class SliderModel {
    private String id;
    private String image;
    private String typeflag;
    private String itemid;
    private String title;
    private String url;

    public SliderModel() {}
    public SliderModel(String id, String image, String typeflag, String itemid, String title, String url) {
        this.id = id;
        this.image = image;
        this.typeflag = typeflag;
        this.itemid = itemid;
        this.title = title;
        this.url = url;
    }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getTypeflag() { return typeflag; }
    public void setTypeflag(String typeflag) { this.typeflag = typeflag; }
    public String getItemid() { return itemid; }
    public void setItemid(String itemid) { this.itemid = itemid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    @Override public String toString() { return "SliderModel{id=" + id + ", image=" + image + ", typeflag=" + typeflag + ", itemid=" + itemid + ", title=" + title + ", url=" + url + "}"; }
}
