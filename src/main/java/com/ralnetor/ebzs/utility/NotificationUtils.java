/*
 * Builds and posts one system notification per call from a title, a message, an optional time or
 * file path and an optional tap intent. Every notification goes to one channel, created on each
 * call on platforms that need channels. Each post gets an id taken from the clock, so posts stack
 * rather than replace each other.
 */
package com.ralnetor.ebzs.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralnetor.ebzs.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Posts the app's notifications. mNotification is the extra a notification's intent carries, so
 * the screen it opens knows it was opened from one.
 */
public class NotificationUtils {

    public static final String mNotification = "notification";

    /**
     * One channel for every notification. From Android 8, users set sound and visibility per
     * channel, so a changed id makes a new channel with default settings.
     */
    private static final String CHANNEL_ID = "ebzs_notifications";

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Posts title and message. timeStamp ("yyyy-MM-dd HH:mm:ss") sets the notification's time,
     * otherwise it is now; when timeStamp names a saved file (the downloads pass the file's path)
     * the path is shown under the message. A tap starts intent, if given. No caller passes an
     * imageUrl (all give null), so none is shown.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id keeps the existing
        // channel, so calling this on every post does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String text = message;
        long when = System.currentTimeMillis();
        // The file test runs before the date parse, so a path is never tried as a time. A path
        // whose file doesn't exist falls through to the parse, fails, and leaves the current time.
        if (timeStamp != null && new File(timeStamp).isFile()) {
            text = message + "\n" + timeStamp;
        } else if (timeStamp != null) {
            try {
                // Locale.US keeps the digits and pattern letters independent of the device
                // language. The parsed local time becomes the epoch millis shown on the
                // notification.
                when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
            } catch (Exception e) {
                // not a time: the notification keeps the current time
            }
        }
        // The collapsed view shows only message. The expanded BigTextStyle shows text, which
        // carries the file path when there is one. Auto-cancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setWhen(when)
                .setAutoCancel(true);
        if (intent != null) {
            // With request code 0 and FLAG_UPDATE_CURRENT, intents to the same screen share one
            // PendingIntent, and the latest post replaces its extras. FLAG_IMMUTABLE stops the
            // receiving side from changing the intent.
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The clock in millis is folded into int range, e.g. 4294967300 % 2147483647 = 6. Two
        // posts in the same millisecond get the same id, and the second replaces the first.
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }
}
