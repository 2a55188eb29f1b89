/*
 * Shows one place of a map feature. onCreate takes the place from the navigation params, and
 * extractItemData swaps that copy for the place with the same id in the feature's current list in
 * the stage config. showDetails then fills the title, group and bookmark button from it. The
 * single mPlace field is shared: getItem, the item data, the text hooks and the "on map" click all
 * read whichever copy was stored last.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.PlaceParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

/**
 * Details of one place of a map feature: its address, group, text and bookmark, and the place
 * alone on the map.
 */
public class PlaceFragment extends BaseDetailsFragment<Place> implements ParametrizedFragment<PlaceParams>, AppStageInjectable {

    @BindView(R.id.place_group) TextView mGroupView;
    @BindView(R.id.place_on_map) View mOnMapView;
    @BindView(R.id.bookmark) ImageView mBookmarkView;

    private Place mPlace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The place is read once, before any view exists, so onViewCreated's click listener and
        // extractItemData can both use this field.
        mPlace = getContentParams(this).place();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // places are bookmarked from the action bar
        mMenuFab.setVisibility(View.GONE);
        // The map builder runs at click time, so it uses mPlace as last refreshed by
        // extractItemData, not as it was when the listener was set.
        mOnMapView.setOnClickListener(v -> startActivity(ModalActivity.intent(getBaseActivity(),
                new MapFragmentBuilder(mPlace.featureId).placeId(mPlace.id).build())));
    }

    @Override
    protected ItemData<Place> extractItemData(AppStageConfig config) {
        // If the feature is missing or is not a MapFeature, mPlace stays the params copy; a
        // missing feature also passes a null type below.
        Feature feature = config.data.getFeatureById(mPlace.featureId);
        if (feature instanceof MapFeature) {
            // The loop has no break, so if the list holds the same id more than once, the last
            // match is the one kept.
            for (Place place : ((MapFeature) feature).places) {
                if (place.id.equals(mPlace.id)) {
                    mPlace = place;
                }
            }
        }
        // Attached maps are found by the place id, which is the same in the params copy and the
        // refreshed one.
        return ItemData.create(mPlace, Utils.findAttachedMaps(mPlace.id, config), mPlace.featureId,
                feature != null ? feature.type() : null);
    }

    @Override
    protected void showDetails(AppStageConfig cfg, Place place) {
        super.showDetails(cfg, place);
        titleView.setTitle(getTitle(getActivity()));
        mGroupView.setText(place.getPlaceGroup(getActivity()).name);
        bookmarkController.bindBookmarkButton(place, mBookmarkView);
    }

    @Override
    protected int getActionBarLayoutRes() {
        return R.layout.details_place_action_bar;
    }

    @Override
    protected Place getItem() {
        return mPlace;
    }

    @Override
    protected String getItemTitle(Place item) {
        return item.name;
    }

    @Override
    protected String getSubtitle(Place item) {
        return item.address;
    }

    @Override
    protected String getDescription(Place item) {
        return item.description;
    }

    @Override
    protected List<FileItem> getDocuments(Place item) {
        // A place has no documents, and null is returned rather than an empty list.
        return null;
    }

    @Override
    protected String getRatingType(Place item) {
        return item.type;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
