/*
 * Stores the eighteen EventCard properties in final fields, returns them from the accessors and
 * defines equality over all of them. Reference properties are compared with their own equals, and
 * two nulls count as equal. Booleans are compared with ==, and the two coordinates by their bit
 * patterns. hashCode folds the same eighteen values in the same order, so equal cards hash alike.
 */
package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Value layer of EventCard: the properties, equals and hashCode; EventCard keeps its own toString.
 */
abstract class $$AutoValue_EventCard extends EventCard {

  private final String name;
  private final String venue;
  private final String address;
  private final boolean isFeatured;
  private final boolean codeRequired;
  private final String about;
  private final LocalDate startDate;
  private final LocalDate endDate;
  private final double lat;
  private final double lng;
  private final Appearance.HeaderType header;
  private final Image cover;
  private final Image banner;
  private final Image icon;
  private final String buttonTitle;
  private final String buttonLink;
  private final String visibility;
  /**
   * Stored as passed in, not copied; if the caller later changes that list, featuredFeatures(),
   * equals and hashCode all see the change.
   */
  private final List<Feature> featuredFeatures;

  $$AutoValue_EventCard(
      String name,
      String venue,
      String address,
      boolean isFeatured,
      boolean codeRequired,
      String about,
      LocalDate startDate,
      LocalDate endDate,
      double lat,
      double lng,
      Appearance.HeaderType header,
      Image cover,
      Image banner,
      Image icon,
      String buttonTitle,
      String buttonLink,
      String visibility,
      List<Feature> featuredFeatures) {
    this.name = name;
    this.venue = venue;
    this.address = address;
    this.isFeatured = isFeatured;
    this.codeRequired = codeRequired;
    this.about = about;
    this.startDate = startDate;
    this.endDate = endDate;
    this.lat = lat;
    this.lng = lng;
    this.header = header;
    this.cover = cover;
    this.banner = banner;
    this.icon = icon;
    this.buttonTitle = buttonTitle;
    this.buttonLink = buttonLink;
    this.visibility = visibility;
    this.featuredFeatures = featuredFeatures;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String venue() {
    return venue;
  }

  @Override
  public String address() {
    return address;
  }

  @Override
  public boolean isFeatured() {
    return isFeatured;
  }

  @Override
  public boolean codeRequired() {
    return codeRequired;
  }

  @Override
  public String about() {
    return about;
  }

  @Override
  public LocalDate startDate() {
    return startDate;
  }

  @Override
  public LocalDate endDate() {
    return endDate;
  }

  @Override
  public double lat() {
    return lat;
  }

  @Override
  public double lng() {
    return lng;
  }

  @Override
  public Appearance.HeaderType header() {
    return header;
  }

  @Override
  public Image cover() {
    return cover;
  }

  @Override
  public Image banner() {
    return banner;
  }

  @Override
  public Image icon() {
    return icon;
  }

  @Override
  public String buttonTitle() {
    return buttonTitle;
  }

  @Override
  public String buttonLink() {
    return buttonLink;
  }

  @Override
  public String visibility() {
    return visibility;
  }

  @Override
  public List<Feature> featuredFeatures() {
    return featuredFeatures;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any EventCard qualifies, whatever its concrete class; its values come from its accessors.
    if (o instanceof EventCard) {
      EventCard that = (EventCard) o;
      // lat and lng are compared by Double.doubleToLongBits, so NaN equals NaN but 0.0 and -0.0
      // differ, which keeps equals consistent with hashCode.
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.venue == null) ? (that.venue() == null) : this.venue.equals(that.venue()))
           && ((this.address == null) ? (that.address() == null) : this.address.equals(that.address()))
           && (this.isFeatured == that.isFeatured())
           && (this.codeRequired == that.codeRequired())
           && ((this.about == null) ? (that.about() == null) : this.about.equals(that.about()))
           && ((this.startDate == null) ? (that.startDate() == null) : this.startDate.equals(that.startDate()))
           && ((this.endDate == null) ? (that.endDate() == null) : this.endDate.equals(that.endDate()))
           && (Double.doubleToLongBits(this.lat) == Double.doubleToLongBits(that.lat()))
           && (Double.doubleToLongBits(this.lng) == Double.doubleToLongBits(that.lng()))
           && ((this.header == null) ? (that.header() == null) : this.header.equals(that.header()))
           && ((this.cover == null) ? (that.cover() == null) : this.cover.equals(that.cover()))
           && ((this.banner == null) ? (that.banner() == null) : this.banner.equals(that.banner()))
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && ((this.buttonTitle == null) ? (that.buttonTitle() == null) : this.buttonTitle.equals(that.buttonTitle()))
           && ((this.buttonLink == null) ? (that.buttonLink() == null) : this.buttonLink.equals(that.buttonLink()))
           && ((this.visibility == null) ? (that.visibility() == null) : this.visibility.equals(that.visibility()))
           && ((this.featuredFeatures == null) ? (that.featuredFeatures() == null) : this.featuredFeatures.equals(that.featuredFeatures()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each property, h is multiplied by 1000003 and then XORed with that property's hash, 0
    // for null.
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : name.hashCode();
    h *= 1000003;
    h ^= (venue == null) ? 0 : venue.hashCode();
    h *= 1000003;
    h ^= (address == null) ? 0 : address.hashCode();
    h *= 1000003;
    // Booleans add 1231 for true and 1237 for false.
    h ^= isFeatured ? 1231 : 1237;
    h *= 1000003;
    h ^= codeRequired ? 1231 : 1237;
    h *= 1000003;
    h ^= (about == null) ? 0 : about.hashCode();
    h *= 1000003;
    h ^= (startDate == null) ? 0 : startDate.hashCode();
    h *= 1000003;
    h ^= (endDate == null) ? 0 : endDate.hashCode();
    h *= 1000003;
    // Folds the 64 bits of lat into an int by XORing the high half into the low half, as
    // Double.hashCode does. For example, lat 0.0 has all-zero bits and contributes 0, while -0.0
    // has only its top bit set and contributes Integer.MIN_VALUE.
    h ^= (int) ((Double.doubleToLongBits(lat) >>> 32) ^ Double.doubleToLongBits(lat));
    h *= 1000003;
    h ^= (int) ((Double.doubleToLongBits(lng) >>> 32) ^ Double.doubleToLongBits(lng));
    h *= 1000003;
    h ^= (header == null) ? 0 : header.hashCode();
    h *= 1000003;
    h ^= (cover == null) ? 0 : cover.hashCode();
    h *= 1000003;
    h ^= (banner == null) ? 0 : banner.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : icon.hashCode();
    h *= 1000003;
    h ^= (buttonTitle == null) ? 0 : buttonTitle.hashCode();
    h *= 1000003;
    h ^= (buttonLink == null) ? 0 : buttonLink.hashCode();
    h *= 1000003;
    h ^= (visibility == null) ? 0 : visibility.hashCode();
    h *= 1000003;
    h ^= (featuredFeatures == null) ? 0 : featuredFeatures.hashCode();
    return h;
  }
}
