package com.prilaria.viewer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaria.viewer.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.i.c_2;
import com.github.barteksc.pdfviewer.i.d_2;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

/**
 * Shows the PDF at the path in the "keyPath" extra, with the "keyName" extra as the title.
 */
public class PdfViewerActivity extends AppCompatActivity implements d_2, c_2 {

    private PDFView pdfView;
    Integer currentPage = 0;

    /**
     * Recursive. Each nesting level adds one "-" to the prefix, so levels log as "-", "--", "---".
     */
    public void printOutline(List<PdfDocument.Bookmark> contents, String space) {
        for (PdfDocument.Bookmark content : contents) {
            Log.e("TAG", String.format("%s %s, p %d", space, content.c(), content.b()));
            if (content.d()) {
                printOutline(content.a(), space + "-");
            }
        }
    }

    @Override
    public void m(int i, int i2) {
        // Updates currentPage. onCreate has already passed its value to the configurator by then,
        // so it is still 0 at that point.
        this.currentPage = i;
    }

    @Override
    public void n(int i2) {
        this.pdfView.getDocumentMeta();
        printOutline(this.pdfView.getTableOfContents(), "-");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf_viewer);
        this.pdfView = (PDFView) findViewById(R.id.pdfview);

        final Intent intent = getIntent();

        String name = intent.getStringExtra("keyName");

        final String path = intent.getStringExtra("keyPath");

        setTitle(name);
        // If the "keyPath" extra is missing, path is null and new File(null) throws
        // NullPointerException.
        File file = new File(path);

        PDFView.Configurator configurator = pdfView.fromFile(file);
        configurator.f(currentPage.intValue());
        configurator.h(true);
        configurator.m(false);
        configurator.k(this);
        configurator.g(true);
        configurator.j(this);
        configurator.scrollHandle(new DefaultScrollHandle(this));
        configurator.i();
    }
}
