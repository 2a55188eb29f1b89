/*
 * Fills the about-section layout that has a collapsing toolbar. It colours the toolbar from the
 * activity's app colours and sets a tinted back arrow that closes the screen. It loads the
 * section's image into the header and puts the section title into the collapsing toolbar when the
 * base class calls setHeaderText.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * An about section whose title sits in a collapsing toolbar instead of the system one, over the
 * section's image.
 */
public class AboutSectionCollapsingToolbarFragment extends BaseAboutSectionFragment {

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.header_image)
    ImageView mHeaderImage;

    /**
     * Returns true because this layout brings its own Toolbar.
     */
    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The background and the content scrim share one colour, so the collapsed bar matches the
        // expanded one. The title uses the text colour in both states.
        AppearanceSettings.Colors colors = getBaseActivity().getAppColors();
        mCollapsingToolbar.setBackgroundColor(colors.background());
        mCollapsingToolbar.setContentScrimColor(colors.background());
        mCollapsingToolbar.setCollapsedTitleTextColor(colors.text());
        mCollapsingToolbar.setExpandedTitleColor(colors.text());
        mToolbar.setNavigationIcon(Utils.tintedDrawable(getActivity(), R.drawable.ic_arrow_back, colors.foreground()));
        mToolbar.setNavigationOnClickListener(v -> closeFragment());
        // The header image loads only when the section has an image with a non-empty URL.
        // Otherwise the header view keeps its layout default.
        Image image = getContentParams(this).aboutSection().image;
        if (image != null && !TextUtils.isEmpty(image.getURL())) {
            Picasso.with(getActivity()).load(image.getURL()).into(mHeaderImage);
        }
    }

    /**
     * Called from BaseAboutSectionFragment.onViewCreated. That runs inside the super call above,
     * before the colours are applied.
     */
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
