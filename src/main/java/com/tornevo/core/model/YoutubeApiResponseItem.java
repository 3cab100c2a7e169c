package com.tornevo.core.model;

public class YoutubeApiResponseItem {
    private String id;
    private String key;

    public YoutubeApiResponseItem() {}
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
