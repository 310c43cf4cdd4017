/*
 * Posts a daily notification carrying one entry of the Data array in the bundled suvichar.json
 * asset, and manages the repeating alarm that triggers it. SetAlarm and CancelAlarm both build
 * their PendingIntent through alarmIntent, so a cancel matches what was scheduled.
 */
package com.wellara;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.wellara.utils.Store_pref;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Scanner;

/**
 * The daily notice. SetAlarm schedules it at the stored notification time ("H:m:ss"); when it
 * fires, the suvichar at the stored counter is posted and the counter moves to the next one.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Store_pref pref = new Store_pref(context);
        String strMessage;
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string.
            Scanner scanner = new Scanner(context.getAssets().open("suvichar.json"), "UTF-8").useDelimiter("\\A");
            JSONArray jArray = new JSONObject(scanner.next()).getJSONArray("Data");
            scanner.close();
            // The remainder is taken on both read and write, which keeps the index in range even
            // when the stored value is larger than the array. With 30 entries, a stored 45 shows
            // entry 15 and stores 16, and a stored 29 shows entry 29 and wraps to 0.
            int counter = Integer.parseInt(pref.getSuvicharCounter()) % jArray.length();
            strMessage = jArray.getString(counter);
            pref.setSuvicharCounter("" + (counter + 1) % jArray.length());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Tapping opens MainActivity with no section extras, so it shows the first section.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_communication_comment)
                .setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(true)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(strMessage))
                .setContentText(strMessage)
                .setContentIntent(contentIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(126, mBuilder.build());
    }

    public void SetAlarm(Context context) {
        // Only the hour and minute are read, and seconds are forced to 0. A stored "7:30:00" read
        // at 9:00 is already past, so the first alarm is tomorrow at 7:30; a time equal to now
        // also counts as past.
        String[] time = new Store_pref(context).getNotificationTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already gone today fires first tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    public void CancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(context));
    }

    private PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), 0);
    }
}
