package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

/**
 * App-wide objects shared by every app stage component. Its implementation is the committed
 * DaggerSystemComponent (built from SystemModule), so this interface carries no @Component: the
 * processor would try to write DaggerSystemComponent again.
 */
public interface SystemComponent {

    ObjectMapper getObjectMapper();

    Context getAppContext();

    Handler getCommitHandler();

    OkHttpClient getOkHttpClient();
}
