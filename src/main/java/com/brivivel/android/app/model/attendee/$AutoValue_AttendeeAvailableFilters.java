/*
 * Holds an immutable set of filter options: a tag list and five flags saying which social networks
 * can be filtered on. The constructor rejects null tags, and the accessors return the fields as
 * stored. equals, hashCode and toString use all six values in declaration order. There is no
 * builder, so every value must be passed to the constructor.
 */
package com.brivivel.android.app.model.attendee;

import java.util.List;

 abstract class $AutoValue_AttendeeAvailableFilters extends AttendeeAvailableFilters {

  private final List<String> tags;
  private final boolean twitterAvailable;
  private final boolean facebookAvailable;
  private final boolean chatterAvailable;
  private final boolean googleAvailable;
  private final boolean linkedinAvailable;

   /**
    * Parameter order differs from AttendeeFilter: chatterAvailable comes third here, before
    * googleAvailable, so positional calls must follow this list and not the filter's.
    */
   $AutoValue_AttendeeAvailableFilters(
      List<String> tags,
      boolean twitterAvailable,
      boolean facebookAvailable,
      boolean chatterAvailable,
      boolean googleAvailable,
      boolean linkedinAvailable) {
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
    this.twitterAvailable = twitterAvailable;
    this.facebookAvailable = facebookAvailable;
    this.chatterAvailable = chatterAvailable;
    this.googleAvailable = googleAvailable;
    this.linkedinAvailable = linkedinAvailable;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public boolean twitterAvailable() {
    return twitterAvailable;
  }

  @Override
  public boolean facebookAvailable() {
    return facebookAvailable;
  }

  @Override
  public boolean chatterAvailable() {
    return chatterAvailable;
  }

  @Override
  public boolean googleAvailable() {
    return googleAvailable;
  }

  @Override
  public boolean linkedinAvailable() {
    return linkedinAvailable;
  }

  @Override
  public String toString() {
    return "AttendeeAvailableFilters{"
        + "tags=" + tags + ", "
        + "twitterAvailable=" + twitterAvailable + ", "
        + "facebookAvailable=" + facebookAvailable + ", "
        + "chatterAvailable=" + chatterAvailable + ", "
        + "googleAvailable=" + googleAvailable + ", "
        + "linkedinAvailable=" + linkedinAvailable
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AttendeeAvailableFilters implementation with equal tags (order-sensitive List.equals)
    // and the same five flags counts as equal.
    if (o instanceof AttendeeAvailableFilters) {
      AttendeeAvailableFilters that = (AttendeeAvailableFilters) o;
      return (this.tags.equals(that.tags()))
           && (this.twitterAvailable == that.twitterAvailable())
           && (this.facebookAvailable == that.facebookAvailable())
           && (this.chatterAvailable == that.chatterAvailable())
           && (this.googleAvailable == that.googleAvailable())
           && (this.linkedinAvailable == that.linkedinAvailable());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as AttendeeFilter: multiply by 1000003, then XOR in each field, with booleans as
    // 1231/1237, in the field order that equals uses.
    int h = 1;
    h *= 1000003;
    h ^= tags.hashCode();
    h *= 1000003;
    h ^= twitterAvailable ? 1231 : 1237;
    h *= 1000003;
    h ^= facebookAvailable ? 1231 : 1237;
    h *= 1000003;
    h ^= chatterAvailable ? 1231 : 1237;
    h *= 1000003;
    h ^= googleAvailable ? 1231 : 1237;
    h *= 1000003;
    h ^= linkedinAvailable ? 1231 : 1237;
    return h;
  }

}
