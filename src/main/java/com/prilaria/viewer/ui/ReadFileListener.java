package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Handles the "read" option. It follows the row-tap logic in FolderActivity but checks in a
 * different order: ppt, doc, pdf, txt, then xls.
 */
class ReadFileListener implements View.OnClickListener {
    final FileOptionsListener optionsListener;
    final Dialog dialog;

    ReadFileListener(FileOptionsListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ".pptx" already contains ".ppt", and the checks use contains. A name such as "x.ppt.pdf"
        // therefore opens as a presentation, not as a PDF.
        if (optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".ppt") || optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".pptx")) {
            Intent intentOpen = new Intent(Intent.ACTION_VIEW);
            if (optionsListener.adapter.files.toString().contains(".ppt") || optionsListener.adapter.files.toString().contains(".pptx")) {
                intentOpen.setDataAndType(Uri.parse(optionsListener.adapter.files.get(optionsListener.position).getFilePath()), "application/vnd.ms-powerpoint");
            }

            intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intentOpen.resolveActivity(optionsListener.adapter.context.getPackageManager()) != null) {
                optionsListener.adapter.context.startActivity(Intent.createChooser(intentOpen, "Choose app to open document"));
            } else {
                try {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.powerpoint")));
                } catch (ActivityNotFoundException anfe) {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.powerpoint")));

                }
            }
        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".doc") || optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".docx")) {
            // Reached only when the name has no ".ppt", so "a.ppt.doc" is handled above, not here.
            Intent intentOpen = new Intent(Intent.ACTION_VIEW);
            if (optionsListener.adapter.files.toString().contains(".doc") || optionsListener.adapter.files.toString().contains(".docx")) {
                intentOpen.setDataAndType(Uri.parse(optionsListener.adapter.files.get(optionsListener.position).getFilePath()), "application/msword");
            }
            intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intentOpen.resolveActivity(optionsListener.adapter.context.getPackageManager()) != null) {
                optionsListener.adapter.context.startActivity(Intent.createChooser(intentOpen, "Choose app to open document"));
            } else {
                try {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.word")));
                } catch (ActivityNotFoundException anfe) {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.word")));

                }


            }
        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".pdf")) {
            // Uses the same "keyName" and "keyPath" extras as the row tap, which PdfViewerActivity
            // reads.
            Intent intent = new Intent(optionsListener.adapter.getContext(), PdfViewerActivity.class);
            intent.putExtra("keyName", optionsListener.adapter.files.get(optionsListener.position).getFileName());
            intent.putExtra("keyPath", optionsListener.adapter.files.get(optionsListener.position).getFilePath());
            optionsListener.adapter.context.startActivity(intent);

        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".txt")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(optionsListener.adapter.files.get(optionsListener.position).getFilePath()), "text/plain");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens directly without a chooser; a toast reports when no app handles text.
            try {
                optionsListener.adapter.context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(optionsListener.adapter.getContext(), "No Application available to view TextFile", Toast.LENGTH_SHORT).show();
            }
        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".xls") || optionsListener.adapter.files.get(optionsListener.position).fileName.contains(".xlsx")) {
            Intent intentOpen = new Intent(Intent.ACTION_VIEW);
            // Unlike the doc and ppt branches here, this one also grants read permission on the
            // URI.
            intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentOpen.setDataAndType(Uri.parse(optionsListener.adapter.files.get(optionsListener.position).getFilePath()), "application/vnd.ms-excel");

            intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intentOpen.resolveActivity(optionsListener.adapter.context.getPackageManager()) != null) {
                optionsListener.adapter.context.startActivity(Intent.createChooser(intentOpen, "Choose app to open document"));
            } else {
                try {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.excel")));
                } catch (ActivityNotFoundException anfe) {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.excel")));
                }
            }

        }

        // The dialog is dismissed after every branch, including names that match none, which then
        // do nothing.
        dialog.dismiss();
    }


}
