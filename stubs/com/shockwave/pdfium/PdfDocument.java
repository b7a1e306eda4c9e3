package com.shockwave.pdfium;

/**
 * Stand-in for pdfium's document (native, not served); only its outline entries are used here.
 */
public class PdfDocument {

    /**
     * An outline entry: b() is its 0-based page, c() its title.
     */
    public static class Bookmark {
        private final long pageIdx;
        private final String title;

        public Bookmark(long pageIdx, String title) {
            this.pageIdx = pageIdx;
            this.title = title;
        }

        public long b() {
            return pageIdx;
        }

        public String c() {
            return title;
        }
    }
}
