/*
 * Checks attendee profiles at a fixed screen size and density, against a backend started and
 * stopped around each test. One test opens a profile from the people list. It shows the badge and
 * place, adds the person to contacts and sends a message, which is then read from the recipient's
 * side through rpc. It also checks the toolbar both on the profile and back on the list. Another
 * sets the user's own profile by rpc and checks that an empty bio falls back to the objective and
 * that the whole address reaches the map app. The last opens the user's own profile and its
 * barcode screen.
 */
package com.brivivel.android.app.fragments.profiles;

import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.PeopleRun.listOf;
import static com.brivivel.android.app.PeopleRun.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.PeopleRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.ContactScanFragment;
import com.brivivel.android.app.fragments.TimelineRun;
import com.brivivel.android.app.fragments.attendees.AttendeeFragment;
import com.brivivel.android.app.fragments.attendees.AttendeesHostFragment;
import com.brivivel.android.app.fragments.chat.ChatFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendeeProfileTest {

    /**
     * Each test gets its own backend; it is started before the test and stopped after it.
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

    private static String text(View view, int id) {
        // The view under this id is expected to be a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileFromTheListShowsBadgeAndPlaceAddsToContactsAndMessagesTheAttendee() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        MainActivity main = PeopleRun.stage();
        main.switchContent(AttendeesHostFragment.newInstance("People"));
        // Polls up to 5 seconds for the people host to become the main content.
        AppRun.idleUntil("the people", () -> content(main) instanceof AttendeesHostFragment, 5000);
        RecyclerView attendees = listOf(PeopleRun.page(content(main), AttendeeFragment.class));
        titles(attendees, 6);
        assertEquals(Arrays.asList("People", "Filters"), EventStage.texts(main.getToolbar()));
        // Opens the attendee in the list's third row.
        attendees.getChildAt(2).performClick();
        AppRun.idleUntil("Cleo's profile", () -> content(main) instanceof AttendeeProfileFragment, 5000);
        View profile = content(main).getView();
        // the profile's own title, the stage's, and no action of the list
        assertEquals(Collections.singletonList("Spring Summit"), EventStage.texts(main.getToolbar()));
        // Name and place load after the screen opens, so this polls for both for up to 10 seconds.
        AppRun.idleUntil("her badge and place", () -> "Cleo Park".equals(text(profile, R.id.full_name_text))
                && profile.findViewById(R.id.place_layout).getVisibility() == View.VISIBLE, 10000);
        // Position and company share one text view, joined by a newline.
        assertEquals("Designer\nFabrikam", text(profile, R.id.company_position_text));
        // Place and score are joined with a space, so one comparison covers both views.
        assertEquals("1 210 pts", text(profile, R.id.place_text) + " " + text(profile, R.id.score_view));

        // The contact button starts the system's insert-or-edit contact intent, with name and
        // email as extras.
        profile.findViewById(R.id.vcard_button).performClick();
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
        assertEquals("Cleo Park", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("cleo@fabrikam.example", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        profile.findViewById(R.id.action_message_attendee).performClick();
        // Messaging opens the chat screen in a modal activity.
        ModalActivity chat = (ModalActivity) AppRun.openNext(main);
        assertEquals(ChatFragment.class, content(chat).getClass());
        ((EditText) chat.findViewById(R.id.message_text)).setText("Coffee at ten?");
        AppRun.click(chat, R.id.send_button);
        RecyclerView conversation = chat.findViewById(R.id.recycler_view);
        assertEquals(Collections.singletonList("Coffee at ten?"), titles(conversation, 1));
        // Sending clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.message_text)).getText().toString());

        // Cleo has it
        AppRun.rpc("tablet", "login", "brivivel", "cleo@example.com", "cleo-secret");
        JsonNode received = AppRun.rpcIn(PeopleRun.EVENT, "tablet", "chatMessages", (Object) null)
                .path("result").path("items").path(0).path("entry");
        // The sender is shown by the name in their badge attributes.
        assertEquals("Ann: Coffee at ten?", received.path("fromBadge").path("attrs").path("name").asText() + ": "
                + received.path("text").asText());

        // back, the list's title and action, in the stage's colour as the title
        main.onBackPressed();
        AppRun.idleUntil("the people", () -> content(main) instanceof AttendeesHostFragment, 5000);
        // Idling lets the toolbar rebuild for the list before it is read.
        EventStage.idle();
        assertEquals(Arrays.asList("People", "Filters"), EventStage.texts(main.getToolbar()));
        Spanned filters = (Spanned) TimelineRun.withText(main.getToolbar(), "Filters").getText();
        // The "Filters" action's text carries a colour span equal to the app's foreground colour.
        assertEquals(main.getAppColors().foreground(),
                filters.getSpans(0, filters.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void anEmptyBioShowsTheObjectiveAndTheAddressIsLookedUpWhole() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        // An ordered map keeps the attributes in the order they are put.
        Map<String, String> attrs = new LinkedHashMap<>();
        // An empty bio makes the profile show the objective in the bio view.
        attrs.put("bio", "");
        attrs.put("objective", "Meeting data teams");
        // The address holds '#' and '&', which change a URI's meaning unless they are encoded.
        attrs.put("address", "Pier 3 #2 & Dock");
        AppRun.rpc("phone", "updateProfile", attrs);
        // The user's own attendee id, used to open her profile.
        String id = AppRun.rpcIn(PeopleRun.EVENT, "phone", "userAttendee").path("result").path("id").asText();
        MainActivity main = PeopleRun.stage();
        main.contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create(id));
        AppRun.idleUntil("her own profile", () -> content(main) instanceof AttendeeProfileFragment, 5000);
        View profile = content(main).getView();
        AppRun.idleUntil("the objective as her bio", () -> "Meeting data teams".equals(text(profile, R.id.bio_text)), 10000);

        // the map app reads the query of "geo:0,0?q=..."
        profile.findViewById(R.id.map_layout).performClick();
        // Takes the still-encoded part after the first '?' of the geo URI's scheme-specific part;
        // the limit of 2 keeps any later '?' inside the query.
        String query = shadowOf(main).getNextStartedActivity().getData().getEncodedSchemeSpecificPart().split("\\?", 2)[1];
        // Parsing the query through an http URI decodes q; an unencoded '&' or '#' would cut it
        // short, so equality shows the whole address was encoded.
        assertEquals("Pier 3 #2 & Dock", Uri.parse("http://map/?" + query).getQueryParameter("q"));
    }

    @Test
    public void theUsersOwnProfileOpensTheirBarcode() throws Exception {
        PeopleRun.signInAsCleo();
        MainActivity main = PeopleRun.stage();
        // The id opened here is the signed-in user's own attendee.
        main.contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create("att-cleo"));
        AppRun.idleUntil("her own profile", () -> content(main) instanceof AttendeeProfileFragment, 5000);
        View profile = content(main).getView();
        View scan = profile.findViewById(R.id.contact_scan_button);
        // The scan button shows once the profile has loaded and it is known to be the user's own.
        AppRun.idleUntil("the contact scan", () -> scan.getVisibility() == View.VISIBLE, 10000);
        // no messages to oneself
        assertEquals(View.GONE, profile.findViewById(R.id.action_message_attendee).getVisibility());

        scan.performClick();
        ModalActivity modal = (ModalActivity) AppRun.openNext(main);
        assertEquals(ContactScanFragment.class, content(modal).getClass());
        ImageView barcode = modal.findViewById(R.id.barcode_view);
        // Polls until the barcode's bitmap is set, then checks that it is 240 pixels wide.
        AppRun.idleUntil("the barcode", () -> barcode.getDrawable() instanceof BitmapDrawable, 10000);
        assertEquals(240, ((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth());
    }
}
