package com.brivivel.android.app.ui.navigation;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;

/**
 * The app's navigation. A screen that asks for modal mode, or is opened for a result, opens in a
 * ModalActivity. Otherwise a fragment without needSave replaces the main activity's content, and
 * any other screen is pushed onto the activity's back stack.
 */
public final class ContentSwitcherImpl implements ContentSwitcher {
    private final BaseAppActivity activity;
    // When set, results of modal screens come back to this fragment.
    private final Fragment fragment;

    private ContentSwitcherImpl(BaseAppActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ContentSwitcher fromActivity(BaseAppActivity activity) {
        return new ContentSwitcherImpl(activity, null);
    }

    public static ContentSwitcher fromFragment(BaseAppFragment fragment) {
        return new ContentSwitcherImpl(fragment.getBaseActivity(), fragment);
    }

    @Override
    public <P extends ContentParams> void switchContent(ContentType<P> type, P params) {
        show(type, params, -1);
    }

    @Override
    public <P extends ContentParams> void switchContentForResult(ContentType<P> type, P params, int requestCode) {
        show(type, params, requestCode);
    }

    private <P extends ContentParams> void show(ContentType<P> type, P params, int requestCode) {
        BaseFragment screen = type.createFragment(params);
        // Only a ready-made fragment may replace the current content; item screens stack on it.
        boolean needSave = !(params instanceof BaseFragmentParams) || ((BaseFragmentParams) params).needSave();

        if (screen.startInModalMode() || requestCode != -1) {
            Intent intent = ModalActivity.intent(activity, screen);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } else if (!needSave && activity instanceof BaseMainActivity && screen instanceof BaseAppFragment) {
            ((BaseMainActivity) activity).showFragment((BaseAppFragment) screen);
        } else {
            activity.switchInnerFragment(screen);
        }
    }
}
