/*
 * Plain data holder for one sticker record: public fields that can be set directly or through the
 * matching getters and setters, plus a check that a usable URL is present. Setters store what they
 * get without checks, so any reference field may be null.
 */
package com.cylatro.tvconnect.data;

import java.util.Map;

public class FBSticker {

    public String url;
    public String name;
    public Map<String, String> date;
    public String type_s;
    public String user_name;
    public int value;
    public boolean deleted;

    public Map<String, String> getDate() {
        return date;
    }

    public void setDate(Map<String, String> date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_s() {
        return type_s;
    }

    public void setType_s(String type_s) {
        this.type_s = type_s;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Valid only when url is non-null and has at least one character. A whitespace-only URL still
     * passes, and no other field is checked.
     */
    public boolean isValid() {
        return this.url != null && this.url.length() > 0;
    }
}
