/*
 * Tracks usage sessions for the whole app and, when an event id is injected, for that event, and
 * reports each new session through KeenHelper and Rater. Every session key in the default
 * SharedPreferences pairs a session-start time with a last-action time. onStart and onNewIntent
 * decide whether a session begins, and onStop and onNewIntent record the time of the last action.
 * While a session is open, its last-action time holds Long.MAX_VALUE, so moving between activities
 * does not begin a new session.
 */
package com.brivivel.android.app.activities.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.utils.AppMetadataHelper;

import io.keen.client.java.KeenClient;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String APP = "app";
    @Inject
    @Nullable
    @EventId
    public String eventId;

    @Inject
    public AppMetadataHelper mAppMetadataHelper;

    @Inject
    public KeenHelper keenHelper;

    private static final String LAST_SESSION_START = "last_activity_start_";
    private static final String LAST_USER_ACTION = "last_activity_stop_";
    /**
     * Gap in milliseconds (30 s) after the last recorded action; a start after this gap counts as
     * a new session.
     */
    private static final int TIMEOUT_FOR_NEW_SESSION = 30 * 1000;

    public KeenHelper getKeenHelper() {
        return keenHelper;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Checks before recording, so the gap since the previous action is measured before
        // saveLastAction overwrites it.
        checkNewSessionStarting();
        saveLastAction();
    }

    @Override
    protected void onStart() {
        super.onStart();

        checkNewSessionStarting();
    }

    @Override
    protected void onStop() {
        super.onStop();

        saveLastAction();
        // Any exception thrown by this call is ignored
        try {
            KeenClient.client().sendQueuedEventsAsync();
        } catch (Exception e) {
        }
    }

    private void checkNewSessionStarting() {
        if (eventId != null) {
            if (eventSessionStarting(eventId)) {
                reportEventSession();
            }
        }
        if (appSessionStarting()) {
            reportAppSession();
        }
    }

    private boolean appSessionStarting() {
        return eventSessionStarting(APP);
    }

    private boolean eventSessionStarting(String eventId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long lastActivityStart = prefs.getLong(LAST_SESSION_START + eventId, Long.MIN_VALUE);
        long lastUserAction = prefs.getLong(LAST_USER_ACTION + eventId, Long.MIN_VALUE + 1);
        long now = System.currentTimeMillis();
        // Example: a stop saved at 100000 and a start at 120000 give 90000 > 100000, which is
        // false, so the session goes on. A start at 140000 gives 110000 > 100000, so a new session
        // begins. The default of Long.MIN_VALUE + 1 makes the first start ever a new session.
        if (now - TIMEOUT_FOR_NEW_SESSION > lastUserAction || lastActivityStart > lastUserAction) {
            // Long.MAX_VALUE marks the session as open until saveLastAction stores a real time.
            prefs.edit().putLong(LAST_USER_ACTION + eventId, Long.MAX_VALUE).apply();
            prefs.edit().putLong(LAST_SESSION_START + eventId, now).apply();
            return true;
        } else {
            return false;
        }
    }

    private void reportAppSession() {
        // Multi-event apps report Keen sessions here, at app level; single-event apps report them
        // in reportEventSession instead. Rater counts every app session.
        if (isBrandedMultiEvent()) {
            keenHelper.reportSession();
        }
        Rater.appSession();
    }

    private void reportEventSession() {
        if (!isBrandedMultiEvent()) {
            keenHelper.reportSession();
        }
    }

    private void saveLastAction() {
        if (eventId != null) {
            saveLastAction(eventId);
        }
        saveLastAction(APP);
    }

    private void saveLastAction(String eventId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long now = System.currentTimeMillis();
        prefs.edit().putLong(LAST_USER_ACTION + eventId, now).apply();
    }

    public boolean isBrandedMultiEvent() {
        return !mAppMetadataHelper.isSingle();
    }
}
