package e.a.a.a;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the message of a string resource as a toast in the given (application) context.
 */
public class a {

    public static void a(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }
}
