package com.cylatro.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the message of a string resource as a toast in the given (application) context.
 */
public class StringResourceToast {

    public static void show(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }
}
