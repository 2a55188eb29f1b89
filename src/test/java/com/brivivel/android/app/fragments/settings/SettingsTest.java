/*
 * Checks the settings screens against the backend: editing the profile, the list of logged-in
 * devices with a logout, the messaging, push and sound switches, and the profile prompt that the
 * timeline's post box gives a user who is logged out. Each test starts the backend and clears the
 * analytics queue before it, and stops the backend after it. Screens open as modals with
 * openModal, and a screen a click starts is taken with openNext. Results are checked on the server
 * through rpc under the name "phone", and in a screen opened again after the stored profile is
 * dropped, so its values must come back from the server.
 */
package com.brivivel.android.app.fragments.settings;

import static com.brivivel.android.app.AppRun.click;
import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.AppRun.openModal;
import static com.brivivel.android.app.AppRun.openNext;
import static com.brivivel.android.app.AppRun.rpc;
import static com.brivivel.android.app.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.SwitchCompatFix;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        AppRun.clearAnalyticsQueue();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static JsonNode serverProfile() throws Exception {
        // The profile the server gives for "phone", as the result node; it becomes a null node for
        // a name whose login has ended, as the devices test checks for "tablet".
        return rpc("phone", "userProfile").path("result");
    }

    /** What a restart of the app knows: nothing kept on the device, all from the server. */
    private static void forgetLocalProfile() {
        // Removes the stored profile under "user_profile"; commit writes at once, so the next
        // screen cannot read the old copy.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("user_profile").commit();
    }

    private static String text(ModalActivity activity, int field) {
        // The field must be a FloatLabelEditText.
        return ((FloatLabelEditText) activity.findViewById(field)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editProfileChangesNameAndCompanyOnTheServer() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        ModalActivity settings = openModal(AppSettingsFragment.newInstance(), false);
        click(settings, R.id.edit_profile);
        ModalActivity edit = (ModalActivity) openNext(settings);
        AppRun.idleUntil("the form", () -> "Ann".equals(text(edit, R.id.first_name)), 10000);
        // A name of one space counts as empty: saving is refused and the field shows the
        // empty-name error.
        type(edit, R.id.first_name, " ");
        click(edit, R.id.form_btn);
        // String.valueOf turns the error into a String so it can be compared with the resource
        // string.
        assertEquals(edit.getString(R.string.first_name_is_empty),
                String.valueOf(((FloatLabelEditText) edit.findViewById(R.id.first_name)).getError()));
        type(edit, R.id.first_name, "Anna");
        type(edit, R.id.company, "Acme");
        click(edit, R.id.form_btn);
        // The form closes after saving, and only then is the server's profile read.
        AppRun.idleUntil("the form to close", edit::isFinishing, 10000);
        assertEquals("Anna", serverProfile().path("badge").path("attrs").path("firstName").asText());

        forgetLocalProfile();
        // With the local profile gone, the form must fill from the server; "Acme" appearing shows
        // the company was saved there too.
        ModalActivity again = openModal(EditProfileFragment.newInstanceEditProfile(), false);
        AppRun.idleUntil("the saved profile", () -> "Acme".equals(text(again, R.id.company)), 10000);
        assertEquals("Anna", text(again, R.id.first_name));
    }

    @Test
    public void theDevicesListShowsEachLoginAndLogsOneOut() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        // A second login under "tablet" gives the list two sessions.
        rpc("tablet", "login", "brivivel", "ann@example.com", "secret1");
        ModalActivity settings = openModal(AppSettingsFragment.newInstance(), false);
        click(settings, R.id.manage_devices);
        ModalActivity devices = (ModalActivity) openNext(settings);
        RecyclerView list = devices.findViewById(R.id.recycler_view);
        AppRun.idleUntil("two sessions", () -> list.getChildCount() == 2, 10000);
        // The first row is this device, marked as the current one.
        assertEquals(devices.getString(R.string.current_device),
                ((TextView) list.getChildAt(0).findViewById(R.id.last_active)).getText().toString());

        // Logs out the second row, the tablet's session; its confirm dialog must be accepted
        // before the row goes.
        list.getChildAt(1).findViewById(R.id.logout).performClick();
        confirm();
        AppRun.idleUntil("one session", () -> list.getChildCount() == 1, 10000);
        // The tablet's login has ended on the server while the phone's has not.
        assertTrue(rpc("tablet", "userProfile").path("result").isNull());
        assertFalse(serverProfile().isNull());
    }

    @Test
    public void theMessagingPushAndSoundSwitchesKeepTheirState() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        ModalActivity settings = openModal(AppSettingsFragment.newInstance(), false);
        SwitchCompatFix messages = settings.findViewById(R.id.private_messages_switch);
        // The switch is checked only once the settings have come with the profile, so it is
        // awaited before being changed.
        AppRun.idleUntil("the settings", messages::isChecked, 10000);
        messages.setChecked(false);
        // the answer reloads the profile, which sets the switches: it is awaited
        AppRun.idleUntil("the profile reloaded", () -> PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("user_profile", "").contains("disable_messaging"), 10000);
        click(settings, R.id.notifications_settings);
        ModalActivity notifications = (ModalActivity) openNext(settings);
        SwitchCompatFix push = notifications.findViewById(R.id.push_notifications_switch);
        SwitchCompatFix sounds = notifications.findViewById(R.id.sounds_switch);
        // Both switches start on; each change below is made only after this.
        AppRun.idleUntil("the notification settings", () -> push.isChecked() && sounds.isChecked(), 10000);
        // one switch at a time: each answer reloads the profile, which sets the switches
        sounds.setChecked(false);
        // With a default of true the wait ends only once false is stored under the sound key; the
        // next wait uses a default of false for the same reason the other way round.
        AppRun.idleUntil("sounds off", () -> !PreferenceManager.getDefaultSharedPreferences(settings)
                .getBoolean(NotificationSettingsFragment.SETTINGS_SOUND_ENABLED, true), 10000);
        sounds.setChecked(true);
        AppRun.idleUntil("sounds on", () -> PreferenceManager.getDefaultSharedPreferences(settings)
                .getBoolean(NotificationSettingsFragment.SETTINGS_SOUND_ENABLED, false), 10000);
        push.setChecked(false);
        // The push setting is read from the server, where disable_push must become true.
        AppRun.idleUntil("push off", () -> serverProfile().path("settings").path("disable_push").asBoolean(), 10000);
        JsonNode kept = serverProfile().path("settings");
        // Messaging and push are off, while sounds were turned off and on again, so disable_sounds
        // ends false.
        assertEquals("true true false", kept.path("disable_messaging").asText() + " " + kept.path("disable_push").asText()
                + " " + kept.path("disable_sounds").asText());

        forgetLocalProfile();
        // A new notifications screen, with the local profile gone, must take the kept settings
        // from the server: sounds on and push off.
        ModalActivity again = openModal(new NotificationSettingsFragment(), false);
        SwitchCompatFix soundsAgain = again.findViewById(R.id.sounds_switch);
        AppRun.idleUntil("the kept settings", soundsAgain::isChecked, 10000);
        assertFalse(((SwitchCompatFix) again.findViewById(R.id.push_notifications_switch)).isChecked());
    }

    @Test
    public void theTimelinesPostBoxAsksWhoeverIsLoggedOutToCreateAProfile() throws Exception {
        // No sign-in here: the event's MainActivity is opened for a user who is logged out.
        Intent event = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(event, "demo", "spring-summit");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, event).setup().get();
        // The timeline shows after the event's stage loads, so its post box gets a longer wait.
        AppRun.idleUntil("the timeline", () -> main.findViewById(R.id.post_message_layout) != null, 20000);
        click(main, R.id.post_message_layout);
        AppRun.idleUntil("the prompt", () -> ShadowDialog.getLatestDialog() != null, 10000);
        assertEquals(main.getString(R.string.create_profile_info_message), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // Accepting the prompt opens a modal whose screen must be the signup form.
        confirm();
        assertTrue(content((ModalActivity) openNext(main)) instanceof SignupFragment);
    }
}
