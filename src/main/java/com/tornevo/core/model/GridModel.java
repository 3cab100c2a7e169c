/*
 * One grid tile: its title, two int resource references for the icon and the background, a count,
 * and an int tileType.
 */
package com.tornevo.core.model;

public class GridModel {
    private String title;
    private int iconRes;
    private int bgRes;
    private int count;
    private int tileType;

    public GridModel() {}
    /**
     * Stores the five values exactly as given and does not check that iconRes and bgRes refer to
     * real resources.
     */
    public GridModel(String title, int iconRes, int bgRes, int count, int tileType) {
        this.title = title;
        this.iconRes = iconRes;
        this.bgRes = bgRes;
        this.count = count;
        this.tileType = tileType;
    }
    public String getTitle() { return title; }
    public int getIconRes() { return iconRes; }
    public int getTileType() { return tileType; }
}
