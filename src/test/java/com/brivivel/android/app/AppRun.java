package com.brivivel.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brivivel.backend.BackendServer;

import io.keen.client.java.KeenClient;
import io.keen.client.java.KeenEventStore;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app as a device would, against the backend replacement, for tests and the launcher. */
public final class AppRun {

    private AppRun() {
    }

    /** The backend replacement at the address the app is pointed at (system property brivivel.rpc.url). */
    public static BackendServer startBackend() throws IOException {
        return BackendServer.start(Integer.parseInt(System.getProperty("brivivel.rpc.url").replaceAll(".*:(\\d+)/.*", "$1")));
    }

    /**
     * Runs the main looper, with the app's background work going on, until the condition holds. The
     * app's clock moves on with the real one, so delayed messages (animations, batched image loads)
     * come due.
     */
    public static void idleUntil(String what, Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * As idleUntil, drawing the activity's window at each step as the screen would: what moves in
     * frames (a drawer sliding shut) moves on.
     */
    public static void drawUntil(Activity activity, String what, Callable<Boolean> condition, long timeoutMillis)
            throws Exception {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        idleUntil(what, () -> {
            root.draw(canvas);
            return condition.call();
        }, timeoutMillis);
    }

    /** The next activity the given one starts. */
    public static Intent nextStarted(Activity activity, long timeoutMillis) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil("an activity started by " + activity, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null,
                timeoutMillis);
        return next[0];
    }

    /** Drops analytics events queued by earlier runs in this process, so each run counts its own. */
    public static void clearAnalyticsQueue() throws IOException {
        if (KeenClient.isInitialized()) {
            KeenEventStore store = KeenClient.client().getEventStore();
            for (List<Object> handles : store.getHandles(KeenClient.client().getDefaultProject().getProjectId()).values()) {
                for (Object handle : handles) {
                    store.remove(handle);
                }
            }
        }
    }
}
