package evrero.librarymobie;

import android.app.Application;
import android.content.Context;

import com.facebook.soloader.SoLoader;

import d.d.m.g_2;
import d.d.m.p;
import d.d.m.r;
import d.d.m.u;
import d.d.m.v;

import java.util.List;

/**
 * Owns the single React Native host; native packages are registered in g().
 */
public class MainApplication extends Application implements p {

    private final u mReactNativeHost =
            new u(this) {
                @Override
                public boolean k() {
                    return false;
                }

                @Override
                protected String e() {
                    return "index";
                }

                @Override
                protected List<v> g() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<v> packages = new g_2(this).a();
                    // Both custom packages are appended to the list from g_2. A package left out
                    // here makes its module unreachable from JS.
                    packages.add(new MuPDFModulePackage());
                    packages.add(new CoreNativeModulePackage());
                    return packages;
                }
            };

    @Override
    public u a() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before React Native loads any native code.
        SoLoader.init(this, false);
        initializeFlipper(this, a().h());
    }

    private static void initializeFlipper(Context context, r reactInstanceManager) {
    }
}
