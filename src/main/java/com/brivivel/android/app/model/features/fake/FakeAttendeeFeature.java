package com.brivivel.android.app.model.features.fake;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.base.AbstractFeature;
import com.brivivel.android.app.model.requestademo.HubSettings;

import java.util.List;

/**
 * The attendees found by a search, as a "feature-people" feature so they list like the others.
 */
public class FakeAttendeeFeature extends AbstractFeature {

    public final List<Attendee> attendees;

    public FakeAttendeeFeature(List<Attendee> attendees, HubSettings settings, Context context) {
        super(null, "feature-people", getFeatureName(settings, context),
                null, null, null);
        this.attendees = attendees;
    }

    /**
     * The hub's label for the attendees, else the default name. Settings may be null.
     */
    public static String getFeatureName(HubSettings settings, Context context) {
        return label(settings, "people", context.getString(R.string.attendees));
    }

    /**
     * The hub's label for a built-in feature, or the default when it has none.
     */
    static String label(HubSettings settings, String key, String defaultName) {
        Object label = settings != null && settings.featuresLabels != null
                ? settings.featuresLabels.get(key) : null;
        return label instanceof String && !TextUtils.isEmpty((String) label) ? (String) label : defaultName;
    }
}
