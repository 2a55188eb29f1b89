/*
 * Shows one about section in detail: the toolbar title is the featureName of the section carried
 * in the fragment's content params, and header text goes to the title view through
 * Utils.setValueOrHide.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.ui.navigation.params.AboutSectionParams;
import com.brivivel.android.app.utils.Utils;

public class AboutDetailsFragment extends BaseAboutSectionFragment {

    @BindView(R.id.title_view)
    TextView mTitleView;

    @Override
    public String getTitle(Context context) {
        // Relies on the content params being AboutSectionParams; they are read on each call rather
        // than cached, so the title always follows the current params.
        final AboutSectionParams sectionParams = getContentParams(this);
        return sectionParams.aboutSection().featureName;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected void setHeaderText(String headerText) {
        Utils.setValueOrHide(headerText, mTitleView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_about_details;
    }
}
