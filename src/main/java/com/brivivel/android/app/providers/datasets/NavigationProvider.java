/*
 * Maps each feature type in the stage's config to the fragment that shows it. The same mapping
 * decides which features are listed, so a feature is listed exactly when featureScreen returns a
 * screen for it. stageUpdates passes on loaded configs from AppConfigsProvider. Callers turn a
 * config's details into a feature list and open entries through featureScreen. The injected
 * Context is used only to build feature fragments.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.Context;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The stage's navigation: which of its features have a screen, and the screen of each. The drawer
 * and the guide's dashboard list the same features and open them alike.
 */
@AppStageScope
public class NavigationProvider {

    private final AppConfigsProvider appConfigsProvider;
    private final Context context;

    @Inject
    public NavigationProvider(AppConfigsProvider appConfigsProvider, Context context) {
        this.appConfigsProvider = appConfigsProvider;
        this.context = context;
    }

    /**
     * The stage's config on every update, for the screens that list its features.
     */
    public Observable<AppStageConfig> stageUpdates() {
        // As in appStageConfigUpdates, a null config is filtered out and consecutive equal configs
        // are dropped. Subscribing while no config is loaded or loading starts a reload.
        return appConfigsProvider.appStageConfigUpdates();
    }

    /**
     * The stage's features that have a screen, in the config's order.
     */
    public List<Feature> features(ConfigDetails data) {
        List<Feature> features = new ArrayList<>();
        // The order and any duplicates of data.features are kept. If no feature has a screen, the
        // result is an empty list, not null.
        for (Feature feature : data.features) {
            // Building the fragment is the test for whether a screen exists; the fragment made
            // here is discarded.
            if (featureScreen(feature) != null) {
                features.add(feature);
            }
        }
        return features;
    }

    /**
     * The screen that shows the feature, or null for a type that has none (UnknownFeature).
     */
    public BaseAppFragment featureScreen(Feature feature) {
        // List-style features (speakers, about, sponsors and exhibitors), news and Twitter go
        // through AbstractFeatureFragment.create with their fragment class and the Context.
        // Schedule, the map types and web views use their own factories instead.
        if (feature instanceof SpeakersFeature) {
            return AbstractFeatureFragment.create((SpeakersFeature) feature, SpeakersFragment.class, context);
        } else if (feature instanceof AboutFeature) {
            return AbstractFeatureFragment.create((AboutFeature) feature, AboutListFragment.class, context);
        } else if (feature instanceof ScheduleFeature) {
            return SchedulePagerFragment.create(feature);
        } else if (feature instanceof SponsorsFeature) {
            return AbstractFeatureFragment.create((SponsorsFeature) feature, SponsorsFragment.class, context);
        } else if (feature instanceof ExhibitorsFeature) {
            return AbstractFeatureFragment.create((ExhibitorsFeature) feature, ExhibitorsFragment.class, context);
        } else if (feature instanceof MapFeature) {
            return MapFeatureFragment.create(feature);
        } else if (feature instanceof ExhibitMapFeature) {
            return ExhibitMapQueryFragment.create(feature);
        } else if (feature instanceof InteractiveMapFeature) {
            return InteractiveMapFeatureFragment.create(feature);
        } else if (feature instanceof NewsFeature) {
            return AbstractFeatureFragment.create((NewsFeature) feature, NewsQueryFragment.class, context);
        } else if (feature instanceof TwitterFeature) {
            return AbstractFeatureFragment.create((TwitterFeature) feature, TwitterQueryFragment.class, context);
        } else if (feature instanceof WebViewFeature) {
            // Only the feature's name and url reach the web view screen; no other WebViewFeature
            // fields are passed on.
            return WebViewFeatureFragment.newInstance(feature.name(), ((WebViewFeature) feature).url);
        }
        // Any type not matched above returns null, which features() treats as having no screen and
        // leaves out of the list.
        return null;
    }
}
