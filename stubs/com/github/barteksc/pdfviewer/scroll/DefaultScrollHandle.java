// Stand-in for the PDF view library's scroll handle; this renderer stand-in draws none.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    /**
     * Not a view here, unlike the library's handle.
     */
    public DefaultScrollHandle(Context context) {
    }
}
