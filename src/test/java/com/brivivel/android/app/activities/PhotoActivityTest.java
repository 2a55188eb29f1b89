/*
 * Robolectric tests that drive the timeline's photo flow end to end: a picture is taken with a
 * shadowed camera or picked from a chooser, cropped in a `PhotoActivity` step, handed back to the
 * screen that asked for it, then sent and checked on the server and in the feed. `started` records
 * each step's request code in `requests`, and `returnResult` reads that code back. So a step must
 * be opened through `started` before its result can be returned. `post` is the shared tail of both
 * tests: it sends, waits for the stored item, and checks that the stored image is square.
 */
package com.brivivel.android.app.activities;

import static com.brivivel.android.app.fragments.TimelineRun.APP;
import static com.brivivel.android.app.fragments.TimelineRun.EVENT;
import static com.brivivel.android.app.fragments.TimelineRun.indexOf;
import static com.brivivel.android.app.fragments.TimelineRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.TimelineRun;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhotoActivityTest.LandscapeCamera.class)
public class PhotoActivityTest {

    /** The device's camera: each shot is a 320×240 picture. */
    @Implements(Camera.class)
    public static class LandscapeCamera extends ShadowCamera {
        /**
         * Only the JPEG callback fires, with a 320×240 landscape picture and a null camera. The
         * shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture(320, 240, Bitmap.CompressFormat.JPEG), null);
        }
    }

    /**
     * Gives each test a signed-in timeline activity and its backing server, which all the helpers
     * below use.
     */
    @Rule
    public final TimelineRun.SignedIn timeline = new TimelineRun.SignedIn();

    @Before
    public void allowTheCamera() {
        // Runs before every test, so each test starts with the camera permission already held by
        // the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Builds a single-colour image of the given size, compressed at quality 90. Android ignores
     * the quality value for lossless PNG. The 320×240 camera shot and the 200×300 gallery file
     * make the crop face both a landscape and a portrait source.
     */
    private static byte[] picture(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x15, 0x65, 0xC0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /** The request codes of the steps started for a result, by step. */
    private final Map<Activity, Integer> requests = new HashMap<>();

    /**
     * Waits until `from` has started an activity for a result, then builds a `PhotoActivity` from
     * that intent and runs it through `setup()`. It records the request code under the new
     * activity for `returnResult`.
     */
    private ActivityController<PhotoActivity> started(Activity from) throws Exception {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Robolectric's `getNextStartedActivityForResult` removes the intent it returns, so the
        // lambda saves it in the one-element array. A local variable could not be assigned from
        // inside the lambda.
        waitFor("the photo screen", () -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        ActivityController<PhotoActivity> step = Robolectric.buildActivity(PhotoActivity.class, next[0].intent).setup();
        requests.put(step.get(), next[0].requestCode);
        return step;
    }

    /** Hands the finished step's result to the screen that started it. */
    private void returnResult(Activity finished, Activity to) throws Exception {
        // Waits for `finish()` before reading the result code and intent. If `finished` never came
        // from `started`, the map lookup yields null and unboxing it throws.
        waitFor("the step to finish", finished::isFinishing);
        shadowOf(to).callOnActivityResult(requests.get(finished), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Sends the photo the timeline got back, and gives it as the server keeps it. */
    private JsonNode post() throws Exception {
        // The send screen is the modal the timeline opened after receiving the photo.
        ModalActivity send = TimelineRun.modal(timeline.activity).get();
        TimelineRun.click(send.findViewById(R.id.send));
        waitFor("the screen to close", send::isFinishing);
        // The test treats a total of 27 event items as the sign that the new photo is stored. It
        // then reads item 0 as that photo.
        waitFor("the photo on the server", () -> timeline.server.timeline().items(APP, EVENT).size() == 27);
        JsonNode photo = timeline.server.timeline().items(APP, EVENT).get(0).at("/entry/0/entry");
        assertEquals("att-ada", photo.at("/owner/id").asText());
        String url = photo.at("/attrs/url").asText();
        // The feed must show a group whose first entry has the same URL the server stored.
        waitFor("the photo in the feed", () -> indexOf(timeline.activity, item -> item instanceof TimeLineDisplayGroup
                && url.equals(((TimeLineDisplayGroup) item).entry.get(0).entry.attrs.url)) >= 0);
        // Downloads the stored image to check that the crop made it square.
        BufferedImage image = ImageIO.read(new URL(url));
        assertEquals(image.getWidth(), image.getHeight());
        return photo;
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCroppedSquareUploadedAndShown() throws Exception {
        // One `PhotoActivity` step is enough here. The shutter click reaches
        // `LandscapeCamera.takePicture`, and the crop step appears once `use_photo` exists.
        TimelineRun.click(timeline.activity.findViewById(R.id.take_photo));
        ActivityController<PhotoActivity> camera = started(timeline.activity);
        camera.get().findViewById(R.id.shutter).performClick();
        waitFor("the crop step", () -> camera.get().findViewById(R.id.use_photo) != null);
        camera.get().findViewById(R.id.use_photo).performClick();
        returnResult(camera.get(), timeline.activity);
        // The stored URL must sit under the RPC base with its `/v4/` segment replaced by
        // `/images/`.
        assertTrue(post().at("/attrs/url").asText().startsWith(timeline.server.rpcUrl().replace("/v4/", "/images/")));
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsCroppedSquareUploadedAndShown() throws Exception {
        // The gallery path nests two `PhotoActivity` steps: the first is started by the timeline,
        // the second by the first after the gallery click.
        TimelineRun.click(timeline.activity.findViewById(R.id.take_photo));
        ActivityController<PhotoActivity> second = started(timeline.activity);
        second.get().findViewById(R.id.gallery).performClick();
        PhotoActivity gallery = started(second.get()).get();
        // The inner step opens the chooser with a plain start, not for a result, so
        // `getNextStartedActivity` finds it.
        Intent picker = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File picked = new File(gallery.getCacheDir(), "portrait.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(picture(200, 300, Bitmap.CompressFormat.PNG));
        }
        // Answers the chooser with `RESULT_OK` and a file Uri pointing at the 200×300 PNG written
        // into the step's cache directory.
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("the crop step", () -> gallery.findViewById(R.id.use_photo) != null);
        gallery.findViewById(R.id.use_photo).performClick();
        // Results travel back innermost first, gallery to second to timeline. Each call waits for
        // its own step to finish.
        returnResult(gallery, second.get());
        returnResult(second.get(), timeline.activity);
        post();
    }
}
