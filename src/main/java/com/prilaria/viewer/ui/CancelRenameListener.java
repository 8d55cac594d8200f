/*
 * Closes the rename dialog it was given when Cancel is tapped, and leaves the file and its list
 * entry as they were.
 */
package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.view.View;

class CancelRenameListener implements View.OnClickListener {
    final Dialog dialog;

    CancelRenameListener(RenameFileListener renameListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
