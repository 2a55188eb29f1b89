package com.brivivel.android.app.fragments.camera;

import android.support.v4.app.Fragment;

/**
 * Camera step of PhotoActivity. Its content comes later.
 */
public class PhotoCameraFragment extends Fragment {
}
