package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.requestademo.HubSettings;

/**
 * The timeline, which is no feature of the config but is named like one.
 */
public class TimeLineFeature {

    /**
     * The hub's label for the timeline, else the default name. Settings may be null.
     */
    public static String getFeatureName(HubSettings settings, Context context) {
        return FakeAttendeeFeature.label(settings, "timeline", context.getString(R.string.timeline));
    }
}
