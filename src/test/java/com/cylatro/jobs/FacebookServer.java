package com.cylatro.jobs;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for Facebook's servers (the served SDK runs as it is): the login screen the SDK opens
 * signs in the person {@link #me} describes, and a Graph "me" request is answered with {@link #me}.
 * Use with {@code @Config(instrumentedPackages = {"com.facebook.GraphRequest", "com.facebook.login.LoginManager"}, shadows = {FacebookServer.Login.class, FacebookServer.Graph.class})}.
 */
public final class FacebookServer {
    public static JSONObject me;

    @Implements(LoginManager.class)
    public static class Login {
        @Implementation
        protected boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
            Set<String> granted = new HashSet<>(Collections.singletonList("email"));
            AccessToken token = new AccessToken("fb-" + me.optString("id"), FacebookSdk.getApplicationId(), me.optString("id"),
                    granted, null, null, AccessTokenSource.WEB_VIEW, null, null, null);
            callback.onSuccess(new LoginResult(token, granted, Collections.emptySet()));
            return true;
        }
    }

    @Implements(GraphRequest.class)
    public static class Graph {
        @RealObject GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            if ("me".equals(request.getGraphPath()))
                new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me)));
            return null;
        }
    }
}
