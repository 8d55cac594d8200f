/*
 * Turns the options dialog's Rename button into a rename dialog whose text field starts with the
 * current file name, extension included. The options dialog is closed. Cancel only closes the
 * rename dialog, and the confirm view hands the typed name to ConfirmRenameListener.
 */
package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilaria.viewer.R;

class RenameFileListener implements View.OnClickListener {
    final FileOptionsListener optionsListener;
    final Dialog dialog;

    RenameFileListener(FileOptionsListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Dialog renameDialog = new Dialog(optionsListener.adapter.getContext());
        renameDialog.setContentView(R.layout.rename_dialog);
        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The rename layout uses the same view ids as the delete dialog, so "delete_in_dialog"
        // here is the button that confirms the rename.
        TextView cancel = renameDialog.findViewById(R.id.cancel_in_delete);
        TextView delete = renameDialog.findViewById(R.id.delete_in_dialog);
        EditText edittext = renameDialog.findViewById(R.id.rename_file);
        edittext.setText(optionsListener.adapter.files.get(optionsListener.position).fileName);
        renameDialog.show();
        dialog.dismiss();
        cancel.setOnClickListener(new CancelRenameListener(this, renameDialog));
        delete.setOnClickListener(new ConfirmRenameListener(this, edittext, renameDialog));

    }

}
