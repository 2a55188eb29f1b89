package com.brivivel.android.app.fragments;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * The user's notifications and announcements.
 */
public class NotificationsFragment extends BaseAppFragment {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.notifications);
    }
}
