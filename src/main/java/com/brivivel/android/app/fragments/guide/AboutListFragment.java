/*
 * Lists about sections in a RecyclerView with dividers, sorted with DataUtils.PriorityComparator
 * before they reach AboutAdapter. The adapter is built in onCreate and attached to the list in
 * onViewCreated. bindList installs a click handler that reports the opened section through the
 * activity's KeenHelper and switches content to the ABOUT_SECTION screen, then hands the sorted
 * list to the adapter.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.AboutAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AboutSectionParams;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.decorators.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

public class AboutListFragment extends SearchableFeatureFragment<AboutSection, AboutFeature> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AboutAdapter mAboutAdapter;

    public static AboutListFragment newInstance() {
        return new AboutListFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.recyclerview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, before any view exists, so onViewCreated can attach
        // the same adapter to each new RecyclerView.
        mAboutAdapter = new AboutAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Drawable divider = getResources().getDrawable(R.drawable.divider_guide_list);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(divider));
        mRecyclerView.setAdapter(mAboutAdapter);
        // The empty-state observer is tied to this adapter, so it reacts to the data that bindList
        // later swaps in.
        mAboutAdapter.registerAdapterDataObserver(createEmptyStateObserver(mAboutAdapter));
    }

    @Override
    public void bindList(List<AboutSection> aboutSections, AboutFeature aboutFeature) {
        // The listener is replaced on each bindList call, so clicks always report against the
        // aboutFeature of the latest bind.
        mAboutAdapter.setOnItemClickListener(item -> {
            // tracking item open event
            getBaseActivity().getKeenHelper().reportObjectDetails(aboutFeature.id(), item.type,
                    item.id, aboutFeature.id(), "feature");

            contentSwitcher().switchContent(ContentTypes.ABOUT_SECTION,
                    AboutSectionParams.create(item, false));
        });
        // A null list skips sorting but is still passed to swap. Sorting happens in place, so the
        // caller's own list is reordered.
        if (aboutSections != null) {
            Collections.sort(aboutSections, new DataUtils.PriorityComparator());
        }
        mAboutAdapter.swap(aboutSections);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
