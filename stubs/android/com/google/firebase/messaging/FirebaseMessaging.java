// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, a push service (it needs Google's
// servers and the Google Play services app, which this machine lacks). Called members only:
// getInstance() and subscribeToTopic(topic), which keeps the topic and logs the subscription
// (tag "FirebaseMessaging") as the push service would register it.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        if (topics.add(topic)) {
            Log.i("FirebaseMessaging", "subscribed to topic " + topic);
        }
    }
}
