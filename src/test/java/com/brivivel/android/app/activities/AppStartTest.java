/*
 * Robolectric tests of how the app starts, run against a backend replacement that is started
 * before each test and stopped after it. Each test builds SplashActivity and follows the intent it
 * starts. That intent leads to MainActivity, to AccessCodeActivity when the hub settings ask for a
 * code, or to a sign-up SingleActivity when login is forced. When the backend is down, the splash
 * shows a retry dialog instead. Analytics queued by earlier tests are dropped first, so install
 * and device reports are counted per test.
 */
package com.brivivel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.backend.BackendServer;

import io.keen.client.java.KeenClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        AppRun.clearAnalyticsQueue();
    }

    @After
    public void stopBackend() {
        // The backend-down test stops the server and sets it to null, and it can end before
        // starting a new one, so null has to be checked here.
        if (server != null) {
            server.stop();
        }
    }

    /** A click, then the main looper runs: ButterKnife takes one click per frame. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Intent intent) {
        // Reads the class name from the intent's explicit component, to compare with
        // Class.getName.
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashReportsInstallAndDeviceOnceAndOpensTheSocialHome() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppRun.nextStarted(first.get(), 30000);
        assertEquals(MainActivity.class.getName(), started(next));
        assertTrue(first.get().isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        // the app's activities send the queued analytics when they stop
        main.pause().stop();
        // The report arrives asynchronously after the flush, so it is polled. Exactly one install
        // report is expected, and deviceDescribe is then checked for one as well.
        AppRun.idleUntil("the install report", () -> server.recorded("install").size() == 1, 10000);
        assertEquals(1, server.recorded("deviceDescribe").size());

        // A second start in the same process must not report the install or describe the device
        // again.
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
        // the app's banner, as the first start loaded it, shows instead of the loading text
        AppRun.idleUntil("the splash image", () -> second.get().findViewById(R.id.loading).getVisibility() == View.GONE, 10000);
        assertEquals(MainActivity.class.getName(), started(AppRun.nextStarted(second.get(), 30000)));
        // Sends anything the second start queued, so the counts staying at one show that nothing
        // new was queued.
        KeenClient.client().sendQueuedEvents();
        assertEquals(1, server.recorded("install").size());
        assertEquals(1, server.recorded("deviceDescribe").size());
    }

    @Test
    public void anAccessCodeIsAskedForAndOnlyTheRightOneLeadsOn() throws Exception {
        // Turning accessCode on in the demo app's hubSettings makes the splash start
        // AccessCodeActivity instead of the home, and the splash stays open underneath.
        server.app("demo").with("hubSettings").put("accessCode", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent access = AppRun.nextStarted(splash.get(), 30000);
        assertEquals(AccessCodeActivity.class.getName(), started(access));
        assertFalse(splash.get().isFinishing());
        // Pausing and stopping the splash matches it going behind the access screen. The later
        // restart and resume bring it back so it can carry on.
        splash.pause().stop();

        AccessCodeActivity activity = Robolectric.buildActivity(AccessCodeActivity.class, access).setup().get();
        FloatLabelEditText code = activity.findViewById(R.id.access_code);
        // An empty code is refused on the device with a field error, so the error can be read
        // straight after the click.
        code.getEditText().setText("");
        click(activity.findViewById(R.id.submit));
        assertEquals(activity.getString(R.string.please_enter_event_id), String.valueOf(code.getError()));

        // A wrong code is refused only after the backend answers, so the error is waited for
        // rather than read at once.
        code.getEditText().setText("AUTUMN-2027");
        click(activity.findViewById(R.id.submit));
        AppRun.idleUntil("the refusal", () -> activity.getString(R.string.invalid_event_id)
                .equals(String.valueOf(code.getError())), 10000);
        assertFalse(activity.isFinishing());

        code.getEditText().setText("SPRING-2027");
        click(activity.findViewById(R.id.submit));
        AppRun.idleUntil("the access screen to close", activity::isFinishing, 10000);

        // Once the access screen has closed, the resumed splash continues to the home.
        splash.restart().resume();
        assertEquals(MainActivity.class.getName(), started(AppRun.nextStarted(splash.get(), 30000)));

        // the accepted code is kept: the next start asks for none
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), started(AppRun.nextStarted(again.get(), 30000)));
    }

    @Test
    public void aForcedLoginAsksWhoeverIsSignedOutToSignUpFirst() throws Exception {
        // With forceLogin on, the splash starts the sign-up SingleActivity instead of the home and
        // stays open underneath it.
        server.app("demo").with("hubSettings").put("forceLogin", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent signUp = AppRun.nextStarted(splash.get(), 30000);
        assertEquals(SingleActivity.class.getName(), started(signUp));
        assertFalse(splash.get().isFinishing());

        // back never closes it at once: a second press within two seconds goes back to the splash,
        // which then closes
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, signUp).setup().get();
        single.onBackPressed();
        // Runs the looper so that anything the first press queued would already show as a started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(single).getNextStartedActivity());
        single.onBackPressed();
        // The second press starts SplashActivity with the action "exit". Delivering that intent to
        // the splash through newIntent makes it finish.
        Intent exit = AppRun.nextStarted(single, 5000);
        assertEquals(SplashActivity.class.getName(), started(exit));
        assertEquals("exit", exit.getAction());
        splash.newIntent(exit);
        assertTrue(splash.get().isFinishing());

        // opened later through another overload, as from the main screen, it leaves to the social home
        Intent later = SingleActivity.intent(RuntimeEnvironment.getApplication(), "demo", null, AppSettingsFragment.newInstance());
        SingleActivity settings = Robolectric.buildActivity(SingleActivity.class, later).setup().get();
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The same two presses, but this time the started activity is MainActivity rather than the
        // splash.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(AppRun.nextStarted(settings, 5000)));
    }

    @Test
    public void withTheBackendDownTheSplashOffersRetryWhichWorksOnceItIsUp() throws Exception {
        // Stopping the server before the splash exists makes the splash's first request fail. The
        // field is set to null so stopBackend skips it.
        server.stop();
        server = null;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.idleUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 30000);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(splash.get().getString(R.string.internet_connection_required), message.getText().toString());

        // Starts again on the port read from brivivel.rpc.url, which is the address the app
        // already uses, so the retry reaches it.
        server = AppRun.startBackend();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(AppRun.nextStarted(splash.get(), 30000)));
    }
}
