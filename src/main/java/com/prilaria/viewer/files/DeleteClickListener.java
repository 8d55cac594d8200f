/*
 * Replaces the options menu with a delete confirmation dialog for the same row. Its cancel button
 * only closes that dialog; its delete button hands this listener and the dialog to
 * ConfirmDeleteListener, which reads the row back through the options field.
 */
package com.prilaria.viewer.files;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilaria.viewer.R;

class DeleteClickListener implements View.OnClickListener {

    final FileOptionsClickListener options;
    final Dialog dialog;

    DeleteClickListener(@NonNull FileOptionsClickListener options, Dialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final Dialog confirm = new Dialog(options.adapter.getContext());
        confirm.setContentView(R.layout.delete_dialog);
        confirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btnCancel = confirm.findViewById(R.id.cancel_in_delete);
        TextView btnDelete = confirm.findViewById(R.id.delete_in_dialog);
        // The options menu is closed before the confirmation appears, so only one of the two
        // dialogs is on screen.
        dialog.dismiss();
        confirm.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm.dismiss();
            }
        });
        btnDelete.setOnClickListener(new ConfirmDeleteListener(DeleteClickListener.this, confirm));
    }
}
