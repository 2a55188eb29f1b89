/*
 * Makes a companies feature value parcelable. writeToParcel flattens its eight properties into a
 * Parcel in a fixed order, and CREATOR reads them back in that order to build an equal instance.
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Sponsor;

import java.util.List;
import java.util.Map;

final class AutoValue_CompaniesFeature extends $AutoValue_CompaniesFeature {
  public static final Parcelable.Creator<AutoValue_CompaniesFeature> CREATOR = new Parcelable.Creator<AutoValue_CompaniesFeature>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_CompaniesFeature createFromParcel(Parcel in) {
      // Positions match writeToParcel: five strings, the priority map, sponsors, then levels. Both
      // lists come back as untyped ArrayLists, so swapping the last two reads would not fail here
      // but would put groups where sponsors are expected.
      return new AutoValue_CompaniesFeature(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readHashMap(CompaniesFeature.class.getClassLoader()),
          in.readArrayList(CompaniesFeature.class.getClassLoader()),
          in.readArrayList(CompaniesFeature.class.getClassLoader()));
    }

    @Override
    public AutoValue_CompaniesFeature[] newArray(int size) {
      return new AutoValue_CompaniesFeature[size];
    }
  };

  AutoValue_CompaniesFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<Sponsor> sponsors,
      List<Group> levels) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        sponsors,
        levels);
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
    dest.writeList(sponsors());
    dest.writeList(levels());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
