/*
 * Abstract base for the app's activities. It wraps the base context with ViewPump, subscribes each
 * new activity to the PaymentNotificationManager singleton, and offers two error helpers for
 * subclasses. Each helper shows a toast and sends an "ErrorApp" event through the Mixpanel
 * singleton, with attributes built from the failure.
 */
package com.cylatro.presentation.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.error.ANError;
import com.cylatro.R;
import com.cylatro.helper.PaymentNotificationManager;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.BaseView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

import org.json.JSONException;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    @Override
    public void attachBaseContext(Context base) {
        // The wrap is done when the base context is attached, before any view is inflated, so
        // ViewPump applies to all inflation in subclasses.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so every subclass that calls super registers itself with
        // the shared manager.
        PaymentNotificationManager.getInstance().Subscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the general error toast (duration 0, the short length) and reports the caller's text
     * under "message" and the exception's full trace under "stackTrace".
     */
    public void sendParseError(JSONException e, String stack) {
        Toast.makeText(this, getString(R.string.msg_error_general), 0).show();
        HashMap<String, String> mixAttributes = new HashMap<>();
        mixAttributes.put("message", stack);
        mixAttributes.put("stackTrace", Log.getStackTraceString(e));

        Mixpanel.getInstance().trackEventWithName("ErrorApp", mixAttributes);
    }

    public void sendResponseError(ANError error, String method) {

        // A null error produces no toast and no event.
        if (error != null) {

            if (error.getErrorBody() != null) {
                error.getErrorBody();
            }

            // Only HTTP 503 gets the "unavailable" text; every other code gets the general
            // message.
            if (error.getErrorCode() == 503) {
                Toast.makeText(this, getString(R.string.msg_error_unavailable), 0).show();
            } else {
                Toast.makeText(this, getString(R.string.msg_error_general), 0).show();
            }


            HashMap<String, String> hash = new HashMap<>();
            hash.put("message", "" + error);
            error.getResponse();
            // Connection errors carry no response
            if (error.getResponse() != null) {
                hash.put("message2", error.getResponse().message());
            }
            hash.put("errorCode", String.valueOf(error.getErrorCode()));
            // This is not a real trace but a "ClassName/method" tag; for example, a subclass
            // SongsActivity passing "getSongs" yields "SongsActivity/getSongs".
            hash.put("stackTrace", getClass().getSimpleName() + "/" + method);
            Mixpanel.getInstance().trackEventWithName("ErrorApp", hash);

        }
    }

}
