package com.cylatro;

import android.app.Activity;
import android.content.Context;

import com.cylatro.services.RecordingUploadBroker;
import com.danikula.videocache.HttpProxyCacheServer;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import javax.inject.Inject;

/**
 * The application: the process-wide instance, context and current activity that the code reads
 * statically. Its injector and the start of the services come with the rest of the build.
 */
public class KSApplication extends DaggerApplication {

    private static KSApplication instance;
    public static Context context;
    public static Activity currentActivity;

    @Inject
    HttpProxyCacheServer proxy;
    private RecordingUploadBroker uploadBroker;

    public static KSApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The injected cache proxy for media URLs. */
    public static HttpProxyCacheServer getProxy() {
        return instance.proxy;
    }

    /** The queue of recordings to upload, made on first use. */
    public synchronized RecordingUploadBroker getUploadBroker() {
        if (uploadBroker == null) uploadBroker = new RecordingUploadBroker(this);
        return uploadBroker;
    }

    @Override
    public void onCreate() {
        instance = this;
        context = getApplicationContext();
        super.onCreate();
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Until the application component compiles, nothing is injected.
        return app -> { };
    }
}
