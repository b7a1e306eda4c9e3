/*
 * Hosts the React Native root component and forwards intent extras to NotificationActivity. On
 * creation it subscribes to the messaging topic "all", forwards any extras on the launch intent,
 * and pads the content view above the bottom system inset. Intents that arrive later go through
 * onNewIntent to the same forwarding path. It also holds the JS callback that
 * MuPDFModule.requestStorage parks here, so the storage permission result can be sent back to JS.
 */
package evrero.librarymobie;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Callback;
import com.google.firebase.messaging.FirebaseMessaging;

import evrero.librarymobie.notification.NotificationActivity;

public class MainActivity extends ReactActivity {

    /**
     * Set by MuPDFModule.requestStorage just before it asks for permission, and read only in
     * onRequestPermissionsResult.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name the JS bundle registers, or React Native finds no
        // component to render.
        return "PscLibraryUniversal";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        handleIntent(getIntent());

        // The bottom padding equals the current bottom system window inset, for example 120 px
        // when a bar of that height is shown, so content is not drawn under it; the insets are
        // returned unchanged.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            View contentView = findViewById(android.R.id.content);
            if (contentView != null) {
                contentView.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
            }
            return insets;
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered after creation are forwarded the same way as the launch intent.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Any extras at all trigger the forward, not only notification ones, and every extra is
        // copied across.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Handler handler = new Handler();
            Intent notificationIntent = new Intent(MainActivity.this, NotificationActivity.class);
            notificationIntent.putExtras(bundle);
            // NotificationActivity starts 1000 ms later, on the looper of the thread that created
            // the Handler, rather than at once.
            handler.postDelayed(() -> startActivity(notificationIntent), 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first grant result is checked, and JS receives the string "true" or "false".
            case MuPDFModule.REQUEST_STORAGE_CODE: {
                if (callback != null) {
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callback.invoke(Boolean.toString(true));
                    } else {
                        callback.invoke(Boolean.toString(false));
                    }
                }
                break;
            }
        }
    }


}
