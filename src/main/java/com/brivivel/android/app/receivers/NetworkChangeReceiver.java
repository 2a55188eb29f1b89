/*
 * Tracks whether the device has a connected or connecting network and mirrors that flag into the
 * default shared preferences under KEY_IS_ONLINE. Broadcasts refresh the flag through onReceive.
 * networkStateUpdates lets callers observe connectivity: it first runs an asynchronous check,
 * which also stores the flag, and then emits a fresh check each time that key changes. The stored
 * preference is therefore the signal shared between the receiver and any subscribers.
 */
package com.brivivel.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.brivivel.android.app.utils.rx.RxUtils;

import rx.Observable;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String KEY_IS_ONLINE = "NetworkChangeReceiver.KEY_IS_ONLINE";

    @Override
    public void onReceive(Context context, Intent intent) {
        updateState(PreferenceManager.getDefaultSharedPreferences(context), isOnline(context));
    }

    public static boolean isOnline(final Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network and counts as offline; a network
        // that is still connecting already counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static Observable<Boolean> networkStateUpdates(final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Current state (stored as well), then a fresh check whenever the stored flag changes
        final Observable<Boolean> onceOnSubscribe =
                RxUtils.async(() -> isOnline(context))
                        .doOnNext(online -> {
                            updateState(sharedPreferences, online);
                        });

        final Observable<Boolean> sharedPreferencesUpdates =
                RxUtils.fromSharedPreferencesChanges(sharedPreferences)
                .filter(key -> key.equals(KEY_IS_ONLINE))
                .map((ignore) -> isOnline(context));

        // concat subscribes to the preference stream only after the one-shot check completes, so
        // preference changes emitted before that subscription are not seen.
        return Observable.concat(
                onceOnSubscribe,
                sharedPreferencesUpdates
        );
    }

    /**
     * apply writes asynchronously, and the resulting change to KEY_IS_ONLINE is what drives the
     * second stream in networkStateUpdates.
     */
    private static void updateState(SharedPreferences preferences, boolean online) {
        preferences.edit().putBoolean(KEY_IS_ONLINE, online).apply();
    }

}
