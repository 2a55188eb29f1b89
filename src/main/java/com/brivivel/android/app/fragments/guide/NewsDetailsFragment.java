/*
 * Shows one news item from its arguments. The time is hidden when empty, and the title is parsed
 * as HTML, with the whole title made into one tappable link when a link is given. The content is
 * rendered as styled HTML in a WebView. getTitle uses the feature title argument, falling back to
 * the news string.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.LinkClickMovementMethod;
import com.brivivel.android.app.utils.Utils;

public class NewsDetailsFragment extends BaseAppFragment {
    /**
     * newInstance stores each argument as a string under these keys, and onViewCreated and
     * getTitle read them back.
     */
    private static final String PARAM_FEATURE_TITLE = "AboutDetailsFragment.PARAM_FEATURE_TITLE";
    private static final String PARAM_TITLE = "AboutDetailsFragment.PARAM_TITLE";
    private static final String PARAM_CONTENT = "AboutDetailsFragment.PARAM_CONTENT";
    private static final String PARAM_LINK = "AboutDetailsFragment.PARAM_LINK";
    private static final String PARAM_TIME = "AboutDetailsFragment.PARAM_TIME";

    private static final String CHARSET = "utf-8";
    private static final String MIME_TYPE = "text/html";

    @BindView(R.id.web_view) WebView mWebView;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.time) TextView mTime;

    public static NewsDetailsFragment newInstance(String featureTitle,
                                                  String title,
                                                  String link,
                                                  String time,
                                                  String content) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_TITLE, featureTitle);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_LINK, link);
        args.putString(PARAM_TIME, time);
        args.putString(PARAM_CONTENT, content);

        NewsDetailsFragment fragment = new NewsDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String content = getArguments().getString(PARAM_CONTENT);
        String title = getArguments().getString(PARAM_TITLE);
        String time = getArguments().getString(PARAM_TIME);
        String link = getArguments().getString(PARAM_LINK);

        if (TextUtils.isEmpty(time)) {
            mTime.setVisibility(View.GONE);
        } else {
            mTime.setText(time);
        }

        if (!TextUtils.isEmpty(link)) {
            // The URL span covers the whole parsed title, from 0 to its length, so a tap anywhere
            // on the title opens the link. LinkClickMovementMethod makes the TextView respond to
            // that tap.
            Spanned linkSpan = Html.fromHtml(title);
            Spannable linkSpannable = new SpannableStringBuilder(linkSpan);
            linkSpannable.setSpan(new URLSpan(link), 0, linkSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            LinkClickMovementMethod.setTextViewLinkClickable(mTitle);
            mTitle.setText(linkSpannable);
        } else {
            mTitle.setText(Html.fromHtml(title));
        }

        WebSettings webSettings = mWebView.getSettings();
        // The WebView decodes the page as UTF-8 and lays its text out in a single column.
        webSettings.setDefaultTextEncodingName(CHARSET);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The content passes through Utils.createStyledHtml before loading. With a null base URL,
        // the WebView uses about:blank as the page's base.
        String html = Utils.createStyledHtml(getBaseActivity(), content);
        mWebView.loadDataWithBaseURL(null, html, MIME_TYPE, CHARSET, null);
    }

    @Override
    public String getTitle(Context context) {
        return Utils.nullSafe(() -> getArguments().getString(PARAM_FEATURE_TITLE), context.getString(R.string.news));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_details;
    }
}
