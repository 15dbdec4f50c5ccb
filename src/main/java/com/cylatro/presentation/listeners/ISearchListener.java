/*
 * Receives results passed on from search: an artist as a Bundle, or a Profile.
 */
package com.cylatro.presentation.listeners;

import android.os.Bundle;

import com.cylatro.entity.Profile;

public interface ISearchListener {

    void sendBundleArtist(Bundle bundle);

    void sendProfile(Profile profile);
}
