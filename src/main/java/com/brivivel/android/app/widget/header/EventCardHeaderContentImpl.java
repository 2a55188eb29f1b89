package com.brivivel.android.app.widget.header;

import android.content.Context;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.model.events.EventCard;

/**
 * The header of an event from its card: name, dates and venue, and its banner.
 */
public class EventCardHeaderContentImpl extends AbstractHeaderContent {

    public EventCardHeaderContentImpl(Context context, EventCard card, AppearanceSettings.Colors colors) {
        super(context);
        title = card.name();
        subtitle = datesAndVenue(card);
        bannerUrl = card.banner() == null ? null : card.banner().getURL();
        background = colors.background();
        textColor = colors.text();
    }

    /** The event's dates (one day, or first – last) and its venue. */
    public static String datesAndVenue(EventCard card) {
        String dates = card.startDate() == null ? null
                : card.startDate().equals(card.endDate()) || card.endDate() == null ? card.startDate().toString()
                : card.startDate() + " – " + card.endDate();
        return join(dates, card.venue());
    }
}
