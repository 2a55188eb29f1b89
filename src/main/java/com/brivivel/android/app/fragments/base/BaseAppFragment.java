/*
 * Base fragment for the app's screens, adding injection, lifecycle-scoped subscriptions and
 * social-network delegation to BaseFragment. Fragments that implement AppStageInjectable are
 * injected at attach. Three CompositeSubscriptions hold subscriptions until destroy, view destroy
 * or pause. Each is created at a fixed lifecycle step, so the matching add method works only after
 * that step. The social network manager is hooked to create, destroy, state saving and activity
 * results. Subclasses may supply a layout id to be inflated and bound, opt out of hiding the
 * keyboard on pause, and set up their own toolbar.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.analytic.rating.RaterableFeature;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.ui.navigation.ContentParams;
import com.brivivel.android.app.ui.navigation.ContentSwitcher;
import com.brivivel.android.app.ui.navigation.ContentSwitcherImpl;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseAppFragment extends BaseFragment implements SocialNetworkManager.OnInitializationCompleteListener {
    protected SocialNetworkManager socialNetworkManager;

    /**
     * Created in onCreate and released in onDestroy.
     */
    private CompositeSubscription removeOnDestroy;
    /**
     * Recreated in each onViewCreated and released in onDestroyView.
     */
    private CompositeSubscription removeOnDestroyView;
    /**
     * Recreated in each onResume and released in onPause.
     */
    private CompositeSubscription removeOnPause;

    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection happens at attach, so injected fields are ready by onCreate; the activity must
        // already have its stage component.
        if (this instanceof AppStageInjectable) {
            ((AppStageInjectable) this).injectMembers(getBaseActivity().getAppStageComponent());
        }
    }

    /**
     * Valid only after onCreate; before that the composite is null. After onDestroy an RxJava 1
     * CompositeSubscription unsubscribes any added subscription at once.
     */
    protected void addOnDestroySubscription(Subscription subscription){
        removeOnDestroy.add(subscription);
    }

    /**
     * Valid only after this class's onViewCreated, so subclasses must call super first, as
     * AbstractFeatureFragment does. Additions after onDestroyView are unsubscribed immediately.
     */
    protected void addOnDestroyViewSubscription(Subscription subscription){
        removeOnDestroyView.add(subscription);
    }

    /**
     * Valid only after the first onResume; subscriptions added between onPause and the next
     * onResume are unsubscribed at once.
     */
    protected void addOnPauseSubscription(Subscription subscription){
        removeOnPause.add(subscription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        removeOnDestroy = new CompositeSubscription();

        socialNetworkManager = getBaseActivity().getSocialNetworkManager();
        socialNetworkManager.setOnInitializationCompleteListener(this);
        socialNetworkManager.onCreate(savedInstanceState);

        Fragment fragment;
        // A nested fragment registers its parent as the social network manager's host instead of
        // itself.
        if (getParentFragment() != null) {
            fragment = getParentFragment();
        } else {
            fragment = this;
        }

        socialNetworkManager.setHostFragment(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();

        // -1 means no layout; the call falls back to Fragment's default, which returns no view,
        // and nothing is bound.
        if (layoutResId != -1) {
            View view = inflater.inflate(layoutResId, container, false);
            mUnbinder = ButterKnife.bind(this, view);

            return view;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh composite per view, because the previous one was unsubscribed in onDestroyView
        // and would reject new additions.
        removeOnDestroyView = new CompositeSubscription();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this instanceof RaterableFeature) {
            Rater.featureOpen(((RaterableFeature) this).raterableFeature());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Releases anything still held from an earlier pause cycle before replacing the composite.
        if (removeOnPause != null) {
            if (!removeOnPause.isUnsubscribed()) {
                removeOnPause.unsubscribe();
            }
        }

        removeOnPause = new CompositeSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (shouldHideKeyboardOnPause()) {
            View currentFocus = getBaseActivity().getCurrentFocus();

            // Hides the keyboard only when a focused view is still attached to a window; without a
            // token there is nothing to hide.
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                InputMethodManager imm =
                        (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                                            0);
            }
        }

        // Releases everything added since onResume; onResume creates a new composite.
        removeOnPause.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is shut down before this fragment's destroy-scoped subscriptions are
        // released.
        socialNetworkManager.onDestroy();

        if (removeOnDestroy != null) {
            removeOnDestroy.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (removeOnDestroyView != null) {
            removeOnDestroyView.unsubscribe();
        }

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The manager saves its state before the fragment's own state is saved.
        socialNetworkManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the social network manager first, then to the fragment's normal handling.
        socialNetworkManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BaseAppActivity getBaseActivity() {
        return (BaseAppActivity) super.getBaseActivity();
    }

    /**
     * Hook: return false to keep the keyboard open when the fragment pauses.
     */
    protected boolean shouldHideKeyboardOnPause() {
        return true;
    }

    /**
     * True when the activity's metadata helper reports a non-social app; AbstractFeatureFragment
     * uses it to hide the FAB.
     */
    protected boolean isNonSocial() {
        return !getBaseActivity().mAppMetadataHelper.isSocial();
    }

    @Override
    public void onSocialNetworkManagerInitialized() {
        //for overriding
    }

    public ContentSwitcher contentSwitcher() {
        return ContentSwitcherImpl.fromFragment(this);
    }

    /**
     * Reads the Parcelable under "content_params" from the fragment's arguments, cast unchecked to
     * Params. It throws if the fragment has no arguments and returns null if the key is absent.
     */
    protected <Params extends ContentParams, F extends Fragment & ParametrizedFragment<Params>> Params getContentParams(F fragment) {
        return (Params) fragment.getArguments().getParcelable("content_params");
    }

    /**
     * -1 means no layout, which makes onCreateView fall back to the default.
     */
    protected int getLayoutResId() {
        return -1;
    }

    /**
     * Makes the screen's own toolbar the action bar, in the stage's colours, with the title. In
     * the guide activity its icon goes back; elsewhere it is the drawer's.
     */
    protected void setupScreenToolbar(Toolbar toolbar, String title) {
        AppearanceSettings.Colors colors = getBaseActivity().getAppColors();
        toolbar.setBackgroundColor(colors.background());
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(colors.text());
        getBaseActivity().setSupportActionBar(toolbar);
        if (getBaseActivity() instanceof GuideActivity) {
            toolbar.setNavigationIcon(Utils.tintedDrawable(getActivity(), R.drawable.ic_arrow_back, colors.foreground()));
            toolbar.setNavigationOnClickListener(v -> closeFragment());
        } else {
            toolbar.setNavigationIcon(Utils.tintedDrawable(Utils.getNavigationDrawerIcon(getActivity()), colors.foreground()));
        }
    }
}
