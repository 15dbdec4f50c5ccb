package com.cylatro.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.cylatro.services.MyMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * What Firebase does on the device: hands MyMessagingService the message the backend sent (its data
 * and its notification title and body, as FCM carries them), and what the notification bar holds.
 */
public final class Pushes {

    private Pushes() {
    }

    /** The running service, as Firebase starts it. */
    public static MyMessagingService service() {
        return Robolectric.buildService(MyMessagingService.class).create().get();
    }

    /** Delivers a push with this title and body and the data given as key, value pairs. */
    public static void deliver(String title, String body, String... data) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", body);
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        service().onMessageReceived(new RemoteMessage(message));
    }

    /** Taps the notification the push left in the bar, and lets its receiver run. */
    public static void tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<Notification> posted() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
