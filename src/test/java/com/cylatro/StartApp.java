/*
 * Runs the app's launch path under Robolectric and reports the screen it reaches. The optional
 * start.user sign-in happens first, then SplashActivity is set up and the first activity it starts
 * is captured. That activity is built from the same intent, given about three seconds of
 * wall-clock time, and its decor view's visible texts are printed. The view is then laid out at
 * 1080x1920 and drawn into a PNG. The splash must be set up before the started intent can be read,
 * and the screen must be laid out before it is drawn.
 */
package com.cylatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatro.presentation.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not a test: surefire runs it only when asked with -Dtest=StartApp).
 * Creates KSApplication, launches SplashActivity (with the user given by -Dstart.user=email:password
 * signed in first, if any), lets it route, starts the screen it opens, prints that screen with the
 * texts it shows and writes target/start-screen.png. The local backend runs in this JVM.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        if (user.contains(":")) signIn(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the lambda hand back the captured intent, since a local it
        // captures must be effectively final.
        Intent[] next = new Intent[1];
        // The condition assigns and tests in one step, so the loop ends with the first intent the
        // splash started already stored in next[0].
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The target class comes from the intent's component name, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        // Building the screen with the captured intent gives it the extras the splash put there.
        Activity activity = Robolectric.buildActivity(screen, next[0]).setup().get();
        // The deadline is computed outside the lambda so it stays fixed, and the condition only
        // turns true after about 3000 ms have passed.
        long until = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > until);

        View root = activity.getWindow().getDecorView();
        System.out.println("Splash opened " + screen.getSimpleName() + ". It shows:");
        printTexts(root);
        // Explicit measure and layout give the decor view the same 1080x1920 size as the bitmap it
        // is drawn into next.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. An INVISIBLE or GONE view stops the walk for its
     * whole subtree, and subclasses of TextView such as buttons are printed too when their text is
     * not empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
