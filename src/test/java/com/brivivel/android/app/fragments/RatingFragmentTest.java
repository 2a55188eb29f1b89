/*
 * Robolectric tests of a session's rating panel on the "spring-summit" stage inherited from
 * StageTest. panel() opens session "panel" through the content switcher, waits for its
 * SessionFragment and returns the rating layout once it shows the expected texts. rate() clicks
 * the panel, fills the modal RatingFragment and submits it. The tests switch accounts with AppRun
 * to check that each user's own rating stays with that account while the average counts every
 * user's rating.
 */
package com.brivivel.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.SessionParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingFragmentTest extends StageTest {

    @Override
    protected String eventId() {
        return "spring-summit";
    }

    /** The session's rating panel, once it shows the user's rating and the average as given. */
    private View panel(String own, String average) throws Exception {
        stage.activity.contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create("panel"));
        View panel = stage.awaitScreen(SessionFragment.class).getView().findViewById(R.id.rating_layout);
        awaitPanel(panel, own, average);
        return panel;
    }

    /**
     * A null average means the average view must be GONE; otherwise it must be VISIBLE with
     * exactly that text. The label combines both strings so a timeout names the state that never
     * appeared, and the wait is 10000 ms.
     */
    private static void awaitPanel(View panel, String own, String average) throws Exception {
        TextView averageView = panel.findViewById(R.id.rating_average);
        AppRun.idleUntil(own + ", " + average, () -> own.equals(((TextView) panel.findViewById(R.id.rating_text)).getText().toString())
                && (average == null ? averageView.getVisibility() == View.GONE
                : averageView.getVisibility() == View.VISIBLE && average.equals(averageView.getText().toString())), 10000);
    }

    /**
     * The int stars go into a float rating, which is why the panel later reads "4.0" rather than
     * "4".
     */
    private void rate(View panel, int stars) throws Exception {
        EventStage.click(panel);
        RatingFragment rating = EventStage.modal(stage.activity, RatingFragment.class);
        ((RatingBar) rating.getView().findViewById(R.id.rating_bar)).setRating(stars);
        EventStage.click(rating.getView().findViewById(R.id.submit));
        // Submitting must also close the activity that hosts the modal.
        assertTrue(rating.getActivity().isFinishing());
    }

    @Test
    public void eachAccountSeesItsOwnRatingAcrossLogoutsAndLoginsWithTheAverageOfAll() throws Exception {
        View panel = panel("Rate this", null);
        AppRun.logIn("ada@example.com", "ada-secret");
        rate(panel, 4);
        // With one rating of 4, the average is 4.0 and uses the singular "rating".
        awaitPanel(panel, "Your rating: 4.0", "Average 4.0 of 1 rating");

        AppRun.logOut();
        // After logout the average stays, but the own text returns to the prompt.
        awaitPanel(panel, "Rate this", "Average 4.0 of 1 rating");
        AppRun.logIn("cleo@example.com", "cleo-secret");
        awaitPanel(panel, "Rate this", "Average 4.0 of 1 rating");
        rate(panel, 2);
        // Worked average: (4 + 2) / 2 = 3.0 over 2 ratings, now plural.
        awaitPanel(panel, "Your rating: 2.0", "Average 3.0 of 2 ratings");

        AppRun.logOut();
        AppRun.logIn("ada@example.com", "ada-secret");
        // Ada gets back her own 4.0, not Cleo's 2.0, while the shared average stays 3.0.
        awaitPanel(panel, "Your rating: 4.0", "Average 3.0 of 2 ratings");
    }

    @Test
    public void thePanelStillRatesWhenTheSessionIsBackFromTheBackStack() throws Exception {
        panel("Rate this", null);
        AppRun.logIn("ada@example.com", "ada-secret");
        stage.activity.contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create("opening"));
        // Two back stack entries mean the second session sits on top of the first one.
        AppRun.idleUntil("the other session", () -> stage.activity.getSupportFragmentManager().getBackStackEntryCount() == 2, 10000);
        stage.activity.onBackPressed();
        // The panel is looked up again because the fragment's view is rebuilt when it comes back
        // from the back stack.
        View panel = stage.awaitScreen(SessionFragment.class).getView().findViewById(R.id.rating_layout);
        // Ada is logged in but has not rated yet, so there is still no average.
        awaitPanel(panel, "Rate this", null);
        rate(panel, 5);
        awaitPanel(panel, "Your rating: 5.0", "Average 5.0 of 1 rating");
    }
}
