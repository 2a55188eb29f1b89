/*
 * Holds the contact details and tags shown on a badge. Jackson reads them from JSON, and
 * BadgeAttributesParcelablePlease moves them through a parcel. The "bio" and "objective" JSON keys
 * both feed the single bio field through setBioOrObjective, which keeps bio unless it is empty.
 * equals treats null and "" as the same for every string field except name, and treats a null tag
 * list as an empty one. hashCode gives those cases equal hashes too.
 */
package com.brivivel.android.app.model.profile;

import android.text.TextUtils;

import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import java.util.List;

@ParcelablePlease
public class BadgeAttributes implements android.os.Parcelable {
    public String firstName;
    public String lastName;
    public String name;

    /**
     * Leaves icon out of the serialized JSON while it is null.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String icon;

    public String company;
    public String position;
    public String phone;
    public String email;
    public String website;
    public String address;
    public String bio;

    public List<BadgeTag> tags;

    /**
     * No-arg constructor, used by CREATOR before the parcel fields are read in.
     */
    public BadgeAttributes() {}

    /**
     * name is not a parameter here, so it stays null. equals and hashCode ignore it anyway.
     */
    public BadgeAttributes(String firstName, String lastName, String icon, String company,
                          String position, String phone, String email, String website,
                          String address, String bio, List<BadgeTag> tags) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.icon = icon;
        this.company = company;
        this.position = position;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.address = address;
        this.bio = bio;
        this.tags = tags;
    }

    /**
     * Result is bio when it is neither null nor "", otherwise objective. For example, bio "" and
     * objective "Hiring" give "Hiring", while bio "Chef" keeps "Chef" whatever objective holds.
     */
    @JsonSetter
    public void setBioOrObjective(@JsonProperty("bio") String bio,
                           @JsonProperty("objective") String objective) {
        this.bio = bio;

        if (TextUtils.isEmpty(bio)) {
            this.bio = objective;
        }
    }

    /**
     * Jackson sets one value a setter, in the JSON's order, so an empty bio keeps an objective
     * read before it.
     */
    @JsonSetter("bio")
    public void setBio(String bio) {
        setBioOrObjective(bio, this.bio);
    }

    @JsonSetter("objective")
    public void setObjective(String objective) {
        // The current bio goes first, so an objective arriving after a non-empty bio is dropped.
        // For example, {"bio":"A","objective":"B"} ends as "A", while {"objective":"B","bio":"A"}
        // sets "B" and then "A".
        setBioOrObjective(this.bio, objective);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Field order in the parcel is set by the helper, and createFromParcel reads it back with
        // the same helper.
        BadgeAttributesParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<BadgeAttributes> CREATOR = new Creator<BadgeAttributes>() {
        public BadgeAttributes createFromParcel(android.os.Parcel source) {
            BadgeAttributes target = new BadgeAttributes();
            BadgeAttributesParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public BadgeAttributes[] newArray(int size) {
            return new BadgeAttributes[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclasses compare equal, unlike the getClass check that Badge uses.
        if (!(o instanceof BadgeAttributes)) return false;

        BadgeAttributes that = (BadgeAttributes) o;

        // Each field is checked the same way. A non-empty value must equal the other's, and an
        // empty one (null or "") needs the other to be empty too. So null matches "", but "Ann"
        // does not match null.
        if (!TextUtils.isEmpty(firstName) ?
                !firstName.equals(that.firstName) : !TextUtils.isEmpty(that.firstName)
                ) return false;
        if (!TextUtils.isEmpty(lastName) ?
                !lastName.equals(that.lastName) : !TextUtils.isEmpty(that.lastName)
                ) return false;
        if (!TextUtils.isEmpty(icon) ?
                !icon.equals(that.icon) : !TextUtils.isEmpty(that.icon)
                ) return false;
        if (!TextUtils.isEmpty(company) ?
                !company.equals(that.company) : !TextUtils.isEmpty(that.company)
                ) return false;
        if (!TextUtils.isEmpty(position) ?
                !position.equals(that.position) : !TextUtils.isEmpty(that.position)
                ) return false;
        if (!TextUtils.isEmpty(phone) ?
                !phone.equals(that.phone) : !TextUtils.isEmpty(that.phone)
                ) return false;
        if (!TextUtils.isEmpty(email) ?
                !email.equals(that.email) : !TextUtils.isEmpty(that.email)
                ) return false;
        if (!TextUtils.isEmpty(website) ?
                !website.equals(that.website) : !TextUtils.isEmpty(that.website)
                ) return false;
        if (!TextUtils.isEmpty(address) ?
                !address.equals(that.address) : !TextUtils.isEmpty(that.address)
                ) return false;
        if (!TextUtils.isEmpty(bio) ?
                !bio.equals(that.bio) : !TextUtils.isEmpty(that.bio)
                ) return false;

        // a missing tag list counts as an empty one
        return tags != null ?
                tags.equals(Utils.emptyIfNull(that.tags)) : that.tags == null || that.tags.isEmpty();

    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, leaving out name. A null string contributes 0.
        int result = 0;
        // "".hashCode() is 0, the same as the 0 used for null, so strings that equals treats as
        // equal also hash equally.
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (company != null ? company.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (website != null ? website.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (bio != null ? bio.hashCode() : 0);
        // a missing tag list hashes as an empty one, as equals counts them the same
        result = 31 * result + Utils.emptyIfNull(tags).hashCode();
        return result;
    }
}
