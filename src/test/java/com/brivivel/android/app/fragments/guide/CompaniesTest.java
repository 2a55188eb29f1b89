/*
 * Tests the exhibitors and sponsors guide lists of the "autumn-expo" event. The sponsors list
 * groups by level, the search menu item narrows the rows to a typed query, and a row opens a
 * details screen. The helpers follow one pattern: they lay out the whole RecyclerView before
 * reading texts or picking a child, and they idle after typing so the filter has applied. A third
 * test checks that a sponsors feature not grouped by level lists its one company flat.
 */
package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompaniesTest extends StageTest {

    @Override
    protected String eventId() {
        return "autumn-expo";
    }

    /**
     * Returns the texts of the fully laid-out list in order. The category or level names count as
     * well, so one name can appear several times.
     */
    private static List<String> rows(GuideItemsFragment<?, ?> fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        EventStage.layoutWhole(list);
        return EventStage.texts(list);
    }

    /**
     * Opens the search view through the activity's menu, then types into its first child, which is
     * cast to the text field. The idle lets the filter run before any rows are read.
     */
    private void search(GuideItemsFragment<?, ?> fragment, String query) {
        shadowOf(stage.activity).clickMenuItem(R.id.search_menu_item);
        ((EditText) ((ViewGroup) fragment.getView().findViewById(R.id.search_view)).getChildAt(0)).setText(query);
        EventStage.idle();
    }

    /**
     * Lays the list out first so the child at the given position exists. Position 1 is the second
     * child view, not the second company.
     */
    private void openRow(GuideItemsFragment<?, ?> fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        EventStage.layoutWhole(list);
        EventStage.click(list.getChildAt(position));
    }

    @Test
    public void exhibitorsListByCategoryASearchNarrowsThemAndEachOpensItsDetails() throws Exception {
        ExhibitorsFeature feature = (ExhibitorsFeature) stage.feature("autumn-exhibitors");
        ExhibitorsFragment exhibitors = stage.show(AbstractFeatureFragment.create(feature, ExhibitorsFragment.class, stage.activity));
        assertEquals(Arrays.asList("Tools", "Contoso", "Tools", "Proseware", "Tools", "Services", "Adatum", "Services"),
                rows(exhibitors));

        // "prose" keeps only Proseware and the texts of its category.
        search(exhibitors, "prose");
        assertEquals(Arrays.asList("Tools", "Proseware", "Tools"), rows(exhibitors));
        // The query also matches a category name, so "services" keeps Adatum under Services.
        search(exhibitors, "services");
        assertEquals(Arrays.asList("Services", "Adatum", "Services"), rows(exhibitors));
        // Clears the query so the unfiltered list is back before a row is picked by position.
        search(exhibitors, "");

        // Child 1 of the unfiltered list is the row whose details show Contoso.
        openRow(exhibitors, 1);
        ExhibitorDetailsFragment contoso = stage.awaitScreen(ExhibitorDetailsFragment.class);
        EventStage.idle();
        assertTrue(EventStage.texts(contoso.getView()).containsAll(Arrays.asList("Contoso", "Tools", "Website")));
        // The description is checked in the HTML content of its view, not among plain texts.
        assertTrue(EventStage.html(contoso.getView().findViewById(R.id.description_view)).contains("Contoso builds pipelines."));
    }

    @Test
    public void sponsorsListByLevelASearchNarrowsThemAndEachOpensItsDetails() throws Exception {
        SponsorsFeature feature = (SponsorsFeature) stage.feature("autumn-sponsors");
        SponsorsFragment sponsors = stage.show(AbstractFeatureFragment.create(feature, SponsorsFragment.class, stage.activity));
        assertEquals(Arrays.asList("Gold", "Northwind", "Gold", "Wingtip", "Gold", "Silver", "Fabrikam", "Silver"),
                rows(sponsors));
        // After "wing" only Wingtip and the Gold texts remain, so child 1 below is Wingtip's row.
        search(sponsors, "wing");
        assertEquals(Arrays.asList("Gold", "Wingtip", "Gold"), rows(sponsors));

        openRow(sponsors, 1);
        SponsorDetailsFragment wingtip = stage.awaitScreen(SponsorDetailsFragment.class);
        EventStage.idle();
        assertTrue(EventStage.texts(wingtip.getView()).containsAll(Arrays.asList("Wingtip", "Gold")));
        // without a website there is no link to it
        assertEquals(View.GONE, wingtip.getView().findViewById(R.id.contact_link).getVisibility());
    }

    @Test
    public void companiesListFlatAsTheirFeatureIsNotByLevel() throws Exception {
        SponsorsFeature feature = (SponsorsFeature) stage.feature("autumn-companies");
        SponsorsFragment companies = stage.show(AbstractFeatureFragment.create(feature, SponsorsFragment.class, stage.activity));
        // "autumn-companies" is loaded as a SponsorsFeature too, yet its list holds only the one
        // company name, with no level texts.
        assertEquals(Arrays.asList("Litware"), rows(companies));
    }
}
