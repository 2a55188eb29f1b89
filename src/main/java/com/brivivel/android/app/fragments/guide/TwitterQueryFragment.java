/*
 * Lists the tweets of a twitter feature. fetch asks the RPC API for the tweets of the inherited
 * featureId, and createAdapter renders each tweet from its text and a line made from its author
 * and time. Tapping a tweet does nothing. An always-visible menu action opens NewTweetFragment in
 * a modal activity.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.adapters.guide.FeedAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.model.features.items.Tweet;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import rx.Single;

/**
 * Tweets of a twitter feature, each with its author and time; new tweets are written in
 * NewTweetFragment.
 */
public class TwitterQueryFragment extends FeedFeatureFragment<TwitterFeature, Tweet> {

    @Override
    protected FeedAdapter<Tweet> createAdapter() {
        // The second line joins author and time, e.g. author "ann" and time "10:00" give "ann ·
        // 10:00".
        return new FeedAdapter<>(tweet -> tweet.text, tweet -> tweet.author + " · " + tweet.time);
    }

    @Override
    protected Single<StreamResponse<Tweet>> fetch(RpcApi rpcApi) {
        // featureId is inherited and selects which feature's tweets the API returns.
        return rpcApi.tweetsFetch(featureId);
    }

    @Override
    protected void open(Tweet tweet) {
        // a tweet has no screen of its own
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item id added here is the one onOptionsItemSelected matches; the parent's menu items
        // stay as they are.
        menu.add(Menu.NONE, R.id.new_tweet_menu_item, Menu.NONE, R.string.new_tweet)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_tweet_menu_item) {
            startActivity(ModalActivity.intent(getBaseActivity(), NewTweetFragment.newInstance()));
            return true;
        }
        // Any other item, including the parent's, falls through to the base handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
