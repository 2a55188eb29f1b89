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
import com.yheriatovych.reductor.Cursor;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * The "rate this" panel of a details screen. It shows when the hub settings allow stars or a
 * review for the item's feature, tells the user's own rating, and opens RatingFragment on tap.
 */
public class RatingPanelController {

    private final Cursor<HubSettings> mHubSettingsCursor;
    private final BriefcaseHelper mBriefcaseHelper;
    private final String mEventId;

    @Inject
    public RatingPanelController(Cursor<HubSettings> hubSettingsCursor, BriefcaseHelper briefcaseHelper,
                                 @Nullable @EventId String eventId) {
        mHubSettingsCursor = hubSettingsCursor;
        mBriefcaseHelper = briefcaseHelper;
        mEventId = eventId;
    }

    /**
     * The feature is the rating's hub. The panel text follows the briefcase until the returned
     * subscription ends.
     */
    public Subscription bind(View panel, String itemId, String ratingType, String featureId,
                             String featureType, BaseAppActivity activity) {
        HubSettings settings = mHubSettingsCursor.getState();
        if (settings == null || !(settings.allowStars(mEventId, featureId) || settings.allowReview(mEventId, featureId))) {
            panel.setVisibility(View.GONE);
            return Subscriptions.empty();
        }
        panel.setVisibility(View.VISIBLE);
        panel.setOnClickListener(v -> activity.startActivity(ModalActivity.intent(activity,
                new RatingFragmentBuilder(mEventId, featureId, itemId, ratingType).build())));

        TextView text = (TextView) panel.findViewById(R.id.rating_text);
        return mBriefcaseHelper.getBriefcaseObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(briefcases -> {
                    RatingBriefcase rating = null;
                    for (Briefcase briefcase : briefcases) {
                        if (briefcase instanceof RatingBriefcase
                                && itemId.equals(((RatingBriefcase) briefcase).attrs.targetId)) {
                            rating = (RatingBriefcase) briefcase;
                        }
                    }
                    text.setText(rating == null ? activity.getString(R.string.rate_this)
                            : activity.getString(R.string.your_rating_f, rating.attrs.rate));
                });
    }
}
