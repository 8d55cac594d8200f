/*
 * Scans external storage for names ending in .txt and lists them, with each size shown in whole
 * kilobytes. The list has a live search filter, a tap action that opens the file, and an options
 * dialog on each row for read, delete, rename, share and info. onCreateView assigns remoteConfig
 * and starts its fetch, creates allFiles and filteredFiles, then calls initFileList, which scans
 * the tree and binds the first adapter to allFiles. The query listener from onCreateOptionsMenu
 * refills filteredFiles from allFiles and binds a new FileListAdapter over it. Row actions work on
 * their adapter's list by the position captured when the row was built, and a delete also drops
 * the entry from allFiles.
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
import android.widget.Spinner;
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
 * Lists the .txt files found under external storage. allFiles holds every scanned file, and
 * filteredFiles holds the result of the last search query.
 */
public class TextListFragment extends Fragment {
    /**
     * Every matching file from the scan, in scan order. The search filters from this list, and the
     * row-body click looks entries up in it by identity.
     */
    ArrayList<FileBean> allFiles;
    /**
     * Holds the current search result. Each query change clears and refills this same object, and
     * every adapter built during a search wraps it.
     */
    ArrayList<FileBean> filteredFiles;
    ListView fileListView;
    /**
     * The adapter bound most recently. Each query change replaces it, and the delete and rename
     * actions call notifyDataSetChanged on it.
     */
    FileListAdapter adapter;
    /**
     * The storage root that initFileList scans.
     */
    String rootPath;
    /**
     * Holds the Facebook native ad container of the row that getView built last.
     */
    NativeAdLayout nativeAdContainer;
    private SearchView searchView = null;
    /**
     * Kept so that onOptionsItemSelected can attach the same listener to searchView again.
     */
    private SearchView.OnQueryTextListener queryListener;
    private ImageView moreButton;
    /**
     * Holds the AdMob placeholder of the row that getView built last.
     */
    FrameLayout adPlaceholder;
    /**
     * Assigned in onCreateView before the fetch starts, and read again when the fetch completes.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Passes the remote config result for the "native_scroll" key to PreferenceStore.setNative.
     * The row adapter reads it back with getNative to pick the ad network.
     */
    private void showNativeAd(Context context) {
        // After a failed fetch this still writes whatever value the config currently holds for the
        // key.
        PreferenceStore.setNative(context, remoteConfig.getString("native_scroll"));
    }

    /**
     * Starts an asynchronous fetch and activate. The callback runs later, so showNativeAd may
     * write the preference after some rows have already read the old value, and those rows keep
     * the ad choice they read.
     */
    private void fetchRemoteConfig(final Context context) {
        // The context must be an Activity or the cast throws. Binding the listener to that
        // activity makes Tasks drop it when the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // getResult is true when fetched values were activated, and false when the
                    // active values were already current.
                    Log.d("TAG","Config params updated: " + task.getResult().booleanValue());
                }
                // Runs outside the check above, so the ad preference is written after every
                // completion, not only after a successful fetch.
                showNativeAd(context);
            }
        });
    }
    /**
     * Runs only because onCreate calls setHasOptionsMenu(true). It inflates the menu, restyles the
     * search field with white text and a custom close icon, and installs the live filter.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_main_items, menu);

        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        // The menu item's action view must be an androidx SearchView, or this cast throws
        // ClassCastException.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Links the search field to the host activity's searchable configuration, which is used on
        // submit.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));

        // search_src_text and search_close_btn are the ids of SearchView's own text field and
        // close button.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        ImageView closeButtonImageView = searchView.findViewById(R.id.search_close_btn);

        closeButtonImageView.setImageResource(R.drawable.cancel);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        // This is the same search_src_text view as searchEditText, looked up again as an
        // AutoCompleteTextView.
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        // The assignment inside the call both installs the listener and stores it in
        // queryListener, where onOptionsItemSelected reads it.
        searchView.setOnQueryTextListener(queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // The query is matched as a case-insensitive substring, so "REP" finds
                // "report.txt".
                String userInput = query.toLowerCase(Locale.getDefault());
                // Cleared first so results from the previous query don't pile up.
                filteredFiles.clear();
                // An empty query restores every file, sorted by name ignoring case: "b.txt",
                // "A.txt" becomes "A.txt", "b.txt".
                if (TextUtils.isEmpty(userInput)) {
                    filteredFiles.addAll(allFiles);
                    try {
                        // A null file name makes compareToIgnoreCase throw. The catch still lets
                        // the list be shown below.
                        Collections.sort(filteredFiles, new Comparator<FileBean>() {
                            @Override
                            public int compare(FileBean bean1, FileBean bean2) {
                                return bean1.getFileName().compareToIgnoreCase(bean2.getFileName());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built instead of updating the old one, so rows bound
                    // afterwards, and their options listeners, read from filteredFiles.
                    adapter = new FileListAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileListView.setAdapter(adapter);
                } else {
                    // The adapter is rebuilt over the matches, so a query with no match shows none.
                    for (FileBean filesModel : allFiles) {
                        // Matches are appended in allFiles order, so search results are not
                        // sorted. With allFiles holding "zrep.txt" then "Report.txt", the query
                        // "rep" lists them in that same order.
                        if (filesModel.fileName.toLowerCase().contains(userInput.toLowerCase()) || filesModel.fileName.contains(userInput.toLowerCase())) {
                            filteredFiles.add(filesModel);
                        }
                    }
                    adapter = new FileListAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileListView.setAdapter(adapter);
                }
                // Refreshes whichever adapter was set last, from either branch.
                adapter.notifyDataSetChanged();
                // Returning true marks the text change as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to SearchView's default handling. Filtering has
                // already run on every text change.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_file_view, container, false);

        // remoteConfig must be assigned before fetchRemoteConfig, which uses it.
        remoteConfig = AdManager.initRemoteConfig(getActivity());
        fetchRemoteConfig(getActivity());

        // fileListView and both lists must exist before initFileList, which fills the lists and
        // binds the adapter to the view.
        fileListView = rootView.findViewById(R.id.files_list);

        // Fresh lists are made each time the view is created, so a recreated view scans again from
        // empty.
        allFiles = new ArrayList<>();
        filteredFiles = new ArrayList<>();
        Spinner list = rootView.findViewById(R.id.spinner_nav);
        moreButton = rootView.findViewById(R.id.btn_action_dialog);

        // The scan runs here, on the thread that creates the view, so a large tree delays the
        // first frame.
        initFileList();
        return rootView;
    }

    /**
     * The search item returns false so that the framework goes on with its own handling. Any other
     * item attaches queryListener to searchView again and passes the item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:
                return false;

        }
        searchView.setOnQueryTextListener(queryListener);
        return super.onOptionsItemSelected(item);

    }

    /**
     * Walks the tree depth first. Only names ending in ".txt" are collected, and the match is
     * case-sensitive, so "A.TXT" is skipped. Each recursion level has its own catch, so a failure
     * in a subdirectory, such as listFiles returning null for an unreadable one, ends only that
     * subdirectory and the parent goes on.
     */
    void scanDirectory(String directoryName) {
        try {
            File f = new File(directoryName);
            File[] files = f.listFiles();
            // Entries are visited in listFiles order, which File leaves unspecified, so allFiles
            // follows the order the file system returns.
            for (File file : files) {
                if (file.isDirectory()) {
                    scanDirectory(file.getAbsolutePath());
                } else {
                    String name = file.getName();
                    // Whole kilobytes, truncated: 1536 bytes gives 1536/1024 = 1, shown as 1.0 KB,
                    // and files under 1024 bytes show 0.0. A count above Integer.MAX_VALUE makes
                    // parseInt throw, which ends the scan of this directory.
                    float size = Integer.parseInt(String.valueOf(file.length() / 1024));
                    if (name.endsWith(".txt")) {
                        // Every entry gets the txt icon and the truncated kilobyte count as its
                        // size.
                        FileBean fileItem = new FileBean(name, file.getAbsolutePath(), R.drawable.txt, size);
                        allFiles.add(fileItem);
                    }

                    filteredFiles.addAll(allFiles);
                }
            }
        } catch (Exception e) {
            // Logs the exception text at info level. The scan of the failing directory stops, and
            // the caller's loop resumes with its next entry.
            Log.i("show", "Something went wrong. " + e.toString());
        }
    }

    /**
     * Called from onCreateView once the views and lists exist. It scans, binds the first adapter
     * and installs the row-body click handler.
     */
    void initFileList() {
        // The whole scan runs synchronously on the calling thread before the list is shown.
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only the primary shared storage root is scanned, so files stored elsewhere are not
        // listed.
        scanDirectory(rootPath);

        // The first adapter is bound to allFiles. Search results later rebind the view to
        // filteredFiles.
        adapter = new FileListAdapter(getActivity(), R.layout.files_list_single_list, allFiles);
        fileListView.setAdapter(adapter);

        // A tap on the row body opens the file. The options button inside the row has its own
        // listener, set in getView.
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list may show search results or a sorted list, so the row's own entry is found in allFiles.
                i = allFiles.indexOf(adapterView.getItemAtPosition(i));
                // Each scanned name ends in .txt, so this test passes for any entry that came from
                // the scan.
                if (allFiles.get(i).fileName.contains(".txt")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    // Gives the viewer app temporary read access to the content URI.
                    appIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // FileBean builds the URI, and the MIME type is always text/plain.
                    appIntent.setDataAndType(allFiles.get(i).getContentUri(requireActivity()), "text/plain");
                    // addFlags returns the same intent, so i1 and appIntent are one object.
                    Intent i1 = appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no app able to handle the intent, a toast is shown instead.
                    try {
                        startActivity(i1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "No Application available to view TextFile", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu never runs and the search field is never set up.
        setHasOptionsMenu(true);
    }

    /**
     * The adapter keeps its own reference to the list it was given. The nested listeners read and
     * change that list by position.
     */
    public class FileListAdapter extends ArrayAdapter<FileBean> {
        /**
         * Used to inflate rows, build content URIs and start the read activity. getView casts
         * getContext() to Activity, so this must be an Activity.
         */
        Context context;

        int layoutResourceId;
        /**
         * The same list object goes to the super constructor, so removing from it changes getCount
         * once notifyDataSetChanged runs.
         */
        ArrayList<FileBean> files;

        /**
         * Replaces only the list that getView reads. ArrayAdapter still counts the list given to
         * the constructor, so callers must pass that same list, as the rename does.
         */
        public void updateFiles(ArrayList<FileBean> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        public FileListAdapter(Context context, int resource, ArrayList<FileBean> files) {
            // ArrayAdapter keeps this list as its backing data, and getCount and getItem read it.
            super(context, resource, files);
            this.context = context;
            this.layoutResourceId = resource;
            this.files = files;
        }


        /**
         * Inflates a row, fills in the name, size and icon, shows an ad card on qualifying rows,
         * and gives the options button a listener bound to this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is not reused, so every call inflates a new row.
            View rowView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            TextView FileName = rowView.findViewById(R.id.file_name);
            TextView FileSize = rowView.findViewById(R.id.file_size);
            ImageView FileType = rowView.findViewById(R.id.file_type_img);
            FileName.setText(files.get(position).getFileName());
            // Float.toString gives text such as "3.0 KB".
            FileSize.setText(Float.toString(files.get(position).getFilesize()) + " KB");
            // The icon is set as the view's background, not as its image source.
            FileType.setBackgroundResource(files.get(position).getFileImage());

            // layout_ads1 holds the AdMob card and layout_ads2 the Facebook card. The branches
            // below make one of them visible, or neither.
            CardView admob_layout = rowView.findViewById(R.id.layout_ads1);
            CardView fb_layout = rowView.findViewById(R.id.layout_ads2);

            // These fields are overwritten with the views of the row bound most recently.
            adPlaceholder = rowView.findViewById(R.id.fl_adplaceholder_fileView);
            final NativeAdLayout nativeAdLayout = rowView.findViewById(R.id.native_ad_container);
            nativeAdContainer = nativeAdLayout;

            // Offline rows hide both ad cards.
            if (AdManager.isNetworkAvailable(getContext())) {
                // A native ad slot is shown on every seventh row
                if (position != 0 && (position % 7) == 0) {
                    // Zero-based positions 7, 14 and 21 carry an ad card beside the file entry, so
                    // the first one appears on the eighth row. Any stored value other than "admob"
                    // or "fb" falls back to AdMob.
                    if (PreferenceStore.getNative(getContext()).equals("admob")) {
                        admob_layout.setVisibility(View.VISIBLE);
                        fb_layout.setVisibility(View.GONE);
                        // Loads into the placeholder that was just stored from this row, so the ad
                        // lands in this row's card.
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    } else if (PreferenceStore.getNative(getContext()).equals("fb")) {
                        admob_layout.setVisibility(View.GONE);
                        fb_layout.setVisibility(View.VISIBLE);
                        AdManager.loadFacebookNativeAd(getContext(), nativeAdContainer);
                    } else {
                        admob_layout.setVisibility(View.VISIBLE);
                        fb_layout.setVisibility(View.GONE);
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    }
                } else {
                    admob_layout.setVisibility(View.GONE);
                    fb_layout.setVisibility(View.GONE);
                }
            } else {
                admob_layout.setVisibility(View.GONE);
                fb_layout.setVisibility(View.GONE);
            }

            // Each row gets its own listener carrying its position.
            moreButton = rowView.findViewById(R.id.btn_action_dialog);
            // FileName is passed so that a rename can update this row's text at once, without a
            // rebind.
            moreButton.setOnClickListener(new FileOptionsClickListener(position, FileName));


            return rowView;
        }

        /**
         * position is fixed when the row is bound. Every action below reads files.get(position) at
         * click time, so it acts on whatever file is at that index then.
         */
        class FileOptionsClickListener implements View.OnClickListener {
            /**
             * The index into files, captured when the row was bound.
             */
            private final int position;
            /**
             * This row's name view, updated in place by a successful rename.
             */
            private final TextView nameView;

            FileOptionsClickListener(int position, TextView nameView) {
                this.position = position;
                this.nameView = nameView;
            }

            @Override
            public void onClick(View view) {
                // getContext resolves to the adapter's ArrayAdapter.getContext, which returns the
                // context given to its constructor, not the fragment's.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog);
                // The transparent window background lets the dialog layout's own shape show
                // instead of the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView fileName = dialog.findViewById(R.id.file_name_alert);
                fileName.setText(files.get(position).getFileName());

                TextView read = dialog.findViewById(R.id.btn_read);
                TextView delele = dialog.findViewById(R.id.btn_delete);
                TextView rename = dialog.findViewById(R.id.btn_rename);
                TextView share = dialog.findViewById(R.id.btn_share);
                TextView info = dialog.findViewById(R.id.btn_info);
                ImageView cross = dialog.findViewById(R.id.cancel_dialog);

                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The cast needs the adapter's context to be an Activity. Both places that build
                // adapters pass the fragment's activity.
                final Activity activity = (Activity) getContext();
                // Showing a dialog on a finishing activity throws BadTokenException, so the dialog
                // is skipped in that case.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
                // Listeners are attached even when the dialog was not shown. Clicks can only
                // arrive once it is visible.
                read.setOnClickListener(new ReadFileClickListener(dialog));
                delele.setOnClickListener(new DeleteFileClickListener(dialog));
                rename.setOnClickListener(new RenameFileClickListener(dialog));
                share.setOnClickListener(new ShareFileClickListener());
                info.setOnClickListener(new FileInfoClickListener(dialog));
            }

            /**
             * Opens the file at this position in an external text viewer, then closes the options
             * dialog.
             */
            class ReadFileClickListener implements View.OnClickListener {
                private final Dialog optionsDialog;

                ReadFileClickListener(Dialog outerDialog) {
                    this.optionsDialog = outerDialog;
                }

                @Override
                public void onClick(View view) {
                    // Only names containing ".txt" are opened. The options dialog closes in either
                    // case.
                    if (files.get(position).fileName.contains(".txt")) {
                        Intent query = new Intent(Intent.ACTION_VIEW);
                        query.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        query.setDataAndType(files.get(position).getContentUri(context), "text/plain");
                        // keyName and keyPath carry the name and absolute path for any receiver
                        // that reads these extras.
                        query.putExtra("keyName", files.get(position).getFileName());
                        query.putExtra("keyPath", files.get(position).getFilePath());
                        // NEW_TASK lets the start succeed even from a context that is not an
                        // Activity.
                        query.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // With no app able to handle the intent, a toast is shown instead.
                        try {
                            // Started through the adapter's context rather than through the
                            // fragment.
                            context.startActivity(query);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), "No Application available to view TextFile", Toast.LENGTH_SHORT).show();
                        }
                    }
                    optionsDialog.dismiss();
                }
            }

            /**
             * Replaces the options dialog with a confirmation dialog. Only the confirm button
             * deletes anything.
             */
            class DeleteFileClickListener implements View.OnClickListener {
                private final Dialog optionsDialog;

                DeleteFileClickListener(Dialog outerDialog) {
                    this.optionsDialog = outerDialog;
                }

                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView cancel_in_dialog = dialog.findViewById(R.id.cancel_in_delete);
                    TextView delete_in_dialog = dialog.findViewById(R.id.delete_in_dialog);
                    // The options dialog closes before the confirmation dialog appears.
                    optionsDialog.dismiss();
                    dialog.show();
                    cancel_in_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The confirm listener receives the confirmation dialog so that it can close
                    // it when done.
                    delete_in_dialog.setOnClickListener(new ConfirmDeleteClickListener(dialog));
                }

                /**
                 * Deletes the file at position, updates the lists on success, and closes the
                 * confirmation dialog on every path.
                 */
                class ConfirmDeleteClickListener implements View.OnClickListener {
                    private final Dialog dialog;

                    ConfirmDeleteClickListener(Dialog deleteDialog) {
                        this.dialog = deleteDialog;
                    }

                    @Override
                    public void onClick(View view) {
                        // getParent returns null for a path with no parent, and new File(null)
                        // then throws NullPointerException.
                        String path = files.get(position).getFilePath();
                        String location = new File(path).getParent();

                        File dir = new File(path);

                        // dir2 is the parent directory. It serves both the existence check and
                        // rebuilding the file below.
                        File dir2 = new File(location);
                        // If the parent directory is gone, nothing is removed and the dialog just
                        // closes.
                        if (dir2.exists()) {
                            // The file is rebuilt from its parent directory and the stored file
                            // name, not from the stored path.
                            File from = new File(dir2, files.get(position).getFileName());
                            boolean deleted = from.delete();
                            // The entry leaves the list shown, and the full list behind a search,
                            // only when the file is gone.
                            if (deleted) {
                                // files.remove(position) returns the removed bean, and
                                // allFiles.remove drops that same object. When files is allFiles
                                // itself, the second remove finds nothing. Deleting position 2
                                // from a search list of 5 leaves 4 rows and one fewer entry in
                                // allFiles.
                                allFiles.remove(files.remove(position));
                            }

                            if (!deleted) {
                                // Tried once more by the stored path; the row stays.
                                dir.getAbsoluteFile().delete();
                                Toast.makeText(getContext(), "Retry for Delete", Toast.LENGTH_SHORT).show();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getContext(), "File Deleted", Toast.LENGTH_SHORT).show();
                                // notifyDataSetChanged rebinds the visible rows, so their new
                                // listeners capture the shifted positions.
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Runs on every path, including the one where the parent directory is
                        // missing.
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();

                    }
                }
            }

            /**
             * Replaces the options dialog with a rename dialog holding a prefilled text field.
             */
            class RenameFileClickListener implements View.OnClickListener {
                private final Dialog optionsDialog;

                RenameFileClickListener(Dialog resultDialog) {
                    this.optionsDialog = resultDialog;
                }

                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(getContext());

                    dialog.setContentView(R.layout.rename_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // rename_dialog reuses the ids cancel_in_delete and delete_in_dialog for its
                    // cancel and confirm buttons.
                    TextView cancel_in_dialog = dialog.findViewById(R.id.cancel_in_delete);
                    TextView rename_in_dialog = dialog.findViewById(R.id.delete_in_dialog);
                    final EditText text = dialog.findViewById(R.id.rename_file);
                    // Prefilled with the current name.
                    text.setText(files.get(position).fileName);

                    // The rename dialog is shown before the options dialog is dismissed.
                    dialog.show();
                    optionsDialog.dismiss();
                    cancel_in_dialog.setOnClickListener(new CancelRenameClickListener(dialog));
                    rename_in_dialog.setOnClickListener(new ConfirmRenameClickListener(text, dialog));
                }

                class CancelRenameClickListener implements View.OnClickListener {
                    private final Dialog dialog;

                    CancelRenameClickListener(Dialog renameDialog) {
                        this.dialog = renameDialog;
                    }

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }

                /**
                 * Renames the file at position to the typed name in the same directory. On success
                 * it updates the row text and the bean.
                 */
                class ConfirmRenameClickListener implements View.OnClickListener {
                    private final Dialog dialog;
                    private final EditText nameInput;

                    ConfirmRenameClickListener(EditText editText, Dialog renameDialog) {
                        this.nameInput = editText;
                        this.dialog = renameDialog;
                    }

                    @Override
                    public void onClick(View view) {
                        String path = files.get(position).getFilePath();
                        String location = new File(path).getParent();
                        // Taken exactly as typed, with no extension added, so typing "notes" gives
                        // a file named "notes".
                        String name = nameInput.getText().toString();
                        // dir1 is the parent directory that the new name is placed in, and dir2 is
                        // the file being renamed.
                        File dir1 = new File(location);
                        File dir2 = new File(path);

                        // If the source file is missing, nothing happens and the dialog stays
                        // open.
                        if (dir2.exists()) {
                            // The new name stays in the same directory as the original.
                            File to = new File(dir1, name);
                            // renameTo returns false rather than throwing when the move fails, and
                            // that result decides every later step.
                            boolean Result = dir2.renameTo(to);
                            if (Result) {
                                Toast.makeText(getContext(), "File Renamed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "Not Renamed", Toast.LENGTH_SHORT).show();
                            }
                            // The row, name and path follow the file only when it was renamed.
                            File filename = new File(location + File.separator + to.getName());
                            if (Result) {
                                nameView.setText(filename.getName());
                            }
                            // Passes the same list back, so the count stays the same and only a
                            // redraw is requested.
                            adapter.updateFiles(files);

                            if (Result) {
                                // The bean's name and path follow the file, so later actions at
                                // this position use the new path.
                                files.get(position).fileName = filename.getName();
                                files.get(position).setFilePath(filename.getPath());
                            }
                            dialog.dismiss();
                        }
                    }
                }
            }

            /**
             * Sends the file at this position through ACTION_SEND with the wildcard MIME type, so
             * any app that accepts a stream can be offered.
             */
            class ShareFileClickListener implements View.OnClickListener {
                @Override
                public void onClick(View view) {
                    File inputFile = new File(files.get(position).getFilePath());
                    Intent shareIntent = new Intent();
                    // NO_USER_ACTION keeps onUserLeaveHint from being called on the current
                    // activity when the share starts.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider.fileprovider", inputFile);
                    } else {
                        uri = Uri.fromFile(inputFile);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Started through the fragment with no chooser, and the options dialog stays
                    // open behind it.
                    startActivity(shareIntent);
                }
            }

            /**
             * Shows the name, path and size of the file at this position in a separate dialog.
             */
            class FileInfoClickListener implements View.OnClickListener {
                private final Dialog optionsDialog;

                FileInfoClickListener(Dialog detailsDialog) {
                    this.optionsDialog = detailsDialog;
                }

                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.file_info);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The info dialog is shown and the options dialog closed before the text
                    // fields are filled in.
                    dialog.show();
                    optionsDialog.dismiss();

                    TextView fileName = dialog.findViewById(R.id.file_name_txt);
                    fileName.setText(files.get(position).getFileName());
                    TextView filePath = dialog.findViewById(R.id.file_path_txt);
                    filePath.setText(files.get(position).getFilePath());
                    TextView fileSize = dialog.findViewById(R.id.file_size_txt);
                    // Shows the same whole-kilobyte size as the list row.
                    fileSize.setText(Float.toString(files.get(position).getFilesize()) + " KB");


                }
            }
        }
    }
}
