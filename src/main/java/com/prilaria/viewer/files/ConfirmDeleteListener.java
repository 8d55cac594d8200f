/*
 * Deletes the file of the row chosen in the options menu once the user confirms, then updates the
 * lists and closes the confirm dialog. The row is found through deleteListener.options, so the
 * adapter and position fixed when the menu opened decide which file goes. A toast reports the
 * outcome, and the adapter is refreshed and the dialog dismissed on every path, including when the
 * parent folder does not exist.
 */
package com.prilaria.viewer.files;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;

class ConfirmDeleteListener implements View.OnClickListener {

    final DeleteClickListener deleteListener;
    final Dialog dialog;

    ConfirmDeleteListener(@NonNull DeleteClickListener deleteListener, Dialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clickView) {
        String deletePath = deleteListener.options.adapter.files.get(deleteListener.options.position).getFilePath();

        String path = new File(deletePath).getParent();
        File keepFile = new File(deletePath);
        File delFolder = new File(path);
        if (delFolder.exists()) {
            // The target is rebuilt from the parent folder and the row's file name, so path
            // "/docs/a.pdf" with name "a.pdf" gives "/docs/a.pdf" again.
            boolean success = new File(delFolder, deleteListener.options.adapter.files.get(deleteListener.options.position).getFileName()).delete();
            // The entry leaves the list shown, and the full list behind a search, only when the
            // file is gone.
            if (success) {
                deleteListener.options.adapter.fragment.allFiles.remove(deleteListener.options.adapter.files.remove(deleteListener.options.position));
            }

            if (!success) {
                // Fallback: tries the stored path once more; the file stays listed
                keepFile.getAbsoluteFile().delete();
                Toast.makeText(deleteListener.options.adapter.getContext(), "Retry for Delete", Toast.LENGTH_SHORT).show();
                deleteListener.options.adapter.fragment.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(deleteListener.options.adapter.getContext(), "File Deleted", Toast.LENGTH_SHORT).show();
                deleteListener.options.adapter.fragment.adapter.notifyDataSetChanged();
            }
        }
        deleteListener.options.adapter.fragment.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
