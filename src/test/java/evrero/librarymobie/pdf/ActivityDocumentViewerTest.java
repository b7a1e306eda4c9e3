/*
 * Tests the PDF viewer that MuPDFModule opens: the page indicator, the bookmarks kept in
 * BookmarkStore under the document id, the bookmark and outline list screens that send a chosen
 * page back, and the web view used when no id is given. makePdf builds test documents with PDFBox
 * and is shared with MuPDFModuleTest. started turns a recorded start into a running activity, and
 * choose plays a list tap and its result back into the viewer, since Robolectric does not route
 * results between activities.
 */
package evrero.librarymobie.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evrero.librarymobie.MainActivityTest;
import evrero.librarymobie.MuPDFModule;
import evrero.librarymobie.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ActivityDocumentViewerTest {
    private MuPDFModule module;

    /**
     * Writes a PDF of the given pages with an outline entry "Chapter N" for each.
     */
    public static File makePdf(File file, int pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            document.getDocumentCatalog().setDocumentOutline(outline);
            // Titles count from 1, and each entry's fit destination points at the page just added,
            // so entry N leads to page N.
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage();
                document.addPage(page);
                PDPageFitDestination destination = new PDPageFitDestination();
                destination.setPage(page);
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter " + i);
                item.setDestination(destination);
                outline.addLast(item);
            }
            // The document is saved and then closed by try-with-resources before the file is
            // returned, so readers always get a complete PDF.
            document.save(file);
        }
        return file;
    }

    @Before
    public void startApp() {
        MainActivityTest.startApp();
        module = (MuPDFModule) MainActivityTest.module("MuPDFModule");
    }

    private <T extends Activity> T started(Activity from, Class<T> type) {
        // With no source activity, the intent came from a plain start recorded on the application;
        // from an activity, it came from startActivityForResult, which is recorded separately.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivityForResult().intent;
        // setup() takes the new activity to the resumed state, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ActivityDocumentViewer openBook() throws IOException {
        File book = makePdf(File.createTempFile("book", ".pdf"), 3);
        // Empty password and id "book"; that id is the key under which the bookmark tests look up
        // BookmarkStore.
        module.openPDF(book.getPath(), "", "book", true);
        return started(null, ActivityDocumentViewer.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position) {
        // Each row is built straight from the adapter with no recycled view and must be a
        // TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Taps a row of the list screen and hands its result back to the viewer, as Android does.
     */
    private static void choose(ActivityDocumentViewer viewer, Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listView);
        // The position also serves as the row id; after the tap the screen must be finishing with
        // its result set.
        list.performItemClick(null, position, position);
        assertTrue(screen.isFinishing());
        // The screen's original intent, result code and result intent are handed to the viewer,
        // which then moves to the chosen page.
        shadowOf(viewer).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static int icon(ActivityDocumentViewer viewer) {
        // getCreatedFromResId tells which drawable resource the icon came from, so the empty and
        // filled bookmark icons can be told apart.
        return shadowOf(((ImageView) viewer.findViewById(R.id.bookmark)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bookmarkIsSavedFromTheDialogAndRemovedByASecondTap() throws IOException {
        ActivityDocumentViewer viewer = openBook();
        // The indicator is one-based current over total, so the first page of three reads 1/3.
        assertEquals("1/3", text(viewer, R.id.title));
        assertEquals(R.drawable.ic_doc_bookmark, icon(viewer));
        viewer.findViewById(R.id.bookmark).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.input).getRootView();
        ((EditText) dialog.findViewById(R.id.input)).setText("Intro");
        dialog.findViewById(R.id.save).performClick();
        // Bookmarks are keyed by the page index as a string, so the first page is "0".
        assertEquals("Intro", BookmarkStore.getBookmarks(viewer, "book").get("0").title);
        assertEquals(R.drawable.ic_doc_bookmark_fill, icon(viewer));
        // A second tap on a page that is already bookmarked removes the bookmark instead of
        // opening the dialog.
        viewer.findViewById(R.id.bookmark).performClick();
        assertTrue(BookmarkStore.getBookmarks(viewer, "book").isEmpty());
        assertEquals(R.drawable.ic_doc_bookmark, icon(viewer));
    }

    @Test
    public void bookmarksAreListedByPageAndATapJumpsThere() throws IOException {
        ActivityDocumentViewer viewer = openBook();
        // Saved in reverse page order, so the list must sort by page rather than by order of
        // saving.
        for (int page : new int[]{2, 0}) {
            BookmarkItem item = new BookmarkItem();
            item.index = page;
            item.title = "Page " + page;
            BookmarkStore.saveBookmark(viewer, "book", item);
        }
        viewer.findViewById(R.id.bookmark_list).performClick();
        ActivityBookmarks screen = started(viewer, ActivityBookmarks.class);
        ListView list = screen.findViewById(R.id.listView);
        // Rows read "page - title" with one-based pages: index 0 shows as 1 and index 2 as 3.
        assertEquals("1 - Page 0", row(list, 0));
        assertEquals("3 - Page 2", row(list, 1));
        // Choosing row 1, the bookmark at index 2, must move the viewer to 3/3.
        choose(viewer, screen, 1);
        assertEquals("3/3", text(viewer, R.id.title));
    }

    @Test
    public void tableOfContentsListsTheOutlineAndATapJumpsThere() throws Exception {
        // As in a new process, before any document has loaded: the list is empty.
        Field outline = ActivityDocumentViewer.class.getDeclaredField("tableOfContents");
        // The outline is a static field of the viewer, cleared here by reflection; a null value
        // must give an empty list rather than a failure.
        outline.setAccessible(true);
        outline.set(null, null);
        ListView empty = Robolectric.setupActivity(ActivityTableOfContents.class).findViewById(R.id.listView);
        assertEquals(0, empty.getCount());

        ActivityDocumentViewer viewer = openBook();
        viewer.findViewById(R.id.menu).performClick();
        ActivityTableOfContents screen = started(viewer, ActivityTableOfContents.class);
        ListView list = screen.findViewById(R.id.listView);
        // One row for each of the three outline entries in the book.
        assertEquals(3, list.getCount());
        // Row 1 is Chapter 2, shown with its one-based page 2; choosing it must move the viewer to
        // 2/3.
        assertEquals("1 - Chapter 2", row(list, 1));
        choose(viewer, screen, 1);
        assertEquals("2/3", text(viewer, R.id.title));
    }

    @Test
    public void withoutIdThePathIsShownOnTheWeb() {
        // openDemo sets no id, which leads the viewer to use its web view.
        module.openDemo("https://library.test/book.pdf");
        ActivityDocumentViewer viewer = started(null, ActivityDocumentViewer.class);
        WebView webView = viewer.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // A .pdf URL is loaded as HTML that embeds Google Docs' viewer, with the address
        // percent-encoded by Uri.encode.
        assertTrue(web.getLastLoadData().data.contains("docs.google.com/gview?embedded=true&url=" + Uri.encode("https://library.test/book.pdf")));
        View loading = viewer.findViewById(R.id.loading);
        // The client's callbacks drive the loading indicator: visible when a page starts loading
        // and gone when it finishes.
        web.getWebViewClient().onPageStarted(webView, "https://library.test", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        web.getWebViewClient().onPageFinished(webView, "https://library.test");
        assertEquals(View.GONE, loading.getVisibility());
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());

        module.openDemo("https://library.test/page");
        WebView other = started(null, ActivityDocumentViewer.class).findViewById(R.id.webView);
        // An address that does not end in .pdf is expected to be loaded as it is, by URL.
        assertEquals("https://library.test/page", shadowOf(other).getLastLoadedUrl());
    }
}
