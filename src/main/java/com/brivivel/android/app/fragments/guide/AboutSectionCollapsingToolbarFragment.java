package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.utils.Utils;

/**
 * An about section whose title sits in a collapsing toolbar instead of the system one.
 */
public class AboutSectionCollapsingToolbarFragment extends BaseAboutSectionFragment {

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppearanceSettings.Colors colors = getBaseActivity().getAppColors();
        mCollapsingToolbar.setBackgroundColor(colors.background());
        mCollapsingToolbar.setContentScrimColor(colors.background());
        mCollapsingToolbar.setCollapsedTitleTextColor(colors.text());
        mCollapsingToolbar.setExpandedTitleColor(colors.text());
        mToolbar.setNavigationIcon(Utils.tintedDrawable(getActivity(), R.drawable.ic_arrow_back, colors.foreground()));
        mToolbar.setNavigationOnClickListener(v -> closeFragment());
    }

    @Override
    protected void setHeaderText(String headerText) {
        mCollapsingToolbar.setTitle(headerText);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_about_collapsing_toolbar;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
