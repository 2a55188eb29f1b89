/*
 * Checks Google Play Services availability, registers the device for GCM push and records the
 * result, and creates the app's Android notification channels. attemptToRegisterGCM runs
 * checkPlayServices first and continues only when it returns null. It then fetches an InstanceID
 * token off the calling thread and sends it to the backend through RpcApi.deviceSubscribe. The
 * emitted id and the current versionCode are written to the default SharedPreferences under
 * registration_id and appVersion. The three channel methods are independent and do nothing below
 * Android O.
 */
package com.brivivel.android.app.gcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.brivivel.android.app.R;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class GcmUtils {

    /**
     * Channel IDs are the keys the system stores channels under, so renaming one creates a
     * separate channel instead of updating the existing one.
     */
    public static final String SOCIAL_STORY_CHANNEL = "channel_social_story";
    public static final String CHAT_CHANNEL = "channel_chat";
    public static final String ANNOUNCEMENT_CHANNEL = "channel_announcement";

    /**
     * Passed as the authorized entity to InstanceID.getToken when requesting the registration
     * token.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * SharedPreferences key for the id saved after a successful subscribe; it is public so other
     * classes can read the value back.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Request code handed to getErrorResolutionPendingIntent.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Key for the versionCode saved together with the registration id.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Returns null when Play Services reports SUCCESS and a GcmError otherwise. For
     * user-resolvable codes, the text and button default to a generic problem message with OK, and
     * three codes override them: SERVICE_MISSING, for example, gives the missing-services text
     * with an Install button. Resolvable errors also get a PendingIntent for Google's resolution
     * flow. Non-resolvable codes get only a message, with null action text and intent.
     */
    public static GcmError checkPlayServices(Activity activity) {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int result = googleAPI.isGooglePlayServicesAvailable( activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                String errorText = activity.getString(R.string.problems_with_play_services);
                String actionText = activity.getString(android.R.string.ok);
                if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    errorText = activity.getString(R.string.play_services_needs_to_be_updated);
                    actionText = activity.getString(R.string.update);
                } else if (result == ConnectionResult.SERVICE_MISSING) {
                    errorText = activity.getString(R.string.google_play_services_missing);
                    actionText = activity.getString(R.string.install);
                } else if (result == ConnectionResult.SERVICE_DISABLED) {
                    errorText = activity.getString(R.string.play_services_disabled);
                    actionText = activity.getString(R.string.enable);
                }
                // The application context is used so the PendingIntent does not keep a reference
                // to the Activity.
                final PendingIntent solutionPendingIntent = googleAPI.getErrorResolutionPendingIntent(activity.getApplicationContext(), result, PLAY_SERVICES_RESOLUTION_REQUEST);
                return new GcmError(errorText, actionText, solutionPendingIntent);
            } else {
                Timber.w("This device is not supported.");
                return new GcmError(activity.getString(R.string.play_services_error_message), null, null);
            }
        }
        return null;
    }

    /**
     * Returns a Subscription that the caller can unsubscribe when the Activity goes away. When
     * Play Services is unavailable it returns Subscriptions.empty() rather than null, so callers
     * never need a null check.
     */
    public static Subscription attemptToRegisterGCM(final Activity activity, final RpcApi rpcApi) {
        final GcmUtils.GcmError gcmError = GcmUtils.checkPlayServices(activity);
        if (gcmError == null) {
            final Context context = activity.getApplicationContext();
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // retry(3) resubscribes to everything above it up to three more times after an error.
            // timeout then caps the whole chain, retries included, at ten minutes, and only a
            // final failure reaches the logging error callback. The value written to preferences
            // is whatever deviceSubscribe emits, and apply persists it asynchronously.
            return registerGCMObservable(context)
                    .flatMap(gcmId -> rpcApi.deviceSubscribe("gcm", gcmId))
                    .retry(3)
                    .timeout(10, TimeUnit.MINUTES)
                    .subscribe(gcmId -> {
                                sharedPreferences.edit()
                                        .putInt(PROPERTY_APP_VERSION, GcmUtils.getAppVersion(activity))
                                        .putString(PROPERTY_REG_ID, gcmId)
                                        .apply();
                            },
                            ex -> Timber.e(ex, "Can not register GCM"));
        } else {
            Timber.i("No valid Google Play Services APK found.");
            return Subscriptions.empty();
        }
    }

    /**
     * Wraps the blocking getToken call in a Single on the io scheduler, keeping the network round
     * trip off the calling thread; IOException is rethrown unchecked so it leaves the lambda as an
     * error.
     */
    private static Single<String> registerGCMObservable(final Context context) {
        return RxUtils.singleAsync(() -> {
            try {
                final InstanceID instanceID  = InstanceID.getInstance(context);
                return instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }, Schedulers.io());
    }

    /**
     * Reads the installed versionCode of this app's own package; NameNotFoundException is rethrown
     * as a RuntimeException that carries the original exception's text.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * NotificationChannel exists only from API 26, hence the version guard. When the channel ID
     * already exists, createNotificationChannel updates only a limited set of properties such as
     * the name. Changed light or vibration settings here therefore do not reach devices that
     * already have the channel.
     */
    public static void registerAnnouncementChannel(Context context) {
        if (Utils.isAtLeastO()) {
            final String name = context.getString(R.string.notification_channel_announcement);
            NotificationChannel channel = new NotificationChannel(ANNOUNCEMENT_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Same steps as the announcement channel, under CHAT_CHANNEL with its own localized name.
     */
    public static void registerChatChannel(Context context) {
        if (Utils.isAtLeastO()) {
            final String name = context.getString(R.string.notification_channel_chat);
            NotificationChannel channel = new NotificationChannel(CHAT_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Same steps again, under SOCIAL_STORY_CHANNEL with its own localized name.
     */
    public static void registerSocialChannel(Context context) {
        if (Utils.isAtLeastO()) {
            final String name = context.getString(R.string.notification_channel_social_story);
            NotificationChannel channel = new NotificationChannel(SOCIAL_STORY_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returned by checkPlayServices; for non-resolvable errors only errorMessage is set and both
     * recoverActionString and recoverPendingIntent are null, so callers must check before offering
     * a recovery button.
     */
    public static class GcmError {

        public PendingIntent recoverPendingIntent;
        public String recoverActionString;

        public String errorMessage;

        public GcmError(String errorMessage, String recoverActionString, PendingIntent intent) {
            this.errorMessage = errorMessage;
            this.recoverActionString = recoverActionString;
            this.recoverPendingIntent = intent;
        }
    }
}
