/*
 * Turns each incoming push message into a system notification whose tap opens
 * NotificationActivity, which then hands the message data to a background task. onMessageReceived
 * reads the title and body from the message data. It copies every data entry into an Intent as
 * string extras with putMapExtras and passes that intent to showNotification.
 * startBackgroundService is the later half of this path and runs after the tap. Each step catches
 * and prints its own exceptions.
 */
package evrero.librarymobie.notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

import evrero.librarymobie.R;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class NotificationActionService extends FirebaseMessagingService {
    /**
     * Posts nothing without a context or a non-empty message. A null title is allowed, and the
     * intent, if present, becomes the tap action.
     */
    private static void showNotification(Context context, int notificationId, String title, String message, Intent intent) {
        if (context == null || message == null || message.length() == 0) return;
        if (intent != null) {
            // PendingIntents are matched while ignoring extras, so an action that includes the id
            // keeps each notification's extras apart. With request code 0 and FLAG_UPDATE_CURRENT,
            // a shared action would make older notifications open with the newest data.
            intent.setAction(context.getPackageName() + "." + notificationId);
        }
        final PendingIntent pIntent = intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        mBuilder.setColor(ContextCompat.getColor(context, R.color.primary));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(message);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (pIntent != null) {
            mBuilder.setContentIntent(pIntent);
        }
        // From Android O every notification needs a channel, so the channel is created before it
        // is used. Its id must equal the one passed to setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("LibraryMobie", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("LibraryMobie");
        }
        NotificationManagerCompat.from(context).notify(notificationId, mBuilder.build());
    }

    /**
     * Without extras nothing starts, and a failed start is only printed.
     */
    public static void startBackgroundService(Context context, Bundle extras) {
        if (extras == null) return;
        try {
            Intent intentService = new Intent(context.getApplicationContext(), NotificationBackgroundService.class);
            intentService.putExtras(extras);
            context.getApplicationContext().startService(intentService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null values are skipped. A null map ends in the catch block with nothing added.
     */
    public static void putMapExtras(Intent intent, Map<String, String> data) {
        try {
            final Set<String> keys = data.keySet();
            for (String key : keys) {
                Object o = data.get(key);
                if (o != null) {
                    intent.putExtra(key, o.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            final Map<String, String> data = remoteMessage.getData();
            final String title = data.get("title");
            final String body = data.get("body");
            final Intent intent = new Intent(this, NotificationActivity.class);
            putMapExtras(intent, data);
            // The id is the number of seconds since the epoch, cast to int. Two messages in the
            // same second therefore share an id, and the later one replaces the earlier.
            showNotification(this, (int) (System.currentTimeMillis() / 1000), title, body, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
