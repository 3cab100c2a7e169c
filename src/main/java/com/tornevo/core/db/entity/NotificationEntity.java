/*
 * Plain holder for a stored notification: an int id plus title, message, item type, item id, url,
 * time and notification title strings. Every field has a setter, but only id, title and message
 * have getters, so the other five can be written here but not read back through this class.
 */
package com.tornevo.core.db.entity;

public class NotificationEntity {
    private int id;
    private String title;
    private String message;
    private String itemtype;
    private String itemid;
    private String url;
    private String time;
    private String notification_title;

    public NotificationEntity() {}
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public void setItemtype(String itemtype) { this.itemtype = itemtype; }
    public void setItemid(String itemid) { this.itemid = itemid; }
    public void setUrl(String url) { this.url = url; }
    public void setTime(String time) { this.time = time; }
    public void setNotification_title(String notification_title) { this.notification_title = notification_title; }
}
