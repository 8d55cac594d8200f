/*
 * Sends the chosen row's file to other apps through a send intent with any MIME type, started from
 * the list fragment.
 */
package com.prilaria.viewer.files;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

class ShareClickListener implements View.OnClickListener {

    final FileOptionsClickListener options;

    ShareClickListener(FileOptionsClickListener options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        String currentFilePath = options.adapter.files.get(options.position).getFilePath();
        File file = new File(currentFilePath);
        Intent sharingIntent = new Intent();
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("*/*");
        Uri shareFileUrl;
        // From API 24 a content URI from FileProvider is used, with the authority being the
        // package name plus ".provider.fileprovider", which must match a provider declared by the
        // app; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareFileUrl = FileProvider.getUriForFile(options.adapter.getContext(), options.adapter.getContext().getPackageName() + ".provider.fileprovider", file);
        } else {
            shareFileUrl = Uri.fromFile(file);
        }
        sharingIntent.putExtra(Intent.EXTRA_STREAM, shareFileUrl);
        // Lets the receiving app read the content URI.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        options.adapter.fragment.startActivity(sharingIntent);
    }
}
