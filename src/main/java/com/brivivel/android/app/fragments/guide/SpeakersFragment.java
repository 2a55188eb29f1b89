/*
 * Lists the speakers of one speakers feature in a RecyclerView with sticky section headers and a
 * fast scroller. onCreate builds the adapter with the injected bookmark controller and routes item
 * clicks to analytics and the speaker details screen. onViewCreated adds decorations, the
 * sticky-header scroll hook, the layout manager and an empty-state observer. bindList attaches the
 * adapter on its first call, groups the speakers, and picks flat or grouped display and whether
 * the fast scroller shows. onResume reloads bookmarks and redraws every row.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.scrollviewprovider.CustomScrollerViewProvider;
import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.analytic.rating.RaterableFeature;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.brivivel.android.app.widget.decorators.BottomItemSpaceDecoration;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.futuremind.recyclerviewfastscroll.FastScroller;

import java.util.List;

import javax.inject.Inject;

public class SpeakersFragment extends SearchableFeatureFragment<Speaker, SpeakersFeature>
        implements RaterableFeature, AppStageInjectable {

    //region Fields
    private SpeakersAdapter mSpeakersAdapter;
    /**
     * One view provider instance is shared with the fast scroller, so bindList can switch its
     * bubble on or off later.
     */
    private CustomScrollerViewProvider scrollViewProvider = new CustomScrollerViewProvider();

    /**
     * Injected through injectMembers. It must be present before onCreate, which passes it to the
     * adapter.
     */
    @Inject
    FollowBookmarkController bookmarkController;
    //endregion

    //region Views
    @BindView(R.id.recycler_view) protected RecyclerView mRecyclerView;
    @BindView(R.id.fast_scroller) FastScroller fastScroller;

    //endregion Views

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSpeakersAdapter = new SpeakersAdapter(getActivity(), bookmarkController);
        mSpeakersAdapter.setOnItemClickListener((speaker) -> {
            onSpeakerClick(speaker);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adds 90 dip of space below the last item, converted to pixels for the screen density.
        mRecyclerView.addItemDecoration(new BottomItemSpaceDecoration(
                Utils.dipToPixels(getActivity(), 90)
        ));
        mRecyclerView.addItemDecoration(new TwoWayDividerDecoration(
                getActivity(),
                R.drawable.divider_guide_section_header,
                1,
                R.drawable.divider_guide_list
        ));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll the sticky header layout is updated from the adapter, so the
                // pinned header matches the group now at the top.
                mStickyHeaderLayout.doTheStickyThing(recyclerView, mSpeakersAdapter);
            }
        });


        // The sticky layout manager and the empty-state observer both depend on the adapter, which
        // onCreate must already have built.
        mRecyclerView.setLayoutManager(createStickyLayoutManager(mRecyclerView, mSpeakersAdapter));
        mSpeakersAdapter.registerAdapterDataObserver(createEmptyStateObserver(mSpeakersAdapter));
    }

    //region Render/perform
    @Override
    public void bindList(List<Speaker> speakers, SpeakersFeature speakersFeature) {

        // The adapter and fast scroller are attached only on the first bindList call. Later calls
        // just replace the adapter's items.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mSpeakersAdapter);



            fastScroller.setRecyclerView(mRecyclerView);
            fastScroller.setViewProvider(scrollViewProvider);
        }

        DataUtils.SortedData data = DataUtils.groupSpeakers(getActivity(), speakers, speakersFeature);
        // When grouping yields a single group keyed "MANUAL", its items are shown as a flat list
        // and the scroll bubble is hidden. Any other grouping is shown with group headers and the
        // bubble enabled.
        if (data.groups.size() == 1 && data.groups.get(0).equals("MANUAL")) {
            mSpeakersAdapter.setItems(data.data.get(data.groups.get(0)));
            scrollViewProvider.setBubbleVisibility(false);
        } else {
            mSpeakersAdapter.setItems(data);
            scrollViewProvider.setBubbleVisibility(true);
        }
        // Short lists use the normal scrollbar. For example, 11 items keep the plain scrollbar
        // with the fast scroller gone, while 12 or more hide the scrollbar and show the fast
        // scroller.
        if (data.getTotalItemsCount() < 12) {
            mRecyclerView.setVerticalScrollBarEnabled(true);
            fastScroller.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVerticalScrollBarEnabled(false);
            fastScroller.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region Actions
    private void onSpeakerClick(Speaker speaker) {
        // Reports the opened speaker to analytics, passing the current featureId in both id slots
        // and the "feature" context.
        getBaseActivity().getKeenHelper().reportObjectDetails(
                featureId,
                speaker.type,
                speaker.id,
                featureId,
                "feature"
        );
        contentSwitcher().switchContent(
                ContentTypes.SPEAKER,
                SpeakerParams.create(speaker)
        );
    }

    //endregion

    //region Lifecycle
    @Override
    protected int getLayoutResId() {
        // Supplies the outer screen layout and the fast-scroll content layout that holds the
        // recycler view and scroller bound above.
        return R.layout.fragment_feature_favoritable;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fastscroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bookmarks may have changed on another screen, so they are reloaded and every row is
        // redrawn to show the current state.
        bookmarkController.updateBookmarks();
        mSpeakersAdapter.notifyDataSetChanged();
    }

    //endregion

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public Rater.Feature raterableFeature() {
        // Identifies this screen as the speakers feature for rating purposes.
        return Rater.Feature.SPEAKERS;
    }
}
