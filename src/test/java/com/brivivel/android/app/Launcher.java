/*
 * A Robolectric test run as a launcher on a 360x640dp xhdpi screen with native graphics. It starts
 * the backend replacement, builds the splash and waits for the activity the splash starts. It then
 * builds that activity, lets it run for about three seconds and saves a PNG of its window under
 * target/screenshots. The backend is stopped in a finally block, so a failing run does not leave
 * it running.
 */
package com.brivivel.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start as a phone runs it, under Robolectric, against the backend replacement: the
 * launcher's splash, then the screen it opens, saved as a screenshot. Run by Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        BackendServer server = AppRun.startBackend();
        try {
            System.out.println("Backend replacement at " + server.rpcUrl());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Allows up to 60 seconds, because the splash loads its config from the backend before
            // it starts anything.
            Intent next = AppRun.nextStarted(splash, 60000);
            Class<? extends Activity> screenClass =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            // The wait is by wall clock. The condition becomes true three seconds after this
            // point, while idleUntil keeps the main looper running so the screen can load. The
            // 10000 only limits how long the wait can take.
            long shown = System.currentTimeMillis() + 3000;
            AppRun.idleUntil("the screen to load", () -> System.currentTimeMillis() > shown, 10000);
            File file = new File("target/screenshots/" + screenClass.getSimpleName() + ".png");
            System.out.println("The splash opened " + screenClass.getSimpleName() + "; screenshot: "
                    + screenshot(screen, file).getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of the view's laid-out size and writes it to
     * the file as a PNG. mkdirs creates target/screenshots when it does not exist yet.
     */
    private static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
