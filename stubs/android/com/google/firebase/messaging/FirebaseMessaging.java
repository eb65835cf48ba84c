// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, a push service (it needs Google's
// servers and the Google Play services app, which this machine lacks). Called members only:
// getInstance() and subscribeToTopic(topic), which logs the subscription (tag
// "FirebaseMessaging") where the push service would register it with its servers.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
