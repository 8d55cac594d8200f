/*
 * Swaps the options menu for a dialog that shows the chosen row's file name, full path and size,
 * all read from the adapter's list at the stored position.
 */
package com.prilaria.viewer.files;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilaria.viewer.R;

class FileInfoClickListener implements View.OnClickListener {
    final FileOptionsClickListener options;
    final Dialog dialog;

    FileInfoClickListener(@NonNull FileOptionsClickListener options, Dialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Dialog fileInfoDialog = new Dialog(options.adapter.getContext());
        fileInfoDialog.setContentView(R.layout.file_info);
        fileInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fileInfoDialog.show();
        dialog.dismiss();
        // The lookups come after setContentView, which is what lets findViewById find these views
        // in the file_info layout.
        TextView fileNameTextView = fileInfoDialog.findViewById(R.id.file_name_txt);
        fileNameTextView.setText(options.adapter.files.get(options.position).getFileName());

        TextView filePathTextView = fileInfoDialog.findViewById(R.id.file_path_txt);
        filePathTextView.setText(options.adapter.files.get(options.position).getFilePath());

        TextView fileSizeTextView = fileInfoDialog.findViewById(R.id.file_size_txt);
        // The size is printed as the float the row returns with " KB" appended, so 12.5 becomes
        // "12.5 KB" with no rounding.
        fileSizeTextView.setText(Float.toString(options.adapter.files.get(options.position).getFilesize()) + " KB");
    }
}
