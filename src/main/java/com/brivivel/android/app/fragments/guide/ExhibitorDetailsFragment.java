/*
 * Company details for one exhibitor. The item comes from ExhibitorParams, and its description and
 * files fill the text and documents sections.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;
import com.brivivel.android.app.utils.AppStageInjectable;

import java.util.List;

/**
 * Details of one exhibitor.
 */
public class ExhibitorDetailsFragment extends CompanyDetailsFragment<Exhibitor>
        implements ParametrizedFragment<ExhibitorParams>, AppStageInjectable {

    @Override
    protected Exhibitor getParamsItem() {
        // Called from CompanyDetailsFragment.onCreate, so the navigation params must already be
        // set at that point.
        return getContentParams(this).exhibitor();
    }

    @Override
    protected String getDescription(Exhibitor item) {
        return item.description;
    }

    @Override
    protected List<FileItem> getDocuments(Exhibitor item) {
        return item.files;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
