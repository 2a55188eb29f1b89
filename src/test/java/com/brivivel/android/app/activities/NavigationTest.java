/*
 * Robolectric tests of how the app moves between screens, on a 360x640dp screen against a backend
 * replacement started fresh for each test. Helpers build MainActivity or GuideActivity for one
 * event of the demo app. Others wait until the fragment in content_frame shows a filled list, and
 * read row titles by scrolling each position into view. Expected entries come from the stage
 * config the activity loaded and from NavigationProvider.featureScreen, so the tests follow the
 * seeded data. The screens covered are the events home, the drawer, the guide dashboards, and
 * content types opened in place or in a ModalActivity.
 */
package com.brivivel.android.app.activities;

import static com.brivivel.android.app.AppRun.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.EventsHomeFragment;
import com.brivivel.android.app.fragments.NotificationsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.attendees.AttendeesHostFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.AboutSectionCollapsingToolbarFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.providers.datasets.NavigationProvider;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.widget.notification.NotificationDrawableWrapper;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavigationTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        // Unlike the start tests, no test here stops the server or sets it to null, so no null
        // check is needed.
        server.stop();
    }

    private static RecyclerView listOf(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The row at the position, scrolled into view. */
    private static android.view.View row(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the RecyclerView bind the row. Until a layout pass runs, that
        // position has no view holder, so the wait on findViewHolderForAdapterPosition covers that
        // pass.
        list.scrollToPosition(position);
        AppRun.idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) throws Exception {
        List<String> titles = new ArrayList<>();
        // Loops over the adapter's item count rather than the child count, so rows off screen are
        // included; row scrolls to each one before its title is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Waits for the content to be a shown fragment of the class, with its list filled. */
    private static Fragment shownList(BaseAppActivity activity, Class<? extends Fragment> fragmentClass) throws Exception {
        // Checks three things: the fragment's class, that its view exists, and that its
        // recycler_view has at least one child. content is read again on each check, because the
        // fragment can be replaced while waiting.
        AppRun.idleUntil(fragmentClass.getSimpleName(), () -> fragmentClass.isInstance(content(activity))
                && content(activity).getView() != null && listOf(content(activity)).getChildCount() > 0, 10000);
        return content(activity);
    }

    /** The stage's features, in its config's order. */
    private static List<Feature> features(BaseAppActivity activity) {
        // toBlocking().first() blocks until the observable emits once and returns that config. Its
        // feature list keeps the config's order, which the menu and dashboard assertions depend
        // on.
        return activity.getAppConfigsProvider().appStageConfigUpdates().toBlocking().first().data.features;
    }

    private static List<String> names(List<Feature> features) {
        // Maps each feature to its display name and keeps the order.
        return features.stream().map(Feature::name).collect(Collectors.toList());
    }

    private static <A extends BaseAppActivity> A stage(Class<A> activityClass, String eventId) {
        Intent intent = new Intent();
        // Puts the demo app id and the event id into the intent as the app's own navigation does.
        // setup then runs the activity from create to visible.
        BaseAppActivity.putArgs(intent, "demo", eventId);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    @Test
    public void theEventsHomeListsTheVisibleEventsAndATapEntersThatEventsTimeline() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Follows the real start, so MainActivity gets exactly the intent the splash built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppRun.nextStarted(splash, 30000)).setup().get();
        RecyclerView events = listOf(shownList(main, EventsHomeFragment.class));
        // the hidden crew briefing is left out
        assertEquals(Arrays.asList("Spring Summit", "Autumn Expo"), titles(events));
        // The second row is Autumn Expo. Its subtitle joins the date range and the venue with a
        // middle dot.
        assertEquals("2027-10-05 – 2027-10-07 · Fairground West",
                ((TextView) events.getChildAt(1).findViewById(R.id.subtitle)).getText().toString());

        // Tapping an event starts another MainActivity with that event's id as an extra. Built
        // from that intent, its content becomes the timeline.
        events.getChildAt(1).performClick();
        Intent event = AppRun.nextStarted(main, 5000);
        assertEquals(MainActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("autumn-expo", event.getStringExtra(BaseAppActivity.EVENT_ID));
        MainActivity stage = Robolectric.buildActivity(MainActivity.class, event).setup().get();
        AppRun.idleUntil("the event's timeline", () -> content(stage) instanceof TimeLineFragment, 10000);
    }

    @Test
    public void theDrawerListsTheStagesFeaturesAndFixedEntriesAndEachOpensItsScreen() throws Exception {
        // Signs in first so the Settings entry opens its screen. When signed out, that entry first
        // offers sign-up, as a later test shows.
        AppRun.signIn(server, "ann@example.com", "secret1");
        // The set is shared by both events, so a screen class already opened under the first event
        // is skipped under the second.
        Set<Class<?>> opened = new HashSet<>();
        for (String event : Arrays.asList("spring-summit", "autumn-expo")) {
            MainActivity main = stage(MainActivity.class, event);
            Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
            AppRun.idleUntil("the menu", () -> listOf(menu).getChildCount() > 0, 10000);
            // the hub's labels for the timeline and attendees, the features with a screen in config
            // order, the fixed entries
            List<String> entries = new ArrayList<>(Arrays.asList("News feed", "People"));
            List<Class<?>> screens = new ArrayList<>(Arrays.asList(TimeLineFragment.class, AttendeesHostFragment.class));
            // Only features for which featureScreen returns a fragment get an entry. screens is
            // filled in the same order as entries, so index i of screens is row i of the menu.
            for (Feature feature : features(main)) {
                BaseAppFragment screen = main.getAppStageComponent().getAppNavigationProvider().featureScreen(feature);
                if (screen != null) {
                    entries.add(feature.name());
                    screens.add(screen.getClass());
                }
            }
            entries.addAll(Arrays.asList("Notifications", "Search", "Settings"));
            screens.addAll(Arrays.asList(NotificationsFragment.class, SearchFragment.class, AppSettingsFragment.class));
            assertEquals(entries, titles(listOf(menu)));
            // Each event must add a feature screen of its own kind: speakers for spring-summit and
            // sponsors for autumn-expo.
            assertTrue(screens.contains(event.equals("spring-summit") ? SpeakersFragment.class : SponsorsFragment.class));

            // the badged drawer icon, in the stage's foreground colour
            Toolbar toolbar = main.findViewById(R.id.toolbar);
            NotificationDrawableWrapper icon = (NotificationDrawableWrapper) toolbar.getNavigationIcon();
            // The drawer arrow inside the badge wrapper must be tinted white with SRC_IN.
            assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN),
                    ((DrawerArrowDrawable) icon.getWrappedDrawable()).getPaint().getColorFilter());

            DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
            // Runs from the last entry back to the first. Skipped screens still keep their index,
            // so each tap hits the row that matches its screen.
            for (int i = screens.size() - 1; i >= 0; i--) {
                Class<?> screen = screens.get(i);
                if (!opened.add(screen)) {
                    continue; // a screen opened once is enough
                }
                // The drawer opens without animation so the row can be tapped at once. It closes
                // with animation, which is why drawUntil draws frames until isDrawerOpen turns
                // false.
                drawer.openDrawer(Gravity.START, false);
                row(listOf(menu), i).performClick();
                if (screen == SearchFragment.class || screen == AppSettingsFragment.class) {
                    // search and settings open over the screen, in their own activity
                    Intent modal = modalOpened(main, drawer);
                    // Modal entries leave the content as it was; the started intent carries the
                    // screen's class name in its fragmentClass extra.
                    assertEquals(screen.getName(), modal.getStringExtra("fragmentClass"));
                } else {
                    AppRun.drawUntil(main, screen.getSimpleName(), () -> !drawer.isDrawerOpen(Gravity.START)
                            && screen.isInstance(content(main)), 10000);
                }
            }
            // entries replace the content: nothing to go back to but the previous activity
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    /** The ModalActivity the drawer's tap started, once the drawer has shut. */
    private static Intent modalOpened(MainActivity main, DrawerLayout drawer) throws Exception {
        // A one-element array lets the lambda keep the intent it read. getNextStartedActivity
        // takes the intent out of the shadow's queue, so the intent is stored when it is read.
        Intent[] modal = new Intent[1];
        AppRun.drawUntil(main, "a modal screen", () -> !drawer.isDrawerOpen(Gravity.START)
                && (modal[0] = shadowOf(main).getNextStartedActivity()) != null, 10000);
        // Drawer taps that open a modal must go through ModalActivity, not another activity class.
        assertEquals(ModalActivity.class.getName(), modal[0].getComponent().getClassName());
        return modal[0];
    }

    @Test
    public void theSettingsEntryOffersWhoeverIsSignedOutToSignUpFirst() throws Exception {
        // No sign-in here, unlike the drawer test, so Settings is opened by a signed-out user.
        MainActivity main = stage(MainActivity.class, "spring-summit");
        RecyclerView menu = listOf(main.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame));
        AppRun.idleUntil("the menu", () -> menu.getChildCount() > 0, 10000);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The last menu row is Settings, because the fixed entries end with Notifications, Search
        // and Settings.
        row(menu, menu.getAdapter().getItemCount() - 1).performClick();
        AppRun.idleUntil("the sign-up prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the prompt opens sign-up in a ModalActivity once the drawer has shut.
        assertEquals(SignupFragment.class.getName(), modalOpened(main, drawer).getStringExtra("fragmentClass"));
    }

    @Test
    public void theGuideShowsItsDashboardAsTilesOrAListAndEachOpensItsFeatureBackToIt() throws Exception {
        // spring-summit shows its dashboard as a grid of tiles, and autumn-expo shows it as a
        // list.
        GuideActivity spring = stage(GuideActivity.class, "spring-summit");
        Fragment tiles = shownList(spring, GuideDashboardGridFragment.class);
        // In the grid, every feature in the config gets a tile, in config order. The header shows
        // the event's name.
        assertEquals(names(features(spring)), titles(listOf(tiles)));
        assertEquals("Spring Summit",
                ((TextView) tiles.getView().findViewById(R.id.header_title)).getText().toString());
        openEachBack(spring, tiles);

        GuideActivity autumn = stage(GuideActivity.class, "autumn-expo");
        Fragment list = shownList(autumn, GuideDashboardListFragment.class);
        // a feature of a type with no screen is left out
        assertEquals(names(features(autumn)).stream().filter(name -> !"Live stream".equals(name))
                .collect(Collectors.toList()), titles(listOf(list)));
        // Floor plan still appears, so only the Live stream feature is dropped.
        assertTrue(titles(listOf(list)).contains("Floor plan"));
        openEachBack(autumn, list);
    }

    /** Each of the dashboard's features opens its screen over it; back returns to the dashboard. */
    private static void openEachBack(GuideActivity guide, Fragment dashboard) throws Exception {
        // navigation.features gives the features the dashboard shows, in row order, so row i opens
        // the screen featureScreen gives for the feature at index i.
        NavigationProvider navigation = guide.getAppStageComponent().getAppNavigationProvider();
        List<Feature> shown = navigation.features(guide.getAppConfigsProvider().appStageConfigUpdates()
                .toBlocking().first().data);
        for (int i = 0; i < shown.size(); i++) {
            Class<?> screen = navigation.featureScreen(shown.get(i)).getClass();
            row(listOf(dashboard), i).performClick();
            AppRun.idleUntil(screen.getSimpleName(), () -> screen.isInstance(content(guide)), 10000);
            // Back pops the feature's fragment. The wait compares identity, so the same dashboard
            // instance must be back in content rather than a new one.
            guide.onBackPressed();
            AppRun.idleUntil("the dashboard again", () -> content(guide) == dashboard, 10000);
        }
    }

    @Test
    public void contentTypesOpenTheirScreenInPlaceOrModallyAndForAResult() throws Exception {
        MainActivity main = stage(MainActivity.class, "spring-summit");
        AppRun.idleUntil("the timeline", () -> content(main) instanceof TimeLineFragment, 10000);
        // The config is read once the timeline shows, and its first emission supplies the seeded
        // speakers feature.
        AppStageConfig config = main.getAppConfigsProvider().appStageConfigUpdates().toBlocking().first();
        SpeakersFeature speakers = config.data.getFeaturesByClass(SpeakersFeature.class).get(0);

        // an item's screen stacks on the current one, with its params
        main.contentSwitcher().switchContent(ContentTypes.SPEAKER, SpeakerParams.create(speakers.speakers().get(0)));
        AppRun.idleUntil("the speaker", () -> content(main) instanceof SpeakerDetailsFragment, 5000);
        // The switcher stores the params in the fragment's arguments under content_params. They
        // are compared by speaker id.
        SpeakerParams params = content(main).getArguments().getParcelable("content_params");
        assertEquals(speakers.speakers().get(0).id, params.speaker().id);
        main.onBackPressed();
        AppRun.idleUntil("the timeline again", () -> content(main) instanceof TimeLineFragment, 5000);

        // a screen that starts modal opens in a ModalActivity
        main.contentSwitcher().switchContent(ContentTypes.FRAGMENT, BaseFragmentParams.create(new SearchFragment()));
        // No params object is checked here; the started intent only names SearchFragment in its
        // fragmentClass extra.
        assertEquals(SearchFragment.class.getName(), AppRun.nextStarted(main, 5000).getStringExtra("fragmentClass"));

        // one opened for a result too, and the result comes back
        main.contentSwitcher().switchContentForResult(ContentTypes.SESSION, SessionParams.create("opening"), 7);
        // The request code passed to switchContentForResult must come back unchanged on the
        // recorded intent.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals(SessionFragment.class.getName(), forResult.intent.getStringExtra("fragmentClass"));
        // Building the ModalActivity from the recorded intent checks that the session params reach
        // its content fragment.
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, forResult.intent).setup().get();
        assertTrue(content(modal).getArguments().getParcelable("content_params") instanceof SessionParams);
        // setResult followed by finish records RESULT_OK on the modal's shadow, which is what the
        // next assertion reads.
        modal.setResult(android.app.Activity.RESULT_OK);
        modal.finish();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(modal).getResultCode());

        // an about section opens the collapsing form only when asked
        assertTrue(ContentTypes.ABOUT_SECTION.createFragment(
                com.brivivel.android.app.ui.navigation.params.AboutSectionParams.create(
                        config.data.getFeaturesByClass(com.brivivel.android.app.model.features.guide.list.AboutFeature.class)
                                .get(0).sections().get(0), true)) instanceof AboutSectionCollapsingToolbarFragment);
    }
}
