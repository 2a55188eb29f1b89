package com.brivivel.android.app.fragments.camera;

import android.os.Bundle;

/**
 * The activity hosting the photo steps; each step's fragment asks it for the next one.
 */
public interface PhotoFragmentManager {

    enum FragmentType {
        CAMERA, CROP
    }

    void switchFragment(FragmentType fragmentType, Bundle fragmentArgs);
}
