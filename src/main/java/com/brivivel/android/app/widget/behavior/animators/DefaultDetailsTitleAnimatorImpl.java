package com.brivivel.android.app.widget.behavior.animators;

import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.widget.CustomToolbarTitle;

/**
 * Title of a details screen with a collapsing header: the header's name fades out as the header
 * collapses, and the toolbar then shows the name instead of the screen title.
 */
public class DefaultDetailsTitleAnimatorImpl {
    private static final float SHOW_NAME_FRACTION = 0.8f;

    private final View mHeaderTitle;
    private final CustomToolbarTitle mToolbarTitle;
    private final String mName;
    private final String mScreenTitle;

    public DefaultDetailsTitleAnimatorImpl(View root, Speaker speaker, String screenTitle) {
        mHeaderTitle = root.findViewById(R.id.title_view);
        mToolbarTitle = root.findViewById(R.id.toolbar_title_view);
        mName = speaker.getTitle();
        mScreenTitle = screenTitle;
    }

    /** collapsed runs from 0 (expanded) to 1 (collapsed). */
    public void update(float collapsed) {
        mHeaderTitle.setAlpha(1 - collapsed);
        mToolbarTitle.setTitle(collapsed >= SHOW_NAME_FRACTION ? mName : mScreenTitle);
    }
}
