package com.github.barteksc.pdfviewer.util;

/**
 * Stand-in for the PDF viewer's page fit policy; pages are not drawn here.
 */
public enum FitPolicy {
    /**
     * The library also has HEIGHT and BOTH.
     */
    WIDTH
}
