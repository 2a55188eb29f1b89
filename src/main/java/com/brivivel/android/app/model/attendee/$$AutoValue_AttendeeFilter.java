/*
 * Holds an immutable attendee filter, made of a tag list and five social-network switches, and
 * builds it through a mutable Builder. The constructor rejects null tags, and the accessors return
 * the fields as stored, so the tags list is kept by reference and not copied. equals and hashCode
 * use the same six values in the same order. toBuilder starts a Builder preloaded from any
 * AttendeeFilter, so one field can be changed and build() called again.
 */
package com.brivivel.android.app.model.attendee;

import java.util.List;

 abstract class $$AutoValue_AttendeeFilter extends AttendeeFilter {

  /**
   * Stored as given, so a caller who later changes the list also changes this filter's equals
   * result and hash.
   */
  private final List<String> tags;
  private final boolean twitter;
  private final boolean facebook;
  private final boolean google;
  private final boolean linkedin;
  private final boolean chatter;

   $$AutoValue_AttendeeFilter(
      List<String> tags,
      boolean twitter,
      boolean facebook,
      boolean google,
      boolean linkedin,
      boolean chatter) {
    // Null is refused here as well as in Builder.tags, so tags() never returns null and
    // equals/hashCode can call methods on it without a check.
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
    this.twitter = twitter;
    this.facebook = facebook;
    this.google = google;
    this.linkedin = linkedin;
    this.chatter = chatter;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public boolean twitter() {
    return twitter;
  }

  @Override
  public boolean facebook() {
    return facebook;
  }

  @Override
  public boolean google() {
    return google;
  }

  @Override
  public boolean linkedin() {
    return linkedin;
  }

  @Override
  public boolean chatter() {
    return chatter;
  }

  @Override
  public String toString() {
    return "AttendeeFilter{"
        + "tags=" + tags + ", "
        + "twitter=" + twitter + ", "
        + "facebook=" + facebook + ", "
        + "google=" + google + ", "
        + "linkedin=" + linkedin + ", "
        + "chatter=" + chatter
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AttendeeFilter, not only this class, and reads the other side through its
    // accessors. Tags compare with List.equals, so order matters: [a, b] and [b, a] are different
    // filters.
    if (o instanceof AttendeeFilter) {
      AttendeeFilter that = (AttendeeFilter) o;
      return (this.tags.equals(that.tags()))
           && (this.twitter == that.twitter())
           && (this.facebook == that.facebook())
           && (this.google == that.google())
           && (this.linkedin == that.linkedin())
           && (this.chatter == that.chatter());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field, with booleans using Boolean's hash
    // values 1231 (true) and 1237 (false). Example: an empty tag list has List hash 1, so after
    // the first two steps h is 1000003 ^ 1 = 1000002.
    int h = 1;
    h *= 1000003;
    h ^= tags.hashCode();
    h *= 1000003;
    h ^= twitter ? 1231 : 1237;
    h *= 1000003;
    h ^= facebook ? 1231 : 1237;
    h *= 1000003;
    h ^= google ? 1231 : 1237;
    h *= 1000003;
    h ^= linkedin ? 1231 : 1237;
    h *= 1000003;
    h ^= chatter ? 1231 : 1237;
    return h;
  }

  @Override
  AttendeeFilter.Builder toBuilder() {
    return new Builder(this);
  }

  static final class Builder extends AttendeeFilter.Builder {
    /**
     * Boxed Boolean fields let null mean "never set", which build() reports; a primitive would
     * silently default to false.
     */
    private List<String> tags;
    private Boolean twitter;
    private Boolean facebook;
    private Boolean google;
    private Boolean linkedin;
    private Boolean chatter;
    Builder() {
    }
    /**
     * Copies every property, so a Builder from toBuilder() can call build() at once without a
     * missing-property error.
     */
    private Builder(AttendeeFilter source) {
      this.tags = source.tags();
      this.twitter = source.twitter();
      this.facebook = source.facebook();
      this.google = source.google();
      this.linkedin = source.linkedin();
      this.chatter = source.chatter();
    }
    @Override
    public AttendeeFilter.Builder tags(List<String> tags) {
      if (tags == null) {
        throw new NullPointerException("Null tags");
      }
      this.tags = tags;
      return this;
    }
    @Override
    public AttendeeFilter.Builder twitter(boolean twitter) {
      this.twitter = twitter;
      return this;
    }
    @Override
    public AttendeeFilter.Builder facebook(boolean facebook) {
      this.facebook = facebook;
      return this;
    }
    @Override
    public AttendeeFilter.Builder google(boolean google) {
      this.google = google;
      return this;
    }
    @Override
    public AttendeeFilter.Builder linkedin(boolean linkedin) {
      this.linkedin = linkedin;
      return this;
    }
    @Override
    public AttendeeFilter.Builder chatter(boolean chatter) {
      this.chatter = chatter;
      return this;
    }
    @Override
    public AttendeeFilter build() {
      // Collects the names of all unset properties before failing, so one exception lists them
      // all. For example, setting only tags and twitter throws "Missing required properties:
      // facebook google linkedin chatter". After this check no Boolean field is null, so unboxing
      // them into the constructor cannot throw.
      String missing = "";
      if (this.tags == null) {
        missing += " tags";
      }
      if (this.twitter == null) {
        missing += " twitter";
      }
      if (this.facebook == null) {
        missing += " facebook";
      }
      if (this.google == null) {
        missing += " google";
      }
      if (this.linkedin == null) {
        missing += " linkedin";
      }
      if (this.chatter == null) {
        missing += " chatter";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AttendeeFilter(
          this.tags,
          this.twitter,
          this.facebook,
          this.google,
          this.linkedin,
          this.chatter);
    }
  }

}
