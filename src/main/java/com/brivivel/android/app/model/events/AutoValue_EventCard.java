/*
 * Lets an EventCard travel in a Parcel. writeToParcel writes its eighteen properties in a fixed
 * sequence, and CREATOR's createFromParcel reads them back in that sequence into a new instance.
 * Strings and doubles go as themselves and booleans as 1 or 0. The dates and the header type go as
 * Serializable values, the images as nested Parcelables and the featured features as a list.
 * Adding, removing or reordering a property means editing both sides the same way, or every later
 * field is read from the wrong position.
 */
package com.brivivel.android.app.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.List;

import org.threeten.bp.LocalDate;

final class AutoValue_EventCard extends $AutoValue_EventCard {
  public static final Parcelable.Creator<AutoValue_EventCard> CREATOR = new Parcelable.Creator<AutoValue_EventCard>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_EventCard createFromParcel(Parcel in) {
      // The casts rely on the serialized values being a LocalDate and a HeaderType. readArrayList
      // returns a raw list, hence the suppressed unchecked warning, and it loads its elements with
      // EventCard's class loader.
      return new AutoValue_EventCard(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt() == 1,
          in.readInt() == 1,
          in.readString(),
          (LocalDate) in.readSerializable(),
          (LocalDate) in.readSerializable(),
          in.readDouble(),
          in.readDouble(),
          (Appearance.HeaderType) in.readSerializable(),
          in.readParcelable(EventCard.class.getClassLoader()),
          in.readParcelable(EventCard.class.getClassLoader()),
          in.readParcelable(EventCard.class.getClassLoader()),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readArrayList(EventCard.class.getClassLoader()));
    }

    @Override
    public AutoValue_EventCard[] newArray(int size) {
      return new AutoValue_EventCard[size];
    }
  };

  AutoValue_EventCard(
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
    super(
        name,
        venue,
        address,
        isFeatured,
        codeRequired,
        about,
        startDate,
        endDate,
        lat,
        lng,
        header,
        cover,
        banner,
        icon,
        buttonTitle,
        buttonLink,
        visibility,
        featuredFeatures);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name());
    dest.writeString(venue());
    dest.writeString(address());
    dest.writeInt(isFeatured() ? 1 : 0);
    dest.writeInt(codeRequired() ? 1 : 0);
    dest.writeString(about());
    dest.writeSerializable(startDate());
    dest.writeSerializable(endDate());
    dest.writeDouble(lat());
    dest.writeDouble(lng());
    dest.writeSerializable(header());
    dest.writeParcelable(cover(), flags);
    dest.writeParcelable(banner(), flags);
    dest.writeParcelable(icon(), flags);
    dest.writeString(buttonTitle());
    dest.writeString(buttonLink());
    dest.writeString(visibility());
    // The list is written last, for readArrayList in CREATOR to rebuild as the final constructor
    // argument.
    dest.writeList(featuredFeatures());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
