/*
 * Camera step: the camera is opened in onResume once the CAMERA permission is granted and released
 * in onPause. The preview starts through startPreview, which runs both after opening and when the
 * surface is created, so whichever comes last starts it. The shutter writes the JPEG bytes to a
 * temp file and has the host switch to the crop step, with deleteSource true. The gallery button
 * starts PhotoActivity again in picker mode, and a successful result of that run is passed on as
 * this activity's result.
 */
package com.brivivel.android.app.fragments.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Camera step of PhotoActivity: the camera's preview and a shutter, whose picture goes to the crop
 * step as a temporary file. The gallery button has PhotoActivity open the system picker instead,
 * and that run's result becomes this one's.
 */
public class PhotoCameraFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_GALLERY = 1;

    private Camera camera;
    private SurfaceHolder preview;
    /**
     * Held only in this instance's field, so the permission is asked at most once per instance.
     * The next resume without the permission finishes the activity.
     */
    private boolean permissionAsked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_camera, container, false);
        preview = ((SurfaceView) view.findViewById(R.id.preview)).getHolder();
        preview.addCallback(this);
        view.findViewById(R.id.shutter).setOnClickListener(v -> takePicture());
        // A second PhotoActivity, flagged to pick from the gallery; its answer comes back through
        // onActivityResult.
        view.findViewById(R.id.gallery).setOnClickListener(v -> startActivityForResult(
                new Intent(getActivity(), PhotoActivity.class).putExtra(PhotoActivity.PARAM_PICK_FROM_GALLERY, true),
                REQUEST_GALLERY));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // the step resumes again once the user answered; a refusal ends it
            if (permissionAsked) {
                getActivity().finish();
            } else {
                permissionAsked = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            }
            return;
        }
        try {
            // Camera.open() throws a RuntimeException when the camera can't be opened. That case
            // only shows an alert, and camera stays null, so the shutter does nothing.
            camera = Camera.open();
            startPreview();
        } catch (RuntimeException e) {
            Timber.e(e, "no camera");
            Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.error));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on every pause, so each resume opens the camera again. Setting it to null makes
        // takePicture and startPreview skip until then.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // On resume the surface may not exist yet. surfaceCreated calls this again, and the camera
        // may still be null at that point, hence both checks.
        if (camera != null && preview.getSurface() != null && preview.getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(preview);
                camera.startPreview();
            } catch (IOException e) {
                Timber.e(e, "no camera preview");
            }
        }
    }

    private void takePicture() {
        if (camera != null) {
            // Shutter and raw callbacks are null; only the JPEG callback receives the bytes.
            camera.takePicture(null, null, (jpeg, taken) -> {
                try {
                    File file = Utils.createTmpFile(getActivity());
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(jpeg);
                    }
                    ((PhotoFragmentManager) getActivity()).switchFragment(PhotoFragmentManager.FragmentType.CROP,
                            CropPhotoFragment.createArguments(Uri.fromFile(file), true));
                } catch (IOException e) {
                    // On a write failure the step stays on the camera and shows the exception's
                    // message.
                    Utils.showAlert(getActivity(), getString(R.string.alert), e.getMessage());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed gallery pick leaves the user on the camera step.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
