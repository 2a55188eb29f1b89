/*
 * Maps a list item to the content type and params that open its screen, so a list can navigate
 * without knowing the item classes. fromObjectItem is the only way to build one, and each of its
 * branches pairs a type with params of that type's own P. Callers read the two accessors and hand
 * them to a ContentSwitcher.
 */
package com.brivivel.android.app.ui.navigation;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.ui.navigation.params.AboutSectionParams;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;
import com.brivivel.android.app.ui.navigation.params.PlaceParams;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.ui.navigation.params.SponsorParams;

/**
 * A content type with its params, the screen that shows one item.
 */
public final class NavigationParams<P extends ContentParams> {
    private final ContentType<P> contentType;
    private final P contentParams;

    private NavigationParams(ContentType<P> contentType, P contentParams) {
        this.contentType = contentType;
        this.contentParams = contentParams;
    }

    /**
     * The screen of a guide item or attendee, or null for any other object (e.g. a header text).
     */
    public static NavigationParams<?> fromObjectItem(Object item) {
        // The checks run in order and the first match wins; a null item matches none of them and
        // falls through to null.
        if (item instanceof Session) {
            // A session carries both its id and the whole item, so the session screen gets what
            // the list already had.
            return new NavigationParams<>(ContentTypes.SESSION, SessionParams.create((Session) item));
        } else if (item instanceof Speaker) {
            return new NavigationParams<>(ContentTypes.SPEAKER, SpeakerParams.create((Speaker) item));
        } else if (item instanceof Sponsor) {
            return new NavigationParams<>(ContentTypes.SPONSOR, SponsorParams.create((Sponsor) item));
        } else if (item instanceof Exhibitor) {
            return new NavigationParams<>(ContentTypes.EXHIBITOR, ExhibitorParams.create((Exhibitor) item));
        } else if (item instanceof Place) {
            return new NavigationParams<>(ContentTypes.PLACE, PlaceParams.create((Place) item));
        } else if (item instanceof AboutSection) {
            // collapsingToolbar is false here, so ContentTypes.ABOUT_SECTION chooses the screen by
            // whether the section has an image.
            return new NavigationParams<>(ContentTypes.ABOUT_SECTION,
                    AboutSectionParams.create((AboutSection) item, false));
        } else if (item instanceof Attendee) {
            // Only the attendee's id goes into the params, not the item itself.
            return new NavigationParams<>(ContentTypes.ATTENDEE, AttendeeParams.create(((Attendee) item).id));
        }
        // Callers must check for null before they navigate.
        return null;
    }

    public ContentType<P> contentType() {
        return contentType;
    }

    public P contentParams() {
        return contentParams;
    }
}
