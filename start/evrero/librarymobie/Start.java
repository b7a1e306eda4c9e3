/*
 * Prints results rather than asserting them. It builds MainActivity and reads the host's module
 * map. Only when the pdf property names an existing file does it go on to open that file and
 * follow the viewer and its contents screen through their recorded intents. Without the property
 * it stops after listing the modules; a path that is not a file is reported and likewise ends the
 * run.
 */
package evrero.librarymobie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import evrero.librarymobie.pdf.ActivityDocumentViewer;
import evrero.librarymobie.pdf.ActivityTableOfContents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

/**
 * The app's start, under Robolectric: MainApplication and MainActivity come up, the modules that
 * the React Native host registered are printed with their constants, and, given a PDF
 * (-Dpdf=FILE), the JS side's call MuPDFModule.openPDF(path, title, id, true) opens it in the
 * viewer, whose page indicator and outline are printed.
 * Run: mvn -q test -Dtest=Start [-Dpdf=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // setup() resumes MainActivity, so the application, its host and the modules are all built
        // before the map is read.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Map<String, NativeModule> modules = app.getReactNativeHost().getReactInstanceManager().getNativeModules();
        for (NativeModule module : modules.values()) {
            // The cast throws ClassCastException for any registered module that does not extend
            // ReactContextBaseJavaModule.
            System.out.println("Module " + module.getName() + ": " + ((ReactContextBaseJavaModule) module).getConstants());
        }
        String pdf = System.getProperty("pdf");
        if (pdf == null) {
            return;
        }
        // isFile rejects missing paths and directories alike, so openPDF only ever gets a regular
        // file.
        if (!new File(pdf).isFile()) {
            System.out.println("No PDF file at " + pdf);
            return;
        }
        ((MuPDFModule) modules.get("MuPDFModule")).openPDF(new File(pdf).getAbsolutePath(), new File(pdf).getName(), "start", true);
        // The openPDF call above passed the absolute path, the file name as title, "start" as id
        // and controls on; its start is read back from the application, since Robolectric records
        // starts without launching them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityDocumentViewer viewer = Robolectric.buildActivity(ActivityDocumentViewer.class, intent).setup().get();
        System.out.println("Viewer shows page " + ((TextView) viewer.findViewById(R.id.title)).getText());
        viewer.findViewById(R.id.menu).performClick();
        // The contents screen is started for a result, so it is recorded on the viewer, not on the
        // application.
        Intent contents = shadowOf(viewer).getNextStartedActivityForResult().intent;
        ActivityTableOfContents screen = Robolectric.buildActivity(ActivityTableOfContents.class, contents).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        System.out.println("Table of contents (page - title): " + list.getCount() + " entries");
        // Each row prints as "page - title", as the adapter builds it.
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
    }
}
