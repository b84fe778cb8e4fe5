/*
 * Fills a grid with square thumbnails of the Album images, three to a screen width, and highlights
 * those whose position is in the static ListImageActivity.selectedImagePosition collection. The
 * activity changes that collection; the grid only shows a change when getView runs again, since
 * each call re-reads membership for its cell. Thumbnails load from strImagePath files through
 * Glide, and recycled cells are reused rather than inflated again.
 */
package com.hk.welvarel.gallery.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hk.welvarel.gallery.Activity.ListImageActivity;
import com.hk.welvarel.gallery.Activity.MainActivity2;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.R;

import java.io.File;
import java.util.ArrayList;

import net.igenius.customcheckbox.CustomCheckBox;

public class ImageImageListAdapter extends BaseAdapter {
    ArrayList<Album> albumArrayList;
    Context context;
    BitmapFactory.Options options;

    public ImageImageListAdapter(ArrayList<Album> albumArrayList, Context context) {
        // A sample size of 4 tells BitmapFactory to decode at a quarter of the width and height,
        // one sixteenth of the pixels.
        options = new BitmapFactory.Options();

        this.albumArrayList = albumArrayList;
        this.context = context;
        options.inSampleSize = 4;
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
            view = LayoutInflater.from(context).inflate(R.layout.image_list_item, null);
        }

        holder.ivImageIcon = view.findViewById(R.id.ivImageIcon);
        holder.llImageListItemContainer = view.findViewById(R.id.llImageListItemContainer);
        holder.cbIsImageSelected = view.findViewById(R.id.cbIsImageSelected);
        // Integer division of MainActivity2.ScreenWidth: 1080 px gives 360 px cells, and 1081 px
        // also gives 360. If ScreenWidth is still 0, the cells get zero size.
        holder.ivImageIcon.getLayoutParams().width = MainActivity2.ScreenWidth / 3;
        holder.ivImageIcon.getLayoutParams().height = MainActivity2.ScreenWidth / 3;

        Glide.with(context)
                .load(new File(albumArrayList.get(i).strImagePath))
                .into(holder.ivImageIcon);

        // Selection is keyed by list index, so if the list is reordered or filtered, the old
        // indices stay selected. Both branches set the background, the checked state and the
        // visibility, because a recycled cell keeps whatever its previous position left there.
        if (ListImageActivity.selectedImagePosition.contains(i)) {
            holder.llImageListItemContainer.setBackgroundResource(R.drawable.gridviewitemselected);
            holder.cbIsImageSelected.setChecked(true);
            holder.cbIsImageSelected.setVisibility(View.VISIBLE);
        } else {
            holder.llImageListItemContainer.setBackgroundResource(R.drawable.gridviewitem);
            holder.cbIsImageSelected.setChecked(false);
            holder.cbIsImageSelected.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public class ViewHolder {
        ImageView ivImageIcon;
        LinearLayout llImageListItemContainer;
        CustomCheckBox cbIsImageSelected;
    }
}
