package com.prilaria.viewer.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares one file through ACTION_SEND with a wildcard type, so any receiving app can be offered.
 */
class ShareFileListener implements View.OnClickListener {
    final FileOptionsListener optionsListener;

    ShareFileListener(FileOptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onClick(View v) {
        File file = new File(optionsListener.adapter.files.get(optionsListener.position).getFilePath());
        Intent share = new Intent();
        share.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        share.setAction(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(optionsListener.adapter.getContext(), optionsListener.adapter.getContext().getPackageName() + ".provider.fileprovider", file) : Uri.fromFile(file));
        // Lets the receiving app read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        optionsListener.adapter.context.startActivity(share);

    }


}
