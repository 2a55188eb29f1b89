/*
 * Immutable value object for the event holder type of FavoritesNotesByEventFragment, carrying a
 * required name and id plus an optional event card and appearance. The constructor rejects a null
 * name or id. After that, equals and hashCode can dereference those two without checks and test
 * only the other two for null. Equality is by value against any EventHolder implementation, read
 * through its getters. hashCode folds the same four fields, so equal holders hash alike.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.events.EventCard;

final class EventHolderImpl extends FavoritesNotesByEventFragment.EventHolder {
    private final String name;
    private final String id;
    private final EventCard eventCard;
    private final Appearance appearance;

    EventHolderImpl(
            String name,
            String id,
            EventCard eventCard,
            Appearance appearance
    ) {
        // Name and id are the required fields; a null for either fails here, before any field is
        // set.
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        // eventCard and appearance may be null; equals and hashCode treat two nulls as equal and
        // hash a null as 0.
        this.eventCard = eventCard;
        this.appearance = appearance;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public EventCard getEventCard() {
        return eventCard;
    }

    @Override
    public Appearance getAppearance() {
        return appearance;
    }

    @Override
    public String toString() {
        return "EventHolder{"
                + "name=" + name + ", "
                + "id=" + id + ", "
                + "eventCard=" + eventCard + ", "
                + "appearance=" + appearance
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any EventHolder subtype, not just this class, comparing through its getters so
        // other implementations can be equal to this one.
        if (o instanceof FavoritesNotesByEventFragment.EventHolder) {
            FavoritesNotesByEventFragment.EventHolder that = (FavoritesNotesByEventFragment.EventHolder) o;
            return (this.name.equals(that.getName()))
                    && (this.id.equals(that.getId()))
                    && ((this.eventCard == null) ? (that.getEventCard() == null) : this.eventCard.equals(that.getEventCard()))
                    && ((this.appearance == null) ? (that.getAppearance() == null) : this.appearance.equals(that.getAppearance()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-then-XOR mixing per field in declaration order: h goes 1 → 1000003 → 1000003 ^
        // name.hashCode(), then is multiplied again before id. Int overflow simply wraps, and
        // field order changes the result.
        int h = 1;
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (eventCard == null) ? 0 : this.eventCard.hashCode();
        h *= 1000003;
        h ^= (appearance == null) ? 0 : this.appearance.hashCode();
        return h;
    }

}
