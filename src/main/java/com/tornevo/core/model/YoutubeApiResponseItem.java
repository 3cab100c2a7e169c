/*
 * One entry holding an id and a key, both strings.
 */
package com.tornevo.core.model;

public class YoutubeApiResponseItem {
    private String id;
    private String key;

    public YoutubeApiResponseItem() {}
}
