/*
 * Drives MuPDFModule's JS-facing methods and checks their results through callbacks and the
 * activities they start. Documents are kept as NAME.pdf in a LibraryMobie folder under the app's
 * external files directory, which root points to. stored writes a three-page PDF there on demand,
 * and nextViewer takes the next started activity and requires it to be ActivityDocumentViewer. The
 * tests cover downloading, opening, existence checks and deletion, refusal of names that leave the
 * folder, and the storage-permission round trip.
 */
package evrero.librarymobie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import evrero.librarymobie.pdf.ActivityDocumentViewer;
import evrero.librarymobie.pdf.ActivityDocumentViewerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MuPDFModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();
    private ActivityController<MainActivity> main;
    private MuPDFModule module;
    private File root;

    @Before
    public void startApp() {
        main = MainActivityTest.startApp();
        module = (MuPDFModule) MainActivityTest.module("MuPDFModule");
        // Only a path is set here; nothing creates the folder until stored calls mkdirs.
        root = new File(app.getExternalFilesDir(""), "LibraryMobie");
    }

    private void answer(Object... args) {
        // Serves as the callback for every module call and keeps only the first argument.
        answers.add(args[0]);
    }

    private File stored(String name) throws IOException {
        root.mkdirs();
        // Three pages, so a viewer opened on this file shows 1/3.
        return ActivityDocumentViewerTest.makePdf(new File(root, name + ".pdf"), 3);
    }

    private Intent nextViewer() {
        // Consumes the recorded intent, so successive calls return starts in order; if nothing was
        // started, the null intent fails with NullPointerException at getComponent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDocumentViewer.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openOnlineDownloadsIntoTheFolderMovesTheOldOneAndOpensTheViewer() throws Exception {
        byte[] pdf = Files.readAllBytes(ActivityDocumentViewerTest.makePdf(File.createTempFile("book", ".pdf"), 3).toPath());
        // Port 0 lets the system choose a free port, which getAddress reads back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/book.pdf", exchange -> {
            // The declared length equals the byte count, so the client reads exactly one whole
            // PDF.
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        server.start();
        // A LibraryMobie folder at the top of external storage, holding one file, is expected to
        // be moved into root and then removed, as the assertions below check.
        File old = new File(Environment.getExternalStorageDirectory(), "LibraryMobie");
        old.mkdirs();
        Files.writeString(new File(old, "kept.pdf").toPath(), "kept");
        try {
            // Unlike the next test, no stored path is given, so the module is expected to download
            // from the local server.
            module.openPDFOnline(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/book.pdf", "Book", "book", true, this::answer);
            // The answer arrives from the download, so the loop polls for up to about ten seconds
            // and drains the main looper each time so that a posted answer is delivered.
            for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally, so a failed or timed-out wait does not leave the server bound to
            // its port.
            server.stop(0);
        }
        assertEquals(new File(root, "book.pdf").getAbsolutePath(), answers.get(0));
        assertEquals("kept", Files.readString(new File(root, "kept.pdf").toPath()));
        assertFalse(old.exists());
        ActivityDocumentViewer viewer = Robolectric.buildActivity(ActivityDocumentViewer.class, nextViewer()).setup().get();
        // The indicator reads 1/3, which shows that the file opened is the three-page PDF the
        // server sent.
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void openOnlineWithAnExistingFileSkipsTheDownload() throws IOException {
        File file = stored("book");
        // Fetching the .invalid URL could not succeed, so the immediate answer shows that an
        // existing file skips the download.
        module.openPDFOnline(file.getPath(), "http://unused.invalid/book.pdf", "Book", "book", true, this::answer);
        assertEquals(file.getAbsolutePath(), answers.get(0));
        assertEquals(file.getAbsolutePath(), nextViewer().getStringExtra("path"));
    }

    @Test
    public void opensStartTheViewerWithTheirExtras() throws IOException {
        File file = stored("rec");
        // Only a record id is given: the test expects the path to resolve to root/rec.pdf,
        // controls to be on, and the title to travel in the password extra.
        module.openPDFWithRecordId("Title", "rec");
        Intent intent = nextViewer();
        assertEquals("rec", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("controls", false));
        assertEquals(file.getAbsolutePath(), intent.getStringExtra("path"));
        assertEquals("Title", intent.getStringExtra("password"));

        module.openPDF("file://" + file.getPath(), "Title", "rec", false);
        intent = nextViewer();
        assertFalse(intent.getBooleanExtra("controls", true));
        assertEquals(file.getPath(), intent.getStringExtra("path"));

        // openDemo passes the URL through unchanged as the path and sets no id.
        module.openDemo("https://library.test/demo.pdf");
        intent = nextViewer();
        assertNull(intent.getStringExtra("id"));
        assertEquals("https://library.test/demo.pdf", intent.getStringExtra("path"));
    }

    @Test
    public void existsAndDeleteActOnTheStoredFile() throws IOException {
        File file = stored("rec");
        // The answers come back synchronously, in call order: true before the deletion and false
        // after it.
        module.isExistFile("rec", this::answer);
        module.deleteFile("rec");
        module.isExistFile("rec", this::answer);
        assertEquals(List.of(true, false), answers);
        assertFalse(file.exists());
    }

    @Test
    public void namesEscapingTheFolderAndMissingRecordsAreRefused() throws Exception {
        // outside.pdf sits in root's parent, so the name ../outside, resolved inside root, would
        // reach it.
        File outside = ActivityDocumentViewerTest.makePdf(new File(root.getParentFile(), "outside.pdf"), 1);
        module.isExistFile("../outside", this::answer);
        module.deleteFile("../outside");
        // Neither an escaping name nor a missing record may start the viewer, which the null
        // checked below confirms.
        module.openPDFWithRecordId("Title", "../outside");
        module.openPDFWithRecordId("Title", "missing");
        assertTrue(outside.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        // An escaping name in a download is expected to answer the empty string; the loop waits
        // for it, since it may arrive by way of the main looper.
        module.openPDFOnline(null, "http://unused.invalid/x.pdf", "X", "../outside", true, this::answer);
        for (int i = 0; i < 1000 && answers.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // false is the isExistFile answer; deleteFile and both openPDFWithRecordId calls take no
        // callback, so only these two answers appear.
        assertEquals(List.of(false, ""), answers);
    }

    @Test
    public void storagePermissionIsAskedAndTheAnswerPassedOn() {
        MainActivity activity = main.get();
        module.requestStorage(this::answer);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MuPDFModule.REQUEST_STORAGE_CODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The results go through the activity; the test expects both the denied and the granted
        // result to reach the pending callback, as "false" and then "true".
        activity.onRequestPermissionsResult(998, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(998, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already granted, "true" is expected at once, without another
        // request.
        module.requestStorage(this::answer);
        main.pause().stop().destroy();
        // Once the activity has been destroyed, the module is expected to answer the string
        // "null".
        module.requestStorage(this::answer);
        assertEquals(List.of("false", "true", "true", "null"), answers);
    }
}
