package com.brivivel.android.app.widget.header;

import android.content.Context;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.model.config.Appearance;

/**
 * The header of an event inside a many-event app, in the event's own colours.
 */
public class EventContainerHeaderContentImpl extends EventHeaderContentImpl {

    public EventContainerHeaderContentImpl(Context context, Appearance appearance) {
        super(context, appearance, AppearanceSettings.Colors.of(appearance));
    }
}
