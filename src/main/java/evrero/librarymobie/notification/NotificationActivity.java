/*
 * Acts as the invisible step of a notification tap: it starts the background service with the
 * tapped intent's extras, then finishes at once.
 */
package evrero.librarymobie.notification;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class NotificationActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        NotificationActionService.startBackgroundService(NotificationActivity.this, extras);
        finish();
    }

}
