package com.brivivel.android.app.widget.header;

import android.content.Context;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.model.config.Appearance;

/**
 * The header of an event from its appearance: its headline, dates and place, and its banner when
 * it wants one; in the app's colours.
 */
public class EventHeaderContentImpl extends AbstractHeaderContent {

    public EventHeaderContentImpl(Context context, Appearance appearance, AppearanceSettings.Colors colors) {
        super(context);
        title = appearance.headline();
        subtitle = join(appearance.subtitle(), appearance.dates(), appearance.location());
        bannerUrl = appearance.header() == Appearance.HeaderType.banner ? appearance.bannerCropUrl() : null;
        background = colors.background();
        textColor = colors.text();
    }
}
