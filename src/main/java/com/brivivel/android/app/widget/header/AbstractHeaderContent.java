/*
 * Holds the banner URL, title, subtitle and colours that subclasses fill in their constructors,
 * and turns them into a header view that the caller adds to its parent. Empty parts are hidden
 * rather than left blank.
 */
package com.brivivel.android.app.widget.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.squareup.picasso.Picasso;

/**
 * What a HeaderView shows: a banner image if any, a title and a subtitle, in the given colours.
 * Subclasses fill these from their sources.
 */
public abstract class AbstractHeaderContent {

    protected final Context context;
    protected String bannerUrl;
    protected CharSequence title;
    protected CharSequence subtitle;
    protected int background;
    protected int textColor;

    protected AbstractHeaderContent(Context context) {
        this.context = context;
    }

    /** The parts of the line that are there, joined with " · ". */
    protected static String join(String... parts) {
        StringBuilder line = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // Empty or null parts are skipped and the separator goes only between kept parts:
                // join("Mon", null, "", "Hall") gives "Mon · Hall".
                line.append(line.length() > 0 ? " · " : "").append(part);
            }
        }
        return line.toString();
    }

    View createView(ViewGroup parent) {
        // attachToRoot is false: the view is only returned, so the caller decides where it goes.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_header, parent, false);
        view.setBackgroundColor(background);
        ImageView banner = view.findViewById(R.id.header_banner);
        if (TextUtils.isEmpty(bannerUrl)) {
            banner.setVisibility(View.GONE);
        } else {
            Picasso.with(context).load(bannerUrl).into(banner);
        }
        bindText((TextView) view.findViewById(R.id.header_title), title);
        bindText((TextView) view.findViewById(R.id.header_subtitle), subtitle);
        return view;
    }

    private void bindText(TextView view, CharSequence text) {
        view.setText(text);
        view.setTextColor(textColor);
        // Null or empty text hides the line so no empty space is kept.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
