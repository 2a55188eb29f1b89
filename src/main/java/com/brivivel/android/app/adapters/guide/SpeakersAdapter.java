package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;

/**
 * Speakers with their avatar and bookmark star, flat or under group headers.
 */
public class SpeakersAdapter extends GuideItemsAdapter<Speaker> {

    public SpeakersAdapter(Context context, FollowBookmarkController bookmarkController) {
        super(context, bookmarkController);
    }

    public void setItems(DataUtils.SortedData data) {
        setGroups(data.data);
    }
}
