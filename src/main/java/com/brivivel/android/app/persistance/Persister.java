package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import com.brivivel.android.app.dagger.annotations.ForApplication;

import javax.inject.Inject;

/**
 * Keeps small values of the whole app (access code hash, session token) in its preferences, so
 * that every stage shares them.
 */
public class Persister {

    private final SharedPreferences preferences;

    @Inject
    public Persister(@ForApplication SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String read(StorageKeys key) {
        return preferences.getString(key.id(), null);
    }

    /** A null value removes the key. */
    public void write(StorageKeys key, String value) {
        preferences.edit().putString(key.id(), value).apply();
    }
}
