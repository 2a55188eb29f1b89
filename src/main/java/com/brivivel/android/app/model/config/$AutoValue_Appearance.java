/*
 * Implements Appearance as an immutable value whose thirteen fields are set once in the
 * constructor and returned unchanged by the accessors. The constructor rejects a null color,
 * homeType or header, while the other text and image fields may be null. equals, hashCode and
 * toString cover every field, and equals accepts any Appearance by reading the other side through
 * its accessors.
 */
package com.brivivel.android.app.model.config;

/**
 * Package-private and abstract, so code outside this package reaches it only as an Appearance.
 */
abstract class $AutoValue_Appearance extends Appearance {

  private final String color;
  private final String customFG;
  private final String customBG;
  private final String label;
  private final String dates;
  private final String headline;
  private final String subtitle;
  private final String location;
  private final Image icon;
  private final Image banner;
  private final HomeType homeType;
  private final HeaderType header;
  private final boolean framed;

  $AutoValue_Appearance(
      String color,
      String customFG,
      String customBG,
      String label,
      String dates,
      String headline,
      String subtitle,
      String location,
      Image icon,
      Image banner,
      HomeType homeType,
      HeaderType header,
      boolean framed) {
    // Only color, homeType and header are null-checked, each throwing NullPointerException with a
    // message such as "Null color". equals and hashCode later call methods on these three fields
    // without null guards, so these checks keep those methods from failing.
    if (color == null) {
      throw new NullPointerException("Null color");
    }
    this.color = color;
    this.customFG = customFG;
    this.customBG = customBG;
    this.label = label;
    this.dates = dates;
    this.headline = headline;
    this.subtitle = subtitle;
    this.location = location;
    this.icon = icon;
    this.banner = banner;
    if (homeType == null) {
      throw new NullPointerException("Null homeType");
    }
    this.homeType = homeType;
    if (header == null) {
      throw new NullPointerException("Null header");
    }
    this.header = header;
    this.framed = framed;
  }

  @Override
  public String color() {
    return color;
  }

  @Override
  public String customFG() {
    return customFG;
  }

  @Override
  public String customBG() {
    return customBG;
  }

  @Override
  public String label() {
    return label;
  }

  @Override
  public String dates() {
    return dates;
  }

  @Override
  public String headline() {
    return headline;
  }

  @Override
  public String subtitle() {
    return subtitle;
  }

  @Override
  public String location() {
    return location;
  }

  @Override
  public Image icon() {
    return icon;
  }

  @Override
  public Image banner() {
    return banner;
  }

  @Override
  public HomeType homeType() {
    return homeType;
  }

  @Override
  public HeaderType header() {
    return header;
  }

  @Override
  public boolean framed() {
    return framed;
  }

  /**
   * Lists every field in declaration order, and a null field prints as "null".
   */
  @Override
  public String toString() {
    return "Appearance{"
        + "color=" + color + ", "
        + "customFG=" + customFG + ", "
        + "customBG=" + customBG + ", "
        + "label=" + label + ", "
        + "dates=" + dates + ", "
        + "headline=" + headline + ", "
        + "subtitle=" + subtitle + ", "
        + "location=" + location + ", "
        + "icon=" + icon + ", "
        + "banner=" + banner + ", "
        + "homeType=" + homeType + ", "
        + "header=" + header + ", "
        + "framed=" + framed
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Appearance, not just this class, and reads the other side only through its
    // accessors.
    if (o instanceof Appearance) {
      Appearance that = (Appearance) o;
      // color, homeType and header are compared with equals directly because the constructor
      // guarantees they are non-null. Every other field treats two nulls as equal and a null
      // against a non-null as unequal.
      return (this.color.equals(that.color()))
           && ((this.customFG == null) ? (that.customFG() == null) : this.customFG.equals(that.customFG()))
           && ((this.customBG == null) ? (that.customBG() == null) : this.customBG.equals(that.customBG()))
           && ((this.label == null) ? (that.label() == null) : this.label.equals(that.label()))
           && ((this.dates == null) ? (that.dates() == null) : this.dates.equals(that.dates()))
           && ((this.headline == null) ? (that.headline() == null) : this.headline.equals(that.headline()))
           && ((this.subtitle == null) ? (that.subtitle() == null) : this.subtitle.equals(that.subtitle()))
           && ((this.location == null) ? (that.location() == null) : this.location.equals(that.location()))
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && ((this.banner == null) ? (that.banner() == null) : this.banner.equals(that.banner()))
           && (this.homeType.equals(that.homeType()))
           && (this.header.equals(that.header()))
           && (this.framed == that.framed());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in order multiplies by 1000003 and XORs in that field's
    // hash, with a null counting as 0. After color, for example, h is 1000003 ^ color.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= color.hashCode();
    h *= 1000003;
    h ^= (customFG == null) ? 0 : customFG.hashCode();
    h *= 1000003;
    h ^= (customBG == null) ? 0 : customBG.hashCode();
    h *= 1000003;
    h ^= (label == null) ? 0 : label.hashCode();
    h *= 1000003;
    h ^= (dates == null) ? 0 : dates.hashCode();
    h *= 1000003;
    h ^= (headline == null) ? 0 : headline.hashCode();
    h *= 1000003;
    h ^= (subtitle == null) ? 0 : subtitle.hashCode();
    h *= 1000003;
    h ^= (location == null) ? 0 : location.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : icon.hashCode();
    h *= 1000003;
    h ^= (banner == null) ? 0 : banner.hashCode();
    h *= 1000003;
    h ^= homeType.hashCode();
    h *= 1000003;
    h ^= header.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h ^= framed ? 1231 : 1237;
    return h;
  }

}
