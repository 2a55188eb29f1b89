/*
 * Holds the eight properties of a partners feature as final fields set once in the constructor and
 * returns them through the accessors. Equality accepts any PartnersFeature and compares field by
 * field through the other object's accessors, with null matching only null. hashCode folds the
 * same eight fields in the same order into one int, so two instances with equal fields print,
 * compare and hash alike.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Sponsor;

import java.util.List;
import java.util.Map;

/**
 * Value layer of PartnersFeature: the properties, equals and hashCode.
 */
abstract class $$AutoValue_PartnersFeature extends PartnersFeature {

  private final String id;
  private final String type;
  private final String name;
  private final String icon;
  private final String sorting;
  private final Map<String, Double> priority;
  private final List<Sponsor> sponsors;
  private final List<Group> levels;

  $$AutoValue_PartnersFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<Sponsor> sponsors,
      List<Group> levels) {
    this.id = id;
    this.type = type;
    this.name = name;
    this.icon = icon;
    this.sorting = sorting;
    // The map and both lists are kept by reference, not copied, so a caller that changes them
    // afterwards changes what the accessors return and what equals and hashCode see.
    this.priority = priority;
    this.sponsors = sponsors;
    this.levels = levels;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String icon() {
    return icon;
  }

  @Override
  public String sorting() {
    return sorting;
  }

  @Override
  public Map<String, Double> priority() {
    return priority;
  }

  @Override
  public List<Sponsor> sponsors() {
    return sponsors;
  }

  @Override
  public List<Group> levels() {
    return levels;
  }

  @Override
  public String toString() {
    return "PartnersFeature{"
        + "id=" + id + ", "
        + "type=" + type + ", "
        + "name=" + name + ", "
        + "icon=" + icon + ", "
        + "sorting=" + sorting + ", "
        + "priority=" + priority + ", "
        + "sponsors=" + sponsors + ", "
        + "levels=" + levels
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // An instanceof test rather than an exact class match, so any other PartnersFeature with equal
    // accessor values also compares equal; a null argument fails the test and falls through to
    // false.
    if (o instanceof PartnersFeature) {
      PartnersFeature that = (PartnersFeature) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && ((this.sorting == null) ? (that.sorting() == null) : this.sorting.equals(that.sorting()))
           && ((this.priority == null) ? (that.priority() == null) : this.priority.equals(that.priority()))
           && ((this.sponsors == null) ? (that.sponsors() == null) : this.sponsors.equals(that.sponsors()))
           && ((this.levels == null) ? (that.levels() == null) : this.levels.equals(that.levels()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each step multiplies by 1000003 and XORs in one field's hash, with null counting as 0 and
    // int overflow wrapping; for example an id of "a" (hash 97) turns 1000003 into 999970 before
    // the type field is mixed in.
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : type.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : name.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : icon.hashCode();
    h *= 1000003;
    h ^= (sorting == null) ? 0 : sorting.hashCode();
    h *= 1000003;
    h ^= (priority == null) ? 0 : priority.hashCode();
    h *= 1000003;
    h ^= (sponsors == null) ? 0 : sponsors.hashCode();
    h *= 1000003;
    h ^= (levels == null) ? 0 : levels.hashCode();
    return h;
  }
}
