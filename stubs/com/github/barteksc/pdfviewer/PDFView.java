package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF viewer library's view, which renders with native pdfium and isn't served.
 * A plain View that hands on to PDFBox: loading opens the file (with its password, when one is
 * given), reads the page count and the top-level outline, and tells the listeners; jumpTo(page)
 * shows a page. Drawing options are taken and pages are not drawn.
 */
public class PDFView extends View {

    public interface OnLoadCompleteListener {
        void loadComplete(int pageCount);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int page, int pageCount);
    }

    private int currentPage;
    private int pageCount;
    private List<PdfDocument.Bookmark> tableOfContents = new ArrayList<>();
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void q() {
    }

    public void a(boolean enabled) {
    }

    public void d(boolean enabled) {
    }

    public void e(boolean enabled) {
    }

    /**
     * Called with 0 once the document has loaded; a layout option that nothing here draws.
     */
    public void b(int page) {
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return tableOfContents;
    }

    /**
     * Shows the 0-based page and tells the page-change listener.
     */
    public void jumpTo(int page) {
        // Keeps any number as given, even before a load; the library clamps it to the document's
        // pages and does nothing while no document is loaded.
        currentPage = page;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    public class Configurator {
        private final File file;
        private String password;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator a(boolean enabled) {
            return this;
        }

        public Configurator b(boolean enabled) {
            return this;
        }

        public Configurator c(boolean enabled) {
            return this;
        }

        public Configurator d(boolean enabled) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /**
         * Loads the document and shows its first page; a file that can't be opened is logged.
         */
        public void load() {
            List<PdfDocument.Bookmark> outline = new ArrayList<>();
            // Runs on the calling thread, so the listeners are called before load returns; the
            // library decodes in a background task and calls onLoad later.
            try (PDDocument document = password == null ? Loader.loadPDF(file) : Loader.loadPDF(file, password)) {
                pageCount = document.getNumberOfPages();
                PDDocumentOutline root = document.getDocumentCatalog().getDocumentOutline();
                if (root != null) {
                    // Reads only top-level entries and gives them no children, unlike pdfium's
                    // table of contents, which nests the sub-entries.
                    for (PDOutlineItem item : root.children()) {
                        PDPage page = item.findDestinationPage(document);
                        outline.add(bookmark(page == null ? 0 : document.getPages().indexOf(page), item.getTitle()));
                    }
                }
            } catch (IOException | ReflectiveOperationException e) {
                // Only logged; the library hands load errors to an onError listener, which this
                // Configurator lacks.
                Log.e("PDFView", "Cannot load " + file, e);
                return;
            }
            tableOfContents = outline;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            PDFView.this.jumpTo(0);
        }
    }

    /**
     * An outline entry as pdfium's native code makes it, which sets the entry's package-private
     * fields.
     */
    private static PdfDocument.Bookmark bookmark(long pageIdx, String title) throws ReflectiveOperationException {
        PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
        Field pageIdxField = PdfDocument.Bookmark.class.getDeclaredField("pageIdx");
        pageIdxField.setAccessible(true);
        pageIdxField.setLong(bookmark, pageIdx);
        Field titleField = PdfDocument.Bookmark.class.getDeclaredField("title");
        titleField.setAccessible(true);
        titleField.set(bookmark, title);
        return bookmark;
    }
}
