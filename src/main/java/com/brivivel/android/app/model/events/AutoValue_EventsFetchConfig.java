/*
 * Concrete EventsFetchConfig built by EventsFetchConfig.create, passing the search query and
 * events type straight to its superclass.
 */
package com.brivivel.android.app.model.events;

final class AutoValue_EventsFetchConfig extends $AutoValue_EventsFetchConfig {
  AutoValue_EventsFetchConfig(
      String searchQuery,
      EventsFetchConfig.EventsType eventsType) {
    super(
        searchQuery,
        eventsType);
  }
}
