/*
 * Renders an array of DataModel entries as rows holding an icon and a name, inflating
 * layoutResourceId for each row. The same array goes to ArrayAdapter, which counts the rows, and
 * is also kept here for lookup by position.
 */
package com.hk.welvarel.gallery.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.welvarel.gallery.Model.DataModel;
import com.hk.welvarel.gallery.R;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {

    Context mContext;
    int layoutResourceId;
    DataModel data[] = null;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The context must be an Activity or this cast throws ClassCastException; convertView is
        // ignored, so every call inflates a new row.
        View listItem = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, viewGroup, false);

        ImageView imageViewIcon = listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = listItem.findViewById(R.id.textViewName);

        DataModel drawerItem = data[position];


        imageViewIcon.setImageResource(drawerItem.icon);
        textViewName.setText(drawerItem.name);

        return listItem;
    }
}
