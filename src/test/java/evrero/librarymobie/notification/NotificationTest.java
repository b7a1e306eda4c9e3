/*
 * Tests the notification path from an incoming message to JS. NotificationActionService turns the
 * title, body and id extras of its intent into a notification on the LibraryMobie channel. Tapping
 * it opens NotificationActivity, which hands its extras to NotificationBackgroundService and
 * finishes. That service starts a headless JS task, which the React instance manager here records
 * as a log line under the tag ReactNative.
 */
package evrero.librarymobie.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> receive(Intent message) {
        // Runs a single start command (flags 0, start id 1) with the message as the intent, then
        // returns every notification posted so far.
        Robolectric.buildService(NotificationActionService.class, message).create().startCommand(0, 1);
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void dataMessageShowsNotificationThatOpensNotificationActivity() {
        List<Notification> shown = receive(new Intent().putExtra("title", "New book").putExtra("body", "Read it").putExtra("id", "7"));
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("LibraryMobie", notification.getChannelId());
        assertEquals("New book", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read it", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads back the intent that the PendingIntent wraps, so the tap target and
        // its extras can be checked without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", tap.getStringExtra("id"));
        assertEquals("Read it", tap.getStringExtra("body"));
    }

    @Test
    public void messageWithEmptyBodyShowsNothing() {
        // An empty body is expected to suppress the notification even when a title is present.
        assertTrue(receive(new Intent().putExtra("title", "New book").putExtra("body", "")).isEmpty());
    }

    @Test
    public void tapHandsExtrasToTheHeadlessTask() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).putExtra("id", "7")).create().get();
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationBackgroundService.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so the recorded intent is fed
        // to a built service by hand.
        Robolectric.buildService(NotificationBackgroundService.class, service).create().startCommand(0, 1);
        // The whole log line is compared, so the task name, the extras, the 5000 ms timeout and
        // the foreground flag must all match.
        assertEquals("Headless task NotificationAction {id=7} timeout 5000 ms, allowed in foreground: true",
                ShadowLog.getLogsForTag("ReactNative").get(0).msg);
    }

    @Test
    public void noExtrasRunNoTask() {
        Robolectric.buildActivity(NotificationActivity.class, new Intent(app, NotificationActivity.class)).create();
        // Without extras the activity must start no service.
        assertNull(shadowOf(app).getNextStartedService());
        // A service given an empty intent must start no task, so nothing is logged under
        // ReactNative.
        Robolectric.buildService(NotificationBackgroundService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("ReactNative").isEmpty());
    }
}
