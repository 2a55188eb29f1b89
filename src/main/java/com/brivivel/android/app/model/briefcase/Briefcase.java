/*
 * Holds the base of a polymorphic record whose JSON "type" property picks one of twelve
 * subclasses, each carrying its own payload type T in attrs. Alongside id, rev and ownerId, each
 * record keeps a Hidden flag, which starts as shown, and a timestamp in seconds. Equality and
 * hashing cover all six fields.
 */
package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.ScheduleBriefcase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Maps each type name to a subclass, so a new subclass needs an entry here before its JSON can be
 * read as that type. Because defaultImpl is Void, Jackson gives null for a type name missing from
 * this list instead of throwing.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = FollowBriefcase.class, name = "follow"),
        @JsonSubTypes.Type(value = NotificationClearBriefcase.class, name = "nc:clear"),
        @JsonSubTypes.Type(value = ScheduleBriefcase.class, name = "schedule"),
        @JsonSubTypes.Type(value = ChatReadBriefcase.class, name = "chat:read"),
        @JsonSubTypes.Type(value = ChatClearBriefcase.class, name = "chat:clear"),
        @JsonSubTypes.Type(value = ChatBlockBriefcase.class, name = "chat:block"),
        @JsonSubTypes.Type(value = NotificationReadBriefcase.class, name = "nc:read"),
        @JsonSubTypes.Type(value = CouchmarkBriefcase.class, name = "session:couchmark"),
        @JsonSubTypes.Type(value = AdsHideBriefcase.class, name = "ads:hide"),
        @JsonSubTypes.Type(value = NoteBriefcase.class, name = "note"),
        @JsonSubTypes.Type(value = RatingBriefcase.class, name = "rating"),
        @JsonSubTypes.Type(value = ContentHideBriefcase.class, name = "content:inappropriate"),
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true, defaultImpl = Void.class)
public abstract class Briefcase<T> implements Identifiable {
    public String id;
    public String rev;
    public String ownerId;

    // A record with no Hidden object counts as shown. JsonIgnore keeps this getter from being
    // written out as a "briefcaseHidden" property.
    @JsonIgnore
    public boolean isBriefcaseHidden() {
        return hidden != null && hidden.status();
    }
    // Defaults to shown, so a record built through the no-arg constructor stays visible unless its
    // JSON sets hidden.
    public Hidden hidden = Hidden.shown();

    // Holds seconds since the epoch, not milliseconds, as the second constructor shows.
    public long timestamp;
    public T attrs;

    public Briefcase() {

    }

    // Builds a record locally with an empty owner and an empty revision. When isBookmarked is
    // false, the record starts hidden with the reason "deleted from briefcase".
    public Briefcase(String id, T attrs, boolean isBookmarked) {
        this.id = id;
        this.ownerId = "";
        this.rev = "";
        this.hidden = isBookmarked ? Hidden.shown() : Hidden.hidden("deleted from briefcase");
        // Integer division drops the milliseconds, so 1700000000750 ms becomes 1700000000.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.attrs = attrs;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Shows only the payload, so id, rev and hidden state never appear in the output.
        return attrs.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check, rather than instanceof, means two different subclasses with
        // identical fields are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        Briefcase briefcase = (Briefcase) o;

        if (timestamp != briefcase.timestamp) return false;
        if (id != null ? !id.equals(briefcase.id) : briefcase.id != null) return false;
        if (rev != null ? !rev.equals(briefcase.rev) : briefcase.rev != null) return false;
        if (ownerId != null ? !ownerId.equals(briefcase.ownerId) : briefcase.ownerId != null)
            return false;
        if (hidden != null ? !hidden.equals(briefcase.hidden) : briefcase.hidden != null)
            return false;
        return attrs != null ? attrs.equals(briefcase.attrs) : briefcase.attrs == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (rev != null ? rev.hashCode() : 0);
        result = 31 * result + (ownerId != null ? ownerId.hashCode() : 0);
        result = 31 * result + (hidden != null ? hidden.hashCode() : 0);
        // Folds the 64-bit timestamp into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (attrs != null ? attrs.hashCode() : 0);
        return result;
    }
}
