/*
 * Serializable playlist record holding an id, a name, image, icon and detail-image strings, a
 * description, a mood flag, song and follower counts, an order and a group name. Every field is
 * public and boxed, so any of them can be null. The no-argument and id-only constructors leave the
 * rest null, and the getters and setters read and write the fields directly with no checks.
 */
package com.cylatro.entity;

import java.io.Serializable;

/**
 * A class hold entity for Playlist
 */
public class PlayList implements Serializable {
    public Long id;
    public String name;
    public String img;
    public String icon;
    public String description;
    /**
     * Boxed Boolean with three states: true, false, or null when unset. Using a null value in an
     * if unboxes it and throws NullPointerException.
     */
    public Boolean mood;
    public Integer total_songs;
    public Integer follow;
    /**
     * Boxed Integer, so comparing two orders with == compares objects rather than values; use
     * equals or intValue.
     */
    public Integer order;
    public String group_name;
    public String img_detail;


    public PlayList() {
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getFollow() {
        return this.follow;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public String getIcon() {
        return this.icon;
    }

    public Long getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public String getImg_detail() {
        return this.img_detail;
    }

    public Boolean getMood() {
        return this.mood;
    }

    public String getName() {
        return this.name;
    }

    public Integer getOrder() {
        return this.order;
    }

    public Integer getTotal_songs() {
        return this.total_songs;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollow(Integer follow) {
        this.follow = follow;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_detail(String img_detail) {
        this.img_detail = img_detail;
    }

    public void setMood(Boolean mood) {
        this.mood = mood;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setTotal_songs(Integer total_songs) {
        this.total_songs = total_songs;
    }

    /**
     * Builds a playlist known only by its id; every other field stays null.
     */
    public PlayList(Long id) {
        this.id = id;
    }

    /**
     * Eleven parameters in field declaration order. Six of them are Strings, so swapping two such
     * as img and icon still compiles.
     */
    public PlayList(Long id, String name, String img, String icon, String description, Boolean mood, Integer total_songs, Integer follow, Integer order, String group_name, String img_detail) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.icon = icon;
        this.description = description;
        this.mood = mood;
        this.total_songs = total_songs;
        this.follow = follow;
        this.order = order;
        this.group_name = group_name;
        this.img_detail = img_detail;
    }

}
