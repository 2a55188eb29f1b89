/*
 * Declares one shared ContentType per screen kind for callers to pass to a ContentSwitcher. Most
 * of them build their fragment by reflection through ContentSwitcherCompat, which puts the params
 * into the fragment's arguments. ABOUT_SECTION picks one of two fragment classes from its params.
 * FRAGMENT hands back the fragment its params already hold, so that params object never goes into
 * a bundle.
 */
package com.brivivel.android.app.ui.navigation;

import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutSectionCollapsingToolbarFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.ui.navigation.params.AboutSectionParams;
import com.brivivel.android.app.ui.navigation.params.AttendeeFilteredListParams;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;
import com.brivivel.android.app.ui.navigation.params.PlaceParams;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.ui.navigation.params.SponsorParams;

/**
 * The app's content types and the screen each one opens.
 */
public final class ContentTypes {
    /** Any fragment, given ready-made in the params. */
    public static final ContentType<BaseFragmentParams> FRAGMENT = new ContentType<>(BaseFragmentParams::fragment);

    /**
     * Each call makes a new fragment of the class by reflection, so each of these classes needs a
     * public no-argument constructor.
     */
    public static final ContentType<SessionParams> SESSION = ContentType.of(SessionFragment.class);
    public static final ContentType<SpeakerParams> SPEAKER = ContentType.of(SpeakerDetailsFragment.class);
    public static final ContentType<SponsorParams> SPONSOR = ContentType.of(SponsorDetailsFragment.class);
    public static final ContentType<ExhibitorParams> EXHIBITOR = ContentType.of(ExhibitorDetailsFragment.class);
    public static final ContentType<PlaceParams> PLACE = ContentType.of(PlaceFragment.class);
    public static final ContentType<AttendeeParams> ATTENDEE = ContentType.of(AttendeeProfileFragment.class);
    public static final ContentType<AttendeeFilteredListParams> ATTENDEE_FILTERED_LIST =
            ContentType.of(AttendeeFilteredListFragment.class);
    /**
     * The collapsing-toolbar screen is used when it is asked for or when the section has an image.
     * For example, collapsingToolbar false with an image still gets it, and only false with a null
     * image gets AboutDetailsFragment. aboutSection() must be non-null whenever collapsingToolbar
     * is false.
     */
    public static final ContentType<AboutSectionParams> ABOUT_SECTION = new ContentType<>(params ->
            params.collapsingToolbar() || params.aboutSection().image != null
                    ? ContentSwitcherCompat.asFragment(params, AboutSectionCollapsingToolbarFragment.class)
                    : ContentSwitcherCompat.asFragment(params, AboutDetailsFragment.class));

    /**
     * Holds constants only and is never instantiated.
     */
    private ContentTypes() { }
}
