/*
 * Builds its children in code: a horizontal row with an avatar image, hidden until an attendee is
 * loaded into it, and then a vertical stack of a title and a subtitle. Both lines are single-line
 * and ellipsized, and the subtitle shows only while it has text. setTextColor colours both lines
 * at once.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.utils.AvatarLoader;

/**
 * A toolbar title with a subtitle under it, and an optional avatar before them.
 */
public class CustomToolbarTitle extends LinearLayout {

    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView subtitleView;

    public CustomToolbarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 36 dp in pixels; e.g. at density 2.0 the avatar is 72 px square, with a 24 px gap (a
        // third of its size) before the texts.
        int avatarSize = (int) (36 * getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        avatarView.setVisibility(GONE);
        LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        avatarParams.setMargins(0, 0, avatarSize / 3, 0);
        addView(avatarView, avatarParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        // setTextSize with no unit takes sp, so both sizes follow the user's font scale.
        titleView.setTextSize(18);
        titleView.setSingleLine();
        // Long text is cut with an ellipsis at the end instead of wrapping to a second line.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(13);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subtitleView);
        addView(texts);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Hidden while empty. */
    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        subtitleView.setTextColor(color);
    }

    public void loadAvatar(Attendee attendee) {
        avatarView.setVisibility(VISIBLE);
        // The avatar is shown before loading starts, and the image is resized to the width in the
        // layout params set in the constructor, the 36 dp size.
        AvatarLoader.with(getContext()).forItem(attendee).resize(avatarView.getLayoutParams().width).into(avatarView);
    }

    public void setAvatarViewClickListener(OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }
}
