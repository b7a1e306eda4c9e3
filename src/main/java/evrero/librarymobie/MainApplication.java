/*
 * Sets up the application's React Native host. Developer support is off, the entry module is named
 * "index", and the package list is the one PackageList builds plus MuPDFModulePackage and
 * CoreNativeModulePackage. On start it initialises SoLoader, then asks the host for its
 * ReactInstanceManager and passes it to initializeFlipper.
 */
package evrero.librarymobie;

import android.app.Application;
import android.content.Context;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Owns the single React Native host; native packages are registered in getPackages().
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // With developer support off, the host loads the JS bundle packaged with the
                    // app rather than a development server, and no dev menu is offered.
                    return false;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    // Both custom packages are appended to the list from PackageList. A package left
                    // out here makes its module unreachable from JS.
                    packages.add(new MuPDFModulePackage());
                    packages.add(new CoreNativeModulePackage());
                    return packages;
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be initialised before React Native loads its native libraries; false turns
        // off native exopackage mode.
        SoLoader.init(this, false);
        // getReactInstanceManager creates the manager on first use, so the React instance manager
        // is built here at application start.
        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    }

    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }
}
