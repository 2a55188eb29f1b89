package com.brivivel.android.app.fragments.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An event's MainActivity as the app opens it, for showing guide screens in it. */
public final class EventStage {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    /**
     * The stage is loaded first, hub settings included, as it is when the app opens an event: the
     * event's first screen, the timeline, reads them at once.
     */
    public EventStage(String eventId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStageComponent component = BrivivelApplication.getApp(app).getOrCreateAppStageComponent("demo", eventId);
        SessionPollsFragment probe = new SessionPollsFragment();
        component.inject(probe);
        component.getAppConfigsProvider().reload();
        boolean[] loaded = new boolean[2];
        probe.hubSettingsReactiveDataset.getUpdates().first().subscribe(settings -> loaded[0] = true);
        component.getAppConfigsProvider().appStageConfigUpdates().first().subscribe(config -> loaded[1] = true);
        AppRun.idleUntil("the event's stage", () -> loaded[0] && loaded[1], 30000);

        Intent intent = new Intent(app, MainActivity.class);
        BaseAppActivity.putArgs(intent, "demo", eventId);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        AppRun.idleUntil("the event's first screen", () -> current() != null, 30000);
    }

    /**
     * Moves the session of spring-summit to start tomorrow, whenever the test runs: a reminder is
     * offered for sessions still to come. Gives the new start, in the event's time zone. A stage
     * loaded before keeps the old time until restartProcess.
     */
    public static LocalDateTime startTomorrow(BackendServer server, String sessionId) {
        LocalDateTime start = LocalDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(1).truncatedTo(ChronoUnit.MINUTES);
        for (JsonNode session : server.app("demo").path("events").path("spring-summit").findParents("startTime")) {
            if (sessionId.equals(session.path("id").asText())) {
                ((ObjectNode) session).put("startTime", start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            }
        }
        return start;
    }

    /** As after the app's process ended: each stage is made and loaded again. */
    public static void restartProcess() throws Exception {
        Field components = BaseBrivivelApplication.class.getDeclaredField("appStageComponents");
        components.setAccessible(true);
        ((Map<?, ?>) components.get(RuntimeEnvironment.getApplication())).clear();
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public AppStageConfig config() throws Exception {
        AppStageConfig[] config = new AppStageConfig[1];
        activity.getAppConfigsProvider().appStageConfigUpdates().first().subscribe(c -> config[0] = c);
        AppRun.idleUntil("the config", () -> config[0] != null, 30000);
        return config[0];
    }

    public Feature feature(String id) throws Exception {
        return config().data.getFeatureById(id);
    }

    /** Shows a screen as the app's navigation does, and waits until it is on. */
    public <F extends BaseFragment> F show(F fragment) throws Exception {
        activity.switchContent(fragment);
        return await(fragment);
    }

    public <F extends Fragment> F await(F fragment) throws Exception {
        AppRun.idleUntil("the screen " + fragment.getClass().getSimpleName(),
                () -> current() == fragment && fragment.getView() != null, 30000);
        return fragment;
    }

    /** The screen now on, once it is of the given class. */
    public <F extends Fragment> F awaitScreen(Class<F> type) throws Exception {
        AppRun.idleUntil("a " + type.getSimpleName(), () -> type.isInstance(current()) && current().getView() != null, 30000);
        return type.cast(current());
    }

    /** The screen this activity opened in a ModalActivity, shown from the intent it started. */
    public static <F extends Fragment> F modal(android.app.Activity opener, Class<F> type) throws Exception {
        Intent intent = shadowOf(opener).getNextStartedActivity();
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
        AppRun.idleUntil("a modal " + type.getSimpleName(), () -> type.isInstance(
                modal.getSupportFragmentManager().findFragmentById(R.id.content_frame)), 30000);
        F screen = type.cast(modal.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        idle();
        return screen;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The texts of the TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The page a web view was last given. */
    public static String html(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Lays a list out whole, so each of its rows is a child view. */
    public static void layoutWhole(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
