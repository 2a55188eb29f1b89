package com.brivivel.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.profile.LoginFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.gcm.GcmUtils;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.keen.client.java.KeenClient;
import io.keen.client.java.KeenEventStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Runs the app as a device would, against the backend replacement, for tests and the launcher. */
public final class AppRun {

    private AppRun() {
    }

    /** The backend replacement at the address the app is pointed at (system property brivivel.rpc.url). */
    public static BackendServer startBackend() throws IOException {
        return BackendServer.start(Integer.parseInt(System.getProperty("brivivel.rpc.url").replaceAll(".*:(\\d+)/.*", "$1")));
    }

    /** Calls the backend replacement as the device with this session token (X-Session-Token) would. */
    public static JsonNode rpc(String sessionToken, String method, Object... params) throws IOException {
        return rpcIn(null, sessionToken, method, params);
    }

    /** As rpc, in the event's stage (X-Event-Id). */
    public static JsonNode rpcIn(String eventId, String sessionToken, String method, Object... params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("brivivel.rpc.url")).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("X-App-Id", "demo");
        if (eventId != null) {
            connection.setRequestProperty("X-Event-Id", eventId);
        }
        connection.setRequestProperty("X-Session-Token", sessionToken);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode().put("method", method);
        request.set("params", mapper.valueToTree(params));
        try (OutputStream out = connection.getOutputStream()) {
            mapper.writeValue(out, request);
        }
        return mapper.readTree(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
    }

    /** Signs the app in, as the device "phone", to a new account with a verified email and a first name. */
    public static void signIn(BackendServer server, String email, String password) throws IOException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("session_token", "phone").commit();
        rpc("phone", "register", "brivivel", email, password);
        server.confirmEmail(email);
        rpc("phone", "updateProfile", Collections.singletonMap("firstName", "Ann"));
    }

    /** Logs the app in through its login screen, as the sign-up screen's "Log in" opens it. */
    public static void logIn(String email, String password) throws Exception {
        ModalActivity login = openModal(ContentSwitcherCompat.asFragment(SignUpParams.create(email), LoginFragment.class), true);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        idleUntil("the login screen to close", login::isFinishing, 20000);
    }

    /** Logs the app out on this device through the settings screen. */
    public static void logOut() throws Exception {
        ModalActivity settings = openModal(AppSettingsFragment.newInstance(), false);
        click(settings, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        openNext(settings);
    }

    /** Shows the screen as the app opens it: in a ModalActivity of the app's own stage. */
    public static ModalActivity openModal(BaseFragment fragment, boolean hideToolbar) {
        return Robolectric.buildActivity(ModalActivity.class,
                ModalActivity.intent(RuntimeEnvironment.getApplication(), "demo", null, fragment, hideToolbar)).setup().get();
    }

    /** The next activity the given one starts, created and shown. */
    public static Activity openNext(Activity from) throws Exception {
        Intent next = nextStarted(from, 20000);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                next).setup().get();
    }

    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void type(Activity activity, int field, String text) {
        ((FloatLabelEditText) activity.findViewById(field)).setText(text);
    }

    /** A click, then the main looper runs: ButterKnife takes one click per frame. */
    public static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert shown last, once there is one; the alert is then closed. */
    public static String alertMessage() throws Exception {
        idleUntil("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.dismiss();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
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

    /**
     * Delivers the push messages the backend holds for the device's token (as GcmUtils registered
     * it) as GCM would: each starts GcmIntentService with its data as extras. Gives how many.
     */
    public static int deliverPushes(BackendServer server) {
        Context app = RuntimeEnvironment.getApplication();
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString(GcmUtils.PROPERTY_REG_ID, null);
        List<Map<String, String>> pushes = server.pushes(token);
        for (Map<String, String> data : pushes) {
            Intent message = new Intent(app, GcmIntentService.class).putExtra("from", GcmUtils.SENDER_ID);
            data.forEach(message::putExtra);
            Robolectric.buildService(GcmIntentService.class, message).create().startCommand(0, 1);
        }
        return pushes.size();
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
