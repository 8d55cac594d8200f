// Stand-in for the PDF view library: the handle that scrolls through the pages.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
