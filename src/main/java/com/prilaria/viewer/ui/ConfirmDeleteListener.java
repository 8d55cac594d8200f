/*
 * Deletes the file behind a row once the user confirms in the delete dialog. It reaches the row's
 * adapter and captured position through the DeleteFileListener's FileOptionsListener. It rebuilds
 * the file from the entry's parent folder and stored name, then reports the result with a toast.
 * Whatever the outcome, the folder screen's adapter is asked to redraw and the confirm dialog is
 * closed.
 */
package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteFileListener deleteListener;
    final Dialog dialog;

    ConfirmDeleteListener(DeleteFileListener deleteListener, Dialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String filePath = deleteListener.optionsListener.adapter.files.get(deleteListener.optionsListener.position).getFilePath();
        File file1 = new File(filePath);
        String name = file1.getParent();
        File file2 = new File(filePath);
        // This is the stored path's parent folder, for example "/sdcard/Docs" for
        // "/sdcard/Docs/a.pdf". If that folder no longer exists, no delete is tried and no toast
        // is shown.
        File folder = new File(name);
        if (folder.exists()) {
            File yourFile = new File(folder, deleteListener.optionsListener.adapter.files.get(deleteListener.optionsListener.position).getFileName());
            boolean deleted = yourFile.delete();
            // The entry is removed only when the file is gone. Later rows shift down one
            // position, so the list must be redrawn before their captured positions are used.
            if (deleted) {
                deleteListener.optionsListener.adapter.files.remove(deleteListener.optionsListener.position);
            }
            if (!deleted) {
                // Tried once more by the stored path; the file stays listed.
                file2 = file2.getAbsoluteFile();
                file2.delete();
                Toast.makeText(deleteListener.optionsListener.adapter.getContext(), "Retry for Delete", Toast.LENGTH_SHORT).show();
                // The adapter's context must be the FolderActivity for this cast. Its adapter
                // field is the one last attached by setupList.
                FolderActivity activity = (FolderActivity) deleteListener.optionsListener.adapter.context;
                activity.adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(deleteListener.optionsListener.adapter.getContext(), "File Deleted", Toast.LENGTH_SHORT).show();
                FolderActivity activity = (FolderActivity) deleteListener.optionsListener.adapter.context;
                activity.adapter.notifyDataSetChanged();
            }

        }
        // This runs on every path, including a missing parent folder, so the list is redrawn
        // before the dialog closes.
        FolderActivity activity = (FolderActivity) deleteListener.optionsListener.adapter.context;
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }


}
