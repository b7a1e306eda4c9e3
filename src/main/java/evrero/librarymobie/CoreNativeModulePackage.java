package evrero.librarymobie;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import d.d.m.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers CoreNativeModule and no view managers. Each call to a builds a new module, which loads
 * "keys" again and replaces the static context.
 */
public class CoreNativeModulePackage implements v {

    @Override
    public List<NativeModule> a(ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new CoreNativeModule(reactContext));
        return nativeModules;
    }

    @Override
    public List<ViewManager> b(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
