package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.SponsorParams;

/**
 * List of a sponsors, companies or partners feature, by level when the feature sorts by it.
 */
public class SponsorsFragment extends GuideItemsFragment<Sponsor, SponsorsFeature> {

    @Override
    protected void openDetails(Sponsor sponsor) {
        contentSwitcher().switchContent(ContentTypes.SPONSOR, SponsorParams.create(sponsor));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
