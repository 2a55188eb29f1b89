/*
 * Makes an exhibitors feature value parcelable. writeToParcel flattens its eight properties into a
 * Parcel in a fixed order, and CREATOR reads them back in that order to build an equal instance.
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Group;

import java.util.List;
import java.util.Map;

final class AutoValue_ExhibitorsFeature extends $AutoValue_ExhibitorsFeature {
  public static final Parcelable.Creator<AutoValue_ExhibitorsFeature> CREATOR = new Parcelable.Creator<AutoValue_ExhibitorsFeature>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_ExhibitorsFeature createFromParcel(Parcel in) {
      // Positions match writeToParcel: five strings, the priority map, categories, then
      // exhibitors. Both lists come back as untyped ArrayLists, so swapping the last two reads
      // would compile but would put exhibitors where groups are expected.
      return new AutoValue_ExhibitorsFeature(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readHashMap(ExhibitorsFeature.class.getClassLoader()),
          in.readArrayList(ExhibitorsFeature.class.getClassLoader()),
          in.readArrayList(ExhibitorsFeature.class.getClassLoader()));
    }

    @Override
    public AutoValue_ExhibitorsFeature[] newArray(int size) {
      return new AutoValue_ExhibitorsFeature[size];
    }
  };

  AutoValue_ExhibitorsFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<Group> categories,
      List<Exhibitor> exhibitors) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        categories,
        exhibitors);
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
    dest.writeList(categories());
    dest.writeList(exhibitors());
  }

  @Override
  public int describeContents() {
    // Zero means no contained object needs special parcel handling such as a file descriptor.
    return 0;
  }
}
