// Stand-in for the Pdfium binding's document types: the outline entries (Bookmark) and the meta
// data that the PDF view stand-in reads with Apache PDFBox.
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the nested types are here; PdfiumAndroid's PdfDocument also holds the native document
 * handle that PdfiumCore works on.
 */
public class PdfDocument {

    /** The document's meta data; the app reads none of it. */
    public static class Meta {
    }

    public static class Bookmark {
        private final String title;
        private final long pageIdx;
        private final List<Bookmark> children = new ArrayList<>();

        public Bookmark(String title, long pageIdx) {
            this.title = title;
            this.pageIdx = pageIdx;
        }

        /** The child entries. */
        public List<Bookmark> getChildren() {
            return children;
        }

        /** The zero-based page the entry points at, -1 when none. */
        public long getPageIdx() {
            return pageIdx;
        }

        /** The title. */
        public String getTitle() {
            return title;
        }

        /** Whether the entry has children. */
        public boolean hasChildren() {
            return !children.isEmpty();
        }
    }
}
