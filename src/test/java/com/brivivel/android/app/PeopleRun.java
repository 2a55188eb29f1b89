package com.brivivel.android.app;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Runs the event whose people the backend replacement seeds (spring-summit), for the people screens' tests. */
public final class PeopleRun {

    public static final String EVENT = "spring-summit";

    private PeopleRun() {
    }

    /** The event's social home, as the events home opens it, once it shows its first screen. */
    public static MainActivity stage() throws Exception {
        Intent intent = new Intent();
        BaseAppActivity.putArgs(intent, "demo", EVENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppRun.idleUntil("the home", () -> AppRun.content(main) != null, 10000);
        return main;
    }

    /** Signs the device ("tablet") in to the seed's second account, Cleo Park's (attendee att-cleo). */
    public static void signInAsCleo() throws IOException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("session_token", "tablet").commit();
        AppRun.rpc("tablet", "login", "brivivel", "cleo@example.com", "cleo-secret");
    }

    /** A page of a screen with pages (child fragments), once its view is there. */
    public static <F extends Fragment> F page(Fragment host, Class<F> type) throws Exception {
        List<F> found = new ArrayList<>();
        AppRun.idleUntil(type.getSimpleName(), () -> {
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page) && page.getView() != null) {
                    found.add(type.cast(page));
                }
            }
            return !found.isEmpty();
        }, 10000);
        return found.get(0);
    }

    public static RecyclerView listOf(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The rows' titles, once the list shows that many rows. */
    public static List<String> titles(RecyclerView list, int count) throws Exception {
        AppRun.idleUntil(count + " rows", () -> list.getChildCount() == count, 10000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(text(list, i, R.id.title));
        }
        return titles;
    }

    public static String text(RecyclerView list, int row, int view) {
        return ((TextView) list.getChildAt(row).findViewById(view)).getText().toString();
    }
}
