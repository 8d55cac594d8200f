/*
 * Turns the options dialog's Delete button into a confirmation step. It closes the options dialog
 * and shows a delete dialog whose cancel view only closes that dialog. Its delete view goes to
 * ConfirmDeleteListener together with this listener, and the row's adapter and position are
 * reached through this listener.
 */
package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.prilaria.viewer.R;

class DeleteFileListener implements View.OnClickListener {
    final FileOptionsListener optionsListener;
    final Dialog dialog;

    DeleteFileListener(FileOptionsListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Dialog confirmDialog = new Dialog(optionsListener.adapter.getContext());
        confirmDialog.setContentView(R.layout.delete_dialog);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView cancel = confirmDialog.findViewById(R.id.cancel_in_delete);
        TextView delete = confirmDialog.findViewById(R.id.delete_in_dialog);
        dialog.dismiss();
        confirmDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // Passing this listener, rather than the options listener, is what gives
        // ConfirmDeleteListener its deleteListener.optionsListener path.
        delete.setOnClickListener(new ConfirmDeleteListener(this, confirmDialog));

    }


}
