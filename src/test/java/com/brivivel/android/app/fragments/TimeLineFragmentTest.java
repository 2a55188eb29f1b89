/*
 * Robolectric tests of the event timeline feed, each against its own BackendServer started before
 * the test and stopped after it. Each test opens MainActivity through TimelineRun.open. It then
 * finds items by id or type with indexOf, scrolls their rows into view with row, and checks the
 * shown text with texts. Actions go through real clicks, a popup menu, or the refresh listener
 * reached by reflection. Two tests destroy the activity and open a new one, to show that a vote or
 * a hidden ad is still there after a restart.
 */
package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.fragments.TimelineRun.indexOf;
import static com.brivivel.android.app.fragments.TimelineRun.items;
import static com.brivivel.android.app.fragments.TimelineRun.row;
import static com.brivivel.android.app.fragments.TimelineRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import rx.Subscription;

/**
 * The qualifiers fix a 360 by 640 dp xhdpi screen, so the feed lays out its rows the same way in
 * each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TimeLineFragmentTest {

    /**
     * A fresh server for each test, so a post added in one test never shows up in another.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Counts only the content items, leaving out any other kind of card the feed mixes in. The
     * scrolling test uses this to tell one page of posts from two.
     */
    private static int contentCount(MainActivity activity) {
        int count = 0;
        for (TimeLineItem item : items(activity)) {
            count += item instanceof AbstractTimeLineContentItem ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theFeedShowsItsItemsNewestFirstWithAuthorsTextsPhotosAndCounts() throws Exception {
        MainActivity activity = TimelineRun.open().get();
        List<TimeLineItem> items = items(activity);
        // Compares each item with the one before it; equal timestamps pass, and a feed of zero or
        // one item passes at once.
        for (int i = 1; i < items.size(); i++) {
            assertTrue(items.get(i - 1).getTimeStamp().compareTo(items.get(i).getTimeStamp()) >= 0);
        }
        // The first content item is the newest, since the loop above proved the order. texts puts
        // each shown TextView on its own line, so the three consecutive lines check the author's
        // name, position and company.
        String newest = texts(row(activity, indexOf(activity, item -> item instanceof AbstractTimeLineContentItem)));
        assertTrue(newest, newest.contains("Ben Okafor\nEngineer\nContoso\n") && newest.contains("Heading to the afternoon track now."));
        View photo = row(activity, indexOf(activity, item -> "t00008".equals(item.getId())));
        assertTrue(texts(photo), texts(photo).contains("Stage is ready") && texts(photo).contains("2 likes"));
        ImageView image = photo.findViewById(R.id.image_view);
        // The photo loads asynchronously, so this waits (up to 60 s) for a drawable instead of
        // checking it right away.
        TimelineRun.waitFor("the photo", () -> image.getDrawable() != null);
        TextView thanks = row(activity, indexOf(activity, item -> "t00013".equals(item.getId()))).findViewById(R.id.text);
        Spanned marked = (Spanned) thanks.getText();
        StringBuilder links = new StringBuilder();
        // Collects the text under each ClickableSpan, each followed by '|'. The check then proves
        // that the mention and the URL are each linked in full, ending exactly at a span boundary.
        for (ClickableSpan link : marked.getSpans(0, marked.length(), ClickableSpan.class)) {
            links.append(marked.subSequence(marked.getSpanStart(link), marked.getSpanEnd(link))).append('|');
        }
        assertTrue(links.toString(), links.toString().contains("@Ben Okafor|") && links.toString().contains("https://contoso.example/demo|"));
        String talk = texts(row(activity, indexOf(activity, item -> "t00010".equals(item.getId()))));
        assertTrue(talk, talk.contains("Dan Weiss") && talk.contains("2 comments"));
    }

    @Test
    public void scrollingToTheEndLoadsOlderItems() throws Exception {
        MainActivity activity = TimelineRun.open().get();
        // The first load shows 20 content items; after the older page loads there are 26, so that
        // page adds 6.
        assertEquals(20, contentCount(activity));
        RecyclerView feed = TimelineRun.feed(activity);
        // Scrolling to the last adapter position is what asks the feed for older items.
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        // when the feed's first item changes meanwhile (the recent check-ins), the loaded list waits
        // behind the "new items" button, as the user sees it
        View newItems = activity.findViewById(R.id.new_items_button);
        TimelineRun.waitFor("the older items", () -> {
            if (newItems.getVisibility() == View.VISIBLE) {
                newItems.performClick();
            }
            // Clicking the button inside the wait lets a list held back behind it be shown, on
            // whichever poll the button appears.
            return contentCount(activity) == 26;
        });
        assertTrue(texts(row(activity, indexOf(activity, item -> "t00001".equals(item.getId()))))
                .contains("Good morning from Harbour Hall!"));
        // likes and comments on one line
        assertTrue(texts(row(activity, indexOf(activity, item -> "t00002".equals(item.getId()))))
                .contains("2 likes · 1 comment"));
    }

    @Test
    public void pullToRefreshShowsAPostAddedOnTheServerMeanwhile() throws Exception {
        MainActivity activity = TimelineRun.open().get();
        // The post is made on the server after the feed has loaded, so only a refresh can bring it
        // in; its returned id finds it afterwards.
        String id = server.timeline().post(TimelineRun.APP, TimelineRun.EVENT, "att-eva", "Doors close at six.");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // mListener is SwipeRefreshLayout's private field. Calling its onRefresh directly triggers
        // the refresh without simulating a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The new post counts as shown only when it is the first content item, i.e. it is sorted
        // above everything loaded before.
        TimelineRun.waitFor("the new post", () -> indexOf(activity, item -> id.equals(item.getId()))
                == indexOf(activity, item -> item instanceof AbstractTimeLineContentItem));
        assertTrue(texts(row(activity, indexOf(activity, item -> id.equals(item.getId())))).contains("Doors close at six."));
    }

    @Test
    public void aVoteShowsThePollsResultAndStaysAfterARestart() throws Exception {
        ActivityController<MainActivity> controller = TimelineRun.open();
        View poll = row(controller.get(), indexOf(controller.get(), item -> "poll-lunch".equals(item.getId())));
        // Clicking an option's text casts the vote; the row then switches to results with a
        // percentage for each option.
        TimelineRun.withText(poll, "12:30").performClick();
        TimelineRun.waitFor("the result", () -> texts(poll).contains("12:30 · 57%"));
        assertTrue(texts(poll), texts(poll).contains("12:00 · 28%"));
        // Tearing down the first activity makes the next check depend on what was saved, not on
        // the view still in memory.
        controller.pause().stop().destroy();

        MainActivity again = TimelineRun.open().get();
        TimelineRun.waitFor("the kept vote", () -> texts(row(again, indexOf(again, item -> "poll-lunch".equals(item.getId()))))
                .contains("12:30 · 57%"));
        QuickPollTimeLineItem kept = (QuickPollTimeLineItem) items(again).get(indexOf(again, item -> "poll-lunch".equals(item.getId())));
        // The item keeps the id of the chosen option, not its label "12:30".
        assertEquals("poll-lunch-2", kept.entry.vote);
    }

    @Test
    public void aHiddenAdIsGoneAlsoAfterARestart() throws Exception {
        ActivityController<MainActivity> controller = TimelineRun.open();
        View ad = row(controller.get(), indexOf(controller.get(), item -> "ad-banner".equals(item.getId())));
        // The more button opens a popup menu, from which clickMenuItem picks the entry titled with
        // the app's "hide" string.
        ad.findViewById(R.id.more_button).performClick();
        TimelineRun.clickMenuItem(controller.get().getString(R.string.hide));
        TimelineRun.waitFor("the ad to go", () -> indexOf(controller.get(), item -> "ad-banner".equals(item.getId())) < 0);
        controller.pause().stop().destroy();

        MainActivity again = TimelineRun.open().get();
        // Waiting for another ad first makes sure the feed has loaded the ads. Without it, the
        // banner's absence could only mean the feed was still empty.
        TimelineRun.waitFor("the rest of the feed", () -> indexOf(again, item -> "ad-gallery".equals(item.getId())) >= 0);
        assertTrue(indexOf(again, item -> "ad-banner".equals(item.getId())) < 0);
    }

    @Test
    public void anAdsButtonOpensItsLinkASessionAdShowsItsSessionAndAGalleryAdItsPicturesFullScreen() throws Exception {
        MainActivity activity = TimelineRun.open().get();
        // The banner's button should start a browser view of its link; getNextStartedActivity
        // takes that intent from the activity's shadow.
        row(activity, indexOf(activity, item -> "ad-banner".equals(item.getId()))).findViewById(R.id.button).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://northwind.example/summit", browser.getDataString());

        assertTrue(texts(row(activity, indexOf(activity, item -> "ad-session".equals(item.getId())))).contains("Opening keynote"));
        ViewPager pager = row(activity, indexOf(activity, item -> "ad-gallery".equals(item.getId()))).findViewById(R.id.pager);
        // Waits until both gallery pages are attached and the first one is clickable, since they
        // are added asynchronously.
        TimelineRun.waitFor("the gallery's pictures", () -> pager.getChildCount() == 2 && pager.getChildAt(0).hasOnClickListeners());
        pager.getChildAt(0).performClick();
        Intent fullScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
        // Starts the full-screen gallery from the exact intent the click produced, as the system
        // would.
        ActivityController<FullScreenActivity> gallery = Robolectric.buildActivity(FullScreenActivity.class, fullScreen).setup();
        ViewPager pictures = gallery.get().findViewById(R.id.view_pager);
        assertEquals(2, pictures.getAdapter().getCount());
        // leaving it ends each page's loads, though the pager destroys none of its pages
        TimelineRun.waitFor("the pages", () -> pictures.getChildCount() == 2);
        gallery.pause().stop().destroy();
        // Each page keeps its image load's rx Subscription as its view tag; both must be
        // unsubscribed once the activity is destroyed.
        assertTrue(((Subscription) pictures.getChildAt(0).getTag()).isUnsubscribed());
        assertTrue(((Subscription) pictures.getChildAt(1).getTag()).isUnsubscribed());
    }

    @Test
    public void theLoginCardShowsWhileLoggedOutOpensTheSignUpAndIsGoneOnceLoggedIn() throws Exception {
        // Signing out before opening makes the feed start in the logged-out state that shows the
        // login card.
        TimelineRun.signOut();
        MainActivity activity = TimelineRun.open().get();
        int login = indexOf(activity, item -> item.getTimeLineType() == TimeLineItem.EntryType.LOGIN);
        row(activity, login).performClick();
        // Runs the main looper so the click's handler actually starts the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        // The sign-up screen opens in a generic host activity, which is told the fragment to show
        // through the "fragmentClass" extra.
        assertEquals(SignupFragment.class.getName(), signUp.getStringExtra("fragmentClass"));

        // Signing in while the activity stays open checks that the feed drops the card by itself,
        // without a restart.
        TimelineRun.signInAsAda(server);
        TimelineRun.waitFor("the card to go", () -> indexOf(activity, item -> item.getTimeLineType() == TimeLineItem.EntryType.LOGIN) < 0);
    }
}
