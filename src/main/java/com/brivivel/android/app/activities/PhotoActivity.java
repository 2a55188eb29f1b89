/*
 * Hosts a photo flow in one content frame. On first creation it either opens a system chooser for
 * a gallery image or shows the camera fragment, and fragments move between camera and crop steps
 * through switchFragment. Each step goes on the back stack under its FragmentType name, and
 * switching to a type already in the stack pops back to it instead of adding a copy. A gallery
 * pick arrives in onActivityResult, which opens cropping for a file URI or shows an alert
 * otherwise.
 */
package com.brivivel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v7.app.AppCompatActivity;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.camera.CropPhotoFragment;
import com.brivivel.android.app.fragments.camera.PhotoCameraFragment;
import com.brivivel.android.app.fragments.camera.PhotoFragmentManager;
import com.brivivel.android.app.utils.PhotoUtils;
import com.brivivel.android.app.utils.Utils;

public class PhotoActivity extends AppCompatActivity implements PhotoFragmentManager {

    public static final String RESULT_IMAGE_PATH = "com.brivivel.android.app.RESULT_IMAGE_PATH";
    public static final String PARAM_CROP = "com.brivivel.android.app.IMAGE_PARAM_SQUARE_CROP";
    public static final String PARAM_PICK_FROM_GALLERY = "com.brivivel.android.app.IMAGE_PICK_FROM_GALLERY";

    /**
     * Request code that onActivityResult matches to recognise the result of the gallery chooser
     * started in onCreate.
     */
    private static final int PICK_IMAGE_RESULT = 62;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        // The start step depends only on the back stack count, not on savedInstanceState. So it
        // is skipped whenever the count is already 1 or more.
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            // In gallery mode the frame stays empty until onActivityResult supplies an image; if
            // nothing usable comes back there, the activity finishes.
            if (getIntent().getBooleanExtra(PARAM_PICK_FROM_GALLERY, false)) {
                startActivityForResult(Intent.createChooser(PhotoUtils.createPhotoChooserIntent(), getString(R.string.select_picture)), PICK_IMAGE_RESULT);
            } else {
                switchFragment(FragmentType.CAMERA, new Bundle());
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The last entry is never popped, since that would leave content_frame empty; with one or
        // zero entries back closes the activity instead.
        if (fm.getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void switchFragment(FragmentType fragmentType, Bundle fragmentArgs) {
        Fragment fragment = createFragment(fragmentType, fragmentArgs);
        // A null name means the type is not on the back stack yet, so a new fragment is added;
        // otherwise the stack is unwound back to the existing one.
        String nextBackstackName = findNextBackstackEntry(fragmentType);
        if (nextBackstackName == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .addToBackStack(fragmentType.name())
                    .commit();
        } else {
            // Popping the entry just above the target, inclusively, removes everything above the
            // target. If the target is already on top the name is the TOP_FRAGMENT marker, which
            // names no entry, so nothing is popped.
            getSupportFragmentManager().popBackStack(nextBackstackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private Fragment createFragment(FragmentType fragmentType, Bundle arguments) {
        Fragment fragment;

        switch (fragmentType) {
            case CROP:
                fragment = new CropPhotoFragment();
                // A missing extra reads as true, so square cropping is the default and a caller
                // must pass false to turn it off.
                boolean squareCrop = getIntent().getBooleanExtra(PARAM_CROP, true);
                if (squareCrop) {
                    CropPhotoFragment.needSquareCrop(arguments);
                }
                break;

            default:
                fragment = new PhotoCameraFragment();
        }

        // Arguments are attached after the CROP case has had its chance to add to the same bundle,
        // so the fragment sees those additions.
        fragment.setArguments(arguments);

        return fragment;
    }

    // Name of the back stack entry just above the given type, so popping it inclusively returns to that type
    private String findNextBackstackEntry(FragmentType fragmentType) {
        String res = null;
        int count = getSupportFragmentManager().getBackStackEntryCount();

        for (int i = count - 1; i >= 0; i--) {
            BackStackEntry bs = getSupportFragmentManager().getBackStackEntryAt(i);

            if (fragmentType.name().equals(bs.getName())) {
                // Example: stack [CAMERA, CROP], target CAMERA is found at index 0, so the entry
                // at index 1, named CROP, is returned and popping it inclusively leaves CAMERA
                // showing.
                int nextIndex = i + 1;
                if (nextIndex >= count) {
                    res = "TOP_FRAGMENT";
                } else {
                    BackStackEntry next = getSupportFragmentManager().getBackStackEntryAt(nextIndex);
                    res = next.getName();
                }

                break;
            }
        }

        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_RESULT) {
            if (resultCode == RESULT_OK) {
                // Only URIs accepted by PhotoUtils.isFileUri go on to cropping; the bundle is
                // marked as a gallery source before CROP is switched in, and the return keeps the
                // activity open.
                if (PhotoUtils.isFileUri(this, data.getData())) {
                    Bundle attrs = CropPhotoFragment.createArguments(data.getData(), false);
                    CropPhotoFragment.fromGallery(attrs);
                    switchFragment(FragmentType.CROP, attrs);
                    return;
                } else {
                    Utils.showAlert(this, getString(R.string.alert), getString(R.string.alert_incorrect_file_type));
                }
            }

            // Reached on a cancelled chooser, a non-OK result or a rejected file; in gallery mode
            // there is no camera step to fall back on, so the activity closes.
            if (getIntent().getBooleanExtra(PARAM_PICK_FROM_GALLERY, false)) {
                finish();
            }
        }
    }
}
