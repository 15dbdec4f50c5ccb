package com.cylatro;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.cloudinary.android.MediaManager;
import com.cylatro.di.DaggerApplicationComponent;
import com.cylatro.helper.KSActivityCallback;
import com.cylatro.helper.KsLifecycleListener;
import com.cylatro.helper.LocalBackend;
import com.cylatro.helper.NotificationReceiver;
import com.cylatro.services.RecordingUploadBroker;
import com.cylatro.util.KsUploadNotificationConfig;
import com.cylatro.util.UploadActionReceiver;
import com.cylatro.util.UploadNotificationHandler;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.FacebookSdk;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.observer.task.NotificationHandler;

import java.util.HashMap;
import java.util.Map;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import javax.inject.Inject;

/**
 * The application: the process-wide instance, context and current activity that the code reads
 * statically, the Dagger graph, and the start of what nothing else starts (lifecycle callbacks,
 * networking, Cloudinary, the upload service, the local receivers, the Facebook SDK). AppsFlyer is
 * not started: its init needs Xiaomi's referrer library, which no registry here serves.
 */
public class KSApplication extends DaggerApplication {

    private static KSApplication instance;
    public static Context context;
    public static Activity currentActivity;

    @Inject
    HttpProxyCacheServer proxy;
    private RecordingUploadBroker uploadBroker;
    private static boolean librariesStarted;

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
        registerActivityLifecycleCallbacks(new KSActivityCallback());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new KsLifecycleListener());

        AndroidNetworking.initialize(this, LocalBackend.client());
        KsUploadNotificationConfig.INSTANCE.createUploadNotificationChannel(this);
        UploadServiceConfig.INSTANCE.initialize(this, KsUploadNotificationConfig.NOTIFICATION_CHANNEL_ID, false);
        UploadServiceConfig.INSTANCE.setNotificationConfigFactory(KsUploadNotificationConfig.INSTANCE::uploadNotificationFactory);
        UploadServiceConfig.INSTANCE.setNotificationHandlerFactory(c -> new UploadNotificationHandler(new NotificationHandler(c)));
        FacebookSdk.sdkInitialize(this);

        // Process-wide singletons accept one setup; a second application in the same process (as
        // in Robolectric) keeps the first.
        if (librariesStarted) return;
        librariesStarted = true;
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttp3Downloader(LocalBackend.client())).build());
        Map<String, Object> cloudinary = new HashMap<>();
        cloudinary.put("cloud_name", getString(R.string.cloudinary_cloud_name));
        cloudinary.put("api_key", getString(R.string.cloudinary_api_key));
        cloudinary.put("api_secret", getString(R.string.cloudinary_api_secret));
        if (!LocalBackend.url().isEmpty()) cloudinary.put("upload_prefix", LocalBackend.url());
        MediaManager.init(this, cloudinary);

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.registerReceiver(new NotificationReceiver(), new IntentFilter(NotificationReceiver.GENERIC_NOTIFY_ACTION));
        broadcasts.registerReceiver(new UploadActionReceiver(), new IntentFilter(UploadActionReceiver.DELETE_ACTION));
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerApplicationComponent.factory().create(this);
    }
}
