/*
 * Scans external storage for files whose names end in ".pdf", shows them in a ListView through
 * FileAdapter, and opens a tapped file in PdfViewerActivity. onCreateView creates allFiles and
 * filteredFiles, runs the recursive scan, and binds the first adapter to allFiles. After that,
 * every change to the search text rebuilds filteredFiles and binds a new adapter to it. A remote
 * config fetch started in onCreateView stores the "native_scroll" preference, which getView reads
 * to choose the ad card a row shows. The search listener needs listView and both lists from
 * onCreateView, and the options menu appears only because onCreate calls setHasOptionsMenu.
 */
package com.prilaria.viewer.files;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.prilaria.viewer.R;
import com.prilaria.viewer.model.FileBean;
import com.prilaria.viewer.ui.PdfViewerActivity;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;
import com.facebook.ads.AudienceNetworkAds;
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
 * Lists the PDF files found under external storage, filters them by name from the search box, and
 * opens per-file option dialogs from each row. allFiles holds every scanned file, and
 * filteredFiles holds the current search result.
 */
public class PdfListFragment extends Fragment {

    /**
     * Set in onCreateView, and the search listener binds each new adapter to this same view.
     */
    ListView listView;
    /**
     * The adapter bound to listView most recently, reassigned by loadFiles and by every query
     * change.
     */
    FileAdapter adapter;
    /**
     * Filled only by scanDirectory, and every query filters from this list.
     */
    ArrayList<FileBean> allFiles;
    /**
     * One list object reused for every query: it is cleared and refilled in place, and each search
     * adapter is built on it.
     */
    ArrayList<FileBean> filteredFiles;
    String rootPath;
    /**
     * Null until onCreateOptionsMenu runs, and onOptionsItemSelected dereferences it.
     */
    private SearchView searchView = null;
    /**
     * Kept so onOptionsItemSelected can install the same listener again.
     */
    private SearchView.OnQueryTextListener queryListener;
    FrameLayout adPlaceholder;
    NativeAdLayout nativeAdContainer;
    /**
     * First taken from the fragment layout in onCreateView, then replaced by each row's button in
     * getView.
     */
    private ImageView actionDialogButton;
    /**
     * Obtained from AdManager in onCreateView before fetchRemoteConfig uses it.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Inflates the menu, styles the search field and installs the filtering listener. A failure in
     * the reflective cursor lookup is only printed, and the rest of the setup still runs.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflating first puts the action_search item into the menu so findItem below can find it.
        inflater.inflate(R.menu.menu_main_items, menu);
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        // The cast requires the item's action view to be the appcompat SearchView, or it throws
        // ClassCastException.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the search field to the activity's searchable configuration, which also decides
        // where a submitted query goes.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        // Both lookups use ids from inside the appcompat SearchView layout, and each result is
        // used without a null check.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        ImageView closeImg = searchView.findViewById(R.id.search_close_btn);
        closeImg.setImageResource(R.drawable.cancel);
        searchEditText.setTextColor(this.getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(this.getResources().getColor(R.color.white));
        AutoCompleteTextView search_src_text = searchView.findViewById(R.id.search_src_text);
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        // Assigned to the field as well as installed below, so onOptionsItemSelected can put the
        // same listener back.
        queryListener = new SearchView.OnQueryTextListener() {

            // Rebuilds filteredFiles from allFiles for the query. The query is lowercased with the
            // default locale before matching.
            public boolean onQueryTextChange(String searchQuery) {

                searchQuery = searchQuery.toLowerCase(Locale.getDefault());
                // Cleared first so results from the previous query do not accumulate.
                filteredFiles.clear();

                // An empty query restores every scanned file, sorted by name without regard to
                // case.
                if (TextUtils.isEmpty(searchQuery)) {

                    filteredFiles.addAll(allFiles);
                    try {
                        // Only the filtered copy is sorted, so allFiles keeps its scan order.
                        Collections.sort(filteredFiles, new Comparator<FileBean>() {
                            public int compare(FileBean o1, FileBean o2) {
                                return (o1.getFileName().compareToIgnoreCase(o2.getFileName()));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Binding a new adapter here means the item click handler's getItemAtPosition
                    // now reads from filteredFiles.
                    adapter = new FileAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    listView.setAdapter(adapter);

                } else {

                    // Matching is a case-insensitive substring test on fileName. For example,
                    // "rep" matches "Q3_Report.pdf".
                    for (FileBean filterName : allFiles) {
                        if (filterName.fileName.toLowerCase().contains(searchQuery.toLowerCase()) || filterName.fileName.contains(searchQuery.toLowerCase())) {
                            filteredFiles.add(filterName);
                        }
                    }
                    adapter = new FileAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    listView.setAdapter(adapter);
                }
                // Refreshes whichever adapter is current after the branch above.
                adapter.notifyDataSetChanged();
                // Returning true marks the change as handled, so SearchView takes no default
                // action for it.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves the submit to SearchView's default handling, which sends
                // a search intent for the configured searchable activity.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scanning runs synchronously before the view is returned, so large storage delays the
        // first frame.
        View v = inflater.inflate(R.layout.fragment_file_view, container, false);
        // Starts the Audience Network SDK before any row can request a Facebook native ad.
        AudienceNetworkAds.initialize(getActivity());
        // remoteConfig must be assigned first, because fetchRemoteConfig dereferences it at once.
        remoteConfig = AdManager.initRemoteConfig(getActivity());
        // The fetch finishes asynchronously, so rows bound before it completes read whatever value
        // PreferenceStore already holds.
        fetchRemoteConfig(getActivity());
        listView = v.findViewById(R.id.files_list);
        // Both lists must exist before loadFiles, because the scan appends to them.
        allFiles = new ArrayList<>();
        filteredFiles = new ArrayList<>();
        actionDialogButton = v.findViewById(R.id.btn_action_dialog);
        loadFiles();
        return v;
    }

    /**
     * The completion callback calls showNativeAd whether or not the fetch succeeded. The stored ad
     * choice is whatever remote config holds at that moment.
     */
    private void fetchRemoteConfig(Context context) {
        // The cast requires the context to be an Activity, and tying the listener to it removes
        // the listener when that activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d("TAG", "Config params updated: " + updated);
                }
                showNativeAd(context);
            }
        });
    }

    /**
     * Stores the "native_scroll" value, which getView compares against "admob" and "fb".
     */
    private void showNativeAd(Context context) {
        PreferenceStore.setNative(context, remoteConfig.getString("native_scroll"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's search item and every other item take different paths below.
        int id = item.getItemId();

        // The search item returns false so default handling continues. Other items reinstall
        // queryListener on the searchView field.
        if (id == R.id.action_search) {
            return false;
        }

        // searchView is set only in onCreateOptionsMenu, so this line depends on the menu having
        // been created.
        searchView.setOnQueryTextListener(queryListener);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row adapter for the file list. getView reads the files field, which updateFiles can replace,
     * while the row count still comes from the list passed to the constructor.
     */
    public class FileAdapter extends ArrayAdapter<FileBean> {
        final Context context;
        final int layoutId;
        /**
         * Starts as the constructor's list and is what getView indexes.
         */
        ArrayList<FileBean> files;
        final PdfListFragment fragment;

        /**
         * objects becomes both the ArrayAdapter's backing list, which sets getCount, and the files
         * field.
         */
        public FileAdapter(Context ctx, int resource, ArrayList<FileBean> objects) {
            super(ctx, resource, objects);
            context = ctx;
            layoutId = resource;
            files = objects;
            fragment = PdfListFragment.this;
        }

        /**
         * Only the list that getView reads is swapped, and notifyDataSetChanged then asks the
         * ListView to redraw its rows.
         */
        public void updateFiles(ArrayList<FileBean> fileList) {
            files = fileList;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // A fresh row is inflated on every call and convertView is ignored. Every row
            // therefore has to set the visibility of both ad cards itself.
            @SuppressLint("ViewHolder") View rowView = layoutInflater.inflate(layoutId, parent, false);
            TextView titleTextView = rowView.findViewById(R.id.file_name);

            TextView infoTextView = rowView.findViewById(R.id.file_size);
            ImageView fileTypeImageView = rowView.findViewById(R.id.file_type_img);

            // position is always below getCount, which counts the superclass's list.
            titleTextView.setText(files.get(position).getFileName());
            // The size is the whole-KB value stored as a float. For example, 2,500,000 bytes is
            // shown as "2441.0 KB".
            infoTextView.setText(Float.toString(files.get(position).getFilesize()) + " KB");
            // getFileImage holds a drawable resource id, which is R.drawable.pdf for every scanned
            // entry.
            fileTypeImageView.setBackgroundResource(files.get(position).getFileImage());

            CardView admobCardView = rowView.findViewById(R.id.layout_ads1);
            CardView fbCardView = rowView.findViewById(R.id.layout_ads2);
            // These fragment fields are overwritten each time, so they refer to the most recently
            // built row.
            adPlaceholder = rowView.findViewById(R.id.fl_adplaceholder_fileView);
            nativeAdContainer = rowView.findViewById(R.id.native_ad_container);

            // Every seventh row (after the first) carries a native ad from the configured network
            if (AdManager.isNetworkAvailable(getContext())) {
                // For example, with 20 files only rows 7 and 14 show an ad card, and they still
                // show their file data too.
                if (position != 0 && (position % 7 == 0)) {
                    // Any stored value other than "fb", including an unexpected one, falls back to
                    // AdMob.
                    if (PreferenceStore.getNative(getContext()).equals("admob")) {
                        admobCardView.setVisibility(View.VISIBLE);
                        fbCardView.setVisibility(View.GONE);
                        // This getContext() is ArrayAdapter's, so it is the context given to the
                        // constructor, and the cast needs it to be an Activity.
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    } else if (PreferenceStore.getNative(getContext()).equals("fb")) {
                        admobCardView.setVisibility(View.GONE);
                        fbCardView.setVisibility(View.VISIBLE);
                        AdManager.loadFacebookNativeAd(getContext(), nativeAdContainer);
                    } else {
                        admobCardView.setVisibility(View.VISIBLE);
                        fbCardView.setVisibility(View.GONE);
                        AdManager.loadAdMobNativeAd((Activity) getContext(), adPlaceholder);
                    }
                } else {
                    // Every non-ad row hides both cards, because a freshly inflated row does not
                    // rely on the layout's defaults here.
                    admobCardView.setVisibility(View.GONE);
                    fbCardView.setVisibility(View.GONE);
                }
            } else {
                admobCardView.setVisibility(View.GONE);
                fbCardView.setVisibility(View.GONE);
            }

            // The fragment field is replaced by this row's button, so after a pass it refers to
            // the last row built.
            actionDialogButton = rowView.findViewById(R.id.btn_action_dialog);
            // The listener captures the row index at bind time, so every dialog action works on
            // files.get(position) as it stands when clicked.
            actionDialogButton.setOnClickListener(new FileOptionsClickListener(FileAdapter.this, position, titleTextView));

            return rowView;
        }
    }

    // Recursively collects the PDF files below the given directory
    void scanDirectory(String rootPath) {
        try {
            File rootDirectory = new File(rootPath);
            // listFiles returns null for an unreadable directory. The resulting exception is
            // caught in that call, which skips the rest of that directory only, while the parent
            // levels continue.
            File[] files = rootDirectory.listFiles();
            for (File entry : files) {
                if (entry.isDirectory()) {
                    // Each subdirectory is walked fully before the next entry here, so allFiles
                    // ends up in depth-first order.
                    scanDirectory(entry.getAbsolutePath());
                } else {
                    String fileName = entry.getName();
                    // Integer division truncates the size. 1500 bytes becomes 1, and any file
                    // under 1024 bytes becomes 0.
                    String size = String.valueOf(entry.length() / 1024);
                    // parseInt throws for a size of 2^31 KB or more, and the catch below then ends
                    // the scan of this directory.
                    float sizeInKB = Integer.parseInt(size);
                    // The suffix test is case-sensitive, so "Scan.PDF" is not listed.
                    if (fileName.endsWith(".pdf")) {
                        // Each match gets the PDF icon and its truncated KB size.
                        allFiles.add(new FileBean(fileName, entry.getAbsolutePath(), R.drawable.pdf, sizeInKB));
                    }
                    filteredFiles.addAll(allFiles);
                }
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller's loop moves on to its next
            // entry.
            Log.i("show", "Something went wrong. " + e.toString());
        }
    }

    /**
     * Must run after listView, allFiles and filteredFiles are assigned, as onCreateView does.
     */
    void loadFiles() {
        // Scanning starts at the root of external storage and covers the whole tree.
        this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        scanDirectory(rootPath);
        // The initial adapter is bound to allFiles itself, not to the filtered copy.
        adapter = new FileAdapter(getActivity(), R.layout.files_list_single_list, allFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the adapter bound at click time, so it follows the current
            // filter. The "keyName" and "keyPath" extras are the ones the read action also sends.
            FileBean selected = (FileBean) parent.getItemAtPosition(position);
            // The viewer is started as a new activity from the fragment's host activity.
            Intent intent = new Intent(requireActivity(), PdfViewerActivity.class);
            intent.putExtra("keyName", selected.getFileName());
            intent.putExtra("keyPath", selected.getFilePath());
            startActivity(intent);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never called, so searchView and
        // queryListener stay null.
        setHasOptionsMenu(true);
    }
}
