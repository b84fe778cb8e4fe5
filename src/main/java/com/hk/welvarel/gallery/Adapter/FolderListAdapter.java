/*
 * Fills a grid with one cell per folder Album in albumArrayList, in list order. getView reuses the
 * recycled cell it is given or inflates folder_list_item, looks up the cover, name and count
 * views, sets the cover height from MainActivity2.ScreenWidth and fills the three views from the
 * Album at that position; getItemId is just the position.
 */
package com.hk.welvarel.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hk.welvarel.gallery.Activity.MainActivity2;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of folder Albums: each cell shows the folder's cover file, its name and how many files it
 * holds.
 */
public class FolderListAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the caller's later edits to the list show once the grid is redrawn.
     */
    ArrayList<Album> albumArrayList;
    Context context;

    public FolderListAdapter(ArrayList<Album> albumArrayList, Context context) {
        this.albumArrayList = albumArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return albumArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.folder_list_item, null);
        }

        holder.ivFolderCover = view.findViewById(R.id.ivFolderCover);
        holder.tvFolderName = view.findViewById(R.id.tvFolderName);
        holder.tvFolderCount = view.findViewById(R.id.tvFolderCount);
        // Square covers, two to a row of the screen width.
        holder.ivFolderCover.getLayoutParams().height = MainActivity2.ScreenWidth / 2;

        // Glide loads the file at strImagePath off the main thread, so the cover can appear after
        // getView returns.
        Glide.with(context)
                .load(new File(albumArrayList.get(i).strImagePath))
                .into(holder.ivFolderCover);
        holder.tvFolderName.setText(albumArrayList.get(i).name);
        // count goes through String.valueOf because setText(int) would read it as a string
        // resource id.
        holder.tvFolderCount.setText(String.valueOf(albumArrayList.get(i).count));

        return view;
    }

    public class ViewHolder {
        ImageView ivFolderCover;
        TextView tvFolderName;
        TextView tvFolderCount;
    }
}
