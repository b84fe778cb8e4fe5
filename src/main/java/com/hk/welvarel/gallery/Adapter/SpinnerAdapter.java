/*
 * Draws the items of a spinner as text in custom layouts: the closed spinner uses
 * simple_spinner_item, the open list uses simple_spinner_dropdown_item, and both go through
 * getCustomView. ArrayAdapter holds the item strings and is set up with the closed layout in the
 * constructor.
 */
package com.hk.welvarel.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hk.welvarel.gallery.R;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private PageType mPageType;

    private Context activity;
    private LayoutInflater inflater;
    private static int sLayoutDropdown = R.layout.simple_spinner_dropdown_item;
    private static int sLayout = R.layout.simple_spinner_item;

    public SpinnerAdapter(Context context, String[] items, PageType pageType) {
        super(context, sLayout, items);

        activity = context;
        mPageType = pageType;
        // The system inflater is fetched once here and reused by every getCustomView call.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayoutDropdown, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayout, position, convertView, parent);
    }

    public View getCustomView(int layout, int position, View convertView, ViewGroup parent) {
        // convertView is not used, so each call inflates a new view. Both layouts must contain a
        // TextView with id text, or setText fails on null.
        View mySpinner = inflater.inflate(layout, parent, false);
        TextView main_text = mySpinner
                .findViewById(R.id.text);
        main_text.setText(getItem(position));
        return mySpinner;
    }

    public enum PageType {FAVORITE, FOLDERS, VIDEOS}
}
