package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.ui.navigation.ContentParams;

/**
 * A ready-made fragment to show. needSave puts it on the back stack. It holds a live fragment, so
 * it is handed over directly and never parcelled.
 */
public class BaseFragmentParams implements ContentParams {
    private final BaseFragment fragment;
    private final boolean needSave;

    private BaseFragmentParams(BaseFragment fragment, boolean needSave) {
        this.fragment = fragment;
        this.needSave = needSave;
    }

    public static BaseFragmentParams create(BaseFragment fragment) {
        return create(fragment, false);
    }

    public static BaseFragmentParams create(BaseFragment fragment, boolean needSave) {
        return new BaseFragmentParams(fragment, needSave);
    }

    public BaseFragment fragment() {
        return fragment;
    }

    public boolean needSave() {
        return needSave;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException("BaseFragmentParams holds a live fragment");
    }
}
