/*
 * Immutable holder for a details item, its attached booths, its feature id and its feature type.
 * The constructor rejects any null with NullPointerException, so no getter returns null. equals
 * and hashCode both use all four fields, so equal objects hash alike.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.features.items.Booth;

import java.util.List;

/**
 * The AutoValue value class of BaseDetailsFragment.ItemData, written by hand as AutoValue would
 * generate it: every property is required.
 */
final class AutoValue_BaseDetailsFragment_ItemData<T extends Identifiable> extends BaseDetailsFragment.ItemData<T> {

  private final T item;
  private final List<Booth> attachedBoothes;
  private final String featureId;
  private final String featureType;

  /**
   * The checks run in field order (item, attachedBoothes, featureId, featureType). When several
   * values are null, the message names the first one in that order.
   */
  AutoValue_BaseDetailsFragment_ItemData(T item, List<Booth> attachedBoothes, String featureId, String featureType) {
    if (item == null) {
      throw new NullPointerException("Null item");
    }
    this.item = item;
    if (attachedBoothes == null) {
      throw new NullPointerException("Null attachedBoothes");
    }
    this.attachedBoothes = attachedBoothes;
    if (featureId == null) {
      throw new NullPointerException("Null featureId");
    }
    this.featureId = featureId;
    if (featureType == null) {
      throw new NullPointerException("Null featureType");
    }
    this.featureType = featureType;
  }

  @Override
  public T item() {
    return item;
  }

  @Override
  public List<Booth> attachedBoothes() {
    return attachedBoothes;
  }

  @Override
  public String featureId() {
    return featureId;
  }

  @Override
  public String featureType() {
    return featureType;
  }

  @Override
  public String toString() {
    return "ItemData{"
        + "item=" + item + ", "
        + "attachedBoothes=" + attachedBoothes + ", "
        + "featureId=" + featureId + ", "
        + "featureType=" + featureType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any BaseDetailsFragment.ItemData can be equal to this one, not only this class. The other
    // object's fields are read through its accessors, so two implementations holding the same four
    // values compare equal.
    if (o instanceof BaseDetailsFragment.ItemData) {
      BaseDetailsFragment.ItemData<?> that = (BaseDetailsFragment.ItemData<?>) o;
      return (this.item.equals(that.item()))
           && (this.attachedBoothes.equals(that.attachedBoothes()))
           && (this.featureId.equals(that.featureId()))
           && (this.featureType.equals(that.featureType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field's hash. Because of this,
    // swapping two field values changes the result. Overflow wraps around, as int arithmetic does
    // in Java.
    int h = 1;
    h *= 1000003;
    h ^= this.item.hashCode();
    h *= 1000003;
    h ^= this.attachedBoothes.hashCode();
    h *= 1000003;
    h ^= this.featureId.hashCode();
    h *= 1000003;
    h ^= this.featureType.hashCode();
    return h;
  }
}
