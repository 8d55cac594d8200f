/*
 * Fills a drawer list from a DrawerModel array, putting each entry's image_drawer and name_drawer
 * into the file_folder_img and file_folder_text views of the row layout.
 */
package com.prilaria.viewer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.viewer.R;
import com.prilaria.viewer.model.DrawerModel;

public class FolderDrawerAdapter extends ArrayAdapter<DrawerModel> {

    int layoutResourceId;
    DrawerModel data[] = null;
    Context context;


    public FolderDrawerAdapter(Context context, int layoutResourceId, DrawerModel[] data) {

        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;

        this.context = context;

        this.data = data;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting to Activity for its inflater means the context must be an Activity; anything
        // else throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        // A new row is inflated on every call; with attachToRoot false, parent only supplies
        // layout params.
        View row = inflater.inflate(layoutResourceId, parent, false);

        ImageView imgIcon = row.findViewById(R.id.file_folder_img);
        TextView txtTitle = row.findViewById(R.id.file_folder_text);
        ImageView imgIcon1 = row.findViewById(R.id.other_img);
        TextView txtTitle1 = row.findViewById(R.id.other_txt);

        // data is the same array passed to super, so getCount keeps position within its length.
        DrawerModel folder = data[position];
        imgIcon.setImageResource(folder.image_drawer);
        txtTitle.setText(folder.name_drawer);
        return row;

    }
}
