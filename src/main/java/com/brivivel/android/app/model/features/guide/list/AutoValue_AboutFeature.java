/*
 * Makes an about feature value parcelable. writeToParcel flattens its seven properties into a
 * Parcel, and CREATOR reads them back in the same order to build an equal instance.
 */
package com.brivivel.android.app.model.features.guide.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.List;
import java.util.Map;

final class AutoValue_AboutFeature extends $AutoValue_AboutFeature {
  public static final Parcelable.Creator<AutoValue_AboutFeature> CREATOR = new Parcelable.Creator<AutoValue_AboutFeature>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_AboutFeature createFromParcel(Parcel in) {
      // Reads must follow the write order exactly: five strings, then the priority map, then the
      // sections list. The class loader of AboutFeature resolves the classes of the list's
      // elements.
      return new AutoValue_AboutFeature(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readHashMap(AboutFeature.class.getClassLoader()),
          in.readArrayList(AboutFeature.class.getClassLoader()));
    }

    @Override
    public AutoValue_AboutFeature[] newArray(int size) {
      return new AutoValue_AboutFeature[size];
    }
  };

  AutoValue_AboutFeature(
      String id,
      String type,
      String name,
      String icon,
      String sorting,
      Map<String, Double> priority,
      List<AboutSection> sections) {
    super(
        id,
        type,
        name,
        icon,
        sorting,
        priority,
        sections);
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
    dest.writeList(sections());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
