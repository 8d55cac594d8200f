/*
 * Lists the document files found directly in one folder under external storage and opens the one
 * the user taps. onCreate turns the "position" extra into that folder and keeps files ending in
 * .doc/.docx, .ppt/.pptx, .xls/.xlsx, .txt or .pdf as FileBean entries in fileList. FileAdapter
 * shows them and holds the same list by reference. A tapped row opens PDFs in PdfViewerActivity
 * and other files through view intents. Each row's action button starts the FileOptionsListener
 * chain, which reads, deletes, renames, shares or describes the entry. Some rows also host a
 * native ad whose network is chosen after a Firebase Remote Config fetch.
 */
package com.prilaria.viewer.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.prilaria.viewer.R;
import com.prilaria.viewer.model.FileBean;
import com.prilaria.viewer.utils.AdManager;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.ArrayList;

public class FolderActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * The listed folder: the external storage root joined with the "position" extra, set once in
     * onCreate.
     */
    File currentDir;
    ListView folderList;
    /**
     * Every FileAdapter built here shares this list by reference, so removals and edits made
     * through adapter.files change it too.
     */
    ArrayList<FileBean> fileList;
    /**
     * Replaced on each setupList call. The option listeners redraw through this field, so it must
     * be the adapter the ListView currently shows.
     */
    FileAdapter adapter;

    /**
     * Holds only the last row's action button, because getView overwrites it for every row it
     * builds.
     */
    private ImageView actionButton;
    /**
     * Set in onCreate before any adapter is attached, so rows that reach loadAdConfig and
     * updateAds find it ready.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * The remote "native_scroll" value picks the ad network. "fb" shows the second card and loads a
     * Facebook native ad. "admob" and any other value, including an empty one, show the first
     * card and load AdMob into it. The context must be an Activity because of the cast.
     */
    private void updateAds(Context context, FrameLayout adContainer, NativeAdLayout nativeAdContainer, CardView adsCard1, CardView adsCard2) {
        String adsType = remoteConfig.getString("native_scroll");
        if (adsType.equals("admob")) {
            adsCard1.setVisibility(View.VISIBLE);
            adsCard2.setVisibility(View.GONE);
            AdManager.loadAdMobNativeAd((Activity) context, adContainer);
        } else if (adsType.equals("fb")) {
            adsCard1.setVisibility(View.GONE);
            adsCard2.setVisibility(View.VISIBLE);
            AdManager.loadFacebookNativeAd(context, nativeAdContainer);
        } else {
            adsCard1.setVisibility(View.VISIBLE);
            adsCard2.setVisibility(View.GONE);
            AdManager.loadAdMobNativeAd((Activity) context, adContainer);
        }
    }
    /**
     * Fetches and activates remote values, then calls updateAds whether or not the fetch
     * succeeded, so ads still load from the values already active. The callback is tied to the
     * context, which must be an Activity. The containers are passed in as captured values instead
     * of being read from the fields, which later rows overwrite.
     */
    private void loadAdConfig(final Context context, final FrameLayout adContainer, final NativeAdLayout nativeAdContainer, final CardView adsCard1, final CardView adsCard2) {
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, task -> {
            if (task.isSuccessful()) {
                // True when new values were activated, false when the active values were already
                // current.
                boolean updated = task.getResult();
                Log.d("TAG", "Config params updated: " + updated);
            }
            updateAds(context, adContainer, nativeAdContainer, adsCard1, adsCard2);
        });
    }
    /**
     * getView overwrites this field and the one below with each row's ad views, so they hold the
     * views of the last row built.
     */
    NativeAdLayout nativeAdContainer;
    FrameLayout adContainer;
    /**
     * Builds a new FileAdapter over fileList, attaches it to the ListView, and sets the tap
     * handler. Each call replaces the previous adapter. onCreate calls this once on the empty list
     * and again after each entry of the folder.
     */
    void setupList(){
        adapter = new FileAdapter(this,R.layout.files_list_single_list,fileList);
        folderList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intentOpen  = new Intent(Intent.ACTION_VIEW);
                // The URI is fetched before the type is known. Every branch except the pdf branch
                // uses it.
                Uri uri = fileList.get(position).getContentUri(FolderActivity.this);
                intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Names are matched by their ending, as the list was made, in this order: pdf,
                // doc, ppt, xls, txt. A name such as "a.pdf.txt" opens as text.
                if(fileList.get(position).fileName.endsWith(".pdf")){
                    // PDFs open in the app's own viewer, which receives the name and path as the
                    // "keyName" and "keyPath" extras instead of a URI.
                    Intent intent = new Intent(getApplicationContext(), PdfViewerActivity.class);
                    intent.putExtra("keyName", fileList.get(position).getFileName());
                    intent.putExtra("keyPath", fileList.get(position).getFilePath());
                    startActivity(intent);
                } else if(fileList.get(position).fileName.endsWith(".docx") || fileList.get(position).fileName.endsWith(".doc")){
                    // The URI and type are set only when the list's string form, built from each
                    // entry's toString, contains ".doc". The text ".doc" also matches ".docx".
                    if (fileList.toString().contains(".doc") || fileList.toString().contains(".docx")) {
                        intentOpen.setDataAndType(uri, "application/msword");
                    }

                    intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A chooser opens only if some installed app handles the intent. Otherwise the
                    // store page for the package named in the URI opens, first by a market: link
                    // and, if no store app takes that, over https.
                    if (intentOpen.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser   (intentOpen, "Choose app to open document"));
                    }
                    else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.word")));
                        }
                        catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.word")));

                        }


                    }

                } else if(fileList.get(position).fileName.endsWith(".ppt") || fileList.get(position).fileName.endsWith(".pptx")){
                    intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Log.i("TAG", "onItemClick: uri"+fileList.get(position).getFilePath());
                    intentOpen.setDataAndType(uri, "application/vnd.ms-powerpoint");

                    intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intentOpen.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser   (intentOpen, "Choose app to open document"));
                    }
                    else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.powerpoint")));
                        }
                        catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.powerpoint")));

                        }
                    }
                } else if(fileList.get(position).fileName.endsWith(".xlsx") || fileList.get(position).fileName.endsWith(".xls")){
                    intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentOpen.setDataAndType(uri, "application/vnd.ms-excel");

                    intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intentOpen.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser   (intentOpen, "Choose app to open document"));
                    }
                    else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.microsoft.office.excel")));
                        }
                        catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.excel")));
                        }
                    }

                }else if(fileList.get(position).fileName.endsWith(".txt")){
                    // Text files skip both the chooser and the store fallback. If no app can view
                    // them, the exception is caught and a toast is shown.
                    intentOpen.setDataAndType(uri, "text/plain");
                    intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intentOpen);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No Application available to view TextFile", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Reached by any other ending. onCreate lists only the five kinds above, so
                    // this happens only after an entry's name changes, for example when "a.txt" is
                    // renamed to "a.md".
                    Toast.makeText(getApplicationContext(), "File Format Does Not Known", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        remoteConfig = AdManager.initRemoteConfig(this);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back_arrow);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Used as a child path under the external storage root, so "Download" gives
        // "<root>/Download". A null extra makes new File(File, String) throw.
        String str = getIntent().getStringExtra("position");
        folderList = findViewById(R.id.folder_list);
        fileList = new ArrayList<>();
        // Attaches an adapter over the still-empty list, so the ListView has one even if the
        // folder cannot be read.
        setupList();
        String path =  Environment.getExternalStorageDirectory().toString();
        currentDir = new File(path);
        currentDir = new File(currentDir, str);
        // Null when the path is not a readable directory, and then the list stays empty. Only
        // direct children are checked, not subfolders.
        File[] files = currentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    // Integer division happens first, then the parse. For example, 1,536 bytes
                    // gives 1, stored as 1.0. Sizes are therefore whole kilobytes rounded down,
                    // and files under 1,024 bytes show 0.0.
                    float size = Integer.parseInt(String.valueOf(file.length() / 1024));  // size in kb
                    // Like the click handler, this uses endsWith and is case-sensitive, so
                    // "A.PDF" is not listed. Each name matches at most one of these checks.
                    if (fileName.endsWith(".doc")|| fileName.endsWith(".docx")) {
                        fileList.add(new FileBean(fileName, file.getAbsolutePath(), R.drawable.doc, size)); }

                    if (fileName.endsWith(".ppt")|| fileName.endsWith(".pptx")) {
                        fileList.add(new FileBean(fileName, file.getAbsolutePath(), R.drawable.ppt, size));
                    }
                    if (fileName.endsWith(".xls")|| fileName.endsWith(".xlsx")) {
                        fileList.add(new FileBean(fileName, file.getAbsolutePath(), R.drawable.xls, size)); }

                    if (fileName.endsWith(".txt")) {
                        fileList.add(new FileBean(fileName, file.getAbsolutePath(), R.drawable.txt, size)); }

                    if (fileName.endsWith(".pdf")) {
                        fileList.add(new FileBean(fileName, file.getAbsolutePath(), R.drawable.pdf, size)); }


                }
                // Runs after every folder entry, files and directories alike. Each run builds and
                // attaches a new adapter over the same list.
                setupList();

            }
        }
    }

    /**
     * Row adapter whose files field is the list it was given. The option listeners read and edit
     * that list through each row's FileOptionsListener. As an inner class, it writes the
     * activity's ad and button fields and calls loadAdConfig.
     */
    public class FileAdapter extends ArrayAdapter<FileBean> {
        Context context;
        int layoutId;
        ArrayList<FileBean> files;

        public FileAdapter(Context context, int layoutId, ArrayList<FileBean> files) {
            super(context, layoutId, files);
            this.context = context;
            this.layoutId = layoutId;
            this.files = files;
        }

        /**
         * Swaps the list that getView reads and requests a redraw. The ArrayAdapter's own list,
         * which sets the row count, stays the one given to the constructor. Both must therefore be
         * the same list, which is what ConfirmRenameListener passes.
         */
        public void updateItems(ArrayList<FileBean> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row. Each redraw therefore builds fresh views and
            // listeners, and on ad rows it starts a new config fetch.
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

            TextView file_name = view.findViewById(R.id.file_name);
            TextView file_size = view.findViewById(R.id.file_size);
            ImageView file_type_img = view.findViewById(R.id.file_type_img);

            file_name.setText(files.get(position).getFileName());
            file_size.setText(Float.toString(files.get(position).getFilesize()) + " KB");
            file_type_img.setBackgroundResource(files.get(position).getFileImage());
            CardView adsCard1 = view.findViewById(R.id.layout_ads1);
            CardView adsCard2 = view.findViewById(R.id.layout_ads2);
            adContainer = view.findViewById(R.id.fl_adplaceholder_fileView);
            nativeAdContainer = view.findViewById(R.id.native_ad_container);

            // every seventh row (except the first) shows a native ad
            if (AdManager.isNetworkAvailable(getContext()) && position != 0 && position % 7 == 0) {
                loadAdConfig((Activity) getContext(), adContainer, nativeAdContainer, adsCard1, adsCard2);
            }
            actionButton = view.findViewById(R.id.btn_action_dialog);
            // The listener keeps this row's position and name view. ConfirmRenameListener updates
            // that view in place after a rename.
            actionButton.setOnClickListener(new FileOptionsListener(this, position, file_name));
            return view;
        }

    }

}
