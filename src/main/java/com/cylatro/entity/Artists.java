/*
 * Serializable holder for one artist's id, like count, name and song total, exposed through public
 * fields and matching getters and setters. The no-argument constructor leaves every field at its
 * default: null for the boxed ones and 0 for like.
 */
package com.cylatro.entity;

import java.io.Serializable;

/**
 * A class hold entity for Artist
 */
public class Artists implements Serializable {
    public Long id;
    /**
     * Primitive, so unlike id and total_songs it can never be null and reads as 0 when unset.
     */
    public int like;
    public String name;
    public Integer total_songs;


    public Artists() {
    }

    public Long getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public Integer getTotal_songs() {
        return total_songs;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal_songs(Integer total_songs) {
        this.total_songs = total_songs;
    }

    /**
     * Creates an artist with only the id set; name and total_songs stay null and like stays 0.
     */
    public Artists(Long id) {
        this.id = id;
    }

    public Artists(Long id, int like, String name, Integer total_songs) {
        this.id = id;
        this.like = like;
        this.name = name;
        this.total_songs = total_songs;
    }
}
