package com.prilaria.viewer.files;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilaria.viewer.ui.PdfViewerActivity;

import java.util.Locale;

/**
 * Opens the selected file in PdfViewerActivity with the same extras the list's item click uses.
 */
class ReadClickListener implements View.OnClickListener {

    final FileOptionsClickListener options;
    final Dialog dialog;

    ReadClickListener(@NonNull FileOptionsClickListener options, Dialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A substring test that ignores case, so a row renamed to "X.PDF" still opens. A name
        // without ".pdf" only closes the dialog.
        if (options.adapter.files.get(options.position).fileName.toLowerCase(Locale.ROOT).contains(".pdf")) {
            Intent intent = new Intent(options.adapter.getContext(), PdfViewerActivity.class);
            intent.putExtra("keyName", options.adapter.files.get(options.position).getFileName());
            intent.putExtra("keyPath", options.adapter.files.get(options.position).getFilePath());
            options.adapter.context.startActivity(intent);
        }
        // The option dialog is dismissed whether or not the viewer was started.
        dialog.dismiss();
    }
}
