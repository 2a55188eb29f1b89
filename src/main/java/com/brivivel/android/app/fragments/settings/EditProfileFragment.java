package com.brivivel.android.app.fragments.settings;

import android.os.Bundle;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Profile form, either editing a complete profile or completing a new one (single-event or
 * multi-event app). Its form comes later.
 */
public class EditProfileFragment extends BaseAppFragment {

    public enum Mode {
        EDIT, COMPLETE_SINGLE_EVENT, COMPLETE_MULTI_EVENT
    }

    private static final String ARG_MODE = "mode";

    public static EditProfileFragment newInstanceEditProfile() {
        return newInstance(Mode.EDIT);
    }

    public static EditProfileFragment newInstanceCompleteProfileSE() {
        return newInstance(Mode.COMPLETE_SINGLE_EVENT);
    }

    public static EditProfileFragment newInstanceCompleteProfileME() {
        return newInstance(Mode.COMPLETE_MULTI_EVENT);
    }

    private static EditProfileFragment newInstance(Mode mode) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
