/*
 * Checks the spring-summit schedule screens in an event's MainActivity against the backend that
 * StageTest starts: the day tabs with each day's sessions, a session's details with its bookmark
 * and reminder, the reminder dialog of a personalized schedule, and a session's polls with a vote.
 * Each test gets a fresh EventStage from StageTest's setup. Where a session must still be to come,
 * the test moves it on the server with startTomorrow, clears the stages with restartProcess and
 * builds a new EventStage, so the changed time is read. Screens are opened through the activity's
 * navigation and awaited before their views are read.
 */
package com.brivivel.android.app.fragments.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.SessionParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends StageTest {

    @Override
    protected String eventId() {
        // The event StageTest's setup opens, and the one whose sessions startTomorrow moves.
        return "spring-summit";
    }

    /**
     * Turns the pager to the day with no animation, then looks for the page whose menu is visible,
     * because the child fragment manager may also hold neighbouring pages. The page's list is laid
     * out whole, so every row is a child before its texts are read; if no page matches, the test
     * fails naming the day.
     */
    private List<String> dayTexts(SchedulePagerFragment schedule, int day) {
        ((ViewPager) schedule.getView().findViewById(R.id.viewPager)).setCurrentItem(day, false);
        // Runs the main looper so the turn to the new page takes effect before the pages are
        // checked.
        EventStage.idle();
        for (android.support.v4.app.Fragment page : schedule.getChildFragmentManager().getFragments()) {
            // Every child fragment is taken to be a DayFragment; any other child ends the test
            // with a ClassCastException.
            DayFragment dayPage = (DayFragment) page;
            if (dayPage.isMenuVisible()) {
                RecyclerView list = dayPage.getView().findViewById(R.id.recycler_view);
                EventStage.layoutWhole(list);
                return EventStage.texts(list);
            }
        }
        throw new AssertionError("no page " + day);
    }

    private SessionFragment openSession(String sessionId) throws Exception {
        // Opens the session as navigation does, by content type and params, and waits first for
        // the screen and then for its item, because the view can be up before the session is
        // loaded.
        stage.activity.contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create(sessionId));
        SessionFragment session = stage.awaitScreen(SessionFragment.class);
        AppRun.idleUntil("the session's details", () -> session.getItem() != null, 10000);
        return session;
    }

    @Test
    public void theScheduleHasATabPerDayEachWithItsSessionsInTimeOrderUnderTheirTimes() throws Exception {
        SchedulePagerFragment schedule = stage.show(SchedulePagerFragment.create(stage.feature("spring-schedule")));
        // Runs the looper once more so the tabs are filled before their texts are read.
        EventStage.idle();
        TabLayout tabs = schedule.getView().findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("April 20", "April 21", "April 22"), EventStage.texts(tabs));

        // Each start time heads its sessions, followed by each session's time range and title; at
        // 11:00 two sessions share one header, so "11:00 AM" appears once before both.
        assertEquals(Arrays.asList("9:00 AM", "9:00 AM – 10:00 AM", "Opening keynote",
                "11:00 AM", "11:00 AM – 12:30 PM", "Hands-on: open data", "11:00 AM – 11:30 AM", "Lab tour"),
                dayTexts(schedule, 0));
        assertEquals(Arrays.asList("10:00 AM", "10:00 AM – 11:00 AM", "Designing with data",
                "2:00 PM", "2:00 PM – 3:00 PM", "Panel: data in the city"), dayTexts(schedule, 1));
        assertEquals(Arrays.asList("4:00 PM", "4:00 PM – 4:30 PM", "Closing notes"), dayTexts(schedule, 2));
    }

    @Test
    public void aSessionShowsItsSpeakersAndTrackAndItsRemindedBookmarkIsKeptOnTheServer() throws Exception {
        SessionFragment session = openSession("panel");
        List<String> texts = EventStage.texts(session.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Panel: data in the city",
                "April 21, 2:00 PM – 3:00 PM", "Main stage", "Hall A")));
        assertEquals(Arrays.asList("Speakers", "Cleo Marsh", "Researcher", "Ada Stone", "Data lead"),
                EventStage.texts(session.getView().findViewById(R.id.speakers_layout)));

        // a reminder is offered for a session to come: the panel starts tomorrow
        EventStage.startTomorrow(server, "panel");
        // The stage loaded in setup keeps the old start time, so it is dropped and built again;
        // otherwise the panel would not be to come and no reminder would be offered.
        EventStage.restartProcess();
        stage = new EventStage("spring-summit");
        session = openSession("panel");
        EventStage.click(session.getView().findViewById(R.id.bookmark));
        // The bookmark opens a dialog of reminder choices; picking ten minutes should turn the
        // star active.
        EventStage.click(ShadowDialog.getLatestDialog().findViewById(R.id.reminder_10));
        assertEquals(R.drawable.ic_star_active, iconOf(session.getView().findViewById(R.id.bookmark)));
        // Waits until a bookmark has a rev, taken here as the server's copy, so the next restart
        // has something to load from the server.
        AppRun.idleUntil("the server's copy", () -> stage.activity.getBriefcaseHelper().getBriefcases().stream()
                .anyMatch(briefcase -> briefcase.rev != null), 10000);

        // a new process: the stage loads again from the server
        EventStage.restartProcess();
        stage = new EventStage("spring-summit");
        session = openSession("panel");
        // After the restart the bookmarks load on their own; onResume is called again so the
        // screen sets its icon from them.
        AppRun.idleUntil("the bookmarks", () -> stage.activity.getBriefcaseHelper().getBriefcases().size() > 0, 10000);
        session.onResume();
        assertEquals(R.drawable.ic_star_active, iconOf(session.getView().findViewById(R.id.bookmark)));
        Session panel = session.getItem();
        // Ten is the offset picked before the restart, so the reminder came back with the
        // bookmarks.
        assertEquals(10, stage.activity.getAppStageComponent().getSessionReminderController().getSessionReminder(panel));
    }

    private static int iconOf(View view) {
        // The resource id the ImageView's drawable was made from, as Robolectric's shadow records
        // it; the view must be an ImageView.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPersonalizedSessionIsRemindedOnlyItsDialogOffersNoSkip() throws Exception {
        // the dialog is for sessions to come: the clinic starts tomorrow
        EventStage.startTomorrow(server, "clinic");
        // As in the bookmark test, the stage is rebuilt so the moved start time is read.
        EventStage.restartProcess();
        stage = new EventStage("spring-summit");
        SessionFragment session = openSession("clinic");
        // Checks that the spring-clinics schedule is personalized, the case this test is about.
        assertTrue(((ScheduleFeature) stage.feature("spring-clinics")).isPersonalized());
        assertEquals(R.drawable.ic_add_reminder, iconOf(session.getView().findViewById(R.id.bookmark)));

        EventStage.click(session.getView().findViewById(R.id.bookmark));
        // The dialog's neutral button is its last choice, and it reads Cancel, so there is no
        // choice that skips the reminder.
        TextView last = ShadowDialog.getLatestDialog().findViewById(R.id.neutral_btn);
        assertEquals(stage.activity.getString(android.R.string.cancel), last.getText().toString());
        EventStage.click(last);
        // Cancel leaves the icon as it was.
        assertEquals(R.drawable.ic_add_reminder, iconOf(session.getView().findViewById(R.id.bookmark)));

        EventStage.click(session.getView().findViewById(R.id.bookmark));
        EventStage.click(ShadowDialog.getLatestDialog().findViewById(R.id.reminder_30));
        // Picking thirty minutes gives the icon for a thirty-minute reminder.
        assertEquals(R.drawable.ic_add_reminder_30, iconOf(session.getView().findViewById(R.id.bookmark)));
    }

    @Test
    public void aSessionsPollsListAndAVoteIsCounted() throws Exception {
        View noPolls = openSession("closing").getView().findViewById(R.id.session_polls);
        // The closing session has no polls; its row going GONE is waited for rather than asserted,
        // as it may be set after the screen opens.
        AppRun.idleUntil("no polls row", () -> noPolls.getVisibility() == View.GONE, 10000);
        // Opening a second session replaces the first screen; its polls row is awaited until it
        // has text.
        TextView pollsRow = openSession("opening").getView().findViewById(R.id.session_polls);
        AppRun.idleUntil("the polls row", () -> pollsRow.getText().length() > 0, 10000);
        assertEquals(View.VISIBLE, pollsRow.getVisibility());
        assertEquals("1 quick poll", pollsRow.getText().toString());

        EventStage.click(pollsRow);
        // The click starts a ModalActivity; EventStage.modal builds it from the started intent.
        SessionPollsFragment polls = EventStage.modal(stage.activity, SessionPollsFragment.class);
        RecyclerView list = polls.getView().findViewById(R.id.recycler_view);
        // The list is laid out only once its one poll is in the adapter, else layoutWhole would
        // find no rows.
        AppRun.idleUntil("the polls", () -> list.getAdapter().getItemCount() == 1, 10000);
        EventStage.layoutWhole(list);
        assertEquals(Arrays.asList("Does your city publish open data?", "Yes", "No"), EventStage.texts(list));

        // The options of the first row; its first child is "Yes", the option voted for.
        ViewGroup options = list.getChildAt(0).findViewById(R.id.poll_options);
        EventStage.click(options.getChildAt(0));
        // The vote shows once the options read with their shares, Yes at 80% and No at 20%.
        AppRun.idleUntil("the vote", () -> EventStage.texts(list).contains("Yes · 80%"), 10000);
        assertTrue(EventStage.texts(list).contains("No · 20%"));
    }
}
