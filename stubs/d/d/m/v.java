package d.d.m;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * Stand-in for React Native's package, under the name that its callers use: a() builds its native
 * modules, b() its view managers.
 */
public interface v {
    List<NativeModule> a(ReactApplicationContext reactContext);

    List<ViewManager> b(ReactApplicationContext reactContext);
}
