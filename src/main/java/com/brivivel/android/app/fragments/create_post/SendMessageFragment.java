package com.brivivel.android.app.fragments.create_post;

import android.net.Uri;
import android.os.Bundle;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * New timeline post, with a photo when an image uri is given. Its form comes later.
 */
public class SendMessageFragment extends BaseAppFragment {

    private static final String ARG_IMAGE = "image";

    public static SendMessageFragment newInstance(Uri imageOrNull) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, imageOrNull);
        SendMessageFragment fragment = new SendMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
