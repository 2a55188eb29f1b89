/*
 * Stand-in for play-services-gcm's GcmListenerService (not served). No push service delivers
 * here: a message is delivered by starting the subclass with the message's data as extras, the
 * sender under "from", e.g. new Intent(context, GcmIntentService.class).putExtra("from", "x")
 * .putExtra("message", "Hi"). Each message is handled on one background thread, in order. The
 * backend replacement keeps the messages sent to each device token until they are taken
 * (BackendServer.pushes(token)); tests deliver each so (AppRun.deliverPushes).
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String from = data.getString("from");
        data.remove("from");
        executor.execute(() -> {
            try {
                onMessageReceived(from, data);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
