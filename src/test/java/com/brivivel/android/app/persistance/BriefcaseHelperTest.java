/*
 * Checks that four kinds of saved records for an event (follow, schedule bookmark, note and
 * rating) come back after a process restart and after the same account logs in from another
 * device. StageTest supplies the server and the stage for eventId. Each check waits until the
 * helper holds four records that all carry a revision, then compares their sorted class names.
 */
package com.brivivel.android.app.persistance;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.RatingBriefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowAttrs;
import com.brivivel.android.app.model.briefcase.bookmarks.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.bookmarks.ScheduleBriefcase;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BriefcaseHelperTest extends StageTest {

    /**
     * Alphabetical, matching the sort in storedKinds, so the comparison ignores the order of
     * saving.
     */
    private static final List<String> KINDS = Arrays.asList("FollowBriefcase", "NoteBriefcase", "RatingBriefcase", "ScheduleBriefcase");

    @Override
    protected String eventId() {
        return "spring-summit";
    }

    /** The kinds of the stage's records, once it holds four, each as the server keeps it. */
    private List<String> storedKinds() throws Exception {
        AppRun.idleUntil("the records from the server", () -> {
            List<Briefcase> briefcases = stage.activity.getBriefcaseHelper().getBriefcases();
            // A non-empty rev marks a record the server has stored; the wait needs exactly four,
            // so a duplicate or lost record makes it time out.
            return briefcases.size() == 4 && briefcases.stream().allMatch(briefcase -> briefcase.rev.length() > 0);
        }, 10000);
        return stage.activity.getBriefcaseHelper().getBriefcases().stream()
                .map(briefcase -> briefcase.getClass().getSimpleName()).sorted().collect(Collectors.toList());
    }

    @Test
    public void followsNotesRatingsAndBookmarksAreKeptAfterARestartAndOnASecondLoginOfTheAccount() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        BriefcaseHelper helper = stage.activity.getBriefcaseHelper();
        helper.save(new FollowBriefcase("spring-summit", ((SpeakersFeature) stage.feature("spring-speakers")).speakers().get(0), true));
        // Bookmarks the first bookmarkable item of the schedule with a reminder value of 10.
        helper.save(new ScheduleBriefcase("spring-summit",
                ((ScheduleFeature) stage.feature("spring-schedule")).getBookmarkableItems().get(0), 10, true));
        helper.save(new NoteBriefcase(null, "spring-summit", "panel", FollowAttrs.FollowType.session, "Ask", true));
        helper.save(new RatingBriefcase("panel", "session", 4, "", false, "spring-summit"));
        assertEquals(KINDS, storedKinds());

        // The restart drops in-memory state, so the new stage can only show records it reloads.
        EventStage.restartProcess();
        stage = new EventStage("spring-summit");
        assertEquals(KINDS, storedKinds());

        // another device logs in to the account
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("session_token", "tablet").commit();
        // The device's saved session is switched to "tablet" first, so after this login the
        // restarted stage runs as that second login of the account.
        AppRun.rpc("tablet", "login", "brivivel", "ann@example.com", "secret1");
        EventStage.restartProcess();
        stage = new EventStage("spring-summit");
        assertEquals(KINDS, storedKinds());
    }
}
