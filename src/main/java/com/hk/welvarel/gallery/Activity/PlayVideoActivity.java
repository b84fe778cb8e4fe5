package com.hk.welvarel.gallery.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.hk.welvarel.gallery.Fragment.FilesFragment;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.Other_Class.Glob;
import com.hk.welvarel.gallery.R;

import java.util.ArrayList;

/**
 * Plays the video at Glob.intViewPagerPosition of the screen that opened it: the hidden videos
 * while FilesFragment.blnIsVideo is set, else the videos of a folder.
 */
public class PlayVideoActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        ArrayList<Album> videoList = FilesFragment.blnIsVideo ? VideoActivity.videoList : ListOfVideoActivity.videoList;

        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoList.get(Glob.intViewPagerPosition).strImagePath);
        videoView.start();
    }
}
