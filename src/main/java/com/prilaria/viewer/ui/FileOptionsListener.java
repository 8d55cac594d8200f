/*
 * Opens the options dialog for one row when that row's action button is tapped. Each row gets its
 * own instance, which holds the adapter, the row's position when it was built, and its name
 * TextView. The read, delete, rename, share and info listeners all reach the file through this
 * instance.
 */
package com.prilaria.viewer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.viewer.R;

class FileOptionsListener implements View.OnClickListener {
    final FolderActivity.FileAdapter adapter;
    /**
     * Fixed when the row is built and used as an index into adapter.files. It names the right
     * entry only while the list keeps that order.
     */
    final int position;
    final TextView fileNameView;

    FileOptionsListener(FolderActivity.FileAdapter adapter, int position, TextView fileNameView) {
        this.adapter = adapter;
        this.position = position;
        this.fileNameView = fileNameView;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(adapter.getContext());
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView file_name = dialog.findViewById(R.id.file_name_alert);
        ImageView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
        TextView btn_read = dialog.findViewById(R.id.btn_read);
        TextView btn_delete = dialog.findViewById(R.id.btn_delete);
        TextView btn_rename = dialog.findViewById(R.id.btn_rename);
        TextView btn_share = dialog.findViewById(R.id.btn_share);
        TextView btn_info = dialog.findViewById(R.id.btn_info);
        file_name.setText(adapter.files.get(position).getFileName());
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The context must be an Activity for this cast. The dialog is shown only while the
        // activity is not finishing, but the buttons below are wired either way.
        if (!((Activity) adapter.getContext()).isFinishing()) {
            dialog.show();
        }



        btn_read.setOnClickListener(new ReadFileListener(this, dialog));

        btn_delete.setOnClickListener(new DeleteFileListener(this, dialog));

        btn_rename.setOnClickListener(new RenameFileListener(this, dialog));

        // Share takes no dialog, so the options dialog stays open while sharing.
        btn_share.setOnClickListener(new ShareFileListener(this));
        btn_info.setOnClickListener(new FileInfoListener(this, dialog));
    }
}
