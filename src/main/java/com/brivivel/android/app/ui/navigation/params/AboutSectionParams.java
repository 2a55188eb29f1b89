/*
 * Parcelable params for an about section, plus a flag that ContentTypes.ABOUT_SECTION reads to
 * choose the collapsing-toolbar screen.
 */
package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.ui.navigation.ContentParams;

/**
 * Opens an about section, in the collapsing-toolbar screen or the plain details screen.
 */
public class AboutSectionParams implements ContentParams {
    /**
     * Built through ValueParams.creator from the Parcel constructor, even though this class holds
     * two values of its own.
     */
    public static final Creator<AboutSectionParams> CREATOR =
            ValueParams.creator(AboutSectionParams::new, AboutSectionParams[]::new);

    private final AboutSection aboutSection;
    private final boolean collapsingToolbar;

    private AboutSectionParams(AboutSection aboutSection, boolean collapsingToolbar) {
        this.aboutSection = aboutSection;
        this.collapsingToolbar = collapsingToolbar;
    }

    private AboutSectionParams(Parcel in) {
        // Reads in writeToParcel's order, section first and then the flag. The flag is stored as 1
        // or 0, and any non-zero value reads as true. Changing the order on one side without the
        // other would misread the parcel.
        this((AboutSection) in.readValue(AboutSection.class.getClassLoader()), in.readInt() != 0);
    }

    public static AboutSectionParams create(AboutSection aboutSection, boolean collapsingToolbar) {
        return new AboutSectionParams(aboutSection, collapsingToolbar);
    }

    public AboutSection aboutSection() {
        return aboutSection;
    }

    public boolean collapsingToolbar() {
        return collapsingToolbar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(aboutSection);
        dest.writeInt(collapsingToolbar ? 1 : 0);
    }
}
