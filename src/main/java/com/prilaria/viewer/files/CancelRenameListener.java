/*
 * Closes the rename dialog it is given without touching the file; the RenameClickListener argument
 * is not kept.
 */
package com.prilaria.viewer.files;

import android.app.Dialog;
import android.view.View;

class CancelRenameListener implements View.OnClickListener {

    final Dialog dialog;

    CancelRenameListener(RenameClickListener renameClickListener, Dialog confirm) {
        this.dialog = confirm;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
