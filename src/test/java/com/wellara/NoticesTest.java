/*
 * Robolectric tests for the daily Suvichar and Niyam text, pushed notices and the daily alarm. The
 * assets suvichar.json and niyam.json each hold a Data array of 31 strings, and the section at
 * position 0 shows the entry for today's day of month. MyReceiver posts the entry at Store_pref's
 * suvichar counter, then advances the counter and wraps it from 30 to 0. Pushes enter through
 * GCMIntentService as a JSON "message" extra. With a stored user they are kept newest first,
 * listed in JustInTime and posted as a notification that opens MainActivity at position 5; with no
 * user they are dropped.
 */
package com.wellara;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.wellara.utils.Store_pref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends AppTest {
    /**
     * The Robolectric application context, used for assets, preferences and system services
     * throughout each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private JSONArray asset(String name) throws Exception {
        // The "\\A" delimiter makes Scanner return the whole asset as one token, and the "Data"
        // array is then taken from that JSON object.
        return new JSONObject(new Scanner(app.getAssets().open(name), "UTF-8").useDelimiter("\\A").next()).getJSONArray("Data");
    }

    private static void push(String type, String message) {
        // The JSON is built by concatenation with no escaping, so type and message must not
        // contain quotes or backslashes.
        Intent intent = new Intent().putExtra("message", "{\"Type\":\"" + type + "\",\"Message\":\"" + message + "\"}");
        // startCommand(0, 1) runs the service's start handling with flags 0 and startId 1.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns element 0 of the shadow's notification list; in the tests below it already shows
        // the latest text after two posts.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void suvicharAndNiyamShowTodaysEntries() throws Exception {
        Fragment fragment = openSection(0);
        // Calendar.DATE is the day of month, from 1 to 31, so today - 1 indexes the 31-entry
        // arrays; for example the 15th shows entry 14.
        int today = Calendar.getInstance().get(Calendar.DATE);
        assertEquals("Suvichar : \n" + asset("suvichar.json").getString(today - 1),
                ((TextView) fragment.getView().findViewById(R.id.txtSuvichar)).getText().toString());
        assertEquals("Niyam : \n" + asset("niyam.json").getString(today - 1),
                ((TextView) fragment.getView().findViewById(R.id.txtNiyam)).getText().toString());
        // Thirty-one entries cover every possible day of the month.
        assertEquals(31, asset("suvichar.json").length());
        assertEquals(31, asset("niyam.json").length());
    }

    @Test
    public void pushesAreListedNewestFirstInJustInTimeAndTheLastIsPosted() {
        storeUser("1", "Asha Shah");
        // Both pushes are sent before the section opens, so the list is filled from stored
        // notices.
        push("Event", "Pravachan at 9");
        push("Group", "Youth Wing meets today");

        Fragment justInTime = openSection(5);
        ListView list = (ListView) justInTime.getView().findViewById(R.id.listViewJustInTime);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtNotification);
        TextView type = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtType);
        // Row 0 holds the later push, so the list runs newest first.
        assertEquals("Youth Wing meets today", first.getText().toString());
        assertEquals("Group", type.getText().toString());
        assertEquals("Pravachan at 9", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtNotification)).getText().toString());

        Notification notification = posted();
        assertEquals("Youth Wing meets today", shadowOf(notification).getContentText().toString());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent; its
        // "Notification" extra "5" is the JustInTime position.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("5", tap.getStringExtra("Notification"));
    }

    @Test
    public void aPushWithNoUserLoggedInIsDropped() {
        push("Event", "Nobody sees this");
        // No user was stored, so the push is neither saved nor posted.
        assertEquals(0, new Store_pref(app).get_NotificationsList().size());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void theAlarmIsSetForTheStoredTimeAndItsFiringPostsTheCountersSuvichar() throws Exception {
        Store_pref pref = new Store_pref(app);
        // In "7:5:00" the minutes have a single digit, so each field must be read as a number: 7
        // hours and 5 minutes.
        pref.setNotificationTime("7:5:00");
        new MyReceiver().SetAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The trigger is the next 7:05 after now and at most one day ahead, so a time that has
        // already passed today moves to tomorrow.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm's PendingIntent targets MyReceiver, and that same intent is fed to onReceive
        // below.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), fired.getComponent().getClassName());
        // Counter "30" is the last index of the 31 entries, so this firing posts entry 30 and
        // wraps the counter to "0".
        pref.setSuvicharCounter("30");
        new MyReceiver().onReceive(app, fired);
        assertEquals(asset("suvichar.json").getString(30), shadowOf(posted()).getContentText().toString());
        assertEquals("0", pref.getSuvicharCounter());
        // The second firing posts entry 0 and moves the counter to "1".
        new MyReceiver().onReceive(app, fired);
        assertEquals(asset("suvichar.json").getString(0), shadowOf(posted()).getContentText().toString());
        assertEquals("1", pref.getSuvicharCounter());
    }
}
