package com.cylatro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of the notifications screen: its type (followed or general), name, first page and number
 * of pages.
 */
public class NotificationTab implements Serializable {

    public int type;
    public String name;
    public List<Notification> notifications;
    public int pages;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
