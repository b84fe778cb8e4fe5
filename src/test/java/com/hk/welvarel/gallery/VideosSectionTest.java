/*
 * Tests the Videos section. MainActivity2's drawer lists video folders with their counts, and
 * ListOfVideoActivity lists one folder's videos. When a network is up, tapping a video first asks
 * about a store app, and each answer is checked; offline, the tap plays the video at once. The
 * selection menu's share, delete, copy and move are also tested. setUp writes three mp4 files in
 * two folders under Movies and registers them in a fresh MediaStoreHost. openClips builds the
 * folder activity for Clips, and the static FilesFragment.blnIsVideo is set before each use
 * because its value carries across activities.
 */
package com.hk.welvarel.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hk.welvarel.gallery.Activity.ListOfVideoActivity;
import com.hk.welvarel.gallery.Activity.MainActivity2;
import com.hk.welvarel.gallery.Activity.PlayVideoActivity;
import com.hk.welvarel.gallery.Fragment.FilesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static com.hk.welvarel.gallery.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video folders, a folder's videos, the store prompt, the player. */
@RunWith(RobolectricTestRunner.class)
public class VideosSectionTest {
    /**
     * Sizes are 100, 200 and 100 bytes; the last move check expects the video left in Clips to
     * still have 100 bytes.
     */
    private File first, second, holiday;
    private ListOfVideoActivity clips;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        MediaStoreHost mediaStore = MediaStoreHost.install();
        first = file("Movies/Clips/one.mp4", 100);
        second = file("Movies/Clips/two.mp4", 200);
        holiday = file("Movies/Holiday/sea.mp4", 100);
        // Scanning Movies, the grandparent of first, registers both Clips, with two videos, and
        // Holiday, with one.
        mediaStore.addAll(first.getParentFile().getParentFile());
    }

    private void openClips() {
        FilesFragment.blnIsVideo = false;   // as the Videos section leaves it
        clips = Robolectric.buildActivity(ListOfVideoActivity.class,
                new Intent().putExtra("name", "Clips")).setup().get();
        grid = clips.findViewById(R.id.gvFolderVideos);
        // Lays out the grid's cells so that taps by position find a child view.
        idle();
    }

    /** Plays what the player was started with, and returns the path its VideoView holds. */
    private String play(Intent intent) {
        // Fails early if the tap started something other than the player.
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // The VideoView shadow records the path it was given, so the result is the file the player
        // was told to play.
        return shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath();
    }

    @Test
    public void videoFoldersShowTheirCountsAndOpenTheFolder() {
        MainActivity2 main = Robolectric.setupActivity(MainActivity2.class);
        // Set before the drawer tap, which is expected to show video folders while the flag is
        // true.
        FilesFragment.blnIsVideo = true;
        tap(main.findViewById(R.id.left_drawer), 1);
        GridView folders = main.findViewById(R.id.gvAlbum);
        // Two folder cells are expected: Clips with 2 videos and Holiday with 1, matching the
        // files written in setUp.
        assertEquals(2, folders.getChildCount());
        assertEquals("Clips", ((TextView) folders.getChildAt(0).findViewById(R.id.tvFolderName)).getText());
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.tvFolderCount)).getText());
        assertEquals("Holiday", ((TextView) folders.getChildAt(1).findViewById(R.id.tvFolderName)).getText());
        assertEquals("1", ((TextView) folders.getChildAt(1).findViewById(R.id.tvFolderCount)).getText());

        tap(folders, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ListOfVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Clips", opened.getStringExtra("name"));
        // Opening a folder is expected to leave the flag false.
        assertFalse(FilesFragment.blnIsVideo);
    }

    @Test
    public void onlineTapAsksFirstAndBothAnswersWork() {
        openClips();
        assertEquals(2, grid.getAdapter().getCount());
        // The path is read before the tap, from the static list the activity filled.
        String tapped = ListOfVideoActivity.videoList.get(1).strImagePath;

        // With connectivity left at Robolectric's default, unlike the null network in
        // offlineTapPlaysAtOnce, the tap opens a dialog with this title.
        tap(grid, 1);
        assertEquals("Download Indian Video Player",
                ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        // The negative answer still plays the tapped video.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(tapped, play(shadowOf(clips).getNextStartedActivity()));

        tap(grid, 1);
        // The positive answer opens a VIEW Intent on play.google.com.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(clips).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());

        // From here on, startActivity fails for Intents that no installed activity handles, so the
        // store Intent fails, a toast is shown, and nothing is recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(grid, 1);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(clips).getNextStartedActivity());
    }

    @Test
    public void offlineTapPlaysAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so the tap plays the video without a dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openClips();
        tap(grid, 1);
        assertNull(dialog());
        assertEquals(ListOfVideoActivity.videoList.get(1).strImagePath, play(shadowOf(clips).getNextStartedActivity()));
    }

    @Test
    public void selectedVideosAreSharedDeletedMovedAndCopied() throws Exception {
        openClips();
        View edit = clips.findViewById(R.id.ivEdit);
        longPress(grid, 0);
        for (int item : new int[]{R.id.menuShare, R.id.menuDelete}) {
            ShadowToast.reset();
            menu(edit, item);
            // The share prompt says Image and the delete prompt says Video; the test expects
            // exactly these texts.
            assertEquals(item == R.id.menuShare ? "Please Select Image First" : "Please Select Video First",
                    ShadowToast.getTextOfLatestToast());
        }

        // Tapping both cells selects both, so the share carries two Uris.
        tap(grid, 0);
        tap(grid, 1);
        menu(edit, R.id.menuShare);
        ArrayList<Uri> uris = shared(shadowOf(clips).getNextStartedActivity()).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());

        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuDelete);
        // Cancelling the delete keeps both files.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists() && second.exists());

        // The name is read from the list because the list's order comes from the app's sort.
        final String copied = new File(ListOfVideoActivity.videoList.get(0).strImagePath).getName();
        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuCopy);
        // Entry 1 is expected to be Holiday; the copy runs in the background, and the source file
        // stays.
        tap(clips.findViewById(R.id.lvDirectoryList), 1);
        waitFor(() -> new File(holiday.getParent(), copied).exists());
        assertTrue(new File(first.getParent(), copied).exists());

        clips.onBackPressed();
        longPress(grid, 0);
        tap(grid, 1);
        // Read before the move, which removes this entry from videoList.
        final String moved = new File(ListOfVideoActivity.videoList.get(1).strImagePath).getName();
        menu(edit, R.id.menuMove);
        tap(clips.findViewById(R.id.lvDirectoryList), 1);
        waitFor(() -> !new File(first.getParent(), moved).exists());
        assertTrue(new File(holiday.getParent(), moved).exists());
        // The moved video leaves the grid, so one cell remains.
        assertEquals(1, grid.getAdapter().getCount());

        // a move into the folder the video is already in leaves it whole and in the grid
        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuMove);
        // Entry 0 is the video's own Clips folder, so the move is expected to report that not all
        // files were moved.
        tap(clips.findViewById(R.id.lvDirectoryList), 0);
        waitFor(() -> ("Not All Files Moved To " + first.getParent()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, new File(first.getParent(), copied).length());
        assertEquals(1, grid.getAdapter().getCount());

        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuDelete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete empties the static list and removes the last file.
        assertEquals(Collections.emptyList(), ListOfVideoActivity.videoList);
        assertFalse(new File(first.getParent(), copied).exists());
    }
}
