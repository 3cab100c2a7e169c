/*
 * One slider entry: id, image, typeflag, itemid, title and url, all strings. Getters cover
 * typeflag, itemid, title and url, which lets a caller branch on typeflag and use itemid or url as
 * the target.
 */
package com.tornevo.core.model;

public class SliderModel {
    private String id;
    private String image;
    private String typeflag;
    private String itemid;
    private String title;
    private String url;

    public SliderModel() {}
    /**
     * Sets all six fields in declaration order, so arguments passed out of order are silently
     * stored in the wrong fields.
     */
    public SliderModel(String id, String image, String typeflag, String itemid, String title, String url) {
        this.id = id;
        this.image = image;
        this.typeflag = typeflag;
        this.itemid = itemid;
        this.title = title;
        this.url = url;
    }
    public String getTypeflag() { return typeflag; }
    public String getItemid() { return itemid; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    @Override public String toString() { return "SliderModel{id=" + id + ", image=" + image + ", typeflag=" + typeflag + ", itemid=" + itemid + ", title=" + title + ", url=" + url + "}"; }
}
