package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.data.reductor.AppStageStore;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.yheriatovych.reductor.rx.RxStore;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

import rx.Observable;

/**
 * The hub's settings and the access code, from the store that loads and checks them.
 */
public class AppSettingsProvider {

    private final AppStageStore store;

    @Inject
    public AppSettingsProvider(AppStageStore store) {
        this.store = store;
    }

    public void reload() {
        store.dispatch(AppSettings.load());
    }

    public Observable<AppSettings.State> settingsUpdates() {
        return RxStore.asObservable(store.settings());
    }

    /** Null until the settings first arrive. */
    public HubSettings getHubSettings() {
        return store.hubSettings().getState();
    }

    public Observable<HubSettings> hubSettingsUpdates() {
        return RxStore.asObservable(store.hubSettings()).filter(settings -> settings != null);
    }

    /**
     * Keeps the code's hash, which the next calls send at once, and has the server check it; null
     * forgets the code.
     */
    public void setAccessCode(String code) {
        store.dispatch(code == null ? AccessSettings.denied() : AccessSettings.check(sha256(code)));
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
