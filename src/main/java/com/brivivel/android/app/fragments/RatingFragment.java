/*
 * The form's views are bound by ButterKnife, and its dependencies arrive through injectMembers.
 * onViewCreated reads the current HubSettings from the injected cursor once to hide controls and
 * pick the hint and title. It also prefills the form from an earlier RatingBriefcase for the same
 * target. onSubmit, reached from the submit button or the menu item, checks the input against the
 * same settings, saves a new RatingBriefcase and finishes the activity with RESULT_OK.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.RatingBriefcase;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ClearableFloatLabelEditText;
import com.brivivel.android.app.widget.SwitchCompatFix;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.yheriatovych.reductor.Cursor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.SerialSubscription;

/**
 * Rating and review form for targetId/targetType. HubSettings for eventId and hubId decides
 * whether stars, the review text and the anonymous switch are shown. These four ids are the
 * fragment's arguments (RatingFragmentBuilder).
 */
@FragmentWithArgs
public class RatingFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.anonymously_switch)
    SwitchCompatFix anonymouslySwitch;

    @BindView(R.id.feedback_edit_text)
    ClearableFloatLabelEditText feedbackEditText;

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;

    /**
     * The tap-a-star label and the rating bar together, so a single ButterKnife.apply call hides
     * both when stars are off.
     */
    @BindViews({R.id.tap_a_star_text_view, R.id.rating_bar})
    List<View> starsViews;

    @BindView(R.id.tap_a_star_text_view)
    TextView tapStarTextView;

    @Inject
    HoustonProvider houstonProvider;

    @Inject
    Cursor<HubSettings> hubSettingsCursor;

    @Inject
    @BriefcaseEventId
    String briefcaseEventId;

    /**
     * Stays null unless onViewCreated picks a specific title; getTitle then falls back to
     * rate_and_review.
     */
    private String mTitle;
    /**
     * Holds the current menu-tint subscription; each set replaces and unsubscribes the previous
     * one, so rebuilding the menu keeps only one colour stream active.
     */
    private SerialSubscription optionsMenuSubscription;

    @Arg String targetId;
    @Arg String targetType;
    @Arg String eventId;
    @Arg String hubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rating;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // A snapshot taken once; later HubSettings changes do not reshape a form that is already
        // built.
        final HubSettings hubSettings = hubSettingsCursor.getState();

        final boolean allowStars = hubSettings.allowStars(eventId, hubId);

        if (!allowStars) {
            ButterKnife.apply(starsViews, Utils.visibilityAction(View.GONE));
            feedbackEditText.setHint(getString(R.string.feedback));
            // With stars hidden, the text is the only input, so focus and the keyboard are
            // requested after 500 ms; the timer is tied to the view and is dropped if the view is
            // destroyed first.
            addOnDestroyViewSubscription(Observable
                    .timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick ->
                            Utils.requestFocusAndKeyboard(feedbackEditText.getEditText())));
        } else {
            feedbackEditText.setHint(getString(R.string.feedback_optional));
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                // fromUser is false for setRating calls such as the prefill below, so restoring an
                // earlier rating does not open the keyboard.
                if (fromUser) {
                    Utils.requestFocusAndKeyboard(feedbackEditText.getEditText());
                }
            });
        }

        final boolean review = hubSettings.allowReview(eventId, hubId);

        if (!review) {
            feedbackEditText.setVisibility(View.GONE);
        }

		if (!hubSettings.allowAnonymous(eventId, hubId)) {
			anonymouslySwitch.setVisibility(View.GONE);
		}

        // Title choice: no review gives rate whether or not stars are on; review without stars
        // gives review; with both on, mTitle stays null and getTitle returns rate_and_review.
        if (!review) {
            mTitle = getString(R.string.rate);
        } else if (!allowStars){
            mTitle = getString(R.string.review);
        }

        getBaseActivity().setupTitle(this);

        // Prefill the form with an earlier rating of the same target, if any
        Observable.from(getBaseActivity().getBriefcaseHelper().getBriefcases())
                .ofType(RatingBriefcase.class)
                .firstOrDefault(null, item -> item.attrs.targetId.equals(targetId))
                .onErrorReturn(throwable -> null)
                .filter(RxUtils.notNull)
                .subscribe(item -> {
                    // Runs only when a matching briefcase exists; no match yields null, an error
                    // in the search is turned into null, and the notNull filter drops both,
                    // leaving the form empty.
                    tapStarTextView.setText(R.string.tap_a_star_to_re_rate);
                    ratingBar.setRating(item.attrs.rate);
                    feedbackEditText.setText(item.attrs.comment);
                    // Puts the cursor after the prefilled comment instead of at its start.
                    feedbackEditText.getEditText().setSelection(feedbackEditText.getText().length());
                    anonymouslySwitch.setChecked(item.attrs.isAnonymous, false);
                });
	}

	@OnClick(R.id.submit)
	public void onSubmit() {

        final  float rating = ratingBar.getRating();
        final HubSettings hubSettings = hubSettingsCursor.getState();

		// A zero rating is only refused when stars are shown; then submit scrolls to the top and
		// pulses the bar to 1.2 times its size and back, saving nothing.
		if (rating == 0 && hubSettings.allowStars(eventId, hubId)) {

            mScrollView.smoothScrollTo(0, 0);

			// Pulse the rating bar to show that a rating is required
			ViewCompat.animate(ratingBar)
					.scaleX(1.2f).scaleY(1.2f)
					.withEndAction(() -> {
						ViewCompat.animate(ratingBar).scaleX(1)
								.scaleY(1);
					});
		} else {

            final String feedback = feedbackEditText.getText().toString();

            // Empty text is refused only when review is the sole input; with stars on, an empty
            // comment passes, and with review off the hidden field's text is saved as it is.
            if (!hubSettings.allowStars(eventId, hubId) &&
                    hubSettings.allowReview(eventId, hubId) &&
                    TextUtils.isEmpty(feedback)) {
                Toast.makeText(getActivity(), R.string.feedback_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            final boolean isAnonymous = anonymouslySwitch.isChecked();

            // The rating is saved as read, so it is 0 when stars are hidden. The anonymous flag is
            // also read even when its switch is hidden.
            getBaseActivity().getBriefcaseHelper().save(
                    new RatingBriefcase(targetId, targetType, rating,
                            feedback, isAnonymous, briefcaseEventId));

            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_save, menu);

		// A new SerialSubscription is created only on the first call or after the old one was
		// unsubscribed with the view; otherwise the existing one is reused.
		if (optionsMenuSubscription == null || optionsMenuSubscription.isUnsubscribed()) {
			optionsMenuSubscription = new SerialSubscription();
			addOnDestroyViewSubscription(optionsMenuSubscription);
		}

        optionsMenuSubscription.set(houstonProvider.getApplicationColors()
                .subscribe(pair -> MenuTint.colorIcons(getBaseActivity(), menu, pair.second)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu item shares the id R.id.submit with the form's button, so both paths run the
		// same onSubmit.
		if (item.getItemId() == R.id.submit) {
			onSubmit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public String getTitle(Context context) {
		if (mTitle != null) {
			return mTitle;
		}

		return context.getString(R.string.rate_and_review);
	}

	@Override
	public void injectMembers(AppStageComponent injector) {
		injector.inject(this);
	}

}
