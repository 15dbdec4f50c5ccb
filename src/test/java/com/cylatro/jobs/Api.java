package com.cylatro.jobs;

import com.cylatro.helper.LocalBackend;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/** Reads the backend's state through its own HTTP endpoints, as the app's hosts name them. */
final class Api {
    private Api() {
    }

    /** How many items the answer's "data" array holds. */
    static int count(String path, String token) {
        return get(path, token).optJSONArray("data").length();
    }

    static JSONObject get(String path, String token) {
        Request request = new Request.Builder().url("https://api.example/v1/" + path).header("Authorization", "token " + token).build();
        try (Response response = LocalBackend.client().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
