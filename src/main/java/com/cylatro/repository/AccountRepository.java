package com.cylatro.repository;

import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;

/**
 * The signed-in user as stored in the preferences, read once and kept until clearUser or logout.
 */
public class AccountRepository {

    private static final String USER_KEY = "user";
    private static AccountRepository instance;

    private final AppPreferences preferences;
    private User currentUser;

    private AccountRepository(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized AccountRepository getInstance(AppPreferences preferences) {
        if (instance == null) {
            instance = new AccountRepository(preferences);
        }
        return instance;
    }

    public User getCurrentUser() {
        if (currentUser == null) {
            currentUser = preferences.getUser(USER_KEY);
        }
        return currentUser;
    }

    public String getToken() {
        User user = getCurrentUser();
        return user != null ? user.getToken() : "";
    }

    public boolean isPremium() {
        User user = getCurrentUser();
        return user != null && user.getPremium();
    }

    /** Forgets the kept user, so the next read takes the stored one. */
    public void clearUser() {
        currentUser = null;
    }

    /** Clears every stored preference and the kept user. */
    public void logout() {
        preferences.clearAll();
        AppPreferences.currentUser = null;
        currentUser = null;
    }
}
