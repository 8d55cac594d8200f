/*
 * Opens the per-row options menu: a dialog titled with the row's file name whose buttons read,
 * delete, rename, share or show info. It keeps the adapter, the row position and the row's title
 * view, and every button listener reaches them through this object, so all actions work on the row
 * at the position captured when this listener was made. The rename path also uses the title view
 * to show the new name.
 */
package com.prilaria.viewer.files;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilaria.viewer.R;

class FileOptionsClickListener implements View.OnClickListener {
    final PdfListFragment.FileAdapter adapter;
    final int position;
    final TextView titleView;

    FileOptionsClickListener(@NonNull PdfListFragment.FileAdapter adapterInstance, int pos, TextView textViewTitle) {
        
        this.adapter = adapterInstance;
        this.position = pos;
        this.titleView = textViewTitle;
    }

    @Override
    public void onClick(View v) {

        Dialog bottomSheetDialog = new Dialog(adapter.getContext());
        bottomSheetDialog.setContentView(R.layout.dialog);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView fileNameAlertTextView = bottomSheetDialog.findViewById(R.id.file_name_alert);

        fileNameAlertTextView.setText(adapter.files.get(position).getFileName());

        TextView btnRead = bottomSheetDialog.findViewById(R.id.btn_read);
        TextView btnDelete = bottomSheetDialog.findViewById(R.id.btn_delete);
        TextView btnRename = bottomSheetDialog.findViewById(R.id.btn_rename);
        TextView btnShare = bottomSheetDialog.findViewById(R.id.btn_share);
        TextView btnInfo = bottomSheetDialog.findViewById(R.id.btn_info);
        ImageView cancelDialog = bottomSheetDialog.findViewById(R.id.cancel_dialog);

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // The adapter's context must be an Activity for this cast; the dialog is not shown while
        // that activity is finishing, but the buttons are still wired below.
        if (!((Activity) adapter.getContext()).isFinishing()) {
            bottomSheetDialog.show();
        }

        btnRead.setOnClickListener(new ReadClickListener(FileOptionsClickListener.this, bottomSheetDialog));
        btnDelete.setOnClickListener(new DeleteClickListener(FileOptionsClickListener.this, bottomSheetDialog));
        btnRename.setOnClickListener(new RenameClickListener(FileOptionsClickListener.this, bottomSheetDialog));
        // Share gets no dialog, so the menu stays open while sharing.
        btnShare.setOnClickListener(new ShareClickListener(FileOptionsClickListener.this));
        btnInfo.setOnClickListener(new FileInfoClickListener(FileOptionsClickListener.this, bottomSheetDialog));
    }
}
