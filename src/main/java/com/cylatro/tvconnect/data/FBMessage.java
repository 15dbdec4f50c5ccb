/*
 * Keeps a message's text, user, fb_id and img as public fields, each with a matching getter and
 * setter. The pair for fb_id keeps the underscore, as getFb_id and setFb_id. Every field starts
 * null.
 */
package com.cylatro.tvconnect.data;

/**
 * A message sent to the TV session (Firestore collection "messages").
 */
public class FBMessage {

    public String text;
    public String user;
    public String fb_id;
    public String img;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
