/*
 * Supplies a ViewPager with one page per Album, each showing the image file at that album's
 * strImagePath through Glide. The pager takes its page count from getCount, builds and attaches a
 * page through instantiateItem, matches a page to its view through isViewFromObject, and detaches
 * it through destroyItem. The page view itself is the key object passed between these calls.
 */
package com.hk.welvarel.gallery.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hk.welvarel.gallery.Model.Album;
import com.hk.welvarel.gallery.R;

import java.io.File;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    private final ArrayList<Album> imageList;

    public CustomPagerAdapter(Context mContext, ArrayList<Album> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // matches it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // below, and the pager expects it attached before it is returned.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.ivPagerItem);
        Glide.with(mContext)
                .load(new File(imageList.get(position).strImagePath))
                .into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of pager_item to be a LinearLayout; any other root type makes
        // this line throw ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
