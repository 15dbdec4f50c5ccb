/*
 * Builds full API addresses by joining a fixed base host, the api_version string resource and the
 * given path, and holds the social permission names email and public_profile.
 */
package com.cylatro.helper;

import com.cylatro.KSApplication;
import com.cylatro.R;

import java.util.Arrays;
import java.util.List;

public class Manager {

    /**
     * Social vars
     */
    public static final List<String> PERMISSION = Arrays.asList("email","public_profile");

    public static String getUrl(String url){
        return new StringBuilder().append("https://api.example").append(KSApplication.getContext().getString(R.string.api_version)).append(url).toString();
    }
}
