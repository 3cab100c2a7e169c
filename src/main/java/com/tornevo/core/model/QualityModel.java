/*
 * One playback quality option: a quality label and its url.
 */
package com.tornevo.core.model;

public class QualityModel {
    private String quality;
    private String url;

    public QualityModel() {}
    public String getQuality() { return quality; }
}
