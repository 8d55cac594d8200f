// Stand-in for the PDF view library: it draws no pages. Apache PDFBox does the real work: load()
// opens the file, counts its pages and reads its outline, then calls the load-complete
// and page-change listeners on the main looper.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    private int pageCount;
    private PdfDocument.Meta meta;
    private final List<PdfDocument.Bookmark> tableOfContents = new ArrayList<>();

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return tableOfContents;
    }

    private static void readOutline(PDDocument document, PDOutlineNode node, List<PdfDocument.Bookmark> into) throws IOException {
        for (PDOutlineItem item : node.children()) {
            PDPage page = item.findDestinationPage(document);
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark(item.getTitle(),
                    page == null ? -1 : document.getPages().indexOf(page));
            readOutline(document, item, bookmark.getChildren());
            into.add(bookmark);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        /** The page shown first. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** Rendering of annotations; nothing is drawn here. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** Swiping between pages; nothing is drawn here. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        /** Horizontal swiping; nothing is drawn here. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        /** The load-complete listener. */
        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /** The page-change listener. */
        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * The handle is ignored here; the library attaches it to the view.
         */
        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        /** Loads the document; a file that cannot be read is logged and shows nothing. */
        public void load() {
            tableOfContents.clear();
            // The file is parsed on the calling thread, unlike the library, which decodes in a
            // background task; only the listeners are posted.
            try (PDDocument document = PDDocument.load(file)) {
                pageCount = document.getNumberOfPages();
                // Meta is left empty here, where the library fills in the title, author and the
                // rest from the document.
                meta = new PdfDocument.Meta();
                if (document.getDocumentCatalog().getDocumentOutline() != null) {
                    readOutline(document, document.getDocumentCatalog().getDocumentOutline(), tableOfContents);
                }
            } catch (IOException e) {
                Log.e("PDFView", "Cannot load " + file, e);
                return;
            }
            int page = Math.min(defaultPage, pageCount - 1);
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> {
                if (onLoad != null) onLoad.loadComplete(pageCount);
                if (onPageChange != null) onPageChange.onPageChanged(page, pageCount);
            });
        }
    }
}
