/*
 * Backs a list widget with one row per Album, showing each album's name from the list passed in.
 * Rows are recycled: getView inflates directort_list_item only when the widget supplies no old
 * row, then rewrites the name text on every call.
 */
package com.hk.welvarel.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.R;

import java.util.ArrayList;

public class DirectoryAdapter extends BaseAdapter {
    ArrayList<Album> arrayListDirectory;
    Context context;

    public DirectoryAdapter(ArrayList<Album> arrayList, Context context) {
        this.arrayListDirectory = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayListDirectory.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayListDirectory.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();

        // A reused row still shows the previous album's name, which the setText below overwrites,
        // so a recycled row never keeps stale text.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.directort_list_item, null);
        }

        holder.ivDirectoryIcon = view.findViewById(R.id.ivDirectoryIcon);
        holder.tvDirectoryName = view.findViewById(R.id.tvDirectoryName);
        holder.tvDirectoryName.setText(arrayListDirectory.get(i).name);

        return view;
    }

    public class ViewHolder {
        ImageView ivDirectoryIcon;
        TextView tvDirectoryName;
    }
}
