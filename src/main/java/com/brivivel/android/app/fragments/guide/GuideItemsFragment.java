/*
 * Shows a feature's items in a RecyclerView with sticky headers. bindList fills the adapter either
 * with groups from DataUtils or with the flat list. A tap first reports the item through the Keen
 * helper and then calls the subclass's openDetails. The injected bookmark controller supplies the
 * bookmark state. The adapter is created in onCreate and attached again to each new view.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.GuideItemsAdapter;
import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.GroupedItem;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;

import java.util.List;

import javax.inject.Inject;

/**
 * Searchable list of a feature's companies (sponsors, exhibitors), under their group's header
 * when the feature is grouped; a tap opens the item's details.
 */
public abstract class GuideItemsFragment<Z extends GuideItem & Followable & AdsTarget & GroupedItem & HasPriority,
        T extends Feature & HasItems<Z> & GroupedFeature<Z>> extends SearchableFeatureFragment<Z, T> {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * The adapter receives this controller in onCreate, so injection must be finished before then.
     */
    @Inject
    FollowBookmarkController bookmarkController;

    private GuideItemsAdapter<Z> mAdapter;

    /** Opens the item's details screen. */
    protected abstract void openDetails(Z item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new GuideItemsAdapter<>(getActivity(), bookmarkController);
        mAdapter.setOnItemClickListener(item -> {
            // featureId is passed twice, with the literal "feature" as the last argument. The
            // report is sent before the details screen opens.
            getBaseActivity().getKeenHelper().reportObjectDetails(featureId, item.getType(), item.getId(), featureId, "feature");
            openDetails(item);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.addItemDecoration(new TwoWayDividerDecoration(getActivity(),
                R.drawable.divider_guide_section_header, 1, R.drawable.divider_guide_list));
        // The sticky layout manager needs the adapter, which already exists from onCreate.
        mRecyclerView.setLayoutManager(createStickyLayoutManager(mRecyclerView, mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        // The observer watches the adapter's data changes to show or hide the empty state.
        mAdapter.registerAdapterDataObserver(createEmptyStateObserver(mAdapter));
    }

    @Override
    public void bindList(List<Z> items, T feature) {
        // A grouped feature gets headed groups built by DataUtils. Otherwise the items are set in
        // the order they arrive.
        if (feature.isGrouped()) {
            mAdapter.setGroups(DataUtils.groupItems(getActivity(), items, feature));
        } else {
            mAdapter.setItems(items);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // bookmarks changed on a details screen show on return
        bookmarkController.updateBookmarks();
        // Rebinds every row so the refreshed bookmark state is drawn.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feature_favoritable;
    }
}
