/*
 * A final, package-private class that create() instantiates. It forwards the tags and flags to its
 * superclass in create's order: twitter, facebook, chatter, google, linkedin.
 */
package com.brivivel.android.app.model.attendee;

import java.util.List;

 final class AutoValue_AttendeeAvailableFilters extends $AutoValue_AttendeeAvailableFilters {

   AutoValue_AttendeeAvailableFilters(
      List<String> tags,
      boolean twitterAvailable,
      boolean facebookAvailable,
      boolean chatterAvailable,
      boolean googleAvailable,
      boolean linkedinAvailable) {
    super(tags, twitterAvailable, facebookAvailable, chatterAvailable, googleAvailable, linkedinAvailable);
  }

}
