/*
 * Holds the eight Event properties in final fields and gives Event value semantics over them.
 * Accessors return the fields, toString lists them in declaration order, and equals and hashCode
 * use the same eight values. Two Events built from equal values are therefore equal and hash
 * alike.
 */
package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;

/**
 * Value layer of Event: the properties, equals and hashCode.
 */
abstract class $$AutoValue_Event extends Event {

  private final String id;
  private final EventCard card;
  private final Hidden hidden;
  private final Attendee attendee;
  private final boolean suggested;
  private final boolean access;
  private final boolean attended;
  private final EventOrganizer organization;

  $$AutoValue_Event(
      String id,
      EventCard card,
      Hidden hidden,
      Attendee attendee,
      boolean suggested,
      boolean access,
      boolean attended,
      EventOrganizer organization) {
    this.id = id;
    this.card = card;
    this.hidden = hidden;
    this.attendee = attendee;
    this.suggested = suggested;
    this.access = access;
    this.attended = attended;
    this.organization = organization;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public EventCard card() {
    return card;
  }

  @Override
  public Hidden hidden() {
    return hidden;
  }

  @Override
  public Attendee attendee() {
    return attendee;
  }

  @Override
  public boolean suggested() {
    return suggested;
  }

  @Override
  public boolean access() {
    return access;
  }

  @Override
  public boolean attended() {
    return attended;
  }

  @Override
  public EventOrganizer organization() {
    return organization;
  }

  @Override
  public String toString() {
    // Null fields print as "null" through string concatenation.
    return "Event{"
        + "id=" + id + ", "
        + "card=" + card + ", "
        + "hidden=" + hidden + ", "
        + "attendee=" + attendee + ", "
        + "suggested=" + suggested + ", "
        + "access=" + access + ", "
        + "attended=" + attended + ", "
        + "organization=" + organization
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Event, whatever its concrete class, and reads its values through the accessors;
    // a null field matches only null.
    if (o instanceof Event) {
      Event that = (Event) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.card == null) ? (that.card() == null) : this.card.equals(that.card()))
           && ((this.hidden == null) ? (that.hidden() == null) : this.hidden.equals(that.hidden()))
           && ((this.attendee == null) ? (that.attendee() == null) : this.attendee.equals(that.attendee()))
           && (this.suggested == that.suggested())
           && (this.access == that.access())
           && (this.attended == that.attended())
           && ((this.organization == null) ? (that.organization() == null) : this.organization.equals(that.organization()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, and for each property multiplies by 1000003 and then XORs in that property's
    // hash, 0 for null. An int overflow just wraps. Reordering the steps changes every hash.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (card == null) ? 0 : card.hashCode();
    h *= 1000003;
    h ^= (hidden == null) ? 0 : hidden.hashCode();
    h *= 1000003;
    h ^= (attendee == null) ? 0 : attendee.hashCode();
    h *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h ^= suggested ? 1231 : 1237;
    h *= 1000003;
    h ^= access ? 1231 : 1237;
    h *= 1000003;
    h ^= attended ? 1231 : 1237;
    h *= 1000003;
    h ^= (organization == null) ? 0 : organization.hashCode();
    return h;
  }
}
