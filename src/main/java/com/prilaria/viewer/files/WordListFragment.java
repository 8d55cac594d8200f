/*
 * Scans external storage for .doc and .docx files and lists them, with a live search filter,
 * per-row actions and a native ad card on every seventh row. onCreateView starts the remote config
 * fetch, creates allFiles and filteredFiles, and calls setupFileList. That method scans the tree,
 * binds the first adapter to allFiles, and opens a tapped file through a chooser or else a store
 * listing. The query listener set in onCreateOptionsMenu refills filteredFiles from allFiles and
 * binds a new FileAdapter over it. In getView, each row's options button builds a dialog whose
 * anonymous listeners act on the adapter's items by the position captured when that row was built.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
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
 * Lists every .doc and .docx file found under external storage. It offers a search filter, a
 * per-row dialog to read, delete, rename, share or inspect a file, and native ads on some rows.
 */
public class WordListFragment extends Fragment {

    /**
     * Holds the current search result. Each query change clears and refills this same object, and
     * every adapter built during a search wraps it.
     */
    ArrayList<FileBean> filteredFiles;

    /**
     * The adapter bound most recently. Each query change replaces it, and the delete and rename
     * actions call notifyDataSetChanged on it.
     */
    FileAdapter adapter;
    ListView fileList;
    /**
     * Every .doc and .docx file from the scan, in scan order. The search filters from it, and a
     * confirmed delete removes from it too.
     */
    ArrayList<FileBean> allFiles;
    /**
     * Holds the AdMob placeholder of the row that getView built last.
     */
    FrameLayout adPlaceholder;
    /**
     * Holds the Facebook native ad container of the row that getView built last.
     */
    NativeAdLayout nativeAdContainer;
    private ImageView actionDialogButton;
    private SearchView.OnQueryTextListener queryListener;
    /**
     * Assigned in onCreateView before the fetch starts, and read again when the fetch completes.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * The storage root that setupFileList scans.
     */
    String currentPath;
    private SearchView searchView = null;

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
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Search configuration is taken from the host Activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));

        // search_src_text and search_close_btn are the ids of SearchView's own text field and
        // close button.
        EditText searchEditext = searchView.findViewById(R.id.search_src_text);
        ImageView searchCloseButton = searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setImageResource(R.drawable.cancel);
        searchEditext.setTextColor(getResources().getColor(R.color.white));
        searchEditext.setHintTextColor(getResources().getColor(R.color.white));

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Matching is a case-insensitive substring test, so "rep" matches "Report.docx".
                String newFilter = s.toLowerCase(Locale.getDefault());

                // filteredFiles is cleared and refilled in place. The adapters created below wrap
                // this same list object.
                filteredFiles.clear();

                // an empty query shows every file, sorted by name
                if (TextUtils.isEmpty(newFilter)) {
                    // Every scanned file is copied in before sorting, so an empty query shows the
                    // full list.
                    filteredFiles.addAll(allFiles);
                    try {
                        // Names compare ignoring case, so "b.doc" comes before "C.doc". Only
                        // filteredFiles is reordered; allFiles keeps its scan order.
                        Collections.sort(filteredFiles, new Comparator<FileBean>() {
                            @Override
                            public int compare(FileBean first, FileBean second) {
                                // A null name throws inside the comparator. The catch then leaves
                                // the list unsorted, but it is still shown.
                                return first.getFileName().compareToIgnoreCase(second.getFileName());
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rows and their actions now read filteredFiles, so a delete made during a
                    // search removes the entry from both lists.
                    adapter = new FileAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileList.setAdapter(adapter);

                } else {
                    // otherwise only the files whose name contains the query are shown
                    for (FileBean fileAdapter : allFiles) {
                        // Matches are appended in allFiles order, so results are not sorted. With
                        // allFiles holding "zrep.doc" then "Report.doc", the query "rep" lists
                        // both in that order.
                        if (fileAdapter.fileName.toLowerCase()
                                .contains(newFilter.toLowerCase())
                                || fileAdapter.fileName.contains(newFilter.toLowerCase())) {
                            filteredFiles.add(fileAdapter);

                        }
                    }
                    adapter = new FileAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileList.setAdapter(adapter);

                }
                // Refreshes the adapter set last, from either branch.
                adapter.notifyDataSetChanged();
                // Returning true marks the text change as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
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
        View view = inflater.inflate(R.layout.fragment_file_view, container, false);

        // remoteConfig must be set before fetchRemoteConfig, which dereferences it right away.
        remoteConfig = AdManager.initRemoteConfig(getActivity());
        // fetchRemoteConfig casts this context to Activity, so getActivity must return one here.
        fetchRemoteConfig(getActivity());

        fileList = view.findViewById(R.id.files_list);
        // Fresh lists are made each time the view is built, so a recreated view scans again from
        // empty.
        allFiles = new ArrayList<>();
        filteredFiles = new ArrayList<>();

        actionDialogButton = view.findViewById(R.id.btn_action_dialog);

        // Needs fileList and both lists to exist, since it fills the lists and binds an adapter to
        // fileList.
        setupFileList();
        return view;
    }

    /**
     * Starts an asynchronous fetch and activate. The Activity overload of addOnCompleteListener
     * drops the callback when that activity stops, and the cast throws for any other context.
     */
    private void fetchRemoteConfig(Context mContext) {
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) mContext, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // showNativeScrollAd runs whether or not the task succeeded, so the stored ad
                // choice is written after a failed fetch too.
                if (task.isSuccessful()) {
                    // getResult is true when fetched values were newly activated, and false when
                    // the active values were already current.
                    boolean updated = task.getResult();
                    Log.d("TAG", "Config params updated: " + updated);
                }
                showNativeScrollAd(mContext);
            }
        });
    }

    /**
     * Rows bound before this runs keep the ad choice they read when they were built.
     */
    private void showNativeScrollAd(Context mContext) {
        // getView reads this stored value to choose between the "admob" and "fb" containers.
        PreferenceStore.setNative(mContext, remoteConfig.getString("native_scroll"));
    }

    /**
     * The search item returns false so that the framework goes on with its own handling. Other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Returning false for the search item leaves that item to its action view.
        if (id == R.id.action_search) {
            return false;
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(queryListener);
        }
        return super.onOptionsItemSelected(item);

    }


    // collects the .doc/.docx files below path, descending into subfolders
    void scanDirectory(String path) {
        try {
            File f = new File(path);
            // listFiles() returns null for a folder that cannot be read. The loop then throws, and
            // this call's own catch logs it. Because the recursive call has its own try, only that
            // folder is abandoned and the parent's loop continues with its next entry.
            File file[] = f.listFiles();
            // Entries are visited in listFiles order, which File leaves unspecified, so allFiles
            // follows the order the file system returns.
            for (File aFile : file) {
                if (aFile.isDirectory()) {
                    scanDirectory(aFile.getAbsolutePath());
                } else {
                    String fileName = aFile.getName();


                    // Sizes are whole kilobytes because length() / 1024 drops the remainder. A
                    // 1,500-byte file shows as 1.0 KB, and any file under 1,024 bytes shows as 0.0
                    // KB. If the quotient exceeds Integer.MAX_VALUE, parseInt throws, and the
                    // catch below ends the scan of this folder.
                    float FileSize = Integer.parseInt(String.valueOf((aFile.length() / 1024)));

                    // endsWith is case-sensitive, so "Report.DOC" is not listed. ".doc" does not
                    // match a ".docx" name, which is why both suffixes are tested.
                    if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                        // Every listed file gets the doc icon, whatever its extension.
                        allFiles.add(new FileBean(fileName, aFile.getAbsolutePath(), R.drawable.doc, FileSize));

                    }
                    filteredFiles.addAll(allFiles);
                }
            }

        } catch (Exception e) {
            // Logs the exception text at info level. The scan of the failing folder stops, and the
            // caller's loop resumes.
            Log.i("show", "Something went wrong. " + e.toString());

        }
    }

    /**
     * Called from onCreateView. It scans, binds the first adapter, and installs the row-body click
     * handler that opens the tapped document.
     */
    void setupFileList() {
        Log.e("TAG", "initViews:==>>DOC ");
        // The whole tree under the storage root is scanned before the view is returned. The list
        // is fixed at creation, and files added later appear only when the view is created again.
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only the primary shared storage root is scanned, so files stored elsewhere are not
        // listed.
        scanDirectory(currentPath);
        // This adapter wraps allFiles itself, not a copy, so changes to allFiles show after
        // notifyDataSetChanged.
        adapter = new FileAdapter(getActivity(), R.layout.files_list_single_list, allFiles);
        fileList.setAdapter(adapter);
        filteredFiles.addAll(allFiles);

        // A tap on the row body opens the document. The options button inside the row has its own
        // listener, set in getView.
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The item comes from whichever adapter the list holds now. After a search, that
                // is the filtered list, so a click opens the row the user sees.
                FileBean clicked = (FileBean) adapterView.getItemAtPosition(i);
                // FileBean builds the content URI, and the read grant flag on the next line lets
                // the chosen app open it.
                Uri pathname = clicked.getContentUri(requireActivity());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (allFiles.toString().contains(".doc") || allFiles.toString().contains(".docx")) {
                    intent.setDataAndType(pathname, "application/msword");
                }

                // This flag lets the start succeed from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Verify that the intent will resolve to an activity
                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    // createChooser asks the user each time instead of going to a default app.
                    requireActivity().startActivity(Intent.createChooser(intent, "Choose app to open document"));
                } else {

                    try {
                        // With no app to handle the document, the user is sent to a store listing
                        // through a market: URI.
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW
                                , Uri.parse("market://details?id=" + "com.microsoft.office.word")));

                    } catch (ActivityNotFoundException anfe) {
                        // If no app handles market: URIs either, the same listing opens as an
                        // https page.
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW
                                , Uri.parse("https://play.google.com/store/apps/details?id="
                                + "com.microsoft.office.word")));
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the search field is never
        // set up.
        setHasOptionsMenu(true);
    }

    /**
     * The list passed in is also the one ArrayAdapter counts. Removing an item through items
     * therefore changes getCount once notifyDataSetChanged runs.
     */
    public class FileAdapter extends ArrayAdapter<FileBean> {
        /**
         * Used to inflate rows, build content URIs and start the read activity. The cast in the
         * options listener needs it to be an Activity.
         */
        Context context;
        int layoutResId;
        /**
         * The list getView and every row action read by position. It is the same object
         * ArrayAdapter counts.
         */
        ArrayList<FileBean> items;


        public FileAdapter(Context context, int layoutResId, ArrayList<FileBean> items) {
            super(context, layoutResId, items);
            this.context = context;
            this.layoutResId = layoutResId;
            this.items = items;
        }

        /**
         * Only the list read by getView is replaced. ArrayAdapter still takes its count from the
         * list given to the constructor, so callers must pass that same list, as the rename does.
         */
        public void updateItems(ArrayList<FileBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Inflates a row, fills in the name, size and icon, shows an ad card on qualifying rows,
         * and gives the options button a listener bound to this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so each call inflates a new row and binds new listeners to
            // it. The position captured by those listeners is the one passed to this call.
            View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            TextView fileName = view.findViewById(R.id.file_name);
            TextView fileSize = view.findViewById(R.id.file_size);
            ImageView fileType = view.findViewById(R.id.file_type_img);

            fileName.setText(items.get(position).getFileName());
            fileSize.setText(Float.toString(items.get(position).getFilesize()) + " KB");
            // The icon is set as the view's background, not as its image source.
            fileType.setBackgroundResource(items.get(position).getFileImage());


            // The ad layouts are CardViews, which extend FrameLayout, so they can be held as
            // FrameLayout.
            FrameLayout ads1 = view.findViewById(R.id.layout_ads1);
            FrameLayout ads2 = view.findViewById(R.id.layout_ads2);

            // These fields are overwritten by every row built, so they always refer to the views
            // of the row inflated most recently.
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder_fileView);
            nativeAdContainer = view.findViewById(R.id.native_ad_container);

            // a native ad is shown on every seventh row
            if (AdManager.isNetworkAvailable(getContext())) {
                // Rows 7, 14, 21 and so on show an ad; row 0 never does. The ad card appears in
                // the same row as that file, and the file's name and size are still filled in
                // above.
                if (position != 0 && position % 7 == 0) {
                    // Only "fb" picks the second container. "admob" and any other stored value use
                    // the first.
                    if (PreferenceStore.getNative(getContext()).equals("admob")) {
                        ads1.setVisibility(View.VISIBLE);
                        ads2.setVisibility(View.GONE);
                        // Loads into the placeholder that was just stored from this row, so the ad
                        // lands in this row's card.
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    } else if (PreferenceStore.getNative(getContext()).equals("fb")) {
                        ads1.setVisibility(View.GONE);
                        ads2.setVisibility(View.VISIBLE);
                        AdManager.loadFacebookNativeAd(getContext(), nativeAdContainer);
                    } else {
                        ads1.setVisibility(View.VISIBLE);
                        ads2.setVisibility(View.GONE);
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    }
                } else {
                    ads1.setVisibility(View.GONE);
                    ads2.setVisibility(View.GONE);
                }
            } else {
                ads1.setVisibility(View.GONE);
                ads2.setVisibility(View.GONE);
            }
            // The field is overwritten with this row's button on every call.
            actionDialogButton = view.findViewById(R.id.btn_action_dialog);

            // Each row's button gets its own anonymous listener, which captures this call's
            // position, fileName view and the adapter's items.
            actionDialogButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getContext resolves to ArrayAdapter.getContext, which returns the context
                    // given to the adapter's constructor, not the fragment's.
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.dialog);
                    // A transparent window background lets the shape of the dialog layout show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView fileName_in_Alert = dialog.findViewById(R.id.file_name_alert);
                    fileName_in_Alert.setText(items.get(position).getFileName());

                    TextView btn_read = dialog.findViewById(R.id.btn_read);
                    TextView btn_delete = dialog.findViewById(R.id.btn_delete);
                    TextView btn_rename = dialog.findViewById(R.id.btn_rename);
                    TextView btn_share = dialog.findViewById(R.id.btn_share);
                    TextView btn_info = dialog.findViewById(R.id.btn_info);
                    ImageView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);

                    cancel_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // A dialog shown from a finishing Activity fails with a window token error, so
                    // showing is skipped then. The cast requires the adapter's context to be an
                    // Activity.
                    if (!((Activity) getContext()).isFinishing()) {
                        dialog.show();
                    }
                    // Opens the document at this position through a chooser, or else a store
                    // listing, and then closes the options dialog.
                    btn_read.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // contains(".doc") is also true for ".docx" names, so both kinds can
                            // be opened.
                            if (items.get(position).fileName.contains(".doc")
                                    || items.get(position).fileName.contains(".docx")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                if (items.toString().contains(".doc") || items.toString().contains(".docx")) {
                                    intent.setDataAndType(items.get(position).getContentUri(context), "application/msword");
                                }

                                // NEW_TASK lets the start succeed even from a context that is not
                                // an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // Verify that the intent will resolve to an activity
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    // Started through the adapter's context rather than through
                                    // the fragment.
                                    context.startActivity(Intent.createChooser(intent, "Choose app to open document"));
                                } else {

                                    try {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW
                                                , Uri.parse("market://details?id=" + "com.microsoft.office.word")));

                                    } catch (ActivityNotFoundException anfe) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW
                                                , Uri.parse("https://play.google.com/store/apps/details?id="
                                                + "com.microsoft.office.word")));
                                    }
                                }
                            }
                            // The options dialog closes whether or not the name matched.
                            dialog.dismiss();
                        }
                    });

                    // Replaces the options dialog with a confirmation dialog. Only its confirm
                    // button deletes anything.
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog DeleteDialog = new Dialog(getContext());
                            DeleteDialog.setContentView(R.layout.delete_dialog);
                            DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView cancel_delete = DeleteDialog.findViewById(R.id.cancel_in_delete);
                            TextView delete_file = DeleteDialog.findViewById(R.id.delete_in_dialog);
                            dialog.dismiss();
                            DeleteDialog.show();
                            cancel_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeleteDialog.dismiss();
                                }
                            });

                            // Deletes the file at position, updates the lists on success, and
                            // closes the confirmation dialog on every path.
                            delete_file.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getParent returns null for a path with no parent, and new
                                    // File(null) then throws NullPointerException.
                                    String toDeletePath = items.get(position).getFilePath();
                                    String filePath = new File(toDeletePath).getParent();
                                    File file = new File(toDeletePath);
                                    File dir = new File(filePath);
                                    // If the parent folder is gone, nothing is deleted and only
                                    // the dialog closes.
                                    if (dir.exists()) {
                                        // The file is rebuilt from its parent folder and the
                                        // stored name, not from the stored path.
                                        File newFile = new File(dir, items.get(position).getFileName());
                                        boolean deleted = newFile.delete();
                                        // The row leaves the list shown, and the full list behind a
                                        // search, only when delete() returned true.
                                        if (deleted) {
                                            // items.remove(position) returns the removed bean, and
                                            // allFiles.remove drops that same object. Deleting
                                            // position 3 from a search list of 6 leaves 5 rows and
                                            // one fewer entry in allFiles. When items is allFiles
                                            // itself, the second remove finds nothing.
                                            allFiles.remove(items.remove(position));
                                        }
                                        if (!deleted) {
                                            // Tried once more by the stored path; the row stays.
                                            file.getAbsoluteFile().delete();
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // notifyDataSetChanged rebinds the visible rows, so
                                            // their new listeners capture the shifted positions.
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // Runs on every path, including the one where the parent
                                    // folder is missing.
                                    adapter.notifyDataSetChanged();
                                    DeleteDialog.dismiss();
                                }
                            });

                        }
                    });


                    // Replaces the options dialog with a rename dialog whose text field is
                    // prefilled with the current name.
                    btn_rename.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final Dialog renameDialog = new Dialog(getContext());
                            renameDialog.setContentView(R.layout.rename_dialog);
                            renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // rename_dialog reuses the ids cancel_in_delete and delete_in_dialog
                            // for its cancel and confirm buttons.
                            TextView cancel_delete = renameDialog.findViewById(R.id.cancel_in_delete);
                            TextView delete_file = renameDialog.findViewById(R.id.delete_in_dialog);
                            EditText editText = renameDialog.findViewById(R.id.rename_file);
                            editText.setText(items.get(position).fileName);
                            renameDialog.show();
                            dialog.dismiss();

                            cancel_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    renameDialog.dismiss();
                                }
                            });

                            // Renames the file at position to the typed name in the same folder.
                            // Typing "notes" with no extension gives a file named "notes".
                            delete_file.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String toDeletePath = items.get(position).getFilePath();
                                    String filePath = new File(toDeletePath).getParent();

                                    Log.i("TAG", "onClick: ====>" + filePath);
                                    // The entered text becomes the whole new file name, extension
                                    // included.
                                    String editedName = editText.getText().toString();
                                    File parentDir = new File(filePath);
                                    File f = new File(toDeletePath);
                                    // If the source file is missing, nothing happens and the
                                    // rename dialog stays open.
                                    if (f.exists()) {
                                        File renamedFile = new File(parentDir, editedName);
                                        // renameTo returns false rather than throwing when the
                                        // move fails, and that result decides whether the row and
                                        // bean change.
                                        boolean renamed = f.renameTo(renamedFile);
                                        // fn has the same path as renamedFile, built from the
                                        // parent folder and the typed name.
                                        File fn = new File(filePath + File.separator + renamedFile.getName());
                                        Log.i("TAG", "onClick: ===>" + fn.getName());
                                        // fileName is this row's TextView from getView, so the new
                                        // name shows at once, before any rebind. Name and path
                                        // change only when the file was renamed.
                                        if (renamed) {
                                            fileName.setText(fn.getName());
                                            items.get(position).fileName = fn.getName();
                                            items.get(position).setFilePath(fn.getPath());
                                        }
                                        // Passes the same list back, so the count stays the same
                                        // and only a redraw is requested.
                                        adapter.updateItems(items);
                                        renameDialog.dismiss();
                                    }

                                }
                            });

                        }
                    });

                    // Sends the file at this position through ACTION_SEND with the wildcard MIME
                    // type, so any app that accepts a stream can be offered.
                    btn_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File shareFile = new File(items.get(position).getFilePath());
                            Intent intent = new Intent();
                            // NO_USER_ACTION keeps onUserLeaveHint from being called on the
                            // current activity when the share starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("*/*");
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider.fileprovider", shareFile);
                            } else {
                                uri = Uri.fromFile(shareFile);
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Without this read grant the receiving app cannot open the content
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Started through the fragment with no chooser, and the options dialog
                            // stays open behind it.
                            WordListFragment.this.startActivity(intent);
                        }
                    });

                    // Shows the name, path and size of the file at this position in a separate
                    // dialog.
                    btn_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog infoDialog = new Dialog(getContext());
                            infoDialog.setContentView(R.layout.file_info);
                            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The info dialog is shown and the options dialog closed before the
                            // text fields are filled in.
                            infoDialog.show();
                            dialog.dismiss();
                            TextView name = infoDialog.findViewById(R.id.file_name_txt);
                            name.setText(items.get(position).getFileName());
                            TextView path = infoDialog.findViewById(R.id.file_path_txt);
                            path.setText(items.get(position).getFilePath());
                            TextView size = infoDialog.findViewById(R.id.file_size_txt);
                            // Uses the same whole-kilobyte value as the row text.
                            size.setText(Float.toString(items.get(position).getFilesize()) + " KB");
                        }
                    });
                }

            });
            return view;
        }
    }

}
