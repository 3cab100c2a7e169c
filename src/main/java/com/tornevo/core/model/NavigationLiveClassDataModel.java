/*
 * A live-class entry from getLiveClasses: id, title, url, video id, a dateTime string and a
 * thumbnail. dateTime is text, so ordering or comparing entries by time means parsing it first.
 */
package com.tornevo.core.model;

public class NavigationLiveClassDataModel {
    private String id;
    private String title;
    private String url;
    private String videoId;
    private String dateTime;
    private String thumbnail;

    public NavigationLiveClassDataModel() {}
    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
