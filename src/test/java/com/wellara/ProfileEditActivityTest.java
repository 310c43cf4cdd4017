/*
 * Tests ProfileEditActivity after a real login as kiran. openAsKiran waits for the login to finish
 * before it opens the profile screen, and choosePhoto taps the photo and picks an item from the
 * source dialog: 0 for the camera and 1 for a document. The tests cover the prefilled form, the
 * date picker, gallery and camera picking, cancelling the camera, and the validation toasts, and
 * they check that an HTML reply leaves the form open. A successful save is checked in Store_pref,
 * and the uploaded image is checked by downloading it again from PRE_IMAGE_URL.
 */
package com.wellara;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;

import com.wellara.result.User;
import com.wellara.utils.Constants;
import com.wellara.utils.Store_pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest extends AppTest {

    /** Logs kiran in through the login screen and opens the profile screen. */
    private static ProfileEditActivity openAsKiran() throws Exception {
        LoginActivity login = login("kiran", "kiran123");
        // The login starts its next activity only after it succeeds, so waiting for that activity
        // makes sure the user is known before the profile screen is built.
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        return Robolectric.setupActivity(ProfileEditActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static Intent choosePhoto(ProfileEditActivity activity, int item) {
        activity.findViewById(R.id.imgUserPhoto).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        // Returns null when the chosen item starts no activity, as with the camera when storage is
        // not mounted.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFormIsPrefilledAndAChangedNameAndPickedPhotoAreSavedAndStored() throws Exception {
        final ProfileEditActivity activity = openAsKiran();
        assertEquals("Kiran Doshi", text(activity, R.id.edtName));
        assertEquals("Doshi Medicals", text(activity, R.id.edtNameOfJob));
        assertEquals("care@doshimedicals.example", text(activity, R.id.edtBusinessEmail));

        long now = SystemClock.uptimeMillis();
        // The date field opens its picker on a touch down event at (1, 1), not on a click, so the
        // test dispatches that event.
        activity.findViewById(R.id.edtDOB).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 1 is February and the field becomes
        // "1983-02-09".
        datePicker.updateDate(1983, 1, 9);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1983-02-09", text(activity, R.id.edtDOB));

        // The path is relative to the working directory, so the test must run from the project
        // root.
        byte[] photo = Files.readAllBytes(new File("stubs/backend/images/event2_a.png").toPath());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // Registering the stream makes the activity's read of this content Uri return these exact
        // bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        Intent pick = choosePhoto(activity, 1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // On RESULT_OK the activity copies the picked document into mFile, and the next line
        // compares the two byte for byte.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(Arrays.equals(photo, Files.readAllBytes(activity.mFile.toPath())));

        ((EditText) activity.findViewById(R.id.edtName)).setText("Kiran R. Doshi");
        activity.findViewById(R.id.btnConfirm).performClick();
        // The save runs asynchronously, and the activity finishes only once it succeeds.
        waitFor(activity::isFinishing);
        User stored = new Store_pref(activity).get_User().get(0);
        assertEquals("Kiran R. Doshi", stored.getName());
        assertEquals("1983-02-09", stored.getDateofbirth());
        // Only the prefix is checked, because the rest of the stored file name varies.
        assertTrue(stored.getUser_image().startsWith("user_4_"));
        // Downloading the image proves that the uploaded bytes reached the server unchanged.
        assertTrue(Arrays.equals(photo, new URL(Constants.PRE_IMAGE_URL + stored.getUser_image()).openStream().readAllBytes()));
    }

    @Test
    public void theCameraPathEndsInThePhotosUriOrDeletesItOnCancel() throws Exception {
        ProfileEditActivity activity = openAsKiran();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the camera item starts no intent and shows a toast instead.
        assertEquals(null, choosePhoto(activity, 0));
        assertEquals("sd not mount", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = choosePhoto(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is meant to write to the EXTRA_OUTPUT Uri, so the test writes that file
        // itself to act as the camera.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, activity.mFile);

        Intent again = choosePhoto(activity, 0);
        File second = new File(((Uri) again.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(second.toPath(), new byte[]{4});
        // A cancelled capture deletes its new file and leaves the earlier photo in mFile.
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertFalse(second.exists());
        assertEquals(photo, activity.mFile);
    }

    @Test
    public void anEmptyFieldAndABadBusinessEmailShowTheirToasts() throws Exception {
        ProfileEditActivity activity = openAsKiran();
        ((EditText) activity.findViewById(R.id.edtAddress)).setText("");
        activity.findViewById(R.id.btnConfirm).performClick();
        // The address is checked before the business email.
        assertEquals("Please enter address", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edtAddress)).setText("9 Garden Street");
        ((EditText) activity.findViewById(R.id.edtBusinessEmail)).setText("care at doshi");
        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter valid business email", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anErrorPageInPlaceOfTheServersAnswerKeepsTheFormOpen() throws Exception {
        ProfileEditActivity activity = openAsKiran();
        // The task's callbacks are called directly on the main thread, in the order an AsyncTask
        // calls them, so no network call is made.
        ProfileEditActivity.serviceCallEditProfile task = activity.new serviceCallEditProfile();
        task.onPreExecute();
        // This HTML error page is not JSON, and the activity must not finish when it gets one.
        task.onPostExecute("<html><body>502 Bad Gateway</body></html>");
        assertFalse(activity.isFinishing());
    }
}
