/*
 * Finds presentation files, meaning names ending in ".ppt" or ".pptx", under external storage,
 * lists them, filters them from the search field, and offers open, delete, rename, share and info
 * actions from a dialog on each row. onCreateView creates files and filteredFiles, runs
 * findPresentations and binds the first FileListAdapter to files. After that, each query rebuilds
 * filteredFiles and binds a new adapter, which the fragment keeps in adapter. Tapping a row and
 * the dialog's open action both send ACTION_VIEW with the file's content URI through a chooser, or
 * fall back to a store listing. The dialog listeners hold the adapter and position captured when
 * the row was bound and read fileAdapter.items when clicked. Delete and rename act on disk first
 * and then update the in-memory entries and the row's title.
 */
package com.prilaria.viewer.files;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.prilaria.viewer.R;
import com.prilaria.viewer.model.FileBean;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The options menu appears only because onCreate calls setHasOptionsMenu, and the search listener
 * needs the lists and fileList that onCreateView sets.
 */
public class PowerPointListFragment extends Fragment {

    /**
     * Kept so onOptionsItemSelected can install the same listener again.
     */
    private SearchView.OnQueryTextListener queryListener;
    ListView fileList;
    /**
     * Every scanned presentation in depth-first scan order. Every query filters from it, and a
     * successful delete removes the entry from it too.
     */
    ArrayList<FileBean> files;
    /**
     * One list object, cleared and refilled by each query, and every search adapter is built on
     * it.
     */
    ArrayList<FileBean> filteredFiles;
    /**
     * Set by loadFiles to the external storage root that was scanned.
     */
    String rootPath;
    /**
     * The adapter bound to fileList most recently. The row click handler reads its items, and the
     * delete and rename actions redraw through it.
     */
    FileListAdapter adapter;
    /**
     * First the fragment layout's button, then replaced with each row's button as getView runs.
     */
    private ImageView actionButton;
    NativeAdLayout nativeAdLayout;
    FrameLayout adPlaceholder;
    /**
     * Assigned in onCreateView before fetchRemoteConfig uses it.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * The string saved here is what getView compares with "admob" and "fb" when it binds an ad
     * row.
     */
    private void showNativeScrollAd(Context context) {
        // getString returns the active value for "native_scroll" at this moment, whether or not
        // the fetch that just completed succeeded.
        String nativeConfig = remoteConfig.getString("native_scroll");
        PreferenceStore.setNative(context, nativeConfig);
    }
    /**
     * context is declared final because the anonymous completion listener below uses it.
     */
    private void fetchRemoteConfig(final Context context) {
        // Registering with the activity scopes the listener to it, so it is removed when that
        // activity stops. A context that is not an Activity fails the cast.
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d("TAG", "Config params updated: " + updated);
                }
                // This runs after a failed fetch as well, so the preference is written on every
                // completion.
                showNativeScrollAd(context);
            }
        });
    }
    /**
     * Null until onCreateOptionsMenu runs, and onOptionsItemSelected dereferences it.
     */
    private SearchView searchView = null;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating first puts the action_search item into the menu for findItem below.
        inflater.inflate(R.menu.menu_main_items, menu);
        SearchManager manager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        // The cast requires the item's action view to be the appcompat SearchView.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(requireActivity().getComponentName()));

        // search_src_text and search_close_btn are ids of views inside the appcompat SearchView
        // layout. If a lookup returned null, the next use would throw.
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);

        //Find search close button, and set the desired image:
        ImageView closeButtonImage = searchView.findViewById(R.id.search_close_btn);
        closeButtonImage.setImageResource(R.drawable.cancel);

        searchPlate.setTextColor(getResources().getColor(R.color.white));
        searchPlate.setHintTextColor(getResources().getColor(R.color.white));

        AutoCompleteTextView searchAutoComplete = searchView.findViewById(R.id.search_src_text);

// Access the 'mCursorDrawableRes' field of the TextView class using reflection
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setIconifiedByDefault(false); // Keep the search view visible

        // Rebuilds filteredFiles on every text change. Empty text shows all files sorted by name,
        // ignoring case. Otherwise a file stays when its lower-cased name contains the lower-cased
        // text, so "Budget.pptx" matches "DGE".
        searchView.setOnQueryTextListener(queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.toLowerCase(Locale.getDefault());
                // filteredFiles may be the list behind the current adapter, so clearing it empties
                // that adapter too until new entries are added.
                filteredFiles.clear();
                if (TextUtils.isEmpty(newText)) {
                    // An empty query copies every scanned entry, which the sort below then orders
                    // by name.
                    filteredFiles.addAll(files);

                    try {
                        // Sorting works in place on filteredFiles only, and files keeps its scan
                        // order. A null file name makes compareToIgnoreCase throw, and the catch
                        // lets the list be shown anyway.
                        Collections.sort(filteredFiles, new Comparator<FileBean>() {

                            @Override
                            public int compare(FileBean lhs, FileBean rhs) {
                                Log.i("TAG", "onQueryTextChange:2==> " + lhs.getFileName());
                                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName());
                            }
                        });
                    } catch (Exception e) {
                        Log.i("ContentValues", "onQueryTextChange: >>>>" + e.getMessage());
                        e.printStackTrace();
                    }
                    // The field must be reassigned because the item-click handler in loadFiles
                    // reads entries through adapter.items, which has to be the list now on screen.
                    adapter = new FileListAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileList.setAdapter(adapter);
                } else {
                    for (FileBean a : files) {
                        if (a.fileName.toLowerCase().contains(newText.toLowerCase())||a.fileName.contains(newText.toLowerCase())) {
                            Log.i("TAG", "onQueryTextChange:3==> " + newText.toLowerCase());
                            filteredFiles.add(a);

                        }
                    }
                    // A fresh adapter per query keeps adapter.items the same list as
                    // filteredFiles, which the row click handler reads.
                    adapter = new FileListAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileList.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                // Returning true marks the text change as handled, so SearchView takes no default
                // action for it.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves a submit to SearchView's default handling, which sends a
                // search intent for the searchable activity.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_file_view, container, false);
        // remoteConfig must be set before fetchRemoteConfig, which dereferences it.
        remoteConfig = AdManager.initRemoteConfig(getActivity());
        fetchRemoteConfig(getActivity());

        // Both lists must exist before loadFiles runs, because the scan adds to them.
        fileList = v.findViewById(R.id.files_list);
        files = new ArrayList<FileBean>();
        filteredFiles = new ArrayList<FileBean>();
        // getView later overwrites this field with each row's own button.
        actionButton = v.findViewById(R.id.btn_action_dialog);
        // The scan runs before the view is returned, so the list is filled on first display.
        loadFiles();
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than search puts queryListener back on searchView, which needs the menu
        // to exist. The search item returns false so normal handling continues.
        if (item.getItemId() != R.id.action_search) {
            searchView.setOnQueryTextListener(queryListener);
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Walks location recursively and collects files whose names end in ".ppt" or ".pptx". The test
     * is case-sensitive, so "Deck.PPTX" is skipped.
     */
    void findPresentations(String location) {
        // A path that is not a directory gives a null listing, which ends this call inside the
        // catch below.
        File dir = new File(location);
        try {

            // listFiles returns null for a directory that cannot be read. The resulting exception
            // is caught below and ends the walk of this directory only, because each recursive
            // call has its own catch.
            File listFile[] = dir.listFiles();

            for (int i = 0; i < listFile.length; i++) {
                File f = listFile[i];
                if (f.isDirectory()) {
                    // Depth-first: a subdirectory's presentations are added before the later
                    // entries of this directory.
                    findPresentations(f.getAbsolutePath());

                } else {
                    String fileName = f.getName();
                    // Integer division truncates to whole KB: 1536 bytes gives 1 and 1023 bytes
                    // gives 0. A size of 2^31 KB or more does not fit parseInt, so it throws and
                    // ends this directory's walk.
                    float fileSize = Integer.parseInt(String.valueOf(f.length() / 1024));//this gives the file size in KB
                    if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                        // Both extensions get the same ppt icon and the truncated KB size.
                        files.add(new FileBean(fileName, f.getAbsolutePath(), R.drawable.ppt, fileSize));

                    }
                    filteredFiles.addAll(files);
                }
            }
        } catch (Exception e) {
            // The exception is only logged, so the recursive caller continues with its next entry.
            Log.i("show", "Something went wrong. " + e.toString());
        }

    }
    /**
     * getView reads rows from items, while the row count comes from the list given to the
     * superclass. They are the same list until updateItems puts another in its place.
     */
    public class FileListAdapter extends ArrayAdapter<FileBean> {
        Context context;
        /**
         * getView and every dialog action read entries here. Delete removes from this list, and
         * rename edits its entries in place.
         */
        ArrayList<FileBean> items;
        int layoutResId;

        /**
         * objects backs the ArrayAdapter and also becomes items, so the two start as the same
         * list.
         */
        public FileListAdapter(Context context, int resource, ArrayList<FileBean> objects) {
            super(context, resource, objects);
            this.context = context;
            layoutResId = resource;
            items = objects;
        }

        /**
         * Only items changes. The rename action passes in the list items already holds, so there
         * the call simply redraws.
         */
        public void updateItems(ArrayList<FileBean> updatedItems) {
            items = updatedItems;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView;
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row is inflated on every call and convertView is ignored, so each row sets
            // both ad cards' visibility below.
            mView = inflater.inflate(layoutResId, parent, false);

            TextView title = mView.findViewById(R.id.file_name);
            TextView size = mView.findViewById(R.id.file_size);
            ImageView imageView = mView.findViewById(R.id.file_type_img);

            // position is below getCount, which counts the list held by the superclass.
            title.setText(items.get(position).getFileName());
            // The size is a whole-KB count printed as a float, so 3 KB shows as "3.0 KB".
            size.setText(Float.toString(items.get(position).getFilesize()) + " KB");
            // The stored drawable id, which is R.drawable.ppt for every scanned entry.
            imageView.setBackgroundResource(items.get(position).getFileImage());

            CardView layoutAds1 = mView.findViewById(R.id.layout_ads1);
            CardView layoutAds2 = mView.findViewById(R.id.layout_ads2);
            // These fragment fields are overwritten on every bind, so they refer to the views of
            // the row bound last.
            adPlaceholder = mView.findViewById(R.id.fl_adplaceholder_fileView);
            nativeAdLayout = mView.findViewById(R.id.native_ad_container);
            // Without a network connection no row shows either ad card.
            if (AdManager.isNetworkAvailable(getContext())) {
                // Ad slots fall on positions 7, 14, 21 and so on. Position 0 is excluded because 0
                // % 7 is also 0. The row still shows its file data beside the ad card.
                if (position != 0 && position % 7 == 0) {
                    // "admob" and any unrecognised value both show the first card; only "fb" shows
                    // the second. The value is the one saved by showNativeScrollAd.
                    if (PreferenceStore.getNative(getContext()).equals("admob")) {
                        layoutAds1.setVisibility(View.VISIBLE);
                        layoutAds2.setVisibility(View.GONE);
                        // getContext() here resolves to ArrayAdapter.getContext(), which is the
                        // context the adapter was built with and not the fragment's context. The
                        // cast needs that context to be an Activity.
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);

                    } else if (PreferenceStore.getNative(getContext()).equals("fb")) {
                        layoutAds1.setVisibility(View.GONE);
                        layoutAds2.setVisibility(View.VISIBLE);
                        // The Facebook loader takes the context as it is, with no Activity cast.
                        AdManager.loadFacebookNativeAd(getContext(), nativeAdLayout);

                    } else {
                        layoutAds1.setVisibility(View.VISIBLE);
                        layoutAds2.setVisibility(View.GONE);
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    }
                } else {
                    // Ordinary rows hide both cards.
                    layoutAds1.setVisibility(View.GONE);
                    layoutAds2.setVisibility(View.GONE);
                }
            } else {
                layoutAds1.setVisibility(View.GONE);
                layoutAds2.setVisibility(View.GONE);
            }


            // actionButton is also overwritten per row. The listener keeps this row's position and
            // title.
            actionButton = mView.findViewById(R.id.btn_action_dialog);
            // Passing this ties the listener to the adapter that built the row, even after a later
            // search binds a newer adapter.
            actionButton.setOnClickListener(new ItemMenuClickListener(this, position, title));

            return mView;
        }

        /**
         * position is fixed when the row is bound and indexes fileAdapter.items at click time.
         * Every action below works on whichever entry sits at that index then.
         */
        class ItemMenuClickListener implements View.OnClickListener {
            /**
             * The adapter whose items the actions index, which need not be the one bound to the
             * list at click time.
             */
            final FileListAdapter fileAdapter;
            final int position;
            final TextView titleView;

            ItemMenuClickListener(FileListAdapter adapter, int pos, TextView title) {
                this.fileAdapter = adapter;
                this.position = pos;
                this.titleView = title;
            }

            @Override
            public void onClick(View v) {
                Dialog dialog;
                // The dialog uses the adapter's context, which is the activity passed when the
                // adapter was built.
                dialog = new Dialog(fileAdapter.getContext());
                dialog.setContentView(R.layout.dialog);
                // A transparent window background lets the dialog layout's own background show in
                // place of the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView fileNameTextView = dialog.findViewById(R.id.file_name_alert);
                // The name is read at click time, so it names whatever entry sits at position
                // then.
                fileNameTextView.setText(fileAdapter.items.get(position).getFileName());

                TextView openBtn = dialog.findViewById(R.id.btn_read);
                TextView deleteBtn = dialog.findViewById(R.id.btn_delete);
                TextView renameBtn = dialog.findViewById(R.id.btn_rename);
                TextView shareBtn = dialog.findViewById(R.id.btn_share);
                TextView infoBtn = dialog.findViewById(R.id.btn_info);


                ImageView cancelDialog = dialog.findViewById(R.id.cancel_dialog);
                cancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Showing a dialog for an activity that is finishing throws, so the menu is shown
                // only while the activity lives. Listeners set after show still apply, since
                // clicks arrive later.
                if (!((Activity) fileAdapter.getContext()).isFinishing())
                    dialog.show();

                // Open, delete, rename and info each receive the menu dialog so they can close it.
                openBtn.setOnClickListener(new OpenClickListener(this, dialog));
                deleteBtn.setOnClickListener(new DeleteClickListener(this, dialog));
                renameBtn.setOnClickListener(new RenameClickListener(this, dialog));
                // Share takes no dialog, so the menu stays open after sharing.
                shareBtn.setOnClickListener(new ShareClickListener(this));
                infoBtn.setOnClickListener(new FileInfoClickListener(this, dialog));

            }

            class OpenClickListener implements View.OnClickListener {
                final ItemMenuClickListener itemMenu;
                final Dialog menuDialog;

                OpenClickListener(ItemMenuClickListener itemClick, Dialog dialog) {
                    this.itemMenu = itemClick;
                    this.menuDialog = dialog;
                }

                @Override
                public void onClick(View v) {

                    // A name containing ".ppt" anywhere passes, and ".pptx" names do as well.
                    // Other names skip straight to closing the menu.
                    if (itemMenu.fileAdapter.items.get(itemMenu.position).fileName.contains(".ppt") || itemMenu.fileAdapter.items.get(itemMenu.position).fileName.contains(".pptx")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // This grant lets the chosen app read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The URI comes from the entry's own getContentUri, using the adapter's
                        // context.
                        Uri uri = itemMenu.fileAdapter.items.get(itemMenu.position).getContentUri(itemMenu.fileAdapter.getContext());
                        Log.i("TAG", "onItemClick: uri" + itemMenu.fileAdapter.items.get(itemMenu.position).getFilePath());
                        // Both extensions are sent with the same MIME type.
                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // With no app for this type, the store listing of a viewer app is opened
                        // instead. When no app handles "market:" links, the web address is tried.
                        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                            // The chooser is shown on every open, even when only one app resolves
                            // the intent.
                            Intent i = Intent.createChooser(intent, "Choose app to open document");
                            requireActivity().startActivity(i);
                        } else {
                            try {
                                String ackname = "com.microsoft.office.powerpoint";
                                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ackname)));
                            } catch (ActivityNotFoundException anfe) {
                                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.powerpoint")));
                            }
                        }
                    }

                    // The menu closes in every case, including names that fail the extension test.
                    menuDialog.dismiss();

                }
            }

            class DeleteClickListener implements View.OnClickListener {
                final ItemMenuClickListener itemMenu;
                final Dialog menuDialog;

                DeleteClickListener(ItemMenuClickListener itemMenuClick, Dialog dialog) {
                    this.itemMenu = itemMenuClick;
                    this.menuDialog = dialog;
                }

                @Override
                public void onClick(View d) {
                    Dialog deletedialog;
                    // A separate confirmation dialog comes first, and nothing is deleted until its
                    // delete button is pressed.
                    deletedialog = new Dialog(itemMenu.fileAdapter.getContext());
                    deletedialog.setContentView(R.layout.delete_dialog);
                    deletedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView canceldelete = deletedialog.findViewById(R.id.cancel_in_delete);
                    TextView deleteFile = deletedialog.findViewById(R.id.delete_in_dialog);

                    // The menu closes before the confirmation shows, so only one dialog is on
                    // screen.
                    menuDialog.dismiss();
                    deletedialog.show();

                    canceldelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletedialog.dismiss();
                        }
                    });

                    // The confirm listener reaches the entry through this listener's itemMenu and
                    // the captured position.
                    deleteFile.setOnClickListener(new ConfirmDeleteClickListener(this, deletedialog));


                }

                class ConfirmDeleteClickListener implements View.OnClickListener {
                    final DeleteClickListener deleteClick;
                    final Dialog confirmDialog;

                    ConfirmDeleteClickListener(DeleteClickListener clickListener, Dialog dialog) {
                        this.deleteClick = clickListener;
                        this.confirmDialog = dialog;
                    }

                    @Override
                    public void onClick(View v) {

                        // This is the stored path of the entry at the captured position, as it is
                        // at click time.
                        String filesPath = deleteClick.itemMenu.fileAdapter.items.get(deleteClick.itemMenu.position).getFilePath();
                        File files = new File(filesPath);
                        // The directory part of the stored path, used to check the folder still
                        // exists.
                        String dirPath = files.getParent();
                        File dir = new File(filesPath);
                        File fileDir = new File(dirPath);

                        // When the parent directory is missing, nothing is deleted and no toast is
                        // shown, but the dialog still closes.
                        if (fileDir.exists()) {

                            // The target is rebuilt from the directory and getFileName, so it
                            // matches the stored path only while the name agrees with the path's
                            // last part.
                            File file = new File(fileDir, deleteClick.itemMenu.fileAdapter.items.get(deleteClick.itemMenu.position).getFileName());
                            // File.delete returns false and does not throw when the file cannot be
                            // removed.
                            boolean deletedFile = file.delete();
                            // Removing the entry shifts every later entry down one index. It
                            // leaves the list shown, and the full list behind a search, only when
                            // the file is gone.
                            if (deletedFile) {
                                // items.remove(int) returns the removed entry, which is then
                                // removed from files by object. When items is files itself, the
                                // second remove finds nothing.
                                PowerPointListFragment.this.files.remove(deleteClick.itemMenu.fileAdapter.items.remove(deleteClick.itemMenu.position));
                            }
                            if (!deletedFile) {
                                // Tried once more by the stored path; the row stays.
                                dir.getAbsoluteFile().delete();
                                Toast.makeText(deleteClick.itemMenu.fileAdapter.getContext(), "Retry for Delete", Toast.LENGTH_SHORT).show();
                                adapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(deleteClick.itemMenu.fileAdapter.getContext(), "File Deleted", Toast.LENGTH_SHORT).show();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // This redraws through the adapter field, which is the one now bound to
                        // the list and may be newer than fileAdapter.
                        adapter.notifyDataSetChanged();
                        // The confirmation closes on every path, whether or not anything was
                        // deleted.
                        confirmDialog.dismiss();

                    }
                }
            }

            class RenameClickListener implements View.OnClickListener {
                final ItemMenuClickListener itemMenu;
                final Dialog menuDialog;

                RenameClickListener(ItemMenuClickListener itemMenuClick, Dialog dialog) {
                    this.itemMenu = itemMenuClick;
                    this.menuDialog = dialog;
                }

                @Override
                public void onClick(View v) {

                    Dialog renamedialog;
                    renamedialog = new Dialog(itemMenu.fileAdapter.getContext());
                    renamedialog.setContentView(R.layout.rename_dialog);
                    renamedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // The rename layout reuses the delete dialog's ids for its cancel and confirm
                    // buttons.
                    final TextView canceldelete = renamedialog.findViewById(R.id.cancel_in_delete);
                    final TextView renameFile = renamedialog.findViewById(R.id.delete_in_dialog);
                    final EditText fileName = renamedialog.findViewById(R.id.rename_file);

                    // The field starts with the full current name, extension included, and the
                    // typed text becomes the new name as it is. A name that no longer ends in
                    // ".ppt" or ".pptx" is not found by the next scan.
                    fileName.setText(itemMenu.fileAdapter.items.get(itemMenu.position).fileName);

                    renamedialog.show();
                    menuDialog.dismiss();


                    canceldelete.setOnClickListener(new CancelRenameClickListener(this, renamedialog));
                    // The typed name is read from the EditText only when confirm is pressed.
                    renameFile.setOnClickListener(new ConfirmRenameClickListener(this, fileName, renamedialog));


                }

                class CancelRenameClickListener implements View.OnClickListener {
                    final Dialog renameDialog;

                    CancelRenameClickListener(RenameClickListener clickListener, Dialog dialog) {
                        this.renameDialog = dialog;
                    }

                    @Override
                    public void onClick(View v) {


                        renameDialog.dismiss();

                    }
                }

                class ConfirmRenameClickListener implements View.OnClickListener {
                    final RenameClickListener renameClick;
                    final EditText nameInput;
                    final Dialog renameDialog;

                    ConfirmRenameClickListener(RenameClickListener clickListener, EditText editText, Dialog dialog) {
                        this.renameClick = clickListener;
                        this.nameInput = editText;
                        this.renameDialog = dialog;
                    }

                    @Override
                    public void onClick(View v) {
                        // The stored path at click time, which a successful rename below replaces.
                        String filesPath = renameClick.itemMenu.fileAdapter.items.get(renameClick.itemMenu.position).getFilePath();
                        File files = new File(filesPath);
                        String dirPath = files.getParent();
                        // The typed text is used as it is, with no trimming or extension check.
                        String fn = nameInput.getText().toString();

                        File fileDir = new File(dirPath);

                        // The source is the stored path itself, not the directory plus name as in
                        // delete.
                        File file = new File(filesPath);
                        // When the source file is gone, nothing changes and the rename dialog
                        // stays open.
                        if (file.exists()) {
                            // The target stays in the same directory. File.renameTo returns false
                            // instead of throwing when the move cannot be made.
                            File newFile = new File(fileDir, fn);
                            boolean renamed = file.renameTo(newFile);
                            if (renamed) {
                                Toast.makeText(renameClick.itemMenu.fileAdapter.getContext(), "File Renamed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(renameClick.itemMenu.fileAdapter.getContext(), "Not Renamed", Toast.LENGTH_SHORT).show();
                            }

                            // getName keeps only the last path part, so typing "sub/x.pptx" puts
                            // "x.pptx" in the title.
                            // The title, name and path follow the file only when it was renamed.
                            File newFile1 = new File(dirPath + File.separator + newFile.getName());
                            if (renamed) {
                                renameClick.itemMenu.titleView.setText(newFile1.getName());
                            }

                            // This runs whether or not the rename succeeded. It hands
                            // fileAdapter.items to the bound adapter and asks for a redraw.
                            adapter.updateItems(renameClick.itemMenu.fileAdapter.items);
                            if (renamed) {
                                // The name is set on the field directly and the path through
                                // setFilePath, so later actions on this row reach the renamed
                                // file.
                                renameClick.itemMenu.fileAdapter.items.get(renameClick.itemMenu.position).fileName = newFile1.getName();
                                renameClick.itemMenu.fileAdapter.items.get(renameClick.itemMenu.position).setFilePath(newFile1.getPath());
                            }
                            // The dialog closes whether or not renameTo succeeded.
                            renameDialog.dismiss();
                        }

                    }
                }
            }

            class ShareClickListener implements View.OnClickListener {
                final ItemMenuClickListener itemMenu;

                ShareClickListener(ItemMenuClickListener itemMenuClick) {
                    this.itemMenu = itemMenuClick;
                }

                @Override
                public void onClick(View v) {
                    File f = new File(itemMenu.fileAdapter.items.get(itemMenu.position).getFilePath());
                    Intent i = new Intent();
                    // FLAG_ACTIVITY_NO_USER_ACTION stops the launch from calling the current
                    // activity's onUserLeaveHint.
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    i.setAction(Intent.ACTION_SEND);
                    // A wildcard MIME type lets any app that accepts a shared stream appear as a
                    // target.
                    i.setType("*/*");

                    // From API 24, handing a file: URI to another app throws
                    // FileUriExposedException, so FileProvider supplies a content URI. The
                    // authority string must match the provider declared in the manifest.
                    Uri fi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(itemMenu.fileAdapter.getContext(), itemMenu.fileAdapter.getContext().getPackageName() + ".provider.fileprovider", f) :
                            Uri.fromFile(f);
                    // The file goes out as EXTRA_STREAM, which ACTION_SEND receivers read for
                    // attached content.
                    i.putExtra(Intent.EXTRA_STREAM, fi);
                    // The receiving app can read the content URI only with this grant.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // This is the fragment's own startActivity, and no chooser is wrapped around
                    // this intent, unlike opening a file.
                    startActivity(i);
                }
            }

            class FileInfoClickListener implements View.OnClickListener {
                final ItemMenuClickListener itemMenu;
                final Dialog menuDialog;

                FileInfoClickListener(ItemMenuClickListener itemMenuClick, Dialog dialog) {
                    this.itemMenu = itemMenuClick;
                    this.menuDialog = dialog;
                }

                @Override
                public void onClick(View v) {

                    Dialog infoDialog;
                    // Built on the adapter's context, like the other dialogs.
                    infoDialog = new Dialog(itemMenu.fileAdapter.getContext());
                    infoDialog.setContentView(R.layout.file_info);
                    infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The fields are filled after show, and setText still updates the visible
                    // views.
                    infoDialog.show();
                    menuDialog.dismiss();


                    TextView fName = infoDialog.findViewById(R.id.file_name_txt);
                    TextView path = infoDialog.findViewById(R.id.file_path_txt);
                    TextView fSize = infoDialog.findViewById(R.id.file_size_txt);

                    // Name and path come from the entry at click time, so a rename already applied
                    // shows here.
                    fName.setText(itemMenu.fileAdapter.items.get(itemMenu.position).getFileName());
                    path.setText(itemMenu.fileAdapter.items.get(itemMenu.position).getFilePath());
                    // This is the same KB figure as the list row, printed as a float, for example
                    // "1.0 KB".
                    fSize.setText(Float.toString(itemMenu.fileAdapter.items.get(itemMenu.position).getFilesize()) + " KB");

                }
            }

        }

    }
    /**
     * rootPath is assigned inside the call, so it holds the scanned root before the adapter is
     * built. The first adapter is backed by files, not filteredFiles.
     */
    void loadFiles() {
        findPresentations(rootPath = Environment.getExternalStorageDirectory().getAbsolutePath());
        // Built over files itself, so before any search the click handler indexes the full scanned
        // list.
        adapter = new FileListAdapter(getActivity(), R.layout.files_list_single_list, files);
        fileList.setAdapter(adapter);
        // The handler reads the adapter field at click time, so it follows whichever adapter the
        // latest search bound.
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The list shown may be the filtered one, so read the entry from the current adapter
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // With a search active, position 0 is the first match, not the first scanned file.
                Uri uri = adapter.items.get(position).getContentUri(requireActivity());
                Log.i("TAG", "onItemClick: uri" + adapter.items.get(position).getFilePath());
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // resolveActivity returns null when no installed app handles this URI and type.
                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    Intent i = Intent.createChooser(intent, "Choose app to open document");
                    requireActivity().startActivity(i);
                } else {
                    try {
                        String ackname = "com.microsoft.office.powerpoint";
                        // A market: link needs a store app, and with none installed startActivity
                        // throws ActivityNotFoundException.
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ackname)));
                    } catch (ActivityNotFoundException anfe) {
                        // The web address of the same listing is tried when the market: link
                        // cannot be opened.
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.powerpoint")));
                    }
                }
            }
        });


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never called, so searchView and queryListener
        // stay null.
        setHasOptionsMenu(true);
    }
}
