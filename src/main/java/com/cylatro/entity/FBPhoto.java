package com.cylatro.entity;

/**
 * A photo sent to the TV session (Firestore collection "photos"): the picture as a data URI and
 * the sender's name.
 */
public class FBPhoto {

    public String picture;
    public String user;

    public FBPhoto() {
    }

    public FBPhoto(String picture, String user) {
        this.picture = picture;
        this.user = user;
    }

    public String getPicture() {
        return picture;
    }

    public String getUser() {
        return user;
    }
}
