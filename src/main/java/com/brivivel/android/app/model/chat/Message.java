/*
 * Models a chat message as an outer id and revision wrapped around an entry. The entry holds
 * sender and recipient badges, text, an event, hidden state and two timestamps read by a custom
 * date deserializer. Messages sort by id when both have one and otherwise by the entry's creation
 * time. Equality and hashing span the outer fields plus every entry field, so two copies that
 * differ only in updatedAt are unequal.
 */
package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class Message implements Identifiable, Comparable<Message> {
    public MessageEntry entry;
    public String rev;
    public String id;

    /**
     * Holds the message payload. Its equality checks all nine fields, while its text form shows
     * only the text.
     */
    public static class MessageEntry {
        public Badge fromBadge;
        public Badge toBadge;
        public String id;
        public String rev;
        /**
         * Both dates are parsed by JsonUtils.FullDateDeserializer rather than by Jackson's default
         * date handling.
         */
        @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class) public Date createdAt;
        @JsonDeserialize(as = Date.class, using = JsonUtils.FullDateDeserializer.class) public Date updatedAt;
        public String event;
        public String text;
        public Hidden hidden;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses instanceof, unlike Briefcase's getClass check, so an instance of a subclass can
            // compare equal to a MessageEntry.
            if (!(o instanceof MessageEntry)) return false;

            MessageEntry that = (MessageEntry) o;

            if (createdAt != null ? !createdAt.equals(that.createdAt) : that.createdAt != null)
                return false;
            if (event != null ? !event.equals(that.event) : that.event != null) return false;
            if (fromBadge != null ? !fromBadge.equals(that.fromBadge) : that.fromBadge != null)
                return false;
            if (hidden != null ? !hidden.equals(that.hidden) : that.hidden != null) return false;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (rev != null ? !rev.equals(that.rev) : that.rev != null) return false;
            if (text != null ? !text.equals(that.text) : that.text != null) return false;
            if (toBadge != null ? !toBadge.equals(that.toBadge) : that.toBadge != null) return false;
            if (updatedAt != null ? !updatedAt.equals(that.updatedAt) : that.updatedAt != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = toBadge != null ? toBadge.hashCode() : 0;
            result = 31 * result + (fromBadge != null ? fromBadge.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + (rev != null ? rev.hashCode() : 0);
            result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
            result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
            result = 31 * result + (event != null ? event.hashCode() : 0);
            result = 31 * result + (hidden != null ? hidden.hashCode() : 0);
            result = 31 * result + (text != null ? text.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Badges, ids and dates are left out, so two unequal entries with the same text print
            // the same.
            return "MessageEntry{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }

    public Message() {
    }

    /**
     * Builds an outgoing message locally: userOut becomes the sender badge, userIn the recipient,
     * and createdAt is set to now. The outer rev and the entry's event, hidden and updatedAt stay
     * null.
     */
    public Message(String id, String text, Badge userOut, Badge userIn) {
        this.id = id;
        this.entry = new MessageEntry();
        this.entry.fromBadge = userOut;
        this.entry.toBadge = userIn;
        this.entry.text = text;
        this.entry.createdAt = new Date();
    }

    /**
     * Compares id strings only when both ids are set, and lexically, so "m10" sorts before "m9".
     * If either id is null, it compares entry.createdAt instead, which then needs both entries and
     * both dates to be present.
     */
    public int compareTo(Message o) {
        if (id != null && o.id != null) {
            return id.compareTo(o.getId());
        } else {
            return entry.createdAt.compareTo(o.entry.createdAt);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Message{" +
                "entry=" + entry +
                ", id='" + id + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        // Compares the entry field by field through MessageEntry.equals, then compares id and rev.
        Message message = (Message) o;

        if (entry != null ? !entry.equals(message.entry) : message.entry != null) return false;
        if (id != null ? !id.equals(message.id) : message.id != null) return false;
        if (rev != null ? !rev.equals(message.rev) : message.rev != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (rev != null ? rev.hashCode() : 0);
        result = 31 * result + (entry != null ? entry.hashCode() : 0);
        return result;
    }
}
