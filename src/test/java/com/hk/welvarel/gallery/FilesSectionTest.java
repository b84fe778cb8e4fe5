/*
 * Drives the Files section of MainActivity2 from its drawer and follows each started Intent by
 * hand, building the hidden picture screen, the viewer, the hidden video screen and the player
 * with Robolectric. setUp installs MediaStoreHost and builds a fresh MainActivity2 before each
 * test; files() shows the Files section and keys() clicks keypad buttons in order. Hidden files
 * are written at Glob's folder names without the leading "/", and holdBackgroundWork with release
 * lets a test see a grid both before and after its background listing runs.
 */
package com.hk.welvarel.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.VideoView;

import com.hk.welvarel.gallery.Activity.ImageEditActivity;
import com.hk.welvarel.gallery.Activity.ImagesActivity;
import com.hk.welvarel.gallery.Activity.MainActivity2;
import com.hk.welvarel.gallery.Activity.PlayVideoActivity;
import com.hk.welvarel.gallery.Activity.VideoActivity;
import com.hk.welvarel.gallery.Other_Class.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.hk.welvarel.gallery.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Files lock, Set Password, hidden pictures, hidden videos. */
@RunWith(RobolectricTestRunner.class)
public class FilesSectionTest {
    private MainActivity2 main;

    @Before
    public void setUp() {
        // Installed before MainActivity2 is built, since its onCreate already shows the Images
        // section.
        MediaStoreHost.install();
        main = Robolectric.setupActivity(MainActivity2.class);
    }

    private View files(int id) {
        // Drawer row 2 replaces the content with a new FilesFragment on every call, so each lookup
        // sees a freshly built section.
        tap(main.findViewById(R.id.left_drawer), 2);
        return main.findViewById(id);
    }

    private void keys(int... buttons) {
        for (int button : buttons) {
            main.findViewById(button).performClick();
        }
    }

    @Test
    public void withNoPasswordTheEntriesShow() {
        View entries = files(R.id.llImageVideoContainer);
        // With no password stored, Files only shows a hint toast and leaves its entries open, with
        // the keypad GONE.
        assertEquals("Set Password For this Folder...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, entries.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llLockScreenContainer).getVisibility());
    }

    @Test
    public void setPasswordLocksTheEntriesBehindTheKeypad() {
        tap(main.findViewById(R.id.left_drawer), 3);
        // AlertDialog places the view given to setView inside its custom frame, so the password
        // EditText is that frame's first child.
        EditText field = (EditText) ((ViewGroup) dialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        field.setText("4321");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        SharedPreferences preferences = main.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        assertEquals("4321", preferences.getString("MY_PASSWORD", null));
        assertEquals("true", preferences.getString("MY_ISPASSWORDSET", null));

        // Once a password is stored, the keypad covers the entries, which are INVISIBLE rather
        // than GONE.
        View entries = files(R.id.llImageVideoContainer);
        EditText password = main.findViewById(R.id.etEnterPassword);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLockScreenContainer).getVisibility());
        assertEquals(View.INVISIBLE, entries.getVisibility());
        keys(R.id.btn4, R.id.btn3, R.id.btn2, R.id.btnOk);
        assertEquals("Incorrect Password...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, entries.getVisibility());

        // A rejected code stays in the field, so one delete turns 432 into 43.
        keys(R.id.btnDelete);
        assertEquals("43", password.getText().toString());
        keys(R.id.btnDelete, R.id.btnDelete);
        assertEquals("", password.getText().toString());
        // Delete on an empty field sets an error instead of doing nothing.
        keys(R.id.btnDelete);
        assertEquals("Please Enter Password", password.getError().toString());

        // Entered from an empty field, 4321 matches the stored password and shows the entries.
        keys(R.id.btn4, R.id.btn3, R.id.btn2, R.id.btn1, R.id.btnOk);
        assertEquals(View.VISIBLE, entries.getVisibility());
    }

    @Test
    public void hiddenPicturesOpenTheTappedOneAndBackReturns() throws Exception {
        // Glob's folder names start with "/", so the first character is dropped to get the
        // relative path that file() takes.
        String folder = Glob.strHiddenImageFolderName.substring(1);
        file(folder + "/one.png", 100);
        file(folder + "/two.png", 100);
        // A picture in a sub-folder, so the grid count of 3 shows nested files are listed too.
        file(folder + "/inner/three.png", 100);
        files(R.id.llImageContainer).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Opening the hidden pictures finishes MainActivity2, which is why Back from them has to
        // start it again.
        assertTrue(main.isFinishing());

        // Held before the activity is built, so after idle() the grid is still empty and only
        // release() fills it.
        List<Runnable> walk = holdBackgroundWork();
        ImagesActivity hidden = Robolectric.buildActivity(ImagesActivity.class, opened).setup().get();
        GridView grid = hidden.findViewById(R.id.gvHiddenImages);
        idle();
        assertEquals(0, grid.getChildCount());
        release(walk);
        assertEquals(3, grid.getChildCount());
        // The viewer opens on Glob.intViewPagerPosition, so current item 2 shows this tap stored
        // its row.
        tap(grid, 2);
        Intent viewerIntent = shadowOf(hidden).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), viewerIntent.getComponent().getClassName());
        ImageEditActivity viewer = Robolectric.buildActivity(ImageEditActivity.class, viewerIntent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Three pages means the viewer took ImagesActivity.imageList, its branch while
        // ImagesActivity.blnIsFromHidden is set.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        viewer.onBackPressed();
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), back.getComponent().getClassName());
        hidden = Robolectric.buildActivity(ImagesActivity.class, back).setup().get();
        hidden.onBackPressed();
        assertEquals(MainActivity2.class.getName(), shadowOf(hidden).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiddenPicturesAreSharedAndDeleted() throws Exception {
        String folder = Glob.strHiddenImageFolderName.substring(1);
        file(folder + "/one.png", 100);
        file(folder + "/two.png", 100);
        ImagesActivity hidden = Robolectric.setupActivity(ImagesActivity.class);
        final GridView grid = hidden.findViewById(R.id.gvHiddenImages);
        waitFor(() -> grid.getChildCount() == 2);
        View edit = hidden.findViewById(R.id.ivEdit);

        // The long press only starts selection; the tap on row 1 selects, so the first shared Uri
        // is the second picture's file.
        longPress(grid, 0);
        tap(grid, 1);
        menu(edit, R.id.menuShare);
        ArrayList<Uri> uris = shared(shadowOf(hidden).getNextStartedActivity()).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(new File(ImagesActivity.imageList.get(1).strImagePath)), uris.get(0));

        longPress(grid, 0);
        tap(grid, 1);
        File chosen = new File(ImagesActivity.imageList.get(1).strImagePath);
        menu(edit, R.id.menuDelete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(chosen.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // Back clears ImagesActivity.blnIsFromHidden, so a later viewer falls back to the folder
        // lists.
        hidden.onBackPressed();
        assertFalse(ImagesActivity.blnIsFromHidden);
    }

    @Test
    public void hiddenVideosPlayTheTappedOneAndShareAsVideos() throws Exception {
        String folder = Glob.strHiddenVideoFolderName.substring(1);
        file(folder + "/one.mp4", 100);
        file(folder + "/two.mp4", 100);
        files(R.id.llVideoContainer).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();

        List<Runnable> walk = holdBackgroundWork();
        VideoActivity hidden = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();
        GridView grid = hidden.findViewById(R.id.gvHiddenVideo);
        idle();
        release(walk);
        assertEquals(2, grid.getChildCount());
        tap(grid, 1);
        Intent play = shadowOf(hidden).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        // PlayVideoActivity reads VideoActivity.videoList only while FilesFragment.blnIsVideo is
        // set, so the matching path shows that opening videos from Files set it.
        assertEquals(VideoActivity.videoList.get(1).strImagePath,
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        longPress(grid, 0);
        tap(grid, 0);
        menu(hidden.findViewById(R.id.ivMore), R.id.menuShare);
        assertEquals("video/*", shared(shadowOf(hidden).getNextStartedActivity()).getType());
    }
}
