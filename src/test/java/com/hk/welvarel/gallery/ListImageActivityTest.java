/*
 * Tests that ListImageActivity, started with a folder name, lists only the dot-named pictures of
 * that folder from the media store, opens the tapped one in ImageEditActivity, and shares,
 * deletes, copies and moves a selection through its edit menu. setUp writes files to external
 * storage, registers them in a fresh MediaStoreHost, then deletes one so the store keeps a row
 * with no file behind it. The tests act through the TestUi helpers: a long press starts a
 * selection, taps toggle pictures, and a menu item acts on them, while idle and waitFor let
 * main-thread and background work finish before each check.
 */
package com.hk.welvarel.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.hk.welvarel.gallery.Activity.ImageEditActivity;
import com.hk.welvarel.gallery.Activity.ListImageActivity;
import com.hk.welvarel.gallery.Activity.ListOfImagesActivity;
import com.hk.welvarel.gallery.Model.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.hk.welvarel.gallery.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The hidden (dot-named) pictures of a folder, started by an Intent with its name. */
@RunWith(RobolectricTestRunner.class)
public class ListImageActivityTest {
    /**
     * a and b are the two pictures the grid must show; other sits in a sibling folder and marks
     * where copies and moves to directory-list entry 0 are expected to land.
     */
    private File a, b, other;
    private ListImageActivity secret;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // A new empty store replaces the one from any earlier test, so no rows carry over.
        MediaStoreHost mediaStore = MediaStoreHost.install();
        a = file("Pictures/Secret/.a.jpg", 100);
        b = file("Pictures/Secret/.b.jpg", 100);
        file("Pictures/Secret/c.jpg", 100);
        // This file's row is added to the store, but the file is deleted after the scan, so the
        // grid must also skip rows whose file is gone.
        File gone = file("Pictures/Secret/.d.jpg", 100);
        other = file("Pictures/Other/x.jpg", 100);
        // Scanning Pictures, the grandparent of a, registers both the Secret and the Other
        // folders, including c.jpg, which has no leading dot.
        mediaStore.addAll(a.getParentFile().getParentFile());
        gone.delete();
        secret = Robolectric.buildActivity(ListImageActivity.class,
                new Intent().putExtra("name", "Secret")).setup().get();
        grid = secret.findViewById(R.id.gvFolderImages);
        // Lets the grid lay out its cells so that getChildCount and getChildAt see them.
        idle();
    }

    /**
     * Reads the static ListImageActivity.imageList, so it reflects whichever ListImageActivity
     * filled it last.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Album album : ListImageActivity.imageList) {
            names.add(new File(album.strImagePath).getName());
        }
        return names;
    }

    @Test
    public void listsOnlyTheDotNamedPicturesAndViewsTheTappedOne() {
        assertEquals(Arrays.asList(".a.jpg", ".b.jpg"), names());
        assertEquals(2, grid.getChildCount());

        // Tapping position 1 (.b.jpg) should open a viewer that pages through both hidden pictures
        // and starts on item 1.
        tap(grid, 1);
        Intent opened = shadowOf(secret).getNextStartedActivity();
        ImageEditActivity viewer = Robolectric.buildActivity(ImageEditActivity.class, opened).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // the next viewer opened from a folder of the Images section pages through that folder
        ListOfImagesActivity folder = Robolectric.buildActivity(ListOfImagesActivity.class,
                new Intent().putExtra("name", "Other")).setup().get();
        // The Other folder holds only x.jpg, so a page count of 1 shows the viewer's list came
        // from this folder, not from the hidden list.
        idle();
        tap(folder.findViewById(R.id.gvFolderImages), 0);
        viewer = Robolectric.buildActivity(ImageEditActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void selectedPicturesAreSharedDeletedMovedAndCopied() throws Exception {
        View edit = secret.findViewById(R.id.ivEdit);
        // A long press alone selects nothing, so both share and delete are expected to ask for a
        // selection first.
        longPress(grid, 0);
        for (int item : new int[]{R.id.menuShare, R.id.menuDelete}) {
            // Clearing the toasts makes sure the toast read belongs to this menu item.
            ShadowToast.reset();
            menu(edit, item);
            assertEquals("Please Select Image First", ShadowToast.getTextOfLatestToast());
        }
        tap(grid, 1);
        menu(edit, R.id.menuShare);
        // The started Intent is a chooser, and shared unwraps the share Intent inside it; only b
        // was tapped, so only b's Uri is sent.
        ArrayList<Uri> uris = shared(shadowOf(secret).getNextStartedActivity()).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.fromFile(b)), uris);

        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuDelete);
        // The negative button cancels the delete, so a stays.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());

        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuCopy);
        // Copying runs off the main thread, so waitFor polls until the copy appears in entry 0's
        // folder, which is Other's.
        tap(secret.findViewById(R.id.lvDirectoryList), 0);
        waitFor(() -> new File(other.getParent(), ".a.jpg").exists());
        assertTrue(a.exists());

        secret.onBackPressed();
        longPress(grid, 0);
        tap(grid, 1);
        menu(edit, R.id.menuMove);
        tap(secret.findViewById(R.id.lvDirectoryList), 0);
        // After the move, b is gone, its copy is in Other, and only .a.jpg remains in the list.
        waitFor(() -> !b.exists());
        assertTrue(new File(other.getParent(), ".b.jpg").exists());
        assertEquals(Arrays.asList(".a.jpg"), names());

        // a move into the folder the picture is already in leaves it whole and in the grid
        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuMove);
        // Entry 1 is the picture's own Secret folder; the test expects a toast naming that folder,
        // and the file still has all 100 bytes.
        tap(secret.findViewById(R.id.lvDirectoryList), 1);
        waitFor(() -> ("Not All Files Moved To " + a.getParent()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, a.length());
        assertEquals(Arrays.asList(".a.jpg"), names());

        longPress(grid, 0);
        tap(grid, 0);
        menu(edit, R.id.menuDelete);
        // Confirming the delete removes the file and leaves the grid's adapter empty.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
