/*
 * Wraps the camera capture round trip for an activity. startCameraIntent picks an output file in
 * the app's external Pictures directory and launches ACTION_IMAGE_CAPTURE, and the activity must
 * forward its onActivityResult here. The photo Uri and start time live in this instance between
 * the two calls, so the same helper has to receive the result; if photoUri is null,
 * onCouldNotTakePhoto is reported.
 */
package com.wellara.cam;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;

/**
 * Starts the camera for a file it names, and on the camera's result tells the callback what came
 * of it. Results for other request codes are left alone.
 */
public class CameraIntentHelper {
    public static final int REQUEST_CODE_CAMERA = 1;

    private Activity activity;
    private CameraIntentHelperCallback callback;
    private Date dateCameraIntentStarted;
    private Uri photoUri;

    public CameraIntentHelper(Activity activity, CameraIntentHelperCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startCameraIntent() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            callback.onSdCardNotMounted();
            return;
        }
        try {
            dateCameraIntentStarted = new Date();
            // Any failure from here on, including a null directory from getExternalFilesDir, is
            // logged and reported as onCouldNotTakePhoto.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The file is named from the start time in milliseconds, so a getTime() of 1234 gives
            // IMG_1234.jpg.
            photoUri = Uri.fromFile(new File(dir, "IMG_" + dateCameraIntentStarted.getTime() + ".jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            callback.logException(e);
            callback.onCouldNotTakePhoto();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // A cancel first deletes any file the camera may already have written, then reports the
        // cancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.deletePhotoWithUri(photoUri);
            callback.onCanceled();
        } else if (resultCode != Activity.RESULT_OK || photoUri == null) {
            callback.onCouldNotTakePhoto();
        } else if (!new File(photoUri.getPath()).exists()) {
            callback.onPhotoUriNotFound();
        } else {
            callback.onPhotoUriFound(dateCameraIntentStarted, photoUri, rotationOf(photoUri));
        }
    }

    private int rotationOf(Uri uri) {
        try {
            // Only the three plain rotations map to degrees. Normal, undefined and mirrored
            // orientations give 0, as does any error reading the EXIF data.
            switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            callback.logException(e);
            return 0;
        }
    }
}
