/*
 * Holds one header view at a time; setContent drops the previous one before adding the view built
 * from the new content.
 */
package com.brivivel.android.app.widget.header;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The header above a timeline; shows one AbstractHeaderContent.
 */
public class HeaderView extends FrameLayout {

    public HeaderView(Context context) {
        super(context);
    }

    public void setContent(AbstractHeaderContent content) {
        removeAllViews();
        addView(content.createView(this));
    }
}
