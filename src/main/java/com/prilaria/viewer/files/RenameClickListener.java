/*
 * Replaces the options menu with a rename dialog whose text field starts with the row's current
 * file name. Cancel goes to CancelRenameListener, which only closes it; confirm goes to
 * ConfirmRenameListener with the same field, which reads the typed name when clicked.
 */
package com.prilaria.viewer.files;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilaria.viewer.R;

class RenameClickListener implements View.OnClickListener {

    final FileOptionsClickListener options;
    final Dialog dialog;

    RenameClickListener(@NonNull FileOptionsClickListener options, Dialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final Dialog confirm = new Dialog(options.adapter.getContext());
        confirm.setContentView(R.layout.rename_dialog);
        confirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The rename layout reuses the delete dialog's ids, so cancel_in_delete is the cancel
        // button and delete_in_dialog is the rename button here.
        TextView btnCancel = confirm.findViewById(R.id.cancel_in_delete);
        TextView btnRename = confirm.findViewById(R.id.delete_in_dialog);

        EditText rename_file = confirm.findViewById(R.id.rename_file);
        rename_file.setText(options.adapter.files.get(options.position).fileName);
        confirm.show();
        dialog.dismiss();
        btnCancel.setOnClickListener(new CancelRenameListener(RenameClickListener.this, confirm));
        btnRename.setOnClickListener(new ConfirmRenameListener(RenameClickListener.this, rename_file, confirm));
    }
}
