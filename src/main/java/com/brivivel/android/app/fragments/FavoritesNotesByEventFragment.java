package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.events.EventCard;

/**
 * Favorites and notes grouped by event.
 */
public class FavoritesNotesByEventFragment extends BaseAppFragment {

    /**
     * One event of the list; eventCard and appearance may be null.
     */
    abstract static class EventHolder {
        public abstract String getName();

        public abstract String getId();

        public abstract EventCard getEventCard();

        public abstract Appearance getAppearance();
    }
}
