package com.hk.welvarel.gallery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.hk.welvarel.gallery.Adapter.CustomPagerAdapter;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.Other_Class.Glob;
import com.hk.welvarel.gallery.R;

import java.util.ArrayList;

/**
 * Pages through the pictures of the screen that opened it, starting at Glob.intViewPagerPosition.
 */
public class ImageEditActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ArrayList<Album> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        // ListImageActivity never clears its flag, so it is taken here, once per opening; the
        // hidden pictures clear theirs when they are left.
        if (ListImageActivity.blnIsFromHidden) {
            ListImageActivity.blnIsFromHidden = false;
            imageList = ListImageActivity.imageList;
        } else if (ImagesActivity.blnIsFromHidden) {
            imageList = ImagesActivity.imageList;
        } else {
            imageList = ListOfImagesActivity.imageList;
        }

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new CustomPagerAdapter(this, imageList));
        viewPager.setCurrentItem(Glob.intViewPagerPosition);
    }

    @Override
    public void onBackPressed() {
        // The hidden pictures finish themselves when they open the viewer, so Back starts them
        // again.
        if (ImagesActivity.blnIsFromHidden) {
            startActivity(new Intent(this, ImagesActivity.class));
        }
        super.onBackPressed();
    }
}
