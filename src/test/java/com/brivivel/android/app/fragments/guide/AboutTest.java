/*
 * Opens the About list of the "spring-summit" event staged by StageTest, checks its three section
 * titles, and opens sections from it. The first section has an image and opens the
 * collapsing-toolbar screen. The second opens the plain details screen. Both are checked for their
 * title or HTML content. Back and idle are called between the openings, and after the last back
 * the activity's toolbar must be hidden and the About list must be the current screen.
 */
package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.widget.FrameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends StageTest {

    @Override
    protected String eventId() {
        return "spring-summit";
    }

    @Test
    public void theAboutListOpensEachSectionsText() throws Exception {
        AboutFeature feature = (AboutFeature) stage.feature("spring-about");
        AboutListFragment about = stage.show(AbstractFeatureFragment.create(feature, AboutListFragment.class, stage.activity));
        RecyclerView list = about.getView().findViewById(R.id.recycler_view);
        // Lays out every row, so texts and getChildAt reach all sections, not only those that fit
        // the screen.
        EventStage.layoutWhole(list);
        assertEquals(Arrays.asList("Venue", "Getting there", "Wi-Fi"), EventStage.texts(list));

        // a section with an image shows it over its text
        EventStage.click(list.getChildAt(0));
        AboutSectionCollapsingToolbarFragment venue = stage.awaitScreen(AboutSectionCollapsingToolbarFragment.class);
        assertTrue(EventStage.html((FrameWebView) venue.getView().findViewById(R.id.content_view)).contains("1 Quay Street"));

        stage.activity.onBackPressed();
        // Lets the back navigation finish before the list is touched again.
        EventStage.idle();
        // Lays the list out again after coming back, because the next click picks a child by
        // index.
        EventStage.layoutWhole(list);
        EventStage.click(list.getChildAt(1));
        AboutDetailsFragment travel = stage.awaitScreen(AboutDetailsFragment.class);
        assertEquals("Getting there", ((TextView) travel.getView().findViewById(R.id.title_view)).getText().toString());
        assertTrue(EventStage.html((FrameWebView) travel.getView().findViewById(R.id.content_view)).contains("Take the ferry"));

        // the section, opened over the list, shows the activity's toolbar with its title and a way
        // back; back gives the list its own toolbar again
        Toolbar toolbar = stage.activity.getToolbar();
        assertTrue(toolbar.isShown());
        assertEquals("About", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        stage.activity.onBackPressed();
        EventStage.idle();
        assertFalse(toolbar.isShown());
        assertTrue(stage.current() instanceof AboutListFragment);
    }
}
