package com.brivivel.android.app.utils;

import okhttp3.OkHttpClient;

/**
 * Stetho, the network inspector of debug builds, is not part of this build: the client is handed
 * on unchanged.
 */
public final class StethoHelper {

    private StethoHelper() {
    }

    public static OkHttpClient applyStethoOnDebug(OkHttpClient client) {
        return client;
    }
}
