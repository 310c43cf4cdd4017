package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google's push registration, which cannot be had here. register() hands out one
 * registration id per install, kept in the app's preferences.
 */
public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }
}
