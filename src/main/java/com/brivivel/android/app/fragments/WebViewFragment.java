/*
 * Shows either a web address or raw HTML in a WebView, chosen by the arguments that newInstance
 * builds. onViewCreated reads those arguments and configures the WebView. It then either loads the
 * URL through a page client that drives the ProgressLayout states or loads the HTML directly.
 * Subclasses hook onPageLoaded, which the client calls after each finished page, and the WebView
 * follows the fragment's resume, pause and view teardown.
 */
package com.brivivel.android.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class WebViewFragment extends BaseAppFragment {
    /**
     * Argument keys, also used by subclasses that build their own argument bundles.
     */
    protected static final String PARAM_TITLE = "WebViewFragment.PARAM_TITLE";
    protected static final String PARAM_URL_CONTENT = "WebViewFragment.PARAM_URL_CONTENT";
    protected static final String PARAM_IS_URL = "WebViewFragment.PARAM_IS_URL";

    @BindView(R.id.web_view) WebView mWebView;
    @BindView(R.id.progress_layout) ProgressLayout mProgressLayout;
    @Inject ProfileReactiveDataset profileDataset;

    public static WebViewFragment newInstance(String title, String urlOrContent, boolean isUrl) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_URL_CONTENT, urlOrContent);
        args.putBoolean(PARAM_IS_URL, isUrl);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedStateInstance) {
        super.onViewCreated(view, savedStateInstance);

        Bundle args = getArguments();
        boolean isUrl = args.getBoolean(PARAM_IS_URL);
        String urlContent = args.getString(PARAM_URL_CONTENT);

        // Null or empty content shows the error state and skips all WebView setup, including the
        // page client, so onPageLoaded is never called.
        if (TextUtils.isEmpty(urlContent)) {
            mProgressLayout.switchState(ProgressLayout.State.ERROR);
            return;
        }

        final String data;
        if (isUrl && (!urlContent.startsWith("http") && !urlContent.startsWith("file"))) {
            data = "http://" + urlContent;
        } else {
            data = urlContent;
        }

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWebView.getSettings().setMinimumFontSize(1);

        if (isUrl) {
            // Downloads go to Utils.downloadFileUrl with a file name guessed from the URL, the
            // Content-Disposition header and the MIME type.
            mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
                String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                Utils.downloadFileUrl(url, filename, getActivity());
            });

            final WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning false keeps every link navigation inside this WebView.
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Switches to the content state and then runs the subclass hook, so the hook
                    // sees the finished page.
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);

                    onPageLoaded(url);
                }
            };
            mWebView.setWebViewClient(webViewClient);

            final Uri uriSource = Uri.parse(data);

            // When the URL holds feature placeholders, loading waits for the first profile update,
            // delivered on the main thread where the WebView must be used, and the placeholders
            // are filled from that profile.
            if (Utils.areFeaturePlaceholdersPresent(uriSource)) {
                addOnDestroyViewSubscription(
                        profileDataset.getUpdates()
                                .first()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(profile -> {
                                    mWebView.loadUrl(Utils.replaceUrlParamsWithContactInfo(profile, uriSource));
                                })
                );
            } else {
                mWebView.loadUrl(data);
            }
        } else {
            // HTML mode sets no page client, so the content state is set up front and onPageLoaded
            // never runs; loadDataWithBaseURL with a null base loads the string as UTF-8 HTML.
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the WebView resume and pause its own work along with
        // the fragment.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroyView() {
        // mWebView can be null if the view was never bound; the WebView is detached from its
        // parent and its children removed before destroy(), all ahead of the superclass teardown.
        if (mWebView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mWebView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Empty hook, called after each finished page in URL mode only.
     */
    protected void onPageLoaded(String url) {
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_TITLE);
    }
}
