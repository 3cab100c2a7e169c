package com.tornevo.core.model;

public class QualityModel {
    private String quality;
    private String url;

    public QualityModel() {}
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
