package com.brivivel.android.app.analytic.rating;

import java.util.EnumSet;
import java.util.Set;

import timber.log.Timber;

/**
 * Counts what the user does in this run of the app. Once they have used it enough, the next
 * interaction check at a calm place is the moment to ask them to rate the app; it comes once.
 */
public final class Rater {

    public enum Feature {
        WEBVIEW, SPEAKERS
    }

    public enum Place {
        TIMELINE
    }

    private static final int SESSIONS_NEEDED = 3;
    private static final int ACTIONS_NEEDED = 3;

    private static int sessions;
    private static int actions;
    private static final Set<Feature> openedFeatures = EnumSet.noneOf(Feature.class);
    private static boolean asked;

    private Rater() {
    }

    public static synchronized void appSession() {
        sessions++;
    }

    public static synchronized void favoriteItem() {
        actions++;
    }

    public static synchronized void postMessage() {
        actions++;
    }

    public static synchronized void postPhoto() {
        actions++;
    }

    public static synchronized void featureOpen(Feature feature) {
        openedFeatures.add(feature);
    }

    public static synchronized void interactionCheck(Place place) {
        if (!asked && sessions >= SESSIONS_NEEDED && actions + openedFeatures.size() >= ACTIONS_NEEDED) {
            asked = true;
            Timber.i("Time to ask for a rating, at %s", place);
        }
    }
}
