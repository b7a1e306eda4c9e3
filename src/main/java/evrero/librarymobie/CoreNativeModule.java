/*
 * Exposes native build values and Firebase services to the React Native JavaScript side under the
 * module name CoreNativeModule. The constructor loads the native library "keys", which backs the
 * private native getters. getConstants calls each getter once and hands the resulting map to JS as
 * the module's constants. getConfig sets up Firebase Remote Config on first use and answers one
 * key per call through a JS callback, and getDeviceToken returns the Firebase instance token the
 * same way.
 */
package evrero.librarymobie;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class CoreNativeModule extends ReactContextBaseJavaModule {

    private static ReactApplicationContext reactContext;
    private FirebaseRemoteConfig remoteConfig;

    public CoreNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Loaded in the constructor so the native getters are bound before React Native asks for
        // getConstants; if the library cannot be found, loadLibrary throws and the module is not
        // created.
        System.loadLibrary("keys");
        CoreNativeModule.reactContext = reactContext;
    }

    private native String getCenterBaseUrl();
    private native String getAppId();
    private native String getAuthClientId();
    private native String getAuthClientSecret();
    private native String getAuthRedirectUrl();
    private native String getAuthEndpoint();
    private native String getAuthTokenEndpoint();
    private native String getAuthRevocationEndpoint();
    private native String getSSOUrl();
    private native String getSSOKey();


    @ReactMethod
    public void getConfig(String key, Callback jsCallback) {

        // Set up once per module instance, on the first getConfig call; later calls reuse the same
        // instance and settings.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
            configSettings.a(5);

            FirebaseRemoteConfigSettings configSett = configSettings.build();

            remoteConfig.setConfigSettingsAsync(configSett);
        }

        // An expiration of 0 asks Firebase for fresh values on every call instead of a cached
        // fetch. The listener runs whether the fetch succeeded or failed, so the callback is
        // reached either way, and the value read is whatever is active at that moment.
        remoteConfig.fetch(0).addOnCompleteListener(task -> {
            remoteConfig.activate();
            try {
                String value = remoteConfig.getString(key);
                jsCallback.invoke(value);
            } catch (Exception e1) {
                e1.printStackTrace();
                // Invoked with no arguments, so JS receives undefined instead of a string.
                jsCallback.invoke();
            }
        });
    }

    @Override
    public Map<String, Object> getConstants() {
        // These keys are the names JS reads from the module's constants, and each value comes
        // straight from the native library.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("APP_ID", getAppId());
        constants.put("CENTER_BASE_URL", getCenterBaseUrl());
        constants.put("AUTH_CLIENT_ID", getAuthClientId());
        constants.put("AUTH_CLIENT_SECRET", getAuthClientSecret());
        constants.put("AUTH_REDIRECT_URL", getAuthRedirectUrl());
        constants.put("AUTH_END_POINT", getAuthEndpoint());
        constants.put("AUTH_TOKEN_END_POINT", getAuthTokenEndpoint());
        constants.put("AUTH_REVOCATION_END_POINT", getAuthRevocationEndpoint());
        constants.put("SSO_URL", getSSOUrl());
        constants.put("SSO_KEY", getSSOKey());
        return constants;
    }

    @ReactMethod
    public void getDeviceToken(Callback callback) {
        // Only a success listener is attached, so if fetching the instance ID fails the callback
        // is never invoked.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> callback.invoke(result.getToken()));
    }

    @Override
    public String getName() {
        return "CoreNativeModule";
    }

}
