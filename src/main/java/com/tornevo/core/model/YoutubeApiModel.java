/*
 * Wraps the list of id-and-key entries returned by getAllYoutubeApi; toString prints the list.
 */
package com.tornevo.core.model;

import java.util.List;

public class YoutubeApiModel {
    private List<YoutubeApiResponseItem> data;

    public YoutubeApiModel() {}
    public List<YoutubeApiResponseItem> getData() { return data; }
    @Override public String toString() { return "YoutubeApiModel{data=" + data + "}"; }
}
