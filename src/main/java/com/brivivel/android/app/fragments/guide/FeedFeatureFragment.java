/*
 * Lists items the server returns for a feature. Each feature update starts the subclass's fetch;
 * the result replaces the adapter's items on the main thread, and the empty-state text appears
 * when nothing came back. A tapped item goes to open(). The adapter is created in onCreate and
 * outlives the view, so it is attached again to each new RecyclerView.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.FeedAdapter;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.decorators.DividerItemDecoration;

import javax.inject.Inject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.SerialSubscription;

/**
 * A feature whose items the server lists (news, tweets): fetched again with each config update,
 * a tap opens one.
 */
public abstract class FeedFeatureFragment<T extends Feature, I> extends AbstractFeatureFragment<T> {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    @Inject
    RpcApi rpcApi;

    private FeedAdapter<I> mAdapter;
    /**
     * set() unsubscribes the previous fetch, so only the latest response can reach the adapter.
     * The field is added to the view's subscriptions in onViewCreated.
     */
    private final SerialSubscription fetching = new SerialSubscription();

    protected abstract FeedAdapter<I> createAdapter();

    protected abstract Single<StreamResponse<I>> fetch(RpcApi rpcApi);

    protected abstract void open(I item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feeds have no search field.
        setSearchType(SearchType.NONE);
        mAdapter = createAdapter();
        mAdapter.setOnItemClickListener(this::open);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addOnDestroyViewSubscription(fetching);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_guide_list)));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onFeatureUpdated(T feature, AppStageConfig appStageConfig) {
        // A failed fetch leaves the list unchanged and reports a connection error labelled with
        // the feature id.
        fetching.set(fetch(rpcApi)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    mAdapter.swap(page.items);
                    // Checked after the swap, so it uses the new count. An empty page shows the
                    // no-content text.
                    mNoContentTextView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }, e -> Utils.userError(getActivity(), e, getString(R.string.connection_failed), "feed of " + featureId)));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feature_favoritable;
    }
}
