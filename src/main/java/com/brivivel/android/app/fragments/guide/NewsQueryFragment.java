/*
 * News feed: fetches the feature's news through RpcApi.newsFetch using the feature id, and opens a
 * tapped item in a modal activity.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.adapters.guide.FeedAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.items.NewsItem;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import rx.Single;

/**
 * List of a news feature: each item's title and time; an item opens in NewsDetailsFragment.
 */
public class NewsQueryFragment extends FeedFeatureFragment<NewsFeature, NewsItem> {

    @Override
    protected FeedAdapter<NewsItem> createAdapter() {
        // The two lambdas tell the adapter to show each item's title and time.
        return new FeedAdapter<>(item -> item.title, item -> item.time);
    }

    @Override
    protected Single<StreamResponse<NewsItem>> fetch(RpcApi rpcApi) {
        return rpcApi.newsFetch(featureId);
    }

    @Override
    protected void open(NewsItem item) {
        // The feature's title becomes the screen title, and the item's title, link, time and
        // content are all passed to NewsDetailsFragment when it is created.
        startActivity(ModalActivity.intent(getBaseActivity(), NewsDetailsFragment.newInstance(
                getTitle(getActivity()), item.title, item.link, item.time, item.content)));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
