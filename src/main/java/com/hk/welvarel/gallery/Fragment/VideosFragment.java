/*
 * Lists every video folder on external storage as a grid of albums and opens the chosen folder in
 * ListOfVideoActivity. It uses the same bucket grouping as ImagesFragment, applied to MediaStore
 * video rows. A click also raises Glob.intCount and clears FilesFragment.blnIsVideo.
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
import android.widget.GridView;

import com.hk.welvarel.gallery.Activity.ListOfVideoActivity;
import com.hk.welvarel.gallery.Adapter.FolderListAdapter;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.Other_Class.Glob;
import com.hk.welvarel.gallery.R;

import java.util.ArrayList;

public class VideosFragment extends Fragment {
    private GridView gvAlbum;
    private View rootView;
    private ArrayList<Album> mAlbumsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        // Rebuilt on each view creation, so albums from an earlier view are not kept.
        mAlbumsList = new ArrayList<>();
        mAlbumsList.clear();

        bindView();

        // Columns needed to group the videos by bucket
        String[] projection = {MediaStore.Video.Media._ID
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.DATA};

        // Queries every external video with no filter or sort; a null cursor leaves the grid
        // without an adapter.
        Cursor cur = getActivity().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        // Kept index-aligned with mAlbumsList: temp.get(i) is the bucket id of album i.
        ArrayList<String> temp = new ArrayList<>();

        if (cur != null) {
            Album album;
            // moveToNext returns `false` when the cursor is past the last entry
            // in the result set
            while ( cur.moveToNext() ) {
                album = new Album();
                // Get the field values
                album.id = cur.getString(cur.getColumnIndex(MediaStore.Video
                        .Media.BUCKET_ID));

                // Repeated bucket ids add one to the existing album's count instead of making a
                // new entry; linear search makes this cost grow with the number of buckets.
                if (temp.contains(album.id)) {
                    mAlbumsList.get(temp.indexOf(album.id)).count += 1;
                    continue;
                }

                album.name = cur.getString(cur.getColumnIndex(MediaStore.Video
                        .Media.BUCKET_DISPLAY_NAME));
                album.coverId = cur.getLong(cur.getColumnIndex(MediaStore.Video
                        .Media._ID));
                // The path and cover id come from the first video the cursor returns for the
                // bucket.
                album.strImagePath = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                mAlbumsList.add(album);
                temp.add(album.id);
            }
            // Always close the cursor
            cur.close();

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

            // This is the same static counter that ImagesFragment raises.
            Glob.intCount++;
            startActivity(new Intent(getActivity(), ListOfVideoActivity.class).putExtra("name", mAlbumsList.get(position).name));
            // Cleared after the video list is opened, undoing the true set when the video tile in
            // FilesFragment was chosen.
            FilesFragment.blnIsVideo=false;
            if ((Glob.intCount % 2) == 0) {
            }
        }
    }
}
