package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.persistance.Persister;
import com.brivivel.android.app.persistance.StorageKeys;

import javax.inject.Inject;

/**
 * What the app was built as: its name, splash image, social (timeline) or guide only, one event or
 * many. Known before anything is loaded, as the splash and the stage's ids need it at once.
 */
public class AppMetadataHelper {

    private final String applicationName;
    private final String splashUrl;
    private final Persister persister;
    private final boolean social;
    private final boolean single;

    @Inject
    public AppMetadataHelper(Context context, Persister persister) {
        this.persister = persister;
        applicationName = context.getString(R.string.app_name);
        splashUrl = context.getString(R.string.builder_splash_url);
        social = context.getResources().getBoolean(R.bool.builder_social);
        single = context.getResources().getBoolean(R.bool.builder_single);
    }

    public String getApplicationName() {
        return applicationName;
    }

    /**
     * The builder's splash, else the app's banner as the backend last gave it; null when the app
     * shows its bundled splash.
     */
    public String getSplashUrl() {
        return TextUtils.isEmpty(splashUrl) ? persister.read(StorageKeys.SPLASH_URL) : splashUrl;
    }

    public boolean isSocial() {
        return social;
    }

    public boolean isSingle() {
        return single;
    }
}
