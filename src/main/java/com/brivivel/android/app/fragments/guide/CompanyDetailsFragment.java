/*
 * Keeps the item from the navigation params. When a config arrives, it searches all bookmarkable
 * features for that item to take the config's copy and the type of the feature that holds it.
 * ItemData then bundles the item with its attached maps, and showDetails adds the logo, the
 * website link and the title. While the view exists, the bookmark and notes button stays bound to
 * the item.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Details of a company of the guide (sponsor, exhibitor): logo, name, group, website, text,
 * documents and the maps it is on, with the bookmark and notes menu. It shows the item as the
 * current config has it.
 */
public abstract class CompanyDetailsFragment<T extends Parcelable & GuideItem & Followable & AdsTarget>
        extends BaseDetailsFragment<T> {

    @BindView(R.id.avatar) ImageView mLogoView;
    @BindView(R.id.contact_link) View mWebsiteView;

    /**
     * Starts as the params item, and extractItemData replaces it with the matching config item.
     * getItem() returns it.
     */
    private T mItem;

    /** The item the screen was opened with. */
    protected abstract T getParamsItem();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that mItem exists before onViewCreated binds the bookmark button to
        // it.
        mItem = getParamsItem();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding's subscription ends when the view is destroyed.
        addOnDestroyViewSubscription(guideActionFabController.bindBookmarkAndNotesButton(mItem, mMenuFab, getBaseActivity()));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ItemData<T> extractItemData(AppStageConfig config) {
        // Stays null when no bookmarkable feature holds the item.
        String featureType = null;
        for (Feature feature : config.data.features) {
            if (feature instanceof BookmarkableFeature) {
                for (Object item : ((BookmarkableFeature<?>) feature).getBookmarkableItems()) {
                    // A match needs the exact same class and an equal id. If several features hold
                    // the item, the last one in config order supplies both the item and the
                    // feature type.
                    if (item.getClass() == mItem.getClass() && ((T) item).getId().equals(mItem.getId())) {
                        mItem = (T) item;
                        featureType = feature.type();
                    }
                }
            }
        }
        // Maps are found by the item's id across the whole config.
        return ItemData.create(mItem, Utils.findAttachedMaps(mItem.getId(), config), mItem.getFeatureId(), featureType);
    }

    @Override
    protected void showDetails(AppStageConfig cfg, T item) {
        super.showDetails(cfg, item);
        // The 80 dp placeholder from AvatarLoader shows at once. When there is an icon URL,
        // Picasso replaces it and falls back to it if the load fails.
        Drawable logo = AvatarLoader.with(getActivity()).forItem(item).resize(Utils.dipToPixels(getActivity(), 80)).placeholder();
        mLogoView.setImageDrawable(logo);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Picasso.with(getActivity()).load(item.getIconUrl()).placeholder(logo).error(logo).into(mLogoView);
        }
        String website = item.getSubsubtitle();
        // The website view is hidden when the subsubtitle is empty. A tap on it opens that same
        // string in a browser.
        hideIfEmpty(website, mWebsiteView);
        mWebsiteView.setOnClickListener(v -> IntentUtils.openBrowser(getActivity(), website));
        titleView.setTitle(getTitle(getActivity()));
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.details_social_header;
    }

    @Override
    protected int getActionBarLayoutRes() {
        return R.layout.details_website_action_bar;
    }

    @Override
    protected T getItem() {
        return mItem;
    }

    @Override
    protected String getItemTitle(T item) {
        return item.getTitle();
    }

    @Override
    protected String getSubtitle(T item) {
        return item.getSubtitle();
    }

    @Override
    protected String getRatingType(T item) {
        return item.getType();
    }
}
