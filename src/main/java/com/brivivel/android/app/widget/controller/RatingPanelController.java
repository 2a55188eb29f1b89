/*
 * Decides from the current hub settings whether a details screen's rating panel shows at all, then
 * keeps its two texts current from one chain. Each briefcase emission is reduced to the user's
 * rating for the item, and repeats are dropped. The own-rating text is then set, and a fetch of
 * all users' ratings replaces any fetch still pending. A fetch error is dropped so the chain keeps
 * running, and a result sets the average text. Tapping the panel opens the rating screen in a
 * modal activity.
 */
package com.brivivel.android.app.widget.controller;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.fragments.RatingFragmentBuilder;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.RatingBriefcase;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.yheriatovych.reductor.Cursor;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * The "rate this" panel of a details screen. It shows when the hub settings allow stars or a
 * review for the item's feature, tells the user's own rating and the average of all users' ratings,
 * and opens RatingFragment on tap.
 */
public class RatingPanelController {

    private final Cursor<HubSettings> mHubSettingsCursor;
    private final BriefcaseHelper mBriefcaseHelper;
    private final String mEventId;
    private final RpcApi mRpcApi;

    @Inject
    public RatingPanelController(Cursor<HubSettings> hubSettingsCursor, BriefcaseHelper briefcaseHelper,
                                 @Nullable @EventId String eventId, RpcApi rpcApi) {
        mHubSettingsCursor = hubSettingsCursor;
        mBriefcaseHelper = briefcaseHelper;
        mEventId = eventId;
        mRpcApi = rpcApi;
    }

    /**
     * The feature is the rating's hub. The panel text follows the briefcase until the returned
     * subscription ends.
     */
    public Subscription bind(View panel, String itemId, String ratingType, String featureId,
                             String featureType, BaseAppActivity activity) {
        HubSettings settings = mHubSettingsCursor.getState();
        // Hidden when the settings are not loaded yet or allow neither stars nor a review; the
        // empty subscription lets the caller end the result the same way in both cases.
        if (settings == null || !(settings.allowStars(mEventId, featureId) || settings.allowReview(mEventId, featureId))) {
            panel.setVisibility(View.GONE);
            return Subscriptions.empty();
        }
        panel.setVisibility(View.VISIBLE);
        panel.setOnClickListener(v -> activity.startActivity(ModalActivity.intent(activity,
                new RatingFragmentBuilder(mEventId, featureId, itemId, ratingType).build())));

        TextView text = panel.findViewById(R.id.rating_text);
        TextView average = panel.findViewById(R.id.rating_average);
        // distinctUntilChanged compares ratings with equals, so briefcase changes that leave this
        // rating equal neither rewrite the text nor refetch the average.
        return mBriefcaseHelper.getBriefcaseObservable()
                .map(briefcases -> {
                    RatingBriefcase rating = null;
                    // No break: when several rating briefcases target the item, the last one in
                    // the list wins; null means not rated.
                    for (Briefcase briefcase : briefcases) {
                        if (briefcase instanceof RatingBriefcase
                                && itemId.equals(((RatingBriefcase) briefcase).attrs.targetId)) {
                            rating = (RatingBriefcase) briefcase;
                        }
                    }
                    return rating;
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rating -> text.setText(rating == null ? activity.getString(R.string.rate_this)
                        : activity.getString(R.string.your_rating_f, rating.attrs.rate)))
                // the average anew once the server has the user's rating (its copy comes with a revision)
                .switchMap(rating -> mRpcApi.ratingFetch(itemId).toObservable()
                        .onErrorResumeNext(e -> Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(all -> {
                    // With no ratings at all the average is hidden rather than showing a zero.
                    average.setVisibility(all.ratesCount == 0 ? View.GONE : View.VISIBLE);
                    // The count both picks the plural form and is the second format argument,
                    // after the average; 3 ratings averaging 4.5 format with 4.5, then 3.
                    average.setText(activity.getResources().getQuantityString(R.plurals.rating_average_f_d,
                            all.ratesCount, all.average, all.ratesCount));
                });
    }
}
