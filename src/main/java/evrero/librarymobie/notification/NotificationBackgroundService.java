/*
 * Runs the JavaScript task registered as "NotificationAction", with the notification's extras as
 * its data.
 */
package evrero.librarymobie.notification;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public class NotificationBackgroundService extends HeadlessJsTaskService {
    @Override
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // The task gets 5000 ms and may run while the app is in the foreground. Returning
                // null, for missing or unconvertible extras, starts no task.
                return new HeadlessJsTaskConfig("NotificationAction", Arguments.fromBundle(extras), 5000L, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
