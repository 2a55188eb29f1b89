package com.brivivel.android.app.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.timeline.TimelineViewHolder;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** Opens an event's timeline as the app does (its start screen) and reads what the feed shows. */
public final class TimelineRun {

    public static final String APP = "demo";
    public static final String EVENT = "spring-summit";

    private TimelineRun() {
    }

    /** Around each test: the backend replacement, and the timeline opened by Ada, signed in. */
    public static class SignedIn extends ExternalResource {
        public BackendServer server;
        public MainActivity activity;

        @Override
        protected void before() throws Throwable {
            server = AppRun.startBackend();
            signInAsAda(server);
            activity = open().get();
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** The row of the post or photo, scrolled into view. */
        public View post(String id) {
            return row(activity, indexOf(activity, item -> id.equals(item.getId())));
        }
    }

    /** The event's stage, as the events home opens it, once the feed shows content. */
    public static ActivityController<MainActivity> open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, APP, EVENT);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor("the feed", () -> items(controller.get()).size() > 20);
        return controller;
    }

    /** AppRun.idleUntil with the time a whole feed may take to load on a busy machine. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        AppRun.idleUntil(what, condition, 60000);
    }

    public static RecyclerView feed(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    /** The items the feed lists, in its order. */
    public static List<TimeLineItem> items(Activity activity) {
        RecyclerView feed = feed(activity);
        for (int i = 0; feed != null && i < feed.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = feed.getChildViewHolder(feed.getChildAt(i));
            if (holder instanceof TimelineViewHolder) {
                return ((TimelineViewHolder) holder).getBaseSocialContentAdapter().getItems();
            }
        }
        return java.util.Collections.emptyList();
    }

    /** The index of the first item that matches, or -1. */
    public static int indexOf(Activity activity, Predicate<TimeLineItem> which) {
        List<TimeLineItem> items = items(activity);
        for (int i = 0; i < items.size(); i++) {
            if (which.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the item at the index, scrolled into view. */
    public static View row(Activity activity, int index) {
        RecyclerView feed = feed(activity);
        feed.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return feed.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /** All texts a view shows, one a line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The view under the root that shows the text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the item with the title in the popup menu on screen. */
    public static void clickMenuItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the popup menu on screen, which is then closed. */
    public static List<String> menuTitles() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(String.valueOf(list.getItemAtPosition(i)));
        }
        popup.dismiss();
        return titles;
    }

    private static ListView listIn(View view) {
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** A click, then the main looper runs: ButterKnife takes one click per frame. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened in a ModalActivity, set up as the app starts it. */
    public static ActivityController<ModalActivity> modal(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("a screen to open", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(ModalActivity.class, next[0]).setup();
    }

    /** Answers the dialog on screen with its button (DialogInterface.BUTTON_...). */
    public static void answerDialog(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Nobody signed in: the app keeps no profile. */
    public static void signOut() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_profile", "null").commit();
    }

    /**
     * Signs the app in to Ada's account (attendee att-ada of the seed): the server binds the app's
     * session to it, and the app keeps the profile and the event's attendee where a login leaves them.
     */
    public static void signInAsAda(BackendServer server) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("session_token", UUID.randomUUID().toString());
        AppRun.rpc(token, "login", "brivivel", "ada@example.com", "ada-secret");
        ObjectNode attendee = (ObjectNode) server.people().attendee(APP, EVENT, "att-ada");
        ObjectNode profile = attendee.deepCopy().retain("id", "badge").put("verified", "verified");
        profile.putObject("social").put("brivivel", "ada@example.com");
        profile.putObject("settings");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("session_token", token).putString("user_profile", profile.toString()).commit();
        context.getSharedPreferences(EVENT, Context.MODE_PRIVATE).edit()
                .putString("user_attendee", attendee.toString()).commit();
    }
}
