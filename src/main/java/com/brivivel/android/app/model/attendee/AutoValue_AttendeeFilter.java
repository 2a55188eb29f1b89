/*
 * A final, package-private class that forwards the tags and flags unchanged in AttendeeFilter's
 * order: twitter, facebook, google, linkedin, chatter.
 */
package com.brivivel.android.app.model.attendee;

import java.util.List;

 final class AutoValue_AttendeeFilter extends $AutoValue_AttendeeFilter {

   AutoValue_AttendeeFilter(
      List<String> tags,
      boolean twitter,
      boolean facebook,
      boolean google,
      boolean linkedin,
      boolean chatter) {
    super(tags, twitter, facebook, google, linkedin, chatter);
  }

}
