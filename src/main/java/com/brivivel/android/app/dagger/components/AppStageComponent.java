/*
 * Declares the Dagger graph for an app stage. It draws process-wide objects from SystemComponent
 * and stage-specific ones from AppStageModule, such as the preferences built from the app id.
 * Provision methods let code that holds only the component pull stage services, the set of
 * AppStageEpic instances bound into the graph, and the flavour-specific component built on top of
 * it. The long run of inject overloads lets activities, fragments, a service, an adapter and
 * helpers receive their @Inject members from this same graph. A SystemComponent instance has to
 * exist before this component can be built, so system setup comes first.
 */
package com.brivivel.android.app.dagger.components;

import android.content.SharedPreferences;

import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.DetailsGuideActivity;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.AppStageModule;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.data.reductor.AppStageEpic;
import com.brivivel.android.app.fragments.AccessCodeFragment;
import com.brivivel.android.app.fragments.AdsGalleryFragment;
import com.brivivel.android.app.fragments.ContactScanFragment;
import com.brivivel.android.app.fragments.EventsFragment;
import com.brivivel.android.app.fragments.EventsHomeFragment;
import com.brivivel.android.app.fragments.EventsListBottomSheet;
import com.brivivel.android.app.fragments.EventsSearchFragment;
import com.brivivel.android.app.fragments.FavoritesNotesByEventFragment;
import com.brivivel.android.app.fragments.FeatureListBottomSheet;
import com.brivivel.android.app.fragments.LikesListFragment;
import com.brivivel.android.app.fragments.MentionsFragment;
import com.brivivel.android.app.fragments.NotificationsFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.RatingFragment;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.attendees.AttendeeFragment;
import com.brivivel.android.app.fragments.attendees.AttendeesHostFragment;
import com.brivivel.android.app.fragments.attendees.LeaderboardFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.chat.BadgeFragment;
import com.brivivel.android.app.fragments.chat.ChatFragment;
import com.brivivel.android.app.fragments.chat.ConversationsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.fragments.event.EventCardFragment;
import com.brivivel.android.app.fragments.event.EventPasswordFragment;
import com.brivivel.android.app.fragments.event.FindEventFragment;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.AboutSectionCollapsingToolbarFragment;
import com.brivivel.android.app.fragments.guide.ExhibitMapQueryFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFeatureFragment;
import com.brivivel.android.app.fragments.guide.InteractiveMapFragment;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsoredPostsFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.guide.TweetDetailsFragment;
import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilterFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFiltersHelper;
import com.brivivel.android.app.fragments.maps.MapFeatureFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.fragments.note.ViewNoteFragment;
import com.brivivel.android.app.fragments.organization.OrganizationCardFragment;
import com.brivivel.android.app.fragments.profile.AddEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangeEmailConfirmationFragment;
import com.brivivel.android.app.fragments.profile.ChangeEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.fragments.profile.LoginFragment;
import com.brivivel.android.app.fragments.profile.ProfileVerificationFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.schedule.DayFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.schedule.SessionPollsFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.DevicesManageFragment;
import com.brivivel.android.app.fragments.settings.EditProfileFragment;
import com.brivivel.android.app.fragments.settings.NotificationSettingsFragment;
import com.brivivel.android.app.fragments.settings.UpdateProfileFragment;
import com.brivivel.android.app.fragments.slidingmenu.NavigationFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.mvp.notifications.NotificationsPresenter;
import com.brivivel.android.app.mvp.timeline.SocialActionHelper;
import com.brivivel.android.app.persistance.Persister;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.NavigationProvider;
import com.brivivel.android.app.utils.InsightsActivity;
import com.brivivel.android.app.utils.helpers.LogoutHelper;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.Set;

import dagger.Component;

@AppStageScope
@Component(dependencies = SystemComponent.class, modules = AppStageModule.class)
public interface AppStageComponent {

    // access to providers, that depend on the app stage
    HoustonProvider getHoustonProvider();

    /**
     * Provision method. Dagger selects the binding by return type and qualifier, not by the method
     * name, and builds or returns the AppConfigsProvider from this graph.
     */
    AppConfigsProvider getAppConfigsProvider();

    /**
     * The name differs from the returned type, which has no effect on resolution. Only the
     * NavigationProvider return type picks the binding, so renaming the method affects only its
     * direct callers.
     */
    NavigationProvider getAppNavigationProvider();

    // services for app logic, that depend on the app stage
    Persister getPersister();

    /**
     * Lets code that holds the component, rather than an injected field, reach the
     * SessionReminderController.
     */
    SessionReminderController getSessionReminderController();

    /**
     * Returns the unqualified SharedPreferences binding, which
     * AppStageModule_ProvidePreferencesFactory builds from the Context and the app id given to
     * AppStageModule. A second unqualified SharedPreferences binding in this graph would be
     * ambiguous, and Dagger rejects it.
     */
    SharedPreferences getSharedPreferences();

    /**
     * Exposed for the same reason as the other getters: callers that hold the component can fetch
     * the presenter directly.
     */
    NotificationsPresenter getNotificationsPresenter();

    // reductor
    Set<AppStageEpic> appStageEpics();

    // flavour-specific component
    FlavourSpecificAppStageComponent createFlavourAppComponent();

    // injectables
    void inject(DetailsActivity detailsActivity);

    void inject(DetailsGuideActivity detailsGuideActivity);

    void inject(FullScreenActivity fullScreenActivity);

    void inject(GuideActivity guideActivity);

    void inject(LogoutActivity logoutActivity);

    /**
     * Calling inject twice on the same instance assigns its fields again. Unscoped bindings then
     * produce fresh objects, while scoped ones return the instances already held by this
     * component.
     */
    void inject(MainActivity mainActivity);

    void inject(ModalActivity modalActivity);

    void inject(ModalEventActivity modalEventActivity);

    void inject(SingleActivity singleActivity);

    void inject(SplashActivity splashActivity);

    /**
     * Members injection is not limited to Android components: the adapter is filled like any other
     * object, and its injected fields stay null until this method is called.
     */
    void inject(TimeLineAdapter timeLineAdapter);

    /**
     * Fragments follow the same rule as activities. Their injected fields are usable only after
     * this call, so it must come before their first use.
     */
    void inject(AccessCodeFragment accessCodeFragment);

    void inject(AdsGalleryFragment adsGalleryFragment);

    void inject(ContactScanFragment contactScanFragment);

    void inject(EventsFragment eventsFragment);

    void inject(EventsHomeFragment eventsHomeFragment);

    /**
     * Bottom sheets need overloads under their own types too, because injecting through a
     * supertype would skip the members they declare.
     */
    void inject(EventsListBottomSheet eventsListBottomSheet);

    void inject(EventsSearchFragment eventsSearchFragment);

    void inject(FavoritesNotesByEventFragment favoritesNotesByEventFragment);

    void inject(FeatureListBottomSheet featureListBottomSheet);

    void inject(LikesListFragment likesListFragment);

    void inject(MentionsFragment mentionsFragment);

    void inject(NotificationsFragment notificationsFragment);

    void inject(PhotoDetailsFragment photoDetailsFragment);

    void inject(PostDetailsFragment postDetailsFragment);

    void inject(PoweredByBrivivelFragment poweredByBrivivelFragment);

    void inject(RatingFragment ratingFragment);

    void inject(SocialButtonsFragment socialButtonsFragment);

    void inject(TimeLineFragment timeLineFragment);

    void inject(WebViewFeatureFragment webViewFeatureFragment);

    void inject(AttendeeFragment attendeeFragment);

    void inject(AttendeesHostFragment attendeesHostFragment);

    void inject(LeaderboardFragment leaderboardFragment);

    /**
     * The bookmarks fragments are injected from this stage graph, so they see the same scoped
     * instances as the other screens built from this component.
     */
    void inject(FavoritesFragment favoritesFragment);

    void inject(FavoritesNotesPagerFragment favoritesNotesPagerFragment);

    void inject(BadgeFragment badgeFragment);

    void inject(ChatFragment chatFragment);

    /**
     * The parameter name carries no meaning; only the ConversationsFragment type identifies this
     * overload.
     */
    void inject(ConversationsFragment fragment);

    void inject(EditMessageFragment editMessageFragment);

    void inject(SendMessageFragment sendMessageFragment);

    void inject(EventCardFragment eventCardFragment);

    void inject(EventPasswordFragment eventPasswordFragment);

    void inject(FindEventFragment findEventFragment);

    void inject(AboutDetailsFragment aboutDetailsFragment);

    void inject(AboutListFragment aboutListFragment);

    void inject(AboutSectionCollapsingToolbarFragment aboutSectionCollapsingToolbarFragment);

    void inject(ExhibitMapQueryFragment exhibitMapQueryFragment);

    void inject(ExhibitorDetailsFragment exhibitorDetailsFragment);

    void inject(ExhibitorsFragment exhibitorsFragment);

    void inject(GuideDashboardFragment guideDashboardFragment);

    void inject(GuideDashboardGridFragment guideDashboardGridFragment);

    void inject(GuideDashboardListFragment guideDashboardListFragment);

    void inject(InteractiveMapFeatureFragment interactiveMapFeatureFragment);

    void inject(InteractiveMapFragment interactiveMapFragment);

    void inject(MapListFragment mapListFragment);

    void inject(NewsQueryFragment newsQueryFragment);

    void inject(PlaceFragment placeFragment);

    void inject(SpeakerDetailsFragment speakerDetailsFragment);

    void inject(SpeakersFragment speakersFragment);

    void inject(SponsorDetailsFragment sponsorDetailsFragment);

    void inject(SponsoredPostsFragment sponsoredPostsFragment);

    void inject(SponsorsFragment sponsorsFragment);

    void inject(TweetDetailsFragment tweetDetailsFragment);

    void inject(TwitterQueryFragment twitterQueryFragment);

    void inject(AttendeeFilterFragment attendeeFilterFragment);

    void inject(AttendeeFilteredListFragment attendeeFilteredListFragment);

    void inject(MapsFilteredListFragment mapsFilteredListFragment);

    void inject(ScheduleFilteredListFragment scheduleFilteredListFragment);

    void inject(ScheduleFiltersHelper scheduleFiltersHelper);

    void inject(MapFeatureFragment mapFeatureFragment);

    void inject(AddTagFragment addTagFragment);

    void inject(NewNoteFragment newNoteFragment);

    void inject(NotesFragment notesFragment);

    void inject(ViewNoteFragment viewNoteFragment);

    void inject(OrganizationCardFragment organizationCardFragment);

    void inject(AddEmailFragment addEmailFragment);

    void inject(ChangeEmailConfirmationFragment changeEmailConfirmationFragment);

    void inject(ChangeEmailFragment changeEmailFragment);

    void inject(ChangePasswordFragment changePasswordFragment);

    void inject(LoginFragment loginFragment);

    void inject(ProfileVerificationFragment profileVerificationFragment);

    void inject(ResetPasswordStep1Fragment resetPasswordStep1Fragment);

    void inject(SignupFragment signupFragment);

    void inject(AttendeeProfileFragment attendeeProfileFragment);

    void inject(DayFragment dayFragment);

    void inject(SchedulePagerFragment schedulePagerFragment);

    void inject(SessionFragment sessionFragment);

    void inject(SessionPollsFragment sessionPollsFragment);

    void inject(AppSettingsFragment appSettingsFragment);

    void inject(DevicesManageFragment devicesManageFragment);

    void inject(EditProfileFragment editProfileFragment);

    void inject(NotificationSettingsFragment notificationSettingsFragment);

    void inject(UpdateProfileFragment updateProfileFragment);

    void inject(NavigationFragment navigationFragment);

    void inject(SearchFragment searchFragment);

    /**
     * Lets the service use stage-bound objects. Whatever calls it must have a built
     * AppStageComponent available at that moment.
     */
    void inject(GcmIntentService gcmIntentService);

    /**
     * Helpers injected here share scoped objects with the screens served by the same component
     * instance.
     */
    void inject(SocialActionHelper socialActionHelper);

    void inject(InsightsActivity insightsActivity);

    void inject(LogoutHelper logoutHelper);

}
