/*
 * Makes the simple speakers feature value parcelable. writeToParcel flattens its eight properties
 * into a Parcel in a fixed order, and CREATOR reads them back in that order to build an equal
 * instance. The constructor only hands the values on to the parent class.
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Speaker;

import java.util.List;
import java.util.Map;

final class AutoValue_SpeakersFeature_SimpleSpeakersFeature extends $AutoValue_SpeakersFeature_SimpleSpeakersFeature {
  public static final Parcelable.Creator<AutoValue_SpeakersFeature_SimpleSpeakersFeature> CREATOR = new Parcelable.Creator<AutoValue_SpeakersFeature_SimpleSpeakersFeature>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_SpeakersFeature_SimpleSpeakersFeature createFromParcel(Parcel in) {
      // Reads mirror writeToParcel: five strings, the priority map, groups, then speakers. The
      // nested SimpleSpeakersFeature class loader resolves the element classes. The lists come
      // back untyped, so swapping the two list reads would compile and only fail later, when an
      // element is used.
      return new AutoValue_SpeakersFeature_SimpleSpeakersFeature(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readHashMap(SpeakersFeature.SimpleSpeakersFeature.class.getClassLoader()),
          in.readArrayList(SpeakersFeature.SimpleSpeakersFeature.class.getClassLoader()),
          in.readArrayList(SpeakersFeature.SimpleSpeakersFeature.class.getClassLoader()));
    }

    @Override
    public AutoValue_SpeakersFeature_SimpleSpeakersFeature[] newArray(int size) {
      return new AutoValue_SpeakersFeature_SimpleSpeakersFeature[size];
    }
  };

  AutoValue_SpeakersFeature_SimpleSpeakersFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<Group> groups,
      List<Speaker> speakers) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        groups,
        speakers);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id());
    dest.writeString(type());
    dest.writeString(name());
    dest.writeString(icon());
    dest.writeString(sorting());
    // A null map or list is written as a marker and read back as null.
    dest.writeMap(priority());
    dest.writeList(groups());
    dest.writeList(speakers());
  }

  @Override
  public int describeContents() {
    // Zero means no contained object needs special parcel handling.
    return 0;
  }
}
