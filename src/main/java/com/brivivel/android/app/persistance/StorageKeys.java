package com.brivivel.android.app.persistance;

/**
 * Names under which data is kept in shared preferences.
 */
public enum StorageKeys {
    USER_PROFILE("user_profile"),
    ACCESS("access"),
    ACCESS_HASH("access_hash"),
    SESSION_TOKEN("session_token"),
    SPLASH_URL("splash_url");

    private final String id;

    StorageKeys(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
