/*
 * Makes Event travel in a Parcel. writeToParcel writes the eight properties in a fixed order, and
 * CREATOR reads them back in that same order into a new instance, so both sides must change
 * together.
 */
package com.brivivel.android.app.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;

final class AutoValue_Event extends $AutoValue_Event {
  public static final Parcelable.Creator<AutoValue_Event> CREATOR = new Parcelable.Creator<AutoValue_Event>() {
    @Override
    public AutoValue_Event createFromParcel(Parcel in) {
      // Fields are read in the order writeToParcel wrote them. Booleans arrive as ints, where 1
      // means true, and nested parcelables load with Event's class loader.
      return new AutoValue_Event(
          in.readString(),
          in.readParcelable(Event.class.getClassLoader()),
          (Hidden) in.readSerializable(),
          in.readParcelable(Event.class.getClassLoader()),
          in.readInt() == 1,
          in.readInt() == 1,
          in.readInt() == 1,
          in.readParcelable(Event.class.getClassLoader()));
    }

    @Override
    public AutoValue_Event[] newArray(int size) {
      return new AutoValue_Event[size];
    }
  };

  AutoValue_Event(
      String id,
      EventCard card,
      Hidden hidden,
      Attendee attendee,
      boolean suggested,
      boolean access,
      boolean attended,
      EventOrganizer organization) {
    super(
        id,
        card,
        hidden,
        attendee,
        suggested,
        access,
        attended,
        organization);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id());
    dest.writeParcelable(card(), flags);
    dest.writeSerializable(hidden());
    dest.writeParcelable(attendee(), flags);
    // Booleans are written as 1 or 0 because CREATOR turns them back into booleans with readInt()
    // == 1.
    dest.writeInt(suggested() ? 1 : 0);
    dest.writeInt(access() ? 1 : 0);
    dest.writeInt(attended() ? 1 : 0);
    dest.writeParcelable(organization(), flags);
  }

  @Override
  public int describeContents() {
    // Returns 0: no special contents such as file descriptors are reported.
    return 0;
  }
}
