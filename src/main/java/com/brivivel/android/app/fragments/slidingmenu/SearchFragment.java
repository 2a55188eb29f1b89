/*
 * Shows global search results in a list with a sticky section header, an empty-state text and a
 * progress view, acting as the view of GlobalSearchPresenter. The adapter is built in onCreate,
 * the list, divider, sticky header and observers are wired in onViewCreated, and the presenter is
 * attached in onStart and detached in onStop. Once the presenter reports its search engine, it is
 * handed the base class's query stream searchObs. Results come back through onSearchResult,
 * onSearchEmpty or onSearchError, which switch the list, empty text, sticky header and progress on
 * or off. Settled queries are also reported for analytics, and closing the search leaves the
 * screen.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.adapters.SearchAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.AbstractSearchableFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.mvp.search.GlobalSearchPresenter;
import com.brivivel.android.app.ui.navigation.NavigationParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.SearchEngine;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.android.app.widget.progress.MaterialProgressView;
import com.brivivel.android.app.widget.search.SearchView;
import com.yheriatovych.reductor.Cursor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class SearchFragment extends AbstractSearchableFragment<SearchView>
        implements GlobalSearchPresenter.View, AppStageInjectable {

    @BindView(R.id.mEmptyText)
    TextView mEmptyTextView;

    @BindView(R.id.progress_view)
    MaterialProgressView progressView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.sticky_header_container)
    StickyHeaderLayout mStickyHeaderLayout;

    @BindView(R.id.search_list_view)
    RecyclerView recyclerView;

    /**
     * Created in onCreate, so it outlives each view built in onViewCreated and is shared by the
     * click handler, the empty-text observer and the scroll listener.
     */
    private SearchAdapter searchAdapter;

    /**
     * These three fields are filled by SearchFragment_MembersInjector when injectMembers runs, and
     * stay null until then.
     */
    @Inject GlobalSearchPresenter globalSearchPresenter;
    @Inject KeenHelper keenHelper;
    @Inject Cursor<HubSettings> hubSettingsCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchAdapter = new SearchAdapter(getActivity());
        // Every item click goes to handleObjectClick with the bound object, whatever its type.
        searchAdapter.setOnItemClickListener(o -> handleObjectClick(o));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getBaseActivity().setSupportActionBar(toolbar);

        // Hidden until the first results arrive: onSearchResult shows it, while onSearchEmpty and
        // onSearchError hide it again.
        mStickyHeaderLayout.setVisibility(View.GONE);

        final RecyclerView.AdapterDataObserver emptyViewObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Empty means an item count of 0. Only onChanged is overridden, so only full
                // data-set change notifications update the empty text.
                boolean empty = !(searchAdapter.getItemCount() >= 1);
                mEmptyTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        };

        searchAdapter.registerAdapterDataObserver(emptyViewObserver);
        // Unregistering is tied to the base class's subscription list, so the observer is removed
        // along with the fragment's other subscriptions rather than being left on the adapter.
        addSubscription(Subscriptions.create(() -> searchAdapter.unregisterAdapterDataObserver(emptyViewObserver)));

        recyclerView.setAdapter(searchAdapter);


        recyclerView.addItemDecoration(new TwoWayDividerDecoration(getActivity(),
                R.drawable.divider_guide_section_header, 0, R.drawable.divider_guide_list, 1));

        // The section header layout is inflated without attaching, then added explicitly to the
        // sticky container, so the container holds exactly this one header view.
        ViewGroup stickyContainer = mStickyHeaderLayout.findViewById(R.id.sticky_content);
        View stickyHeaderView = LayoutInflater.from(getContext())
                .inflate(R.layout.adapter_item_section_header, stickyContainer, false);

        stickyContainer.addView(stickyHeaderView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The sticky header is recomputed on every scroll event from the list's position
                // and the adapter's items.
                mStickyHeaderLayout.doTheStickyThing(recyclerView, searchAdapter);
            }
        });

        setupSubscriptions();
    }

    private void setupSubscriptions(){
        // A query is reported only after 2 seconds with no newer text, blank text is dropped, and
        // a repeat of the last reported query is skipped. Typing "caf" and then "cafe" within 2
        // seconds reports only "cafe"; going "cafe", "", "cafe" reports "cafe" once, because the
        // blank is filtered out before the duplicate check.
        addSubscription(searchObs.debounce(2L, TimeUnit.SECONDS)
                .filter(s -> !TextUtils.isEmpty(s))
                .distinctUntilChanged()
                .subscribe(s -> {
                    Timber.d("app search report for \"%s\"", s);
                    keenHelper.reportAppSearch(s);
                },
                throwable -> Timber.e(throwable, "some error during listening for app search")));

        // Only the first close event is handled. Inside GuideActivity the search returns to the
        // start fragment; in any other host the activity is finished.
        addSubscription(mSearchClosedObservable.take(1)
                .subscribe(event -> {
                    if (getBaseActivity() instanceof GuideActivity) {
                        ((GuideActivity) getBaseActivity()).switchToStartFragment();
                    } else {
                        getBaseActivity().finish();
                    }
                }));
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override protected int getSearchViewResId() {
        return R.id.search_view;
    }

    @Override public boolean startInModalMode() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached before the engine is created, so the presenter already has this
        // view to call back when onSearchEngineCreated fires.
        globalSearchPresenter.attachView(this);
        globalSearchPresenter.createSearchEngine(getBaseActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        globalSearchPresenter.detachView();
    }

    @Override
    public void setAppColors(AppearanceSettings.Colors colors) {
        toolbar.setBackgroundColor(colors.background());
        toolbar.setTitleTextColor(colors.foreground());

        // an arrow back: the search opens over the screen, with no drawer
        toolbar.setNavigationIcon(Utils.tintedDrawable(getContext(), R.drawable.ic_arrow_back, colors.foreground()));
    }

    @Override
    public void onSearchEngineCreated(SearchEngine searchEngine) {
        // The query stream is only wired to the presenter once the engine exists; the engine
        // argument itself is not used here.
        globalSearchPresenter.observeQueryUpdates(searchObs);
    }

    @Override
    public void showProgress() {
        progressView.show(true);
        // The empty text is hidden while loading so it does not show at the same time as the
        // progress view.
        mEmptyTextView.setVisibility(View.GONE);
    }

    /**
     * Objects with no navigation params are ignored. GuideItem and Place clicks are reported with
     * the source "search" before switching content; other types navigate with no report.
     */
    private void handleObjectClick(Object object) {
        NavigationParams navigationParams = NavigationParams.fromObjectItem(object);
        if (navigationParams != null) {
            if (object instanceof GuideItem) {
                GuideItem guideItem = (GuideItem) object;
                keenHelper.reportObjectDetails(guideItem.getFeatureId(), guideItem.getType(), guideItem.getId(), null, "search");
            } else if (object instanceof Place){
                Place place = (Place) object;
                keenHelper.reportObjectDetails(place.featureId, place.type, place.id, null, "search");
            }
            contentSwitcher().switchContent(navigationParams.contentType(), navigationParams.contentParams());
        }
    }

    @Override
    public void onSearchResult(List<Object> results) {

        Timber.d("onSearchResult %s", results.size());

        // Hub settings are read from the cursor on every result, so the adapter uses whatever
        // settings are current at that moment.
        searchAdapter.updateSettings(hubSettingsCursor.getState());
        searchAdapter.setItems(results);
        mStickyHeaderLayout.setVisibility(View.VISIBLE);
        progressView.hide();
    }

    @Override
    public void onSearchEmpty(String query) {
        Timber.d("onSearchEmpty %s", query);

        progressView.hide();
        searchAdapter.setItems(Collections.emptyList());
        // A blank query gets a blank text rather than a "no results" message built around an empty
        // string.
        if (TextUtils.isEmpty(query)) {
            mEmptyTextView.setText("");
        } else {
            mEmptyTextView.setText(getString(R.string.no_results_found_for_s, query));
        }
        mEmptyTextView.setVisibility(View.VISIBLE);
        mStickyHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearchError(Throwable throwable) {
        progressView.hide();
        mStickyHeaderLayout.setVisibility(View.GONE);
        // The list is left as it is, and the error is shown to the user along with the message
        // title.
        Utils.userError(getActivity(), throwable, getString(R.string.error), "Fail");
    }

    @Override public String getTitle(Context context) {
        return context.getString(R.string.search);
    }

    @Override public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
