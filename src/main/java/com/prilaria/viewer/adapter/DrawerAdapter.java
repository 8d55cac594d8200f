/*
 * Fills a drawer list from an array of DrawerModel, one row per entry, setting each row's icon
 * from image_drawer and its text from name_drawer.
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

public class DrawerAdapter extends ArrayAdapter<DrawerModel> {

    int layoutResourceId;
    DrawerModel data[] = null;
    Context context;

    public DrawerAdapter(Context context, int layoutResourceId, DrawerModel[] data) {

        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;

        this.context = context;

        this.data = data;

    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        // The context is cast to Activity to get its inflater, so it must be an Activity or
        // getView throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);
        ImageView imgIcon = row.findViewById(R.id.other_img);
        TextView txtTitle = row.findViewById(R.id.other_txt);

        // data is the array given to super, so getCount keeps position below its length and it
        // indexes the array directly.
        DrawerModel   folder = data[position];
        imgIcon.setImageResource(folder.image_drawer);
        txtTitle.setText(folder.name_drawer);
        return row;

    }

}
