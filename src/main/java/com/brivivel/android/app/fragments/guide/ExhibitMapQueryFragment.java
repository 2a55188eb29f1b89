/*
 * Shows a feature's name in the screen's own toolbar and the feature's icon as the map picture.
 * Both are fragment arguments, set once by the generated builder in create(), so the screen reads
 * nothing more from the feature afterwards.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.squareup.picasso.Picasso;

/**
 * Screen of an exhibit-maps feature, which holds its name and picture (its icon).
 */
@FragmentWithArgs
public class ExhibitMapQueryFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.exhibit_map_image) ImageView mImageView;

    /**
     * Required argument, so the generated builder takes it in its constructor.
     */
    @Arg
    String featureTitle;
    /**
     * May be null or empty; in that case no picture is loaded.
     */
    @Arg(required = false)
    String imageUrl;

    public static ExhibitMapQueryFragment create(Feature feature) {
        // The feature's icon URL becomes imageUrl. A null icon means no picture is loaded.
        return new ExhibitMapQueryFragmentBuilder(feature.name()).imageUrl(feature.icon()).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_exhibit_map;
    }

    @Override
    public String getTitle(Context context) {
        return featureTitle;
    }

    /**
     * Returns true because the layout brings its own toolbar, which onViewCreated sets up.
     */
    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupScreenToolbar(mToolbar, featureTitle);
        if (!TextUtils.isEmpty(imageUrl)) {
            // If the load fails, the view shows error_drawable.
            Picasso.with(getActivity()).load(imageUrl).error(R.drawable.error_drawable).into(mImageView);
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
