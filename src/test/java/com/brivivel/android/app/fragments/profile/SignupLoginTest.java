/*
 * Runs the sign-up, login, logout, password, email and reset flows end to end against a backend
 * started for each test and stopped after it. Several tests set forceLogin in the served hub
 * settings, so the splash screen sends the user to the login activity. forcedLogin builds that
 * activity from the intent the splash started. signUp fills in and submits the sign-up form.
 * signedIn asks the backend whether a device's session has a profile, which lets the tests check
 * sessions on the server side. Other helpers come from AppRun and TimelineRun, including
 * cross-device rpc calls that check which credentials still log in.
 */
package com.brivivel.android.app.fragments.profile;

import static com.brivivel.android.app.AppRun.alertMessage;
import static com.brivivel.android.app.AppRun.click;
import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.AppRun.openModal;
import static com.brivivel.android.app.AppRun.openNext;
import static com.brivivel.android.app.AppRun.rpc;
import static com.brivivel.android.app.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.TimelineRun;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EditProfileFragment;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignupLoginTest {

    /**
     * Each test gets its own backend; it is started before the test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        // Clears analytics events left from an earlier test.
        AppRun.clearAnalyticsQueue();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String error(Activity activity, int field) {
        // String.valueOf turns an absent error into the text "null", so a missing error fails the
        // comparison instead of throwing.
        return String.valueOf(((FloatLabelEditText) activity.findViewById(field)).getError());
    }

    private static SingleActivity forcedLogin(ActivityController<SplashActivity> splash) throws Exception {
        // Waits up to 30 seconds for the splash screen to start its next activity, then stops the
        // splash and builds the login activity from that same intent.
        Intent next = AppRun.nextStarted(splash.get(), 30000);
        splash.pause().stop();
        return Robolectric.buildActivity(SingleActivity.class, next).setup().get();
    }

    private static void signUp(SingleActivity single, String email, String password) {
        type(single, R.id.email_edit_text, email);
        type(single, R.id.login_password, password);
        // The confirmation field gets the same password, and the terms box must be ticked, for the
        // form to submit.
        type(single, R.id.login_password_confirm, password);
        ((CheckBox) single.findViewById(R.id.login_accept_check_box)).setChecked(true);
        click(single, R.id.signup_btn);
    }

    private static boolean signedIn(String device) throws Exception {
        // A non-null profile result means the backend still has a signed-in session for that
        // device.
        return !rpc(device, "userProfile").path("result").isNull();
    }

    @Test
    public void aForcedSignUpIsVerifiedThenCompletedAndGoesOn() throws Exception {
        // forceLogin must be set before the splash starts, since it decides where the splash goes.
        server.app("demo").with("hubSettings").put("forceLogin", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        SingleActivity single = forcedLogin(splash);
        assertTrue(content(single) instanceof SignupFragment);
        signUp(single, "ann@example.com", "secret1");

        ModalActivity verification = (ModalActivity) openNext(single);
        assertTrue(content(verification) instanceof ProfileVerificationFragment);
        click(verification, R.id.resend_btn);
        // Two mails in all, the one from sign-up and the one from the resend button.
        AppRun.idleUntil("the link sent again", () -> server.recorded("mail").size() == 2, 10000);
        // Confirming the address on the server lets the verification screen move on to the profile
        // form.
        server.confirmEmail("ann@example.com");
        ModalActivity form = (ModalActivity) openNext(verification);
        assertTrue(verification.isFinishing());
        assertTrue(content(form) instanceof EditProfileFragment);
        type(form, R.id.first_name, "Ann");
        click(form, R.id.form_btn);
        AppRun.idleUntil("the form to close", form::isFinishing, 10000);

        // the verification screen's result, as the activity hands it to the screen that asked
        content(single).onActivityResult(27, Activity.RESULT_OK, null);
        // Handing over the result finishes the login activity.
        assertTrue(single.isFinishing());
        // Restarting the splash once sign-up is complete makes it start the main activity.
        splash.restart().resume();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(splash.get(), 30000).getComponent().getClassName());
    }

    @Test
    public void loggedOutFromSettingsTheUserLogsInAgainPastWrongInput() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        server.app("demo").with("hubSettings").put("forceLogin", true);
        ModalActivity settings = openModal(AppSettingsFragment.newInstance(), false);
        click(settings, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity logout = openNext(settings);
        assertTrue(logout instanceof LogoutActivity);
        // The logout ends the phone's session on the backend too.
        assertFalse(signedIn("phone"));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                AppRun.nextStarted(logout, 10000)).setup();
        SingleActivity single = forcedLogin(splash);
        signUp(single, "ann@example.com", "secret1");
        // Signing up with an address that is already registered brings up a dialog; its positive
        // button switches to the login screen.
        AppRun.idleUntil("the used email's dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10000);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Idling the main looper runs the screen switch before the content is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(single) instanceof LoginFragment);
        type(single, R.id.email_edit_text, "");
        type(single, R.id.login_password, "secret1");
        // With the email empty the login button is disabled, but the keyboard's done action still
        // validates and shows the empty-email error.
        assertFalse(single.findViewById(R.id.login_btn).isEnabled());
        ((FloatLabelEditText) single.findViewById(R.id.login_password)).getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(single.getString(R.string.email_is_empty), error(single, R.id.email_edit_text));
        type(single, R.id.email_edit_text, "ann@example.com");
        type(single, R.id.login_password, "short");
        click(single, R.id.login_btn);
        // A password that is too short is rejected on the device, before any request is sent.
        assertEquals(single.getString(R.string.password_is_too_short), error(single, R.id.login_password));
        type(single, R.id.login_password, "secret2");
        click(single, R.id.login_btn);
        // A well-formed but wrong password reaches the backend and comes back as an alert, with no
        // session created.
        assertEquals(single.getString(R.string.wrong_email_or_password), alertMessage());
        assertFalse(signedIn("phone"));

        type(single, R.id.login_password, "secret1");
        click(single, R.id.login_btn);
        // The right password finishes the login screen within 20 seconds and leaves a session on
        // the backend.
        AppRun.idleUntil("the login screen to close", single::isFinishing, 20000);
        assertTrue(signedIn("phone"));
    }

    /** The items of the "More…" menu of the post in the feed. */
    private static List<String> moreOf(MainActivity main, String post) {
        // Finds the feed row of the post with this id, opens its "More…" button and returns the
        // titles of the menu that opens.
        TimelineRun.row(main, TimelineRun.indexOf(main, item -> post.equals(item.getId()))).findViewById(R.id.moreButton).performClick();
        return TimelineRun.menuTitles();
    }

    @Test
    public void loggedInFromThePostBoxOwnPostsOfferEditAndRemoveUntilTheLogout() throws Exception {
        MainActivity main = TimelineRun.open().get();
        click(main, R.id.post_message_layout);
        AppRun.idleUntil("the prompt", () -> ShadowDialog.getLatestDialog() != null, 10000);
        TimelineRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        ModalActivity signup = (ModalActivity) openNext(main);
        click(signup, R.id.switch_action_container);
        assertTrue(content(signup) instanceof LoginFragment);
        type(signup, R.id.email_edit_text, "ada@example.com");
        type(signup, R.id.login_password, "ada-secret");
        click(signup, R.id.login_btn);
        AppRun.idleUntil("the login screen to close", signup::isFinishing, 20000);

        // t00025 is Ada's
        List<String> own = Arrays.asList(main.getString(R.string.edit), main.getString(R.string.remove));
        // Polls until the signed-in author's post offers edit and remove.
        TimelineRun.waitFor("Edit and Remove", () -> moreOf(main, "t00025").containsAll(own));
        AppRun.logOut();
        // After the logout the same post offers only report.
        TimelineRun.waitFor("only Report", () -> moreOf(main, "t00025").equals(
                Collections.singletonList(main.getString(R.string.report))));
        // Resetting the shadow dialogs clears the latest one, so the wait below passes only when
        // the new prompt appears.
        ShadowDialog.reset();
        click(main, R.id.post_message_layout);
        AppRun.idleUntil("the prompt", () -> ShadowDialog.getLatestDialog() != null, 10000);
    }

    @Test
    public void thePasswordAndTheEmailChangeSoOnlyTheNewOnesLogIn() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        ModalActivity settings = openModal(AppSettingsFragment.newInstance(), false);
        // The change-password entry shows only after the profile has loaded.
        AppRun.idleUntil("the profile", () -> settings.findViewById(R.id.change_password).isShown(), 10000);
        click(settings, R.id.change_password);
        ModalActivity password = (ModalActivity) openNext(settings);
        type(password, R.id.old_password, "secret9");
        type(password, R.id.login_password, "secret2");
        type(password, R.id.login_password_confirm, "secret2");
        click(password, R.id.form_btn);
        // A wrong old password is rejected with an alert and the screen stays open.
        assertEquals(password.getString(R.string.wrong_password), alertMessage());
        type(password, R.id.old_password, "secret1");
        click(password, R.id.form_btn);
        AppRun.idleUntil("the password screen to close", password::isFinishing, 10000);
        // A successful change closes the screen and shows a toast.
        assertEquals(password.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());

        click(settings, R.id.change_email);
        ModalActivity email = (ModalActivity) openNext(settings);
        type(email, R.id.email_edit_text, "ann@example.org");
        type(email, R.id.login_password, "secret2");
        click(email, R.id.form_btn);
        // Submitting the new address replaces the email screen with a confirmation screen that
        // waits for the link.
        ModalActivity confirmation = (ModalActivity) openNext(email);
        assertTrue(email.isFinishing());
        assertTrue(content(confirmation) instanceof ChangeEmailConfirmationFragment);
        server.confirmEmail("ann@example.org");
        // Once the server confirms the new address, the confirmation screen closes on its own.
        AppRun.idleUntil("the confirmation to close", confirmation::isFinishing, 20000);

        // On another device, each of the four pairs of old and new email and password is tried;
        // only the new email with the new password logs in, and it comes back verified.
        assertTrue(rpc("tablet", "login", "brivivel", "ann@example.com", "secret1").has("error"));
        assertTrue(rpc("tablet", "login", "brivivel", "ann@example.com", "secret2").has("error"));
        assertTrue(rpc("tablet", "login", "brivivel", "ann@example.org", "secret1").has("error"));
        assertTrue(rpc("tablet", "login", "brivivel", "ann@example.org", "secret2").path("result").path("isVerified").asBoolean());
    }

    @Test
    public void theLoginScreenResetsAPasswordAndReportsASocialNetworksFailure() throws Exception {
        // The login screen opens with the email passed in its params.
        ModalActivity login = openModal(ContentSwitcherCompat.asFragment(SignUpParams.create("bob@example.com"),
                LoginFragment.class), true);
        // The log-in text is drawn in the app's text colour.
        assertEquals(login.getAppColors().text(), TimelineRun.withText(login.findViewById(R.id.content_frame),
                login.getString(R.string.log_in)).getCurrentTextColor());
        // Social login fails with an alert while social networks are not available.
        click(login, R.id.twitter_login);
        assertTrue(alertMessage().contains("Social networks are not available"));

        click(login, R.id.forgot_password);
        ModalActivity reset = (ModalActivity) openNext(login);
        // The reset screen starts filled with the email from the login screen.
        assertEquals("bob@example.com", ((FloatLabelEditText) reset.findViewById(R.id.email_edit_text)).getText().toString());
        click(reset, R.id.form_btn);
        // Resetting fails for an address the backend does not know.
        assertEquals(reset.getString(R.string.unknown_email), alertMessage());
        // Registers the address through the backend, so the same reset then succeeds.
        rpc("tablet", "register", "brivivel", "bob@example.com", "secret1");
        click(reset, R.id.form_btn);
        AppRun.idleUntil("the reset screen to close", reset::isFinishing, 10000);
        // The reset's mail is expected as the second one recorded, after the one that registering
        // sent.
        assertEquals("password_reset", server.recorded("mail").get(1).path("kind").asText());
    }
}
