/*
 * Shows a URL in a WebView with a navigation bar of back, forward, share and refresh buttons,
 * built on WebViewFragment's loading logic. newInstance always marks the content as a URL, so for
 * non-empty content the base class installs its page client and calls onPageLoaded after each
 * finished page. Here that call re-tints and enables the back and forward buttons from the
 * WebView's history. Bar colors come from HoustonProvider: the pair's first value paints the bar
 * background and the second tints the icons. Cookie acceptance is requested in onCreate, ahead of
 * the view setup that loads the page.
 */
package com.brivivel.android.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.analytic.rating.RaterableFeature;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;

import javax.inject.Inject;

import timber.log.Timber;

public class WebViewFeatureFragment extends WebViewFragment
        implements RaterableFeature, AppStageInjectable {

    @Inject HoustonProvider houstonProvider;
    @Inject @ForApplication SharedPreferences appSharedPreferences;
    @BindView(R.id.go_back) ImageButton mGoBack;
    @BindView(R.id.go_forward) ImageButton mGoForward;
    @BindView(R.id.share) ImageButton share;
    @BindView(R.id.refresh) ImageButton refresh;
    @BindView(R.id.navigation_bar_container) View mNavigationBarContainer;

    public static WebViewFeatureFragment newInstance(String title, String urlContent) {
        Bundle args = new Bundle();
        args.putString(WebViewFragment.PARAM_TITLE, title);
        args.putString(WebViewFragment.PARAM_URL_CONTENT, urlContent);
        args.putBoolean(WebViewFragment.PARAM_IS_URL, true);

        WebViewFeatureFragment fragment = new WebViewFeatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CookieSyncManager.createInstance must run before getInstance; any exception is logged at
        // debug level, and creation continues without the cookie setup.
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance();
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception e) {
            Timber.d(e, "cookies");
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The super call has already configured the WebView and started loading; this color
        // subscription is tied to the view's lifetime and also refreshes the back and forward
        // buttons once colors arrive.
        addOnDestroyViewSubscription(
                houstonProvider.getApplicationColors()
                        .subscribe(colors -> {
                            mNavigationBarContainer.setBackgroundColor(colors.first);
                            mNavigationBarContainer.setVisibility(View.VISIBLE);

                            refresh.setImageDrawable(Utils.tintedDrawable(getContext(),
                                    R.drawable.ic_web_view_refresh, colors.second));
                            share.setImageDrawable(Utils.tintedDrawable(getContext(),
                                    R.drawable.ic_web_view_share, colors.second));

                            updateBackAndForwardButtons();
                        })
        );

        // These run after the base setup, so built-in zoom controls end up enabled even though
        // WebViewFragment turns them off, and they apply even when the base class returned early
        // on empty content.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override public String getTitle(Context context) {
        return getArguments().getString(WebViewFragment.PARAM_TITLE);
    }

    @Override protected void onPageLoaded(String url) {
        updateBackAndForwardButtons();
    }

    private void updateBackAndForwardButtons() {
        // Blocks until the saved colors emit a first value, and throws if they complete empty;
        // only the second color is used.
        Pair<Integer, Integer> colors = houstonProvider.getSavedApplicationColors().toBlocking().first();

        // The tint passes unchanged when history allows the move (~0 keeps every bit) and is ANDed
        // with 0xbbffffff otherwise, so 0xff336699 becomes 0xbb336699.
        mGoBack.setImageDrawable(Utils.tintedDrawable(getContext(),
                R.drawable.ic_web_view_back_rtl_support,
                colors.second & (mWebView.canGoBack() ? ~0 : 0xbbffffff)));
        mGoForward.setImageDrawable(Utils.tintedDrawable(getContext(),
                R.drawable.ic_web_view_forward_rtl_support,
                colors.second & (mWebView.canGoForward() ? ~0 : 0xbbffffff)));

        // Enabled state follows the same history checks, so a button drawn with the masked tint
        // also ignores taps.
        mGoBack.setEnabled(mWebView.canGoBack());
        mGoForward.setEnabled(mWebView.canGoForward());
    }

    @OnClick(R.id.go_back) public void onBackClick() {
        mWebView.goBack();
    }

    @OnClick(R.id.go_forward) public void onForwardClick() {
        mWebView.goForward();
    }

    @OnClick(R.id.share) public void onShareClick() {
        // Shares the URL shown now, which after navigation can differ from the one the fragment
        // started with.
        IntentUtils.shareWith(getBaseActivity(), mWebView.getUrl());
    }

    @OnClick(R.id.refresh) public void onRefreshClick() {
        mWebView.reload();
    }

    @Override public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public Rater.Feature raterableFeature() {
        return Rater.Feature.WEBVIEW;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_view;
    }


}
