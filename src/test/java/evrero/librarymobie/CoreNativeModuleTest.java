/*
 * Checks CoreNativeModule through the instance that the React Native host registered. Its
 * constants must mirror environment variables. getConfig must answer from a properties file that a
 * system property names, and must keep the last good value when a later fetch fails.
 * getDeviceToken must give one stable, non-empty value. Each test starts the app first so the
 * module exists, collects callback answers in order, and drains the main looper before asserting
 * so that any posted answers have arrived.
 */
package evrero.librarymobie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class CoreNativeModuleTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and holds
     * each callback's first argument in the order answered.
     */
    private final List<Object> answers = new ArrayList<>();
    private CoreNativeModule module;

    @Before
    public void startApp() {
        MainActivityTest.startApp();
        module = (CoreNativeModule) MainActivityTest.module("CoreNativeModule");
    }

    @Test
    public void constantsComeFromTheKeysLibrary() {
        Map<String, Object> constants = module.getConstants();
        String[] names = {"APP_ID", "CENTER_BASE_URL", "AUTH_CLIENT_ID", "AUTH_CLIENT_SECRET", "AUTH_REDIRECT_URL",
                "AUTH_END_POINT", "AUTH_TOKEN_END_POINT", "AUTH_REVOCATION_END_POINT", "SSO_URL", "SSO_KEY"};
        // Comparing the size first means an extra, unlisted constant fails the test as surely as a
        // wrong value does.
        assertEquals(names.length, constants.size());
        for (String name : names) {
            // An unset variable must show up as the empty string, because Objects.toString turns
            // null into the given default.
            assertEquals(Objects.toString(System.getenv(name), ""), constants.get(name));
        }
    }

    @Test
    public void configGivesTheFetchedValueAndKeepsItWhenAFetchFails() throws Exception {
        File file = File.createTempFile("remote", ".properties");
        Files.writeString(file.toPath(), "library_url=https://library.test\n");
        // Points the config source at the temporary file; the order of the calls below matters,
        // since the property changes before the third call.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
        module.getConfig("library_url", args -> answers.add(args[0]));
        // A key that is absent from the file is expected to answer the empty string, not null.
        module.getConfig("unknown", args -> answers.add(args[0]));
        // A path that does not exist makes the next fetch fail, yet the third answer must still be
        // the value from the first successful fetch.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath() + ".missing");
        module.getConfig("library_url", args -> answers.add(args[0]));
        // Answers may be posted to the main looper, so it is drained before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("https://library.test", "", "https://library.test"), answers);
    }

    @Test
    public void deviceTokenIsThisInstallsOwn() {
        module.getDeviceToken(args -> answers.add(args[0]));
        // A second call must give exactly the same value, so the token cannot be made anew on each
        // request.
        module.getDeviceToken(args -> answers.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answers.get(0).toString().isEmpty());
        assertEquals(answers.get(0), answers.get(1));
    }
}
