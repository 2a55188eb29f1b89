package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;

import javax.inject.Inject;

/**
 * What the app was built as: its name, splash image, social (timeline) or guide only, one event or
 * many. Known before anything is loaded, as the splash and the stage's ids need it at once.
 */
public class AppMetadataHelper {

    private final String applicationName;
    private final String splashUrl;
    private final boolean social;
    private final boolean single;

    @Inject
    public AppMetadataHelper(Context context) {
        applicationName = context.getString(R.string.app_name);
        splashUrl = context.getString(R.string.builder_splash_url);
        social = context.getResources().getBoolean(R.bool.builder_social);
        single = context.getResources().getBoolean(R.bool.builder_single);
    }

    public String getApplicationName() {
        return applicationName;
    }

    /** Null when the app shows its bundled splash. */
    public String getSplashUrl() {
        return TextUtils.isEmpty(splashUrl) ? null : splashUrl;
    }

    public boolean isSocial() {
        return social;
    }

    public boolean isSingle() {
        return single;
    }
}
