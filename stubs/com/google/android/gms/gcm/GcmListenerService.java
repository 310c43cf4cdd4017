package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Google's push service, which cannot be had here. A push arrives as an intent
 * started on this service; its extras are handed to onMessageReceived, with "from" as the sender.
 */
public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            onMessageReceived(extras.getString("from"), extras);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
