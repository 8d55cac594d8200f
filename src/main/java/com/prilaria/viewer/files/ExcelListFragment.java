/*
 * Shows the .xls and .xlsx files found under external storage, with native ads on every seventh
 * row and a menu on each row for read, delete, rename, share and info. onCreateView starts a
 * remote config fetch, makes the lists, then scans synchronously and binds a FileAdapter to
 * allFiles. When the fetch completes, it stores the "native_scroll" value, and getView reads that
 * value to pick an ad container. Search swaps in adapters backed by filteredFiles. Row listeners
 * capture a position in whichever list the current adapter holds. Delete removes the entry from
 * that list and from allFiles, and rename updates the bean in place.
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

public class ExcelListFragment extends Fragment {
    /**
     * Kept so onOptionsItemSelected can attach the same listener to the search view again.
     */
    private SearchView.OnQueryTextListener queryListener;
    /**
     * The root given to scanFiles, which is the external storage directory.
     */
    String rootPath;
    /**
     * Every matching file found by the scan is kept here. Search results are copied into
     * filteredFiles, so clearing that list leaves this one intact.
     */
    ArrayList<FileBean> allFiles;
    /**
     * Backs the adapters made during search. It is cleared at the start of every query.
     */
    ArrayList<FileBean> filteredFiles;
    /**
     * Found in onCreateView, then overwritten by each row getView builds, so it holds the button
     * of the last row made.
     */
    private ImageView menuButton;
    /**
     * Replaced by search. The inner listeners notify whichever adapter is current when they run.
     */
    FileAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs. onOptionsItemSelected dereferences it for any item
     * other than search.
     */
    private SearchView searchView = null;
    /**
     * Set in onCreateView before fetchRemoteConfig uses it.
     */
    private FirebaseRemoteConfig remoteConfig;
    ListView fileListView;
    /**
     * Overwritten in getView with the container of the row built most recently.
     */
    NativeAdLayout nativeAdContainer;
    /**
     * Like nativeAdContainer, this tracks the last row built, not a particular row.
     */
    FrameLayout adPlaceholder;

    /**
     * Loads no ad. It only saves the remote string for getView to read later.
     */
    private void showNativeAd(Context context) {
        // The value read here decides which ad container the list rows show, because getView
        // compares it with "admob" and "fb".
        PreferenceStore.setNative(context, remoteConfig.getString("native_scroll"));
    }

    /**
     * context must be an Activity because of the cast below. onCreateView passes getActivity().
     */
    private void fetchRemoteConfig(Context context) {

        // Tying the listener to the activity limits the callback to that activity's lifetime.
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // Only the log depends on success. getResult is true when newly fetched values
                // were activated.
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d("TAG", "Config params updated: " + updated);

                }
                // This runs in both branches of the completion check, so the stored native ad
                // choice is written even when the fetch result is not taken.
                showNativeAd(context);

            }
        });

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // The menu must define action_search, whose action view is cast to the androidx
        // SearchView.
        inflater.inflate(R.menu.menu_main_items, menu);

        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        // The field is set here, so the later re-attach in onOptionsItemSelected has a view to
        // work on.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The SearchView is linked to the activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));

        // These ids name the SearchView's own query field and close button.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);

        // The default close icon is swapped for the app's cancel drawable.
        closeButton.setImageResource(R.drawable.cancel);
        // Text and hint colors both white.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        AutoCompleteTextView searchAutoCompleteTextView = searchView.findViewById(R.id.search_src_text);
        // A failed lookup only prints a stack trace, and menu setup continues.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The search field is shown expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);

        // The assignment inside the call saves the listener in queryListener while it is being
        // installed.
        searchView.setOnQueryTextListener(queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Debug logging that fires on every keystroke.
                Log.d("VAALLUUEE", "onQueryTextChange: ");
                // The query is lowercased with the default locale. Names are lowercased below with
                // the same default.
                String text = s.toLowerCase(Locale.getDefault());
                // Clearing first means each query starts from allFiles rather than from the last
                // results.
                filteredFiles.clear();
                Log.i("TAG", "onQueryTextChange:==> " + filteredFiles.size());

                // An empty query restores every scanned file, sorted by name without regard to
                // case. Any other text keeps files whose lowercased name contains the lowercased
                // query.
                if (TextUtils.isEmpty(text)) {
                    // Copies every reference. allFiles itself keeps its scan order.
                    filteredFiles.addAll(allFiles);
                    Log.i("TAG", "onQueryTextChange:1==> " + filteredFiles.size());

                    try {
                        // The comparator logs every comparison it makes.
                        Collections.sort(filteredFiles, new Comparator<FileBean>() {
                            @Override
                            public int compare(FileBean categoryFile, FileBean other) {
                                Log.i("TAG", "onQueryTextChange:2==> " + categoryFile.getFileName());
                                return (categoryFile.getFileName().compareToIgnoreCase(other.getFileName()));
                            }
                        });
                    } catch (Exception ex) {
                        // A sort failure is logged, and the list keeps its unsorted order.
                        Log.i("ContentValues", "onQueryTextChange: >>>>" + ex.getMessage());
                        ex.printStackTrace();
                    }

                    // A new adapter is attached after sorting, so the list shows the sorted order
                    // rather than the previous one.
                    adapter = new FileAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileListView.setAdapter(adapter);
                } else {
                    // Matches keep allFiles order. For example, "BUDGET.xlsx" matches the query
                    // "get.x".
                    for (FileBean fileList : allFiles) {
                        if (fileList.fileName.toLowerCase().contains(text.toLowerCase()) ||
                                fileList.fileName.contains(text.toLowerCase())) {

                            Log.i("TAG", "onQueryTextChange:3==> " + text.toLowerCase());
                            filteredFiles.add(fileList);
                        }
                    }
                    // The new adapter's rows, and their menu listeners, now index into
                    // filteredFiles.
                    adapter = new FileAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileListView.setAdapter(adapter);

                }

                // The adapter was just bound, so this only redraws the rows.
                adapter.notifyDataSetChanged();

                // Returning true marks the text change as handled.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // False leaves the submit to the SearchView's default handling.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching. The fragment manager adds the view.
        View view = inflater.inflate(R.layout.fragment_file_view, container, false);

        // Must run before fetchRemoteConfig, which reads the remoteConfig field.
        remoteConfig = AdManager.initRemoteConfig(getActivity());
        // Asynchronous. Rows built before it completes read whatever ad choice was stored earlier.
        fetchRemoteConfig(getActivity());

        // Found before setupFileList, which binds the adapter and click listener to it.
        fileListView = view.findViewById(R.id.files_list);

        // Fresh lists on each view creation keep a rescan from adding duplicates to old results.
        allFiles = new ArrayList<>();
        filteredFiles = new ArrayList<>();

        menuButton = view.findViewById(R.id.btn_action_dialog);

        // Runs on the main thread before the view is returned.
        setupFileList();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves the search item to its action view.
        if (item.getItemId() == R.id.action_search) {
            // Returning false leaves the search item unconsumed, so the action view handles it.
            return false;
        }
        // For any other item the saved query listener is attached again. This needs searchView to
        // be set already.
        searchView.setOnQueryTextListener(queryListener);
        return super.onOptionsItemSelected(item);
    }

    /**
     * A depth-first walk that appends .xls and .xlsx files to allFiles.
     */
    void scanFiles(String path) {
        try {
            File rootFile = new File(path);
            File[] files = rootFile.listFiles();

            // Each subfolder is scanned by a recursive call with its own try block, so an
            // exception inside one subtree is logged there and the parent's loop moves on to its
            // next entry. An exception at this level, such as listFiles() returning null for an
            // unreadable folder, stops the remaining entries of this folder only.
            for (File f : files) {
                if (f.isDirectory()) {
                    // A subfolder's matches are added before this folder's remaining entries.
                    scanFiles(f.getAbsolutePath());
                } else {
                    // Only the bare file name is tested, so folder names play no part.
                    String fName = f.getName();
                    float fileSize;
                    // Size is whole kilobytes, rounded down by long division before it becomes a
                    // float. For example, 2560 bytes gives 2560 / 1024 = 2, shown as "2.0 KB".
                    fileSize = Integer.parseInt(String.valueOf(f.length() / 1024));

                    // The match is case-sensitive, so only names ending exactly in lowercase
                    // ".xls" or ".xlsx" enter the list.
                    if (fName.endsWith(".xls") || fName.endsWith(".xlsx")) {
                        // Every entry gets the xls icon, whichever of the two suffixes it has.
                        allFiles.add(new FileBean(fName, f.getAbsolutePath(), R.drawable.xls, fileSize));
                    }
                    // Runs for every non-folder entry. The first query clears filteredFiles and
                    // rebuilds it from allFiles.
                    filteredFiles.addAll(allFiles);
                }
            }
        } catch (Exception e) {
            // Logged and swallowed, so the list just has fewer entries.
            Log.i("show", "Something went wrong. " + e.toString());
        }
    }

    /**
     * Needs fileListView and both lists to exist already, which onCreateView ensures.
     */
    void setupFileList() {

        // The scan starts at the root of external storage and finishes before the adapter is
        // attached, so the list is built once with every match found.
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        scanFiles(rootPath);

        // The initial adapter is backed by allFiles. Searching later swaps in adapters backed by
        // filteredFiles.
        adapter = new FileAdapter(getActivity(), R.layout.files_list_single_list, allFiles);
        // The click listener belongs to the ListView, so swapping adapters during search keeps it.
        fileListView.setAdapter(adapter);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The list may show filtered or sorted results, so take the clicked item from the adapter
                FileBean clicked = (FileBean) adapterView.getItemAtPosition(i);
                // An implicit VIEW intent with the spreadsheet MIME type, used for both suffixes.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The app that receives the intent is granted read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The content URI comes from FileBean. The log below shows the plain path instead.
                Uri uri = clicked.getContentUri(requireActivity());
                Log.i("TAG", "onItemClick: uri" + clicked.getFilePath());
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                // The target starts in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A chooser is shown only if some installed activity accepts the spreadsheet type.
                // Otherwise the user is sent to the store listing: first through the market
                // scheme, then through the web URL if no app handles market links.
                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    // A chooser asks the user to pick an app each time, even when a default is
                    // set.
                    requireActivity().startActivity(Intent.createChooser(intent, "Choose app to open document"));
                } else {
                    // The store id used by both store fallbacks below.
                    final String myAppPackageName = "com.microsoft.office.excel";
                    try {
                        // If no app handles market: links this throws ActivityNotFoundException,
                        // which the catch below turns into the browser fallback.
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myAppPackageName)));

                    } catch (ActivityNotFoundException anfe) {
                        // This start is not caught, so it throws if no browser can take the link.
                        requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + myAppPackageName)));
                    }
                }
            }
        });
    }

    /**
     * Row count comes from the list passed to ArrayAdapter. getView and the menu listeners read
     * items, a second reference to that same list.
     */
    public class FileAdapter extends ArrayAdapter<FileBean> {
        /**
         * The context used to inflate rows and to build content URIs.
         */
        Context context;
        /**
         * The row layout, inflated fresh for every position.
         */
        int layoutId;
        /**
         * The same list that was given to super, until updateData assigns another one.
         */
        ArrayList<FileBean> items;

        public FileAdapter(Context mContext, int resource, ArrayList<FileBean> objects) {
            // The list goes to ArrayAdapter, which takes the row count from it.
            super(mContext, resource, objects);

            this.context = mContext;
            this.layoutId = resource;
            this.items = objects;
        }

        /**
         * getView reads from items, so assigning it here changes which entries the rows display.
         */
        public void updateData(final ArrayList<FileBean> items) {
            // Only items is replaced. ArrayAdapter keeps the list it was built with, and the row
            // count comes from that one.
            this.items = items;
            // Redraws the rows, so getView runs again and rebuilds every listener.
            notifyDataSetChanged();
        }

        /**
         * Binds one row: name, size, icon, the ad slot state, and a menu listener that captures
         * this position.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A fresh row is inflated on every call, so every view state, including ad visibility
            // and the menu listener, is set here for each position.
            View adapterView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // Declared final because ItemMenuListener keeps it to update the name after a rename.
            final TextView name = adapterView.findViewById(R.id.file_name);
            TextView size = adapterView.findViewById(R.id.file_size);
            ImageView type = adapterView.findViewById(R.id.file_type_img);
            // The name shown is the stored one, which rename replaces in the bean.
            name.setText(items.get(position).getFileName());
            // Sizes are stored in whole kilobytes, so the text always ends in ".0", for example
            // "2.0 KB".
            size.setText(Float.toString(items.get(position).getFilesize()) + " KB");

            // The icon is set as the view's background, not as its image source.
            type.setBackgroundResource(items.get(position).getFileImage());

            // The first ad container, filled by loadAdMobNativeAd.
            FrameLayout fl_ads = adapterView.findViewById(R.id.layout_ads1);
            // The second container, used when the stored choice is "fb".
            FrameLayout fl_fb = adapterView.findViewById(R.id.layout_ads2);

            // Each call assigns these fragment fields, so they always point at the row built last.
            adPlaceholder = adapterView.findViewById(R.id.fl_adplaceholder_fileView);
            nativeAdContainer = adapterView.findViewById(R.id.native_ad_container);

            //Ads Set Condition
            if (AdManager.isNetworkAvailable(getContext())) {
                // Ad slots go on positions 7, 14, 21 and so on. Position 0 is excluded explicitly
                // because 0 % 7 is also 0.
                if ((position != 0) && (position % 7 == 0)) {
                    // The stored choice comes from the "native_scroll" remote value. "fb" selects
                    // the second container, and "admob" or any other value, including an unset
                    // one, falls back to the first container.
                    if (PreferenceStore.getNative(getContext()).equals("admob")) {
                        // The first container is shown and the second hidden, with an ad loaded
                        // into the placeholder.
                        fl_ads.setVisibility(View.VISIBLE);
                        fl_fb.setVisibility(View.GONE);
                        // The context is cast to Activity. getContext here is the fragment's,
                        // which is its hosting activity.
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    } else if (PreferenceStore.getNative(getContext()).equals("fb")) {
                        // The reverse of the branch above: only the second container is visible.
                        fl_ads.setVisibility(View.GONE);
                        fl_fb.setVisibility(View.VISIBLE);
                        // Loaded into the container found in this row.
                        AdManager.loadFacebookNativeAd(getContext(), nativeAdContainer);
                    } else {
                        // Any other stored value, such as an unset one, gets the same treatment as
                        // "admob".
                        fl_ads.setVisibility(View.VISIBLE);
                        fl_fb.setVisibility(View.GONE);
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    }
                } else {
                    // Rows that are not ad slots hide both containers.
                    fl_ads.setVisibility(FrameLayout.GONE);
                    fl_fb.setVisibility(View.GONE);
                }
            } else {
                // With no network, both ad containers stay hidden on every row, whatever the
                // position.
                fl_ads.setVisibility(FrameLayout.GONE);
                fl_fb.setVisibility(View.GONE);
            }

            // Each row's button gets a listener for its own position, and the fragment field is
            // overwritten each time.
            menuButton = adapterView.findViewById(R.id.btn_action_dialog);
            // The listener holds this row's name view, so a rename can update the visible text.
            menuButton.setOnClickListener(new ItemMenuListener(position, name));

            return adapterView;
        }

        /**
         * Builds the per-row action dialog. Its nested listeners share this listener's position
         * and name.
         */
        class ItemMenuListener implements View.OnClickListener {
            final int position;
            final TextView name;

            /**
             * Position and the row's name view are captured when the row is built, so every dialog
             * action works on that row's entry in items and can update its visible name in place.
             */
            ItemMenuListener(int position, TextView name) {
                // The position indexes items as it stood when the row was built. A redraw gives
                // rows fresh listeners.
                this.position = position;
                this.name = name;
            }

            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, and nothing is reused between taps.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog);
                // The transparent window background lets the layout's own shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView fileName = dialog.findViewById(R.id.file_name_alert);
                // The header shows the captured row's file name.
                fileName.setText(items.get(position).getFileName());
                TextView btnRead = dialog.findViewById(R.id.btn_read);
                TextView btnDelete = dialog.findViewById(R.id.btn_delete);
                TextView btnRename = dialog.findViewById(R.id.btn_rename);
                TextView btnShare = dialog.findViewById(R.id.btn_share);
                TextView btnInfo = dialog.findViewById(R.id.btn_info);

                // The close icon only dismisses the dialog.
                ImageView cancel = dialog.findViewById(R.id.cancel_dialog);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Showing a dialog on an activity that is finishing throws a window token error,
                // so it is shown only while the activity is still active. The button listeners
                // below are attached either way.
                if (!((Activity) getContext()).isFinishing()) {
                    //show dialog
                    dialog.show();
                }

                // Read and delete receive the menu dialog so they can dismiss it.
                btnRead.setOnClickListener(new ReadClickListener(dialog));
                btnDelete.setOnClickListener(new DeleteClickListener(dialog));

                btnRename.setOnClickListener(new RenameClickListener(dialog));

                // Share gets no dialog, so the menu stays open after sharing.
                btnShare.setOnClickListener(new ShareClickListener());

                btnInfo.setOnClickListener(new InfoClickListener(dialog));

            }

            /**
             * Opens the row's file the same way a tap on the row does, then closes the menu.
             */
            class ReadClickListener implements View.OnClickListener {
                final Dialog dialog;

                ReadClickListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {

                    // Any name containing ".xls" passes, and ".xlsx" names contain it too. The
                    // menu dialog is dismissed whether or not a viewer is opened.
                    if (items.get(position).fileName.contains(".xls") || items.get(position).fileName.contains(".xlsx")) {
                        // The intent is built the same way as the row tap's, using the adapter's
                        // context for the URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The URI is built with the adapter's context rather than requireActivity.
                        Uri uri = items.get(position).getContentUri(context);
                        Log.i("TAG", "onItemClick: uri" + items.get(position).getFilePath());
                        intent.setDataAndType(uri, "application/vnd.ms-excel");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A chooser only when some app resolves the intent. Otherwise a store
                        // listing.
                        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {

                            // The chooser asks the user to pick an app.
                            requireActivity().startActivity(Intent.createChooser(intent, "Choose app to open document"));

                        } else {
                            // The store id for both fallbacks.
                            final String myAppPackageName = "com.microsoft.office.excel";
                            try {
                                // Needs a store app. If none handles the link, the catch tries the
                                // web URL.
                                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myAppPackageName)));

                            } catch (ActivityNotFoundException anfe) {
                                // This start is not caught.
                                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + myAppPackageName)));
                            }
                        }

                    }
                    // The menu closes even when the name fails the suffix test.
                    dialog.dismiss();
                }
            }

            /**
             * Swaps the menu dialog for a confirmation dialog. The actual deletion happens in
             * ConfirmDeleteListener.
             */
            class DeleteClickListener implements View.OnClickListener {
                final Dialog dialog;

                DeleteClickListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {

                    // A second dialog, with its own layout, for confirming the delete.
                    final Dialog delete = new Dialog(getContext());
                    delete.setContentView(R.layout.delete_dialog);
                    // Transparent window background, as in the menu dialog.
                    delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // These two ids are the cancel and confirm buttons of the delete layout.
                    TextView cancelInDeletedialog = delete.findViewById(R.id.cancel_in_delete);
                    TextView deleteInDialog = delete.findViewById(R.id.delete_in_dialog);
                    // The menu dialog closes before the confirmation dialog opens, so only one
                    // dialog is on screen at a time.
                    dialog.dismiss();

                    // Shown with no isFinishing check, unlike the menu dialog.
                    delete.show();

                    cancelInDeletedialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel closes the confirmation only. Nothing is deleted.
                            delete.dismiss();
                        }
                    });
                    // The confirm listener receives this dialog so it can close it when done.
                    deleteInDialog.setOnClickListener(new ConfirmDeleteListener(delete));
                }

                /**
                 * Deletes the file, drops it from both lists when that succeeds, and closes the
                 * confirmation.
                 */
                class ConfirmDeleteListener implements View.OnClickListener {
                    final Dialog dialog;

                    ConfirmDeleteListener(Dialog dialog) {
                        this.dialog = dialog;
                    }

                    @Override
                    public void onClick(View view) {
                        // The file to delete is rebuilt from its parent folder and its stored
                        // name, not from the stored path itself.
                        String path = items.get(position).getFilePath();
                        // Stored paths are absolute, from the scan or a rename, so getParent is
                        // not null here.
                        String realPath = new File(path).getParent();

                        File filepath = new File(path);

                        File filedir = new File(realPath);
                        Log.i("ContentValues", "onClick: ===>" + filedir.getName());
                        // If the folder is gone, nothing is deleted and only the redraw and
                        // dismiss below run.
                        if (filedir.exists()) {
                            // The name stays in sync with the path through rename, so this is
                            // normally the same file as the stored path.
                            File file = new File(filedir, items.get(position).getFileName());
                            Log.i("ContentValues", "OnClick: ===>" + file);
                            // File.delete returns false rather than throwing when the file cannot
                            // be removed.
                            boolean delete = file.delete();
                            // The entry leaves the list shown, and the full list behind a
                            // search, only when the file is gone.
                            if (delete) {
                                // items.remove(position) returns the removed bean, and that bean
                                // is then removed from allFiles. A later query therefore will not
                                // bring it back.
                                allFiles.remove(items.remove(position));
                            }
                            if (!delete) {
                                // Tried once more by the stored path; the row stays.
                                filepath.getAbsoluteFile().delete();
                                // A failed delete keeps the row, and the redraw shows the list
                                // unchanged.
                                adapter.notifyDataSetChanged();
                            } else {
                                // The redraw rebuilds rows, so later rows get listeners with their
                                // shifted positions.
                                adapter.notifyDataSetChanged();
                            }

                        }

                        // Runs on every path, including when the folder is missing.
                        adapter.notifyDataSetChanged();
                        // Closes the confirmation dialog whatever the outcome.
                        dialog.dismiss();
                    }
                }
            }

            /**
             * Opens a rename dialog in place of the menu. The renaming itself happens in
             * ConfirmRenameListener.
             */
            class RenameClickListener implements View.OnClickListener {
                final Dialog dialog;

                RenameClickListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {

                    // The rename dialog, using its own layout.
                    final Dialog renameDeleteDialog = new Dialog(getContext());
                    renameDeleteDialog.setContentView(R.layout.rename_dialog);
                    // The transparent background matches the other dialogs.
                    renameDeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // The rename layout reuses the delete dialog's ids for its cancel and confirm
                    // buttons.
                    TextView cancelRenameDialog = renameDeleteDialog.findViewById(R.id.cancel_in_delete);
                    TextView renameInDialog = renameDeleteDialog.findViewById(R.id.delete_in_dialog);
                    // The text field where the new name is typed.
                    final EditText editText = renameDeleteDialog.findViewById(R.id.rename_file);

                    // Uses the public field, which equals getFileName in the lines above.
                    editText.setText(items.get(position).fileName);

                    // Shown before the menu closes, with no isFinishing check.
                    renameDeleteDialog.show();
                    // The menu dialog closes once the rename dialog is up. The field starts with
                    // the current name so the user can edit it.
                    dialog.dismiss();

                    // Cancel closes the rename dialog only. The file is untouched.
                    cancelRenameDialog.setOnClickListener(new CancelRenameListener(renameDeleteDialog));
                    // The confirm listener reads the field when tapped, not its text at this
                    // moment.
                    renameInDialog.setOnClickListener(new ConfirmRenameListener(editText, renameDeleteDialog));
                }

                /**
                 * Closes the rename dialog without renaming anything.
                 */
                class CancelRenameListener implements View.OnClickListener {
                    final Dialog dialog;

                    CancelRenameListener(Dialog renameDeleteDialog) {
                        this.dialog = renameDeleteDialog;
                    }

                    @Override
                    public void onClick(View view) {
                        // Only this dialog is dismissed. The menu dialog was closed earlier.
                        dialog.dismiss();
                    }
                }

                /**
                 * Renames the file inside its own folder and updates the row and the bean only
                 * when the rename works.
                 */
                class ConfirmRenameListener implements View.OnClickListener {
                    final EditText text;
                    final Dialog dialog;

                    ConfirmRenameListener(EditText editText, Dialog dialog) {
                        this.text = editText;
                        this.dialog = dialog;
                    }

                    @Override
                    public void onClick(View view) {
                        // The stored path before the rename. It decides which file gets renamed.
                        String oldPath = items.get(position).getFilePath();
                        String realOldPath = new File(oldPath).getParent();
                        Log.i("TAG", "onClick: ====>" + realOldPath);

                        // Taken as typed. The extension is not kept unless the user includes it.
                        String renameFile = text.getText().toString();

                        // The original folder, where the new name is resolved.
                        File containingDir = new File(realOldPath);
                        File sourceFile = new File(oldPath);

                        // If the source file is gone, nothing changes and the dialog stays open.
                        if (sourceFile.exists()) {

                            // The entered text is resolved inside the original folder, so the file
                            // keeps its location and only its name changes.
                            File rename = new File(containingDir, renameFile);
                            // renameTo reports failure as false rather than throwing.
                            boolean renamed = sourceFile.renameTo(rename);

                            Log.i("TAG", "onClick:renamed:===>" + renamed);

                            Log.i("TAG", "onClick: ===>" + rename);

                            // The same path as rename, built from the folder path and the new
                            // name.
                            File realPath = new File(realOldPath + File.separator + rename.getName());
                            Log.i("TAG", "onClick: ===>" + realPath.getName());
                            // The row, the stored name and the stored path follow the file only
                            // when it was renamed.
                            if (renamed) {
                                // Updates the visible row at once, without waiting for a redraw.
                                name.setText(realPath.getName());
                            }
                            // The same list is passed in, so this only notifies, and it runs
                            // before the bean is updated below.
                            adapter.updateData(items);
                            if (renamed) {
                                // After this, the search, delete and read actions see the new
                                // name.
                                items.get(position).fileName = realPath.getName();
                                // The new path is what later opens, shares and deletes use.
                                items.get(position).setFilePath(realPath.getPath());
                            }
                            // Closes only after a rename was tried on a file that existed.
                            dialog.dismiss();
                        }

                    }
                }
            }

            /**
             * Sends the row's file to another app through a send intent. The menu dialog stays
             * open.
             */
            class ShareClickListener implements View.OnClickListener {
                @Override
                public void onClick(View view) {
                    // Built from the stored path, which rename keeps up to date.
                    File file = new File(items.get(position).getFilePath());

                    Intent share = new Intent();
                    // NO_USER_ACTION keeps the launch from counting as the user leaving this
                    // activity.
                    share.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    share.setAction(Intent.ACTION_SEND);
                    // The wildcard type lets any app that accepts streams take the file.
                    share.setType("*/*");
                    // From API 24 a FileProvider content URI is sent. Its authority, the package
                    // name plus ".provider.fileprovider", must match the provider declared in the
                    // manifest. Older versions get a file URI.
                    share.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider.fileprovider", file)
                            : Uri.fromFile(file));
                    // The receiving app needs this grant to read the content URI. Without it,
                    // opening the stream fails.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Started directly, with no chooser and no catch for a missing receiver.
                    ExcelListFragment.this.startActivity(share);
                }
            }

            /**
             * Shows the row's name, path and size in a separate dialog.
             */
            class InfoClickListener implements View.OnClickListener {
                final Dialog dialog;

                InfoClickListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {
                    // The info layout holds the three text fields filled below.
                    final Dialog fileInfo = new Dialog(getContext());
                    fileInfo.setContentView(R.layout.file_info);
                    // Transparent, like the other dialogs.
                    fileInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Shown with no isFinishing check.
                    fileInfo.show();
                    // The info dialog is shown before its text fields are filled, and the menu
                    // dialog closes once it is up.
                    dialog.dismiss();
                    TextView fileName = fileInfo.findViewById(R.id.file_name_txt);
                    // The stored name, which a successful rename updates.
                    fileName.setText(items.get(position).getFileName());
                    TextView filePath = fileInfo.findViewById(R.id.file_path_txt);
                    // The absolute path recorded by the scan or by a rename.
                    filePath.setText(items.get(position).getFilePath());
                    TextView fileSize = fileInfo.findViewById(R.id.file_size_txt);
                    // Formatted the same as in the row, such as "2.0 KB".
                    fileSize.setText(Float.toString(items.get(position).getFilesize()) + " KB");

                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before the view exists. It only turns on the options menu.
        super.onCreate(savedInstanceState);
        // Without this the search menu is never built and searchView stays null.
        setHasOptionsMenu(true);

    }
}
