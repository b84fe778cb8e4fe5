/*
 * Lists every image folder on external storage as a grid of albums and opens the chosen folder's
 * images in ListOfImagesActivity. onCreateView queries MediaStore images and folds the rows into
 * one Album per bucket id. The first row of a bucket supplies its name, cover id and path, and
 * each later row adds to its count. A click raises the shared Glob.intCount and passes the album's
 * display name as the "name" extra.
 */
package com.hk.welvarel.gallery.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import com.hk.welvarel.gallery.Activity.ListOfImagesActivity;
import com.hk.welvarel.gallery.Adapter.FolderListAdapter;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.Other_Class.Glob;
import com.hk.welvarel.gallery.R;

import java.util.ArrayList;

public class ImagesFragment extends Fragment {
    private GridView gvAlbum;
    private View rootView;

    private ArrayAdapter<String> mAdapter; //spinner Adapter
    private ArrayList<Album> mAlbumsList;

    private static final String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";

    String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
    String BUCKET_ORDER_BY = "MAX(datetaken) DESC";
    private Spinner mSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_images, container, false);
        // A new list on each view creation keeps a recreated view from adding the same albums
        // twice.
        mAlbumsList = new ArrayList<>();
        mAlbumsList.clear();

        bindView();

        // Columns needed to group the images by bucket
        String[] projection = {MediaStore.Images.Media._ID
                , MediaStore.Images.Media.BUCKET_ID
                , MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Images.Media.DATA};

        // No selection and no sort order are given, so every external image is returned in the
        // provider's default order; the query can return null.
        Cursor cur = getActivity().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        // Holds the bucket ids in the same order as mAlbumsList, so index i in temp is always the
        // id of album i.
        ArrayList<String> temp = new ArrayList<>();

        if (cur != null) {
            Album album;
            // moveToNext returns `false` when the cursor is past the last entry
            // in the result set
            while ( cur.moveToNext() ) {
                album = new Album();
                // Get the field values
                album.id = cur.getString(cur.getColumnIndex(MediaStore.Images
                        .Media.BUCKET_ID));

                // A bucket seen before only increases its album's count by one; for rows in
                // buckets A, B, A the list holds two albums and A's count is raised once.
                if (temp.contains(album.id)) {
                    mAlbumsList.get(temp.indexOf(album.id)).count += 1;
                    continue;
                }

                // Only a bucket's first row fills in these fields, so its cover and path come from
                // whichever image the cursor returns first.
                album.name = cur.getString(cur.getColumnIndex(MediaStore.Images
                        .Media.BUCKET_DISPLAY_NAME));
                album.coverId = cur.getLong(cur.getColumnIndex(MediaStore.Images
                        .Media._ID));
                album.strImagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                mAlbumsList.add(album);
                temp.add(album.id);
            }
            // Always close the cursor
            cur.close();

            // The adapter is set only when the cursor is non-null; otherwise the grid stays empty,
            // but the listener below is still attached.
            gvAlbum.setAdapter(new FolderListAdapter(mAlbumsList,getActivity()));

        }
        gvAlbum.setOnItemClickListener(new AlbumClickListener());
        return rootView;
    }


    private void bindView() {
        gvAlbum = rootView.findViewById(R.id.gvAlbum);
    }


    /**
     * onItemClickListener for album click
     */
    class AlbumClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Glob.intCount is a static counter shared with VideosFragment and raised on every
            // album open.
            Glob.intCount++;
            // The position is used as an index into mAlbumsList, which relies on the adapter
            // keeping the albums in list order.
            startActivity(new Intent(getActivity(), ListOfImagesActivity.class).putExtra("name", mAlbumsList.get(position).name));

            if ((Glob.intCount % 2) == 0) {
            }

        }
    }
}
