/*
 * Robolectric tests of the people feature, each against its own BackendServer started before the
 * test and stopped after it. PeopleRun.stage opens the main activity. The tests reach the people
 * screen either through the drawer or directly with people(), then read lists through listOf, page
 * and titles. They cover the attendee list and its search, the leaderboard ranking, tag links from
 * a profile, the filter screen and its result, and a hub setting that removes the leaderboard tab.
 */
package com.brivivel.android.app.fragments.attendees;

import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.PeopleRun.listOf;
import static com.brivivel.android.app.PeopleRun.page;
import static com.brivivel.android.app.PeopleRun.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.PeopleRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendeesTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theDrawersPeopleListTheEventsAttendeesAndASearchNarrowsThem() throws Exception {
        MainActivity main = PeopleRun.stage();
        // The drawer's menu lives in the fragment in left_menu_frame; its list gives both the row
        // labels and the row to click.
        RecyclerView menu = listOf(main.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame));
        // the hub's label for the attendees, after the timeline
        assertEquals("People", titles(menu, 9).get(1));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Child 1 is the People row checked just above; the drawer is opened first without
        // animation so the row can be clicked.
        menu.getChildAt(1).performClick();
        AppRun.drawUntil(main, "the people", () -> content(main) instanceof AttendeesHostFragment, 5000);
        assertEquals("People", main.getSupportActionBar().getTitle().toString());

        // The people host shows its features as pages; page() picks the one backed by
        // AttendeeFragment.
        Fragment attendees = page(content(main), AttendeeFragment.class);
        assertEquals(Arrays.asList("Ada Stone", "Ben Okafor", "Cleo Park", "Dan Weiss", "Eva Lind", "Finn Moss"),
                titles(listOf(attendees), 6));
        // Row 2 is Cleo Park; the subtitle joins her position and company into one line.
        assertEquals("Designer at Fabrikam", PeopleRun.text(listOf(attendees), 2, R.id.subtitle));
        // by name, company, position or tag
        ((EditText) ((ViewGroup) attendees.getView().findViewById(R.id.search_view)).getChildAt(0)).setText("DATA");
        assertEquals(Arrays.asList("Ada Stone", "Cleo Park", "Dan Weiss"), titles(listOf(attendees), 3));
    }

    /** The people feature as the drawer opens it. */
    private static Fragment people(MainActivity main) throws Exception {
        main.switchContent(AttendeesHostFragment.newInstance("People"));
        AppRun.idleUntil("the people", () -> content(main) instanceof AttendeesHostFragment, 5000);
        return content(main);
    }

    @Test
    public void theLeaderboardRanksTheAttendeesByPoints() throws Exception {
        // Each leaderboard title carries its rank as a "1. " style prefix, highest points first.
        RecyclerView leaderboard = listOf(page(people(PeopleRun.stage()), LeaderboardFragment.class));
        // Eva has no points
        assertEquals(Arrays.asList("1. Cleo Park", "2. Ada Stone", "3. Ben Okafor", "4. Dan Weiss", "5. Finn Moss"),
                titles(leaderboard, 5));
        // Row 0, the leader, shows the points total as "210 pts".
        assertEquals("210 pts", PeopleRun.text(leaderboard, 0, R.id.subtitle));
    }

    @Test
    public void anAttendeesTagOpensTheAttendeesWithThatTag() throws Exception {
        MainActivity main = PeopleRun.stage();
        // Opens Ada's profile by attendee id through the same content switcher that navigation
        // uses.
        main.contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create("att-ada"));
        AppRun.idleUntil("Ada's profile", () -> content(main) instanceof AttendeeProfileFragment, 5000);
        ViewGroup tags = content(main).getView().findViewById(R.id.interests_view);
        // The tag views are filled in after the profile loads, so this waits for exactly two.
        AppRun.idleUntil("her tags", () -> tags.getChildCount() == 2, 10000);
        // in the order she added them; the hidden "Staff" tag is left out
        assertEquals("Open data Python", ((TextView) tags.getChildAt(0)).getText() + " " + ((TextView) tags.getChildAt(1)).getText());

        // Child 1 is the "Python" tag; clicking it opens a filtered list of the attendees with
        // that tag.
        tags.getChildAt(1).performClick();
        AppRun.idleUntil("the tag's attendees", () -> content(main) instanceof AttendeeFilteredListFragment, 5000);
        assertEquals(Arrays.asList("Ada Stone", "Ben Okafor"), titles(listOf(content(main)), 2));
    }

    @Test
    public void theFilterScreenOffersTheAttendeesTagsAndNetworksAndNarrowsTheList() throws Exception {
        MainActivity main = PeopleRun.stage();
        Fragment attendees = page(people(main), AttendeeFragment.class);
        titles(listOf(attendees), 6);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's filter item is added after the page is shown, so this waits for the menu
        // to have items.
        AppRun.idleUntil("the filter item", () -> toolbar.getMenu().size() > 0, 5000);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        // The filter is started for a result; it is built here as a ModalActivity from the same
        // intent.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        ModalActivity filter = Robolectric.buildActivity(ModalActivity.class, forResult.intent).setup().get();
        ViewGroup options = filter.findViewById(R.id.filter_options);
        // Four options: the three tags, then the "twitter" network.
        AppRun.idleUntil("the options", () -> options.getChildCount() == 4, 10000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            labels.add(((CheckBox) options.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Open data", "Design", "Python", "twitter"), labels);

        ((CheckBox) options.getChildAt(0)).setChecked(true);
        Button apply = filter.findViewById(R.id.filter_apply);
        assertEquals("Show 3 results", apply.getText().toString());
        ((CheckBox) options.getChildAt(3)).setChecked(true);
        assertEquals("Show 1 result", apply.getText().toString());
        apply.performClick();
        // Robolectric doesn't deliver a result across activities on its own, so the filter's
        // result code and intent are handed back to the main activity by hand.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The page fragment found before the filter is still shown, now narrowed to the one match.
        assertEquals(Arrays.asList("Ada Stone"), titles(listOf(attendees), 1));
    }

    @Test
    public void withoutTheLeaderboardThePeopleHaveNoLeaderboardTab() throws Exception {
        ((ObjectNode) server.app("demo").get("hubSettings")).put("showLeaderboard", false);
        TabLayout tabs = people(PeopleRun.stage()).getView().findViewById(R.id.tab_layout);
        // Only the attendees and messages tabs remain.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Attendees Messages", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
    }
}
