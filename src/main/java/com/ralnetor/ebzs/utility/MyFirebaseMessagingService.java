/*
 * Handles the push service's two callbacks: a fresh device token and an incoming data message.
 * Both paths end in a local broadcast, so screens that are open and registered hear about them at
 * once. The message path also posts a system notification whose tap target is chosen from the
 * saved login and the title. Nothing is kept between calls except the token in its preferences
 * file.
 */
package com.ralnetor.ebzs.utility;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.s_activities.BeforeStudentLogin;
import com.ralnetor.ebzs.s_activities.ResultActivity;
import com.ralnetor.ebzs.t_activities.AttendanceActivity;

/**
 * The app's receiver of the push service. A new token is kept as "regId" in "ah_firebase" and
 * announced with the local broadcast "registrationComplete", on which MainActivity registers it
 * with the server. A message (data "title" and "message") is announced with "pushNotification"
 * and posted; a tap on it opens the screen it is about (a title naming a result or attendance),
 * the main screen otherwise, with NotificationUtils.mNotification set.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // commit writes synchronously, so the token is already stored when the broadcast below
        // reaches its receiver and that receiver reads "regId".
        getSharedPreferences("ah_firebase", 0).edit().putString("regId", token).commit();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        // Only the message text travels in the broadcast, not the title. A local broadcast reaches
        // only receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pushNotification").putExtra("message", message));
        Class<?> screen = MainActivity.class;
        // The login check comes first: with no saved login type, the tap opens BeforeStudentLogin
        // whatever the title says, so a logged-out user never lands on a result or attendance
        // screen.
        if (Utils.getLoginType(this).isEmpty()) {
            screen = BeforeStudentLogin.class;
        } else if (title != null && title.contains("Result")) {
            screen = ResultActivity.class;
        } else if (title != null && title.contains("Attendance")) {
            screen = AttendanceActivity.class;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because a service has no task to start the activity in.
        // CLEAR_TOP finishes any screens above an existing copy of the target.
        Intent intent = new Intent(this, screen).putExtra(NotificationUtils.mNotification, message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null timeStamp gives the notification the current time.
        new NotificationUtils(this).showNotificationMessage(title, message, null, intent, null);
    }
}
