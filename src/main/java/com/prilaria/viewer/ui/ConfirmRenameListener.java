/*
 * Renames the row's file to the name typed in the rename dialog and keeps it in the same folder.
 * It reads the entry through the RenameFileListener's FileOptionsListener, calls File.renameTo,
 * and shows a toast for the result. On success it updates the row's label and the shared list
 * entry. If the stored file no longer exists, nothing happens and the dialog stays open.
 */
package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class ConfirmRenameListener implements View.OnClickListener {
    final RenameFileListener renameListener;
    final EditText nameInput;
    final Dialog dialog;

    ConfirmRenameListener(RenameFileListener renameListener, EditText nameInput, Dialog dialog) {
        this.renameListener = renameListener;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String filePath = renameListener.optionsListener.adapter.files.get(renameListener.optionsListener.position).getFilePath();
        File movedFile = new File(filePath);
        String startPath = movedFile.getParent();
        // The name is taken as typed, extension included. Renaming "a.pdf" to "a.txt" keeps the
        // entry's PDF icon, but the open handlers then pick a route by the new ending.
        String destinationName = nameInput.getText().toString();
        File source = new File(startPath);
        File source2 = new File(filePath);

        if (source2.exists()) {
            // For "/sdcard/Docs/a.pdf" and the input "b.pdf", this is "/sdcard/Docs/b.pdf".
            // renameTo returns false rather than throwing when it cannot move the file.
            File destination = new File(source, destinationName);
            boolean renamed = source2.renameTo(destination);
            if (renamed) {
                Toast.makeText(renameListener.optionsListener.adapter.getContext(), "File Renamed", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(renameListener.optionsListener.adapter.getContext(), "Not Renamed", Toast.LENGTH_SHORT).show();
            }
            // The row label and the list entry, name and path, follow the file only when it was
            // renamed; a failed rename leaves them as the file still is.
            File newFile = new File(startPath + File.separator + destination.getName());
            if (renamed) {
                renameListener.optionsListener.fileNameView.setText(newFile.getName());
            }
            FolderActivity activity  = (FolderActivity) renameListener.optionsListener.adapter.context;
            // The list passed here is the adapter's own list. The redraw it requests happens after
            // this handler returns, so it shows the name and path set below.
            activity.adapter.updateItems(renameListener.optionsListener.adapter.files);
            if (renamed) {
                renameListener.optionsListener.adapter.files.get(renameListener.optionsListener.position).fileName = newFile.getName();
                renameListener.optionsListener.adapter.files.get(renameListener.optionsListener.position).setFilePath(newFile.getPath());
            }
            dialog.dismiss();
        }
    }


}
