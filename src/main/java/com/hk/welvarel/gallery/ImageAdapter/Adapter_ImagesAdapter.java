/*
 * Fills each grid cell from the Album at its position. getView reuses a recycled cell when one is
 * given, sizes the picture square from MainActivity2.ScreenWidth, loads the file at strImagePath
 * through Glide, and then sets the cell's background and check box from
 * ImagesActivity.selectedImagePosition.
 */
package com.hk.welvarel.gallery.ImageAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hk.welvarel.gallery.Activity.ImagesActivity;
import com.hk.welvarel.gallery.Activity.MainActivity2;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.R;

import java.io.File;
import java.util.ArrayList;

import net.igenius.customcheckbox.CustomCheckBox;

/**
 * Grid of hidden image Albums, in the video cell layout. A row's selected look comes from
 * ImagesActivity.selectedImagePosition and only changes when that row is redrawn.
 */
public class Adapter_ImagesAdapter extends BaseAdapter {
    ArrayList<Album> albumArrayList;
    Context context;

    public Adapter_ImagesAdapter(ArrayList<Album> albumArrayList, Context context) {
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
        // The id is the position itself, so an item's id changes when rows before it are removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new holder is made on every call and never stored on the view, so the three lookups
        // below run for each row drawn.
        ViewHolder holder = new ViewHolder();

        // Only a missing view is inflated; a recycled cell keeps whatever picture and selection it
        // last showed until the steps below overwrite them.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.video_list_item, null);
        }

        holder.ivVideoIcon = view.findViewById(R.id.ivVideoIcon);
        holder.llVideoListItemContainer = view.findViewById(R.id.llVideoListItemContainer);
        holder.cbIsVideoSelected = view.findViewById(R.id.cbIsVideoSelected);
        // Width and height are both a third of the screen, so the cell is square: a 1080 px screen
        // gives 360 by 360.
        holder.ivVideoIcon.getLayoutParams().width = MainActivity2.ScreenWidth / 3;
        holder.ivVideoIcon.getLayoutParams().height = MainActivity2.ScreenWidth / 3;

        Glide.with(context)
                .load(new File(albumArrayList.get(i).strImagePath))
                .into(holder.ivVideoIcon);

        // Both branches set the background, the check state and the visibility, because a recycled
        // cell may still carry the opposite state.
        if (ImagesActivity.selectedImagePosition.contains(i)) {
            holder.llVideoListItemContainer.setBackgroundResource(R.drawable.gridviewitemselected);
            holder.cbIsVideoSelected.setChecked(true);
            holder.cbIsVideoSelected.setVisibility(View.VISIBLE);
        } else {
            holder.llVideoListItemContainer.setBackgroundResource(R.drawable.gridviewitem);
            holder.cbIsVideoSelected.setChecked(false);
            // INVISIBLE keeps the box's space, so a cell stays the same size whether or not it is
            // selected.
            holder.cbIsVideoSelected.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public class ViewHolder {
        ImageView ivVideoIcon;
        LinearLayout llVideoListItemContainer;
        CustomCheckBox cbIsVideoSelected;
    }
}
