/*
 * Feeds a ListView from an array of drawable resource ids. getCount and getItem read the array
 * directly, and getView inflates list_item rows, or reuses recycled ones, and sets the drawable on
 * the row's image view.
 */
package com.melmetor.jknews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** One row for each drawable id, in order, showing that drawable. */
public class CustomAdapter extends BaseAdapter {

    private Context context;
    private int[] imageIds;

    public CustomAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id tells which array slot a row came from and
        // nothing more.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list offers no recycled row. A reused row still shows its old
        // drawable until the next lines replace it, so the image must be set on every path.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.image);
        image.setImageResource(imageIds[position]);
        return convertView;
    }
}
