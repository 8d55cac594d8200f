/*
 * Displays a PDF whose path comes from the "keyPath" extra, titled with the "keyName" extra, using
 * PDFView with vertical swiping and a scroll handle. The activity is registered as the page-change
 * and load listener: page changes update currentPage, and once loading finishes the document
 * outline is logged.
 */
package com.prilaria.viewer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaria.viewer.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class PdfViewerActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {

    private PDFView pdfView;
    /**
     * Starts at 0 so the first page opens; it is read only once, when loading begins in onCreate.
     */
    Integer currentPage = 0;

    /**
     * Walks the outline depth first, adding one "-" to the prefix per level, so a chapter logs
     * with "-" and its section with "--".
     */
    public void printOutline(List<PdfDocument.Bookmark> contents, String space) {
        for (PdfDocument.Bookmark content : contents) {
            Log.e("TAG", String.format("%s %s, p %d", space, content.getTitle(), content.getPageIdx()));
            if (content.hasChildren()) {
                printOutline(content.getChildren(), space + "-");
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        this.currentPage = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        this.pdfView.getDocumentMeta();
        printOutline(this.pdfView.getTableOfContents(), "-");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf_viewer);
        this.pdfView = findViewById(R.id.pdfview);

        final Intent intent = getIntent();

        String name = intent.getStringExtra("keyName");

        final String path = intent.getStringExtra("keyPath");

        setTitle(name);
        // A missing "keyPath" extra gives a null path, and new File(null) throws
        // NullPointerException.
        File file = new File(path);

        pdfView.fromFile(file)
                .defaultPage(currentPage)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }
}
