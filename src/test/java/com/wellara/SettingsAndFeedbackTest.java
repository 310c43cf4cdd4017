/*
 * Exercises the Settings section (9) and the feedback section (10). A notification time picked in
 * Settings must be stored, shown, and set as exactly one alarm at that hour and minute. Choosing a
 * language finishes the activity and relaunches MainActivity with the extra "Setting" = "9", and
 * choose() builds that relaunched activity and returns the Settings fragment it shows. Feedback
 * shows a toast for an empty message, and otherwise it opens a mail chooser that wraps a mailto
 * intent.
 */
package com.wellara;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.wellara.fragment.Settings;
import com.wellara.utils.Store_pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndFeedbackTest extends AppTest {

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedTimeIsStoredShownAndTheAlarmSetForIt() {
        Fragment settings = openSection(9);
        settings.getView().findViewById(R.id.btnChangeTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes the hour on a 24-hour clock.
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The stored and shown time has no leading zero on the hour: "8:30:00".
        assertEquals("8:30:00", new Store_pref(settings.getActivity()).getNotificationTime());
        assertEquals("8:30:00", text(settings, R.id.txtNotificationTime));
        AlarmManager alarms = (AlarmManager) settings.getActivity().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        // Only the hour and minute are checked, because the alarm's day depends on the current
        // time.
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    /** Chooses a language on the open Settings screen and starts the MainActivity it reopens. */
    private static Fragment choose(Fragment settings, int item) {
        settings.getView().findViewById(R.id.btnChangeLanguage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the language list, item 0 is English and item 1 is Hindi.
        shadowOf(dialog.getListView()).performItemClick(item);
        assertTrue(settings.getActivity().isFinishing());
        Intent reopen = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals("9", reopen.getStringExtra("Setting"));
        // Robolectric records the restart intent but does not launch it, so the test builds
        // MainActivity from that intent by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reopen).setup().get();
        Fragment reopened = shown(main);
        assertTrue(reopened instanceof Settings);
        return reopened;
    }

    @Test
    public void choosingHindiReopensSettingsInHindiAndEnglishSwitchesBack() {
        Fragment hindi = choose(openSection(9), 1);
        assertEquals("hi", new Store_pref(hindi.getActivity()).getLanguage());
        assertEquals("हिंदी", text(hindi, R.id.txtLanguage));
        assertEquals("भाषा बदलें", text(hindi, R.id.btnChangeLanguage));
        assertEquals("सेटिंग्स", ((MainActivity) hindi.getActivity()).getSupportActionBar().getTitle());

        // Switching back starts from the reopened Hindi fragment, so each switch goes through a
        // new activity.
        Fragment english = choose(hindi, 0);
        assertEquals("en", new Store_pref(english.getActivity()).getLanguage());
        assertEquals("English", text(english, R.id.txtLanguage));
        assertEquals("Change Language", text(english, R.id.btnChangeLanguage));
    }

    @Test
    public void feedbackOpensTheMailChooserWithTheMessageAndAnEmptyOneShowsItsToast() {
        Fragment feedback = openSection(10);
        feedback.getView().findViewById(R.id.btnSendMail).performClick();
        // Tapping send with an empty message shows this toast and sends nothing.
        assertEquals("Enter Feed Back Message.", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.getView().findViewById(R.id.edtFeedBackMessage)).setText("Please add more songs ");
        feedback.getView().findViewById(R.id.btnSendMail).performClick();
        Intent chooser = shadowOf(feedback.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The scheme-specific part of the mailto Uri is the recipient address.
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Please add more songs", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
