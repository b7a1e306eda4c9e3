/*
 * Tests the app's start-up and holds two helpers that the other test classes share: startApp runs
 * MainActivity through Robolectric's lifecycle, and module fetches a native module from the host's
 * instance manager by its JS name. The tests check three things. Start-up must register both
 * modules and subscribe to the "all" topic. A new intent's extras must reach NotificationActivity
 * after exactly one second. A plain launch must start nothing.
 */
package evrero.librarymobie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.google.firebase.messaging.FirebaseMessaging;

import evrero.librarymobie.notification.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the app as Android does, from MainApplication and MainActivity.
     */
    public static ActivityController<MainActivity> startApp() {
        // setup() drives create, start and resume, so callers get a resumed activity with the
        // application, its host and the modules already built.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The module that the React Native host keeps under this name, as JS finds it.
     */
    public static NativeModule module(String name) {
        // The cast requires the Robolectric application to be MainApplication; a name that the
        // host never registered gives null from the map.
        return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getNativeModules().get(name);
    }

    @Test
    public void startBuildsBothModulesAndSubscribesToAll() {
        startApp();
        assertTrue(module("MuPDFModule") instanceof MuPDFModule);
        assertTrue(module("CoreNativeModule") instanceof CoreNativeModule);
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("all"));
    }

    @Test
    public void intentExtrasReachNotificationActivityAfterOneSecond() {
        ActivityController<MainActivity> controller = startApp();
        MainActivity activity = controller.get();
        // newIntent hands the intent to the running activity as a repeat delivery, not as a fresh
        // launch.
        controller.newIntent(new Intent().putExtra("id", "42"));
        // Idling 999 ms and then 1 ms pins the delay to exactly one second: nothing may start
        // before it, and the start must happen once it is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("id"));
    }

    @Test
    public void launchWithoutExtrasStartsNothing() {
        MainActivity activity = startApp().get();
        // Two seconds is well past the one-second delay seen above, so any delayed start would
        // already have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
