// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, the push service's side of an
// app's push receiver (the real one needs Google's servers and the Google Play services app, which
// this machine lacks). The push service starts the receiver with ACTION: an intent holding NEW_TOKEN
// registers this install (a token made once for it and kept) and hands the token to onNewToken; any
// other intent is a message, whose extras are its data, handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.UUID;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";
    public static final String NEW_TOKEN = "new_token";

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra(NEW_TOKEN)) {
            onNewToken(token());
        } else {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** This install's token: made at its first registration and kept in the push service's own file. */
    private String token() {
        SharedPreferences pref = getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        if (!pref.contains("token")) pref.edit().putString("token", UUID.randomUUID().toString()).commit();
        return pref.getString("token", "");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
