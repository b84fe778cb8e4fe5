/*
 * Tests MainActivity2's drawer. With an empty media store, the activity opens titled Images and
 * lists four drawer entries. Tapping the second entry changes the title to Videos and puts a
 * VideosFragment in the content frame.
 */
package com.hk.welvarel.gallery;

import android.widget.ListView;
import android.widget.TextView;

import com.hk.welvarel.gallery.Activity.MainActivity2;
import com.hk.welvarel.gallery.Fragment.VideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Test
    public void startsOnImagesAndTheDrawerSwitchesToVideos() {
        // Starts from an empty store, so the Images section finds no leftover rows.
        MediaStoreHost.install();
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        assertEquals("Images", activity.getTitle().toString());

        ListView drawer = activity.findViewById(R.id.left_drawer);
        StringBuilder items = new StringBuilder();
        // Each laid-out row's name is followed by a comma, so the expected string ends with one.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            items.append(((TextView) drawer.getChildAt(i).findViewById(R.id.textViewName)).getText()).append(',');
        }
        assertEquals("Images,Videos,Files,Set Password,", items.toString());

        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // Runs the work posted to the main looper, such as the fragment switch, before the title
        // and the fragment are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Videos", activity.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideosFragment);
    }
}
