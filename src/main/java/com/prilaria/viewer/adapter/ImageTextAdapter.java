/*
 * Builds spinner rows that pair an icon resource with a label, reading two parallel arrays by
 * position.
 */
package com.prilaria.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.viewer.R;

public class ImageTextAdapter extends BaseAdapter {
    int[] images = null;
    String[] names = null;
    LayoutInflater inflater;

    public ImageTextAdapter(Context context, int[] images, String[] names) {
        this.images = images;
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from images alone, so names must hold at least as many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed, so callers map a selected position back to the
        // arrays themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null root the row's root layout_ attributes get no parent params; a fresh view is
        // inflated on every call.
        View view = inflater.inflate(R.layout.spinner_row, null);
        ImageView icon = view.findViewById(R.id.imageView);
        TextView names = view.findViewById(R.id.tvCategory);
        icon.setImageResource(images[position]);
        names.setText(this.names[position]);
        return view;
    }
}
