package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.brivivel.android.app.dagger.AppStageModule;
import com.brivivel.android.app.dagger.SystemModule;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.dagger.components.DaggerAppStageComponent;
import com.brivivel.android.app.dagger.components.DaggerSystemComponent;
import com.brivivel.android.app.dagger.components.SystemComponent;
import com.brivivel.android.app.utils.ProgressDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Holds the app-wide component, one component per app stage (an app id with an optional event
 * id) and the image download progress of Picasso.
 */
public class BaseBrivivelApplication extends Application {

    // Picasso's singleton can be set once per process (a test runner may create several
    // applications in one), so it and the progress it reports are static. Picasso downloads on its
    // own threads, so the subject is serialized.
    private static final Subject<Pair<Uri, Integer>, Pair<Uri, Integer>> imageLoadingProgress =
            PublishSubject.<Pair<Uri, Integer>>create().toSerialized();
    private static boolean picassoSet;

    private final Map<String, AppStageComponent> appStageComponents = new HashMap<>();
    private SystemComponent systemComponent;

    public static BaseBrivivelApplication getApp(Context context) {
        return (BaseBrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        systemComponent = DaggerSystemComponent.builder()
                .systemModule(new SystemModule(this))
                .build();
        if (!picassoSet) {
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new ProgressDownloader(new UrlConnectionDownloader(this),
                            (uri, progress) -> imageLoadingProgress.onNext(Pair.create(uri, progress))))
                    .build());
            picassoSet = true;
        }
    }

    /**
     * Components are kept for the life of the process, so every screen of a stage shares its
     * scoped objects.
     */
    public synchronized AppStageComponent getOrCreateAppStageComponent(String appId, String eventId) {
        String key = appId + "/" + eventId;
        AppStageComponent component = appStageComponents.get(key);
        if (component == null) {
            component = DaggerAppStageComponent.builder()
                    .systemComponent(systemComponent)
                    .appStageModule(new AppStageModule(appId, eventId))
                    .build();
            appStageComponents.put(key, component);
        }
        return component;
    }

    /**
     * Percent read of the image at the given uri, for the loads Picasso makes after subscription.
     */
    public Observable<Integer> getImageLoadingProgress(Uri uri) {
        return imageLoadingProgress
                .filter(progress -> uri.equals(progress.first))
                .map(progress -> progress.second);
    }
}
