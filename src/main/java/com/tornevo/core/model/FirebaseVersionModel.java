/*
 * Holds two long values, maintainence and appversion, each reading 0 until filled; toString prints
 * both.
 */
package com.tornevo.core.model;

public class FirebaseVersionModel {
    private long maintainence;
    private long appversion;

    public FirebaseVersionModel() {}
    public long getMaintainence() { return maintainence; }
    public long getAppversion() { return appversion; }
    @Override public String toString() { return "FirebaseVersionModel{maintainence=" + maintainence + ", appversion=" + appversion + "}"; }
}
