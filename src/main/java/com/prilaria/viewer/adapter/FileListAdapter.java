/*
 * Backs a file list in which each row shows a file's name, size in KB and type icon, with a native
 * ad slot that opens on every seventh row while the network is up. Construction starts a Remote
 * Config fetch whose result is stored through PreferenceStore and read back by getView to choose
 * between AdMob and Facebook native ads. Tapping a row's action button opens a menu dialog whose
 * nested listeners reach the adapter, the row position and the row's name TextView through their
 * parent FileItemClickListener. Delete and rename change files on disk, then update the shared
 * list or the FileBean in place before calling notifyDataSetChanged.
 */
package com.prilaria.viewer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.prilaria.viewer.R;
import com.prilaria.viewer.model.FileBean;
import com.prilaria.viewer.ui.PdfViewerActivity;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists FileBean rows, each with an action menu (open, delete, rename, share, info). The context
 * must be an Activity: the constructor, the ad loading and the dialogs all cast it. files is the
 * same list handed to super, so removing from it changes what the adapter shows.
 */
public class FileListAdapter extends ArrayAdapter<FileBean> {

    /**
     * Used for inflation, for launching activities and for the Activity casts in the listeners;
     * super holds the same context.
     */
    Context context;
    int layoutResId;
    ArrayList<FileBean> files;
    /**
     * Obtained from AdManager in the constructor; only fetchRemoteConfig and showNativeAd use it.
     */
    private FirebaseRemoteConfig remoteConfig;


    public FileListAdapter(Context context, int resourceLayout, ArrayList<FileBean> items) {
        super(context, resourceLayout, items);
        this.context = context;
        this.layoutResId = resourceLayout;
        this.files = items;
        this.remoteConfig = AdManager.initRemoteConfig((Activity) context);
        // The fetch starts as soon as the adapter exists and completes asynchronously, so rows
        // drawn before it finishes are built without this fetch's value.
        fetchRemoteConfig(((Activity) getContext()));
    }

    /**
     * Copies the native_scroll config value into PreferenceStore; getView compares it with admob
     * and fb, and any other value leads to AdMob.
     */
    private void showNativeAd(Context context1) {
        String getNativeAd = this.remoteConfig.getString("native_scroll");
        PreferenceStore.setNative(context1, getNativeAd);
    }

    private void fetchRemoteConfig(Context activityContext) {
        // Registering with the Activity ties the listener to that Activity's lifecycle, so the
        // callback, and with it showNativeAd, is skipped once the Activity has stopped.
        this.remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) activityContext, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // getResult is true when this call activated newly fetched values; it is only
                    // logged.
                    Log.d("TAG", "Config params updated: " + task.getResult().booleanValue());
                }
                // Runs on failure too, so PreferenceStore then receives whatever value the config
                // already held.
                FileListAdapter.this.showNativeAd(activityContext);
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and position indexes files directly, so it must be
        // below files.size().
        View root = LayoutInflater.from(context).inflate(layoutResId, parent, false);

        TextView fileName = root.findViewById(R.id.file_name);
        TextView fileSize = root.findViewById(R.id.file_size);
        ImageView fileImage = root.findViewById(R.id.file_type_img);
        Log.i("TAG", "getView:==> " + files.get(position).getFileName());
        fileName.setText(files.get(position).getFileName());
        // The size is printed with Float.toString, e.g. a size of 12.5 becomes "12.5 KB" and 3
        // becomes "3.0 KB".
        fileSize.setText(Float.toString(files.get(position).getFilesize()) + " KB");
        fileImage.setBackgroundResource(files.get(position).getFileImage());


        // The branches below pair layout_ads1 with the AdMob load into fl_adplaceholder and
        // layout_ads2 with the Facebook load into nativeAdContainer.
        FrameLayout layout_ads1 = root.findViewById(R.id.layout_ads1);
        FrameLayout layout_ads2 = root.findViewById(R.id.layout_ads2);
        FrameLayout fl_adplaceholder = root.findViewById(R.id.fl_adplaceholder_fileView);
        NativeAdLayout nativeAdContainer = root.findViewById(R.id.native_ad_container);

        // Without a network both ad frames stay hidden and nothing is loaded.
        if (AdManager.isNetworkAvailable(getContext())) {
            // Ads show only at positions that are non-zero multiples of 7: position 7 gives 7 % 7
            // == 0 and shows an ad, position 8 gives 1 and hides both frames, and position 0 is
            // excluded by the first test.
            if (position == 0 || position % 7 != 0) {
                layout_ads1.setVisibility(View.GONE);
                layout_ads2.setVisibility(View.GONE);
            } else {
                // Each such row loads its own ad; admob and fb select the network, and any other
                // stored value falls back to AdMob exactly as the first branch does.
                if (PreferenceStore.getNative(getContext()).equals("admob")) {
                    layout_ads1.setVisibility(View.VISIBLE);
                    layout_ads2.setVisibility(View.GONE);
                    AdManager.loadAdMobNativeAd((Activity) getContext(), fl_adplaceholder);
                } else if (PreferenceStore.getNative(getContext()).equals("fb")) {
                    layout_ads1.setVisibility(View.GONE);
                    layout_ads2.setVisibility(View.VISIBLE);
                    AdManager.loadFacebookNativeAd(getContext(), nativeAdContainer);
                } else {
                    layout_ads1.setVisibility(View.VISIBLE);
                    layout_ads2.setVisibility(View.GONE);
                    AdManager.loadAdMobNativeAd((Activity) getContext(), fl_adplaceholder);
                }
            }
        } else {
            layout_ads1.setVisibility(View.GONE);
            layout_ads2.setVisibility(View.GONE);
        }


        // The action button gets a listener carrying this row's position and name TextView;
        // because getView builds new listeners on each call, a notifyDataSetChanged after a delete
        // gives the following rows listeners with their shifted positions.
        ImageView image = root.findViewById(R.id.btn_action_dialog);
        image.setOnClickListener(new FileItemClickListener(this, position, fileName));
        return root;
    }

    /**
     * Builds and shows the action menu for one row. The position and TextView are fixed when the
     * row is drawn, but the nested listeners read files through them each time they act, so a
     * rename that updates the FileBean is seen by later open, share and info taps.
     */
    class FileItemClickListener implements View.OnClickListener {
        final FileListAdapter adapter;
        final int position;
        final TextView fileNameText;

        FileItemClickListener(FileListAdapter adapter, int position, TextView fileNameText) {
            this.adapter = adapter;
            this.position = position;
            this.fileNameText = fileNameText;
        }

        public void onClick(View v) {

            // The menu is built on the adapter's context, which must be an Activity for the
            // isFinishing check below.
            final Dialog dialog = new Dialog(adapter.getContext());
            dialog.setContentView(R.layout.dialog);
            // Clearing the window background leaves only the dialog layout's own drawn content
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((TextView) dialog.findViewById(R.id.file_name_alert)).setText(adapter.files.get(this.position).getFileName());

            TextView read = dialog.findViewById(R.id.btn_read);
            TextView delete = dialog.findViewById(R.id.btn_delete);
            TextView rename = dialog.findViewById(R.id.btn_rename);
            TextView share = dialog.findViewById(R.id.btn_share);
            TextView fileinfo = dialog.findViewById(R.id.btn_info);
            ImageView cancel_img = dialog.findViewById(R.id.cancel_dialog);
            cancel_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Showing a dialog for a finishing Activity can throw a window error, so the menu is
            // shown only while the Activity is alive; the listeners below are attached either way.
            if (!((Activity) adapter.getContext()).isFinishing()) {
                dialog.show();
            }

            // Every action listener gets this FileItemClickListener to reach the adapter, position
            // and row TextView; all but share also get the menu dialog so they can close it.
            read.setOnClickListener(new OpenFileClickListener(this, dialog));

            delete.setOnClickListener(new DeleteClickListener(this, dialog));

            rename.setOnClickListener(new RenameClickListener(this, dialog));

            share.setOnClickListener(new ShareClickListener(this));

            fileinfo.setOnClickListener(new FileInfoClickListener(this, dialog));
        }

        /**
         * Picks a viewer by the ending of the file name, as the lists were made, checked in this
         * order: ppt, doc, then pdf, txt, xls. The match is case-sensitive, so "REPORT.PDF"
         * matches no branch. Other apps get a FileProvider URI and the grant to read it.
         */
        class OpenFileClickListener implements View.OnClickListener {
            final FileItemClickListener parent;
            final Dialog dialog;

            OpenFileClickListener(FileItemClickListener parent, Dialog dialog) {
                this.parent = parent;
                this.dialog = dialog;
            }

            public void onClick(View view) {

                if (parent.adapter.files.get(parent.position).fileName.endsWith(".ppt") ||
                        parent.adapter.files.get(parent.position).fileName.endsWith(".pptx")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Data and type are attached only when the whole list's string form contains
                    // the extension; otherwise resolveActivity is asked about a bare ACTION_VIEW
                    // with no URI.
                    if (parent.adapter.files.toString().contains(".ppt") ||
                            parent.adapter.files.toString().contains(".pptx")) {
                        intent.setDataAndType(parent.adapter.files.get(parent.position).getContentUri(parent.adapter.context), "application/vnd.ms-powerpoint");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity returns null when no installed app handles the intent, which
                    // sends the user to a store listing instead of the chooser.
                    if (intent.resolveActivity(parent.adapter.context.getPackageManager()) != null) {
                        parent.adapter.context.startActivity(Intent.createChooser(intent,
                                "Choose app to open document"));

                    } else {
                        // No app can open it: send the user to the store page instead
                        try {
                            // The market scheme is tried first; ActivityNotFoundException means no
                            // store app handles it, so the same listing is opened as a web page.
                            parent.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + "com.microsoft.office.powerpoint")));
                        } catch (ActivityNotFoundException e) {
                            parent.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.powerpoint")));
                        }
                    }
                } else if (parent.adapter.files.get(parent.position).fileName.endsWith(".doc") ||
                        parent.adapter.files.get(parent.position).fileName.endsWith(".docx")) {
                    // Same flow as the ppt branch, with application/msword as the type and a
                    // different store package.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (parent.adapter.files.toString().contains(".doc") ||
                            parent.adapter.files.toString().contains(".docx")) {
                        intent.setDataAndType(parent.adapter.files.get(parent.position).getContentUri(parent.adapter.context), "application/msword");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(parent.adapter.context.getPackageManager()) != null) {
                        parent.adapter.context.startActivity(Intent.createChooser(intent,
                                "Choose app to open document"));

                    } else {
                        try {
                            parent.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + "com.microsoft.office.word")));
                        } catch (ActivityNotFoundException e) {
                            parent.adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.word")));
                        }
                    }
                } else {
                    // PDFs open inside this app: PdfViewerActivity receives the name and path as
                    // keyName and keyPath extras, with no URI grant or chooser.
                    if (parent.adapter.files.get(parent.position).fileName.endsWith(".pdf")) {
                        Intent intent2 = new Intent(parent.adapter.getContext(), PdfViewerActivity.class);
                        intent2.putExtra("keyName", parent.adapter.files.get(parent.position).getFileName());
                        intent2.putExtra("keyPath", parent.adapter.files.get(parent.position).getFilePath());
                        parent.adapter.context.startActivity(intent2);
                    } else if (parent.adapter.files.get(parent.position).fileName.endsWith(".txt")) {
                        // Unlike the other external types, no resolveActivity check or chooser is
                        // used; the content URI is launched directly.
                        Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent2.setDataAndType(parent.adapter.files.get(parent.position).getContentUri(parent.adapter.context), "text/plain");
                        intent2.putExtra("keyName", parent.adapter.files.get(parent.position).getFileName());
                        intent2.putExtra("keyPath", parent.adapter.files.get(parent.position).getFilePath());
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A toast reports when no app handles text.
                        try {
                            parent.adapter.context.startActivity(intent2);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(parent.adapter.getContext(), "No Application available to view TextFile", Toast.LENGTH_SHORT).show();
                        }

                    } else if (parent.adapter.files.get(parent.position).fileName.endsWith(".xls") || parent.adapter.files.get(parent.position).fileName.endsWith(".xlsx")) {

                        // Spreadsheets follow the ppt flow but always attach the content URI,
                        // using application/vnd.ms-excel for both .xls and .xlsx.
                        Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = parent.adapter.files.get(parent.position).getContentUri(parent.adapter.context);
                        Log.i("TAG", "onItemClick: uri" + parent.adapter.files.get(parent.position).getFilePath());
                        intent2.setDataAndType(uri, "application/vnd.ms-excel");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent2.resolveActivity(parent.adapter.getContext().getPackageManager()) != null) {
                            ((Activity) parent.adapter.context).startActivity(Intent.createChooser(intent2,
                                    "Choose app to open document"));

                        } else {
                            try {
                                ((Activity) parent.adapter.context).startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + "com.microsoft.office.excel")));
                            } catch (ActivityNotFoundException e) {
                                ((Activity) parent.adapter.context).startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.excel")));
                            }
                        }
                    }
                }
                // Reached after every branch, so the menu also closes when the name ends in none
                // of the listed extensions, e.g. notes.csv, and nothing opens.
                dialog.dismiss();
            }
        }

        /**
         * Swaps the menu for a confirmation dialog; only the confirmation's delete button touches
         * the disk.
         */
        class DeleteClickListener implements View.OnClickListener {
            final FileItemClickListener parent;
            final Dialog dialog;

            DeleteClickListener(FileItemClickListener parent, Dialog dialog) {
                this.parent = parent;
                this.dialog = dialog;
            }

            public void onClick(View view) {
                final Dialog deletedialog = new Dialog(parent.adapter.getContext());
                deletedialog.setContentView(R.layout.delete_dialog);
                deletedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView canceldelete = deletedialog.findViewById(R.id.cancel_in_delete);
                TextView delete = deletedialog.findViewById(R.id.delete_in_dialog);

                // The menu is dismissed before the confirmation shows, so cancelling returns to
                // the list rather than to the menu.
                dialog.dismiss();
                deletedialog.show();
                canceldelete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        deletedialog.dismiss();
                    }
                });
                delete.setOnClickListener(new ConfirmDeleteListener(this, deletedialog));

            }

            /**
             * Deletes the row's file and, on success, removes the bean from files, which is the
             * same list the adapter displays.
             */
            class ConfirmDeleteListener implements View.OnClickListener {
                final DeleteClickListener deleteListener;
                final Dialog dialog;

                ConfirmDeleteListener(DeleteClickListener deleteListener, Dialog dialog) {
                    this.deleteListener = deleteListener;
                    this.dialog = dialog;
                }

                public void onClick(View view) {

                    // The target is rebuilt from the stored path's parent folder plus the bean's
                    // file name, e.g. path /docs/a.pdf gives folder /docs and the file
                    // /docs/a.pdf.
                    String path = deleteListener.parent.adapter.files.get(deleteListener.parent.position).getFilePath();
                    String path1=new File(path).getParent();

                    File fileArchive = new File(path);
                    File file1 = new File(path1);

                    // When the parent folder does not exist nothing is deleted and no toast shows;
                    // the refresh and dismiss below still run.
                    if (file1.exists()) {
                        File file = new File(file1, deleteListener.parent.adapter.files.get(deleteListener.parent.position).getFileName());
                        boolean isdelete = file.delete();
                        // The entry leaves the list only when the file is gone.
                        if (isdelete) {
                            // remove(int) drops the entry at this index, so later rows shift up by
                            // one and are redrawn with listeners for their new positions.
                            deleteListener.parent.adapter.files.remove(deleteListener.parent.position);
                        }
                        if (!isdelete) {
                            // Tried once more by the stored path; the file stays listed.
                            boolean isDirectoryDelete = fileArchive.getAbsoluteFile().delete();
                            Toast.makeText(deleteListener.parent.adapter.getContext(), "Retry for Delete", Toast.LENGTH_SHORT).show();
                            deleteListener.parent.adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(deleteListener.parent.adapter.getContext(), "File Deleted", Toast.LENGTH_SHORT).show();
                            deleteListener.parent.adapter.notifyDataSetChanged();
                        }

                    }
                    deleteListener.parent.adapter.notifyDataSetChanged();

                    // The confirmation closes in every case, including when the folder was missing
                    // or the delete failed.
                    dialog.dismiss();
                }
            }
        }

        /**
         * Swaps the menu for a rename dialog whose text field starts with the current name,
         * extension included.
         */
        class RenameClickListener implements View.OnClickListener {
            final FileItemClickListener parent;
            final Dialog dialog;

            RenameClickListener(FileItemClickListener parent, Dialog dialog) {
                this.parent = parent;
                this.dialog = dialog;

            }

            public void onClick(View view) {
                final Dialog rename = new Dialog(parent.adapter.getContext());
                rename.setContentView(R.layout.rename_dialog);
                rename.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // rename_dialog reuses the delete dialog's view ids for its cancel and confirm
                // buttons.
                TextView cancelrename = rename.findViewById(R.id.cancel_in_delete);
                TextView conform_rename = rename.findViewById(R.id.delete_in_dialog);
                EditText renametext = rename.findViewById(R.id.rename_file);
                renametext.setText(parent.adapter.files.get(parent.position).fileName);

                rename.show();
                dialog.dismiss();

                cancelrename.setOnClickListener(new CancelRenameListener(this, rename));

                conform_rename.setOnClickListener(new ConfirmRenameListener(this, renametext, rename));

            }

            class CancelRenameListener implements View.OnClickListener {
                final Dialog dialog;

                CancelRenameListener(RenameClickListener renameListener, Dialog dialog) {
                    this.dialog = dialog;
                }

                public void onClick(View view) {
                    dialog.dismiss();
                }
            }

            /**
             * Renames the file within its own folder to exactly the typed text, then updates the
             * row text and its FileBean.
             */
            class ConfirmRenameListener implements View.OnClickListener {
                final RenameClickListener renameListener;
                final EditText nameInput;
                final Dialog dialog;

                ConfirmRenameListener(RenameClickListener renameListener, EditText nameInput, Dialog dialog) {
                    this.renameListener = renameListener;
                    this.nameInput = nameInput;
                    this.dialog = dialog;
                }

                public void onClick(View view) {


                    String absolute_file_path_for_Rename = renameListener.parent.adapter.files.get(renameListener.parent.position).getFilePath();

                    String getParentFolder = new File(absolute_file_path_for_Rename).getParent();
                    Log.i("TAG", "onClick: ====>" + getParentFolder);
                    // The typed text is the whole new name, so the extension must be kept: typing
                    // notes for report.pdf gives a file named notes, which the open action then
                    // matches to no viewer.
                    String editTextString = nameInput.getText().toString();

                    File f1 = new File(getParentFolder);
                    File file = new File(absolute_file_path_for_Rename);
                    // If the stored path no longer exists nothing happens and the rename dialog
                    // stays open.
                    if (file.exists()) {
                        File file1 = new File(f1, editTextString);
                        // The row text, name and path below follow the file only when renameTo
                        // succeeded.
                        boolean isrename = file.renameTo(file1);
                        Log.i("TAG", "onClick:renamed:===>" + isrename);
                        Log.i("TAG", "onClick: ===>" + file1);
                        // Rebuilds the same target as parent, separator and name, e.g. parent
                        // /docs and typed notes.pdf give /docs/notes.pdf.
                        File fileToBeRenamed = new File(getParentFolder + File.separator + file1.getName());
                        Log.i("TAG", "onClick: ===>" + fileToBeRenamed.getName());
                        if (isrename) {
                            renameListener.parent.fileNameText.setText(fileToBeRenamed.getName());
                        }
                        renameListener.parent.adapter.notifyDataSetChanged();


                        // filePath follows the renamed file, so later open, share and info
                        // actions use the new path.
                        if (isrename) {
                            renameListener.parent.adapter.files.get(renameListener.parent.position).fileName = fileToBeRenamed.getName();
                            renameListener.parent.adapter.files.get(renameListener.parent.position).setFilePath(fileToBeRenamed.getPath());
                        }

                        // Dismissed whether or not renameTo succeeded; after a failure the row,
                        // bean and file all keep the old name.
                        dialog.dismiss();
                    }
                }
            }
        }


        /**
         * Sends the file with ACTION_SEND directly, without a chooser and without closing the menu
         * dialog.
         */
        class ShareClickListener implements View.OnClickListener {
            final FileItemClickListener parent;

            ShareClickListener(FileItemClickListener parent) {
                this.parent = parent;
            }

            public void onClick(View view) {

                File file = new File(parent.adapter.files.get(parent.position).getFilePath());
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("*/*");
                Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(parent.adapter.getContext(), parent.adapter.getContext().getPackageName() + ".provider.fileprovider", file) : Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ((Activity) parent.adapter.context).startActivity(intent);

            }
        }

        /**
         * Replaces the menu with a dialog showing the bean's name, stored path and size, the size
         * in the same Float.toString and KB format as the row.
         */
        class FileInfoClickListener implements View.OnClickListener {
            final FileItemClickListener parent;
            final Dialog dialog;

            FileInfoClickListener(FileItemClickListener parent, Dialog dialog) {
                this.parent = parent;
                this.dialog = dialog;
            }

            public void onClick(View view) {

                Dialog fileinfo = new Dialog(parent.adapter.getContext());
                fileinfo.setContentView(R.layout.file_info);
                fileinfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fileinfo.show();
                dialog.dismiss();
                TextView show_file_name = fileinfo.findViewById(R.id.file_name_txt);
                show_file_name.setText(parent.adapter.files.get(parent.position).getFileName());
                TextView show_file_path = fileinfo.findViewById(R.id.file_path_txt);
                show_file_path.setText(parent.adapter.files.get(parent.position).getFilePath());
                TextView show_file_size = fileinfo.findViewById(R.id.file_size_txt);
                show_file_size.setText(Float.toString(parent.adapter.files.get(parent.position).getFilesize()) + " KB");

            }
        }
    }
}
