package com.brivivel.android.app.utils;

import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.fragments.TimelineRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.TimelineRun;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Tests run on a 360 by 640 dp screen at xhdpi density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InsightsActivityTest {

    /**
     * Set in startBackend and stopped in stopBackend, so each test has its own server.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        // Sign-in happens before any activity is built.
        TimelineRun.signInAsAda(server);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Follows the link as the device does: the app's activity for it, which opens the content and closes. */
    private static ModalEventActivity follow(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving through the package manager checks the manifest's link filter, not only that
        // the activity accepts the intent.
        assertEquals(InsightsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // setup() carries the activity through create, start and resume.
        InsightsActivity insights = Robolectric.buildActivity(InsightsActivity.class, view).setup().get();
        // The activity is expected to finish as soon as it is set up.
        assertTrue(insights.isFinishing());
        // Throws ClassCastException if the next activity is not a ModalEventActivity.
        return (ModalEventActivity) AppRun.openNext(insights);
    }

    @Test
    public void aLinkToAnAttendeeOpensTheirProfile() throws Exception {
        // This link names the event; the second link leaves out eventKey.
        ModalEventActivity profile = follow("brivivel://insights/attendee?eventKey=spring-summit&contentKey=att-cleo");
        assertTrue(content(profile) instanceof AttendeeProfileFragment);
        AppRun.idleUntil("Cleo's profile", () -> "Cleo Park".equals(
                ((TextView) profile.findViewById(R.id.full_name_text)).getText().toString()), 10000);

        // without an event key, in the app's own stage
        ModalEventActivity inApp = follow("brivivel://insights/attendee?contentKey=att-cleo");
        AppRun.idleUntil("Cleo's profile in the app", () -> "Cleo Park".equals(
                ((TextView) inApp.findViewById(R.id.full_name_text)).getText().toString()), 10000);
    }

    @Test
    public void aLinkToAPostOpensIt() throws Exception {
        ModalEventActivity post = follow("brivivel://insights/post?eventKey=spring-summit&contentKey=t00003");
        assertTrue(content(post) instanceof PostDetailsFragment);
        // The post is given 20000 to load, twice the wait used for the profile.
        AppRun.idleUntil("the post", () -> texts(content(post).getView())
                .contains("Anyone up for coffee before the keynote?"), 20000);
    }
}
