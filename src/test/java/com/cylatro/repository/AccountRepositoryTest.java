/*
 * Checks AccountRepository against AppPreferences with no other app code running. A fresh
 * singleton reports no user, an empty token and no premium. It then follows the user saved under
 * "user", but keeps the first user it read until clearUser is called. On logout it drops the user
 * and clears stored values such as country.
 */
package com.cylatro.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRepositoryTest {

    @Test
    public void userTokenAndPremiumFollowTheStoredUser() throws Exception {
        // The singleton and AppPreferences.currentUser are reset, so a user kept from an earlier
        // test in the same JVM cannot affect the first assertions.
        Field single = AccountRepository.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        AppPreferences.currentUser = null;
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        AccountRepository repo = AccountRepository.getInstance(prefs);
        assertNull(repo.getCurrentUser());
        assertEquals("", repo.getToken());
        assertFalse(repo.isPremium());

        prefs.saveUser("user", user(false));
        assertEquals("7", repo.getCurrentUser().getId());
        assertEquals("tok-7", repo.getToken());
        assertFalse(repo.isPremium());

        // The kept user is read again only after clearUser.
        prefs.saveUser("user", user(true));
        assertFalse(repo.isPremium());
        repo.clearUser();
        assertTrue(repo.isPremium());

        prefs.saveValue("country", "PE");
        repo.logout();
        assertNull(repo.getCurrentUser());
        // logout clears other stored values too, so country reads back as an empty string.
        assertEquals("", prefs.getValue("country"));
    }

    private static User user(boolean premium) {
        // Only the premium flag differs between the two users. Id 7 and token tok-7 are the same
        // in both, so only isPremium shows which one the repository holds.
        return new User("7", "ana@example.com", "Ana", "Lopez", premium, "tok-7", "", "", "PE", false, "@ana", "");
    }
}
