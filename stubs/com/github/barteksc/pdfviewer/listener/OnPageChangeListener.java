// Stand-in for the PDF view library: told when the shown page changes (page, page count).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
