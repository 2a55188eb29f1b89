/*
 * Supplies the ids and storage of one stage. They are worked out from the app id and the optional
 * event id given at construction, together with the single flag from AppMetadataHelper. The stage
 * id names this stage's private SharedPreferences, while the default preferences are shared by the
 * whole app. The event and briefcase ids take the "s_" form whenever the app is single. The module
 * also adds the load, access and briefcase-save epics to a set, and exposes each part of the stage
 * store as a Cursor.
 */
package com.brivivel.android.app.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.data.reductor.AccessEpic;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.data.reductor.AppStageEpic;
import com.brivivel.android.app.data.reductor.AppStageStore;
import com.brivivel.android.app.data.reductor.BriefcaseSaveEpic;
import com.brivivel.android.app.data.reductor.LoadEpic;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.yheriatovych.reductor.Cursor;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;

/**
 * Bindings of one app stage: the application (no event id) or one of its events. In a
 * single-event app the event id is "s_" plus the app id.
 */
@Module
public class AppStageModule {

    /**
     * eventId is null for the application stage; it decides the stage id and, when the app is not
     * single, the provided event id.
     */
    private final String appId;
    private final String eventId;

    public AppStageModule(String appId, @Nullable String eventId) {
        this.appId = appId;
        this.eventId = eventId;
    }

    @Provides
    @AppId
    String provideAppId() {
        return appId;
    }

    @Provides
    @IsSingle
    Boolean provideIsSingle(AppMetadataHelper appMetadataHelper) {
        return appMetadataHelper.isSingle();
    }

    // The committed AppStageModule_Provide*Factory classes call the four provide* methods below.
    // Dagger reaches them through binding methods of other names: under their own names it would
    // write those factories again, which javac refuses.

    @Provides
    String appStageId(@AppId String appId) {
        return provideAppStageId(appId);
    }

    @Provides
    @BriefcaseEventId
    String briefcaseEventId(String appStageId, @AppId String appId, @IsSingle Boolean isSingle) {
        return provideBriefcaseEventId(appStageId, appId, isSingle);
    }

    @Provides
    @Nullable
    @EventId
    String eventId(@IsSingle Boolean isSingle, @AppId String appId) {
        return provideEventId(isSingle, appId);
    }

    @Provides
    SharedPreferences preferences(Context context, String appStageId) {
        return providePreferences(context, appStageId);
    }

    /**
     * The stage id: the event id, or the app id for the application stage.
     */
    String provideAppStageId(String appId) {
        // Example: app id "a1" with event id "e7" gives stage id "e7"; with a null event id it
        // gives "a1".
        return eventId != null ? eventId : appId;
    }

    String provideBriefcaseEventId(String appStageId, String appId, Boolean isSingle) {
        // A single app ignores the stage id: app id "a1" gives "s_a1" even for the application
        // stage; otherwise this equals the stage id.
        return isSingle ? "s_" + appId : appStageId;
    }

    @Nullable
    String provideEventId(Boolean isSingle, String appId) {
        // When the app is not single this returns the constructor's eventId, which is null for the
        // application stage, hence @Nullable; a single app never gets null here.
        return isSingle ? "s_" + appId : eventId;
    }

    /**
     * Preferences of this stage alone.
     */
    SharedPreferences providePreferences(Context context, String appId) {
        // The parameter receives the stage id from the preferences binding, so each event stage
        // gets a file named after its event id and the application stage one named after the app
        // id.
        return context.getSharedPreferences(appId, Context.MODE_PRIVATE);
    }

    @Provides
    @ForApplication
    SharedPreferences provideAppPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    @ElementsIntoSet
    Set<AppStageEpic> provideAppStageEpics(LoadEpic load, AccessEpic access, BriefcaseSaveEpic briefcaseSave) {
        // LinkedHashSet keeps the order load, access, briefcase save within this contribution;
        // @ElementsIntoSet adds all three to the injected set of epics.
        return new LinkedHashSet<>(Arrays.asList(load, access, briefcaseSave));
    }

    // read-only views of the stage store's parts

    @Provides
    Cursor<AppConfigs.State> provideConfigsCursor(AppStageStore store) {
        // Consumers get a cursor over one part of the store instead of the whole store.
        return store.configs();
    }

    @Provides
    Cursor<AppSettings.State> provideSettingsCursor(AppStageStore store) {
        return store.settings();
    }

    @Provides
    Cursor<HubSettings> provideHubSettingsCursor(AppStageStore store) {
        return store.hubSettings();
    }

    @Provides
    Cursor<AccessSettings.State> provideAccessCursor(AppStageStore store) {
        return store.access();
    }

    @Provides
    Cursor<AppearanceSettings.State> provideAppearanceCursor(AppStageStore store) {
        return store.appearance();
    }

    @Provides
    Cursor<AppearanceSettings.Colors> provideColorsCursor(AppStageStore store) {
        return store.colors();
    }

    @Provides
    Cursor<Briefcases.State> provideBriefcasesCursor(AppStageStore store) {
        return store.briefcases();
    }
}
