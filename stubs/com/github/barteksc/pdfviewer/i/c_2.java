// Stand-in for the PDF view library: told when a document has loaded, with its page count.
package com.github.barteksc.pdfviewer.i;

public interface c_2 {
    void n(int pageCount);
}
