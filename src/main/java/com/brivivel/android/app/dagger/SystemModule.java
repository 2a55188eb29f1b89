package com.brivivel.android.app.dagger;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

/**
 * App-wide objects, built once by the committed DaggerSystemComponent through the committed
 * SystemModule_*Factory classes. It carries no @Module: dagger-compiler would write those factories
 * again, which javac refuses ("Attempt to recreate a file").
 */
public class SystemModule {

    private final Context appContext;

    public SystemModule(Context context) {
        this.appContext = context.getApplicationContext();
    }

    ObjectMapper provideJacksonObjectMapper() {
        return JsonUtils.buildObjectMapper();
    }

    /**
     * Datasets write their caches on this handler's background thread.
     */
    Handler provideCommitHandler() {
        HandlerThread thread = new HandlerThread("commit");
        thread.start();
        return new Handler(thread.getLooper());
    }

    Context provideAppContext() {
        return appContext;
    }

    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }
}
