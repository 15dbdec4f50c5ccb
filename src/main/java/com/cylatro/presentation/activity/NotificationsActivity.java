/*
 * Shows NotificationsFragment as the whole content of the activity.
 */
package com.cylatro.presentation.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatro.presentation.fragment.NotificationsFragment;

/**
 * Hosts NotificationsFragment, which sets its own toolbar as the action bar.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // only when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, NotificationsFragment.newInstance())
                    .commit();
        }
    }
}
