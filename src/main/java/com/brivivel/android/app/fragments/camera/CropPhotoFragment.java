package com.brivivel.android.app.fragments.camera;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Crop step of PhotoActivity, for the image in its arguments. Its content comes later.
 */
public class CropPhotoFragment extends Fragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_DELETE_SOURCE = "delete_source";
    private static final String ARG_SQUARE_CROP = "square_crop";
    private static final String ARG_FROM_GALLERY = "from_gallery";

    /**
     * @param deleteSource whether the image file is a temporary one, deleted once cropped
     */
    public static Bundle createArguments(Uri image, boolean deleteSource) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, image);
        args.putBoolean(ARG_DELETE_SOURCE, deleteSource);
        return args;
    }

    public static void needSquareCrop(Bundle args) {
        args.putBoolean(ARG_SQUARE_CROP, true);
    }

    public static void fromGallery(Bundle args) {
        args.putBoolean(ARG_FROM_GALLERY, true);
    }
}
