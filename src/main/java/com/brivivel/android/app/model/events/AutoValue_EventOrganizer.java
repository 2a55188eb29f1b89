/*
 * Makes EventOrganizer Parcelable by writing its id and then its name as strings. CREATOR reads
 * them back in that order to build a new instance.
 */
package com.brivivel.android.app.model.events;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_EventOrganizer extends $AutoValue_EventOrganizer {
  public static final Parcelable.Creator<AutoValue_EventOrganizer> CREATOR = new Parcelable.Creator<AutoValue_EventOrganizer>() {
    @Override
    public AutoValue_EventOrganizer createFromParcel(Parcel in) {
      return new AutoValue_EventOrganizer(
          in.readString(),
          in.readString());
    }

    @Override
    public AutoValue_EventOrganizer[] newArray(int size) {
      return new AutoValue_EventOrganizer[size];
    }
  };

  AutoValue_EventOrganizer(
      String id,
      String name) {
    super(
        id,
        name);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The id must stay first: createFromParcel takes the first string as the id and the second as
    // the name.
    dest.writeString(id());
    dest.writeString(name());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
