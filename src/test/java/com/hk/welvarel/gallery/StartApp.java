package com.hk.welvarel.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start example, not part of the test run: starts the manifest's launcher activity under
 * Robolectric as Android would and prints what its first screen shows. With -Dmedia=DIR, the
 * media store offers the pictures and videos under DIR.
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dmedia=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MediaStoreHost mediaStore = MediaStoreHost.install();
        if (System.getProperty("media") != null) {
            mediaStore.addAll(new File(System.getProperty("media")));
        }
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Section: " + activity.getTitle());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("Drawer: " + text(drawer.getChildAt(i), R.id.textViewName));
        }
        GridView folders = activity.findViewById(R.id.gvAlbum);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View cell = folders.getChildAt(i);
            System.out.println("Folder: " + text(cell, R.id.tvFolderName) + " (" + text(cell, R.id.tvFolderCount) + ")");
        }
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }
}
