package com.cylatro.helper;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Points the app's HTTP clients at a local backend (stubs/localbackend) when the system property
 * backend.url is set, e.g. http://127.0.0.1:8089. Requests to the app's hosts then go there with
 * their path and query, the original host in the Host header. Unset, requests are untouched.
 */
public final class LocalBackend {

    private static final String URL = System.getProperty("backend.url", "");

    private static final List<String> HOSTS = Arrays.asList("api.example", "api.service.example", "media.example",
            "api3.example", "videos.singalong.example", "api.cloudinary.com");

    private LocalBackend() {
    }

    /** The backend's base URL, or "" when none is set. */
    public static String url() {
        return URL;
    }

    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl original = request.url();
            if (URL.isEmpty() || !HOSTS.contains(original.host())) return chain.proceed(request);
            HttpUrl base = HttpUrl.get(URL);
            HttpUrl target = original.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(target).header("Host", original.host()).build());
        };
    }

    /** The url on the local backend when it names one of the app's hosts, for players that fetch without OkHttp. */
    public static String local(String url) {
        HttpUrl original = url == null ? null : HttpUrl.parse(url);
        if (URL.isEmpty() || original == null || !HOSTS.contains(original.host())) return url;
        HttpUrl base = HttpUrl.get(URL);
        return original.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /** A client for the networking library (AndroidNetworking.initialize) with the interceptor. */
    public static OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(interceptor()).build();
    }
}
