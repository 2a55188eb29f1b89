/*
 * Reads the page's address from the activity's string resources and hands it to
 * IntentUtils.openBrowser, so each method needs a live activity to resolve the resource.
 */
package com.brivivel.android.app.utils;

import android.app.Activity;

import com.brivivel.android.app.R;

/**
 * Opens the service's legal pages in the browser.
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    public static void showTermsOfService(Activity activity) {
        IntentUtils.openBrowser(activity, activity.getString(R.string.terms_of_service_url));
    }

    public static void showPrivacyPolicy(Activity activity) {
        IntentUtils.openBrowser(activity, activity.getString(R.string.privacy_policy_url));
    }
}
