/*
 * Callbacks a camera-intent helper reports to: a found photo with its start date and rotation, no
 * photo, cancel, failure, an unmounted SD card, exceptions and deletions.
 */
package com.wellara.cam;

import android.net.Uri;

import java.util.Date;

public interface CameraIntentHelperCallback {
    public void deletePhotoWithUri(Uri photoUri);
    public void logException(Exception e);
    public void onCanceled();
    public void onCouldNotTakePhoto();
    public void onPhotoUriFound(Date dateCameraIntentStarted, Uri photoUri, int rotateXDegrees);
    public void onPhotoUriNotFound();
    public void onSdCardNotMounted();
}
