/*
 * Inflates every layout that has an XML file under src/main/res/layout inside a themed
 * AppCompatActivity, and fails with one line for each layout that throws. Layout ids are found by
 * reflection over R.layout, and the file check drops the ids that have no file under
 * src/main/res/layout. isMerge decides whether a layout must be attached to its parent.
 */
package com.cylatro.presentation;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatro.KSApplication;
import com.cylatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    /** Every layout of src/main/res inflates in an activity with the app theme. */
    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so the activity is created with AppTheme already applied.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // The app's views load their fonts through the application context.
        KSApplication.context = activity.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(activity);

        List<String> failed = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) continue;
            count++;
            int id = field.getInt(null);
            try {
                // A merge root has no view of its own, so it needs a parent and attachToRoot true.
                // Other layouts get a throwaway FrameLayout only for their layout params and stay
                // unattached.
                inflater.inflate(id, new FrameLayout(activity), isMerge(activity.getResources().getLayout(id)));
            } catch (Throwable e) {
                // The innermost cause is reported, because inflation wraps the underlying error in
                // outer exceptions.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(field.getName() + " (" + cause + ")");
            }
        }
        // Stops the test from passing with zero layouts checked when the relative path finds no
        // files from the working directory.
        assertTrue("no layouts found", count > 0);
        assertTrue(failed.size() + " of " + count + " layouts do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /**
     * Moves the parser to the first start tag, which is the layout's root element, and reports
     * whether it is merge. A document that reaches END_DOCUMENT first gives false.
     */
    private static boolean isMerge(XmlResourceParser parser) throws Exception {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        return "merge".equals(parser.getName());
    }
}
