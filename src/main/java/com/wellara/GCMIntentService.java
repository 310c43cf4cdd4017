/*
 * Receives push messages and, when a user is logged in, records each one and shows a system
 * notification. onMessageReceived parses the "message" value as JSON with "Type" and "Message"
 * keys into fields. generateNotification reads those fields, adds the new entry in front of the
 * list kept in Store_pref, and posts a notification that opens MainActivity.
 */
package com.wellara;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.wellara.model.Notification;
import com.wellara.utils.Store_pref;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GcmListenerService {

    private static final String TAG = "GCMIntentService_by me ";
    Context context;
    Store_pref pref;
    /**
     * Kept as fields between the two methods. If parsing fails, they keep the previous message's
     * values, or empty text for the first one.
     */
    String strType="";
    String strMessage="";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        context=this;
        pref=new Store_pref(this);
        Log.i("message",""+message);

        JSONObject jsonObject= null;
        try {
            jsonObject = new JSONObject(message);
            strType=  jsonObject.getString("Type");
            strMessage=  jsonObject.getString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A stored user id of length zero means nobody is logged in; such messages are neither
        // stored nor shown.
        if(pref.getUserId().length()>0) {
            generateNotification(context, message);
        }
    }



    private void generateNotification(Context context, String message) {

        // The time is taken when the message is handled, in the device's default locale format.
        String strTime = DateFormat.getDateTimeInstance().format(
                Calendar.getInstance().getTime());

        Notification mNotification=new Notification();
        mNotification.setMessage(strMessage);
        mNotification.setTime(strTime);
        mNotification.setType(strType);

        // Newest notification first, followed by the stored ones
        List<Notification> mNotificationsList=new ArrayList<>();
        mNotificationsList.add(mNotification);
        List<Notification> mStoredNotificationsList=pref.get_NotificationsList();
        if(mStoredNotificationsList!=null){
            mNotificationsList.addAll(mStoredNotificationsList);
        }
        // Writes back the full list, so the stored history grows by one entry per message.
        pref.set_NotificationsList(mNotificationsList);



        String title = getResources().getString(R.string.app_name);
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainActivity.class);
        // The extra lets MainActivity tell that it was opened from a notification.
        intent.putExtra("Notification", "5");
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
                this)
                .setSmallIcon(
                        R.drawable.ic_stat_communication_comment)
                .setContentTitle("" + title)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(strMessage))
                .setContentText(strMessage);


        mBuilder.setContentIntent(contentIntent);
        mNotificationManager
                .notify(125, mBuilder.build());
    }


}
