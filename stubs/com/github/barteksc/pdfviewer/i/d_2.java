// Stand-in for the PDF view library: told when the shown page changes (page, page count).
package com.github.barteksc.pdfviewer.i;

public interface d_2 {
    void m(int page, int pageCount);
}
