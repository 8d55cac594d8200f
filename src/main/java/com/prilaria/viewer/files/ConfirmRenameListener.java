/*
 * Renames the chosen row's file on disk to the name typed in the rename dialog, keeping it in the
 * same folder, and updates the row's title, name and path when the rename succeeds. A toast
 * reports either outcome. If the old file no longer exists, nothing happens and the dialog stays
 * open.
 */
package com.prilaria.viewer.files;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;

class ConfirmRenameListener implements View.OnClickListener {
    final RenameClickListener renameListener;
    final EditText rename_file;
    final Dialog dialog;

    ConfirmRenameListener(@NonNull RenameClickListener renameListener, EditText rename_file, Dialog dialog) {
        this.renameListener = renameListener;
        this.rename_file = rename_file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String oldFilePath = renameListener.options.adapter.files.get(renameListener.options.position).getFilePath();
        String path = new File(oldFilePath).getParent();
        String newFileName = rename_file.getText().toString();
        File file = new File(path);
        File from = new File(oldFilePath);
        if (from.exists()) {
            // Only the typed name is joined to the old parent, so "b.pdf" under "/docs" gives
            // "/docs/b.pdf".
            File to = new File(file, newFileName);

            boolean renamed = from.renameTo(to);
            if (renamed) {
                Toast.makeText(renameListener.options.adapter.getContext(), "File Renamed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(renameListener.options.adapter.getContext(), "Not Renamed", Toast.LENGTH_SHORT).show();
            }

            // Rebuilt from the parent and the target's name, this gives the same path as to.
            File rename = new File(path + File.separator + to.getName());
            Log.i("TAG", "onClick: ===>" + rename.getName());
            if (renamed) {
                renameListener.options.titleView.setText(rename.getName());
            }
            // The list is passed on before the row's fileName and path change below, whether or
            // not the rename worked.
            renameListener.options.adapter.fragment.adapter.updateFiles(renameListener.options.adapter.files);
            // The name and the path follow the file only when it was renamed.
            if (renamed) {
                renameListener.options.adapter.files.get(renameListener.options.position).fileName = rename.getName();
                renameListener.options.adapter.files.get(renameListener.options.position).setFilePath(rename.getPath());
            }
            dialog.dismiss();
        }
    }
}
