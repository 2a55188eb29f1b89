/*
 * Holds an organizer's id and name with value semantics. toString prints both, equals accepts any
 * EventOrganizer with equal id and name, with null matching only null, and hashCode mixes the two
 * values with the 1000003 multiply-and-XOR scheme.
 */
package com.brivivel.android.app.model.events;

/**
 * Value layer of EventOrganizer: the properties, equals and hashCode.
 */
abstract class $$AutoValue_EventOrganizer extends EventOrganizer {

  private final String id;
  private final String name;

  $$AutoValue_EventOrganizer(
      String id,
      String name) {
    this.id = id;
    this.name = name;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "EventOrganizer{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventOrganizer) {
      EventOrganizer that = (EventOrganizer) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With both fields null, only the two multiplications remain, so every all-null organizer has
    // the same hash.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : name.hashCode();
    return h;
  }
}
