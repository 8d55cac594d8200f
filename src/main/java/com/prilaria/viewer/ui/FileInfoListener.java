/*
 * Replaces the options dialog with an info dialog that shows the row's stored name, path and size.
 * All three are read from the adapter entry at the captured position.
 */
package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.prilaria.viewer.R;

class FileInfoListener implements View.OnClickListener {
    final FileOptionsListener optionsListener;
    final Dialog dialog;

    FileInfoListener(FileOptionsListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Dialog dialogInfo = new Dialog(optionsListener.adapter.getContext());
        dialogInfo.setContentView(R.layout.file_info);
        dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogInfo.show();
        dialog.dismiss();
        TextView file_name = dialogInfo.findViewById(R.id.file_name_txt);
        file_name.setText(optionsListener.adapter.files.get(optionsListener.position).getFileName());
        TextView path = dialogInfo.findViewById(R.id.file_path_txt);
        path.setText(optionsListener.adapter.files.get(optionsListener.position).getFilePath());
        TextView size = dialogInfo.findViewById(R.id.file_size_txt);
        // The size is the stored float in kilobytes. Entries built by FolderActivity hold whole
        // numbers, so a 2,048-byte file shows "2.0 KB" and anything under 1,024 bytes shows "0.0
        // KB".
        size.setText(Float.toString(optionsListener.adapter.files.get(optionsListener.position).getFilesize()) + " KB");

    }

}
