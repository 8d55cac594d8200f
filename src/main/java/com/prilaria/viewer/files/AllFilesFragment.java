/*
 * Finds every PDF, Word, PowerPoint, spreadsheet and plain-text file under the external storage
 * root and shows them in a ListView, each with an icon and a size in KiB. onViewCreated creates
 * the two lists, then setupFileList runs a synchronous depth-first scan into files and binds an
 * adapter to it. Tapping a row picks an action by the name's suffix. PDFs open in
 * PdfViewerActivity with name and path extras. Office formats go to a chooser for a MIME type, or
 * to a store listing when nothing handles that type. Text opens directly. The options menu's
 * SearchView rebuilds filteredFiles from files on every keystroke and binds a new adapter.
 */
package com.prilaria.viewer.files;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.prilaria.viewer.R;
import com.prilaria.viewer.adapter.FileListAdapter;
import com.prilaria.viewer.model.FileBean;
import com.prilaria.viewer.ui.PdfViewerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists the document files found anywhere under the external storage root and opens a tapped one
 * by its file-name extension.
 */
public class AllFilesFragment extends Fragment {

    /**
     * Found in onViewCreated before setupFileList runs, and shared with the search listener, which
     * swaps its adapter on every query.
     */
    ListView fileListView;
    /**
     * Holds every scanned match in depth-first scan order. The click handler always looks rows up
     * in this list, whatever adapter is showing.
     */
    ArrayList<FileBean> files;
    /**
     * Backs the adapters made by the search listener. Each query clears it and refills it from
     * files.
     */
    ArrayList<FileBean> filteredFiles;
    /**
     * Holds the root handed to the scan.
     */
    String currentPath;
    /**
     * Replaced on every query. Only the adapter bound most recently is notified of changes.
     */
    FileListAdapter adapter;


    /**
     * Needs fileListView, files and filteredFiles to be set already, which onViewCreated does just
     * before calling this.
     */
    private void setupFileList() {
        // The scan starts at the storage root. Without read access there, listFiles returns null,
        // the top-level scan is caught and logged, and the list stays empty.
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The scan runs synchronously and fills files before the adapter below is bound to it.
        scanDirectory(currentPath);
        // The first rows follow the scan order, which is listFiles order within each folder, with
        // subfolders expanded in place.
        adapter = new FileListAdapter(requireActivity(), R.layout.files_list_single_list, files);
        // Binding an adapter to the ListView shows the rows. Until a search runs, the rows are
        // exactly the entries of files.
        fileListView.setAdapter(adapter);
        // The listener belongs to the ListView, not to an adapter, so it keeps working after
        // search swaps in new adapters.
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list may show search results or a sorted list, so the row's own entry is found in files.
                i = files.indexOf(adapterView.getItemAtPosition(i));
                // Branches test the name's ending, as the scan does, and run in this order. A name
                // like "a.pdf.txt" therefore opens as text. Other apps get a FileProvider URI and
                // the grant to read it.
                if (files.get(i).getFileName().endsWith(".pdf")) {
                    Uri vvv = Uri.parse(files.get(i).getFilePath());
                    // An explicit intent for this app's own viewer, so no chooser or resolve check
                    // is made for PDFs.
                    Intent yt = new Intent(requireActivity(), PdfViewerActivity.class);
                    // The name and path travel under these two keys. The receiving activity must
                    // read the same key strings.
                    yt.putExtra("keyName", files.get(i).getFileName());
                    // The full path lets the viewer open the file itself. The name is only what it
                    // shows.
                    yt.putExtra("keyPath", files.get(i).getFilePath());
                    // If the viewer activity cannot be found, the toast below is shown instead of
                    // the app crashing.
                    try {
                        startActivity(yt);
                    } catch (ActivityNotFoundException e) {

                        // Uses getActivity, so this tap handler does not throw when the fragment
                        // has been detached.
                        Toast.makeText(getActivity(), "No Application available to view Pdf", Toast.LENGTH_SHORT).show();
                    }
                } else if (files.get(i).getFileName().endsWith(".doc")||files.get(i).getFileName().endsWith(".docx")) {
                    // An implicit VIEW intent. Which app opens the file depends on the MIME type
                    // set on it below.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    // Read permission on the data URI is granted to whatever app receives this
                    // intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (files.toString().contains(".doc")||files.toString().contains(".docx")) {
                        // .doc & .docx
                        Uri uri = files.get(i).getContentUri(requireActivity());
                        // Logs the plain file path, not the URI handed to the other app.
                        Log.i("TAG", "onItemClick: uri" + files.get(i).getFilePath());
                        // The same MIME type is used for both .doc and .docx names.
                        intent.setDataAndType(uri, "application/msword");
                    }
                    // NEW_TASK starts the target in its own task instead of stacking it on this
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A null result means no installed app handles this MIME type. In that case a
                    // store page for the package id is shown instead.
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        // Wrapping the intent in a chooser asks the user to pick an app each time,
                        // even when a default is set.
                        requireActivity().startActivity(Intent.createChooser(intent, "Choose app to open document"));

                    }
                    else{
                        try {
                            // The market scheme needs a store app. If none is installed, the https
                            // page of the same listing is tried. That second start is not caught.
                            requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.word")));
                        } catch (ActivityNotFoundException anfe) {
                           requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.word")));
                        }
                    }
                } else if (files.get(i).getFileName().endsWith(".ppt")||files.get(i).getFileName().endsWith(".pptx")) {
                    // The same path as the Word branch, with the presentation MIME type and a
                    // different store id. The URI is always set here.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The content URI comes from FileBean and is what the receiving app reads,
                    // under the grant above.
                    Uri uri = files.get(i).getContentUri(requireActivity());
                    Log.i("TAG", "onItemClick: uri" + files.get(i).getFilePath());
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity checks the wrapped intent itself, so the chooser is only
                    // shown when at least one app can take it.
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        requireActivity().startActivity(Intent.createChooser(intent, "Choose app to open document"));

                    }
                    else{
                        try {
                            // Sends the user to the store listing for this package id through the
                            // market scheme.
                            requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.powerpoint")));
                        } catch (ActivityNotFoundException anfe) {
                            // Reached only when no app takes market links. This call is not
                            // caught.
                            requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.powerpoint")));
                        }
                    }
                } else if (files.get(i).getFileName().endsWith(".xlsx")||files.get(i).getFileName().endsWith(".xls")) {
                    // The spreadsheet branch follows the same route, with its own MIME type and
                    // store id.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    // Grants the receiving app read access to the data URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The data and type are set in one call, so neither one clears the other.
                    intent.setDataAndType(files.get(i).getContentUri(requireActivity()), "application/vnd.ms-excel");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        // The chooser title is a fixed English string.
                        requireActivity().startActivity(Intent.createChooser(intent, "Choose app to open document"));

                    }
                    else{
                        try {
                            // The store fallback, tried first through the market scheme.
                            requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.excel")));
                        } catch (ActivityNotFoundException anfe) {
                            // The web listing, used when nothing handles the market scheme.
                            requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.excel")));
                        }
                    }
                } else if (files.get(i).getFileName().endsWith(".txt")) {
                    // Text files get no resolve check. The start is tried directly and a failure
                    // becomes a toast.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Plain text is sent with the "text/plain" type.
                    intent.setDataAndType(files.get(i).getContentUri(requireActivity()), "text/plain");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // Started from the fragment rather than the activity, the same as the PDF
                        // branch.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // A short toast is shown when no app is installed that can take the text
                        // intent.
                        Toast.makeText(getActivity(), "No Application available to view TextFile", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // A name ending in none of the handled suffixes gets this toast.
                    Toast.makeText(getActivity(), "File Format Does Not Known", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Walks the tree depth-first and appends matching files to files. Each directory has its own
     * try, so an unreadable subdirectory (null listFiles) or a failing entry is logged there. The
     * parent then goes on with its remaining entries.
     */
    private void scanDirectory(String directoryName) {

        // The whole loop for this folder is inside the try, so one exception ends only this
        // folder's remaining entries.
        try {
            File f = new File(directoryName);

            // Returns null for an unreadable folder. The enhanced for then throws
            // NullPointerException, which is caught below.
            File[] listFiles = f.listFiles();
            for (File file : listFiles) {

                if (file.isDirectory()) {
                    // A subfolder's matches are appended before this folder's later entries, which
                    // makes the order depth-first.
                    scanDirectory(file.getAbsolutePath());
                } else {

                    // Only the bare name is tested against suffixes. The folder path plays no part
                    // in matching.
                    String fileNameg = file.getName();
                    // The size is in KiB, truncated: 1536 bytes gives 1. Above Integer.MAX_VALUE
                    // KiB, parseInt throws, and the rest of that directory is skipped.
                    float fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
                    // These suffixes are mutually exclusive, so each file adds at most one entry.
                    // Matching is case-sensitive: "A.PDF" is not listed.
                    if (fileNameg.endsWith(".doc")||fileNameg.endsWith(".docx")) {
                        // FileBean takes the name, absolute path, icon resource and size. The path
                        // is what the click handler later opens.
                        FileBean aa = new FileBean(fileNameg, file.getAbsolutePath(), R.drawable.doc, fileSize);
                        files.add(aa);
                    }
                    if (fileNameg.endsWith(".ppt")||fileNameg.endsWith(".pptx")) {
                        FileBean aa = new FileBean(fileNameg, file.getAbsolutePath(), R.drawable.ppt, fileSize);
                        files.add(aa);
                    }
                    if (fileNameg.endsWith(".xls")||fileNameg.endsWith(".xlsx")) {
                        FileBean aa = new FileBean(fileNameg, file.getAbsolutePath(), R.drawable.xls, fileSize);
                        files.add(aa);
                    }
                    if (fileNameg.endsWith(".txt")) {
                        FileBean aa = new FileBean(fileNameg, file.getAbsolutePath(), R.drawable.txt, fileSize);
                        files.add(aa);
                    }
                    if (fileNameg.endsWith(".pdf")) {
                        FileBean aa = new FileBean(fileNameg, file.getAbsolutePath(), R.drawable.pdf, fileSize);
                        files.add(aa);
                    }
                    // Runs once for every non-folder entry. filteredFiles is cleared at the start
                    // of each query, so what this leaves there is replaced on the first search.
                    filteredFiles.addAll(files);

                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so the caller only sees fewer entries.
            Log.i("show", "Something went wrong. " + e.toString());
        }
    }

    /**
     * Called because onCreate enables the options menu. It sets up the search field that filters
     * the list.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu must contain action_search, or findItem returns null and the lines
        // below throw.
        inflater.inflate(R.menu.menu_main_items, menu);
        // The SearchManager supplies the activity's searchable configuration to the SearchView.
        final SearchManager searchManager =
                (SearchManager) requireActivity().getSystemService(requireActivity().SEARCH_SERVICE);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu item's action view must be the androidx SearchView, or this cast fails.
        final SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        // These ids name the SearchView's own query field and close button, restyled just below.
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);
        ImageView icon = searchView.findViewById(R.id.search_close_btn);
        // The close button gets the app's cancel icon in place of the default one.
        icon.setImageResource(R.drawable.cancel);
        // White text and hint suit a dark toolbar. getColor here is the resources overload without
        // a theme.
        searchPlate.setTextColor(getResources().getColor(R.color.white));
        searchPlate.setHintTextColor(getResources().getColor(R.color.white));
        // This is the same view as searchPlate, looked up again under a narrower type.
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        // If the field lookup throws, the stack trace is printed and menu setup carries on.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Keeps the query field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        // Runs on every keystroke, not just on submit, so the list updates while the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                // The query is lowercased once here. Names are lowercased below before the
                // containment test, which makes matching case-insensitive.
                newText = newText.toLowerCase(Locale.getDefault());

                // Cleared first so each query rebuilds the results from files rather than adding
                // to the previous ones.
                filteredFiles.clear();

                // An empty query shows every file, sorted by name ignoring case: "b.pdf" comes
                // before "C.txt".
                if (TextUtils.isEmpty(newText)) {

                    // Copies references only. Sorting below reorders filteredFiles and leaves
                    // files in scan order.
                    filteredFiles.addAll(files);
                    try {
                        // Sorts in place. A failure is printed and the list keeps its unsorted
                        // order.
                        Collections.sort(filteredFiles, new Comparator<FileBean>() {
                            @Override
                            public int compare(FileBean lhs, FileBean rhs) {
                                // compareToIgnoreCase orders "b.pdf" before "C.txt", where plain
                                // compareTo would put "C.txt" first.
                                return lhs.getFileName().compareToIgnoreCase(rhs.getFileName());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // From here on the list shows filteredFiles, not files.
                    adapter = new FileListAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileListView.setAdapter(adapter);


                } else {

                    // Results keep the scan order of files. Only the empty query sorts.
                    for (FileBean new1 : files) {
                        // For example, the query "port.p" keeps "Report.PDF", because the
                        // lowercased name "report.pdf" contains it.
                        if (new1.getFileName().toLowerCase().contains(newText.toLowerCase()) || new1.getFileName().contains(newText.toLowerCase())) {
                            filteredFiles.add(new1);
                        }
                    }
                    // A new adapter is bound to the current filteredFiles. The click listener
                    // still finds each row's item in files.
                    adapter = new FileListAdapter(requireActivity(), R.layout.files_list_single_list, filteredFiles);
                    fileListView.setAdapter(adapter);
                }

                // Notifies the adapter just bound. It is already current, so this only asks for a
                // redraw.
                adapter.notifyDataSetChanged();

                // Returning true tells the SearchView the change was handled.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit leaves the SearchView to take its default action.
                return false;
            }
        });
        // The super call adds nothing to the menu built above.
        super.onCreateOptionsMenu(menu, inflater);

    }


    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_file_view, container, false);
    }

    /**
     * No extra work on resume. The scan runs only when the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // fileListView is found here, after the view is inflated, because setupFileList below
        // needs it.
        super.onViewCreated(view, savedInstanceState);
        TextView folderName = view.findViewById(R.id.folder_name);
        // This must be set before setupFileList, which binds the adapter and click listener to it.
        fileListView = view.findViewById(R.id.files_list);

        ImageView filetypeicon = view.findViewById(R.id.file_type_img);
        Spinner navigationBar = view.findViewById(R.id.spinner_nav);
        ImageView actionDialogButton = view.findViewById(R.id.btn_action_dialog);
        // Keeps the list scrolled to the end when data changes, but only if it was already showing
        // the last item.
        fileListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Fresh lists are made each time the view is created, so recreating the view rescans from
        // empty instead of appending duplicates. They must exist before setupFileList, which fills
        // them.
        files = new ArrayList<FileBean>();
        filteredFiles = new ArrayList<>();
        // Scans and binds on the main thread, so a large storage tree holds up the first frame
        // until it finishes.
        this.setupFileList();
    }


    /**
     * Runs before the view exists. It only turns on the options menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu is never called and search does not
        // appear.
        setHasOptionsMenu(true);
    }

}
