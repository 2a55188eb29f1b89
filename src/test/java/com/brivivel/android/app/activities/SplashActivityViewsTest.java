/*
 * Checks that creating `SplashActivity` binds its splash image and loading text view and shows the
 * loading string.
 */
package com.brivivel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brivivel.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityViewsTest {

    @Test
    public void bindsTheSplashViews() {
        // Only `create()` runs, so the views must already be bound in `onCreate`.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertNotNull(activity.splashImageView);
        assertEquals(activity.findViewById(R.id.loading), activity.loadingTextView);
        assertEquals(activity.getString(R.string.loading), activity.loadingTextView.getText().toString());
    }
}
