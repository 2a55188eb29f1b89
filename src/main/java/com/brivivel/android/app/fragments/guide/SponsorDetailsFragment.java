/*
 * Fills CompanyDetailsFragment's hooks for a sponsor: the item comes from the navigation params,
 * and the sponsor's own description and files are passed through unchanged.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SponsorParams;
import com.brivivel.android.app.utils.AppStageInjectable;

import java.util.List;

/**
 * Details of one sponsor, company or partner.
 */
public class SponsorDetailsFragment extends CompanyDetailsFragment<Sponsor>
        implements ParametrizedFragment<SponsorParams>, AppStageInjectable {

    @Override
    protected Sponsor getParamsItem() {
        // The params are read on each call and the sponsor is not cached here.
        return getContentParams(this).sponsor();
    }

    @Override
    protected String getDescription(Sponsor item) {
        return item.description;
    }

    @Override
    protected List<FileItem> getDocuments(Sponsor item) {
        // The sponsor's files list is returned as it is, including when it is null.
        return item.files;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
