/*
 * Crop step: shows the image named in the arguments, scaled down to what a bitmap can hold and, if
 * asked, cut to its centred square. "Use photo" runs the same Picasso request again on an io
 * thread and writes the bitmap as a JPEG temp file. It deletes the source when the arguments say
 * so and returns the file's path as the activity's result. Arguments come from createArguments,
 * optionally changed by needSquareCrop and fromGallery before they are set on the fragment.
 */
package com.brivivel.android.app.fragments.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.transformation.CropSquareTransformation;
import com.brivivel.android.app.utils.PhotoUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Crop step of PhotoActivity, for the image in its arguments: shows it cut to its centred square
 * when asked, and "use photo" writes that picture to a JPEG file whose path is PhotoActivity's
 * result.
 */
public class CropPhotoFragment extends Fragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_DELETE_SOURCE = "delete_source";
    private static final String ARG_SQUARE_CROP = "square_crop";
    private static final String ARG_FROM_GALLERY = "from_gallery";

    /**
     * Null until the first tap; each tap replaces it. onDestroyView unsubscribes it.
     */
    private Subscription cropping;

    /**
     * @param deleteSource whether the image file is a temporary one, deleted once cropped
     */
    public static Bundle createArguments(Uri image, boolean deleteSource) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, image);
        args.putBoolean(ARG_DELETE_SOURCE, deleteSource);
        return args;
    }

    /**
     * Changes a bundle made by createArguments, so it must run before that bundle becomes the
     * fragment's arguments.
     */
    public static void needSquareCrop(Bundle args) {
        args.putBoolean(ARG_SQUARE_CROP, true);
    }

    public static void fromGallery(Bundle args) {
        args.putBoolean(ARG_FROM_GALLERY, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop_photo, container, false);
        picture().into((ImageView) view.findViewById(R.id.image));
        view.findViewById(R.id.use_photo).setOnClickListener(v -> crop());
        return view;
    }

    /** The picture, no larger than a bitmap may be, cut square if asked. */
    private RequestCreator picture() {
        // Scales down only, to fit inside a max-by-max square with the aspect ratio kept. For
        // example, with max 4096 an image of 6000x3000 loads as 4096x2048, and a smaller image
        // keeps its size.
        int max = PhotoUtils.getMaxSupportedBitmapDimension();
        RequestCreator picture = Picasso.with(getActivity()).load((Uri) getArguments().getParcelable(ARG_IMAGE))
                .resize(max, max).onlyScaleDown().centerInside();
        // The square cut applies after the resize, so a 4096x2048 load becomes 2048x2048.
        return getArguments().getBoolean(ARG_SQUARE_CROP) ? picture.transform(new CropSquareTransformation()) : picture;
    }

    private void crop() {
        // The activity is captured now, so the background work and the result handler use it even
        // if the fragment is detached meanwhile.
        Activity activity = getActivity();
        RequestCreator picture = picture();
        cropping = RxUtils.singleAsync(() -> {
            try {
                // Picasso's get() loads synchronously and may not run on the main thread, hence
                // the io scheduler.
                Bitmap bitmap = picture.get();
                File file = Utils.createTmpFile(activity);
                try (OutputStream out = new FileOutputStream(file)) {
                    // JPEG at quality 90, whatever the source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // The source is deleted only after the new file is written. If loading or writing
                // throws, the source stays.
                if (getArguments().getBoolean(ARG_DELETE_SOURCE)) {
                    new File(((Uri) getArguments().getParcelable(ARG_IMAGE)).getPath()).delete();
                }
                return file;
            } catch (IOException e) {
                // The IOException is wrapped so that it reaches the subscriber's error handler as
                // a failure.
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra(PhotoActivity.RESULT_IMAGE_PATH, file.getPath()));
                    activity.finish();
                }, e -> Utils.userError(activity, e, getString(R.string.error), "photo not cropped"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing drops the result handler, so no result is set after the view is gone.
        if (cropping != null) {
            cropping.unsubscribe();
        }
    }
}
