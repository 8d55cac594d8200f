/*
 * Lists the top-level folders of external storage that directly hold at least one .ppt, .pptx,
 * .doc, .docx, .xls, .xlsx, .pdf or .txt file, and opens FolderActivity for the tapped folder.
 * onCreateView sets up remote config and starts its fetch without waiting for it, then scans
 * storage at once and binds the folder names to FolderAdapter. When the fetch completes, the
 * "native_scroll" value is written to PreferenceStore. The adapter reads that value on each ad row
 * to choose between an AdMob and a Facebook native ad. Only one level below the storage root is
 * searched, so files nested deeper do not count.
 */
package com.prilaria.viewer.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.prilaria.viewer.R;
import com.prilaria.viewer.ui.FolderActivity;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FolderFragment extends Fragment {

    /**
     * Overwritten on every getView call, so it holds the AdMob placeholder of the most recently
     * inflated row.
     */
    FrameLayout adContainer;
    /**
     * Filled by loadFolders and handed by reference to FolderAdapter, so row index and list index
     * match; the click listener relies on that match.
     */
    ArrayList<String> folderNames;
    ListView folderList;
    /**
     * Like adContainer, replaced on each getView call with the Facebook container of the latest
     * row.
     */
    NativeAdLayout fbAdLayout;

    private UnifiedNativeAd nativeAd;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Shows no ad itself; it copies the remote "native_scroll" string into PreferenceStore, where
     * getView reads it for each ad row.
     */
    private void showNativeAd(Context context) {
        String native_adsonoffstatus = remoteConfig.getString("native_scroll");
        PreferenceStore.setNative(context, native_adsonoffstatus);
    }

    /**
     * showNativeAd runs whether or not the task succeeded. Until it completes, the adapter sees
     * whatever value PreferenceStore already held.
     */
    private void fetchRemoteConfig(Context context) {
        //remote_configs...
        remoteConfig.fetchAndActivate().addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    Log.d("TAG", "Config params updated: " + task.getResult().booleanValue());
                }
                showNativeAd(context);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_folder_view, viewGroup, false);

        //remote_configs...
        remoteConfig = AdManager.initRemoteConfig(getActivity());
        fetchRemoteConfig(getActivity());

        this.folderNames = new ArrayList<>();
        this.folderList = view.findViewById(R.id.list_items);
        // Root of primary shared storage, for example /storage/emulated/0; its direct children are
        // the candidate folders.
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        Log.i("TAG", "onCreateView: ====>Root" + externalStorageDirectory);
        // The scan runs on the main thread during view creation, so a large storage tree delays
        // the first frame.
        loadFolders(externalStorageDirectory);

        return view;
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * For each direct child of path, lists that child's entries; a child that is a plain file
     * gives null from listFiles and is skipped. Example: a root holding Download/report.PDF and
     * Music/song.mp3 adds "Download" and not "Music".
     */
    void loadFolders(String path) {
        try {
            File f = new File(path);
            // If path itself cannot be listed, files is null and files.length throws; the catch
            // below logs it and the list stays empty.
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                File[] subFiles = new File(f, files[i].getName()).listFiles();
                if (subFiles != null) {
                    for (int j = 0; j < subFiles.length; j++) {
                        // Lower-casing makes the suffix test case-insensitive: "Report.PDF"
                        // becomes "report.pdf" and matches ".pdf".
                        if (subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".ppt") || subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".pptx") ||
                                subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".doc") || subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".docx") ||
                                subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".xls") || subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".xlsx") ||
                                subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".pdf") || subFiles[j].getName().toLowerCase(Locale.getDefault()).endsWith(".txt")) {
                            this.folderNames.add(files[i].getName());
                            // Stops at the first match, so a folder holding many documents is
                            // still added only once.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("show", "Something went wrong. " + e.toString());
        }
        // The adapter and click listener are set even when the scan threw, so the list shows
        // whatever was collected before the error.
        FolderAdapter folderAdapter = new FolderAdapter(this.getActivity(), this.folderNames);
        this.folderList.setAdapter(folderAdapter);
        this.folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the name straight from folderNames instead of getItem, which returns null
                // here.
                String name = FolderFragment.this.folderNames.get(position);
                Intent intent = new Intent(FolderFragment.this.getActivity(), FolderActivity.class);
                // The extra named "position" carries the folder name, not an index.
                intent.putExtra("position", name);
                FolderFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Non-static inner class, so getView can call getActivity and write the fragment's
     * ad-container fields.
     */
    public class FolderAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
         ArrayList<String> names;

        public FolderAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            this.names = arrayList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.names.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is not reused, so each
            // bind of an ad row starts a new ad load.
            View inflate = this.inflater.inflate(R.layout.folder_layout, null);

            TextView fileNames = inflate.findViewById(R.id.folder_name);
            fileNames.setText(this.names.get(i));

            CardView adsContainer = inflate.findViewById(R.id.layout_ads1);
            CardView adsContainer1 = inflate.findViewById(R.id.layout_ads2);

            FolderFragment.this.adContainer = inflate.findViewById(R.id.fl_adplaceholder_fileView);
            fbAdLayout = inflate.findViewById(R.id.native_ad_container);

            // Every seventh row (except the first) hosts a native ad while online
            if (AdManager.isNetworkAvailable(getActivity())) {
                // Zero-based rows 7, 14, 21 and so on get an ad; row 0 is excluded because 0 % 7
                // is also 0.
                if (i != 0 && i % 7 == 0) {
                    // Only "fb" selects Facebook; "admob" and any other stored value both take the
                    // AdMob path below.
                    if (PreferenceStore.getNative(getActivity()).equals("admob")) {
                        adsContainer.setVisibility(View.VISIBLE);
                        adsContainer1.setVisibility(View.GONE);
                        AdManager.loadAdMobNativeAd(getActivity(), adContainer);

                    } else if (PreferenceStore.getNative(getActivity()).equals("fb")) {
                        adsContainer.setVisibility(View.GONE);
                        adsContainer1.setVisibility(View.VISIBLE);
                        AdManager.loadFacebookNativeAd(getActivity(), fbAdLayout);

                    } else {
                        adsContainer.setVisibility(View.VISIBLE);
                        adsContainer1.setVisibility(View.GONE);
                        AdManager.loadAdMobNativeAd(getActivity(), adContainer);
                    }

                } else {
                    // Both ad cards are hidden explicitly so non-ad rows show only the folder
                    // name, whatever the layout default is.
                    adsContainer.setVisibility(View.GONE);
                    adsContainer1.setVisibility(View.GONE);
                }
            } else {
                adsContainer.setVisibility(View.GONE);
                adsContainer1.setVisibility(View.GONE);
            }

            return inflate;
        }
    }
}
