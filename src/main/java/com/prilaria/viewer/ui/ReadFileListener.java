/*
 * Opens the row's file from the options dialog's Read button. It picks the route by the name's
 * ending, checking ppt, doc, pdf, txt and xls in that order. Spreadsheet, slide and word files go
 * through a chooser when some app handles the intent, and otherwise to a store page. PDFs go to
 * PdfViewerActivity by name and path, and text files start a view intent directly. A name with any
 * other ending starts nothing. Every branch that returns normally ends by closing the options
 * dialog.
 */
package com.prilaria.viewer.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class ReadFileListener implements View.OnClickListener {
    final FileOptionsListener optionsListener;
    final Dialog dialog;

    ReadFileListener(FileOptionsListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The checks test the name's ending, as the list was made, so a name such as "x.ppt.pdf"
        // opens as a PDF. Each open intent carries a FileProvider URI and the grant to read it.
        if (optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".ppt") || optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".pptx")) {
            Intent intentOpen = new Intent(Intent.ACTION_VIEW);
            intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The URI and type are attached only when the list's string form, built from each
            // entry's toString, contains ".ppt". That text also matches ".pptx".
            if (optionsListener.adapter.files.toString().contains(".ppt") || optionsListener.adapter.files.toString().contains(".pptx")) {
                intentOpen.setDataAndType(optionsListener.adapter.files.get(optionsListener.position).getContentUri(optionsListener.adapter.context), "application/vnd.ms-powerpoint");
            }

            intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity looks for an app that can handle the intent as built. If one exists,
            // the chooser lets the user pick. Otherwise the store page for the package named in
            // the URI opens.
            if (intentOpen.resolveActivity(optionsListener.adapter.context.getPackageManager()) != null) {
                optionsListener.adapter.context.startActivity(Intent.createChooser(intentOpen, "Choose app to open document"));
            } else {
                // The market: link needs a store app. If none handles it,
                // ActivityNotFoundException is caught and the same page opens over https.
                try {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.powerpoint")));
                } catch (ActivityNotFoundException anfe) {
                    optionsListener.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.powerpoint")));

                }
            }
        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".doc") || optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".docx")) {
            Intent intentOpen = new Intent(Intent.ACTION_VIEW);
            intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // As in the ppt branch, this tests the whole list's string form, and ".doc" alone also
            // covers ".docx".
            if (optionsListener.adapter.files.toString().contains(".doc") || optionsListener.adapter.files.toString().contains(".docx")) {
                intentOpen.setDataAndType(optionsListener.adapter.files.get(optionsListener.position).getContentUri(optionsListener.adapter.context), "application/msword");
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
        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".pdf")) {
            // No NEW_TASK flag is added here, so this start relies on adapter.context being an
            // Activity, which FolderActivity supplies.
            Intent intent = new Intent(optionsListener.adapter.getContext(), PdfViewerActivity.class);
            intent.putExtra("keyName", optionsListener.adapter.files.get(optionsListener.position).getFileName());
            intent.putExtra("keyPath", optionsListener.adapter.files.get(optionsListener.position).getFilePath());
            optionsListener.adapter.context.startActivity(intent);

        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".txt")) {
            // Started without a chooser. If no app views plain text, the exception is caught and a
            // toast is shown instead of a store page.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(optionsListener.adapter.files.get(optionsListener.position).getContentUri(optionsListener.adapter.context), "text/plain");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                optionsListener.adapter.context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(optionsListener.adapter.getContext(), "No Application available to view TextFile", Toast.LENGTH_SHORT).show();
            }
        } else if (optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".xls") || optionsListener.adapter.files.get(optionsListener.position).fileName.endsWith(".xlsx")) {
            Intent intentOpen = new Intent(Intent.ACTION_VIEW);
            intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The URI and type are set here without the list check that the ppt and doc branches
            // use.
            intentOpen.setDataAndType(optionsListener.adapter.files.get(optionsListener.position).getContentUri(optionsListener.adapter.context), "application/vnd.ms-excel");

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

        // Runs after any branch, including unknown endings, so the options dialog closes even when
        // nothing was opened.
        dialog.dismiss();
    }


}
