/*
 * Holds a fetch configuration made of an optional search query and a required events type, with
 * value-based equality. The constructor rejects a null eventsType, so equals and hashCode
 * dereference it directly while still handling a null searchQuery.
 */
package com.brivivel.android.app.model.events;

abstract class $AutoValue_EventsFetchConfig extends EventsFetchConfig {
  private final String searchQuery;
  private final EventsFetchConfig.EventsType eventsType;

  $AutoValue_EventsFetchConfig(
      String searchQuery,
      EventsFetchConfig.EventsType eventsType) {
    this.searchQuery = searchQuery;
    if (eventsType == null) {
      throw new NullPointerException("Null eventsType");
    }
    this.eventsType = eventsType;
  }

  @Override
  public String searchQuery() {
    return searchQuery;
  }

  @Override
  public EventsFetchConfig.EventsType eventsType() {
    return eventsType;
  }

  @Override
  public String toString() {
    return "EventsFetchConfig{"
        + "searchQuery=" + searchQuery + ", "
        + "eventsType=" + eventsType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any EventsFetchConfig through its accessors, so an instance of another
    // implementation with the same values is equal.
    if (o instanceof EventsFetchConfig) {
      EventsFetchConfig that = (EventsFetchConfig) o;
      return ((this.searchQuery == null) ? (that.searchQuery() == null) : this.searchQuery.equals(that.searchQuery()))
           && (this.eventsType.equals(that.eventsType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash; a null
    // searchQuery contributes 0.
    h *= 1000003;
    h ^= (searchQuery == null) ? 0 : this.searchQuery.hashCode();
    h *= 1000003;
    h ^= this.eventsType.hashCode();
    return h;
  }
}
