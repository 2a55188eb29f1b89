/*
 * Exhibitor list built on GuideItemsFragment. A tapped exhibitor goes as ExhibitorParams to the
 * EXHIBITOR content through the content switcher.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;

/**
 * List of an exhibitors feature, by category when the feature sorts by it.
 */
public class ExhibitorsFragment extends GuideItemsFragment<Exhibitor, ExhibitorsFeature> {

    @Override
    protected void openDetails(Exhibitor exhibitor) {
        // GuideItemsFragment has already reported the tap before it calls this method.
        contentSwitcher().switchContent(ContentTypes.EXHIBITOR, ExhibitorParams.create(exhibitor));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
