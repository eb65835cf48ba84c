// Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService): a pushed
// message's data, key to value. Called members only.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Bundle extras) {
        if (extras == null) return;
        for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
    }

    public Map<String, String> getData() {
        return data;
    }
}
